/*
 * Robolectric check of the analytics screen. It seeds four notes and a visit count, reads the
 * level text, the test card and the moon wave's end state, then follows the test card into the
 * question screen and the previous-result button into a result screen.
 */
package com.quaretec.lunadiary.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.common.view.WaveView;
import com.quaretec.lunadiary.mindtest.QuestionFragment;
import com.quaretec.lunadiary.mindtest.ResultFragment;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFragmentTest {

    @Test
    public void theScreenShowsTheLevelsOfTheNotesAndVisitsAndOpensTheMindTest() {
        LunaActivity host = Luna.start();
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            // Notes 1, 2 and 3 days old fall in the last 30 days, while the one 40 days old counts
            // only toward all records, giving 3 and 4. Each day count doubles as the note's
            // primary key.
            for (int daysAgo : new int[]{1, 2, 3, 40}) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, -daysAgo);
                realm.executeTransaction(r -> r.createObject(Note.class, daysAgo).setDate(day.getTime()));
            }
        }
        // The visit count is stored as text with a fraction, and the expected visit progress below
        // matches 3 visits.
        PrefHelper.setStringPref(host, "exec_count", "3.7");
        host.showAnalytics();
        Luna.idle();

        // 3 notes in 30 days: 1 of 3 to the next level; 4 in all: 3 of 6; 3 visits: 2 of 3
        assertEquals("Last 30 days : 1/3, All records : 3/6, Visits : 2/3", ((TextView) host.findViewById(R.id.info_text)).getText().toString());
        assertEquals("Attachment style", ((TextView) host.findViewById(R.id.test_title_text)).getText().toString());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.test_prev_button).getVisibility());
        // the restored animators have run: Robolectric plays an endless one twice, so the
        // reversing amplitude swing (0.0001 to 0.05 and back) ends at its low
        assertEquals(0.0001f, WaveView.AMPLITUDE.get(host.findViewById(R.id.wave_moon_view)), 1e-6f);

        // With a stored result of 3, the previous-result button, invisible before, opens a
        // ResultFragment whose "test_result" argument carries that value.
        PrefHelper.setIntPref(host, "attachment_test", 3);
        host.showAnalytics();
        Luna.idle();
        host.findViewById(R.id.test_card_view).performClick();
        Luna.idle();
        assertTrue(Luna.top(host) instanceof QuestionFragment);
        // Back from the question screen returns to analytics so that the previous-result button
        // can be tapped.
        host.onBackPressed();
        Luna.idle();
        host.findViewById(R.id.test_prev_button).performClick();
        Luna.idle();
        ResultFragment result = (ResultFragment) Luna.top(host);
        assertEquals(3, result.requireArguments().getInt("test_result"));
    }
}
