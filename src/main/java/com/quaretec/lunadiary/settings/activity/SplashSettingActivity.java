/*
 * Lets the user choose how the diary cover is introduced and how long each pulse of its preview
 * lasts, and saves each choice to preferences as soon as it is checked. onCreate reads the stored
 * choices, checks the matching radio buttons and restores the preview before any listener is
 * attached, so restoring writes nothing back. Checking an option saves it through onIntroChecked
 * or onDelayChecked, and both also adjust the preview. The preview is a fade animation on
 * contentLayout that a one-thread executor restarts every coverDelayMillis. animationFuture holds
 * the running schedule, so each restart cancels the one before it.
 */
package com.quaretec.lunadiary.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.ThemePickerBinding;

import com.quaretec.lunadiary.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.prefs.AnalyticsHelper;
import app.prefs.PrefHelper;

public class SplashSettingActivity extends AppCompatActivity {
    /**
     * One worker thread only times the fade restarts; the animation itself is started on the UI
     * thread through View.post.
     */
    private final ScheduledThreadPoolExecutor animationExecutor = new ScheduledThreadPoolExecutor(1);
    private ThemePickerBinding binding;
    private String introType;
    private FirebaseAnalytics analytics;
    /**
     * Handle of the current repeating fade schedule, null until startAnimation first runs;
     * startAnimation cancels it before scheduling, so at most one schedule is live.
     */
    private ScheduledFuture animationFuture;
    private int coverDelayMillis;

    /**
     * Maps the checked delay option's label to the millisecond string that gets stored; any label
     * matching neither of the first two strings falls back to "3000".
     */
    private String parseDelayText(CharSequence data) {
        final String mString = data.toString();
        if (getString(R.string.fifteen_seconds).equals(mString)) {
            return "1500";
        } else if (getString(R.string.two_seconds).equals(mString)) {
            return "2000";
        } else {
            return "3000";
        }
    }

    /**
     * Reverse of parseDelayText, used to restore the radio state: any stored value other than 1500
     * or 2000, such as 2500, checks option_three.
     */
    private int delayToRadioId(int delay) {
        switch (delay) {
            case 1500:
                return R.id.option_one;
            case 2000:
                return R.id.option_two;
            default:
                return R.id.option_three;
        }
    }

    /**
     * Any unrecognised type, including "intro_none", checks option_five.
     */
    private int introTypeToRadioId(String type) {
        switch (type) {
            case "intro_book_cover":
                return R.id.option_four;
            case "intro_full_screen":
                return R.id.option_six;
            default:
                return R.id.option_five;
        }
    }

    /**
     * Each radio group shares one listener across its buttons; the listener also fires for the
     * button being unchecked, which the handlers skip by testing isChecked.
     */
    private void setupListeners() {
        binding.button.setOnClickListener(v -> finishWithSelection());
        final CompoundButton.OnCheckedChangeListener introClickListener = (b, isChecked) -> onIntroChecked(b, isChecked);
        binding.optionFour.setOnCheckedChangeListener(introClickListener);
        binding.optionSix.setOnCheckedChangeListener(introClickListener);
        binding.optionFive.setOnCheckedChangeListener(introClickListener);

        final CompoundButton.OnCheckedChangeListener delayClickListener = (b, isChecked) -> onDelayChecked(b, isChecked);
        binding.optionOne.setOnCheckedChangeListener(delayClickListener);
        binding.optionTwo.setOnCheckedChangeListener(delayClickListener);
        binding.optionThree.setOnCheckedChangeListener(delayClickListener);
    }

    /**
     * Besides returning the key to store, applies the preview for the chosen intro: full screen
     * shows labelOne and animates, book cover shows the button row and animates, and anything else
     * hides both without starting an animation. The book-cover and fallback branches also set
     * ad_type to ad_type_banner, while the full-screen branch leaves ad_type as it is.
     */
    private String parseIntroText(CharSequence data) {
        final String mString = data.toString();
        if (getString(R.string.full_screen_intro).equals(mString)) {
            binding.buttonRow.getRoot().setVisibility(View.GONE);
            binding.labelOne.setVisibility(View.VISIBLE);
            startAnimation(binding.contentLayout);
            return "intro_full_screen";

        } else if (getString(R.string.show_book_cover).equals(mString)) {
            binding.buttonRow.getRoot().setVisibility(View.VISIBLE);
            binding.labelOne.setVisibility(View.GONE);
            startAnimation(binding.contentLayout);
            PrefHelper.setStringPref(this, "ad_type", "ad_type_banner");
            return "intro_book_cover";

        } else {
            binding.buttonRow.getRoot().setVisibility(View.GONE);
            binding.labelOne.setVisibility(View.GONE);
            PrefHelper.setStringPref(this, "ad_type", "ad_type_banner");
            return "intro_none";
        }
    }

