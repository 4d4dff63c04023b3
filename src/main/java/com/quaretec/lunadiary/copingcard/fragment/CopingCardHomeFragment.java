/*
 * Builds the coping-card home panel. It shows the current badge with its name and its progress out
 * of 7, a countdown for 2 minutes after a badge is completed, and a ticker with today's shared use
 * count. onCreateView registers a Firebase listener through DailyCounter, wires the three
 * navigation buttons and draws the badge. onDestroyView removes that same listener through
 * countRef. Progress and the countdown are reloaded in onResume, so they update when the user
 * returns from another screen such as the reward screen.
 */
package com.quaretec.lunadiary.copingcard.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.binding.ProgressCardBinding;
import app.diary.AppUtils;
import app.diary.DailyCounter;
import app.diary.DatabaseHelper;
import launcher.ContainerLauncher;
import app.prefs.FontManager;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.util.Arrays;
import java.util.Date;

public class CopingCardHomeFragment extends Fragment {

    private ProgressCardBinding binding;
    /**
     * Both are kept from observeCount so that onDestroyView removes exactly the listener that was
     * added.
     */
    private DatabaseReference countRef;
    private ValueEventListener countListener;

    private void showBadge() {
        // The maximum matches the 7 steps after which CopingRewardFragment treats a badge as
        // finished.
        binding.badgeProgress.setMax(7.0f);
        binding.badgeImage.setClipToOutline(true);

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm == null) return;

            CopingBadge copingBadge = CopingBadge.loadCurrentBadge(getContext(), realm);
            if (copingBadge == null) return;

            copingBadge.loadImage(binding.badgeImage);

            // The title is tried as a string resource name; a positive id shows that resource,
            // otherwise the raw title is shown.
            int id = AppUtils.getResourceId(getContext(), "string", copingBadge.getTitle());
            if (id > 0) {
                binding.badgeNameText.setText(id);
            } else {
                binding.badgeNameText.setText(copingBadge.getTitle());
            }
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void onCardListClick(View v) {
        openCardList();
    }

    private void onBadgeListClick(View v) {
        openBadgeList();
    }

    private void onCardDetailClick(View v) {
        openCardDetail();
    }

    public static CopingCardHomeFragment newInstance() {
        CopingCardHomeFragment fragment = new CopingCardHomeFragment();
        return fragment;
    }

    /**
     * For unsupported languages this returns early and the layout fonts stay. Otherwise body text
     * uses the saved size, the section title 2 sp more and the badge name 6 sp more, e.g. 14 gives
     * 16 and 20.
     */
    private void applyStyle() {
        if (!FontManager.isSupportedLanguage()) return;
        Typeface typeface = FontManager.loadSavedTypeface(getContext());
        binding.titleText.setTypeface(typeface);
        binding.subtitleText.setTypeface(typeface);
        binding.descriptionText.setTypeface(typeface);
        binding.sectionTitleText.setTypeface(typeface);
        binding.countLabel.setTypeface(typeface);
        binding.badgeNameText.setTypeface(typeface);

        int savedSize = FontManager.getCurrentFontSize(getContext());
        binding.titleText.setTextSize(Dimension.SP, savedSize);
        binding.subtitleText.setTextSize(Dimension.SP, savedSize);
        binding.descriptionText.setTextSize(Dimension.SP, savedSize);
        binding.countLabel.setTextSize(Dimension.SP, savedSize);

        binding.sectionTitleText.setTextSize(Dimension.SP, savedSize + 2);
        binding.badgeNameText.setTextSize(Dimension.SP, savedSize + 6);
    }

    private void refreshProgress() {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm == null) return;

            CopingBadge copingBadge = CopingBadge.loadCurrentBadge(getContext(), realm);
            if (copingBadge == null) return;

            String title = copingBadge.getTitle();
            // A badge titled completed has no progress left, so the bar is hidden but keeps its
            // space.
            if ("completed".equals(title)) {
                binding.badgeProgress.setVisibility(View.INVISIBLE);
            } else {
                binding.badgeProgress.setVisibility(View.VISIBLE);
                binding.badgeProgress.setProgress(copingBadge.getProgress());
            }

            Date completedDate = copingBadge.getCompletedAt();
            // Within 2 minutes of completion the wait line shows the minutes left: 0 minutes
            // elapsed shows 2, 1 shows 1, and from 2 on the line is hidden.
            long compareMinutes = AppUtils.minutesSince(completedDate);
            if (compareMinutes < 2) {
                binding.waitLayout.setVisibility(View.VISIBLE);
                binding.waitTimeText.setText(getString(R.string.clock) + " : " + (2 - compareMinutes)
                        + getString(R.string.minute));
            } else {
                binding.waitLayout.setVisibility(View.GONE);
            }
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The ticker is first set to zeros of the same width with no animation, so the second setText
     * scrolls each digit up from 0. For 125 it goes from 000 to 125 over 2200 ms, scrolling down.
     */
    private void animateCount(int count) {
        if (binding.countTicker == null) {
            return;
        }

        String value = String.valueOf(count);
        char[] w = new char[value.length()];
        Arrays.fill(w, '0');

        binding.countLabel.setVisibility(View.VISIBLE);
        binding.countTicker.setVisibility(View.VISIBLE);
        binding.countTicker.setAnimationDuration(0);
        binding.countTicker.setText(new String(w));
        binding.countTicker.setAnimationDuration(2200);
        binding.countTicker.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        binding.countTicker.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
        binding.countTicker.setText(value);
    }

    private void observeCount() {
        // The ticker scrolls only through characters in its lists, so the digit list is set before
        // any count arrives.
        binding.countTicker.setCharacterLists(TickerUtils.provideNumberList());

        countListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // 뷰가 해제된 뒤에 호출되면 binding이 null일 수 있다.
                if (binding == null || !isAdded() || isDetached()) return;

                int count;
                try {
                    // A missing value means no uses yet today and shows 0. A value of the wrong
                    // type is logged and also shows 0.
                    Integer value = snapshot.getValue(Integer.class);
                    count = (value != null) ? value : 0;
                } catch (DatabaseException e) {
                    // 서버에서 잘못된 타입이 내려오면 크래시 대신 로깅.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    count = 0;
                }

                animateCount(count);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                FirebaseCrashlytics.getInstance().recordException(error.toException());
            }
        };
        // The listener is attached to the returned reference, and that reference is needed later
        // to detach it.
        countRef = DailyCounter.addTodayCountListener(countListener);
    }

    private void setupClicks() {
        binding.cardListButton.setOnClickListener(v -> onCardListClick(v));
        binding.badgeListButton.setOnClickListener(v -> onBadgeListClick(v));
        binding.copingCardButton.setOnClickListener(v -> onCardDetailClick(v));
    }

    void openBadgeList() {
        ContainerLauncher.launch(getActivity(), CopingBadgeListFragment.class, "CopingBadgeListFragment");
    }

    void openCardList() {
        ContainerLauncher.launch(getActivity(), CorpingCardListFragment.class, "CorpingCardListFragment");
    }

    void openCardDetail() {
        ContainerLauncher.launch(getActivity(), CopingCardFragment.class, "CopingCardFragment");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = ProgressCardBinding.inflate(inflater, container, false);
        // observeCount and showBadge need binding, so inflation comes first. applyStyle runs last
        // and styles the badge name that showBadge has just filled.
        observeCount();
        setupClicks();
        showBadge();
        applyStyle();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener.
        countRef.removeEventListener(countListener);
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView.
        refreshProgress();
    }
}
