/*
 * Runs one questionnaire as a stack of swipeable cards. Questions for the test named in the
 * arguments are copied out of Realm into a CardAdapter. Each of five score buttons records a score
 * of 1 to 5 for the top card and swipes it away, and the back control rewinds one card. A progress
 * bar tracks the top position as a percentage, and answering the last card swaps the question
 * frame for the result frame. Pressing complete stores the adapter's total under the test name in
 * preferences, then reports it to the host activity, which must implement OnQuestionListener,
 * either at once or from the interstitial's close callback.
 */
package com.quaretec.lunadiary.mindtest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Question;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import app.ads.InterstitialAdManager;
import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;

public class QuestionFragment extends Fragment implements InterstitialAdManager.InterstitialCallback {

    public static String TAG = QuestionFragment.class.getSimpleName();

    /**
     * Read from the "test_name" argument in onCreate and used as the Realm filter, the preference
     * key and the name passed to the listener; it stays null when no arguments were set.
     */
    private String testName;

    @BindView(R.id.question_stack_view)
    CardStackView mQuestionCardView;
    @BindView(R.id.backBtn)
    ImageView mPrevButton;
    @BindView(R.id.backText)
    TextView mPrevText;
    @BindView(R.id.layout_question)
    View mQuestionFrame;
    @BindView(R.id.layout_result)
    View mResultFrame;
    @BindView(R.id.test_progress_bar)
    RoundCornerProgressBar mProgressBar;
    @BindView(R.id.spin_kit)
    SpinKitView mAdProgressBar;

    /**
     * Created in setupCardStack; it holds the per-card scores and the total reported on
     * completion, and stays null if setupCardStack threw before reaching it.
     */
    private CardAdapter cardAdapter;
    private CardStackLayoutManager cardLayoutManager;

    /**
     * Created only when the app is not ad-free at onCreate, which is why onComplete checks it for
     * null before showing.
     */
    private InterstitialAdManager interstitialAdHelper;

    /**
     * Set in onAttach and cleared in onDetach, so every callback checks it for null.
     */
    private OnQuestionListener listener;

    /**
     * The Realm is closed before returning. Callers get a plain ArrayList built from copyFromRealm,
     * never the RealmResults tied to the closed instance.
     */
    private ArrayList<Question> loadQuestions(String testName) {
        final Realm realm = DatabaseHelper.getMindTestRealm();
        RealmResults<Question> questionRealmResults = realm.where(Question.class).equalTo("testName", testName).findAll();
        ArrayList<Question> questions = new ArrayList<>();
        questions.addAll(realm.copyFromRealm(questionRealmResults));
        realm.close();
        return questions;
    }

