/*
 * Shows the screen after a mission is finished. It reads the mission id from the arguments, looks
 * up that mission and the current star sign in Realm, and records the completion once. The user
 * can then rate, review and bookmark the mission. onCreate restores the counted flag and clears
 * the stored "mission_id" pref; onCreateView then runs loadData, wires the buttons, starts
 * confetti, applies fonts and vibrates. The bookmark state lives only in the bookmarked field
 * until saveReview writes it, together with a new MissionReview, in one transaction and returns to
 * the container screen.
 */
package com.quaretec.lunadiary.mission;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import launcher.ContainerLauncher;
import app.diary.AppUtils;
import app.diary.DailyCounter;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.MissionCompleteBinding;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionReview;
import com.quaretec.lunadiary.mission.model.StarSign;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MissionCompleteFragment extends Fragment {
    private MissionCompleteBinding binding;

    /**
     * Stays -1 when the arguments carry no "id"; the Realm lookups then find no mission.
     */
    private long missionId = -1;
    /**
     * Seeded from the stored mission in loadData and flipped by the bookmark button; it reaches
     * Realm only when the review is saved.
     */
    private boolean bookmarked = false;
    /**
     * Set once this completion has been counted, so a recreated view does not count it again.
     */
    private boolean progressCounted = false;

    /**
     * Does nothing unless FontManager reports a supported language. Sizes are offsets from the
     * saved base size: with a base of 16 sp the title gets 22, the mission name 20, the date,
     * button, caption and input 18, and the subtitle 14.
     */
    private void applyFonts() {
        if (!FontManager.isSupportedLanguage()) return;

        Typeface typeface = FontManager.loadSavedTypeface(getContext());

        binding.titleText.setTypeface(typeface, Typeface.BOLD);
        binding.reviewLayout.missionNameText.setTypeface(typeface, Typeface.BOLD);
        binding.reviewLayout.dateText.setTypeface(typeface, Typeface.BOLD);
        binding.reviewLayout.saveButton.setTypeface(typeface);
        binding.reviewLayout.captionText.setTypeface(typeface);
        binding.reviewLayout.subtitleText.setTypeface(typeface);
        binding.reviewLayout.reviewInput.setTypeface(typeface);

        int fontSize = FontManager.getCurrentFontSize(getContext());

        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 6);
        binding.reviewLayout.missionNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 4);
        binding.reviewLayout.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.reviewLayout.saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.reviewLayout.captionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.reviewLayout.reviewInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.reviewLayout.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 2);
    }

    private void setupConfetti() {
        if (binding.confettiView == null) return;

        // Konfetti emitter that releases at most 50 particles within 100 ms.
        EmitterConfig emitterConfig = new Emitter(100L, TimeUnit.MILLISECONDS).max(50);

        // Brought to the front so the burst draws over the review layout; the party spreads 360
        // degrees from a point centred horizontally and 10% down the view.
        binding.confettiView.setVisibility(View.VISIBLE);
        binding.confettiView.bringToFront();
        binding.confettiView.start(
                new PartyFactory(emitterConfig)
                        .spread(360)
                        .shapes(Arrays.asList(Shape.Circle.INSTANCE, Shape.Square.INSTANCE))
                        .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))
                        .setSpeedBetween(10.0f, 50.0f)
                        .position(new Position.Relative(0.5, 0.1))
                        .build()
        );
    }

    private void setupClickListeners() {
        binding.reviewLayout.bookmarkButton.setOnClickListener(this::onBookmarkClick);
        binding.reviewLayout.saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onBookmarkClick(View view) {
        toggleBookmark();
    }

    private void onSaveClick(View view) {
        saveReview();
    }

    /**
     * Fills the mission name, bookmark icon and star sign image. On the first call for this
     * completion it also adds to the daily counter and to the sign's progress.
     */
    private void loadData() {
        long signId = PrefHelper.getLongPref(getContext(), "star_sign_id", -1);
        // Read before the flag is set, so only the first call after creation counts; once
        // onSaveInstanceState has stored true, a recreated view shows the data without counting
        // again.
        boolean countProgress = !progressCounted;
        progressCounted = true;
        try (Realm db = DatabaseHelper.getDefaultRealm()) {
            // DatabaseHelper may return null; the screen then stays unfilled.
            if (db == null) return;

            Mission mission = db.where(Mission.class)
                    .equalTo("id", missionId)
                    .findFirst();

            if (mission != null) {
                bookmarked = mission.isBookmarked();
                updateBookmarkIcon(bookmarked);

                binding.reviewLayout.missionNameText.setText(mission.getTitle());
                if (countProgress) {
                    DailyCounter.incrementDailyCount("completed_mission", mission.getNumber());
                }
            }

            StarSign starSign;
            // With no stored sign, this picks the sign with the highest progress still below 5,
            // the same rule MissionHomeFragment.loadStarSign uses.
            if (signId == -1) {
                starSign = db.where(StarSign.class)
                        .sort("progress", Sort.DESCENDING)
                        .lessThan("progress", 5)
                        .findFirst();
            } else {
                starSign = db.where(StarSign.class)
                        .equalTo("id", signId)
                        .findFirst();
            }

            // No sign was found. If every sign is at 5 (the count equals StarSign.SIGNS.length),
            // the completed image is shown and the stored id is cleared; otherwise the image is
            // left unchanged.
            if (starSign == null) {
                long count = db.where(StarSign.class)
                        .equalTo("progress", 5)
                        .count();
                if (count == StarSign.SIGNS.length) {
                    ImageLoader.load(binding.starSignImage, "starsign/starsign_completed.png");
                    PrefHelper.setLongPref(getContext(), "star_sign_id", -1);
                }
                return;
            }

            db.beginTransaction();
            // The completed mission adds a star. The copy runs only when isDirty() is true; the
            // transaction is committed either way.
            if (countProgress) {
                starSign.addProgress();
            }
            if (starSign.isDirty()) {
                db.copyToRealmOrUpdate(starSign);
            }
            db.commitTransaction();

            // A progress of 5 stores -1, so the next lookup falls back to the highest unfinished
            // sign. A sign that reaches 5 here is dropped, while one at 3 keeps its id and also
            // turns off the "show_mission_guide" pref.
            int progress = starSign.getProgress();
            PrefHelper.setLongPref(getContext(), "star_sign_id", progress < 5 ? starSign.getId() : -1);
            if (progress == 3) {
                PrefHelper.setBooleanPref(getContext(), "show_mission_guide", false);
            }

            ImageLoader.load(binding.starSignImage, starSign.getImagePath());
            PrefHelper.setLongPref(getContext(), "star_sign_id", progress < 5 ? starSign.getId() : -1);
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only flips the in-memory flag and the icon; saveReview persists it.
     */
    void toggleBookmark() {
        bookmarked = !bookmarked;
        updateBookmarkIcon(bookmarked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            missionId = getArguments().getLong("id");
        }
        if (savedInstanceState != null) {
            progressCounted = savedInstanceState.getBoolean("progress_counted", false);
        }
        // Clears the current mission, so the home screen shows no mission after this completion.
        PrefHelper.setLongPref(getContext(), "mission_id", -1L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MissionCompleteBinding.inflate(inflater, container, false);

        loadData();
        setupClickListeners();
        setupConfetti();
        applyFonts();

        // Plays a vibration pattern built from these two arrays; onDestroyView cancels it if the
        // view goes away first.
        AppUtils.vibratePattern(getContext(),
                new long[]{200, 100, 50, 50, 50, 600},
                new int[]{0, 200, 100, 240, 0, 240});

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the counted flag, so recreation after a configuration change or process restart
        // keeps loadData from counting the completion again.
        outState.putBoolean("progress_counted", progressCounted);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.cancelVibration(getContext());

        binding = null;
    }

    /**
     * Writes the bookmark flag and a new MissionReview for the mission, then returns to the
     * container screen whether or not the write succeeded.
     */
    void saveReview() {
        try (Realm db = DatabaseHelper.getDefaultRealm()) {
            if (db == null) return;

            MissionReview review = new MissionReview();

            Mission mission = db.where(Mission.class)
                    .equalTo("id", missionId)
                    .findFirst();

            // The mission id matched nothing, so nothing is written and the user goes straight
            // back.
            if (mission == null) {
                ContainerLauncher.launch(getActivity());
                return;
            }

            // Read before the transaction opens.
            String reviewText = AppUtils.getTextOrEmpty(binding.reviewLayout.reviewInput);

            db.beginTransaction();

            mission.setBookmarked(bookmarked);

            review.setMissionId(missionId);
            review.setDate(new Date());
            review.setTitle(mission.getTitle());
            review.setRating(binding.reviewLayout.ratingBar.getRating());
            // Empty input leaves the content unset, so only the title, date and rating are stored.
            if (!reviewText.isEmpty()) {
                review.setContent(reviewText);
            }

            // The mission is a managed object, so setBookmarked inside this transaction is
            // committed together with the review.
            db.copyToRealmOrUpdate(review);
            db.commitTransaction();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ContainerLauncher.launch(getActivity());
    }

    void updateBookmarkIcon(boolean bookmarked) {
        if (bookmarked) {
            binding.reviewLayout.bookmarkButton.setImageResource(R.drawable.ic_bookmark_solid);
        } else {
            binding.reviewLayout.bookmarkButton.setImageResource(R.drawable.ic_bookmark_regular);
        }
    }
}
