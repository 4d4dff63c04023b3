/*
 * Lets the user pick banner or interstitial ads and stores the choice under the ad_type
 * preference. When opened with extra_is_intro_ad it acts as a first-run step and moves on to font
 * settings or the main activity; otherwise it restarts the app only if the stored type changed.
 * Transition animations are disabled on open and close.
 */
package com.quaretec.lunadiary.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.LunaActivity;

import util.AppPreferences;
import util.FontHelper;

public class AdTypeSelectActivity extends AppCompatActivity {
  /**
   * Taken from the extra_is_intro_ad extra; stays false when the extra is absent.
   */
  private boolean isIntroAd = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(0, 0);
    setContentView(R.layout.settings_ad_type);
    ButterKnife.bind(this);

    if(LunaDiary.hasTranslucentStatusBar(this)) {
      findViewById(R.id.config_root).setFitsSystemWindows(true);
    }
    Intent intent = getIntent();
    if(intent != null && intent.hasExtra("extra_is_intro_ad")) {
      isIntroAd = intent.getBooleanExtra("extra_is_intro_ad", false);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    overridePendingTransition(0, 0);
  }

  @OnClick
  void setAdType(View view) {
    String previousAdType = AppPreferences.getString(this, "ad_type", "ad_type_banner");
    // Any view other than the banner button selects interstitial. The previous value, banner when
    // unset, is read before being overwritten so the two can be compared.
    String adType = view.getId() == R.id.ad_type_action_banner ? "ad_type_banner" : "ad_type_interstitial ";
    AppPreferences.putString(this, "ad_type", adType);
    if(isIntroAd) {
      if (FontHelper.isFontSelectable()) {
        Intent intent = new Intent(this, FontSettingsActivity.class);
        intent.putExtra("extra_is_initial_setting", true);
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, LunaActivity.class);
        startActivity(intent);
      }
    } else {
      // Example: stored banner, tapped interstitial, so the values differ and the app restarts;
      // tapping the type already stored just closes the screen.
      if (!previousAdType.equals(adType)) {
        // restart the app so the new ad type takes effect
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.quaretec.lunadiary");
        // Without a launch intent the main activity is opened directly, without task flags.
        if (intent == null) {
          intent = new Intent(this, LunaActivity.class);
        } else {
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
      }
    }
    finish();
  }
}
