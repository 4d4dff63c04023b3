/*
 * Launch screen shown before LunaActivity. It hides the system bars, counts the launch, and then
 * either jumps straight on or shows a themed intro text. From there one of two paths leads on: a
 * plain delay read from preferences, or, when an interstitial ad is pending, an ad load plus a
 * cover image that appears after ten seconds and opens the ad or main screen when tapped.
 * onDestroy cancels posted runnables so none fire after the activity is gone.
 */
package com.quaretec.lunadiary.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.InterstitialAdManager;
import app.diary.AppUtils;
import app.emotion.ThemeConfig;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.ImageItemBinding;

public class IntroActivity extends AppCompatActivity implements
        InterstitialAdManager.InterstitialCallback {


    private InterstitialAdManager adManager;
    ImageItemBinding binding;
    /**
     * Kept as fields so the same Runnable instances can be removed in onDestroy; a new method
     * reference would not match.
     */
    private final Runnable coverRunnable = this::showCoverImage;
    private final Runnable openMainRunnable = this::openMainActivity;
    /**
     * Created only on the plain-delay path. It stays null in the ad flow and when the intro is
     * skipped.
     */
    private Handler launchHandler;

    // ================= Lifecycle =================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Runs before the skip check, so skipped launches are counted too.
        AppUtils.incrementExecCount(this);

        if (shouldSkipIntro()) {
            openMainWithoutTransition();
            // Returns before inflating, so binding stays null, which onDestroy guards against.
            return;
        }

        binding = ImageItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String themeValue = PrefHelper.getStringPref(this, "theme", "default");
        binding.item.setBackgroundColor(ThemeConfig.themeColor(this, themeValue));

        applyIntroStyle(themeValue);

        if (PrefHelper.getBooleanPref(this, "show_interstitial_ad", false)) {
            FirebaseAnalytics.getInstance(this).logEvent("ad_full_screen_ad_requested", null);
            setupAdFlow();
        } else {
            startMainAfterDelay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) adManager.release();

        if (binding != null) {
            binding.itemImage.removeCallbacks(coverRunnable);
        }
        if (launchHandler != null) {
            launchHandler.removeCallbacks(openMainRunnable);
        }
    }

    // ================= Setup =================

    private boolean shouldSkipIntro() {
        // Skips only when the full-screen intro is not in effect for this user, this is not the
        // first launch, and no ad is pending. Example: a premium user with intro_type
        // "intro_book_cover", is_first false and no pending ad skips. The same user with
        // "intro_full_screen" sees the intro, and any first launch sees it.
        return (!PrefHelper.hasPremium(this)
                || !"intro_full_screen".equals(
                PrefHelper.getStringPref(this, "intro_type", "intro_full_screen")))
                && !PrefHelper.getBooleanPref(this, "is_first", true)
                && !PrefHelper.getBooleanPref(this, "show_interstitial_ad", false);
    }

    private void applyIntroStyle(String themeValue) {
        if (FontManager.isSupportedLanguage()) {
            Typeface typeface = FontManager.loadSavedTypeface(this);
            binding.tvSelectedEpisode.setTypeface(typeface);
            // Text size is the saved font size plus 4 sp, so a saved 16 gives 20 sp. Languages
            // FontManager does not support keep the default typeface at a fixed 18 sp.
            binding.tvSelectedEpisode.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    FontManager.getCurrentFontSize(this) + 4);
        } else {
            binding.tvSelectedEpisode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        if ("intro_book_cover".equals(PrefHelper.getStringPref(this, "intro_type", "intro_full_screen"))) {
            binding.tvSelectedEpisode.setTextColor(ContextCompat.getColor(this, 2131100552));
        } else {
            binding.tvSelectedEpisode.setTextColor(ContextCompat.getColor(this,
                    ThemeConfig.isLightTheme(themeValue) ? 2131100447 : 2131100592));
        }

        // A custom sentence takes precedence over the theme. Otherwise only the "flower" theme
        // replaces the layout's text.
        if (PrefHelper.getBooleanPref(this, "custom_sentence", false)) {
            binding.tvSelectedEpisode.setText(
                    PrefHelper.getStringPref(this, "intro_sentence", getString(2131951882)));
        } else if ("flower".equals(themeValue)) {
            binding.tvSelectedEpisode.setText(2131951881);
        }
    }

    private void setupAdFlow() {
        // Clears the pending flag before loading, so one stored request leads to one ad attempt.
        // Later launches skip the ad unless the flag is set again.
        PrefHelper.setBooleanPref(this, "show_interstitial_ad", false);
        adManager = new InterstitialAdManager(this);
        adManager.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The ad is not shown when it loads, since onAdLoaded is empty. It appears only after the
        // cover shows and the user taps it.
        binding.itemImage.postDelayed(coverRunnable, 10_000);
        binding.itemImage.setOnClickListener(this::onCoverClicked);
    }

    // ================= Ad flow =================

    private void showCoverImage() {
        // adManager is non-null here because this runnable is posted only from setupAdFlow. The
        // cover is held back while the ad is on screen or the activity is closing.
        if (adManager.isShowing() || isFinishing()) return;
        binding.itemImage.setVisibility(View.VISIBLE);
        binding.itemImage.setImageResource(2131231335);
    }

    private boolean isAdSkipped() {
        return PrefHelper.hasPremium(this)
                || !PrefHelper.getBooleanPref(this, "show_interstitial_ad", false);
    }

    private void onCoverClicked(View v) {
        showAdOrOpenMain();
    }

    /**
     * Shows the interstitial ad if there is one, otherwise opens the main screen.
     */
    void showAdOrOpenMain() {
        // adManager exists only in the ad flow, so outside it a tap goes straight to the main
        // screen.
        if (adManager != null) {
            adManager.show(this);
        } else {
            openMainActivity();
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        openMainActivity();
    }

    @Override
    public void onAdFailedToLoad2() {
        openMainActivity();
    }

    // ================= Navigation =================

    /**
     * Opens the main screen after the configured cover presentation time.
     */
    private void startMainAfterDelay() {
        launchHandler = new Handler();
        // The delay in milliseconds comes from a string preference and is 2000 when unset.
        launchHandler.postDelayed(openMainRunnable,
                PrefHelper.getIntPrefFromString(this, "cover_presentation_time", "2000"));
    }

    /**
     * Opens the main screen without a transition animation.
     */
    void openMainWithoutTransition() {
        startActivity(new Intent(this, LunaActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    private void openMainActivity() {
        startActivity(new Intent(this, LunaActivity.class));
        finish();

        // With a password enabled the switch has no animation. Otherwise the animation pair
        // depends on whether the current theme is locked by default.
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            overridePendingTransition(0, 0);

        } else {
            boolean isLocked = ThemeConfig.isLockedByDefault(
                    PrefHelper.getStringPref(this, "theme", "default"));
            if (isLocked) {
                overridePendingTransition(2130772000, 2130771996);
            } else {
                overridePendingTransition(2130772030, 2130772032);
            }
        }
    }
}
