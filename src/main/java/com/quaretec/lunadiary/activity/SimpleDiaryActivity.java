/*
 * Runs the diary's main screen. A content frame swaps the history, writing and moon fragments
 * through the support fragment back stack, and the screen also holds a floating action menu, a
 * banner ad area, and update, review and exit dialogs. onCreate starts a Remote Config fetch and
 * in-app billing setup side by side. The billing inventory result decides whether ads are
 * initialized, and the config result decides whether an update prompt appears and which close ad
 * is prepared. At the root of the stack, the back key finishes directly for premium users; other
 * users go through a review dialog, an interstitial or an exit dialog. A password screen is
 * requested on resume, gated by the needsPasswordCheck and wasPaused flags that onActivityResult
 * and the fragment callbacks adjust.
 */
package com.quaretec.lunadiary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import butterknife.OnClick;

import com.misadex.adviews.AdAPIKeys;
import com.bumptech.glide.e_2;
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
import com.quaretec.lunadiary.fragment.WaveMoonFragment;
import com.quaretec.lunadiary.fragment.WritingDiaryFragment;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mocoplex.misadex.MisadexAdViewContainer;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

/**
 * The three fragment listener interfaces let the history, moon and writing fragments report
 * removals, saves and closes back here so the activity can change the stack and refresh the
 * widget.
 */
public class SimpleDiaryActivity extends AppCompatActivity implements HistoryFragment.OnFragmentSelectListener, WaveMoonFragment.OnFragmentInteractionListener, WritingDiaryFragment.NoteWritingListener {
    /**
     * Static, so the flag outlives this activity instance within the process. It starts false and
     * only the inventory query sets it, so until that query finishes the back key and share button
     * treat the user as non-premium.
     */
    private static boolean isPremium = false;
    /*
     * ButterKnife
     */
    @BindView(R.id.simple_main_adview)
    MisadexAdViewContainer mAdView;
    @BindView(R.id.simple_main_fab_menu)
    FloatingActionMenu mFAMenu;
    @BindView(R.id.simple_main_fab_share)
    FloatingActionButton mShareButton;
    /*
     * Firebase Remote Config
     */
    private boolean needsPasswordCheck = true;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Interstitial provider used on exit. It is "tnk" unless the remote "close_ad" value says
     * otherwise; prepareCloseAd also falls back to "tnk" when that value is empty.
     */
    private String closeAdProvider = "tnk";
    /*
    * MisadexManager for banner Ads
    */
    private com.mocoplex.misadex.c_2 misadexManager;
    /**
     * Filled only by initMisadex, so it stays null for premium users and whenever billing setup
     * fails.
     */
    private com.google.android.gms.ads.e admobAd;
    /**
     * Set and cleared by the listener in createDialogAd. showExitPrompt shows the ad-bearing exit
     * dialog only while this is true and otherwise uses misadexManager.
     */
    private boolean adLoaded = false;
    /*
     * Dialog
     */
    private AlertDialog exitDialog;
    /**
     * Each dialog is built lazily on first use and then reused; onDestroy dismisses whichever ones
     * exist.
     */
    private AlertDialog updateDialog;
    private AlertDialog reviewDialog;
    /*
     * Password lock
     */
    private boolean wasPaused = true;
    /*
     * Animations
     */
    private int[] slideDownAnimations = new int[]{
            R.anim.slide_in_down_fast,
            R.anim.slide_out_up_fast,
            R.anim.slide_in_up_fast,
            R.anim.slide_out_down_fast
    };
    /**
     * Four entries each, read in order as enter, exit, popEnter and popExit by
     * replaceFragmentAnimated.
     */
    private int[] slideUpDownAnimations = new int[]{
            R.anim.slide_in_up_fast,
            R.anim.slide_out_down_fast,
            R.anim.slide_in_up_fast,
            R.anim.slide_out_down_fast
    };
    private int[] fadeAnimations = new int[]{R.anim.fade_out_fast, R.anim.fade_in_fast, R.anim.fade_out_fast, R.anim.fade_in_fast};
    private int[] horizontalSlideAnimations = new int[]{R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left};
    private int[] slideUpDownPairAnimations = new int[]{R.anim.slide_in_up_fast, R.anim.slide_out_down_fast};
    /*
     * In-app billing
     */
    private IabHelper billingHelper;
    /**
     * Receives the asynchronous inventory query started in initBilling. Its result settles
     * isPremium and therefore whether ads are initialized and shown.
     */
    IabHelper.QueryInventoryListener inventoryListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("Luna Activity", "Query inventory finished.");

