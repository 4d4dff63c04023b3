/*
 * Shows the settings screen with an up button and a white-smoke status bar, reports RESULT_OK when
 * the user backs out, and starts any intent passed to handleIntent.
 */
package com.quaretec.lunadiary.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.prefs.IntentHandler;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.fragment.SettingsFragment;

/**
 * Hosts SettingsFragment directly in the content root, without a layout of its own. The settings
 * screens open their activities through handleIntent.
 */
public class SettingsActivity extends AppCompatActivity implements IntentHandler {
    private void enableHomeButton() {
        ActionBar actionBar;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void configureStatusBar() {
        Window window = getWindow();
        // A status bar colour is drawn only with the translucent flag off and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS on; without both, setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhiteSmoke));
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the activity finishes; the caller sees
        // RESULT_OK whatever was changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableHomeButton();

        setTheme(R.style.ThemeOverlay_MaterialComponents_Dialog);
        // Each onCreate, including one after recreation, replaces whatever fragment sits in the
        // content root with a new SettingsFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
        configureStatusBar();
    }

    @Override
    public void handleIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
