/*
 * Shows two cards for choosing an ad type. A tap on either card goes to onTypeSelected, which
 * saves the choice in the "ad_type" preference, logs it to analytics and closes the screen. When
 * the screen was not opened as the intro ad and the choice differs from the previous one, it
 * relaunches the app's launch activity in a new task.
 */
package com.quaretec.lunadiary.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaretec.lunadiary.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.binding.RelativeCardBinding;
import app.prefs.AnalyticsHelper;
import app.prefs.PrefHelper;

public class AdTypeSelectActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    private RelativeCardBinding binding;
    /**
     * Read from the launch intent in onCreate. When true, a selection never restarts the app.
     */
    private boolean introAd = false;

    /**
     * The previous type falls back from "ad_type" to "ad_default_type" and then to the
     * interstitial value, so a first selection is compared with the default. Any view other than
     * relativeLayout1 counts as interstitial.
     */
    void onTypeSelected(View view) {
        String oldType = PrefHelper.getStringPref(this, "ad_type",
                PrefHelper.getStringPref(this, "ad_default_type", "ad_type_interstitial "));
        String adType;

        if (view.getId() == R.id.relativeLayout1) {
            adType = "ad_type_banner";
        } else {
            adType = "ad_type_interstitial ";
        }
        PrefHelper.setStringPref(this, "ad_type", adType);
        AnalyticsHelper.logEvent(analytics, "selection_ad_type", adType);

        // A banner choice leaves "intro_type" as it was.
        if ("ad_type_interstitial ".equals(adType)) {
            // Interstitial ads go with the full-screen intro
            PrefHelper.setStringPref(this, "intro_type", "intro_full_screen");
        }

        if (!introAd && !oldType.equals(adType)) {
            String packageName = "com.quaretec.lunadiary";
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // If we found the activity we want to launch, launch it
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        // Runs whether or not a relaunch was started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns off the enter animation; onDestroy turns off the exit animation the same way.
        overridePendingTransition(0, 0);

        binding = RelativeCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setFitsSystemWindows(true);
        binding.relativeLayout1.setClipToOutline(true);
        binding.relativeLayout2.setClipToOutline(true);

        Intent intent = getIntent();
        // A missing intent or a missing extra both leave introAd false.
        introAd = intent != null
                && intent.hasExtra("extra_is_intro_ad")
                && intent.getBooleanExtra("extra_is_intro_ad", false);
        analytics = FirebaseAnalytics.getInstance(this);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTypeSelected(view);
            }
        };

        binding.relativeLayout1.setOnClickListener(listener);
        binding.relativeLayout2.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }
}
