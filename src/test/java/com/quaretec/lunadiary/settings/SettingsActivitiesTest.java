/*
 * Drives the settings activities and the note export service directly with Robolectric. It checks
 * the saved preferences and what each screen shows afterwards. Fonts are picked by tapping rows,
 * and the typeface the app loads is compared with the sample text's. The cover and ad-type screens
 * are checked through the preference values one tap writes. The export test runs the service with
 * external storage removed, then mounted, and reads the notification text and the file in
 * Documents.
 */
package com.quaretec.lunadiary.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.settings.activity.AdTypeSelectActivity;
import com.quaretec.lunadiary.settings.activity.FontSettingsActivity;
import com.quaretec.lunadiary.settings.activity.SplashSettingActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;

import app.diary.DatabaseHelper;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest {
    /**
     * Application context used to read back what the screens saved.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt indexes the RecyclerView's attached children, not adapter positions, so a row
     * index is only right for rows laid out from the top.
     */
    private static View row(FontSettingsActivity screen, int row) {
        return ((RecyclerView) screen.findViewById(R.id.font_list_view)).getChildAt(row);
    }

    private static void pick(FontSettingsActivity screen, int row) {
        row(screen, row).findViewById(R.id.font_item_text_view).performClick();
        idle();
    }

    @Test
    public void aPickedFontIsDownloadedOnceThenSavedAndUsedByTheApp() {
        FontSettingsActivity screen = Robolectric.buildActivity(FontSettingsActivity.class).setup().get();
        // The same row is tapped twice; the saved font is still the default after the first tap
        // and becomes the storage location only after the second.
        pick(screen, 5);
        assertEquals("default", PrefHelper.getStringPref(app, "font", ""));
        pick(screen, 5);
        assertEquals("gs://font-storage.example/font/misaeng.ttf", PrefHelper.getStringPref(app, "font", ""));
        assertTrue(new File(PrefHelper.getStringPref(app, "font_path", "")).isFile());
        assertEquals(View.VISIBLE, row(screen, 5).findViewById(R.id.font_item_selected_image_view).getVisibility());
        assertNotNull(FontManager.loadSavedTypeface(app));
        assertEquals(FontManager.loadSavedTypeface(app), ((TextView) screen.findViewById(R.id.font_sentence_text_view)).getTypeface());
        // Picking a font leaves the font size at 16.
        assertEquals(16, FontManager.getCurrentFontSize(app));

        // A font bundled with the app is saved under its file name only.
        pick(screen, 2);
        assertEquals("rajdhani_sb.ttf", PrefHelper.getStringPref(app, "font", ""));
        assertNotNull(FontManager.loadSavedTypeface(app));
        screen.findViewById(R.id.action_done).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFontMissingFromStorageFailsAndKeepsTheDefault() {
        // Changes the JVM's default locale for this test only; the finally block puts US back, so
        // later tests in the same run see English.
        Locale.setDefault(Locale.KOREA);
        try {
            FontSettingsActivity screen = Robolectric.buildActivity(FontSettingsActivity.class).setup().get();
            pick(screen, 1);
            assertEquals(app.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
            assertEquals("default", PrefHelper.getStringPref(app, "font", ""));
            assertNull(FontManager.loadSavedTypeface(app));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theCoverChoiceIsSaved() {
        SplashSettingActivity screen = Robolectric.buildActivity(SplashSettingActivity.class).setup().get();
        screen.findViewById(R.id.option_four).performClick();
        screen.findViewById(R.id.option_one).performClick();
        assertEquals("intro_book_cover", PrefHelper.getStringPref(app, "intro_type", ""));
        assertEquals("ad_type_banner", PrefHelper.getStringPref(app, "ad_type", ""));
        // The cover time is stored as a string and read back as a number, 1500 here.
        assertEquals(1500, PrefHelper.getIntPrefFromString(app, "cover_presentation_time", "0"));
    }

    @Test
    public void theAdTypeIsSavedAndInterstitialsBringTheFullScreenCover() {
        AdTypeSelectActivity screen = Robolectric.buildActivity(AdTypeSelectActivity.class).setup().get();
        screen.findViewById(R.id.relativeLayout1).performClick();
        assertEquals("ad_type_banner", PrefHelper.getStringPref(app, "ad_type", ""));
        assertTrue(screen.isFinishing());

        Robolectric.buildActivity(AdTypeSelectActivity.class).setup().get().findViewById(R.id.relativeLayout2).performClick();
        // The stored value has a trailing space, and the equality check needs it exactly.
        assertEquals("ad_type_interstitial ", PrefHelper.getStringPref(app, "ad_type", ""));
        assertEquals("intro_full_screen", PrefHelper.getStringPref(app, "intro_type", ""));
    }

    /**
     * Runs the export service's work directly on the test thread with a null intent. It then reads
     * the text of the notification it posted with id 601.
     */
    private CharSequence export() {
        NoteFileSaveService service = Robolectric.buildService(NoteFileSaveService.class).create().get();
        service.onHandleIntent(null);
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(601);
        return done.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void theExportServiceWritesTheNotesToDocumentsAndSaysSoOnlyWhenWritten() throws Exception {
        try (Realm realm = DatabaseHelper.getRealm(app)) {
            realm.executeTransaction(r -> {
                Note note = r.createObject(Note.class, 1);
                note.setDate(new Date());
                note.setTitle("Rain");
                note.setContent("A long walk");
            });
        }
        File documents = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        // With storage removed the export must report the message stored under
        // image_no_video_player and create no Documents folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getString(R.string.image_no_video_player), export());
        assertFalse(documents.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("Saved", export());
        File[] files = documents.listFiles();
        assertEquals(1, files.length);
        // Each note is written as its title, a " - " line, its content and a blank line.
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("\nRain\n - \nA long walk\n\n"));
    }
}
