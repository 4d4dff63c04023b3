/*
 * Checks that an exec count saved as a decimal string is read back as its truncated integer, and
 * saved as a plain integer after one increment.
 */
package app.diary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefHelper;

/**
 * Robolectric supplies the application context that the preference helpers need.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCountStoredInFloatFormIsTruncatedAndSavedBackAsAnInteger() {
        // 3.7 is truncated to 3, and the increment then writes 3 + 1 as "4".
        PrefHelper.setStringPref(context, "exec_count", "3.7");
        assertEquals(3, AppUtils.getExecCount(context));
        AppUtils.incrementExecCount(context);
        assertEquals("4", PrefHelper.getStringPref(context, "exec_count", null));
    }
}
