/*
 * Shared main screen for the diary: it swaps fragments in one container in answer to callbacks
 * from its child fragments. It shows banner or quit ads unless a premium flag is set, plays
 * optional background music, and asks for a password or biometric unlock when the user returns.
 * Every fragment change funnels through commitTransaction, which remembers a failed commit in a
 * stored flag and switches later commits to the other commit call. Remote config is fetched at
 * create time, cached into shared preferences and compared with the installed version code to
 * offer an update dialog. Subclasses supply the layout and the back handling.
 */
package com.quaretec.lunadiary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.settings.ListSettingActivity;
import com.quaretec.lunadiary.appwidget.MoonWidget;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.quaretec.lunadiary.fragment.DetailImageFragment;
import com.quaretec.lunadiary.fragment.DiaryFragment;
import com.quaretec.lunadiary.fragment.HistoryFragment;
import com.quaretec.lunadiary.fragment.HomeFragment;
import com.quaretec.lunadiary.fragment.MoonPhaseFragment;
import com.quaretec.lunadiary.fragment.NoteFragment;
import com.quaretec.lunadiary.fragment.QuestionFragment;
import com.quaretec.lunadiary.fragment.ResultFragment;
import com.quaretec.lunadiary.fragment.WaveMoonFragment;
import com.quaretec.lunadiary.fragment.WritingDiaryFragment;
import com.quaretec.lunadiary.model.MoonUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;

import util.AdManager;
import util.AppPreferences;
import util.BgmPlayer;
import util.BillingHelper;
import util.FontHelper;

