package com.quaretec.lunadiary.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quaretec.lunadiary.FortuneTestHost;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFragmentTest {

    @Test
    public void theScreenShowsTheLevelsOfTheNotesAndVisitsAndOpensTheMindTest() {
        FortuneTestHost host = Robolectric.buildActivity(FortuneTestHost.class).setup().get();
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            for (int daysAgo : new int[]{1, 2, 3, 40}) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, -daysAgo);
                realm.executeTransaction(r -> r.createObject(Note.class, daysAgo).setDate(day.getTime()));
            }
        }
        PrefHelper.setStringPref(host, "exec_count", "3.7");
        host.show(AnalyticsFragment.newInstance());

        // 3 notes in 30 days: 1 of 3 to the next level; 4 in all: 3 of 6; 3 visits: 2 of 3
        assertEquals("Last 30 days : 1/3, All records : 3/6, Visits : 2/3", host.text(R.id.info_text));
        assertEquals("Attachment style", host.text(R.id.test_title_text));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.test_prev_button).getVisibility());

        PrefHelper.setIntPref(host, "attachment_test", 3);
        host.show(AnalyticsFragment.newInstance());
        host.findViewById(R.id.test_card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.test_prev_button).performClick();
        assertEquals(Arrays.asList("test attachment_test", "result attachment_test 3"), host.calls);
    }
}
