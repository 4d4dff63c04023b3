/*
 * First-run theme chooser. Either theme button stores the choice under theme, opens the ad type
 * screen marked as the intro flow, and closes this screen.
 */
package com.quaretec.lunadiary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.activity.AdTypeSelectActivity;

import app.prefs.PrefHelper;

/**
 * Class representing the initial screen for choosing a theme
 */
public class InitialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animations turns off the transition into this screen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_initial);
        ButterKnife.bind(this);

        LunaDiary.setupRootView(findViewById(R.id.root_view));
    }

    @OnClick({R.id.default_theme_button, R.id.book_theme_button}) void setInitialTheme(View view) {
        // The default button stores default; any other bound view, here the book button, stores
        // book.
        PrefHelper.setStringPref(
                this,
                "theme",
                view.getId() == R.id.default_theme_button ? "default" : "book"
        );

        Intent intent = new Intent(this, AdTypeSelectActivity.class);
        intent.putExtra("extra_is_intro_ad", true);
        startActivity(intent);
        // Finished so that going back from the next screen does not return to the theme choice.
        finish();
    }
}
