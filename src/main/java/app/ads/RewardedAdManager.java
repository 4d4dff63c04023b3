/*
 * Loads one rewarded ad and shows it on request, handing the reward to the listener given at
 * construction. show uses a ready ad directly. Otherwise it sets showWhenLoaded and starts a load
 * if none is running, so the load callback shows the ad once it arrives. The loading flag keeps
 * repeated show calls from starting parallel requests.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {
    private RewardedAd rewardedAd;
    private boolean loading = false;
    private boolean showWhenLoaded = false;
    private OnUserEarnedRewardListener rewardListener;

    public RewardedAdManager(Activity activity,
                             OnUserEarnedRewardListener rewardListener) {
        // Loading starts before the listener field is assigned; the listener is read only when the
        // ad is shown.
        loadAd(activity);
        this.rewardListener = rewardListener;
    }

    private void loadAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        loading = true;
        RewardedAd.load(activity,
                "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        loading = false;

                        // The flag is cleared after the deferred show, so one pending request
                        // leads to a single show.
                        if (showWhenLoaded) {
                            showAd(activity);
                            showWhenLoaded = false;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // A failure leaves a pending showWhenLoaded set, so the next successful
                        // load will still show the ad.
                        rewardedAd = null;
                        loading = false;
                    }
                });
    }

    private void showAd(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (rewardedAd == null) {
            return;
        }

        rewardedAd.show(activity, rewardListener);
        // Each RewardedAd is shown at most once; clearing the field makes the next show load a new
        // one.
        rewardedAd = null;
    }

    public void destroy() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    public void show(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (rewardedAd == null) {
            showWhenLoaded = true;

            if (!loading) {
                loadAd(activity);
            }

            return;
        }

        showAd(activity);
    }
}
