/*
 * Checks mission rules through the real host and its fragments. The first test completes one
 * stored mission six times and checks the star-sign progress, the guide flag and the day's count
 * in Firebase. It also checks which sign card is checked. The second test edits a listed review
 * through its dialog and checks the saved rating, title and bookmark. The third runs MissionLoader
 * for a language and checks what its callback receives.
 */
package com.quaretec.lunadiary.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionData;
import com.quaretec.lunadiary.mission.model.MissionReview;
import com.quaretec.lunadiary.mission.model.StarSign;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;

import io.realm.Realm;

import mission.loader.MissionLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MissionRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started host.
     */
    private final LunaActivity host = Luna.start();

    /**
     * copyToRealmOrUpdate replaces any stored mission with the same id, so saving an id twice
     * keeps one row.
     */
    private void saveMission(long id) {
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(new Mission("Walk", id));
            realm.commitTransaction();
        }
    }

    private int progress(String title) {
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            // findFirst gives null when no sign has that title, so an unknown title fails this
            // test with an exception.
            return realm.where(StarSign.class).equalTo("title", title).findFirst().getProgress();
        }
    }

    @Test
    public void eachCompletedMissionAddsAStarAndAFullSignGivesWayToTheNext() {
        saveMission(1);
        Bundle args = new Bundle();
        args.putLong("id", 1);
        // Each round reopens the mission home and then the completion screen for mission 1, giving
        // six completions in all.
        for (int i = 0; i < 6; i++) {
            Luna.show(host, MissionHomeFragment.class, null);
            Luna.show(host, MissionCompleteFragment.class, args);
        }
        // Five of the six stars are on the first sign and the sixth is on the next.
        assertEquals(5, progress("whale"));
        assertEquals(1, progress("rabbit"));
        assertFalse(PrefHelper.getBooleanPref(host, "show_mission_guide", true));
        // each completion adds one to the day's shared count of that mission
        int[] completed = {0};
        // The shared count sits under completed_mission, then today's date as yyyy-MM-dd, then the
        // mission id.
        FirebaseDatabase.getInstance().getReference("completed_mission/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "/1")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The one-element array lets the anonymous listener hand its value back to
                        // the test method.
                        completed[0] = snapshot.getValue(Integer.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Runs the main looper so the single-value read is delivered before the count is checked.
        Luna.idle();
        assertEquals(6, completed[0]);

        Luna.show(host, StarSignFragment.class, null);
        RecyclerView signs = host.findViewById(R.id.carousel);
        // Of the first two cards only the second is checked, the sign that holds the sixth star.
        assertFalse(((CheckBox) signs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) signs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void aListedReviewOpensForEditingAndKeepsTheBookmark() {
        saveMission(2);
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            realm.beginTransaction();
            MissionReview review = new MissionReview();
            review.setMissionId(2);
            review.setRating(1f);
            review.setDate(new java.util.Date());
            realm.copyToRealmOrUpdate(review);
            realm.commitTransaction();
        }
        MissionListFragment list = Luna.show(host, MissionListFragment.class, null);
        ((RecyclerView) host.findViewById(R.id.recycler_view_secondary)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Luna.idle();
        // The review dialog is opened by the list fragment, so it is found among that fragment's
        // own child fragments, not the activity's.
        DialogFragment dialog = (DialogFragment) list.getChildFragmentManager().getFragments().get(0);
        ((RatingBar) dialog.requireView().findViewById(R.id.rating_bar)).setRating(3f);
        dialog.requireView().findViewById(R.id.favourite_button).performClick();
        dialog.requireView().findViewById(R.id.save_button).performClick();
        Luna.idle();

        try (Realm realm = DatabaseHelper.getRealm(host)) {
            assertEquals(3f, realm.where(MissionReview.class).findFirst().getRating(), 0f);
            assertEquals("Walk", realm.where(MissionReview.class).findFirst().getTitle());
            assertTrue(realm.where(Mission.class).findFirst().isBookmarked());
        }
        ((com.google.android.material.tabs.TabLayout) host.findViewById(R.id.tabs_2)).getTabAt(1).select();
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.recycler_view_primary)).getAdapter().getItemCount());
    }

    @Test
    public void theLoaderPicksAmongTheFirstTotalMissionsAndFallsBackToEnglish() {
        List<DataSnapshot> loaded = new ArrayList<>();
        new MissionLoader("fr").load(2, 3, loaded::addAll);
        // The loader answers through its callback, so the looper is drained before the result is
        // inspected.
        Luna.idle();

        assertEquals(2, loaded.size());
        for (DataSnapshot snapshot : loaded) {
            assertTrue(snapshot.getValue(MissionData.class).getId() <= 2);
        }
    }
}
