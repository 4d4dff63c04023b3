package com.quaretec.lunadiary.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.quaretec.lunadiary.settings.activity.SettingsActivity;
import com.quaretec.lunadiary.settings.activity.SpecialThanksActivity;
import com.quaretec.lunadiary.settings.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();

    private PreferenceFragmentCompat screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private Intent click(String key) {
        Preference preference = screen().findPreference(key);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsOpensWithItsPreferencesAndLeadsToSpecialThanks() {
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals("Last upload:-", screen().findPreference("backup").getSummary().toString());
        Intent thanks = click("special_thanks");
        assertEquals(SpecialThanksActivity.class.getName(), thanks.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(SpecialThanksActivity.class, thanks).setup().get()
                .findViewById(com.quaretec.lunadiary.R.id.special_thanks_text));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
