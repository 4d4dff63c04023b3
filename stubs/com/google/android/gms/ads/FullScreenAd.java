// Stand-in for Google Mobile Ads (not served here): what interstitial and rewarded ads share; a show is reported as shown, seen and dismissed at once, on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable whileShown) {
        MAIN.post(() -> {
            FullScreenContentCallback shown = callback;
            if (shown != null) {
                shown.onAdShowedFullScreenContent();
                shown.onAdImpression();
            }
            whileShown.run();
            if (shown != null) shown.onAdDismissedFullScreenContent();
        });
    }
}
