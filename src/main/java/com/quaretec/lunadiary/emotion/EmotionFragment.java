/*
 * Shows a sentiment analysis of one note, either loaded from the database or computed fresh, and
 * lets the user answer a stack of cards and save both. loadAnalysis picks the path. With a stored
 * EmotionAnalysis for the note id, it shows the saved results. Otherwise it sends the note text to
 * EmotionAnalyzer off the main thread, and parseEmotionResults turns the reply into the history
 * list and ratio bar. saveAnalysis writes the card answers and history back under the note id and
 * reports to the host, which must implement OnFragmentInteractionListener; analysisDisposable ties
 * the running analysis to the view's lifetime.
 */
package com.quaretec.lunadiary.emotion;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.writing.WritingActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import ads.AdHelper;

import analysis.CardAdapter;
import analysis.EmotionAnalyzer;
import analysis.EmotionResultAdapter;

import chart.EmotionChartBuilder;

import chartdata.EmotionChartData;

import database.IdGenerator;
import database.RealmProvider;

import databinding.FragmentEmotionBinding;

import events.AdEventListener;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import preference.PreferenceHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 노트 텍스트의 감정을 분석하고 결과를 카드와 차트로 표시하는 Fragment
 * 분석을 저장하면 노트 ID 로 DB 에 분석 항목을 만들거나 갱신함
 */
public class EmotionFragment extends Fragment implements AdHelper.Listener, AdEventListener {
    public static String TAG = "EmotionFragment";

    private FragmentEmotionBinding binding;
    private OnFragmentInteractionListener listener;

    private CardAdapter cardAdapter;
    private EmotionResultAdapter historyAdapter;
    private CardStackLayoutManager cardLayoutManager;

    /**
     * Stays -1 until the arguments supply an id; every database lookup and the saved-analysis
     * callback use this value.
     */
    private long noteId = -1L;

    private Disposable analysisDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getLong gives 0 when the arguments lack "id".
            noteId = getArguments().getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentEmotionBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        try {
            // loadAnalysis runs before the listeners are bound. An IllegalArgumentException from
            // it is recorded, and the view is still returned with its listeners.
            loadAnalysis();
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        bindClickListeners();

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback interface; any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }

        // A WritingActivity host is also handed this fragment directly.
        if (context instanceof WritingActivity) {
            ((WritingActivity) context).setEmotionFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the analyzer's callbacks, which all touch binding, from arriving after
        // the view is gone.
        if (analysisDisposable != null) {
            analysisDisposable.dispose();
            analysisDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onAdClosed() {
        // After an ad closes, the preference decides whether to report the note as saved, through
        // the same callback that saveAnalysis uses.
        if (PreferenceHelper.shouldReturnAfterAd(getContext())) {
            if (listener != null) {
                listener.onAnalysisSaved(noteId);
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    public interface OnFragmentInteractionListener {
        void onAnalysisSaved(long noteId);
    }

    private void loadAnalysis() {
        // The history adapter is created before the query so that both branches below can fill it.
        setupHistoryList();

        try (Realm realm = RealmProvider.getDefaultRealm()) {
            if (realm == null) {
                return;
            }

            EmotionAnalysis analysis = realm.where(EmotionAnalysis.class).equalTo("noteId", noteId).findFirst();
            if (analysis == null) {
                // A missing note gives an empty string, which is still sent to the analyzer.
                String text = findNoteText(realm, noteId);
                analyzeText(text);
                // A fresh analysis starts with an empty card stack. When an analysis is stored,
                // the stack is never built, so cardAdapter stays null and saveAnalysis leaves the
                // stored card results unchanged.
                setupCardStack(new ArrayList<>());
            } else {
                binding.analyzingView.setVisibility(View.GONE);
                showResultView(analysis.getCardResultList());
                ArrayList<EmotionResult> historyItems = analysis.getEmotionResultList();
                historyAdapter.setItems(historyItems);
                // A stored analysis with no history shows a message, hides the ratio bar and
                // offers saving again.
                if (historyItems.isEmpty()) {
                    binding.messageText.setText("감정 분석이 없어요");
                    binding.ratioLayout.setVisibility(View.GONE);
                    binding.saveButton.setVisibility(View.VISIBLE);
                } else {
                    updateEmotionChart(historyItems);
                }
            }
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void setupCardStack(ArrayList items) {
        // Progress is kept in percent; onCardTagClicked and onCardRewind both set values on this 0
        // to 100 scale.
        binding.cardProgress.setMax(100.0f);

        cardLayoutManager = new CardStackLayoutManager(getContext());
        cardLayoutManager.setVisibleCount(3);
        cardLayoutManager.setStackFrom(StackFrom.Top);
        cardLayoutManager.setCanScrollVertical(false);
        cardLayoutManager.setScaleInterval(0.99f);
        // swipe() in onCardTagClicked uses this animation, so each answered card leaves to the
        // right.
        SwipeAnimationSetting cardSlideAnimation = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        cardLayoutManager.setSwipeAnimationSetting(cardSlideAnimation);

        cardAdapter = new CardAdapter(items);

        binding.cardStackView.setLayoutManager(cardLayoutManager);
        binding.cardStackView.setAdapter(cardAdapter);
    }

    private void setupChart(ArrayList results) {
        EmotionChartBuilder chartBuilder = new EmotionChartBuilder();
        chartBuilder.configure(binding.chart);
        EmotionChartData chartData = chartBuilder.buildData(getContext(), results);
        binding.chart.setData(chartData);
        binding.chart.invalidate();
    }

    private void setupHistoryList() {
        historyAdapter = new EmotionResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.G2(LinearLayoutManager.VERTICAL);
        binding.historyList.setLayoutManager(layoutManager);
        binding.historyList.setAdapter(historyAdapter);
    }

    private void bindClickListeners() {
        // One listener serves all five answer buttons; the clicked button's tag becomes the answer
        // for the top card.
        View.OnClickListener cardTagListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardTagClicked(v);
            }
        };
        binding.emotionButton1.setOnClickListener(cardTagListener);
        binding.emotionButton2.setOnClickListener(cardTagListener);
        binding.emotionButton3.setOnClickListener(cardTagListener);
        binding.emotionButton4.setOnClickListener(cardTagListener);
        binding.emotionButton5.setOnClickListener(cardTagListener);

        View.OnClickListener cardRewindListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardRewind();
            }
        };
        binding.rewindLabel.setOnClickListener(cardRewindListener);
        binding.rewindButton.setOnClickListener(cardRewindListener);

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnalysis();
            }
        });
    }