    /**
     * Called from onCreate only for users who are not ad-free; the manager gets this fragment as
     * its InterstitialCallback.
     */
    private void setupInterstitialAd() {
        interstitialAdHelper = new InterstitialAdManager(this);
        interstitialAdHelper.setShowWhenLoaded(true);
        interstitialAdHelper.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    /**
     * Builds a top-stacked deck showing three cards at a time, with vertical scrolling off and
     * swipes animated to the right, then fills it with the questions for testName.
     */
    private void setupCardStack() {
        cardLayoutManager = new CardStackLayoutManager(getContext());
        cardLayoutManager.setVisibleCount(3);
        cardLayoutManager.setStackFrom(StackFrom.Top);
        cardLayoutManager.setCanScrollVertical(false);
        cardLayoutManager.setScaleInterval(0.99f);
        SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        cardLayoutManager.setSwipeAnimationSetting(setting);

        // The item count that both click handlers divide by comes from this list.
        cardAdapter = new CardAdapter(loadQuestions(testName));
        mQuestionCardView.setLayoutManager(cardLayoutManager);
        mQuestionCardView.setAdapter(cardAdapter);

        // A range of 0 to 100 matches the percentages that the click handlers compute.
        mProgressBar.setMax(100);
    }

    @Override
    public void onAdLoaded() {
        // not used
    }

    @Override
    public void onAdClosed() {
        // This is the same ad-free check as in onComplete, so only users who took the ad branch
        // there get the result reported here.
        if (!LunaDiary.isAdFree(getContext())) {
            if (listener != null) {
                listener.onTestFinished(testName, cardAdapter.getTotalScore());
            }
        }
    }

    @Override
    public void onAdFailedToLoad2() {
        // not used
    }

    /**
     * Implemented by the host activity, which receives the test name and the adapter's total once
     * the test is done.
     */
    public interface OnQuestionListener {

        void onTestFinished(String testName, int score);
    }

    public static QuestionFragment newInstance(String testName) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString("test_name", testName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement OnQuestionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnQuestionListener) {
            listener = (OnQuestionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnQuestionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            testName = getArguments().getString("test_name");
        }
        // Ad loading starts here at creation, well before onComplete shows it.
        if (!LunaDiary.isAdFree(getContext())) {
            setupInterstitialAd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_question, container, false);
        // Fields must be bound before setupCardStack, which uses mQuestionCardView and
        // mProgressBar.
        ButterKnife.bind(this, view);
        // An IllegalArgumentException during setup is recorded to Crashlytics and the view is
        // still returned, with the deck left unconfigured.
        try {
            setupCardStack();
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.backBtn)
    void goToPreviousQuestion() {
        // Read before rewind, so a position of 1 or less means the step back lands on the first card.
        final int currentIndex = cardLayoutManager.getTopPosition();
        mQuestionCardView.rewind();
        if (currentIndex <= 1) {
            mPrevButton.setVisibility(View.INVISIBLE);
            mPrevText.setVisibility(View.INVISIBLE);
        }
        // Stepping back from the result frame restores the question frame, undoing what
        // onScoreButtonClick does after the last answer.
        if (mResultFrame.getVisibility() == View.VISIBLE) {
            mResultFrame.setVisibility(View.INVISIBLE);
        }
        if (mQuestionFrame.getVisibility() != View.VISIBLE) {
            mQuestionFrame.setVisibility(View.VISIBLE);
        }
        // Recomputed after the step back. The float cast avoids integer division; e.g. getTopPosition() of 3
        // with getItemCount() of 10 gives 30.
        final float painted = (cardLayoutManager.getTopPosition() / (float) cardLayoutManager.getItemCount()) * 100;
        mProgressBar.setProgress(painted);
    }

    @OnClick(R.id.btn_complete)
    void onComplete() {
        // The total is saved under the test name before either branch runs, so it is stored
        // whether the result is reported now or after the ad.
        PrefHelper.setIntPref(getContext(), testName, cardAdapter.getTotalScore());
        mAdProgressBar.setVisibility(View.VISIBLE);
        if (!LunaDiary.isAdFree(getContext()) && interstitialAdHelper != null) {
            interstitialAdHelper.show(getActivity());
        } else {
            if (listener != null) {
                listener.onTestFinished(testName, cardAdapter.getTotalScore());
            }
        }
    }

    /**
     * Each button's score for the top card comes from getScoreForButton.
     */
    @OnClick({R.id.imageButton, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5})
    void onScoreButtonClick(View view) {
        final int currentIndex = cardLayoutManager.getTopPosition();
        final int maxCardIndex = cardLayoutManager.getItemCount();
        // Taps are ignored once every card is swiped and the top position equals the item count;
        // e.g. with 10 cards, a top position of 10 skips scoring.
        if (currentIndex < maxCardIndex) {
            final int score = getScoreForButton(view.getId());
            // The score is stored before the swipe, while the top position still names the card
            // just answered.
            cardAdapter.setScore(currentIndex, score);
            mQuestionCardView.swipe();
            if (mPrevButton.getVisibility() != View.VISIBLE) {
                mPrevButton.setVisibility(View.VISIBLE);
                mPrevText.setVisibility(View.VISIBLE);
            }
            // The last card was just answered, so the result frame replaces the question frame.
            if (currentIndex == cardLayoutManager.getItemCount() - 1) {
                mResultFrame.bringToFront();
                mResultFrame.setVisibility(View.VISIBLE);
                mQuestionFrame.setVisibility(View.GONE);
            }
            // Uses maxCardIndex read before swipe. +1 makes the bar full after the last answer; e.g.
            // getTopPosition() of 4 with 10 cards gives 50.
            final float painted = ((cardLayoutManager.getTopPosition() + 1) / (float) maxCardIndex) * 100;
            mProgressBar.setProgress(painted);
        }
    }

    /**
     * Maps the five button ids to 1 through 5 in order; any other id also gets 1.
     */
    private int getScoreForButton(@IdRes int resId) {
        switch (resId) {
            case R.id.imageButton:
                return 1;
            case R.id.imageButton2:
                return 2;
            case R.id.imageButton3:
                return 3;
            case R.id.imageButton4:
                return 4;
            case R.id.imageButton5:
                return 5;
            default:
                return 1;
        }

    }
}
