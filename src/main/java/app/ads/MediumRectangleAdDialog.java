/*
 * Presents a medium rectangle banner inside a bottom sheet built from a TextStatsBinding layout.
 * setup inflates the layout, creates the AdView at a fixed medium rectangle size and starts a
 * first load. It also wires two buttons: one dismisses the sheet, the other finishes the activity.
 * The recentlyLoaded flag, set by the ad listener, lets show skip a new request when the last one
 * succeeded. The sheet is built once and reused, and pause dismisses it and pauses the ad.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import app.ui.binding.TextStatsBinding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MediumRectangleAdDialog {
    private TextStatsBinding multipartModeAdBinding;
    private boolean recentlyLoaded = false;
    private AdView adView;
    private BottomSheetDialog dialog;

    public MediumRectangleAdDialog(final Activity activity) {
        setup(activity);
    }

    private BottomSheetDialog createDialog(Activity activity) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        // The cancel listener does nothing, so cancelling the sheet only closes it.
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        return bottomSheetDialog;
    }

    private void dismissDialog() {
        if (this.dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private BottomSheetDialog createDialogWithView(Activity activity, View view) {
        BottomSheetDialog bottomSheet = createDialog(activity);
        bottomSheet.setContentView(view);
        return bottomSheet;
    }

    private void onCloseClicked(Activity activity, View v) {
        finishActivity(activity);
    }

    private void onDismissClicked(View v) {
        dismissDialog();
    }

    /**
     * Rebuilds the view and ad if setup produced no AdView. A fresh ad is requested only after a
     * failed or not yet finished load.
     */
    private void showDialogWithAd(Activity activity) {
        if (adView == null) {
            setup(activity);
        }
        if (!recentlyLoaded) {
            loadAdRequest(adView);
        }

        showDialog(activity, multipartModeAdBinding.getRoot());
    }

    private void showDialog(Activity activity, View view) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The sheet is created on the first show with the current layout root and reused on later
        // shows.
        if (dialog == null) {
            dialog = createDialogWithView(activity, view);
        }

        // Showing can throw when the window token is no longer valid. The error goes to
        // Crashlytics and the activity finishes instead of crashing.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException | NullPointerException | IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            activity.finish();
        }
    }

    public void setup(Activity activity) {
        // A null activity leaves every field unset.
        if (activity == null) return;

        multipartModeAdBinding = TextStatsBinding.inflate(activity.getLayoutInflater());
        adView = new AdView(activity);
        adView.setAdUnitId("YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID");

        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adView.setAdSize(adSize);

        AdListener listener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);

                // recentlyLoaded tracks only the latest outcome; a failure clears it so the next
                // show requests again.
                recentlyLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                recentlyLoaded = true;
            }
        };

        adView.setAdListener(listener);
        loadAdRequest(adView);
        multipartModeAdBinding.mainItemFrameLayout.addView(adView);
        // The second text view closes the whole activity, while the first only dismisses the
        // sheet.
        multipartModeAdBinding.mainItemSecondTextView.setOnClickListener(v -> onCloseClicked(activity, v));
        multipartModeAdBinding.mainItemFirstTextView.setOnClickListener(this::onDismissClicked);
    }

    /**
     * Skips the request while one is already in progress. Any exception from the SDK call is
     * recorded rather than thrown.
     */
    public void loadAdRequest(final AdView adView) {
        try {
            if (!adView.isLoading()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
        // The sheet is dismissed on pause so it is not left showing over a paused screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        showDialogWithAd(activity);
    }
}