    private void updateEmotionChart(ArrayList<EmotionResult> emotionsHistory) {
        ConstraintSet c = new ConstraintSet();
        c.clone(binding.ratioLayout);
        int[] ids = {R.id.negative_view, R.id.neutral_view, R.id.positive_view};

        // Scores above zero count as positive, below zero as negative and exactly zero as neutral;
        // for example, scores 2, -1, 0 and 3 give negative 1, neutral 1 and positive 2.
        int negativeCount = 0;
        int positiveCount = 0;
        int neutralCount = 0;
        for (EmotionResult item : emotionsHistory) {
            if (item.getScore() > 0) {
                positiveCount++;
            } else if (item.getScore() < 0) {
                negativeCount++;
            } else {
                neutralCount++;
            }
        }

        // The weights follow the order of ids, so that example gives the negative, neutral and
        // positive views weights 1, 1 and 2.
        float[] percent = {negativeCount, neutralCount, positiveCount};
        // 0 is ConstraintSet.PARENT_ID, 1 and 2 are LEFT and RIGHT, and the final 0 is
        // CHAIN_SPREAD, the style that applies weights.
        c.createHorizontalChain(0, 1, 0, 2, ids, percent, 0);
        c.applyTo(binding.ratioLayout);
    }

    private void showResultView(ArrayList results) {
        // The result layout is raised above the card layout and replaces it, the rewind controls
        // disappear, and the chart is rebuilt from the given list on every call.
        binding.resultLayout.bringToFront();
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.cardLayout.setVisibility(View.GONE);
        binding.rewindButton.setVisibility(View.GONE);
        binding.rewindLabel.setVisibility(View.GONE);
        setupChart(results);
    }

    private void analyzeText(String text) {
        // A raw Observer, so onNext receives an Object and casts it to String; onEmotionDetected
        // is a plain helper, not an Observer callback.
        Observer singleObserver = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                analysisDisposable = d;
            }

            public void onEmotionDetected(String item) {
                Log.d(TAG, "Emotion detected: " + item);
                // Every whitespace character is stripped before parsing, so "{ a b }" becomes
                // "{ab}".
                String cleansedItemString = item.replaceAll("\\s+", "");
                ArrayList<EmotionResult> historyItems = parseEmotionResults(cleansedItemString);
                if (historyAdapter != null) {
                    historyAdapter.setItems(historyItems);
                }
                binding.loadingView.setVisibility(View.GONE);
                binding.analyzingView.setVisibility(View.GONE);
                // The same parsed list feeds both the history list and the ratio bar, and it is
                // what saveAnalysis later stores from historyAdapter.
                updateEmotionChart(historyItems);
                binding.saveButton.setVisibility(View.VISIBLE);
                binding.messageText.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object t) {
                onEmotionDetected((String) t);
            }

