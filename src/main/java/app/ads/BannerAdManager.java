/*
 * Shows an adaptive anchored banner inside a caller-supplied container once the consent state
 * allows ad requests. load gets the singleton ConsentManager and starts a consent info update
 * whose callback runs onConsentChecked. It also loads at once when consent already allows ads.
 * Both paths go through loadBanner, which replaces any earlier AdView, so the container holds at
 * most one banner. The adView field is shared by load, pause, resume and destroy; after destroy
 * clears it, pause and resume do nothing.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.quaretec.lunadiary.LunaDiary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;

public class BannerAdManager {
    private final String adUnitId;
    private AdView adView;
    private ConsentManager consentManager;

    public BannerAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Asks the SDK for a portrait anchored adaptive banner whose height suits the width from
     * getAdWidth, given in density-independent pixels.
     */
    private AdSize createAdaptiveSize(Activity activity) {
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(
                activity,
                getAdWidth(activity)
        );
    }

    /**
     * The previous AdView is destroyed before a new one is created, and the container is cleared.
     * Without this, the second call (from the consent callback after the immediate load) would
     * leave two banners or a live orphaned view.
     */
    private void loadBanner(Activity activity, ViewGroup container) {
        LunaDiary.initAds(activity);
        container.setVisibility(View.VISIBLE);
        if (adView != null) adView.destroy();
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        container.removeAllViews();
        container.addView(adView);
        loadBannerWithSize(createAdaptiveSize(activity));
    }

    /**
     * Runs when the consent update or form finishes. The activity is held weakly so the pending
     * callback does not keep a closed screen alive, and a gone or finishing activity ends the work
     * here.
     */
    private void onConsentChecked(WeakReference<Activity> activityRef, ViewGroup container, FormError formError) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (formError != null) {
            FirebaseCrashlytics.getInstance().log(formError.getMessage());
        }

        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        // The current canRequestAds result is stored as 1 or 0 in the default shared preferences
        // before deciding whether to load.
        boolean used = consentInfo.canRequestAds();
        saveConsentStatus(activity, used);

        // Solo cargamos el anuncio si ya se pueden solicitar anuncios
        if (consentManager != null && consentManager.canRequestAds()) {
            loadBanner(activity, container);
        }
    }

    /**
     * Returns silently when destroy has already cleared adView. A load failure is reported to
     * Crashlytics as a non-fatal exception carrying the error text; a successful load needs no
     * extra work.
     */
    private void loadBannerWithSize(AdSize adSize) {
        if (adView == null) return;

        adView.setAdSize(adSize);
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        FirebaseCrashlytics.getInstance().recordException(
                                new IllegalStateException(adError.toString()));
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void saveConsentStatus(Context context, boolean used) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("gad_has_consent_for_cookies", used ? 1 : 0);
        editor.apply();
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Converts the usable width from pixels to dp; for example, 1080 px at density 2.625 gives
     * 411. From API 30 the current window bounds replace the display metrics, so a split-screen
     * window yields its own width.
     */
    public int getAdWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;

        int width = metrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics wm = activity.getWindowManager().getCurrentWindowMetrics();
            width = wm.getBounds().width();
        }

        return (int) (width / density);
    }

    /**
     * May load twice: once right away when consent from an earlier session already allows ads, and
     * again from the consent callback.
     */
    public void load(Activity activity, ViewGroup container) {
        consentManager = ConsentManager.getInstance(activity.getApplicationContext());

        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        consentManager.requestConsentInfoUpdate(activity, formError -> onConsentChecked(activityRef, container, formError));

        if (consentManager != null && consentManager.canRequestAds()) {
            loadBanner(activity, container);
        }
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void resume() {
        if (adView != null) adView.resume();
    }
}
