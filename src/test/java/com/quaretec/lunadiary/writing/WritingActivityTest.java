/*
 * Runs WritingActivity under Robolectric and checks its outcomes where they land: notes in the
 * default Realm, PrefHelper values, the result intent, toasts, dialogs, started services and the
 * fragment left in the main container. Each test opens the activity with open(id), where -1 asks
 * for a new entry, then edits the fields and calls save. save clicks action_button3 and reads the
 * id back from the result intent. setUp must install the Rx scheduler handlers before any activity
 * is built, and it presets is_new_moon_theme so the notice stays hidden, which the no-dialog check
 * in the empty-entry test relies on. tearDown removes the handlers and the purchase marks.
 */
package com.quaretec.lunadiary.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.settings.backup.AutoBackUpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import io.realm.Realm;

/**
 * WritingActivity opened with an intent, as LunaActivity.startWriting opens it. The media copy and
 * the save run at once (Rx on the test thread), the 3-minute draft timer on a test clock. A new
 * entry reaches the summary through the save; the summary test puts it in place for a chosen note.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Time on a TestScheduler moves only when advanceTimeBy is called, so the draft timer never
     * fires unless a test advances it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Trampoline runs io work at once on the calling thread, so the save and the media copy
        // have finished when performClick returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Every request for the computation scheduler gets the test clock, which is where the
        // 3-minute timer runs.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the new-moon-theme notice has been seen (theNewMoonThemeNotice... shows it)
        PrefHelper.setStringPref(app, "is_new_moon_theme", "emotion_anifat");
    }

    @After
    public void tearDown() {
        // Without reset, the handlers stay installed for later tests in the same JVM.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        TestPurchases.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The id extra is a
     * long, and idling afterwards runs work posted during setup.
     */
    private WritingActivity open(long id) {
        ActivityController<WritingActivity> controller = Robolectric.buildActivity(WritingActivity.class,
                new Intent(app, WritingActivity.class).putExtra("id", id)).setup();
        idle();
        return controller.get();
    }

    /**
     * input_name holds the entry text, as the content assertions show; the title goes in
     * input_email.
     */
    private static void write(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_name)).setText(text);
    }

    /**
     * The result is read straight after the click without idling, relying on the trampoline
     * schedulers. No result intent, or one without an id extra, gives -1, which is how an unsaved
     * entry shows up.
     */
    private static long save(WritingActivity activity) {
        activity.findViewById(R.id.action_button3).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        return result == null ? -1 : result.getLongExtra("id", -1);
    }

    private static Note note(Realm realm, long id) {
        return realm.where(Note.class).equalTo("id", id).findFirst();
    }

    /**
     * createObject with an id that already exists fails because the id is the primary key, so each
     * test uses distinct ids. try-with-resources closes this Realm instance.
     */
    private static void addNote(int id, Calendar day, String content) {
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            realm.executeTransaction(r -> {
                Note note = r.createObject(Note.class, id);
                note.setDate(day.getTime());
                note.setContent(content);
                note.setTitle("");
            });
        }
    }

    @Test
    public void aNewEntryIsSavedWithItsTagsAndItsIdGoesBackToHome() {
        // Kept tags form one string, each tag followed by //%//. This entry carries #sea, already
        // listed, and #walk, so "#sea//%//" becomes "#sea//%//#walk//%//".
        PrefHelper.setStringPref(app, "tag_list", "#sea//%//");
        WritingActivity activity = open(-1);
        write(activity, "A walk by the sea #sea #walk");

        long id = save(activity);
        idle();
        // A new entry stays open after saving and shows WaveMoonFragment, unlike an entry opened
        // by id, which finishes.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof WaveMoonFragment);

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("A walk by the sea #sea #walk", note(realm, id).getContent());
        }
        // merged into the kept list: a tag already there is not added twice
        assertEquals("#sea//%//#walk//%//", PrefHelper.getStringPref(app, "tag_list", ""));
    }

    @Test
    public void anEntryOpenedByIdIsLoadedUpdatedAndClosed() {
        addNote(5, Calendar.getInstance(), "Rain all day");
        WritingActivity activity = open(5);
        EditText body = activity.findViewById(R.id.input_name);
        assertEquals("Rain all day", body.getText().toString());

        body.setText("Rain all day, then sun");
        ((EditText) activity.findViewById(R.id.input_email)).setText("Sun");

        assertEquals(5, save(activity));
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            // One note in total shows the save updated note 5 in place instead of adding a second.
            assertEquals(1, realm.where(Note.class).count());
            assertEquals("Rain all day, then sun", note(realm, 5).getContent());
            assertEquals("Sun", note(realm, 5).getTitle());
        }
        assertEquals(app.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDraftIsKeptOnPauseAndOfferedBackOnReturn() {
        // Built without an intent, so there is no id extra. The draft is written somewhere along
        // pause, stop and destroy, and the next new entry offers it in a dialog.
        ActivityController<WritingActivity> first = Robolectric.buildActivity(WritingActivity.class).setup();
        write(first.get(), "Half a thought");
        first.pause().stop().destroy();

        WritingActivity again = open(-1);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Half a thought", ((EditText) again.findViewById(R.id.input_name)).getText().toString());
    }

    @Test
    public void aDraftIsAlsoSavedEveryThreeMinutesAndTheEntryThenSavedIsThatNote() {
        WritingActivity activity = open(-1);
        write(activity, "Still writing");
        // Runs every task due within the three minutes synchronously on the test thread, so the
        // draft save has happened before the reads below.
        clock.advanceTimeBy(3, TimeUnit.MINUTES);

        // The draft was stored as a real note whose id is kept in note_id, and save must then
        // return that id instead of creating another note.
        long draftId = PrefHelper.getLongPref(app, "note_id", -1);
        assertTrue(PrefHelper.getBooleanPref(app, "autosaved", false));
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("Still writing", note(realm, draftId).getContent());
        }
        assertEquals(draftId, save(activity));
    }

    @Test
    public void theSummaryShowsTheMonthsDaysAndStartsTheBackupForSubscribers() {
        // Notes 1 and 2 share day 1, note 3 is on day 2, and note 4 is on day 2 of the previous
        // month. The expected 2 at stat_text2 counts this month's days with entries: days 1 and 2,
        // the shared day once, with note 4 left out.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DATE, 1);
        addNote(1, day, "first");
        addNote(2, day, "same day");
        day.set(Calendar.DATE, 2);
        addNote(3, day, "second day");
        day.add(Calendar.MONTH, -1);
        addNote(4, day, "last month");
        PrefHelper.setBooleanPref(app, "auto_save", true);
        // Together with auto_save above and the sign-in email below, this is set before the
        // activity opens, and the backup start is then checked.
        TestPurchases.markPaid("luna_subscription_monthly");
        Luna.start();
        GoogleSignIn.store(app).edit().putString(GoogleSignIn.EXTRA_EMAIL, "moon@example.com").commit();
        WritingActivity activity = open(-1);

        // commitNow runs the replace synchronously, so the fragment's views exist for the
        // findViewById that follows. newInstance gets note id 3, which the backup intent carries.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, WaveMoonFragment.newInstance(3, false), "fragment_wave_moon").commitNow();

        assertEquals("2", ((TextView) activity.findViewById(R.id.stat_text2)).getText().toString());
        // Gives null if no service was started, and the next line would then throw.
        Intent backup = shadowOf(app).getNextStartedService();
        assertEquals(AutoBackUpService.class.getName(), backup.getComponent().getClassName());
        assertEquals(3L, backup.getLongExtra("id", -1));
        // the first entry of the day starts the writing streak
        assertEquals("w", PrefHelper.getStringPref(app, "writing_day_count", ""));
    }

    @Test
    public void anEmptyEntryIsNotSavedAndADraftOfAnotherEntryIsNotOffered() {
        // A draft saved for note 7 exists, but this opening is for a new entry, so no draft dialog
        // may appear.
        PrefHelper.setLongPref(app, "note_id", 7);
        PrefHelper.setStringPref(app, "content", "another entry's draft");
        WritingActivity activity = open(-1);
        assertNull(ShadowDialog.getLatestDialog());

        // With no text, the save returns -1: no note is written and the not-saved toast shows.
        assertEquals(-1, save(activity));
        assertEquals(app.getString(R.string.memo_not_saved_message), ShadowToast.getTextOfLatestToast());
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(0, realm.where(Note.class).count());
        }
    }

    @Test
    public void aPickedVideoIsCopiedIntoTheAppsMediaFolder() throws Exception {
        File picked = File.createTempFile("clip", ".mp4");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        WritingActivity activity = open(-1);
        write(activity, "A short film");
        activity.findViewById(R.id.video_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult matches the picker intent to its pending request, so the activity gets
        // RESULT_OK with the file's Uri for that request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        long id = save(activity);

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            // Video paths are one string split on //%//. The first entry is the copy placed in the
            // media folder under the app's external files, and its 3 bytes match those written
            // above.
            File copy = new File(note(realm, id).getVideoPaths().split("//%//")[0]);
            assertEquals(new File(app.getExternalFilesDir(null), "media"), copy.getParentFile());
            assertEquals(3, Files.readAllBytes(copy.toPath()).length);
        }
    }

    @Test
    public void savingAnEntryAgainKeepsItsOwnAudioAndItsEarlierVideos() throws Exception {
        // Only stored and read back as a string; no file at this path is created or read.
        String audio = "/storage/emulated/0/Android/data/com.quaretec.lunadiary/files/media/a.m4a";
        addNote(6, Calendar.getInstance(), "Rain");
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            realm.executeTransaction(r -> {
                note(r, 6).setAudioPath(audio);
                note(r, 6).setVideoPaths("/old/v.mp4");
            });
        }
        File picked = File.createTempFile("clip", ".mp4");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        WritingActivity activity = open(6);
        activity.findViewById(R.id.video_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(6, save(activity));
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(audio, note(realm, 6).getAudioPath());
            // The old video stays first after a new one is picked and saved, and the audio path
            // survives unchanged.
            assertEquals("/old/v.mp4", note(realm, 6).getVideoPaths().split("//%//")[0]);
        }
    }

    @Test
    public void ornamentsPickedInThePickerHangOnTheEntry() {
        WritingActivity activity = open(-1);
        write(activity, "Stars tonight");
        activity.findViewById(R.id.image7_2).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView tabs = picker.findViewById(R.id.ornament_categories);
        // There is no wait loop here, so the picker's lists must already be laid out or the view
        // holder is null. Category 1 is tapped first, then emoji 2 in the list it shows.
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        idle();
        RecyclerView emojis = picker.findViewById(R.id.ornament_emojis);
        emojis.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.left_image).performClick();
        picker.dismiss();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_list).getVisibility());
        long id = save(activity);
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(List.of("emoji_weather_3"), note(realm, id).getOrnaments());
        }
        // The picked ornament is stored on the note and also recorded among the recent emojis.
        assertEquals(List.of("emoji_weather_3"), PrefHelper.getRecentEmojis(app));
    }

    @Test
    public void theNewMoonThemeNoticeComesFirstAndItsButtonReturnsToHome() {
        // Unlike the value setUp writes, emotion_moon here makes the notice appear first when the
        // activity opens.
        PrefHelper.setStringPref(app, "is_new_moon_theme", "emotion_moon");
        WritingActivity activity = open(-1);

        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.value_text).performClick();

        // Clicking value_text in the notice sets is_new_moon_theme true in the result and finishes
        // the activity.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_new_moon_theme", false));
        assertTrue(activity.isFinishing());
    }
}