            @Override
            public void onError(Throwable e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // On failure the error text appears both as a toast and in the message view, and
                // the save button still appears.
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                binding.messageText.setText(e.getMessage());
                binding.analyzingView.setVisibility(View.GONE);
                binding.saveButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "Text analysis complete");
            }
        };

        // Analysis runs on the io scheduler, and results come back on the main thread, where the
        // observer updates binding.
        EmotionAnalyzer.analyze(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(singleObserver);
    }

    private ArrayList<EmotionResult> parseEmotionResults(String result) {
        // Captures the text inside each pair of braces, without nesting. For example, "{a}{}{b}"
        // yields the groups "a", "" and "b"; the empty one is skipped, giving two results.
        Pattern p = Pattern.compile("\\{([^}]*)\\}");
        Matcher m = p.matcher(result);

        ArrayList<String> matchedGroups = new ArrayList<>();
        while (m.find()) {
            matchedGroups.add(m.group(1));
        }
        ArrayList<EmotionResult> historyItems = new ArrayList<>();
        for (String group : matchedGroups) {
            if (group.isEmpty()) {
                continue;
            }
            // Each non-empty group is handed whole to the EmotionResult constructor.
            historyItems.add(new EmotionResult(group));
        }

        return historyItems;
    }

    private String findNoteText(Realm realm, long id) {
        Note note = realm.where(Note.class).equalTo("id", id).findFirst();
        if (note == null) {
            return "";
        }

        return note.getContent();
    }

    void saveAnalysis() {
        // The loading view goes up first; it is hidden again only in the RealmException branch
        // below.
        binding.loadingView.setVisibility(View.VISIBLE);

        try (Realm realm = RealmProvider.getDefaultRealm()) {
            if (realm == null) {
                return;
            }

            EmotionAnalysis emotionAnalysis = realm.where(EmotionAnalysis.class).equalTo("noteId", noteId).findFirst();
            // Without a stored analysis, a new one gets a fresh id from IdGenerator and the note
            // id narrowed to int.
            if (emotionAnalysis == null) {
                emotionAnalysis = new EmotionAnalysis();
                emotionAnalysis.setId(IdGenerator.nextId());
                emotionAnalysis.setNoteId((int) noteId);
            }
            // Each list is cleared before it is refilled, so saving replaces stored answers and
            // history instead of appending; a null adapter leaves its list as stored.
            realm.beginTransaction();
            if (cardAdapter != null) {
                RealmList card = emotionAnalysis.getCardResults();
                card.clear();
                card.addAll(cardAdapter.getItems());
            }
            if (historyAdapter != null) {
                RealmList history = emotionAnalysis.getEmotionResults();
                history.clear();
                history.addAll(historyAdapter.getItems());
            }
            realm.e1(emotionAnalysis);
            realm.commitTransaction();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            binding.loadingView.setVisibility(View.GONE);
            return;
        }
        // Not reached after a recorded Realm error, nor when no Realm was available.
        if (listener != null) {
            listener.onAnalysisSaved(noteId);
        }
    }

    void onCardTagClicked(View tagView) {
        // 현재 카드번호와 전체 카드 개수 및 컨트롤 View 를 갱신함
        // 마지막 카드를 선택하면 즉시 분석 결과를 표시함

        int currentIndex = cardLayoutManager.getTopPosition();
        // The check that currentIndex is below cardCount keeps a click after the last card from
        // setting an answer or swiping again.
        int cardCount = cardLayoutManager.getItemCount();
        if (currentIndex < cardCount) {
            cardAdapter.setAnswer(currentIndex, tagView.getTag());
            binding.cardStackView.swipe();
            // Answering the last card, at index count minus one, shows the results at once; any
            // earlier answer reveals the rewind controls if they are hidden.
            if (currentIndex == cardLayoutManager.getItemCount() - 1) {
                showResultView(cardAdapter.getItems());
            } else if (binding.rewindButton.getVisibility() != View.VISIBLE) {
                binding.rewindButton.setVisibility(View.VISIBLE);
                binding.rewindLabel.setVisibility(View.VISIBLE);
            }
            // Progress is (top position read after swipe() + 1) / cardCount × 100; a top position
            // of 1 among 5 cards gives 40.
            float previous = (float) (cardLayoutManager.getTopPosition() + 1) / cardCount * 100f;
            binding.cardProgress.setProgress(previous);
        }
    }

    void onCardRewind() {
        // 이전 카드로 되돌리고 결과 View 를 숨긴 뒤 카드 View 와 진행률을 갱신함
        int ind = cardLayoutManager.getTopPosition();
        binding.cardStackView.rewind();
        // ind is the top position before rewinding. From 1, the rewind returns to the first card,
        // leaving nothing earlier to rewind to, so the controls are hidden; the same happens at 0.
        if (ind <= 1) {
            binding.rewindButton.setVisibility(View.INVISIBLE);
            binding.rewindLabel.setVisibility(View.INVISIBLE);
        }
        if (binding.resultLayout.getVisibility() == View.VISIBLE) {
            binding.resultLayout.setVisibility(View.INVISIBLE);
        }
        if (binding.cardLayout.getVisibility() == View.INVISIBLE) {
            binding.cardLayout.setVisibility(View.VISIBLE);
        }

        // Unlike onCardTagClicked, there is no +1 here: a top position of 2 among 5 cards gives
        // 40.
        float rewinded = (float) cardLayoutManager.getTopPosition() / cardLayoutManager.getItemCount() * 100f;
        binding.cardProgress.setProgress(rewinded);
    }

}
