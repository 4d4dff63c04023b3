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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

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
 * The writing screen in a host that does WritingActivity's part (WritingActivityTest has the
 * activity itself). The media copy and save run at once (Rx on the test thread); the 3-minute
 * draft timer runs on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingDiaryFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();

    public static class Host extends AppCompatActivity implements WritingDiaryFragment.WritingDiaryListener {
        long savedId = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_host2);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,
                    WritingDiaryFragment.newInstance(getIntent().getLongExtra("id", -1), -1)).commitNow();
        }

        @Override
        public void onNoteSaved(long noteId, boolean hasMedia) {
            savedId = noteId;
        }

        @Override
        public void showAd() {
        }

        @Override
        public void onNewMoonThemeConfirmed() {
        }

        @Override
        public void setExternalActivityOpen(boolean isOpen) {
        }
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the new-moon-theme notice has been seen (WritingActivityTest shows it)
        PrefHelper.setStringPref(app, "is_new_moon_theme", "emotion_anifat");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Host open(long id) {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class,
                new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("id", id)).setup();
        idle();
        return controller.get();
    }

    static void write(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_name)).setText(text);
    }

    static Note note(Realm realm, long id) {
        return realm.where(Note.class).equalTo("id", id).findFirst();
    }

    static void addNote(int id, Calendar day, String content) {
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
    public void aNewEntryIsSavedWithItsTags() {
        PrefHelper.setStringPref(app, "tag_list", "#sea//%//");
        Host host = open(-1);
        write(host, "A walk by the sea #sea #walk");

        host.findViewById(R.id.action_button3).performClick();

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("A walk by the sea #sea #walk", note(realm, host.savedId).getContent());
        }
        // merged into the kept list: a tag already there is not added twice
        assertEquals("#sea//%//#walk//%//", PrefHelper.getStringPref(app, "tag_list", ""));
    }

    @Test
    public void anEntryOpenedByIdIsLoadedAndUpdated() {
        addNote(5, Calendar.getInstance(), "Rain all day");
        Host host = open(5);
        EditText body = host.findViewById(R.id.input_name);
        assertEquals("Rain all day", body.getText().toString());

        body.setText("Rain all day, then sun");
        host.findViewById(R.id.action_button3).performClick();

        assertEquals(5, host.savedId);
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(1, realm.where(Note.class).count());
            assertEquals("Rain all day, then sun", note(realm, 5).getContent());
        }
    }

    @Test
    public void aDraftIsKeptOnPauseAndOfferedBackOnReturn() {
        ActivityController<Host> first = Robolectric.buildActivity(Host.class).setup();
        write(first.get(), "Half a thought");
        first.pause().stop().destroy();

        Host again = open(-1);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Half a thought", ((EditText) again.findViewById(R.id.input_name)).getText().toString());
    }

    @Test
    public void aDraftIsAlsoSavedEveryThreeMinutesAndTheEntryThenSavedIsThatNote() {
        Host host = open(-1);
        write(host, "Still writing");
        clock.advanceTimeBy(3, TimeUnit.MINUTES);

        long draftId = PrefHelper.getLongPref(app, "note_id", -1);
        assertTrue(PrefHelper.getBooleanPref(app, "autosaved", false));
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals("Still writing", note(realm, draftId).getContent());
        }
        host.findViewById(R.id.action_button3).performClick();
        assertEquals(draftId, host.savedId);
    }

    @Test
    public void anEmptyEntryIsNotSavedAndADraftOfAnotherEntryIsNotOffered() {
        PrefHelper.setLongPref(app, "note_id", 7);
        PrefHelper.setStringPref(app, "content", "another entry's draft");
        Host host = open(-1);
        assertNull(ShadowDialog.getLatestDialog());

        host.findViewById(R.id.action_button3).performClick();

        assertEquals(app.getString(R.string.memo_not_saved_message), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, host.savedId);
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(0, realm.where(Note.class).count());
        }
    }

    @Test
    public void aPickedVideoIsCopiedIntoTheAppsMediaFolder() throws Exception {
        File picked = File.createTempFile("clip", ".mp4");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        Host host = open(-1);
        write(host, "A short film");
        host.findViewById(R.id.video_button).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        host.findViewById(R.id.action_button3).performClick();

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            File copy = new File(note(realm, host.savedId).getVideoPaths().split("//%//")[0]);
            assertEquals(new File(app.getExternalFilesDir(null), "media"), copy.getParentFile());
            assertEquals(3, Files.readAllBytes(copy.toPath()).length);
        }
    }

    @Test
    public void ornamentsPickedInThePickerHangOnTheEntry() {
        Host host = open(-1);
        write(host, "Stars tonight");
        host.findViewById(R.id.image7_2).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView tabs = picker.findViewById(R.id.ornament_categories);
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        idle();
        RecyclerView emojis = picker.findViewById(R.id.ornament_emojis);
        emojis.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.left_image).performClick();
        picker.dismiss();
        idle();

        assertEquals(View.VISIBLE, host.findViewById(R.id.image_list).getVisibility());
        host.findViewById(R.id.action_button3).performClick();
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            assertEquals(List.of("emoji_weather_3"), note(realm, host.savedId).getOrnaments());
        }
        assertEquals(List.of("emoji_weather_3"), PrefHelper.getRecentEmojis(app));
    }
}
