/*
 * Checks the onboarding screen along two paths chosen by an intent extra. On a first run, the
 * screen pages through a three-page guide, then clears "is_first", starts IntroActivity and
 * closes. Opened from the settings, finishing the guide only closes the screen.
 */
package com.quaretec.lunadiary.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quaretec.lunadiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    /**
     * The "extra_is_initial_setting" extra is added only for a first run. setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private OnboardingActivity start(boolean firstRun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnboardingActivity.class);
        if (firstRun) intent.putExtra("extra_is_initial_setting", true);
        return Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
    }

    @Test
    public void theFirstRunPagesThroughTheGuideThenClearsIsFirstAndStartsTheApp() {
        OnboardingActivity activity = start(true);
        TextView page = activity.findViewById(R.id.indicator_view);
        assertEquals("1 / 3", page.getText().toString());
        // One click moves the indicator from "1 / 3" to "2 / 3".
        activity.findViewById(R.id.next_button_2).performClick();
        assertEquals("2 / 3", page.getText().toString());

        // A click on the pager ends the guide. "is_first" must then read false even though the
        // lookup defaults to true.
        activity.findViewById(R.id.pager_view).performClick();
        assertFalse(PrefHelper.getBooleanPref(activity, "is_first", true));
        assertEquals("com.quaretec.lunadiary.home.IntroActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromTheSettingsItOnlyCloses() {
        OnboardingActivity activity = start(false);
        activity.findViewById(R.id.pager_view).performClick();
        // No started activity is recorded, so closing from the settings launches nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
