/*
 * Robolectric tests of the launcher flow, the moon home screen, its menu sheet, back handling, the
 * lock screen, reminders and themes. Activities are loaded by class name through screen(). home()
 * marks the run as not first, builds LunaActivity and advances the main looper 3 s, so each test
 * starts from a settled home screen. Preferences written through PrefHelper are both the tests'
 * input and what they check afterwards. idle(seconds) advances the main looper's clock, which is
 * how the cover timer and posted work are made to run.
 */
package com.quaretec.lunadiary.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.TestPurchases;
import com.google.android.gms.ads.AdView;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

/**
 * The start and home jobs from the launcher on (screens reached by name).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Robolectric application is used for preferences, system services and the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves a name relative to com.quaretec.lunadiary, for example "home.LunaActivity". A class
     * that is missing, or that is not an Activity, fails the test instead of skipping it.
     */
    private static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName("com.quaretec.lunadiary." + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper clock forward and runs every task due within that span,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private FragmentActivity home() {
        // Setting is_first to false skips the first-run path, which the notification test below
        // relies on taking.
        PrefHelper.setBooleanPref(app, "is_first", false);
        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(screen("home.LunaActivity")).setup().get();
        idle(3);
        return home;
    }

    private static Fragment moon(FragmentActivity home) {
        // The moon screen is found by its fragment tag. It is null if that fragment is not
        // attached.
        return home.getSupportFragmentManager().findFragmentByTag("fragment_phase_moon");
    }

    private static void click(Fragment fragment, int id) {
        // Each click is followed by one second of looper time so that transactions and animations
        // it posts have run.
        fragment.requireView().findViewById(id).performClick();
        idle(1);
    }

    @Test
    public void theLauncherCountsTheRunAndGoesHomeAfterTheCoverOrTheAd() {
        // Starts from the manifest's launcher intent. The first run stores exec_count as the
        // string "1" and starts nothing until 2 s have passed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = Robolectric.buildActivity(screen("home.IntroActivity"), launch).setup().get();
        assertEquals("1", PrefHelper.getStringPref(app, "exec_count", "0"));
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        idle(2);
        assertEquals(screen("home.LunaActivity").getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // With the interstitial flag set, the flag is cleared and home starts within 1 s, the
        // intro finishing.
        PrefHelper.setBooleanPref(app, "show_interstitial_ad", true);
        intro = Robolectric.buildActivity(screen("home.IntroActivity"), launch).setup().get();
        idle(1);
        assertFalse(PrefHelper.getBooleanPref(app, "show_interstitial_ad", true));
        assertEquals(screen("home.LunaActivity").getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void leavingTheCoverBeforeItsTimeIsUpOpensNoHomeScreen() {
        ActivityController<? extends Activity> intro = Robolectric.buildActivity(screen("home.IntroActivity")).setup();
        // Destroying the cover before its 2 s are up, then letting the time pass, starts no
        // activity.
        intro.pause().stop().destroy();
        idle(2);
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
    }

    @Test
    public void aFirstRunWithoutNotificationsGoesToTheGuide() {
        // is_first is left unset, so this counts as a first run. With notifications off, home goes
        // to onboarding with extra_is_initial_setting and finishes.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Activity home = Robolectric.buildActivity(screen("home.LunaActivity")).setup().get();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals("com.quaretec.lunadiary.settings.activity.OnboardingActivity", guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("extra_is_initial_setting", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theMoonScreenShowsTheLevelsFromTheNotesAndOpensTheCoverMenu() {
        Realm.init(app);
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            realm.executeTransaction(r -> {
                // Stores notes 1 to 8, one on each of the eight days before today.
                for (int i = 1; i <= 8; i++) {
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DATE, -i);
                    r.createObject(Note.class, i).setDate(day.getTime());
                }
            });
        }
        Fragment moon = moon(home());
        View levelUp = moon.requireView().findViewById(R.id.levelUpView);
        assertEquals(View.VISIBLE, levelUp.getVisibility());
        click(moon, R.id.levelUpView);
        assertEquals(View.GONE, levelUp.getVisibility());
        // After the level-up view is tapped, level_star reads 2 and level_moon reads 3. 1 is only
        // the default when nothing is stored.
        assertEquals(2, PrefHelper.getIntPref(app, "level_star", 1));
        assertEquals(3, PrefHelper.getIntPref(app, "level_moon", 1));

        click(moon, R.id.menuButton);
        assertEquals(View.VISIBLE, moon.requireView().findViewById(R.id.contentLayout).getVisibility());
        click(moon, R.id.wavemoonLabel);
        // The wave moon screen is opened with an "id" argument of -1. Back then returns to the
        // moon screen, so its menu can open the history list.
        assertEquals(-1L, moon.getParentFragmentManager().findFragmentByTag("fragment_wave_moon").requireArguments().getLong("id"));
        moon.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        idle(1);
        click(moon, R.id.menuButton);
        click(moon, R.id.listLabel);
        assertNotNull(moon.getParentFragmentManager().findFragmentByTag("fragment_history"));
    }

    @Test
    public void theMenuSheetSavesItsSwitchesAndTheMusicFollowsPlayBgm() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Fragment moon = moon(home());
        MediaPlayer bgm = players.get(0);
        // players.get(0) is the background music, and it loops.
        assertTrue(bgm.isPlaying() && bgm.isLooping());

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.quaretec.lunadiary.action_music_stop"));
        assertFalse(bgm.isPlaying());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.quaretec.lunadiary.action_music_start"));
        // The start broadcast is checked on the last created player, so it holds whether it
        // restarts the old player or creates a new one.
        assertTrue(players.get(players.size() - 1).isPlaying());

        click(moon, R.id.settingsIcon);
        DialogFragment sheet = (DialogFragment) moon.getChildFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        sheet.requireDialog().findViewById(R.id.play_bgm_switch).performClick();
        assertFalse(PrefHelper.getBooleanPref(app, "play_bgm", true));
        // Switching play_bgm off both stores false and stops the latest player.
        assertFalse(players.get(players.size() - 1).isPlaying());
        sheet.requireDialog().findViewById(R.id.layer_animation_switch).performClick();
        assertFalse(PrefHelper.getBooleanPref(app, "layer_animation", true));
        // After layer_animation is turned off, the daily calendar switch is disabled.
        assertFalse(sheet.requireDialog().findViewById(R.id.daily_calendar_switch).isEnabled());
        sheet.requireDialog().findViewById(R.id.hide_title_switch).performClick();
        assertEquals(View.GONE, moon.requireView().findViewById(R.id.listLabel).getVisibility());
        sheet.requireDialog().findViewById(R.id.footer_button_2).performClick();
        // footer_button_2 starts the Google backup and restore activity.
        assertEquals("com.quaretec.lunadiary.settings.backup.GoogleBackUpRestActivity",
                shadowOf(moon.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAtTheRootOffersTheExitSheetOrForPremiumASecondPress() {
        FragmentActivity home = home();
        // A free user gets an AdView as the first child of header_frame. Back shows the exit
        // sheet, whose second item finishes home.
        assertTrue(((ViewGroup) home.findViewById(R.id.header_frame)).getChildAt(0) instanceof AdView);
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_item_second_text_view).performClick();
        assertTrue(home.isFinishing());

        // Once "upgrade" is paid, back shows no sheet. The first press leaves home open and the
        // second finishes it. The finally block clears purchases so later tests run as a free
        // user.
        TestPurchases.markPaid("upgrade");
        try {
            home = home();
            home.getOnBackPressedDispatcher().onBackPressed();
            assertFalse(home.isFinishing());
            home.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(home.isFinishing());
        } finally {
            TestPurchases.clear();
        }
    }

    @Test
    public void theLockAsksForTheCodeWhenTheAppComesBack() {
        PrefHelper.setBooleanPref(app, "enable_password", true);
        PrefHelper.setStringPref(app, "password", "2580");
        PrefHelper.setStringPref(app, "hint", "phone");
        PrefHelper.setBooleanPref(app, "is_first", false);
        // With the password enabled, home asks for the code through startActivityForResult. The
        // PasswordActivity is built from that same intent.
        ActivityController<? extends Activity> home = Robolectric.buildActivity(screen("home.LunaActivity")).setup();
        Intent ask = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        Activity lock = Robolectric.buildActivity(screen("lock.PasswordActivity"), ask).setup().get();
        // Three wrong codes come before the right one. Before the fourth, the hint text must
        // contain "phone". The right code returns RESULT_OK and finishes the lock.
        for (String code : new String[]{"1111", "2222", "3333", "2580"}) {
            if (code.equals("2580")) {
                assertTrue(((android.widget.TextView) lock.findViewById(R.id.textView2)).getText().toString().contains("phone"));
            }
            for (char digit : code.toCharArray()) press(lock, digit);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());

        // the code lets home resume without asking again; the next return asks, and cancelling closes home
        home.pause();
        // A RESULT_OK that arrives while home is paused lets this resume pass without a new
        // request. A later pause and resume asks again, and RESULT_CANCELED finishes home.
        shadowOf(home.get()).receiveResult(ask, Activity.RESULT_OK, null);
        home.resume();
        assertNull(shadowOf(home.get()).getNextStartedActivityForResult());
        home.pause().resume();
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void inSettingModeANewCodeIsAskedTwiceAndSaved() {
        // In setting mode, with no stored password, the new code "1469" typed twice is saved and
        // enables the password.
        Intent setting = new Intent().putExtra("setting", true);
        Activity lock = Robolectric.buildActivity(screen("lock.PasswordActivity"), setting).setup().get();
        for (char digit : "14691469".toCharArray()) press(lock, digit);
        assertEquals("1469", PrefHelper.getStringPref(app, "password", "0000"));
        assertTrue(PrefHelper.getBooleanPref(app, "enable_password", false));
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    private static void press(Activity lock, char digit) {
        // The array index is the digit, so '0' maps to button_10 and '5' - '0' = 5 maps to
        // button_5. A non-digit character falls outside 0 to 9 and throws.
        int[] keys = {R.id.button_10, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        lock.findViewById(keys[digit - '0']).performClick();
    }

    @Test
    public void homeSchedulesTheDailyReminderAndCopiesTheRemoteValues() {
        home();
        // Starting home schedules an alarm and stores 304 under mission_total_count in place of
        // the 0 default.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(304L, PrefHelper.getLongPref(app, "mission_total_count", 0));
    }

    // the rules and error paths these jobs rest on

    @Test
    public void aReturningUserSkipsTheCoverButAPremiumFullScreenIntroKeepsIt() {
        // For a returning user, the intro starts its next activity at once, and home's footer
        // shows intro_sentence.
        PrefHelper.setBooleanPref(app, "is_first", false);
        Activity intro = Robolectric.buildActivity(screen("home.IntroActivity")).setup().get();
        assertNotNull(shadowOf(intro).getNextStartedActivity());
        assertEquals(app.getString(R.string.intro_sentence), ((TextView) home().findViewById(R.id.footer_frame).findViewById(R.id.textView)).getText().toString());

        TestPurchases.markPaid("upgrade");
        try {
            home();
        } finally {
            TestPurchases.clear();
        }
        // After a home run while "upgrade" is paid, the intro starts nothing at once and shows
        // tv_selected_episode.
        intro = Robolectric.buildActivity(screen("home.IntroActivity")).setup().get();
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tv_selected_episode).getVisibility());
    }

    @Test
    public void aWrongOldCodeOrAMismatchedRepeatChangesNothingAndFiveMissesOfferTheBackup() {
        PrefHelper.setStringPref(app, "password", "2580");
        Activity lock = Robolectric.buildActivity(screen("lock.PasswordActivity"), new Intent().putExtra("setting", true)).setup().get();
        // Typed in setting mode with "2580" stored, the codes 1111, 2580, 1469 and 1470 leave the
        // password unchanged and the lock open.
        for (char digit : "1111258014691470".toCharArray()) press(lock, digit);
        assertEquals("2580", PrefHelper.getStringPref(app, "password", "0000"));
        assertFalse(lock.isFinishing());

        lock = Robolectric.buildActivity(screen("lock.PasswordActivity")).setup().get();
        // Outside setting mode, five wrong codes put up a Material snackbar, and the lock stays
        // open.
        for (char digit : "11112222333344445555".toCharArray()) press(lock, digit);
        idle(1);
        assertNotNull(lock.findViewById(com.google.android.material.R.id.snackbar_text));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void aLockedThemeFallsBackToTheDefaultWhileAFreeOneKeepsItsLayout() {
        // "rose" is replaced with "default" once home starts, while "only_moon" stays stored and
        // its layout shows waveView.
        PrefHelper.setStringPref(app, "theme", "rose");
        home();
        assertEquals("default", PrefHelper.getStringPref(app, "theme", null));

        PrefHelper.setStringPref(app, "theme", "only_moon");
        assertNotNull(moon(home()).requireView().findViewById(R.id.waveView));
        assertEquals("only_moon", PrefHelper.getStringPref(app, "theme", null));
    }

    @Test
    public void backClosesAnOpenCoverFirstAndNothingRunsThatIsSwitchedOff() {
        // With alarm and play_bgm off, home creates no media player and schedules no alarm.
        PrefHelper.setBooleanPref(app, "alarm", false);
        PrefHelper.setBooleanPref(app, "play_bgm", false);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FragmentActivity home = home();
        assertTrue(players.isEmpty());
        assertEquals(null, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        Fragment moon = moon(home);
        click(moon, R.id.menuButton);
        // Back with the cover menu open only hides contentLayout. No exit dialog is shown.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, moon.requireView().findViewById(R.id.contentLayout).getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