    private void cancelAnimation() {
        if (animationFuture != null) {
            // Passing true interrupts the executor thread if a run is in progress.
            animationFuture.cancel(true);
        }
    }

    void finishWithSelection() {
        AnalyticsHelper.logEvent(analytics, "selection_cover", introType);
        finish();
    }

    void onDelayChecked(@NonNull CompoundButton button, boolean isChecked) {
        if (isChecked) {
            final String data = parseDelayText(button.getText());
            PrefHelper.setStringPref(this, "cover_presentation_time", data);
            coverDelayMillis = Integer.parseInt(data);
            // A running schedule keeps the period it was created with, so the new delay takes
            // effect only because startAnimation reschedules with it here.
            startAnimation(binding.contentLayout);
        }
    }

    void onIntroChecked(@NonNull CompoundButton button, boolean isChecked) {
        if (isChecked) {
            introType = parseIntroText(button.getText());
            PrefHelper.setStringPref(this, "intro_type", introType);
        }
    }

    /**
     * Sets the same visibility and radio state as parseIntroText but writes no preferences, which
     * is why startup uses it.
     */
    void restoreIntroView(@NonNull String type) {
        switch (type) {
            case "intro_book_cover":
                binding.buttonRow.getRoot().setVisibility(View.VISIBLE);
                binding.labelOne.setVisibility(View.GONE);
                binding.groupSecondary.check(R.id.option_four);
                startAnimation(binding.contentLayout);
                break;
            case "intro_full_screen":
                binding.buttonRow.getRoot().setVisibility(View.GONE);
                binding.labelOne.setVisibility(View.VISIBLE);
                binding.groupSecondary.check(R.id.option_six);
                startAnimation(binding.contentLayout);
                break;
            default:
                binding.groupSecondary.check(R.id.option_five);
                binding.buttonRow.getRoot().setVisibility(View.GONE);
                binding.labelOne.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller gets RESULT_OK
        // instead of the default RESULT_CANCELED.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ThemePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.headerLayout.setClipToOutline(true);

        // When nothing is stored, the defaults are the full-screen intro and 2000 ms.
        introType = PrefHelper.getStringPref(this, "intro_type", "intro_full_screen");
        coverDelayMillis = PrefHelper.getIntPrefFromString(this, "cover_presentation_time", "2000");

        binding.groupSecondary.check(introTypeToRadioId(introType));
        binding.groupPrimary.check(delayToRadioId(coverDelayMillis));

        // The no-cover option stays hidden unless the flag is stored as false; a stored intro_none
        // still checks that hidden button.
        if (PrefHelper.getBooleanPref(this, "hide_no_cover_option", true)) {
            binding.optionFive.setVisibility(View.GONE);
        }
        // Must come before setupListeners, or the check calls here would fire onIntroChecked and
        // rewrite the preferences.
        restoreIntroView(introType);
        setupListeners();

        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        cancelAnimation();
        // shutdownNow stops the worker thread so no more fades are posted to the destroyed view;
        // the executor can't be reused after this.
        animationExecutor.shutdownNow();
        super.onDestroy();
    }

    public void startAnimation(@NonNull final View view) {
        cancelAnimation();
        // Starts at once (delay 0) and then reruns coverDelayMillis after each run ends, e.g.
        // every 2000 ms with the default; a period of zero or less makes scheduleWithFixedDelay
        // throw IllegalArgumentException. Each run loads a fresh Animation and posts it, because
        // views may only be animated from the UI thread.
        animationFuture = animationExecutor.scheduleWithFixedDelay(() -> {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(false);
            view.post(() -> view.startAnimation(animation));
        }, 0, coverDelayMillis, TimeUnit.MILLISECONDS);
    }

}
