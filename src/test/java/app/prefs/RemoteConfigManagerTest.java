package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void fetchedConfigIsCopiedIntoThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager manager = new RemoteConfigManager();
        boolean[] completed = {false};
        manager.fetchConfig(task -> completed[0] = task.isSuccessful());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(completed[0]);
        assertTrue(manager.saveConfigToPrefs(context));
        assertEquals(304L, PreferenceManager.getDefaultSharedPreferences(context).getLong("mission_total_count", 0));
        assertEquals(317L, PreferenceManager.getDefaultSharedPreferences(context).getLong("new_theme_version_code", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_phase_sentence", true));
    }
}
