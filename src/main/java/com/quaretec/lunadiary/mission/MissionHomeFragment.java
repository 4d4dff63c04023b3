/*
 * Drives the mission home screen: a current mission that is completed by holding it down, a bottom
 * sheet for picking a new mission, and the current star sign with its progress. New missions come
 * from a freshly fetched list or from bookmarks. onCreateView opens a Realm, kept in the realm
 * field until onDestroyView, and must do so before building the bookmark adapter and reading the
 * stored mission. A picked mission is copied into Realm and its id kept in the "mission_id" pref.
 * A full 1.6 s press ends the loading animation, which calls completeMission and opens
 * MissionCompleteFragment. The sign shown is tracked through the "star_sign_id" pref, which
 * MissionCompleteFragment also updates.
 */
package com.quaretec.lunadiary.mission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import launcher.ContainerLauncher;
import app.diary.AppUtils;
import app.diary.DailyCounter;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;
import app.prefs.AnalyticsHelper;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.CoordinatorScreenBinding;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionData;
import com.quaretec.lunadiary.mission.model.StarSign;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseException;

import mission.adapter.MissionListAdapter;
import mission.loader.MissionLoader;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MissionHomeFragment extends Fragment {
    private CoordinatorScreenBinding binding;
    /**
     * Opened by openRealm, then closed and nulled in onDestroyView; the bookmark results and
     * stored-mission lookups read through it.
     */
    private Realm realm;
    /**
     * Tells the press animator's end callback that the hold was interrupted. It is set by a cancel
     * or by onPause and cleared when the animation starts again.
     */
    private boolean paused = false;
    private FirebaseAnalytics analytics;

    /**
     * Fills the press progress bar from 0 to 100 while fading it from 0.65 to full alpha, both
     * over 1600 ms, so the user must hold for 1.6 s to complete the mission.
     */
    private AnimatorSet createLoadingAnimator() {
        ObjectAnimator progressMovingAnimator = ObjectAnimator.ofInt(binding.pressProgress, "progress", 0, 100);
        progressMovingAnimator.setDuration(1600);
        progressMovingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.pressProgress, "alpha", 0.65f, 1.0f);
        alphaAnimator.setDuration(1600);

        AnimatorSet loadingAnimator = new AnimatorSet();
        loadingAnimator.playTogether(progressMovingAnimator, alphaAnimator);
        return loadingAnimator;
    }

    private void disableSubmitButton() {
        binding.missionSheet.selectButton.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_secondary));
        binding.missionSheet.selectButton.setBackgroundResource(R.drawable.background_mission_button_disabled);
        binding.missionSheet.selectButton.setEnabled(false);
    }

    /**
     * Clears the selection in the other list passed in, so only one of the two lists holds a
     * selected mission when the button is pressed.
     */
    private void enableSubmitButton(MissionListAdapter adapter) {
        binding.missionSheet.selectButton.setEnabled(true);
        binding.missionSheet.selectButton.setBackgroundResource(R.drawable.background_mission_button);
        binding.missionSheet.selectButton.setTextColor(ContextCompat.getColor(getContext(), R.color.font_dark_tertiary));
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Hides the list behind a loading indicator until the asynchronous loader answers with
     * snapshots for the device language.
     */
    private void fetchMissions() {
        binding.missionSheet.missionList.setVisibility(View.INVISIBLE);
        binding.missionSheet.missionLoading.setVisibility(View.VISIBLE);
        binding.missionSheet.missionLoading.bringToFront();

        // The total mission count comes from the "mission_total_count" pref and is 304 when unset.
        int missionCount = (int) PrefHelper.getLongPref(getContext(), "mission_total_count", 304);
        new MissionLoader(Locale.getDefault().getLanguage()).load(missionCount, 3,
                new MissionLoader.OnMissionsLoadedListener() {
                    @Override
                    public void onMissionsLoaded(List snapshots) {
                        // The callback can arrive after the view was destroyed, so it returns when
                        // the fragment is detached or the binding has been nulled.
                        if (!MissionHomeFragment.this.isAdded()
                                || MissionHomeFragment.this.isDetached()
                                || binding == null) return;

                        ArrayList<Mission> missions = new ArrayList<>();

                        try {
                            // Snapshots whose value maps to null are skipped; a DatabaseException
                            // stops the loop but keeps the missions read before it.
                            for (DataSnapshot snap : (List<DataSnapshot>) snapshots) {
                                MissionData mission = snap.getValue(MissionData.class);
                                if (mission != null)
                                    missions.add(new Mission(mission.todo, mission.getId()));
                            }
                        } catch (DatabaseException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        binding.missionSheet.missionList.setVisibility(View.VISIBLE);
                        binding.missionSheet.missionLoading.setVisibility(View.GONE);

                        MissionListAdapter adapter = (MissionListAdapter) binding.missionSheet.missionList.getAdapter();
                        // setupRecyclerViews sets this adapter before fetchMissions runs in
                        // onCreateView.
                        if (adapter == null) return;
                        adapter.setMissions(missions);
                    }
                });
    }

    private void setupListeners() {
        binding.changeMissionText.setOnClickListener(this::onSheetToggleClick);
        binding.changeMissionButton.setOnClickListener(this::onSheetToggleClick);
        binding.missionSheet.closeButton.setOnClickListener(this::onResetClick);
        binding.missionSheet.refreshButton.setOnClickListener(this::onRefreshClick);
        binding.missionSheet.selectButton.setOnClickListener(this::onSelectClick);
        binding.missionListButton.setOnClickListener(this::onListClick);
        binding.missionListText.setOnClickListener(this::onListClick);
        binding.starSignListButton.setOnClickListener(this::onStarSignListClick);
        binding.starSignListText.setOnClickListener(this::onStarSignListClick);
        binding.starSignNameText.setOnClickListener(this::onClearStarSignClick);
        binding.vibrationButton.setOnClickListener(this::onVibrationToggleClick);
        // Only the selected-mission layout takes the hold-to-complete gesture.
        bindPressAnimation(binding.selectedMissionLayout);
    }

    /**
     * Queries the realm field, so openRealm has to run first; the returned results stay tied to
     * that Realm instance.
     */
    private MissionListAdapter buildBookmarkAdapter() {
        RealmResults<Mission> bookmarks = realm.where(Mission.class)
                .equalTo("bookmarked", true)
                .findAll();

        // An empty result shows the empty-bookmark text and hides the list; a non-empty result
        // only hides the text.
        if (bookmarks == null || bookmarks.isEmpty()) {
            binding.missionSheet.emptyBookmarkText.setVisibility(View.VISIBLE);
            binding.missionSheet.bookmarkList.setVisibility(View.GONE);
        } else {
            binding.missionSheet.emptyBookmarkText.setVisibility(View.GONE);
        }

        return new MissionListAdapter(bookmarks);
    }

    /**
     * Reuses an open instance and reopens only when none exists or it has been closed.
     */
    private void openRealm() {
        if (realm == null || realm.isClosed()) {
            realm = DatabaseHelper.getRealm(getContext());
        }
    }

    private void onSheetToggleClick(View view) {
        toggleSheet();
    }

    private void onResetClick(View view) {
        resetSheet();
    }

    private void onRefreshClick(View view) {
        reloadMissions();
    }

    private void onSelectClick(View view) {
        selectMission();
    }

    private void onListClick(View view) {
        openMissionList();
    }

    private void onStarSignListClick(View view) {
        openStarSignList();
    }

    private void onClearStarSignClick(View view) {
        // Stores -1 under "star_sign_id" and deletes every StarSign row. loadStarSign seeds the
        // defaults again the next time it finds zero rows.
        PrefHelper.setLongPref(getContext(), "star_sign_id", -1);
        realm.beginTransaction();
        realm.delete(StarSign.class);
        realm.commitTransaction();
    }

    /**
     * The icon follows the new value: if vibration was on, it is turned off and ic_vibration_off
     * is shown, and the reverse.
     */
    private void onVibrationToggleClick(View view) {
        boolean enabled = PrefHelper.getBooleanPref(view.getContext(), "mission_vibration", true);
        PrefHelper.setBooleanPref(view.getContext(), "mission_vibration", !enabled);
        binding.vibrationButton.setImageResource(enabled
                ? R.drawable.ic_vibration_off
                : R.drawable.ic_vibration);
    }

    /**
     * Returns true so the view keeps receiving the gesture's later events, including the ACTION_UP
     * that cancels the hold.
     */
    private boolean onPressTouch(AnimatorSet loadingAnimator, View view, MotionEvent event) {
        handlePressFeedback(loadingAnimator, event);
        return true;
    }

    public static MissionHomeFragment newInstance() {
        MissionHomeFragment fragment = new MissionHomeFragment();
        // Empty arguments; nothing in this class reads them.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Does nothing for unsupported languages. Sizes are offsets from the saved base size: a base
     * of 14 sp gives the star sign name 20, the mission title and select button 16, and the sheet
     * titles 18.
     */
    private void applyFonts() {
        if (!FontManager.isSupportedLanguage()) return;

        Typeface typeface = FontManager.loadSavedTypeface(getContext());

        // Bind Fonts
        binding.starSignNameText.setTypeface(typeface, Typeface.BOLD);
        binding.missionTitleText.setTypeface(typeface, Typeface.BOLD);
        binding.headerText.setTypeface(typeface);
        binding.changeMissionText.setTypeface(typeface);
        binding.emptyMissionText.setTypeface(typeface);
        binding.pressGuideText.setTypeface(typeface);
        binding.missionGuideText.setTypeface(typeface);
        binding.missionSheet.selectButton.setTypeface(typeface, Typeface.BOLD);
        binding.missionSheet.sheetTitleText.setTypeface(typeface, Typeface.BOLD);
        binding.missionSheet.bookmarkTitleText.setTypeface(typeface, Typeface.BOLD);
        binding.missionSheet.emptyBookmarkText.setTypeface(typeface);

        // Scale Fonts
        int fontSize = FontManager.getCurrentFontSize(getContext());
        binding.starSignNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 6);
        binding.missionTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.changeMissionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.emptyMissionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.pressGuideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.missionGuideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.missionSheet.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 2);
        binding.missionSheet.sheetTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 4);
        binding.missionSheet.bookmarkTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 4);
        binding.missionSheet.emptyBookmarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Starts in the empty state; loadSelectedMission switches to the selected layout if a stored
     * mission exists.
     */
    private void setupRecyclerViews() {
        binding.selectedMissionLayout.setVisibility(View.GONE);
        binding.emptyMissionLayout.setVisibility(View.VISIBLE);

        MissionListAdapter missionAdapter = new MissionListAdapter();
        MissionListAdapter bookmarkAdapter = buildBookmarkAdapter();
        // The two listeners are cross-wired: a selection in one list enables the button and clears
        // the other list's selection.
        missionAdapter.setOnSelectionChangedListener(new MissionListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                MissionHomeFragment.this.enableSubmitButton(bookmarkAdapter);
            }
        });
        bookmarkAdapter.setOnSelectionChangedListener(new MissionListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                MissionHomeFragment.this.enableSubmitButton(missionAdapter);
            }
        });
        // Only the bookmark adapter gets highlighting.
        bookmarkAdapter.setHighlightEnabled(true);

        LinearLayoutManager missionLayoutManager = new LinearLayoutManager(getContext());
        missionLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.missionSheet.missionList.setLayoutManager(missionLayoutManager);
        binding.missionSheet.missionList.setAdapter(missionAdapter);

        LinearLayoutManager bookmarkLayoutManager = new LinearLayoutManager(getContext());
        bookmarkLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.missionSheet.bookmarkList.setLayoutManager(bookmarkLayoutManager);
        binding.missionSheet.bookmarkList.setAdapter(bookmarkAdapter);
    }

    private void loadSelectedMission() {
        // -1 means no mission is current, so the empty layout stays. Otherwise the id must match a
        // Mission row in Realm, which selectMission writes.
        long storedMissionId = PrefHelper.getLongPref(getContext(), "mission_id", -1);
        if (storedMissionId == -1) return;

        Mission savedMission = realm.where(Mission.class)
                .equalTo("id", storedMissionId)
                .findFirst();
        if (savedMission == null) return;

        binding.selectedMissionLayout.setVisibility(View.VISIBLE);
        binding.emptyMissionLayout.setVisibility(View.GONE);
        binding.missionTitleText.setText(savedMission.getTitle());
        // The guide stays hidden once MissionCompleteFragment has turned the "show_mission_guide"
        // pref off at progress 3.
        binding.missionGuideText.setVisibility(
                PrefHelper.getBooleanPref(getContext(), "show_mission_guide", true)
                        ? View.VISIBLE
                        : View.GONE);

        binding.vibrationButton.setImageResource(
                PrefHelper.getBooleanPref(getContext(), "mission_vibration", true)
                        ? R.drawable.ic_vibration
                        : R.drawable.ic_vibration_off);
    }

    /**
     * Picks the star sign to show, seeding the default signs when the table is empty, and keeps
     * "star_sign_id" in step with it.
     */
    private void loadStarSign() {
        openRealm();

        StarSign starSign;
        boolean starSignsInitialized = realm.where(StarSign.class).count() != 0;
        if (!starSignsInitialized) {
            // Create the default star signs on first run.
            List<StarSign> signs = StarSign.defaultSigns();
            realm.beginTransaction();
            // The sign shown afterwards is taken from the input list, not from the copies Realm
            // stores.
            realm.copyToRealm(signs);
            realm.commitTransaction();
            starSign = signs.get(0);
        } else {
            long storedSignId = PrefHelper.getLongPref(getContext(), "star_sign_id", -1);
            // With no stored id, this picks the sign with the highest progress below 5.
            if (storedSignId == -1) {
                // Starting case.
                starSign = realm.where(StarSign.class)
                        .sort("progress", Sort.DESCENDING)
                        .lessThan("progress", 5)
                        .findFirst();
            } else {
                starSign = realm.where(StarSign.class)
                        .equalTo("id", storedSignId)
                        .findFirst();
            }

            // No sign was found. If all StarSign.SIGNS.length signs are at 5, the completed image
            // and message replace the progress bar; otherwise the views are left as inflated.
            if (starSign == null) {
                long completeCount = realm.where(StarSign.class)
                        .equalTo("progress", 5)
                        .count();

                if (completeCount == StarSign.SIGNS.length) {
                    ImageLoader.load(binding.starSignImage, "starsign/starsign_completed.png");
                    binding.starSignProgress.setVisibility(View.GONE);
                    binding.starSignNameText.setText(R.string.message_mission_starsign_completed);
                }
                return;
            }
        }

        // A finished sign clears the stored id, so the next lookup moves to the highest unfinished
        // sign.
        if (starSign.getProgress() == 5) {
            PrefHelper.setLongPref(getContext(), "star_sign_id", -1);
        } else {
            PrefHelper.setLongPref(getContext(), "star_sign_id", starSign.getId());
        }

        // getName returns a string resource id, which getString resolves here.
        binding.starSignNameText.setText(getString(starSign.getName(getContext())));
        // Progress is shown out of 5, the same threshold that marks a sign as finished.
        binding.starSignProgress.setMax(5.0f);
        binding.starSignProgress.setProgress(starSign.getProgress());

        int padding = starSign.getPadding(getContext());
        binding.starSignImage.setPadding(padding, padding, padding, padding);
        ImageLoader.load(binding.starSignImage, starSign.getImagePath());
    }

    /**
     * ACTION_DOWN restarts the progress animation and starts a vibration pattern. ACTION_UP hides
     * the bar, cancels the animator (whose listener sets paused) and stops the vibration. Other
     * actions are ignored.
     */
    private void handlePressFeedback(AnimatorSet animatorSet, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.pressProgress.setProgress(0);
            binding.pressProgress.setVisibility(View.VISIBLE);

            animatorSet.start();
            AppUtils.vibratePattern(getContext(),
                    new long[]{400, 0, 400, 0, 400, 0, 400, 0},
                    new int[]{40, 0, 60, 0, 80, 0, 120, 0});
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            binding.pressProgress.setProgress(0);
            binding.pressProgress.setVisibility(View.GONE);

            animatorSet.cancel();
            AppUtils.cancelVibration(getContext());
        }
    }

    /**
     * Hides the sheet, clears both lists' selections and disables the select button until a new
     * pick.
     */
    void resetSheet() {
        BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_HIDDEN);
        ((MissionListAdapter) binding.missionSheet.missionList.getAdapter()).clearSelection();
        ((MissionListAdapter) binding.missionSheet.bookmarkList.getAdapter()).clearSelection();
        disableSubmitButton();
    }

    /**
     * Launches the completion screen for the current mission. That is the one stored under
     * "mission_id" if set, else the one selected in the mission list, else the one in the bookmark
     * list; nothing happens if none is found.
     */
    void completeMission() {
        BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_HIDDEN);

        long storedMissionId = PrefHelper.getLongPref(getContext(), "mission_id", -1);

        Mission completedMission;
        if (storedMissionId == -1) {
            completedMission = ((MissionListAdapter) binding.missionSheet.missionList.getAdapter()).getSelectedMission();
            if (completedMission == null) {
                completedMission = ((MissionListAdapter) binding.missionSheet.bookmarkList.getAdapter()).getSelectedMission();
            }
        } else {
            if (realm == null)
                openRealm();
            completedMission = realm.where(Mission.class)
                    .equalTo("id", storedMissionId)
                    .findFirst();
        }
        if (completedMission == null) return;

        // Logs the mission number, not its id, as the "id" parameter, converted to a string.
        AnalyticsHelper.logEventWithParams(analytics,
                "completed_mission",
                new String[]{ "id" },
                new String[]{ "" + completedMission.getNumber() }
        );

        // MissionCompleteFragment reads this "id" argument as its mission id.
        Bundle args = new Bundle();
        args.putLong("id", completedMission.getId());
        ContainerLauncher.launch(
                getActivity(),
                MissionCompleteFragment.class,
                "MissionCompleteFragment",
                args);
    }

    /**
     * Ties the 1.6 s loading animation to holding the given view: finishing the animation
     * completes the mission, and releasing early cancels it.
     */
    void bindPressAnimation(View pressButton) {
        AnimatorSet loadingAnimator = createLoadingAnimator();
        loadingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so the paused flag
                // set by the cancel is what stops an early release or onPause from completing the
                // mission.
                binding.pressOverlay.setVisibility(View.GONE);

                if (!paused)
                    completeMission();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                paused = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Cleared on each start so an earlier cancel or pause does not block this hold.
                paused = false;
                binding.pressOverlay.setVisibility(View.VISIBLE);
            }
        });

        pressButton.setOnTouchListener((v, event) ->
                onPressTouch(loadingAnimator, v, event)
        );
    }

    /**
     * The button stays disabled until a mission is selected again.
     */
    void reloadMissions() {
        fetchMissions();
        disableSubmitButton();
    }

    /**
     * Makes the picked mission current. It hides the sheet, writes the mission into Realm so it
     * can later be found by id, and stores its id in "mission_id". It then refreshes the guide and
     * vibration views and counts and logs the selection. The mission list's selection wins over
     * the bookmark list's.
     */
    void selectMission() {
        binding.selectedMissionLayout.setVisibility(View.VISIBLE);
        binding.emptyMissionLayout.setVisibility(View.GONE);

        BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_HIDDEN);

        Mission selectedMission = ((MissionListAdapter) binding.missionSheet.missionList.getAdapter()).getSelectedMission();
        if (selectedMission == null) {
            selectedMission = ((MissionListAdapter) binding.missionSheet.bookmarkList.getAdapter()).getSelectedMission();
        }

        try {
            realm.beginTransaction();
            // Updates the existing row when the mission is already stored, as a bookmarked one is.
            realm.copyToRealmOrUpdate(selectedMission);
            realm.commitTransaction();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        binding.missionTitleText.setText(selectedMission.getTitle());
        PrefHelper.setLongPref(getContext(), "mission_id", selectedMission.getId());
        binding.missionGuideText.setVisibility(
                PrefHelper.getBooleanPref(getContext(), "show_mission_guide", true)
                        ? View.VISIBLE
                        : View.GONE);

        binding.vibrationButton.setImageResource(
                PrefHelper.getBooleanPref(getContext(), "mission_vibration", true)
                        ? R.drawable.ic_vibration
                        : R.drawable.ic_vibration_off);

        // Counts the mission number; completion is counted the same way in
        // MissionCompleteFragment.
        DailyCounter.incrementDailyCount("selected_mission", selectedMission.getNumber());
        AnalyticsHelper.logEventWithParams(analytics,
                "selected_mission",
                new String[]{ "id" },
                new String[]{ "" + selectedMission.getNumber() });
    }

    void openMissionList() {
        ContainerLauncher.launch(
                getActivity(),
                MissionListFragment.class,
                "MissionListFragment");
    }

    /**
     * A hidden sheet opens collapsed; any other state hides it.
     */
    void toggleSheet() {
        if (BottomSheetBehavior.from(binding.missionSheet.getRoot()).getState() == BottomSheetBehavior.STATE_HIDDEN) {
            BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    void openStarSignList() {
        ContainerLauncher.launch(
                getActivity(),
                StarSignFragment.class,
                "StarSignFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CoordinatorScreenBinding.inflate(inflater, container, false);
        // Starts with the sheet hidden until the change-mission controls toggle it.
        BottomSheetBehavior.from(binding.missionSheet.getRoot()).setState(BottomSheetBehavior.STATE_HIDDEN);

        setupListeners();
        // Must come before setupRecyclerViews and loadSelectedMission, which query the realm
        // field.
        openRealm();
        setupRecyclerViews();
        fetchMissions();
        loadSelectedMission();
        loadStarSign();
        applyFonts();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // openRealm opens a new instance the next time a view is created.
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }

        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the hold as interrupted so a press animation ending after the pause does not
        // launch the completion screen; the bar is then reset and vibration stopped.
        paused = true;

        binding.pressProgress.clearAnimation();
        binding.pressProgress.setProgress(0);
        binding.pressProgress.setVisibility(View.GONE);
        AppUtils.cancelVibration(getContext());
    }
}
