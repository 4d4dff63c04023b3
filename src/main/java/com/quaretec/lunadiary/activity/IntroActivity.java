/*
 * Shows a themed splash screen, counts app launches in preferences, then after 1.5 seconds opens
 * either the simple or the full diary screen and closes itself. The theme string is read once from
 * preferences and decides the background colour, the sentence's colour and text, and the exit
 * animation.
 */
package com.quaretec.lunadiary.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;

import io.fabric.sdk.android.Fabric;

public class IntroActivity extends AppCompatActivity {
    @BindView(R.id.activity_intro)
    RelativeLayout mMainFrame;
    @BindView(R.id.intro_text_sentence)
    TextView mSeneteceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Answers(), new Crashlytics());
        setContentView(R.layout.activity_intro);
        // Must follow setContentView so the bound views exist; both view fields stay null until
        // this call.
        ButterKnife.bind(this);

        // Final because the delayed Runnable below reads it to pick the exit animation.
        final String theme = PrefsHelper.getString(this, "theme", "default");
        mMainFrame.setBackgroundColor(getThemeColor(theme));
        applyTheme(theme);

        incrementExecCount();

        // A Handler created here posts to the main thread's looper, so the Runnable runs on the UI
        // thread about 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(IntroActivity.this, PrefsHelper.getBoolean(IntroActivity.this, "simple_mode", false) ? SimpleDiaryActivity.class : LunaActivity.class);
                startActivity(intent);
                // The exit animation is only overridden when no password is enabled; otherwise the
                // default transition is used.
                if (!PrefsHelper.getBoolean(IntroActivity.this, "enable_password", false)) {
                    if ("flower".equals(theme) || "only_moon".equals(theme))
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    else
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

                }
                // Finishing removes the splash from the back stack, so Back from the diary does
                // not return here.
                finish();
            }
        }, 1500);
    }

    private void applyTheme(String theme) {
        // The custom font is used only when supported and the user has not chosen the system font;
        // otherwise the default face is kept but sized to 16sp.
        if (FontUtils.isFontSupported() && !PrefsHelper.getBoolean(this, "system_font", false)) {
            Typeface typeface = FontUtils.loadFont("misaeng.ttf", null, this);
            mSeneteceView.setTypeface(typeface);
        } else {
            mSeneteceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Only "flower" changes the sentence's colour and text; every other theme keeps what the
        // layout sets.
        if ("flower".equals(theme)) {
            mSeneteceView.setTextColor(ContextCompat.getColor(this, R.color.mild_black));
            mSeneteceView.setText(R.string.intro_sentence_flower);
        }
    }

    /**
     * Counts launches as a string; for example "3" becomes "4", and "2.0" fails the int parse, is
     * read as float 2, and is stored as "3".
     */
    private void incrementExecCount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String execCountValue = PrefsHelper.getString(this, "exec_count", "0");

        int execCount;

        try {
            execCount = Integer.parseInt(execCountValue);
        } catch (NumberFormatException exception) {
            // The stored count may be in float form.
            execCount = (int) Float.parseFloat(execCountValue);
        }
        execCount++;

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("exec_count", execCount + "");
        // commit writes synchronously, so the new count is saved before the handler is scheduled.
        editor.commit();
    }

    /**
     * Maps a theme to the splash background; "default" and any unknown theme fall back to dark
     * navy.
     */
    private int getThemeColor(String theme) {
        if ("water_color".equals(theme))
            return ContextCompat.getColor(this, R.color.blue);
        else if ("flower".equals(theme))
            return ContextCompat.getColor(this, R.color.white);
        else if ("prince".equals(theme))
            return ContextCompat.getColor(this, R.color.purple_dark);
        else
            return ContextCompat.getColor(this, R.color.darkNavy);
    }
}
