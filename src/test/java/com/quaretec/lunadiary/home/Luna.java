/*
 * Test helper that drives the real LunaActivity under Robolectric. start() clears the first-run
 * flag and builds the activity. show() hands a fragment class to ContainerLauncher.launch and
 * returns the result typed. top() reads what sits in main_fragment, and idle() drains the main
 * looper. Tests call start() first and pass its result to the others.
 */
package com.quaretec.lunadiary.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quaretec.lunadiary.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.prefs.PrefHelper;
import launcher.ContainerLauncher;

/** Starts the real host past the first run and shows screens in it as ContainerLauncher does. */
public final class Luna {
    private Luna() {
    }

    public static LunaActivity start() {
        PrefHelper.setBooleanPref(RuntimeEnvironment.getApplication(), "is_first", false);
        LunaActivity home = Robolectric.buildActivity(LunaActivity.class).setup().get();
        // Runs three seconds of delayed main-looper work, so tasks posted during setup have run
        // before a test touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return home;
    }

    public static <F extends Fragment> F show(LunaActivity home, Class<F> screen, Bundle args) {
        Fragment shown = ContainerLauncher.launch(home, screen, screen.getSimpleName(), args);
        idle();
        return screen.cast(shown);
    }

    public static Fragment top(LunaActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
