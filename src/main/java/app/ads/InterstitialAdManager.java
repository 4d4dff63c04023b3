/*
 * Loads one interstitial ad and, while showWhenLoaded is false, shows it as soon as it arrives,
 * reporting load, close and failure events to an InterstitialCallback. loadAd stores the loaded ad
 * and attaches full-screen callbacks that keep the showing flag in step with the ad on screen.
 * show displays a stored ad or, with none, reports a close straight away so callers can continue.
 * release drops the callback and the ad, and reload keeps the callback across a release before
 * loading again.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.quaretec.lunadiary.LunaDiary;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    private boolean showWhenLoaded = false;
    private boolean showing = false;
    private InterstitialAd interstitialAd;
    private InterstitialCallback callback;

    public InterstitialAdManager(InterstitialCallback callback) {
        this.callback = callback;
    }

    private void loadAd(Activity activity, String adUnitId) {
        if (activity == null) return;

        // Sets the app-wide ad audio volume to 0.1 before each request.
        MobileAds.setAppVolume(0.1f);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                super.onAdLoaded(loadedAd);

                // The full-screen callback is attached before any show, so dismiss and
                // show-failure events reach this manager.
                interstitialAd = loadedAd;
                setFullScreenCallback();
                if (callback != null) {
                    callback.onAdLoaded();
                }

                // Show the ad right away unless the flag is set
                if (!showWhenLoaded && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    loadedAd.show(activity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (callback != null) {
                    // Load failures and show failures both report through onAdFailedToLoad2, so
                    // the caller handles them the same way.
                    callback.onAdFailedToLoad2();
                }
            }
        });
    }

    private void setFullScreenCallback() {
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // showing becomes true only once the ad is actually on screen, and goes
                        // back to false on dismissal or on a show failure.
                        showing = false;
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            @NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        showing = false;
                        if (callback != null) {
                            callback.onAdFailedToLoad2();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        showing = true;
                    }
                });
    }

    /**
     * With no loaded ad, onAdClosed is reported as if an ad had been shown and closed, letting the
     * caller's flow go on.
     */
    private void showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
        else {
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }

    /**
     * After this, events from an ad already in flight find a null callback and report nothing.
     */
    public void release() {
        callback = null;
        interstitialAd = null;
    }

    public void load(Activity activity, String adUnitId) {
        LunaDiary.initAds(activity);
        loadAd(activity, adUnitId);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * release clears the callback, so it is saved first and restored afterwards.
     */
    public void reload(Activity activity, String adUnitId) {
        InterstitialCallback keptCallback = callback;
        release();
        callback = keptCallback;
        // Starts a fresh load with the showing state reset. The caller's callback is kept,
        // so load events from here on are reported.
        showing = false;
        loadAd(activity, adUnitId);
    }

    public void setShowWhenLoaded(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
    }

    public void show(Activity activity) {
        showAd(activity);
    }

    public interface InterstitialCallback {
        void onAdFailedToLoad2();
        void onAdClosed();
        void onAdLoaded();
    }
}