public abstract class BaseMainActivity extends AppCompatActivity implements MoonPhaseFragment.MoonPhaseCallbacks,
        HistoryFragment.HistoryCallbacks, WritingDiaryFragment.WritingDiaryCallbacks, WaveMoonFragment.WaveMoonCallbacks,
        NoteFragment.NoteCallbacks, HomeFragment.OnHomeEventListener,
        QuestionFragment.OnFragmentInteractionListener, ResultFragment.OnResultListener {
    /**
     * Request code for both the fingerprint and the password screen, so onActivityResult treats
     * their results the same way.
     */
    private static final int ACTIVITY_FINGERPRINT_LOCK = 555;

    /**
     * Request code for NoteModificationActivity; its result reaches the final branch of
     * onActivityResult, where RESULT_OK skips the next lock check.
     */
    public static int writeRequestCode = 625;

    @BindView(2131362314)
    FrameLayout mBottomMarginView;
    @BindView(2131361883)
    RelativeLayout mMainFrame;

    private AdManager adManager;

    AdView adView;

    /**
     * Both flags start true, so the first onResume after launch prompts when a password is
     * enabled. onActivityResult clears them, and onWidgetAppIdsChanged clears wasPaused, to skip a
     * single prompt. onResume's else branch then restores lockCheckRequired, and onPause sets
     * wasPaused again.
     */
    private boolean lockCheckRequired = true;
    private boolean wasPaused = true;

    private BgmPlayer bgmPlayer;
    /**
     * Started in onCreate and ended in onDestroy.
     */
    private BillingHelper sessionManager;

    // Remote config
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Copies each listed remote value into the default SharedPreferences under the same key.
     * commit() writes synchronously and returns whether it succeeded, a result initRemoteConfig
     * ignores.
     */
    private boolean cacheRemoteConfig() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("mediation_banner", remoteConfig.i("mediation_banner"));
        editor.putString("mediation_dialog_quit_190811", remoteConfig.i("mediation_dialog_quit_190811"));
        editor.putString("init_ad", remoteConfig.i("init_ad"));
        editor.putString("video_ad", remoteConfig.i("video_ad"));
        editor.putString("config_mediation_intro_ad", remoteConfig.i("config_mediation_intro_ad"));
        editor.putString("promote_app_name", remoteConfig.i("promote_app_name"));
        editor.putString("promote_package_name", remoteConfig.i("promote_package_name"));
        editor.putBoolean("preload_ad", remoteConfig.e("preload_ad"));
        editor.putBoolean("ad_prediction_inter_theme", remoteConfig.e("ad_prediction_inter_theme"));
        editor.putBoolean("pause_adx_banner", remoteConfig.e("pause_adx_banner"));
        editor.putBoolean("pause_adx_dialog", remoteConfig.e("pause_adx_dialog"));
        editor.putBoolean("refresh_ad_on_dismiss", remoteConfig.e("refresh_ad_on_dismiss"));
        editor.putBoolean("daily_notification", remoteConfig.e("daily_notification"));
        editor.putBoolean("config_level_max", remoteConfig.e("config_level_max"));
        editor.putBoolean("config_shooting_star", remoteConfig.e("config_shooting_star"));
        return editor.commit();
    }

    private void hideBannerContainer() {
        mBottomMarginView.setVisibility(View.GONE);
    }

    /**
     * Shows the container and adds a fresh AdView sized by getAdSize; onCreate is its only caller,
     * and releaseAds destroys the view. A NullPointerException from loading is recorded to
     * Crashlytics instead of crashing the screen.
     */
    private void showBannerAd() {
        mBottomMarginView.setVisibility(View.VISIBLE);
        adView = new AdView(this);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        mBottomMarginView.addView(adView);
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.a().recordException(e);
        }
    }

    /**
     * Layout set by onCreate; it must contain the views bound to mBottomMarginView and mMainFrame.
     */
    abstract int getLayoutResId();

    abstract void handleBackPress();

    private boolean isBannerAdType() {
        // An unset "ad_type" counts as banner, so only a stored value other than "ad_type_banner"
        // hides the banner.
        return "ad_type_banner".equals(AppPreferences.getString(this, "ad_type", "ad_type_banner"));
    }

    private void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A device with no app handling market: links gets a toast instead of an
        // ActivityNotFoundException.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(BaseMainActivity.this, R.string.no_market_app_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built once by showUpdateDialog and reused afterwards; dismissed in onDestroy if still
     * showing.
     */
    private AlertDialog alertDialog;

    /**
     * The dialog text is fixed when first built, so a later call with a different versionInfo
     * shows the original text again.
     */
    private void showUpdateDialog(String versionInfo) {
        if (null == alertDialog) {
            alertDialog = new AlertDialog.Builder(this)
                    .u(getString(R.string.app_update))
                    .h(getString(R.string.current_version)
                            + getAppVersionName(getApplicationContext())
                            + getString(R.string.newest_version)
                            + versionInfo)
                    .q(getString(R.string.update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the store listing and also finishes the activity; the review
                            // handler below opens the same listing but keeps the activity, and the
                            // postpone handler does nothing.
                            openMarketPage(getPackageName());
                            finish();
                        }
                    })
                    .m(getString(R.string.review), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openMarketPage(getPackageName());
                        }
                    })
                    .k(getString(R.string.postpone), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .a();
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_review);
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Skipped while finishing, and a BadTokenException from a window that has gone is printed
        // rather than thrown.
        if (!isFinishing()) {
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException badTokenException) {
                badTokenException.printStackTrace();
            }
        }
    }

    private void removeFragment(String tag) {
        // Does nothing when no fragment carries the tag; a failed W0() after the removal sets the
        // same flag commitTransaction uses and is recorded.
        Fragment fragment = T().findFragmentByTag(tag);
        if (fragment != null) {
            T().m().r(fragment).k();
            try {
                T().W0();
            } catch (IllegalStateException stateException) {
                AppPreferences.putBoolean(this, "stateloss_commit_fragment", true);
                FirebaseCrashlytics.a().recordException(stateException);
            }
        }
    }

    /**
     * Passed in order to setCustomAnimations as enter, exit, pop-enter and pop-exit, so fragments
     * slide up when they appear and fade out when they leave, whether pushed or popped.
     */
    private final int[] fragmentAnimations = {
            R.anim.slide_up,
            R.anim.fade_out,
            R.anim.slide_up,
            R.anim.fade_out
    };

    /**
     * Loads the bundled XML defaults, applies the settings, then runs d() with a completion
     * listener. IllegalStateException, NullPointerException and NoClassDefFoundError are
     * swallowed, so onCreate carries on without remote config.
     */
    private void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.f();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .d(3600)
                    .c();
            remoteConfig.r(R.xml.remote_config_defaults);
            remoteConfig.q(configSettings);
            remoteConfig.d()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {

                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.q()) {
                                cacheRemoteConfig();

                                // Example: installed version code 40 and remote "version" 41 opens
                                // the dialog with "version_name", a newline and "version_detail";
                                // an equal or lower remote value shows nothing.
                                if (getVersionCode(BaseMainActivity.this) < remoteConfig.h("version")) {
                                    showUpdateDialog(remoteConfig.i("version_name")
                                            + "\n" + remoteConfig.i("version_detail"));
                                }
                            }
                        }
                    });
        } catch (IllegalStateException | NullPointerException | NoClassDefFoundError e) {
        }
    }

    private void showHistoryFragment() {
        // The background is set from the stored theme (default "default") before any fragment
        // change.
        mMainFrame.setBackgroundColor(MoonUtil.getBackgroundColor(this, AppPreferences.getString(this, "theme", "default")));

        // When T().n0() is above 1, a found history fragment is re-shown only if its x0() is
        // false, and a missing one gets W0() before a new instance is shown; otherwise a new
        // instance is always created.
        if (T().n0() > 1) {
            HistoryFragment historyFragment = (HistoryFragment) T().findFragmentByTag("fragment_history");
            if (historyFragment == null) {
                T().W0();
                replaceFragmentWithAnim(HistoryFragment.newInstance(), "fragment_history", fragmentAnimations);
            } else if (!historyFragment.x0()) {
                replaceFragmentWithAnim(historyFragment, "fragment_history", fragmentAnimations);
            }
        } else {
            replaceFragmentWithAnim(HistoryFragment.newInstance(), "fragment_history", fragmentAnimations);
        }
    }

    private void replaceFragment(Fragment fragment, String tag) {
        commitTransaction(buildReplaceTransaction(fragment, tag));
    }

    /**
     * Each call adds the transaction to the back stack under the same tag it gives the fragment.
     */
    private void replaceFragmentWithAnim(Fragment fragment, String tag, int[] anim) {
        commitTransaction(T().m()
                .addToBackStack(tag)
                .setCustomAnimations(anim[0], anim[1], anim[2], anim[3])
                .t(2131362315, fragment, tag));
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE explicitly to MoonWidget with the ids of every placed
     * instance; with none placed the extra is an empty array.
     */
    private void sendWidgetUpdate() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        Intent intent = new Intent(this, MoonWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, MoonWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    /**
     * Set by onWidgetAppIdsChanged and read by subclasses through isWidgetUpdated.
     */
    private boolean widgetUpdated = false;

    /**
     * Receives the current count from onKeyDown, which calls it only when that count is above 1.
     */
    abstract void popBackStackTo(int backStackCount);

    private void addFragmentWithAnim(Fragment fragment, String tag, final int[] anim) {
        FragmentTransaction transaction = buildAddTransaction(fragment, tag);
        transaction.setCustomAnimations(anim[0], anim[1], anim[2], anim[3]);
        commitTransaction(transaction);
    }

    private FragmentTransaction buildAddTransaction(Fragment fragment, String tag) {
        return T().m().addToBackStack(tag).c(2131362315, fragment, tag);
    }

    private FragmentTransaction buildReplaceTransaction(Fragment fragment, String tag) {
        return T().m().addToBackStack(tag).t(2131362315, fragment, tag);
    }

    /**
     * Nothing is committed once the activity is finishing. The stored "stateloss_commit_fragment"
     * flag picks k() over j(). After one IllegalStateException the flag is saved as true, and
     * nothing in this class clears it, so later commits take the k() branch, even in later
     * launches.
     */
    private void commitTransaction(FragmentTransaction transaction) {
        try {
            if (!isFinishing()) {
                if (AppPreferences.getBoolean(this, "stateloss_commit_fragment", false)) {
                    transaction.k();
                } else {
                    transaction.j();
                }
            }
        } catch (IllegalStateException stateException) {
            AppPreferences.putBoolean(this, "stateloss_commit_fragment", true);
            FirebaseCrashlytics.a().recordException(stateException);
        }
    }

    /**
     * Both are null-checked: adManager exists only for non-premium users, and adView only after
     * showBannerAd.
     */
    private void releaseAds() {
        if (null != adManager) {
            adManager.destroy();
        }
        if (null != adView) {
            adView.destroy();
        }
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp for the adaptive banner: 1080 px at density 2.75 gives 392.7, truncated to
        // 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private HistoryFragment getHistoryFragment() {
        // Reuses the tagged fragment if present, else makes and shows a new one; an existing one
        // is shown again only when x0() is false. The fragment is returned at once so the caller
        // can call into it.
        HistoryFragment historyFragment = (HistoryFragment) T().findFragmentByTag("fragment_history");
        if (historyFragment == null) {
            historyFragment = HistoryFragment.newInstance();
            replaceFragmentWithAnim(historyFragment, "fragment_history", fragmentAnimations);
        } else if (!historyFragment.x0()) {
            replaceFragmentWithAnim(historyFragment, "fragment_history", fragmentAnimations);
        }
        mMainFrame.setBackgroundColor(MoonUtil.getBackgroundColor(this, AppPreferences.getString(this,
                "theme", "default")));
        return historyFragment;
    }

    @Override
    public void showHistoryPage(int month) {
        try {
            // A W0() failure is only recorded, so the month is still shown.
            T().W0();
        } catch (IllegalStateException isEx) {
            FirebaseCrashlytics.a().recordException(isEx);
        }
        HistoryFragment historyFragment = getHistoryFragment();
        historyFragment.showMonth(month);
    }

    @Override
    public void showHomeOrWaveMoon() {
        // Home gets the themed background; the wave-moon branch leaves the background as it was.
        if (FontHelper.isHomeEnabled()) {
            replaceFragmentWithAnim(HomeFragment.newInstance(), HomeFragment.TAG, fragmentAnimations);
            mMainFrame.setBackgroundColor(MoonUtil.getBackgroundColor(this, AppPreferences.getString(this,
                    "theme", "default")));
        } else {
            replaceFragmentWithAnim(WaveMoonFragment.newInstance(-1L, false), "fragment_wave_moon", fragmentAnimations);
        }
    }

    /**
     * Throws a RuntimeException if the app's own package cannot be found.
     */
    public String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    boolean isWidgetUpdated() {
        return widgetUpdated;
    }

    boolean isPremium() {
        // Either stored premium flag is enough.
        return AppPreferences.getBoolean(this, "premium", false)
                || AppPreferences.getBoolean(this, "premium_full", false);
    }

    void finishWithAds() {
        // Without an AdManager (premium users) the activity finishes at once; otherwise this
        // method does not call finish itself and leaves that to showQuitAd.
        if (adManager != null) {
            adManager.showQuitAd(this);
        } else {
            finish();
        }
    }

    @Override
    public void showNote(String fileName) {
        try {
            T().W0();
        } catch (IllegalStateException isEx) {
            FirebaseCrashlytics.a().recordException(isEx);
        }
        HistoryFragment historyFragment = getHistoryFragment();
        historyFragment.openNote(fileName);
    }

    @Override
    public void showDiary(int year, int month, String selectedDate,
                          boolean wave, long modifyIdx, boolean isNotification) {
        replaceFragmentWithAnim(DiaryFragment.newInstance(year, month, selectedDate,
                wave, modifyIdx, isNotification), "fragment_diary", fragmentAnimations);
    }

    @Override
    public void refreshMoonPhaseTheme() {
        // Unlike the other W0() calls, a failure here is only printed, not recorded.
        try {
            T().W0();
        } catch (IllegalStateException isEx) {
            isEx.printStackTrace();
        }
        MoonPhaseFragment fragment = (MoonPhaseFragment) T().findFragmentByTag("fragment_phase_moon");
        // The theme is applied only when the phase fragment exists and both h0() and n0() hold;
        // the theme key is reread so the latest stored choice is used.
        if (fragment != null && fragment.h0() && fragment.n0()) {
            String lastTheme = AppPreferences.getString(this, "theme", "default");
            MoonUtil lastMoonUtil = new MoonUtil(lastTheme);
            fragment.applyTheme(lastMoonUtil);
            mMainFrame.setBackgroundColor(MoonUtil.getPhaseBackgroundColor(this, lastTheme));
        }
    }

    @Override
    public void onWriteClicked() {
        // The result comes back under writeRequestCode and reaches the last branch of
        // onActivityResult.
        startActivityForResult(new Intent(this, NoteModificationActivity.class), writeRequestCode);
        overridePendingTransition(R.anim.slide_up_to_top, R.anim.stay);
    }

    @Override
    public void onRetry() {
        // Removes the result fragment, then restarts the "attachment_test" question flow.
        removeFragment(ResultFragment.TAG);
        replaceFragmentWithAnim(QuestionFragment.newInstance("attachment_test"), QuestionFragment.TAG, fragmentAnimations);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        String pref = AppPreferences.getString(this, "theme", "default");
        MoonPhaseFragment moonPhaseFragment = (MoonPhaseFragment) T().findFragmentByTag("fragment_phase_moon");
        if (null != moonPhaseFragment) {
            // Music starts here only when the phase fragment exists and its x0() holds; the
            // "only_moon" theme also switches it to the moon-only view.
            if (moonPhaseFragment.x0()) {
                if ("only_moon".equals(pref)) {
                    moonPhaseFragment.showOnlyMoon();
                }
                startBgmIfEnabled();
            }
        }
    }

    @Override
    public void showDetailImage(ArrayList<String> imageUris, int currentPosition, int position) {
        DetailImageFragment detailImageFragment = DetailImageFragment.newInstance(imageUris, currentPosition, position);
        if (null != detailImageFragment) {
            commitTransaction(buildReplaceTransaction(detailImageFragment, "DetailImageFragment"));
        }
    }

    @Override
    public void onTestFinished(String userName, int result) {
        // The question fragment is removed before the result replaces it, and unlike
        // onShowRequested the result is shown without custom animations.
        removeFragment(QuestionFragment.TAG);
        replaceFragment(ResultFragment.newInstance(userName, result), ResultFragment.TAG);
    }

    @Override
    public void showWaveMoonAfterWrite(long id, boolean isModification) {
        FragmentManager fm = T();
        FragmentTransaction transaction = fm.m();
        // The write fragment is removed first; if W0() then throws, the wave-moon fragment is not
        // added and the error is dropped unrecorded.
        Fragment write = fm.findFragmentByTag("fragment_write");
        transaction.r(write);
        commitTransaction(transaction);
        try {
            T().W0();
            addFragmentWithAnim(WaveMoonFragment.newInstance(id, isModification), "fragment_wave_moon", fragmentAnimations);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onShowRequested(String userName, int result) {
        replaceFragmentWithAnim(ResultFragment.newInstance(userName, result), ResultFragment.TAG, fragmentAnimations);
    }

    @Override
    public void startBgmIfEnabled() {
        if (AppPreferences.getBoolean(this, "play_bgm", false)) {
            // The player is made once and reused; releaseBgmPlayer drops it so the next start
            // makes a new one.
            if (null == bgmPlayer) {
                bgmPlayer = new BgmPlayer(this);
            }
            bgmPlayer.play();
        }
    }

    @Override
    public void pauseBgm() {
        if (null != bgmPlayer) {
            bgmPlayer.pause();
        }
    }

    public void releaseBgmPlayer() {
        if (null != bgmPlayer) {
            bgmPlayer.pause();
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    @Override
    public void onWidgetAppIdsChanged(int widgetId) {
        wasPaused = false;
        widgetUpdated = false;
        // Clearing wasPaused makes the next onResume skip the lock prompt once. A negative id
        // sends no broadcast and leaves widgetUpdated false; 0 or more broadcasts an update and
        // sets it true.
        if (widgetId >= 0) {
            sendWidgetUpdate();
            widgetUpdated = true;
        }
    }

    @Override
    public void onMoonCardRequested() {
        try {
            // Any IllegalStateException escaping here is dropped without being recorded.
            addFragmentWithAnim(WaveMoonFragment.newInstance(-1L, false), "fragment_wave_moon", fragmentAnimations);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void showHomeFragment() {
        replaceFragmentWithAnim(HomeFragment.newInstance(), HomeFragment.TAG, fragmentAnimations);
        mMainFrame.setBackgroundColor(MoonUtil.getBackgroundColor(BaseMainActivity.this, AppPreferences.getString(BaseMainActivity.this, "theme", "default")));
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
    }

    @Override
    public void onPremiumChanged(boolean premium) {
    }

    @Override
    public void openListSettings() {
        // An empty or missing "list_item_type" sends the user to ListSettingActivity first under
        // request 925; onActivityResult then shows the history whatever the result code.
        String value = AppPreferences.getString(this, "list_item_type", "");
        if (null == value || value.isEmpty()) {
            Intent intent = new Intent(this, ListSettingActivity.class);
            startActivityForResult(intent, 925);
        } else {
            showHistoryFragment();
        }
    }

    @Override
    public boolean toggleBgm() {
        // Flips and stores the setting and returns the new value; turning it off only pauses,
        // keeping the player for a later start.
        boolean bgmEnabled = !AppPreferences.getBoolean(this, "play_bgm", false);
        AppPreferences.putBoolean(this, "play_bgm", bgmEnabled);
        if (bgmEnabled) {
            startBgmIfEnabled();
        } else {
            if (null != bgmPlayer) {
                bgmPlayer.pause();
            }
        }
        return bgmEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, so the flags set here decide whether it prompts. A successful
        // unlock clears both flags so the coming onResume skips the prompt once; any other result
        // finishes the activity.
        if (ACTIVITY_FINGERPRINT_LOCK == requestCode) {
            if (resultCode == RESULT_OK) {
                lockCheckRequired = false;
                wasPaused = false;
            } else {
                lockCheckRequired = true;
                wasPaused = false;
                finish();
            }
        } else if (925 == requestCode) {
            showHistoryFragment();
        } else if (resultCode == RESULT_OK) {
            lockCheckRequired = false;
            wasPaused = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        initRemoteConfig();

        // Premium users get no banner and no AdManager, which also makes finishWithAds finish
        // directly.
        if (isPremium()) {
            hideBannerContainer();
        } else {
            if (isBannerAdType()) {
                showBannerAd();
            } else {
                hideBannerContainer();
            }
            adManager = new AdManager(this);
        }

        if (LunaDiary.needsFitsSystemWindows(this)) {
            mMainFrame.setFitsSystemWindows(true);
        }

        // The "alarm" setting falls back to the "daily_notification" value, and to true if that is
        // also unset.
        if (AppPreferences.getBoolean(this, "alarm",
                AppPreferences.getBoolean(this, "daily_notification", true))) {
            AlarmReceiver.init(this);
            AlarmReceiver.schedule(this);
        }

        sessionManager = new BillingHelper(this);
        sessionManager.startConnection();
    }

    @Override
    protected void onDestroy() {
        // A still-showing update dialog is dismissed before teardown so its window is not leaked.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        releaseAds();
        if (null != sessionManager) {
            sessionManager.endConnection();
        }
        releaseBgmPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key, a count above 1 goes to the subclass's popBackStackTo and anything
            // else to handleBackPress; super is skipped and false is returned in both cases.
            int count = T().n0();
            if (count > 1) {
                popBackStackTo(count);
            } else {
                handleBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen left the foreground, arming the lock check for the next onResume.
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be set to prompt, and only when "enable_password" is on. The fingerprint
        // screen needs API 23 or later plus "finger_print"; otherwise the password screen is used,
        // both under the same request code and without a transition. Example: an unlock succeeds,
        // onActivityResult clears both flags, this takes the else branch and restores
        // lockCheckRequired, the next onPause sets wasPaused, and the following onResume prompts
        // again.
        if (lockCheckRequired && wasPaused) {
            if (AppPreferences.getBoolean(this, "enable_password", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppPreferences.getBoolean(this, "finger_print", false)) {
                    startActivityForResult(new Intent(this, FingerprintLockActivity.class), ACTIVITY_FINGERPRINT_LOCK);
                } else {
                    startActivityForResult(new Intent(this, PasswordActivity.class), ACTIVITY_FINGERPRINT_LOCK);
                }
                overridePendingTransition(0, 0);
            }
        } else {
            lockCheckRequired = true;
            wasPaused = false;
        }
    }

    @Override
    protected void onStart() {
        // Music starts before super.onStart and pauses before super.onStop, so it plays only while
        // the activity is started.
        startBgmIfEnabled();
        super.onStart();
    }

    @Override
    protected void onStop() {
        pauseBgm();
        super.onStop();
    }

    public int getVersionCode(Context context) {
        // Returns 1 if the lookup fails, so any remote "version" above 1 would then offer the
        // update.
        int versionCode = 1;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameEx) {

        }
        return versionCode;
    }

    @Override
    public void onTestRequested(View testView, String testUrl) {
        // testView and testUrl are ignored; the same "attachment_test" question flow always
        // starts.
        replaceFragmentWithAnim(QuestionFragment.newInstance("attachment_test"), QuestionFragment.TAG, fragmentAnimations);
    }
}
