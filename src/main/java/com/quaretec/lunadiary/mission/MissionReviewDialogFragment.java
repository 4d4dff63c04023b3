/*
 * Bottom sheet that edits one mission review, chosen by the id passed to newInstance. onCreate
 * reads the id from the arguments, with -1 when none is given. onCreateView fills the rating,
 * comment, title and favourite icon from Realm, styles the text and wires the two buttons. The
 * favourite flag lives in the fragment and flips locally; saveReview writes it to the mission's
 * bookmark along with the review's rating, title and comment in one transaction, then dismisses
 * the sheet. Each Realm use opens its own instance in try-with-resources, so no instance is held
 * between calls.
 */
package com.quaretec.lunadiary.mission;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionReview;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.prefs.FontManager;
import app.ui.binding.ReviewDialogBinding;

import io.realm.exceptions.RealmException;
import io.realm.Realm;

import launcher.ContainerLauncher;

public class MissionReviewDialogFragment extends BottomSheetDialogFragment {

    private ReviewDialogBinding binding;
    /**
     * -1 means no id was given. loadReviewData then skips loading, and saveReview starts from a
     * new MissionReview.
     */
    private long reviewId = -1;
    /**
     * Local copy of the mission's bookmark flag. It is set on load, flipped by the favourite
     * button and written back only on save.
     */
    private boolean favourite = false;

    private void saveReview() {
        // try-with-resources closes the Realm on every exit. dismiss() below runs after a save or
        // a recorded RealmException, but not after any early return.
        try(Realm realm = DatabaseHelper.getDefaultRealm()) {

            if(realm == null) return;

            // When reviewId is -1 this makes a new, unmanaged review. Otherwise loadReview queries
            // by id and returns null when no review matches.
            MissionReview review = reviewId == -1 ? new MissionReview() : loadReview(realm);
            if(review == null) return;
            // The mission is found through the review's missionId. When no mission matches, the
            // save stops and ContainerLauncher opens.
            Mission mission = realm.where(Mission.class)
                    .equalTo("id", review.getMissionId()).findFirst();

            if(mission == null) {
                ContainerLauncher.launch(getActivity());
                return;
            }

            String comment = AppUtils.getTextOrEmpty(binding.reviewInput);

            // Realm allows changes to the managed mission only between beginTransaction and
            // commitTransaction.
            realm.beginTransaction();

            mission.setBookmarked(this.favourite);
            review.setMissionId(review.getMissionId());
            review.setTitle(mission.getTitle());
            review.setRating(binding.ratingBar.getRating());

            // An empty comment leaves any stored content unchanged.
            if(!comment.isEmpty()) {
                review.setContent(comment);
            }

            // copyToRealmOrUpdate stores a new review, or updates the stored object that has the
            // same primary key.
            realm.copyToRealmOrUpdate(review);
            realm.commitTransaction();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        dismiss();
    }

    private void bindListeners() {
        binding.favouriteButton.setOnClickListener(this::onFavouriteClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Checks for -1 itself, so it works even without the caller's check. When no review matches,
     * it opens ContainerLauncher and returns null, which both callers test before going on.
     */
    private MissionReview loadReview(Realm r) {

        if(reviewId == -1) {
            return new MissionReview();
        }

        MissionReview review = r.where(MissionReview.class)
                .equalTo("id", reviewId).findFirst();

        if (review == null) {
            ContainerLauncher.launch(getActivity());
        }

        return review;
    }

    private void onFavouriteClicked(View view) {
        toggleFavourite();
    }

    private void onSaveClicked(View view) {
        saveReview();
    }

    public static MissionReviewDialogFragment newInstance(long reviewId) {
        MissionReviewDialogFragment fragment = new MissionReviewDialogFragment();
        Bundle args = new Bundle();
        // onCreate reads the id back under this same key.
        args.putLong("id", reviewId);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateFavouriteIcon(boolean favourite) {
        if (favourite) {
            binding.favouriteButton.setImageResource(R.drawable.mission_favourite);
        } else {
            binding.favouriteButton.setImageResource(R.drawable.mission_not_favourite);
        }
    }

    /**
     * Runs only for languages FontManager supports. Sizes are in sp relative to the current font
     * size: with 16, the title is 20, the date, button, subtitle and input are 18, and the hint is
     * 14.
     */
    private void applyTypography() {

        if(!FontManager.isSupportedLanguage()) return;

        Typeface t = FontManager.loadSavedTypeface(getContext());

        binding.titleText.setTypeface(t, Typeface.BOLD);
        binding.dateText.setTypeface(t, Typeface.BOLD);
        binding.saveButton.setTypeface(t);
        binding.subtitleText.setTypeface(t);
        binding.hintText.setTypeface(t);
        binding.reviewInput.setTypeface(t);

        int currentFontSize = FontManager.getCurrentFontSize(getContext());

        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 4);
        binding.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 2);
        binding.saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 2);
        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 2);
        binding.reviewInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize + 2);
        binding.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentFontSize - 2);
    }

    private void loadReviewData() {

        if(reviewId == -1) return;

        try(Realm r = DatabaseHelper.getDefaultRealm()) {

            if(r== null) return;

            // The review's fields fill the views first. If its mission exists, the mission's title
            // replaces the review's title, and the mission's bookmark sets favourite and the icon.
            MissionReview review = loadReview(r);
            if(review == null) return;

            binding.ratingBar.setRating(review.getRating());
            binding.reviewInput.setText(review.getContent());
            binding.titleText.setText(review.getTitle());

            Mission mission = r.where(Mission.class)
                    .equalTo("id", review.getMissionId()).findFirst();

            if(mission != null) {
                favourite = mission.isBookmarked();
                updateFavouriteIcon(favourite);
                binding.titleText.setText(mission.getTitle());
            }

        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    private void toggleFavourite() {
        favourite = !favourite;
        updateFavouriteIcon(favourite);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no id argument, reviewId stays -1.
        if (getArguments() != null && getArguments().containsKey("id")) {
            reviewId = getArguments().getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReviewDialogBinding.inflate(inflater, container, false);
        // loadReviewData writes into the binding's views, so it runs after inflation.
        loadReviewData();
        applyTypography();
        bindListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is inflated again in the next onCreateView.
        binding = null;
    }
}
