/*
 * Two flows through LunaActivity. In the first, a mission from the database is picked, held down
 * until it completes and reviewed, and the rating and text land in Realm and in the review list.
 * In the second, a challenge started while a note for today exists saves a month card that shows
 * in the collection.
 */
package com.quaretec.lunadiary.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.mission.MissionCompleteFragment;
import com.quaretec.lunadiary.mission.MissionHomeFragment;
import com.quaretec.lunadiary.mission.MissionListFragment;
import com.quaretec.lunadiary.mission.model.MissionReview;

import app.diary.DatabaseHelper;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {
    /**
     * JUnit makes a new test instance for each method, so each test starts its own activity.
     */
    private final LunaActivity host = Luna.start();

    @Test
    public void aMissionFromTheDatabaseIsPickedHeldCompletedAndItsReviewListed() {
        Bundle args = new Bundle();
        args.putInt("challenge_index", 1);
        Luna.show(host, ChallengeHomeFragment.class, args);
        // The mission home is the first child fragment of the fragment tagged
        // "ChallengeHomeFragment".
        MissionHomeFragment home = (MissionHomeFragment) host.getSupportFragmentManager().findFragmentByTag("ChallengeHomeFragment")
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView missions = home.requireView().findViewById(R.id.mission_list);
        assertEquals(3, missions.getAdapter().getItemCount());

        // Measuring and laying out the list by hand gives it child views, so getChildAt(0) has a
        // row to click.
        missions.measure(0, 0);
        missions.layout(0, 0, 1000, 1000);
        missions.getChildAt(0).performClick();
        home.requireView().findViewById(R.id.select_button).performClick();

        // Only ACTION_DOWN is sent, with no ACTION_UP, and then 2 seconds of main-looper time
        // pass, so a press held on layout_first must complete the mission.
        long now = SystemClock.uptimeMillis();
        home.requireView().findViewById(R.id.layout_first)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(Luna.top(host) instanceof MissionCompleteFragment);

        ((android.widget.RatingBar) Luna.top(host).requireView().findViewById(R.id.rating_bar)).setRating(4f);
        ((android.widget.EditText) Luna.top(host).requireView().findViewById(R.id.review_input)).setText("felt good");
        Luna.top(host).requireView().findViewById(R.id.save_button).performClick();
        Luna.idle();

        // The rating and text entered on the completion screen are saved as a MissionReview.
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            MissionReview review = realm.where(MissionReview.class).findFirst();
            assertEquals("felt good", review.getContent());
            assertEquals(4f, review.getRating(), 0f);
        }
        // Luna.show returns the fragment it shows, here the list whose secondary list holds the
        // one review.
        MissionListFragment list = Luna.show(host, MissionListFragment.class, null);
        RecyclerView reviews = list.requireView().findViewById(R.id.recycler_view_secondary);
        assertEquals(1, reviews.getAdapter().getItemCount());
    }

    @Test
    public void theMonthCardTheChallengeSavesShowsInTheCollection() {
        try (Realm realm = DatabaseHelper.getRealm(host)) {
            realm.beginTransaction();
            realm.createObject(Note.class, 1).setDate(new Date());
            realm.commitTransaction();
        }
        host.onChallengeRequested();
        Luna.idle();
        host.findViewById(R.id.btn2).performClick();
        Luna.idle();

        CollectionFragment collection = (CollectionFragment) Luna.top(host);
        RecyclerView cards = collection.requireView().findViewById(R.id.list_view);
        assertEquals(1, cards.getAdapter().getItemCount());
        // status_text_7 shows "1", matching the single note saved before the challenge started.
        assertEquals("1", ((android.widget.TextView) collection.requireView().findViewById(R.id.status_text_7)).getText());
    }
}
