/*
 * Hosts the diary's main screen: one activity that swaps fragments in the main container, drives
 * the background music, shows or hides ads according to premium state, and starts the writing,
 * shop, settings and backup screens. Startup in onCreate wires ads, billing, remote config,
 * alarms, broadcast and preference listeners, and window styling, then adds the moon-phase
 * fragment as the first back-stack entry. Because that root fragment sits on the back stack
 * itself, navigation checks compare the entry count with 1 rather than 0. Shared fields such as
 * suppressMusic, themeChanged and the ad and player objects are read and written across lifecycle
 * callbacks and fragment callbacks, so their order matters.
 */
package com.quaretec.lunadiary.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.ads.BannerAdManager;
import app.ads.MediumRectangleAdDialog;
import anim.FragmentAnimations;
import app.diary.AppUtils;
import app.diary.AudioPlayer;
import databinding.CoverTextBinding;
import app.ui.binding.FragmentHostBinding;
import app.ui.binding.ListHeaderBinding;
import app.ui.binding.SingleTextBinding;
import databinding.TitleTextBinding;
import launcher.ContainerLauncher;
import theme.OnThemeEventListener;
import lock.PasswordLock;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.prefs.RemoteConfigManager;
import app.emotion.ThemeConfig;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.analytics.AnalyticsFragment;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.quaretec.lunadiary.challenge.ChallengeFragment;
import com.quaretec.lunadiary.challenge.ChallengeHomeFragment;
import com.quaretec.lunadiary.challenge.CollectionFragment;
import com.quaretec.lunadiary.copingcard.fragment.CopingCardFragment;
import com.quaretec.lunadiary.history.fragment.DiaryFragment;
import com.quaretec.lunadiary.history.fragment.GallaryFragment;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;
import com.quaretec.lunadiary.history.fragment.NoteFragment;
import com.quaretec.lunadiary.mindtest.QuestionFragment;
import com.quaretec.lunadiary.mindtest.ResultFragment;
import com.quaretec.lunadiary.settings.activity.OnboardingActivity;
import com.quaretec.lunadiary.settings.activity.SettingsActivity;
import com.quaretec.lunadiary.settings.backup.GoogleBackUpRestActivity;
import com.quaretec.lunadiary.settings.inapp.BillingManager;
import com.quaretec.lunadiary.settings.inapp.PremiumShopActivity;
import com.quaretec.lunadiary.taro.FortuneTellingFragment;
import com.quaretec.lunadiary.theme.fragment.ThemeHomeFragment;
import com.quaretec.lunadiary.theme.fragment.ThemeShopFragment;
import com.quaretec.lunadiary.writing.WaveMoonFragment;
import com.quaretec.lunadiary.writing.WritingActivity;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the callback interfaces of its child fragments, billing and preferences, so fragments
 * ask this activity to navigate instead of committing transactions themselves.
 */
