/*
 * Shows a loading screen while an interstitial ad loads through AdLoader, then moves on once the
 * ad fails or is closed. onCreate reads from the intent whether this is the intro ad, picks the
 * layout, binds the views and starts the load, and AdLoader reports back through the AdListener
 * callbacks. isIntroAd selects both the AdLoader config key and where the user goes next.
 * onAdLoaded only hides the loading views, so the next screen opens only from onAdFailed or
 * onAdClosed.
 */
package com.quaretec.lunadiary.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quaretec.lunadiary.R;

import util.AdLoader;
import util.AppPreferences;
import util.FontHelper;

public class InterstitialAdLoadActivity extends AppCompatActivity implements AdLoader.AdListener {
    private AdLoader adLoader;
    private boolean isIntroAd;

    @BindView(R.id.loading_text)
    TextView mLoadingTextView;

    @BindView(R.id.progress_spin)
    SpinKitView mProgressSpin;

    private void loadInterstitialAd(boolean isIntro) {
        // The "ad_prediction_inter_theme" preference picks which of two ad unit IDs is requested;
        // its default of false gives the second one.
        String str = AppPreferences.getBoolean(this, "ad_prediction_inter_theme", false) ? "YOUR_THEME_INTERSTITIAL_AD_UNIT_ID" : "YOUR_INTERSTITIAL_AD_UNIT_ID";
        AdLoader loader = new AdLoader(this);
        // Kept in the field so that onDestroy can destroy this loader.
        this.adLoader = loader;
        loader.load(this, isIntro ? "config_mediation_intro_ad" : "init_ad", str);
    }

    private void proceedToNext(boolean toMain) {
        // The intro ad leads to the diary screen: SimpleDiaryActivity when "simple_mode" is set,
        // LunaActivity otherwise. A non-intro ad leads to ThemeSelectionActivity.
        Intent intent = toMain ? new Intent(this, AppPreferences.getBoolean(this, "simple_mode", false) ? SimpleDiaryActivity.class : LunaActivity.class) : new Intent(this, ThemeSelectionActivity.class);
        if (toMain) {
            intent.addFlags(67108864);
            intent.addFlags(268435456);
        }
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, so Back cannot return to it.
        finish();
    }

    @Override public void onAdFailed() {
        proceedToNext(isIntroAd);
    }

    @Override public void onAdClosed() {
        proceedToNext(isIntroAd);
    }

    @Override public void onAdLoaded() {
        mLoadingTextView.setVisibility(View.GONE);
        mProgressSpin.setVisibility(View.GONE);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean hasExtra = intent.hasExtra("extra_is_intro_ad");
        boolean introAd = true;

        boolean booleanExtra = intent.getBooleanExtra("extra_is_intro_ad", true);
        // This is the intro ad only when the extra is present and true. A missing extra counts as
        // not intro, even though the read default is true.
        if (!hasExtra || !booleanExtra) {
            introAd = false;
        }

        isIntroAd = introAd;
        if (introAd) {
            getWindow().getDecorView().setSystemUiVisibility(1286);
        }

        setContentView(isIntroAd ? 2131558437 : 2131558436);
        ButterKnife.bind(this);
        loadInterstitialAd(isIntroAd);

        if (FontHelper.isCustomFontEnabled()) {
            Typeface typeface = FontHelper.getTypeface(this);
            if (typeface != null) {
                mLoadingTextView.setTypeface(typeface);
            }

            mLoadingTextView.setTextSize(2, FontHelper.getTextSizeOffset(this) + 4);
        } else {
            mLoadingTextView.setTextSize(2, 18.0f);
        }
    }

    @Override
    protected void onDestroy() {
        AdLoader loader = adLoader;
        if (loader != null) {
            loader.destroy();
        }

        super.onDestroy();
    }
}