            // With no helper present nothing is changed, so isPremium keeps its previous value.
            if (billingHelper == null) {
                return;
            }
            // A failed query still initializes ads like a non-premium result, but leaves mAdView
            // visibility and the share icon as the layout defines them.
            if (result.isFailure()) {
                Log.e("Luna Activity", "Failed to query inventory: " + result);
                initMisadex();
            } else {
                Log.d("Luna Activity", "Query inventory was successful.");
                Purchase premiumPurchase = inventory.getPurchase("upgrade");
                // Only purchase state 0 counts as owned. A missing "upgrade" purchase, or one in
                // any other state, leaves isPremium false.
                isPremium = premiumPurchase != null && premiumPurchase.getPurchaseState() == 0;
                Log.d("Luna Activity", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
                Log.d("Luna Activity", "Initial inventory query finished; enabling main UI.");
                if (isPremium) {
                    mAdView.setVisibility(View.GONE);
                } else {
                    mAdView.setVisibility(View.VISIBLE);
                    initMisadex();
                    // Non-premium users get the gift icon, which matches onShareButtonClick
                    // sending them to the theme shop instead of sharing.
                    mShareButton.setImageResource(R.drawable.ic_card_giftcard_white_24dp);
                }
            }
        }
    };
    /*
    * Essentials
    */
    private boolean savedEntry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_diary);
        // Views are bound before initRemoteConfig and initBilling start work whose callbacks later
        // use mAdView and mShareButton.
        ButterKnife.bind(this);
        initRemoteConfig();
        initBilling();

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing stack. This first transaction is itself put on the back stack, so the root
        // state has one entry; that is why onKeyDown and onWriteClicked compare the count against
        // 1.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.simple_main_content_frame, HistoryFragment.newInstance(),
                    "fragment_history").addToBackStack("fragment_write").commitAllowingStateLoss();
        }

        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // && binds tighter than ||, so the root view fits system windows when the device has
        // neither a menu nor a back hardware key, or when a navigation bar is reported.
        if (!hasMenuKey && !hasBackKey || hasNavigationBar(getResources())) {
            findViewById(R.id.activity_simple_diary).setFitsSystemWindows(true);
        }

        // When the alarm preference is on (the default), the alarm is cancelled and set again each
        // time the activity is created.
        if (PrefsHelper.getBoolean(this, "alarm", true)) {
            AlarmReceiver receiver = new AlarmReceiver();
            receiver.cancelAlarm(this);
            receiver.setAlarm(this);
        }
    }

    /**
     * Looks up the framework boolean config_showNavigationBar by name. getIdentifier returns 0
     * when no such resource exists, which yields false instead of a resource lookup error.
     */
    public boolean hasNavigationBar(Resources resources) {
        int id =
                resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (misadexManager != null) misadexManager.c(this);
        // The lock shows only when both flags are true and enable_password is on. Otherwise the
        // flags are reset to true and false, so a skipped check covers just this resume. Example:
        // after a correct password both flags are false, this resume skips, and the next onPause
        // sets wasPaused so the following resume asks again.
        if (needsPasswordCheck && wasPaused) {
            if (PrefsHelper.getBoolean(this, "enable_password", false)) {
                Intent passwrodIntent = new Intent(this, PasswordActivity.class);
                // Request code 555 is matched in onActivityResult to either accept or finish.
                startActivityForResult(passwrodIntent, 555);
            }
        } else {
            needsPasswordCheck = true;
            wasPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before super.onDestroy so their windows do not outlive the
        // activity.
        if (exitDialog != null) exitDialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
        if (reviewDialog != null) reviewDialog.dismiss();
        if (misadexManager != null) misadexManager.d(this);
        if (billingHelper != null) billingHelper.dispose();
        e_2.a(this).e();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (misadexManager != null) misadexManager.b(this);
        wasPaused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the password screen other than RESULT_OK, such as backing out of it,
        // finishes this activity.
        if (555 == requestCode) {
            // password authentication
            if (resultCode == RESULT_OK) {
                this.needsPasswordCheck = false;
                wasPaused = false;
            } else {
                this.needsPasswordCheck = true;
                wasPaused = false;
                finish();
            }
        } else {
            Log.e("ONAC", "RESULT : " + resultCode + "/" + RESULT_OK + "/" + RESULT_CANCELED);
            // Other requests, such as settings, skip the next password check only when they return
            // RESULT_OK. Any other result leaves wasPaused true from onPause, so the lock shows on
            // resume.
            if (resultCode == RESULT_OK) {
                needsPasswordCheck = false;
                wasPaused = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // More than one entry means a fragment sits above the root history entry. It is popped
            // and the method returns before super.onKeyDown, so default back handling is skipped.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // onWriteClicked hides the menu while writing, so going back restores it.
                mFAMenu.setVisibility(View.VISIBLE);
                try {
                    getSupportFragmentManager().popBackStack();
                    return value;
                } catch (IllegalStateException e) {
                    finish();
                    return value;
                }
            } else {
                // At the root the key still reaches super.onKeyDown after finish or requestExit.
                if (isPremium) {
                    finish();
                } else {
                    requestExit();
                }
            }
        }
        value = super.onKeyDown(keyCode, event);
        return value;
    }

    /*
        Admob & MisaDex
     */
    private void initMisadex() {
        // Reached only from the inventory listener, for non-premium users or after a failed query.
        // When it never runs, misadexManager and admobAd stay null, which showExitPrompt relies on
        // catching.
        com.mocoplex.misadex.a_2.b().b(AdAPIKeys.NAME_ADMOB, AdAPIKeys.AD_CLASS_ADMOB);
        com.mocoplex.misadex.a_2.b().b(AdAPIKeys.NAME_ADAM, AdAPIKeys.AD_CLASS_ADAM);
        com.mocoplex.misadex.a_2.b().b(AdAPIKeys.NAME_FACEBOOK, AdAPIKeys.AD_CLASS_FACEBOOK);

        misadexManager = new com.mocoplex.misadex.c_2();
        misadexManager.e(this);
        misadexManager.a(AdAPIKeys.MISADEX);
        misadexManager.a(R.id.simple_main_adview);

        // preload admob ad
        admobAd = createDialogAd();
    }

    /**
     * Builds the object that createExitDialog embeds and starts its load right away. The listener
     * tells showExitPrompt whether the ad-backed dialog is ready.
     */
    public com.google.android.gms.ads.e createDialogAd() {
        com.google.android.gms.ads.e mAdView = new com.google.android.gms.ads.e(this);
        mAdView.setAdUnitId(AdAPIKeys.ADMOB_DIALOG);
        mAdView.setAdSize(com.google.android.gms.ads.d_2.e);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load also dismisses an exit dialog already on screen and clears
                // adLoaded, so later exits use the misadexManager prompt.
                if (exitDialog != null && exitDialog.isShowing()) {
                    try {
                        exitDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adLoaded = false;
            }
        });

        // If starting the load throws, the exception is logged and the object is still returned
        // with adLoaded left false.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.a(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdView;
    }
    /*
        Version
     */

    private void initRemoteConfig() {
        // Defaults come from remote_config_defaults, so getString and getLong return those before
        // any fetch is activated. fetch(3600L) accepts a cached result up to an hour old.
        // prepareCloseAd runs on completion whether or not the fetch succeeded.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remote_config_defaults);
            remoteConfig.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                        // The prompt appears only when the remote "version" is greater than the
                        // installed code. Example: installed 10 and remote 12 shows it; equal
                        // values show nothing. The message is version_name, then version_detail on
                        // the next line.
                        if (getVersionCode(getApplicationContext()) < remoteConfig.getLong("version")) {
                            showUpdateDialog(remoteConfig.getString("version_name") + "\n" + remoteConfig.getString("version_detail"));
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
     * Falls back to 1 when the package is not found, so any remote version above 1 would then
     * trigger the update dialog.
     */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    private void showUpdateDialog(String version) {
        // The dialog is built once, so its message is fixed by the first call; a later call with
        // another version string still shows the first text.
        if (updateDialog == null) {
            // OK opens the store listing and finishes, the rating button opens the store but keeps
            // the app open, and later only closes the dialog.
            updateDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.update)).setMessage(getString(R.string.update_message) +
                    getVersionName(getApplicationContext()) + getString(R.string.new_version) + version).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openPlayStore(getPackageName());
                    finish();
                }
            }).setNeutralButton(getString(R.string.rating), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    openPlayStore(getPackageName());
                }
            }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
        }
        // The fetch callback can arrive while the activity is finishing or has lost its window.
        // isFinishing is checked, and a BadTokenException from show is logged instead of crashing.
        if (!isFinishing()) {
            try {
                updateDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike getVersionCode, a missing package is rethrown as a RuntimeException rather than
     * replaced with a fallback.
     */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Only the "tnk" provider is preloaded here; with any other value nothing is prepared and
     * requestExit goes straight to showExitPrompt.
     */
    private void prepareCloseAd() {
        if (remoteConfig != null) closeAdProvider = remoteConfig.getString("close_ad");
        if (closeAdProvider.isEmpty()) {
            closeAdProvider = "tnk";
        }
        if ("tnk".equals(closeAdProvider)) {
            TnkSession.prepareInterstitialAd(this, "close_ad");
        }
    }

    /*
        App Exit Dialog
     */
    public void showExitPrompt() {
        // The exit dialog is built once from whatever admobAd holds at that moment and reused on
        // later exits.
        try {
            if (exitDialog == null) {
                exitDialog = createExitDialog(admobAd);
            }
            if (adLoaded) {
                if (exitDialog != null && !isFinishing()) exitDialog.show();
            } else {
                // Without a loaded dialog ad the exit prompt goes through misadexManager. If
                // initMisadex never ran (premium or billing not done), the resulting
                // NullPointerException is caught below and nothing shows.
                misadexManager.a(getString(R.string.cancel), getString(R.string.ok), getString(R.string.quit));
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * OK finishes the activity; the negative button opens the store listing and leaves the app
     * running. The passed object becomes the dialog's custom view below the message.
     */
    public AlertDialog createExitDialog(com.google.android.gms.ads.e mAdView) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.quit))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(getString(R.string.rating), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(getPackageName());
                    }
                }).create();
        dialog.setView(mAdView);
        return dialog;
    }

    private void requestExit() {
        // Choices are made in order. First comes the review dialog, while
        // LunaDiary.shouldAskForReview() is true and "never" has not been chosen. Next comes the
        // interstitial when the provider is "tnk", and otherwise the exit prompt.
        if (LunaDiary.shouldAskForReview() && !PrefsHelper.getBoolean(getApplicationContext(), "reviewed", false)) {
            if (reviewDialog == null) {
                reviewDialog = createReviewDialog();
            }
            reviewDialog.show();
        } else {
            closeAdProvider = remoteConfig != null ? remoteConfig.getString("close_ad") : "tnk";
            if ("tnk".equals(closeAdProvider)) {
                TnkSession.showInterstitialAd(this, "close_ad", new TnkAdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClose(int i) {
                        // Close code 2 finishes the activity. Any other close reloads the
                        // interstitial so the next back press can show it again.
                        if (i == 2) {
                            finish();
                        } else {
                            TnkSession.prepareInterstitialAd(SimpleDiaryActivity.this, "close_ad");
                        }
                    }

                    @Override
                    public void onFailure(int i) {
                        Log.e("TNK ERROR", "ERROR CODE : " + i);
                        showExitPrompt();
                    }

                    @Override
                    public void onLoad() {

                    }
                });
            } else {
                showExitPrompt();
            }
        }
    }

    /**
     * Opens the store listing for the given package through a market: URI; every caller here
     * passes this app's own package name.
     */
    private void openPlayStore(String packageName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + packageName));
        startActivity(goToMarket);
    }

    /**
     * Every button finishes the activity, so the review prompt takes the place of the exit step.
     * Only "never" stores reviewed=true, so "rate" and "later" ask again on a later exit.
     */
    public AlertDialog createReviewDialog() {
        return new AlertDialog.Builder(this).setTitle(getString(R.string.rating)).setMessage(getString(R.string.review_please_dialog)).setPositiveButton(getString(R.string.rating), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStore(getPackageName());
                finish();
            }
        }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNeutralButton(getString(R.string.never), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsHelper.setBoolean(SimpleDiaryActivity.this, "reviewed", true);
                finish();
            }
        }).create();
    }

    /**
     * The fragment is added to the back stack under fragmentName, which is also the tag
     * findFragmentByTag uses. animId needs at least four entries. commitAllowingStateLoss lets the
     * commit go through after state is saved, but then the change may not be restored.
     */
    void replaceFragmentAnimated(Fragment fragment, String fragmentName, int[] animId) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentName)
                .setCustomAnimations(animId[0], animId[1], animId[2], animId[3])
                .replace(R.id.simple_main_content_frame, fragment, fragmentName)
                .commitAllowingStateLoss();
    }

    /**
     * Same replacement with no back-stack entry and no animations, so the back key will not undo
     * it.
     */
    void replaceFragment(Fragment fragment, String fragmentName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.simple_main_content_frame, fragment, fragmentName)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.simple_main_fab_writing)
    public void onWriteClicked() {
        // The menu is collapsed and hidden while writing; onNoteSaved and onKeyDown make it
        // visible again.
        mFAMenu.c(false);
        mFAMenu.setVisibility(View.GONE);
        // With a fragment above the root and no writing fragment found by tag, the top entry is
        // popped and a new writing fragment is pushed, keeping the stack at two entries. An
        // existing but hidden writing fragment is put back without a new entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            WritingDiaryFragment mWritingFragment = (WritingDiaryFragment) getSupportFragmentManager().findFragmentByTag("fragment_write");
            if (mWritingFragment == null) {
                getSupportFragmentManager().popBackStack();
                replaceFragmentAnimated(WritingDiaryFragment.newInstance(-1L), "fragment_write", slideDownAnimations);
            } else {
                if (!mWritingFragment.isVisible()) {
                    replaceFragment(mWritingFragment, "fragment_write");
                }
            }
        } else {
            // At the root a new writing fragment is pushed; every new instance here is created
            // with -1L.
            replaceFragmentAnimated(WritingDiaryFragment.newInstance(-1L), "fragment_write", slideDownAnimations);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        wasPaused = false;
        savedEntry = false;
        // A negative position leaves savedEntry false and skips the widget refresh; position 0 and
        // above refreshes the widget and sets savedEntry.
        if (position >= 0) {
            sendWidgetUpdate();
            savedEntry = true;
        }
    }

    @Override
    public void onNoteSaved() {
        mFAMenu.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The writing fragment is removed by tag and its stack entry popped before the moon view
        // is pushed with fades.
        ft.remove(fm.findFragmentByTag("fragment_write"));
        ft.commitAllowingStateLoss();
        // If popBackStack throws because state was already saved, the toast and the moon view are
        // skipped silently.
        try {
            getSupportFragmentManager().popBackStack();
            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_LONG).show();
            replaceFragmentAnimated(WaveMoonFragment.newInstance(), "fragment_wave_moon", fadeAnimations);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Required by the writing listener interface; the busy state is ignored here.
     */
    @Override
    public void setPickerBusy(boolean busy) {
    }

    /*
     * Send broadcast intent to widget.
     */
    private void sendWidgetUpdate() {
        // The broadcast targets MoonWidget explicitly with every id it currently has placed, so
        // its update handling runs for each one. With no widgets placed the id array is empty.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        Intent updateIntent = new Intent(SimpleDiaryActivity.this, MoonWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent
                .putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        widgetManager
                                .getAppWidgetIds(new ComponentName(SimpleDiaryActivity.this, MoonWidget.class)));
        sendBroadcast(updateIntent);
    }

    @Override
    public void onFragmentClosed() {
        try {
            // The widget is refreshed even when the pop throws, since that failure is only logged.
            getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        sendWidgetUpdate();
    }

    /**
     * Setup and the inventory query are both asynchronous, and only a successful setup leads to
     * the query. A failed setup leaves isPremium false and never initializes ads, so
     * misadexManager stays null.
     */
    private void initBilling() {
        Log.d("Luna Activity", "Creating IAB helper.");
        billingHelper = new IabHelper(this);
        // debug logging off
        billingHelper.enableDebugLogging(false);
        // Start setup; the listener is called once setup completes.
        Log.d("Luna Activity", "Starting setup.");

        billingHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                Log.d("Luna Activity", "Setup finished.");

                if (!result.isSuccess()) {
                    // there was a problem.
                    Log.d("Luna Activity", "Problem setting up in-app billing: " + result);
                } else {
                    if (billingHelper == null) return;
                    Log.d("Luna Activity", "Setup successful. Querying inventory.");

                    // billing is set up; query the inventory of owned items.
                    if (!billingHelper.isAsyncInProgress()) billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    @OnClick(R.id.simple_main_fab_share)
    void onShareButtonClick() {
        // Premium users share the app; others are sent to ThemeShopActivity, matching the gift
        // icon set by the inventory listener.
        if (isPremium) {
            shareApp();
        } else {
            startActivity(new Intent(this, ThemeShopActivity.class));
        }
    }

    @OnClick(R.id.simple_main_fab_settings)
    void startSettingActivity() {
        // Request code 312 has no branch of its own in onActivityResult; a RESULT_OK from it only
        // skips the next password prompt.
        startActivityForResult(new Intent(this, SettingsActivity.class), 312);
    }

    /**
     * Sends the store link as text through a chooser; any exception, such as no app accepting the
     * intent, is only logged.
     */
    void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.quaretec.lunadiary");

            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