public class LunaActivity extends AppCompatActivity implements
        MoonPhaseFragment.PhaseActionListener,
        HistoryFragment.OnFragmentSelectListener,
        NoteFragment.Callbacks,
        AnalyticsFragment.OnAnalyticsListener,
        QuestionFragment.OnQuestionListener,
        ResultFragment.OnResultListener,
        ChallengeFragment.OnFragmentSelectListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnThemeEventListener,
        BillingManager.BillingListener,
        ThemeShopFragment.OnThemeShopEventListener,
        WaveMoonFragment.OnWaveMoonListener {

    /**
     * Inflated first in onCreate; the ad and cover methods reach headerFrame and footerFrame
     * through it, so they must not run before inflation.
     */
    private FragmentHostBinding binding;

    private BillingManager billingManager;

    /**
     * Stays null unless "enable_password" was true when onCreate ran, so every use is
     * null-checked.
     */
    private PasswordLock passwordManager;

    /**
     * Created lazily by onClose, stopped by onReload, and dropped by releaseInterstitialAd.
     */
    private AudioPlayer musicPlayer;
    private BannerAdManager bannerAd;
    private MediumRectangleAdDialog interstitialAd;

    private OnBackPressedCallback backCallback;
    /**
     * Set after a successful writing result or when onDaySelected gets a count of zero or more;
     * refreshMoonPhase reads it through isThemeChanged.
     */
    private boolean themeChanged = false;
    /**
     * While true, onStart and onStop leave the music alone; startWriting and setLocked set it, and
     * onResume clears it only on the path where no password is enabled.
     */
    private boolean suppressMusic = false;
    /**
     * Starts at 0, so the first root back press in handleDoubleBackExit never falls inside the
     * 3000 ms window.
     */
    private long lastBackPressTime;

    private ActivityResultLauncher<Intent> premiumShopLauncher;
    private ActivityResultLauncher<Intent> backupLauncher;
    private ActivityResultLauncher<Intent> diaryLauncher;
    private ActivityResultLauncher<Intent> dateWritingLauncher;
    private ActivityResultLauncher<Intent> quickWriteLauncher;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * hears in-process broadcasts.
     */
    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and intents without an action, so the switch never gets a null
            // string.
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case "com.quaretec.lunadiary.action_music_start":
                    onClose();
                    break;
                case "com.quaretec.lunadiary.action_music_stop":
                    onReload();
                    break;
            }
        }
    };

    /**
     * Order inside onCreate matters: the binding must exist before ads touch headerFrame, the
     * launchers must be registered before the activity starts, and the back callback is added
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FragmentHostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Routes system-bar insets to applyWindowInsets, which pads the root's bottom so content
        // clears the navigation bar when drawing edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), this::applyWindowInsets);

        // 광고, 결제 초기화
        updateAdState();
        billingManager = new BillingManager(this);
        // The listener is attached before connecting, so results from connectAndRestore can reach
        // onPurchaseResult.
        billingManager.setListener(this);
        billingManager.connectAndRestore();

        // The fetch runs asynchronously; onBackupTaskComplete copies the values into preferences
        // only when the task succeeded, and a failure leaves the stored values unchanged.
        RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
        remoteConfigManager.fetchConfig(task -> onBackupTaskComplete(remoteConfigManager, task));

        // Alarm
        if (PrefHelper.getBooleanPref(this, "alarm", true)) {
            // Worked case with default prefs: "alarm" reads true; if notifications are enabled,
            // alarms are scheduled; otherwise a first run ("is_first" true) goes to onboarding,
            // and a later run asks for POST_NOTIFICATIONS on API 33 and above when it is denied
            // (-1).
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                scheduleAlarms();
            } else if (PrefHelper.getBooleanPref(this, "is_first", true)) {
                // startOnboarding finishes this activity, but the rest of onCreate still runs, so
                // the receivers registered below are still released in onDestroy.
                startOnboarding();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == -1
                    && Build.VERSION.SDK_INT >= 33) {
                // The request code 218 is the one matched in onRequestPermissionsResult to
                // schedule alarms when the grant arrives.
                this.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 218);
            }
        } else if (PrefHelper.getBooleanPref(this, "is_first", true)) {
            // With alarms turned off, a first run still goes to onboarding without any permission
            // request.
            startOnboarding();
        }

        // 브로드캐스트 리시버 등록
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaretec.lunadiary.action_music_start");
        filter.addAction("com.quaretec.lunadiary.action_music_stop");
        // Both actions reach musicReceiver: the start action calls onClose, which plays music, and
        // the stop action calls onReload, which stops it.
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, filter);

        // 설정 변경 리스너
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // 테마 + 창 설정
        setupWindowAndTheme(savedInstanceState);

        // ActivityResultLauncher 등록
        registerActivityLaunchers();

        // 비밀번호
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            // Read only once here, so turning the password on later in settings creates no lock
            // object until the activity is re-created.
            passwordManager = new PasswordLock(this);
        }

        // 뒤로 가기 처리
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };
        // Bound to this activity's lifecycle, so back presses go to handleBackPress instead of the
        // default finish.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Releases the back callback, banner, billing connection, lock, music player, listeners and
     * cached typefaces before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (backCallback != null) {
            backCallback.remove();
        }
        releaseBannerAd();
        if (billingManager != null) {
            billingManager.disconnect();
        }
        if (passwordManager != null) {
            passwordManager.release();
        }
        releaseInterstitialAd();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(musicReceiver);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        FontManager.clearTypefaceCache();
        super.onDestroy();
    }

    /**
     * Starts music on each return to the foreground unless a writing screen or a lock suppressed
     * it; onStart runs before onResume, so a suppressMusic value set earlier is still in effect
     * here.
     */
    @Override
    protected void onStart() {
        if (!suppressMusic) {
            onClose();
        }
        super.onStart();
    }

    /**
     * Stops the music when the activity leaves view unless suppressMusic is set, which keeps it
     * playing across the writing screen.
     */
    @Override
    protected void onStop() {
        if (!suppressMusic) {
            onReload();
        }
        super.onStop();
    }

    // ========================================
    // 권한
    // ========================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only code 218 (the notification request from onCreate) is handled here; any other code
        // goes to the superclass.
        if (requestCode == 218) {
            // An empty result array, for example from a cancelled dialog, counts as not granted
            // and schedules nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scheduleAlarms();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // ========================================
    // Activity Result 핸들러
    // ========================================

    private void handleLockResult(ActivityResult result) {
        // A confirmed return from settings or backup skips the next password check, so the lock
        // screen is not shown again on return.
        if (result.getResultCode() == RESULT_OK && passwordManager != null) {
            passwordManager.skipNextCheck();
        }
    }

    /**
     * Same as handleLockResult, for the premium shop launcher.
     */
    private void handleShopResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && passwordManager != null) {
            passwordManager.skipNextCheck();
        }
    }

    /**
     * Non-OK results stop here, but the wrapper handlers below still refresh their screen after
     * this returns.
     */
    private void handleWritingResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) return;
        if (passwordManager != null) {
            passwordManager.skipNextCheck();
        }
        Intent data = result.getData();
        // The "is_new_moon_theme" extra only needs to be present; its value is never read, and
        // showThemeHome(1) opens the theme home.
        if (data != null && data.hasExtra("is_new_moon_theme")) {
            showThemeHome(1);
        }
        // Marks the moon scene for a level refresh in refreshMoonPhase.
        themeChanged = true;
    }

    /**
     * Result handler for dateWritingLauncher; refreshes the moon phase whatever the result code
     * was.
     */
    private void handleWritingMoonResult(ActivityResult result) {
        handleWritingResult(result);
        refreshMoonPhase();
    }

    /**
     * Result handler for diaryLauncher (a date picked in history); returns to the history list
     * after the shared handling.
     */
    private void handleWritingHistoryResult(ActivityResult result) {
        handleWritingResult(result);
        showHistory();
    }

    /**
     * Result handler for quickWriteLauncher; goes back to the challenge home after the shared
     * handling.
     */
    private void handleWritingChallengeResult(ActivityResult result) {
        handleWritingResult(result);
        showChallengeHome();
    }

    // ========================================
    // 광고
    // ========================================

    private void updateAdState() {
        // Premium users lose the banner; others get the banner plus one lazily created rectangle
        // ad dialog reused by exitOrShowAd.
        if (PrefHelper.hasPremium(this)) {
            hideBannerAd();
        } else {
            showBannerAd();
            if (interstitialAd == null) {
                interstitialAd = new MediumRectangleAdDialog(this);
            }
        }
    }

    /**
     * Creates and loads the banner only when none exists, so repeated calls do not stack banners
     * in headerFrame; it does not change the frame's visibility.
     */
    private void showBannerAd() {
        if (bannerAd == null) {
            bannerAd = new BannerAdManager("ca-app-pub-0000000000000000/0000000000");
            bannerAd.load(this, binding.headerFrame);
        }
    }

    /**
     * Hides the frame and destroys the banner, then nulls it so a later showBannerAd builds a
     * fresh one.
     */
    private void hideBannerAd() {
        binding.headerFrame.setVisibility(View.GONE);
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Uses headerFrame's visibility as the current ad state: it hides only a VISIBLE frame and
     * calls showBannerAd only when the frame is GONE.
     */
    private void updateAdVisibility() {
        if (PrefHelper.hasPremium(this)) {
            if (binding.headerFrame.getVisibility() == View.VISIBLE) {
                hideBannerAd();
            }
        } else {
            if (binding.headerFrame.getVisibility() == View.GONE) {
                showBannerAd();
            }
        }
    }

    /**
     * Destroys the banner without clearing the field; called only from onDestroy.
     */
    private void releaseBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Stops the music player, detaches its context and drops it, so the next onClose creates a new
     * AudioPlayer.
     */
    public void releaseInterstitialAd() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.clearContext();
            musicPlayer = null;
        }
    }

    /**
     * Non-premium root exit shows the rectangle ad dialog and does not call finish itself; premium
     * exit finishes straight away.
     */
    private void exitOrShowAd() {
        if (PrefHelper.hasPremium(this)) {
            finish();
        } else {
            if (interstitialAd == null) {
                interstitialAd = new MediumRectangleAdDialog(this);
            }
            interstitialAd.show(this);
        }
    }

    // ========================================
    // Window + 테마 설정
    // ========================================

    private void setupWindowAndTheme(Bundle savedInstanceState) {
        String theme = PrefHelper.getStringPref(this, "theme", "default");
        Window win = getWindow();

        // Clears translucent status so the status bar colour set below takes effect.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // On API 30 and above the window draws behind the system bars and applyWindowInsets
        // supplies the bottom padding; older versions paint the root with the theme colour
        // instead.
        if (Build.VERSION.SDK_INT >= 30) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setDecorFitsSystemWindows(false);
        } else {
            binding.getRoot().setBackgroundColor(ThemeConfig.themeColor(this, theme));
        }

        // Only the "flower" theme overrides the status bar colour.
        if ("flower".equals(theme)) {
            win.setStatusBarColor(ContextCompat.getColor(this, R.color.night_bg_color));
        }

        // MoonPhaseFragment setup
        if (savedInstanceState == null) {
            // Adds the moon-phase root with a back-stack entry, so the root counts as one entry;
            // after re-creation the fragment manager restores it, so it is not added twice.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment, MoonPhaseFragment.newInstance(), "fragment_phase_moon")
                    .addToBackStack("fragment_phase_moon")
                    .commitAllowingStateLoss();
        }

        // Cover text presentation
        final String introType = PrefHelper.getStringPref(this,
                "intro_type", "intro_full_screen");
        // True only when "intro_type" is "intro_book_cover"; the default "intro_full_screen"
        // leaves it false.
        final boolean isFullScreen = "intro_book_cover".equals(introType);
        // Worked case: not premium and "show_interstitial_ad" false gives showAd false, so with
        // the default intro the single-text cover on the theme colour is shown.
        final boolean showAd = PrefHelper.hasPremium(this)
                || PrefHelper.getBooleanPref(this, "show_interstitial_ad", false);

        // The cover is skipped only for a non-book intro when showAd is true; in that case
        // footerFrame is hidden and no timer starts.
        if (isFullScreen || !showAd) {
            binding.footerFrame.setVisibility(View.VISIBLE);

            final TextView subTitle;
            if (isFullScreen) {
                // The theme's style type chooses which cover layout is inflated into footerFrame.
                subTitle = inflateCoverView(ThemeConfig.getStyleType(theme));
            } else {
                SingleTextBinding singleBinding = SingleTextBinding.inflate(
                        getLayoutInflater(), binding.footerFrame, true);
                singleBinding.layout.setBackgroundColor(ThemeConfig.themeColor(this, theme));
                subTitle = singleBinding.textView;
            }
            styleCoverText(subTitle, theme);
            showCoverPresentation();
        } else {
            binding.footerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Style 0 gives the cover text, 1 the title text, and any other value the list header; each is
     * attached to footerFrame and its TextView returned for styling.
     */
    private TextView inflateCoverView(int styleType) {
        switch (styleType) {
            case 0:
                return CoverTextBinding.inflate(getLayoutInflater(), binding.footerFrame, true).textView;
            case 1:
                return TitleTextBinding.inflate(getLayoutInflater(), binding.footerFrame, true).textView;
            default:
                return ListHeaderBinding.inflate(getLayoutInflater(), binding.footerFrame, true).textView;
        }
    }

    /**
     * Each launcher pairs a screen with its result handler; registration happens in onCreate
     * because registering after the activity has started throws.
     */
    private void registerActivityLaunchers() {
        premiumShopLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleShopResult);
        backupLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleLockResult);
        diaryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleWritingHistoryResult);
        dateWritingLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleWritingMoonResult);
        quickWriteLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::handleWritingChallengeResult);
    }

    /**
     * Paints the root with the theme's accent colour before switching, so the background matches
     * the challenge screen.
     */
    private void showChallengeHome() {
        int color = ThemeConfig.getThemeAccentColor(this, PrefHelper.getStringPref(this, "theme", "default"));
        binding.getRoot().setBackgroundColor(color);

        // With only the root on the stack, a fresh fragment is pushed; above the root, an unknown
        // tag pops the top entry first so the challenge home replaces that screen instead of
        // stacking on it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            ChallengeHomeFragment challengeHomeFragment =
                    (ChallengeHomeFragment) getSupportFragmentManager().findFragmentByTag("ChallengeHomeFragment");
            // A found but hidden instance is re-pushed as is, keeping its state; a visible one
            // means nothing is done.
            if (challengeHomeFragment == null) {
                getSupportFragmentManager().popBackStack();
                addFragmentWithAnimation(ChallengeHomeFragment.newInstance(), "ChallengeHomeFragment", FragmentAnimations.DEFAULT);
            } else if (!challengeHomeFragment.isVisible()) {
                addFragmentWithAnimation(challengeHomeFragment, "ChallengeHomeFragment", FragmentAnimations.DEFAULT);
            }
        } else {
            addFragmentWithAnimation(ChallengeHomeFragment.newInstance(), "ChallengeHomeFragment", FragmentAnimations.DEFAULT);
        }
    }

    /**
     * The argument is passed to newInstance only when a new fragment is created; an existing
     * hidden fragment keeps its arguments and is swapped in without animations.
     */
    private void showThemeHome(int newPrefs) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            ThemeHomeFragment themeHomeFragment =
                    (ThemeHomeFragment) getSupportFragmentManager().findFragmentByTag("ThemeHomeFragment");
            if (themeHomeFragment == null) {
                addFragmentWithAnimation(ThemeHomeFragment.newInstance(newPrefs), "ThemeHomeFragment", FragmentAnimations.DEFAULT);
            } else if (!themeHomeFragment.isVisible()) {
                replaceFragment(themeHomeFragment, "ThemeHomeFragment");
            }
        } else {
            addFragmentWithAnimation(ThemeHomeFragment.newInstance(newPrefs), "ThemeHomeFragment", FragmentAnimations.DEFAULT);
        }
    }

    /**
     * Cancels the alarm through AlarmReceiver before scheduling it again; reached from onCreate
     * when notifications are on and from the permission result when granted.
     */
    private void scheduleAlarms() {
        AlarmReceiver.cancelAlarm(this);
        AlarmReceiver.scheduleAlarm(this);
    }

    // ========================================
    // Inset & Window 설정
    // ========================================

    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Takes the system-bar insets but applies only the bottom one as padding; top and sides
        // stay zero.
        Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        binding.getRoot().setPadding(0, 0, 0, navInsets.bottom);
        // Passes the insets on to the view's default handling so children still receive them.
        return ViewCompat.onApplyWindowInsets(view, insets);
    }

    /**
     * After the enter transition, the "only_moon" theme starts the wave only if the root fragment
     * is visible, then music starts via onClose.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if ("only_moon".equals(PrefHelper.getStringPref(this, "theme", "default"))) {
            MoonPhaseFragment moonPhaseFragment =
                    (MoonPhaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_phase_moon");
            if (moonPhaseFragment != null && moonPhaseFragment.isVisible()) {
                moonPhaseFragment.startWave();
            }
        }
        onClose();
    }

    /**
     * Pauses both ads and the lock before super.onPause.
     */
    @Override
    protected void onPause() {
        if (bannerAd != null) bannerAd.pause();
        if (interstitialAd != null) interstitialAd.pause();
        if (passwordManager != null) passwordManager.pause();
        super.onPause();
    }

    /**
     * When a password is enabled only the lock resumes; ad state and suppressMusic are handled on
     * the other branch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            if (passwordManager != null) passwordManager.resume(this);
        } else {
            // Clears the suppression set by startWriting or setLocked so later onStop and onStart
            // calls control music again.
            suppressMusic = false;
            if (PrefHelper.hasPremium(this)) {
                hideBannerAd();
                // Restores purchases only over a connected client; a disconnected client relies on
                // connectAndRestore from onCreate.
                if (billingManager != null && billingManager.isConnected()) {
                    billingManager.restorePurchases();
                }
            } else {
                if (bannerAd == null) {
                    showBannerAd();
                } else {
                    bannerAd.resume();
                }
                if (interstitialAd != null) interstitialAd.resume();
            }
        }
    }

    // ========================================
    // Fragment Navigation
    // ========================================

    private void startWriting(ActivityResultLauncher<Intent> launcher, Date selectedDate) {
        // Set before launching so this activity's onStop keeps the music playing while the writing
        // screen is open.
        suppressMusic = true;
        Intent intent = new Intent(this, WritingActivity.class);
        if (selectedDate != null) {
            intent.putExtra("date", selectedDate.getTime());
        }
        launcher.launch(intent);
        overridePendingTransition(R.anim.fade_in_slow, R.anim.exit_fade_out_slow);
    }

    /**
     * Skips all work once the activity is finishing or destroyed, since a writing result can
     * arrive during teardown.
     */
    private void showHistory() {
        if (isDestroyed() || isFinishing()) return;

        int selectColor = ThemeConfig.getThemeAccentColor(this,
                PrefHelper.getStringPref(this, "theme", "default"));
        binding.getRoot().setBackgroundColor(selectColor);

        // Same pattern as showChallengeHome: pop and push a new fragment when the tag is unknown,
        // re-push a hidden instance, and push new when only the root is on the stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            HistoryFragment historyFragment =
                    (HistoryFragment) getSupportFragmentManager().findFragmentByTag("fragment_history");
            if (historyFragment == null) {
                getSupportFragmentManager().popBackStack();
                addFragmentWithAnimation(HistoryFragment.newInstance(), "fragment_history", FragmentAnimations.DEFAULT);
            } else {
                if (!historyFragment.isVisible()) {
                    addFragmentWithAnimation(historyFragment, "fragment_history", FragmentAnimations.DEFAULT);
                }
                // Called for any found instance, visible or re-pushed, so it refreshes its content
                // either way.
                historyFragment.restoreState();
            }
        } else {
            addFragmentWithAnimation(HistoryFragment.newInstance(), "fragment_history", FragmentAnimations.DEFAULT);
        }
    }

    /**
     * Replaces without custom animations, unlike addFragmentWithAnimation.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        commitTransaction(createFragmentTransaction(fragment, tag));
    }

    /**
     * Despite "add", this replaces the main container's content and records a back-stack entry
     * named by the tag; anim must hold at least four ids: enter, exit, pop enter and pop exit.
     */
    private void addFragmentWithAnimation(Fragment fragment, String tag, int[] anim) {
        commitTransaction(getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(anim[0], anim[1], anim[2], anim[3])
                .replace(R.id.main_fragment, fragment, tag));
    }

    /**
     * A count of 2 means the pop returns to the root moon phase, so its levels are refreshed; an
     * IllegalStateException from the pop finishes the activity instead.
     */
    private void popBackStackAndRefresh(int stackCount) {
        try {
            getSupportFragmentManager().popBackStack();
            if (stackCount == 2) {
                refreshMoonPhase();
            }
        } catch (IllegalStateException e) {
            finish();
        }
    }

    /**
     * Removes the tagged fragment, then pops its entry; a failed pop sets the sticky state-loss
     * flag read by commitTransaction and is logged to Crashlytics.
     */
    private void popFragmentByTag(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                PrefHelper.setBooleanPref(this, "stateloss_commit_fragment", true);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Builds a back-stacked replace into the main container; the caller decides how to commit it.
     */
    private FragmentTransaction createFragmentTransaction(Fragment fragment, String tag) {
        return getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.main_fragment, fragment, tag);
    }

    /**
     * Commits nothing while finishing; once any commit has thrown, the stored flag makes every
     * later commit use commitAllowingStateLoss.
     */
    private void commitTransaction(FragmentTransaction fragmentTransaction) {
        try {
            if (!isFinishing()) {
                if (PrefHelper.getBooleanPref(this, "stateloss_commit_fragment", false)) {
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    fragmentTransaction.commit();
                }
            }
        } catch (IllegalStateException e) {
            // Stores the flag so the next transactions use state-loss commits, and reports the
            // exception to Crashlytics.
            PrefHelper.setBooleanPref(this, "stateloss_commit_fragment", true);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ========================================
    // Cover Text Animation
    // ========================================

    private void showCoverPresentation() {
        // "disable_click" stays true until the fade-out ends, blocking clicks while the cover
        // shows.
        PrefHelper.setBooleanPref(this, "disable_click", true);
        // The Handler binds to the calling thread's looper (the main thread here); the delay comes
        // from the "cover_presentation_time" string preference, 2000 ms by default.
        new Handler().postDelayed(this::startCoverFadeOut,
                PrefHelper.getIntPrefFromString(this,
                        "cover_presentation_time",
                        "2000"));
    }

    /**
     * At the end of the fade the footer is set to GONE and clicks are re-enabled, so a cut-short
     * animation would leave clicks blocked.
     */
    private void startCoverFadeOut() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.exit_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                binding.footerFrame.setVisibility(View.GONE);
                PrefHelper.setBooleanPref(LunaActivity.this, "disable_click", false);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        binding.footerFrame.startAnimation(animation);
    }

    // ========================================
    // Style + Settings
    // ========================================

    private void styleCoverText(TextView temp, String theme) {
        // Tolerates a null view, so a cover layout lacking a text view is skipped.
        if (temp == null) return;

        if (FontManager.isSupportedLanguage()) {
            Typeface typeface = FontManager.loadSavedTypeface(this);
            int currentSize = FontManager.getCurrentFontSize(this);
            // The cover text is 4 sp larger than the saved font size, for example 16 becomes 20
            // sp; this applies only for languages the font manager supports.
            int sub = currentSize + 4;
            temp.setTypeface(typeface);
            temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, sub);
        }

        // Book-cover intros use the book title colour; otherwise light themes get md_text and dark
        // themes night_bg_color.
        if ("intro_book_cover".equals(PrefHelper.getStringPref(this, "intro_type", "intro_full_screen"))) {
            temp.setTextColor(ContextCompat.getColor(this, R.color.book_title));
        } else {
            temp.setTextColor(ContextCompat.getColor(this, ThemeConfig.isLightTheme(theme)
                    ? R.color.md_text : R.color.night_bg_color));
        }

        // A custom sentence takes precedence over the flower theme text; with neither, the
        // layout's own text stays.
        if (PrefHelper.getBooleanPref(this, "custom_sentence", false)) {
            temp.setText(PrefHelper.getStringPref(this, "intro_sentence", getString(R.string.intro_sentence)));
        } else if ("flower".equals(theme)) {
            temp.setText(R.string.flower_intro_sentence);
        }
    }

    /**
     * Copies fetched remote values into preferences only on success.
     */
    private void onBackupTaskComplete(RemoteConfigManager manager, Task task) {
        if (task.isSuccessful()) {
            manager.saveConfigToPrefs(this);
        }
    }

    /**
     * Starts onboarding in initial-setting mode and finishes this activity, so back from
     * onboarding does not return here.
     */
    private void startOnboarding() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        intent.putExtra("extra_is_initial_setting", true);
        startActivity(intent);
        finish();
    }

    // ========================================
    // Back Press Handling
    // ========================================

    private void handleBackPress() {
        // Above one entry a normal pop happens; at the root entry the root rules in onRootBack
        // apply.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 1) {
            popBackStackAndRefresh(stackCount);
        } else {
            onRootBack();
        }
    }

    private void onRootBack() {
        // 달력 선택 화면이 열려있으면 달 단계 화면으로 돌아가기
        MoonPhaseFragment moonPhaseFragment =
                (MoonPhaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_phase_moon");
        // An open calendar in the root fragment consumes the back press by returning to the phase
        // content.
        if (moonPhaseFragment != null && moonPhaseFragment.isCalendarVisible()) {
            moonPhaseFragment.showPhaseContent(new OvershootInterpolator());
            return;
        }

        // Premium users need a double press to exit; others see the ad dialog.
        if (PrefHelper.hasPremium(this)) {
            handleDoubleBackExit();
        } else {
            exitOrShowAd();
        }
    }

    private void handleDoubleBackExit() {
        // Worked case: a press at 10000 ms with the last one at 0 shows the toast; a second press
        // at 12000 ms is before 13000, so the activity finishes.
        if (lastBackPressTime + 3000L > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(this, R.string.backpress_for_exit, Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, including the one that finishes.
        lastBackPressTime = System.currentTimeMillis();
    }

    // ========================================
    // Refresh Moon Phase
    // ========================================

    public void refreshMoonPhase() {
        // Does nothing if the root fragment is not present under its tag.
        MoonPhaseFragment moonPhaseFragment =
                (MoonPhaseFragment) getSupportFragmentManager().findFragmentByTag("fragment_phase_moon");
        if (moonPhaseFragment == null) return;

        // Each level preference defaults to 1 when unset.
        if (isThemeChanged()) {
            moonPhaseFragment.updateLevels(this,
                    PrefHelper.getIntPref(this, "level_star", 1),
                    PrefHelper.getIntPref(this, "level_hill", 1),
                    PrefHelper.getIntPref(this, "level_moon", 1));
        }

        // Music restarts here, then the levels are pushed again whether or not themeChanged was
        // set.
        onClose();
        moonPhaseFragment.updateLevels(this,
                PrefHelper.getIntPref(this, "level_star", 1),
                PrefHelper.getIntPref(this, "level_hill", 1),
                PrefHelper.getIntPref(this, "level_moon", 1));
    }

    // ========================================
    // Callbacks
    // ========================================

    @Override
    public void onListRequested() {
        showHistory();
    }

    @Override
    public void onCalendarRequested() {
        // The calendar request opens the coping card screen with its own animation set.
        addFragmentWithAnimation(CopingCardFragment.newInstance(), "CopingCardFragment", FragmentAnimations.COPING_CARD);
    }

    @Override
    public void onChallengeRequested() {
        showChallengeHome();
    }

    /**
     * With calendar true the whole activity finishes; otherwise only the top entry is popped.
     */
    @Override
    public void onThemeChanged(boolean calendar) {
        if (calendar) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onThemeRequested() {
        int color = ThemeConfig.getThemeAccentColor(this, PrefHelper.getStringPref(this, "theme", "default"));
        binding.getRoot().setBackgroundColor(color);
        // Writes "theme_version" only when the stored value differs, avoiding a preference write
        // on each visit.
        if (!PrefHelper.getStringPref(this, "theme_version", "0").equals("231013")) {
            PrefHelper.setStringPref(this, "theme_version", "231013");
        }
        showThemeHome(0);
    }

    @Override
    public void showFortuneTelling() {
        // Pushed without custom animations.
        replaceFragment(FortuneTellingFragment.newInstance(), "FortuneTellingFragment");
    }

    public void showAnalytics() {
        addFragmentWithAnimation(AnalyticsFragment.newInstance(), AnalyticsFragment.TAG, FragmentAnimations.DEFAULT);
        binding.getRoot().setBackgroundColor(ThemeConfig.getThemeAccentColor(this, PrefHelper.getStringPref(this, "theme", "default")));
    }

    /**
     * A date picked in history opens writing with that date as epoch milliseconds, and the result
     * returns to history.
     */
    @Override
    public void onDateSelected(Date date) {
        startWriting(diaryLauncher, date);
    }

    @Override
    public void onWritingRequested() {
        startWriting(dateWritingLauncher, null);
    }

    @Override
    public void onChallengeWritingRequested() {
        startWriting(quickWriteLauncher, null);
    }

    /**
     * Does nothing when only the root entry is on the stack.
     */
    @Override public void finishWriting() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) return;
        ContainerLauncher.launch(this);
    }

    /**
     * Logs the description to Crashlytics as a breadcrumb, not as a recorded exception.
     */
    @Override public void onError2(String description) {
        FirebaseCrashlytics.getInstance().log(description);
    }

    @Override
    public void onNoteTagResult(String uuid, int category) {
        addFragmentWithAnimation(ResultFragment.newInstance(uuid, category),
                ResultFragment.TAG, FragmentAnimations.DEFAULT);
    }

    @Override
    public void onEntryOpened(int entryId, int pageId, String uuid,
                              boolean searchMode, long searchedTime, boolean isFromSearch) {
        addFragmentWithAnimation(
                DiaryFragment.newInstance(entryId, pageId, uuid, searchMode, searchedTime, isFromSearch),
                "fragment_diary", FragmentAnimations.DEFAULT);
    }

    @Override
    public void openGallery(ArrayList arrayList, int function, int type) {
        commitTransaction(createFragmentTransaction(
                GallaryFragment.newInstance(arrayList, function, type), "DetailImageFragment"));
    }

    /**
     * Pops the current screen, then tells history which year to update; a failed pop is logged and
     * the history update still runs.
     */
    @Override
    public void onNoteRemoved(int year) {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // getHistoryFragment creates and pushes a new history fragment if none is found by its
        // tag.
        getHistoryFragment().notifySelectedDay(year);
    }

    @Override
    public void onTagSelected(String keyword) {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        getHistoryFragment().setSearchKeyword(keyword);
    }

    /**
     * Returns the existing history fragment or pushes a new one, and repaints the root with the
     * accent colour in both cases.
     */
    private HistoryFragment getHistoryFragment() {
        HistoryFragment fragment =
                (HistoryFragment) getSupportFragmentManager().findFragmentByTag("fragment_history");
        if (fragment == null) {
            fragment = HistoryFragment.newInstance();
            addFragmentWithAnimation(fragment, "fragment_history", FragmentAnimations.DEFAULT);
        }
        binding.getRoot().setBackgroundColor(
                ThemeConfig.getThemeAccentColor(this,
                        PrefHelper.getStringPref(this, "theme", "default")));
        return fragment;
    }

    // ========================================
    // Mind Test
    // ========================================

    @Override
    public void onTestFinished(String uuid, int category) {
        // The question screen is removed and popped first, so back from the result does not return
        // to the finished test.
        popFragmentByTag(QuestionFragment.TAG);
        // The result replaces the container without animations.
        replaceFragment(ResultFragment.newInstance(uuid, category), ResultFragment.TAG);
    }

    @Override
    public void onRetakeTest() {
        // Removes the result screen before a new attachment test is pushed.
        popFragmentByTag(ResultFragment.TAG);
        addFragmentWithAnimation(QuestionFragment.newInstance("attachment_test"),
                QuestionFragment.TAG, FragmentAnimations.DEFAULT);
    }

    @Override
    public void showAttachmentTest(View view, String name) {
        addFragmentWithAnimation(QuestionFragment.newInstance("attachment_test"),
                QuestionFragment.TAG, FragmentAnimations.DEFAULT);
    }

    /**
     * Intentionally empty for this host.
     */
    @Override
    public void showAd() {
    }

    // ========================================
    // SharedPreference Changes
    // ========================================

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the premium keys toggle the banner. Changes during a restore are ignored, and
        // onPurchaseResult re-syncs through updateAdVisibility.
        if ("premium".equals(key)
                || "premium_full".equals(key)
                || "luna_subscription_monthly".equals(key)
                || "luna_subscription_year".equals(key)) {
            if (billingManager != null && billingManager.isRestoring()) {
                return;
            }
            if (PrefHelper.hasPremium(this)) {
                hideBannerAd();
            } else {
                showBannerAd();
            }
        }
    }

    /**
     * The shop result goes to handleShopResult, which skips the next password check on success.
     */
    @Override
    public void onShopAction() {
        premiumShopLauncher.launch(new Intent(this, PremiumShopActivity.class));
    }

    @Override
    public void showCollection() {
        String theme = PrefHelper.getStringPref(this, "theme", "default");
        int selectColor = ThemeConfig.getThemeAccentColor(this, theme);
        binding.getRoot().setBackgroundColor(selectColor);

        // Same stack rules as showChallengeHome, except an unknown tag pushes the new collection
        // without popping the top entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            CollectionFragment collectionFragment =
                    (CollectionFragment) getSupportFragmentManager().findFragmentByTag(CollectionFragment.TAG);
            if (collectionFragment == null) {
                addFragmentWithAnimation(CollectionFragment.newInstance(), CollectionFragment.TAG, FragmentAnimations.DEFAULT);
            } else if (!collectionFragment.isVisible()) {
                addFragmentWithAnimation(collectionFragment, CollectionFragment.TAG, FragmentAnimations.DEFAULT);
            }
        } else {
            addFragmentWithAnimation(CollectionFragment.newInstance(), CollectionFragment.TAG, FragmentAnimations.DEFAULT);
        }
    }

    @Override
    public void onDaySelected(int count) {
        // Reset first, so a negative count leaves themeChanged false; zero or more sets it and
        // updates all widgets.
        themeChanged = false;
        if (count >= 0) {
            themeChanged = true;
            AppUtils.updateAllWidgets(this);
        }
    }

    /**
     * Package-visible accessor read by refreshMoonPhase.
     */
    boolean isThemeChanged() {
        return themeChanged;
    }

    @Override
    public void onBackRequested() {
        // Backup and settings share backupLauncher, so both return through handleLockResult.
        backupLauncher.launch(new Intent(this, GoogleBackUpRestActivity.class));
    }

    @Override
    public void onSettingsRequested() {
        // Writes "setting_version" only when it is not already "1".
        if (!PrefHelper.getStringPref(this, "setting_version", "0").equals("1")) {
            PrefHelper.setStringPref(this, "setting_version", "1");
        }
        backupLauncher.launch(new Intent(this, SettingsActivity.class));
    }

    /**
     * Intentionally empty for this host.
     */
    @Override
    public void setCoverVisible(boolean visible) {
    }

    @Override
    public void setLocked(boolean locked) {
        // The lock state drives music suppression for onStart and onStop.
        suppressMusic = locked;
    }

    // ========================================
    // Music Player
    // ========================================

    @Override
    public void onClose() {
        // Plays only while "play_bgm" is on (default true), creating the player on first use.
        if (PrefHelper.getBooleanPref(this, "play_bgm", true)) {
            if (musicPlayer == null) {
                musicPlayer = new AudioPlayer(this);
            }
            musicPlayer.play();
        }
    }

    @Override
    public void onReload() {
        // Stops but keeps the player, so the next onClose reuses it.
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    @Override
    public boolean isBusy() {
        // Toggles "play_bgm" and returns the new value: stored true gives false, the player stops,
        // and false is returned.
        boolean play = PrefHelper.getBooleanPref(this, "play_bgm", true);
        boolean newState = !play;
        // The new value is written before onClose runs, because onClose re-reads "play_bgm" and
        // would otherwise see the old false and not play.
        PrefHelper.setBooleanPref(this, "play_bgm", newState);

        if (!play) {
            onClose();
        } else if (musicPlayer != null) {
            musicPlayer.stop();
        }
        // The returned value is the stored state after the toggle.
        return newState;
    }

    @Override
    public void closeCurrentFragment() {
        // Pops one entry without the root checks of handleBackPress.
        getSupportFragmentManager().popBackStack();
    }

    // ========================================
    // Billing
    // ========================================

    @Override
    public void onProductsLoaded(List<ProductDetails> purchases) {
    }

    /**
     * Ignores the code and message and re-syncs the banner from stored premium state.
     */
    @Override
    public void onPurchaseResult(int responseCode, String debugMessage) {
        // runOnUiThread makes the view changes run on the main thread, whichever thread delivered
        // the billing result.
        runOnUiThread(this::updateAdVisibility);
    }
}
