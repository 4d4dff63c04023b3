/*
 * Runs the diary's main screen: one content frame whose fragments (moon phase, history, writing,
 * wave moon) are swapped through the support fragment manager, with a banner ad strip below them.
 * Startup reads the stored premium flag and mediation preference to pick Misadex or ADX banners,
 * then fetches Firebase Remote Config and queries in-app billing, and both callbacks may later
 * change preferences, hide ads or show an update dialog. The back key walks the fragment back
 * stack and, on the root screen, leads to a review request, a Tnk interstitial or a quit dialog
 * holding an ad. A password screen is launched from onResume, gated by two flags that onPause,
 * onActivityResult and onItemRemoved change. Fragments call back through the listener interfaces
 * to navigate and to refresh the home-screen widget.
 */
package com.quaretec.lunadiary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misadex.adviews.AdAPIKeys;
import com.adxcorp.base.AdxLibrary;
import com.bumptech.glide.Glide;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.billing.IabHelper;
import com.quaretec.lunadiary.billing.IabResult;
import com.quaretec.lunadiary.billing.Inventory;
import com.quaretec.lunadiary.billing.Purchase;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.quaretec.lunadiary.broadcastreciver.MoonWidget;
import com.quaretec.lunadiary.fragment.HistoryFragment;
import com.quaretec.lunadiary.fragment.MoonPhaseFragment;
import com.quaretec.lunadiary.fragment.WaveMoonFragment;
import com.quaretec.lunadiary.fragment.WritingDiaryFragment;
import com.quaretec.lunadiary.model.MoonTheme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mocoplex.misadex.MisadexAdViewContainer;
import com.mocoplex.misadex.MisadexConfig;
import com.mocoplex.misadex.MisadexManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class LunaActivity extends AppCompatActivity implements HistoryFragment.OnFragmentSelectListener,
        MoonPhaseFragment.OnFragmentSelectListener,
        WaveMoonFragment.OnFragmentInteractionListener,
        WritingDiaryFragment.NoteWritingListener {
    /**
     * Request code that lets onActivityResult tell the password screen's result apart from any
     * other result.
     */
    private static final int PASSWORD_CHECK_REQUEST_CODE = 555;
    /**
     * Together with returnedFromPause, decides whether onResume opens the password screen; both
     * must be true. Both start true, so the first onResume after launch checks the password.
     */
    private boolean skipPasswordCheck = true;
    /**
     * Set by onPause so that returning from the background asks for the password again; cleared
     * after a handled activity result or a removed item, so that resume skips the check once.
     */
    private boolean returnedFromPause = true;
    /**
     * Shared by both quit-dialog ads: the Admob listener and the MoPub listener each set it, and
     * showQuitDialog shows the ad dialog only when it is true.
     */
    private boolean adLoaded = false;
    private AlertDialog exitDialog;
    private AlertDialog updateDialog;
    private AlertDialog reviewDialog;
    private MoPubView adxDialogAd;
    private com.google.android.gms.ads.e admobDialogAd;
    /**
     * Stays "adx" when the stored premium flag is true, because onCreate reads the mediation
     * preference only for non-premium users; a later billing result of non-premium then loads the
     * ADX banner.
     */
    private String mediation = "adx";
    private MisadexManager misadexManager;
    /**
     * Replaced by the "close_ad" Remote Config value in prepareCloseAd and showCloseAd; only "tnk"
     * selects the Tnk interstitial.
     */
    private String closeAdNetwork = "tnk";
    private FirebaseRemoteConfig remoteConfig;
    private IabHelper billingHelper;
    /**
     * Static, so the value is shared by every instance of the activity and outlives any single
     * one; the back key uses it to decide between a close ad and a plain finish.
     */
    private static boolean isPremium = false;
    @BindView(R.id.main_adview)
    MisadexAdViewContainer mAdView;
    @BindView(R.id.main_adview_adx)
    MoPubView mADXView;
    @BindView(R.id.main_view_bottom_margin)
    View mBottomMarginView;
    /**
     * Receives the billing inventory once setup succeeds and decides whether ads are shown. The
     * stored "premium" preference is used to act only when the state changes.
     */
    IabHelper.QueryInventoryListener inventoryListener
            = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult inventoryResult,
                                             Inventory inventory) {
            // A disposed helper or a failed query falls back to loading the banner, whatever
            // premium state was stored.
            if (billingHelper == null || inventoryResult.isFailure()) {
                loadBannerAd();
                return;
            }

            // Only an "upgrade" purchase with purchase state 0 counts as premium; a missing
            // purchase or any other state means not premium.
            Purchase removeAdPurchase = inventory.getPurchase("upgrade");
            isPremium = (removeAdPurchase != null && removeAdPurchase.getPurchaseState() == 0);
            // 이전 상태와 달라졌다면
            if (PrefsHelper.getBoolean(LunaActivity.this, "premium", isPremium) != isPremium) {
                PrefsHelper.putBoolean(LunaActivity.this, "premium", isPremium);
                if (isPremium) {
                    mAdView.setVisibility(View.GONE);
                    mADXView.setVisibility(View.GONE);
                    mBottomMarginView.setVisibility(View.GONE);
                } else {
                    loadBannerAd();
                }
                // fragment 도 변경.
                MoonPhaseFragment fragment
                        = (MoonPhaseFragment) getSupportFragmentManager()
                        .findFragmentByTag("fragment_moon_phase");
                // The moon-phase fragment is only told about the change while it is visible.
                if (fragment != null) {
                    if (fragment.isVisible()) {
                        fragment.setPremium(isPremium);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luna);
        ButterKnife.bind(this);

        // The stored premium flag hides every ad view straight away, before the billing query has
        // answered.
        if (PrefsHelper.getBoolean(this, "premium", false)) {
            mAdView.setVisibility(View.GONE);
            mADXView.setVisibility(View.GONE);
            mBottomMarginView.setVisibility(View.GONE);
        } else {
            mediation = PrefsHelper.getString(this, "mediation", "misadex");
            loadBannerAd();
        }
        // Remote Config is set up before billing; its fetch callback goes on to prepare the close
        // ad.
        initRemoteConfig();
        setupBillingHelper();

        // On recreation the fragment manager restores its fragments itself, so the root fragment
        // is only added on a fresh start. Adding it to the back stack makes the entry count 1 on
        // the root screen, which the back-key and navigation handlers test against.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content_frame,
                            MoonPhaseFragment.newInstance(true),
                            "fragment_moon_phase")
                    .addToBackStack("fragment_write")
                    .commitAllowingStateLoss();
        }

        ViewConfiguration vc = ViewConfiguration.get(this);
        boolean hasMenuKey = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHardwareKeys = hasMenuKey || hasBackKey;

        // Layout fits system windows when the device has neither a permanent menu key nor a back
        // key, or when the system reports an on-screen navigation bar.
        if (!hasHardwareKeys || hasNavigationBar(getResources()))
            findViewById(R.id.activity_luna).setFitsSystemWindows(true);
        // The "alarm" preference defaults to true; while it is on, each onCreate calls cancelAlarm
        // and then setAlarm.
        if (PrefsHelper.getBoolean(this, "alarm", true)) {
            AlarmReceiver receiver = new AlarmReceiver();
            receiver.cancelAlarm(this);
            receiver.setAlarm(this);
        }
    }

    /**
     * The framework resource id is 0 when "config_showNavigationBar" does not exist, so the id > 0
     * test returns false before getBoolean is reached.
     */
    public boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (misadexManager != null) {
            misadexManager.c(this);
        }

        // Example: after a password OK, onActivityResult clears both flags, so this resume takes
        // the else branch and sets skipPasswordCheck true, returnedFromPause false. The next
        // onPause sets returnedFromPause true, and the resume after it asks for the password
        // again.
        if (skipPasswordCheck && returnedFromPause) {
            if (PrefsHelper.getBoolean(this, "enable_password", false)) {
                startActivityForResult(
                        new Intent(this,
                                PasswordActivity.class),
                        PASSWORD_CHECK_REQUEST_CODE);
            }
        } else {
            skipPasswordCheck = true;
            returnedFromPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still attached to this window are dismissed before the activity goes away.
        if (exitDialog != null)
            exitDialog.dismiss();
        if (updateDialog != null)
            updateDialog.dismiss();
        if (reviewDialog != null)
            reviewDialog.dismiss();
        if (misadexManager != null)
            misadexManager.d(this);
        // Billing helper is disposed here; setupBillingHelper's callback already returns early
        // when billingHelper is null.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        if (mADXView != null)
            mADXView.destroy();
        if (adxDialogAd != null)
            adxDialogAd.destroy();

        Glide.a(this).e();
        // super.onDestroy runs last, after every dialog, ad view and helper held by the activity
        // has been released.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (misadexManager != null) {
            misadexManager.b(this);
        }
        // Marks that the app went to the background so the next onResume can ask for the password.
        returnedFromPause = true;
    }

    // onActivityResult is called before onResume, so the flags are reset here.
    // onResume 이전에 onActivityResult가 불림.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PASSWORD_CHECK_REQUEST_CODE == requestCode) {
            // A correct password clears both flags so the onResume that follows does not reopen
            // the password screen.
            if (resultCode == RESULT_OK) {
                skipPasswordCheck = false;
                returnedFromPause = false;
            } else {
                skipPasswordCheck = true;
                returnedFromPause = false;
                finish();
            }
        } else {
            Log.e("ONAC", "RESULT : " + resultCode + "/" + RESULT_OK + "/" + RESULT_CANCELED);
            // Results from other activities also suppress the next password check, but only when
            // they return OK; other results leave the flags as they are.
            if (resultCode == RESULT_OK) {
                skipPasswordCheck = false;
                returnedFromPause = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // Count above 1 means a screen sits above the root moon-phase entry, so back pops it
            // instead of leaving.
            if (backStackCount > 1) {
                // pop to prev screen
                try {
                    getSupportFragmentManager().popBackStack();
                    // With two entries the pop returns to the moon phase, which is redrawn with
                    // the current theme if an item removal updated the widget.
                    if (backStackCount == 2) {
                        MoonPhaseFragment fragment
                                = (MoonPhaseFragment)
                                getSupportFragmentManager().findFragmentByTag("fragment_moon_phase");
                        if (fragment != null) {
                            if (fragment.getUserVisibleHint()) {
                                if (widgetUpdated) {
                                    String currentTheme = PrefsHelper.getString(this, "theme", "default");
                                    fragment.updateMoonPhase(new MoonTheme(currentTheme));
                                }
                            }
                        }
                    }
                } catch (IllegalStateException ignored) {
                    finish();
                }
                // Returns without calling super.onKeyDown, so the key goes no further once the pop
                // is handled.
                return false;
            }

            MoonPhaseFragment fragment
                    = (MoonPhaseFragment)
                    getSupportFragmentManager().findFragmentByTag("fragment_moon_phase");

            // Menu on the moon-phase screen is closed first, except under the "only_moon" theme;
            // back closes the menu and does nothing else.
            if (!PrefsHelper.getString(this, "theme", "default").equals("only_moon")
                    && fragment != null) {
                if (fragment.getUserVisibleHint()) {
                    if (fragment.isMenuVisible()) {
                        // if the menu is visible, close them..
                        // 메뉴가 보이면 닫아준다.
                        fragment.closeMenu();
                        return false;
                    }
                }
            }
            // Non-premium users get the review request or close ad before leaving, and the
            // activity finishes only from those flows; premium users finish at once.
            if (!isPremium) {
                showCloseAd();
                return false;
            }
            // After finish() the key still reaches super.onKeyDown below.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the billing helper and starts setup asynchronously; the inventory query and its
     * listener run only after setup reports success.
     */
    private void setupBillingHelper() {
        Log.d("Luna Activity", "Creating IAB helper.");
        billingHelper = new IabHelper(this);
        billingHelper.enableDebugLogging(false);
        Log.d("Luna Activity", "Starting setup.");
        billingHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                Log.d("Luna Activity", "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("Luna Activity", "Problem setting up in-app billing: " + result);
                    return;
                }

                // Null test covers the helper being disposed and cleared while setup was still
                // running.
                if (null == billingHelper) return;

                Log.d("Luna Activity", "Setup successful. Querying inventory.");

                // Query is skipped while another async billing operation is running, so the
                // listener is not called on that setup.
                if (!billingHelper.isAsyncInProgress())
                    billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
    }

    private void loadBannerAd() {
        // Only "misadex" selects Misadex; any other value, including the default "adx", uses the ADX
        // banner.
        if (mediation.equals("misadex")) {
            loadMisadexBanner();
        } else {
            loadAdxBanner();
        }
    }

    /**
     * Shows the ADX banner and bottom margin and hides the Misadex container. It also preloads the
     * box ad used in the quit dialog.
     */
    private void loadAdxBanner() {
        // Bottom margin is shown in both banner paths and hidden only for premium users.
        mBottomMarginView.setVisibility(View.VISIBLE);
        mADXView.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.GONE);
        mADXView.bringToFront();

        // AdxLibrary is initialized before the banner is given its unit id and loaded.
        AdxLibrary.init(this);
        mADXView.setAdUnitId(AdAPIKeys.ADX_BANNER); // ID
        mADXView.loadAd();
        adxDialogAd = createAdxBanner();
    }

    private void loadMisadexBanner() {
        // Networks are registered with MisadexConfig before the manager is created.
        MisadexConfig.b().b(AdAPIKeys.NAME_ADMOB, AdAPIKeys.AD_CLASS_ADMOB);
        MisadexConfig.b().b(AdAPIKeys.NAME_ADAM, AdAPIKeys.AD_CLASS_ADAM);
        MisadexConfig.b().b(AdAPIKeys.NAME_FACEBOOK, AdAPIKeys.AD_CLASS_FACEBOOK);

        // Only the Misadex container is shown; the ADX view is hidden so the two banners never
        // show together.
        mBottomMarginView.setVisibility(View.VISIBLE);
        mADXView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        mAdView.bringToFront();

        // A fresh manager is created on each call and stored in misadexManager, which onResume,
        // onPause, onDestroy and showQuitDialog look for.
        misadexManager = new MisadexManager();
        misadexManager.e(this);
        misadexManager.a(AdAPIKeys.MISADEX);
        misadexManager.a(R.id.main_adview);

        // Quit-dialog ad for this path is created and loaded now, so adLoaded can be true by the
        // time the user presses back.
        admobDialogAd = createAdmobDialogAd();
    }

    /**
     * Ad shown inside the quit dialog for Misadex mediation. adLoaded tracks whether it can be
     * shown. A failure also dismisses a quit dialog that is already showing, so no empty ad
     * remains on screen.
     */
    public com.google.android.gms.ads.e createAdmobDialogAd() {
        com.google.android.gms.ads.e adView = new com.google.android.gms.ads.e(this);
        adView.setAdUnitId(AdAPIKeys.ADMOB_DIALOG);
        adView.setAdSize(AdSize.e);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Both null and isShowing checks are needed because the ad may fail before the
                // dialog was ever built or while it is hidden.
                if (exitDialog != null)
                    if (exitDialog.isShowing()) {
                        try {
                            exitDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                adLoaded = false;
            }
        });
        // Request errors are caught and printed, and the view is still returned, so adLoaded
        // simply stays false.
        try {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.a(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Builds the MoPub box ad used in the quit dialog under ADX mediation and starts loading it
     * immediately; its listener keeps adLoaded in step with the load result.
     */
    private MoPubView createAdxBanner() {
        MoPubView adView = new MoPubView(this);
        adView.setAdUnitId(AdAPIKeys.ADX_BOX);
        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                // Tag 1 is set on the view once it has loaded.
                moPubView.setTag(1);
                adLoaded = true;
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                // As with the Admob ad, a failure dismisses an open quit dialog and clears
                // adLoaded.
                if (exitDialog != null)
                    if (exitDialog.isShowing()) {
                        try {
                            exitDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                adLoaded = false;
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {

            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });
        // Test ads are off, so live ads are requested.
        boolean enableTestAds = false;
        adView.setTesting(enableTestAds);

        adView.loadAd();

        return adView;
    }

    /**
     * Fetches Remote Config with a one-hour cache. A successful fetch can change the stored
     * mediation preference and open the update dialog; prepareCloseAd runs whether or not the
     * fetch succeeded.
     */
    private void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            final FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remote_config_defaults);

            long cacheExpiration = 3600; // 1hr in seconds.
            remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.a()) {
                                remoteConfig.b();
                                String remoteMediation = remoteConfig.b("mediation");
                                // The new mediation value is stored but not applied to the running
                                // activity; onCreate reads it on the next launch.
                                if (!PrefsHelper.getString(LunaActivity.this, "mediation", "misadex").equals(remoteMediation)) {
                                    PrefsHelper.putString(LunaActivity.this, "mediation", remoteMediation);
                                }

                                // Example: installed versionCode 12 and remote "version" 13 show
                                // the update dialog with "version_name" and "version_detail"
                                // joined by a newline; 13 and 13 show nothing.
                                long newVersionCode = remoteConfig.a("version");
                                if (getVersionCode(getApplicationContext()) < newVersionCode) {
                                    String versionDescription = remoteConfig.b("version_name");
                                    String versionDetail = remoteConfig.b("version_detail");
                                    showUpdateDialog(versionDescription + "\n" + versionDetail);
                                }
                            }
                            prepareCloseAd();
                        }
                    });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed versionCode, or 1 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showUpdateDialog(String detail) {
        // Built once and reused, so later fetch callbacks reshow the same dialog with its first
        // text.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).a(getString(R.string.update))
                    .b(getString(R.string.update_message) + getVersionName(getApplicationContext()) + getString(R.string.new_version) + detail)
                    .a(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This choice opens the store page and closes the app; the next one
                            // opens the store only, and the last one does nothing.
                            openMarket(getPackageName());
                            finish();
                        }
                    })
                    .c(getString(R.string.rating), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openMarket(getPackageName());
                        }
                    })
                    .b(getString(R.string.later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .b();
        }

        // Not shown while finishing; a BadTokenException from a dead window is printed and
        // ignored.
        if (!isFinishing()) {
            try {
                updateDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * return current installed APK versionName
     *
     * @param ctx
     * @return APK versionName
     */
    public String getVersionName(Context ctx) {
        // Unlike getVersionCode, a failed lookup here throws a RuntimeException instead of
        // returning a default.
        try {
            // secondParam 0 means get default info

            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Chooses the close-ad network from Remote Config and, for "tnk", preloads the interstitial so
     * showCloseAd can show it on the first back press.
     */
    private void prepareCloseAd() {
        if (remoteConfig != null) {
            closeAdNetwork = remoteConfig.b("close_ad");
        }

        // An empty Remote Config value falls back to "tnk".
        if (closeAdNetwork.isEmpty()) {
            closeAdNetwork = "tnk";
        }

        if ("tnk".equals(closeAdNetwork)) {
            TnkSession.prepareInterstitialAd(this, "close_ad");
        }
    }

    /**
     * The dialog is built once, with the ad view that matches mediation. A loaded ad shows it.
     * Without an ad, Misadex's own quit dialog is used if a manager exists; otherwise control falls
     * through to the review dialog.
     */
    public void showQuitDialog() {
        try {
            // The ad view passed in is chosen only once; a later mediation change does not rebuild
            // the dialog.
            if (exitDialog == null) {
                if (mediation.equals("misadex")) {
                    exitDialog = createQuitDialog(admobDialogAd);
                } else {
                    exitDialog = createQuitDialog(adxDialogAd);
                }
            }

            if (adLoaded) {
                // With an ad loaded but the dialog missing or the activity finishing, control
                // falls through to the review dialog below.
                if (exitDialog != null && !isFinishing()) {
                    exitDialog.show();
                    return;
                }
            } else {
                if (misadexManager != null) {
                    misadexManager.a(getString(R.string.cancel), getString(R.string.ok), getString(R.string.quit));
                    return;
                }
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
        }
        if (reviewDialog == null) reviewDialog = createReviewDialog();
        reviewDialog.show();
    }

    /**
     * Wraps the given ad view in a quit dialog; one choice finishes the activity and the other
     * opens the store page without closing.
     */
    public AlertDialog createQuitDialog(View adView) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .b(getString(R.string.quit))
                .a(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .b(getString(R.string.rating), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMarket(getPackageName());
                    }
                })
                .b();
        dialog.a(adView);
        return dialog;
    }

    /**
     * Runs when a non-premium user presses back on the root screen. A pending review request,
     * while the user has not chosen "never", takes priority; otherwise the close-ad network
     * decides between a Tnk interstitial and showQuitDialog.
     */
    private void showCloseAd() {
        if (LunaDiary.shouldRequestReview() && !PrefsHelper.getBoolean(getApplicationContext(), "reviewed", false)) {
            if (reviewDialog == null) reviewDialog = createReviewDialog();
            reviewDialog.show();
        } else {
            // Read again from Remote Config, without prepareCloseAd's empty-string fallback; when
            // no config exists it is "tnk".
            closeAdNetwork = remoteConfig != null ? remoteConfig.b("close_ad") : "tnk";
            if ("tnk".equals(closeAdNetwork)) {
                TnkSession.showInterstitialAd(this, "close_ad", new TnkAdListener() {
                    @Override
                    public void onClose(int closeType) {
                        // closeType 2 finishes the activity; any other close prepares a new
                        // interstitial so the next back press has one ready.
                        if (closeType == 2) {
                            finish();
                        } else {
                            TnkSession.prepareInterstitialAd(LunaActivity.this, "close_ad");
                        }
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // If the interstitial fails, the quit dialog is the fallback.
                        Log.e("TNK ERROR", "ERROR CODE : " + errorCode);
                        showQuitDialog();
                    }

                    @Override
                    public void onLoad() {

                    }
                });
            } else {
                showQuitDialog();
            }
        }
    }

    private void openMarket(String packageName) {
        Intent goMarket = new Intent(Intent.ACTION_VIEW);
        goMarket.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(goMarket);
    }

    /**
     * Every choice finishes the activity; "never" also stores "reviewed" as true, which makes
     * showCloseAd skip the review request from then on.
     */
    public AlertDialog createReviewDialog() {
        return new AlertDialog.Builder(this)
                .a(getString(R.string.rating))
                .b(getString(R.string.review_please_dialog))
                .a(getString(R.string.rating), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMarket(getPackageName());
                        finish();
                    }
                })
                .b(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .c(getString(R.string.never), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsHelper.putBoolean(LunaActivity.this, "reviewed", true);
                        finish();
                    }
                })
                .b();
    }

    /**
     * Each four-entry array gives enter, exit, pop-enter and pop-exit animations in the order
     * setCustomAnimations takes them.
     */
    private int[] forwardAnims =
            {
                    R.anim.slide_in_down_fast,
                    R.anim.slide_out_up_fast,
                    R.anim.slide_in_up_fast,
                    R.anim.slide_out_down_fast};

    private int[] backAnims =
            {
                    R.anim.slide_in_up_fast,
                    R.anim.slide_out_down_fast,
                    R.anim.slide_in_up_fast,
                    R.anim.slide_out_down_fast};

    private int[] fadeAnims =
            {
                    R.anim.fade_out_fast,
                    R.anim.fade_in_fast,
                    R.anim.fade_out_fast,
                    R.anim.fade_in_fast};

    private int[] rightAnims =
            {
                    R.anim.slide_in_right,
                    R.anim.slide_out_right,
                    R.anim.slide_in_left,
                    R.anim.slide_out_left};

    private int[] upAnims =
            {
                    R.anim.slide_in_up_fast,
                    R.anim.slide_out_down_fast};

    /**
     * Pushes frag onto the back stack under tag, so back pops it; anim must hold at least four ids
     * because indexes 0 to 3 are read.
     */
    void showFragmentWithAnim(Fragment frag, String tag, int[] anim) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(anim[0], anim[1], anim[2], anim[3])
                .replace(R.id.main_content_frame, frag, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the content without a back-stack entry, so back does not undo this change.
     */
    void showFragment(Fragment frag, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content_frame, frag, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onHistoryRequested() {
        // Example: with [moon, write] on the stack and no history fragment, the write entry is
        // popped and history pushed, leaving [moon, history] at two entries. With only the root
        // entry, history is pushed on top of it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            HistoryFragment frag =
                    (HistoryFragment)
                            getSupportFragmentManager().findFragmentByTag("fragment_history");
            if (frag == null) {
                getSupportFragmentManager().popBackStack();
                showFragmentWithAnim(HistoryFragment.newInstance(), "fragment_history", fadeAnims);
            } else {
                // An existing history fragment that is not visible is put back without a new
                // back-stack entry.
                if (!frag.isVisible()) {
                    showFragment(frag, "fragment_history");
                }
            }
        } else {
            showFragmentWithAnim(HistoryFragment.newInstance(), "fragment_history", fadeAnims);
        }
    }

    @Override
    public void onWriteRequested() {
        // Same stack handling as onHistoryRequested, for the writing screen with forward
        // animations.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            WritingDiaryFragment frag =
                    (WritingDiaryFragment)
                            getSupportFragmentManager().findFragmentByTag("fragment_write");
            if (frag == null) {
                getSupportFragmentManager().popBackStack();
                showFragmentWithAnim(WritingDiaryFragment.newInstance(-1L), "fragment_write", forwardAnims);
            } else {
                if (!frag.isVisible()) {
                    showFragment(frag, "fragment_write");
                }
            }
        } else {
            showFragmentWithAnim(WritingDiaryFragment.newInstance(-1L), "fragment_write", forwardAnims);
        }
    }

    @Override
    public void setPickerBusy(boolean status) {

    }

    /**
     * Set by onItemRemoved when a widget update was sent; the back key then redraws the moon phase
     * when returning to it.
     */
    boolean widgetUpdated = false;

    @Override
    public void onItemRemoved(int removedPosition) {
        // Clearing returnedFromPause skips the next onResume password check if no pause comes
        // between.
        returnedFromPause = false;
        widgetUpdated = false;


        // Negative positions neither update the widget nor set widgetUpdated.
        if (removedPosition >= 0) {
            sendWidgetUpdate();
            widgetUpdated = true;
        }
    }

    /**
     * Sends an explicit APPWIDGET_UPDATE broadcast to MoonWidget carrying the ids of all its
     * placed widgets.
     */
    private void sendWidgetUpdate() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        Intent updateIntent = new Intent(this, MoonWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(this, MoonWidget.class));
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(updateIntent);
    }

    @Override
    public void onNoteSaved() {
        // The writing fragment is removed in its own transaction before its back-stack entry is
        // popped.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment frag = fm.findFragmentByTag("fragment_write");
        transaction.remove(frag);
        transaction.commitAllowingStateLoss();

        // Toast and the wave-moon screen follow only if the pop does not throw; an
        // IllegalStateException skips both silently.
        try {
            getSupportFragmentManager().popBackStack();

            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_LONG).show();

            showFragmentWithAnim(
                    WaveMoonFragment.newInstance(),
                    "fragment_wave_moon",
                    fadeAnims);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onFragmentClosed() {
        // Pops the current screen, redraws the moon phase with the current theme if it is meant to
        // be visible, and always refreshes the widget.
        try {
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        MoonPhaseFragment fragment
                = (MoonPhaseFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_moon_phase");
        if (fragment != null) {
            if (fragment.getUserVisibleHint()) {
                String currentTheme = PrefsHelper.getString(this, "theme", "default");
                fragment.updateMoonPhase(
                        new MoonTheme(currentTheme));
            }
        }
        sendWidgetUpdate();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Under the "only_moon" theme the wave starts only after the activity's enter animation
        // ends, and only if the moon-phase fragment is visible.
        if ("only_moon".equals(PrefsHelper.getString(this, "theme", "default"))) {
            MoonPhaseFragment fragment
                    = (MoonPhaseFragment)
                    getSupportFragmentManager().findFragmentByTag("fragment_moon_phase");
            if (fragment != null) {
                if (fragment.isVisible()) {
                    fragment.startWave();
                }
            }
        }
    }
}
