/*
 * Hosts the diary writing flow, starting with WritingDiaryFragment under the "fragment_write" tag;
 * saving a new note swaps it for WaveMoonFragment, while saving an opened note finishes with a
 * toast. It implements the callbacks its fragments use for ads, finishing, fortune telling, theme
 * changes and the premium shop. Back presses go to a registered BackPressHandler when one is set.
 * The password lock and music broadcasts follow pause and resume, with skipMusic and hasResult
 * deciding which broadcasts are sent.
 */
package com.quaretec.lunadiary.writing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaretec.lunadiary.theme.fragment.ThemeShopFragment;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.inapp.PremiumShopActivity;
import com.quaretec.lunadiary.taro.FortuneTellingFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.InterstitialAdManager;
import app.ui.binding.FragmentHostBinding2;
import lock.PasswordLock;
import nav.BackPressHandler;
import app.prefs.PrefHelper;
import theme.OnThemeEventListener;

public class WritingActivity extends AppCompatActivity
        implements WritingDiaryFragment.WritingDiaryListener,
        WaveMoonFragment.OnWaveMoonListener,
        OnThemeEventListener, ThemeShopFragment.OnThemeShopEventListener {

    private FragmentHostBinding2 binding;
    private long noteId = -1L;
    /**
     * Passed in order as enter, exit, pop enter and pop exit; entries 0 and 2, and 1 and 3, are
     * equal, so push and pop use the same pair.
     */
    private final int[] transitionAnims = {
            2130772001,
            2130771997,
            2130772001,
            2130771997
    };
    /**
     * Set only when enable_password was on in onCreate; otherwise every lock call is skipped.
     */
    private PasswordLock passwordLock;
    private InterstitialAdManager interstitialAd;
    /**
     * Set by WaveMoonFragment in onAttach and cleared in finishWriting; while set, it takes over
     * back presses.
     */
    private BackPressHandler backPressHandler;
    private boolean skipMusic = false;
    /**
     * True once a result is set or default back handling runs; onPause then sends no music stop
     * broadcast.
     */
    private boolean hasResult = false;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * 백스택에 추가되는 프래그먼트 트랜잭션 생성
     */
    private FragmentTransaction createFragmentTransaction(Fragment fragment, String tag) {
        return getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.main_fragment, fragment, tag);
    }

    /**
     * 안전한 커밋 (상태 손실 가능성 처리)
     */
    private void commitFragmentSafely(FragmentTransaction ft) {
        // Nothing is committed while finishing. After the first IllegalStateException the
        // stateloss_commit_fragment preference is stored, so every later commit, in later launches
        // too, uses commitAllowingStateLoss; the failed transaction is not retried.
        try {
            if (!isFinishing()) {
                if (PrefHelper.getBooleanPref(this, "stateloss_commit_fragment", false)) {
                    ft.commitAllowingStateLoss();
                } else {
                    ft.commit();
                }
            }
        } catch (IllegalStateException e) {
            PrefHelper.setBooleanPref(this, "stateloss_commit_fragment", true);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * PremiumShopActivity 결과 콜백
     */
    private void onSignInResult(ActivityResult result) {
        // Called by resultLauncher when PremiumShopActivity returns; only an OK result with a lock
        // present calls skipNextCheck.
        if (result.getResultCode() == Activity.RESULT_OK && passwordLock != null) {
            passwordLock.skipNextCheck();
        }
    }

    private void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The writing fragment is removed in its own transaction before the new one replaces the
     * container with transitionAnims and a back stack entry.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment exitFragment = fragmentManager.findFragmentByTag("fragment_write");
        if (exitFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(exitFragment);
            commitFragmentSafely(ft);
        }
        try {
            addFragmentWithAnimations(fragment, tag, transitionAnims);
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = createFragmentTransaction(fragment, tag);
        commitFragmentSafely(ft);
    }

    @Override
    public void showAd() {
        // The manager is built on the first request through onLaunchSetup; show is skipped while
        // an ad is already showing.
        if (interstitialAd == null) {
            onLaunchSetup();
        }
        if (!interstitialAd.isShowing()) {
            interstitialAd.show(this);
        }
    }

    @Override
    public void onNoteSaved(long id, boolean hasMedia) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        setResult(Activity.RESULT_OK, intent);
        hasResult = true;
        if (noteId > 0) {
            Toast.makeText(this, 2131952182, Toast.LENGTH_LONG).show();
            finish();
        } else {
            showFragment(WaveMoonFragment.newInstance(id, hasMedia), "fragment_wave_moon");
        }
    }

    public void onLaunchSetup() {
        interstitialAd = new InterstitialAdManager(new InterstitialAdManager.InterstitialCallback() {
            @Override public void onAdFailedToLoad2() {}
            @Override public void onAdClosed() {}
            @Override public void onAdLoaded() {}
        });
        interstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setShowWhenLoaded(true);
    }

    @Override
    public void finishWriting() {
        if (interstitialAd != null) {
            interstitialAd.release();
        }
        hasResult = true;
        setBackPressHandler(null);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Reads indexes 0 to 3, so the array needs at least four entries.
     */
    void addFragmentWithAnimations(Fragment fragment, String tag, int[] animations) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(animations[0], animations[1], animations[2], animations[3])
                .replace(R.id.main_fragment, fragment, tag);
        commitFragmentSafely(ft);
    }

    @Override
    public void onThemeChanged(boolean isNativePopup) {
        if (isNativePopup) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void setBackPressHandler(BackPressHandler handler) {
        this.backPressHandler = handler;
    }

    @Override
    public void onNewMoonThemeConfirmed() {
        Intent intent = new Intent();
        intent.putExtra("is_new_moon_theme", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showFortuneTelling() {
        addFragment(FortuneTellingFragment.newInstance(), "FortuneTellingFragment");
    }

    @Override
    public void onShopAction() {
        Intent intent = new Intent(this, PremiumShopActivity.class);
        resultLauncher.launch(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130772001, 2130771997);
    }

    @Override
    public void closeCurrentFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        // With a password on, the result carries id -1 first; a handler that ends in finishWriting
        // replaces it with a result without data.
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            Intent intent = new Intent();
            intent.putExtra("id", -1);
            setResult(Activity.RESULT_OK, intent);
        }
        if (backPressHandler != null) {
            backPressHandler.handleBackPress();
        } else {
            hasResult = true;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentHostBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.contentLayout.setFitsSystemWindows(true);
        LunaDiary.configureWindow(getWindow());
        Intent intent = getIntent();
        long selectedDay = -1L;
        if (intent != null) {
            if (intent.hasExtra("id")) {
                noteId = intent.getLongExtra("id", -1L);
            }
            if (intent.hasExtra("date")) {
                selectedDay = intent.getLongExtra("date", -1L);
            }
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, WritingDiaryFragment.newInstance(noteId, selectedDay), "fragment_write")
                    .commitAllowingStateLoss();
        }
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            passwordLock = new PasswordLock(this);
            passwordLock.skipNextCheck();
        }
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onSignInResult(result)
        );
    }

    @Override
    protected void onDestroy() {
        if (passwordLock != null) {
            passwordLock.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!skipMusic) {
            if (passwordLock != null) {
                passwordLock.pause();
            }
            if (!hasResult) {
                sendLocalBroadcast("com.quaretec.lunadiary.action_music_stop");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // skipMusic is used once: it is reset instead of sending the music start broadcast, while
        // the lock still resumes.
        super.onResume();
        if (passwordLock != null) {
            passwordLock.resume(this);
        }
        if (skipMusic) {
            skipMusic = false;
        } else {
            sendLocalBroadcast("com.quaretec.lunadiary.action_music_start");
        }
    }

    @Override
    public void setExternalActivityOpen(boolean isLocked) {
        this.skipMusic = isLocked;
    }
}
