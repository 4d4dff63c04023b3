package com.quaretec.lunadiary.writing;

import static com.quaretec.lunadiary.writing.WritingDiaryFragmentTest.addNote;
import static com.quaretec.lunadiary.writing.WritingDiaryFragmentTest.idle;
import static com.quaretec.lunadiary.writing.WritingDiaryFragmentTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

/**
 * WritingActivity with an intent, as LunaActivity.startWriting opens it, and the summary it shows
 * after a new entry. WritingActivity and WaveMoonFragment are named by string: until
 * settings.inapp.PremiumShopActivity and settings.backup.AutoBackUpService/GoogleDriveRestManager
 * compile they stay out of the build (README), and these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        PrefHelper.setStringPref(app, "is_new_moon_theme", "emotion_anifat");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static Class<?> writing(String name) {
        try {
            return Class.forName("com.quaretec.lunadiary.writing." + name);
        } catch (ClassNotFoundException e) {
            assumeNoException(e);
            return null;
        }
    }

    private FragmentActivity open(Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(
                writing("WritingActivity").asSubclass(FragmentActivity.class), intent).setup().get();
        idle();
        return activity;
    }

    private FragmentActivity open() {
        return open(new Intent().setClassName(app, "com.quaretec.lunadiary.writing.WritingActivity"));
    }

    @Test
    public void aSavedNewEntryReturnsItsIdToHome() {
        FragmentActivity activity = open();
        write(activity, "A walk by the sea");

        activity.findViewById(R.id.action_button3).performClick();

        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            Note saved = realm.where(Note.class).findFirst();
            assertEquals(saved.getId(), shadowOf(activity).getResultIntent().getLongExtra("id", -1));
        }
    }

    @Test
    public void aSavedEditSaysSoAndReturnsToTheNote() {
        addNote(5, Calendar.getInstance(), "Rain all day");
        FragmentActivity activity = open(new Intent().setClassName(app, "com.quaretec.lunadiary.writing.WritingActivity")
                .putExtra("id", 5L));

        activity.findViewById(R.id.action_button3).performClick();

        assertEquals(5L, shadowOf(activity).getResultIntent().getLongExtra("id", -1));
        assertEquals(app.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSummaryShowsTheMonthsDaysAndStartsTheBackupForSubscribers() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DATE, 1);
        addNote(1, day, "first");
        addNote(2, day, "same day");
        day.set(Calendar.DATE, 2);
        addNote(3, day, "second day");
        day.add(Calendar.MONTH, -1);
        addNote(4, day, "last month");
        PrefHelper.setBooleanPref(app, "auto_save", true);
        PrefHelper.setBooleanPref(app, "luna_subscription_monthly", true);
        GoogleSignIn.store(app).edit().putString(GoogleSignIn.EXTRA_EMAIL, "moon@example.com").commit();
        FragmentActivity activity = open();
        Fragment summary = (Fragment) writing("WaveMoonFragment")
                .getMethod("newInstance", long.class, boolean.class).invoke(null, 3L, false);

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, summary, "fragment_wave_moon").commitNow();

        assertEquals("2", ((TextView) activity.findViewById(R.id.stat_text2)).getText().toString());
        Intent backup = shadowOf(app).getNextStartedService();
        assertEquals("com.quaretec.lunadiary.settings.backup.AutoBackUpService", backup.getComponent().getClassName());
        assertEquals(3L, backup.getLongExtra("id", -1));
        // the first entry of the day starts the writing streak
        assertEquals("w", PrefHelper.getStringPref(app, "writing_day_count", ""));
    }

    @Test
    public void theNewMoonThemeNoticeComesFirstAndItsButtonReturnsToHome() {
        PrefHelper.setStringPref(app, "is_new_moon_theme", "emotion_moon");
        FragmentActivity activity = open();

        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.value_text).performClick();

        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_new_moon_theme", false));
        assertTrue(activity.isFinishing());
    }
}
