/*
 * Covers SettingsActivity and the preference screens it hosts, reached by clicking preferences by
 * key. Each test builds a fresh activity through the controller field. screen() returns the
 * preference fragment in android.R.id.content after draining the looper. click() returns the
 * activity a preference started, or null when it changed the screen in place. Dialogs are read
 * through ShadowDialog's latest dialog. Tests that replace RxJava's io scheduler with trampoline
 * rely on resetSchedulers to undo it.
 */
package com.quaretec.lunadiary.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.settings.activity.FontSettingsActivity;
import com.quaretec.lunadiary.settings.activity.ListSettingActivity;
import com.quaretec.lunadiary.settings.activity.SettingsActivity;
import com.quaretec.lunadiary.settings.activity.SpecialThanksActivity;
import com.quaretec.lunadiary.settings.fragment.AlarmSettingsFragment;
import com.quaretec.lunadiary.settings.fragment.AppearanceFragment;
import com.quaretec.lunadiary.settings.fragment.LockSettingsFragment;
import com.quaretec.lunadiary.settings.fragment.SettingsFragment;
import com.quaretec.lunadiary.settings.fragment.TextSettingsFragment;
import com.quaretec.lunadiary.writing.WritingActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Lock screen class named as a string; the code test loads it with Class.forName.
     */
    private static final String LOCK_SCREEN = "com.quaretec.lunadiary.lock.PasswordActivity";
    /**
     * Built and set up per test instance; the lock test cycles it through restart, and the media
     * test replaces activity with a newer one.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private SettingsActivity activity = controller.get();

    @After
    public void resetSchedulers() {
        // Removes the io scheduler hook the export and media tests install, so it cannot leak into
        // other tests.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draining first makes any pending fragment transaction from a previous click take effect
     * before the fragment is looked up.
     */
    private PreferenceFragmentCompat screen() {
        idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Clicks the preference with key and returns the next activity started, or null if the click
     * started none.
     */
    private Intent click(String key) {
        screen().findPreference(key).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsOpensWithItsPreferencesAndLeadsToSpecialThanks() {
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals("Last upload:-", screen().findPreference("backup").getSummary().toString());
        PrefHelper.setStringPref(activity, "last_update", "2024.05.01");
        // The backup summary is read again after the preference changes and shows the stored
        // upload date, or "-" when there is none.
        assertEquals("Last upload:2024.05.01", screen().findPreference("backup").getSummary().toString());

        assertNull(screen().findPreference("privacy_option_form"));
        assertEquals("com.quaretec.lunadiary.settings.backup.GoogleBackUpRestActivity",
                click("backup").getComponent().getClassName());
        Intent thanks = click("special_thanks");
        assertEquals(SpecialThanksActivity.class.getName(), thanks.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(SpecialThanksActivity.class, thanks).setup().get()
                .findViewById(R.id.special_thanks_text));

        activity.onBackPressed();
        // Leaving with back must set RESULT_OK as the activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // With the moon theme set to "delux_blue", choosing the day theme must turn off night mode
        // and set the moon theme to "window".
        PrefHelper.setStringPref(activity, "moon_theme", "delux_blue");
        assertTrue(screen().findPreference("ui_theme").callChangeListener("ui_theme_day"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("window", PrefHelper.getStringPref(activity, "moon_theme", ""));
    }

    @Test
    public void theReminderSwitchSchedulesAndCancelsTheAlarmAtTheChosenTime() {
        click("alarm_settings");
        assertTrue(screen() instanceof AlarmSettingsFragment);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals("21:00", screen().findPreference("alarm_time").getSummary().toString());
        // The first click must leave no alarm scheduled and the second must schedule one.
        click("alarm");
        assertNull(alarms.getNextScheduledAlarm());
        click("alarm");
        // getNextScheduledAlarm removes the alarm it returns from the shadow's list, while
        // peekNextScheduledAlarm below leaves it there.
        assertNotNull(alarms.getNextScheduledAlarm());

        click("alarm_time");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The summary shows the hour without a leading zero, "7:30" rather than "07:30".
        assertEquals("7:30", screen().findPreference("alarm_time").getSummary().toString());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // every day from the next 7:30 on
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
        click("alarm");
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * The EditText is the first child of the first child of the dialog's custom frame, so this
     * depends on that nesting.
     */
    private static EditText dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getChildAt(0);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void lockSettingsOpenTheLockScreenToSetACodeAndKeepTheHint() {
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        click("lock_settings");
        assertTrue(screen() instanceof LockSettingsFragment);
        assertNull(screen().findPreference("finger_print"));
        // Takes the activity through pause, stop, restart, start and resume, so the next clicks
        // run on a restarted activity.
        controller.pause().stop().restart().start().resume();
        Intent set = click("password");
        assertEquals(LOCK_SCREEN, set.getComponent().getClassName());
        assertTrue(set.getBooleanExtra("setting", false));
        assertEquals(LOCK_SCREEN, click("enable_password").getComponent().getClassName());

        click("hint");
        dialogText().setText("the moon");
        confirm();
        assertEquals("the moon", PrefHelper.getStringPref(activity, "hint", ""));
    }

    /**
     * Taps one keypad button per digit: '0' maps to button_10 and any other digit to button_ plus
     * the digit, so "1204" taps button_1, button_2, button_10 and button_4.
     */
    private static void type(Activity lock, String code) {
        for (char digit : code.toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier(digit == '0' ? "button_10" : "button_" + digit,
                    "id", lock.getPackageName())).performClick();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theCodeSetFromTheSettingsIsWhatTheLockThenAsksFor() throws Exception {
        Class<? extends Activity> lockScreen;
        try {
            lockScreen = (Class<? extends Activity>) Class.forName(LOCK_SCREEN);
        } catch (ClassNotFoundException e) {
            // A missing lock screen class fails the test instead of being reported as an error.
            throw new AssertionError(e);
        }
        click("lock_settings");
        Activity setting = Robolectric.buildActivity(lockScreen, click("password")).setup().get();
        // The code is typed twice on the setting screen and the resulting dialog is confirmed
        // before the stored code is checked.
        type(setting, "1234");
        type(setting, "1234");
        confirm();
        assertTrue(setting.isFinishing());
        assertEquals("1234", PrefHelper.getStringPref(activity, "password", ""));
        assertTrue(PrefHelper.getBooleanPref(activity, "enable_password", false));

        Activity ask = Robolectric.buildActivity(lockScreen).setup().get();
        // A wrong code must leave the lock screen open; only the stored code finishes it with
        // RESULT_OK.
        type(ask, "0000");
        assertFalse(ask.isFinishing());
        type(ask, "1234");
        assertTrue(ask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
    }

    @Test
    public void appearanceOpensInPlaceSavesTheTitleTheShownCoverSentenceAndTheListStyle() {
        // Appearance starts no activity: click() gives null and the hosted fragment becomes
        // AppearanceFragment.
        assertTrue(click("appearance") == null && screen() instanceof AppearanceFragment);

        click("diary_title");
        dialogText().setText("Moon notes");
        confirm();
        assertEquals("Moon notes", PrefHelper.getStringPref(activity, "diary_title", ""));
        click("intro_sentence");
        dialogText().setText("Moon on the cover");
        confirm();
        click("custom_sentence");
        // A newly started home screen must show the saved cover sentence in its footer once
        // custom_sentence has been chosen.
        assertEquals("Moon on the cover", ((TextView) Luna.start().findViewById(R.id.footer_frame).findViewById(R.id.textView)).getText().toString());

        Intent list = click("list_item_type");
        assertEquals(ListSettingActivity.class.getName(), list.getComponent().getClassName());
        ListSettingActivity style = Robolectric.buildActivity(ListSettingActivity.class, list).setup().get();
        // Before any tap the list style is stored as flat.
        assertEquals("list_item_type_flat", PrefHelper.getStringPref(style, "list_item_type", ""));
        RecyclerView types = style.findViewById(R.id.list_type_recycler_view);
        types.getChildAt(0).findViewById(R.id.type_name).performClick();
        idle();
        assertEquals("list_item_type_card", PrefHelper.getStringPref(style, "list_item_type", ""));
        assertTrue(((RecyclerView) style.findViewById(R.id.note_list_recycler_view)).getChildAt(0) instanceof CardView);
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById(R.id.check_icon).getVisibility());
        // Only the picked style shows its check icon; the fourth row's is gone.
        assertEquals(View.GONE, types.getChildAt(3).findViewById(R.id.check_icon).getVisibility());
    }

    @Test
    public void textSettingsLeadToTheFontScreenAndSetTheWritingLineSpacing() {
        click("text_settings");
        assertTrue(screen() instanceof TextSettingsFragment);
        assertEquals(FontSettingsActivity.class.getName(), click("font").getComponent().getClassName());
        ((ListPreference) screen().findPreference("line_spacing")).setValue("2.0");
        // The line spacing is saved as the string "2.0" and a writing screen built afterwards uses
        // a multiplier of 2.
        assertEquals(2.0f, ((EditText) Robolectric.buildActivity(WritingActivity.class).setup().get().findViewById(R.id.input_name)).getLineSpacingMultiplier(), 0);
    }

    @Test
    public void exportWritesTheNotesToTheChosenFileAndReportsSuccessOnlyWhenWritten() throws Exception {
        // The trampoline scheduler runs io work on the calling thread, so the export has finished
        // by the next idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try (Realm realm = DatabaseHelper.getRealm(activity)) {
            realm.executeTransaction(r -> {
                Note note = r.createObject(Note.class, 1);
                note.setDate(new Date());
                note.setTitle("Rain");
                note.setContent("A long walk");
            });
        }
        Uri document = Uri.parse("content://documents/notes.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes to this document go to the in-memory stream, so the exported text can be read
        // back.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, written);
        screen().findPreference("save_txt_file").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        // Delivers the create-document result as if the user had picked the registered document.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        assertTrue(written.toString("UTF-8").contains("\nRain\n - \nA long walk\n\n"));
        assertEquals("Text export : Saved", ShadowToast.getTextOfLatestToast());

        screen().findPreference("save_txt_file").performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // No stream is registered for this document, and the export must then show the failure
        // toast.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/notes.txt")));
        idle();
        assertEquals("Couldn't export the notes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheMediaAsksFirstThenRemovesTheFolder() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        File media = new File(activity.getExternalFilesDir(null), "media");
        media.mkdirs();
        // A 1536-byte file, which the summary must show as 1.5 KB.
        Files.write(new File(media, "photo.jpg").toPath(), new byte[1536]);
        // The activity is rebuilt after the file is written, so the summary is computed with the
        // file present.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Media files: 1.5 KB", screen().findPreference("delete_media_file").getSummary().toString());

        click("delete_media_file");
        assertTrue(media.exists());
        // Nothing is deleted on the first click; the folder goes only after the dialog is
        // confirmed, and the summary then shows 0 MB.
        confirm();
        assertFalse(media.exists());
        assertEquals("Media files: 0 MB", screen().findPreference("delete_media_file").getSummary().toString());
    }
}
