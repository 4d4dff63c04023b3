/*
 * Robolectric checks of the application class: that starting it leaves an empty Realm database, a
 * reminder notification channel and night mode on, that applyTheme can switch night mode off, and
 * how hasStoredDate answers for a stored date key.
 */
package com.quaretec.lunadiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.quaretec.lunadiary.common.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.prefs.PrefHelper;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LunaDiaryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpTheDatabaseTheReminderChannelAndTheNightMode() {
        // The runner builds the application from the manifest, so it must be a LunaDiary for the
        // start-up checks below to say anything about it.
        assertTrue(app instanceof LunaDiary);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(Note.class).count());
        }
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("lunadiary_channel"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        LunaDiary.applyTheme("ui_theme_day");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theWritingDateIsDueUntilTodayIsStored() {
        // hasStoredDate is true with nothing stored and with a past date, and false once today's
        // date in yyyy-MM-dd form is stored, so it only turns false when the stored day is today.
        assertTrue(LunaDiary.hasStoredDate(app, "last_writing_date"));
        PrefHelper.setStringPref(app, "last_writing_date", "2000-01-01");
        assertTrue(LunaDiary.hasStoredDate(app, "last_writing_date"));
        PrefHelper.setStringPref(app, "last_writing_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        assertFalse(LunaDiary.hasStoredDate(app, "last_writing_date"));
    }
}
