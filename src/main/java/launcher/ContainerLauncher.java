package launcher;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaretec.lunadiary.R;

import anim.FragmentAnimations;

/**
 * Shows a screen in the current activity's fragment container, R.id.main_fragment (LunaActivity
 * and WritingActivity both host their screens there), on the back stack under its tag. The
 * one-argument launch pops the top screen.
 */
public final class ContainerLauncher {

    private ContainerLauncher() {
    }

    public static Fragment launch(Activity activity, Class<? extends Fragment> screen, String tag) {
        return launch(activity, screen, tag, null);
    }

    /** Returns the new screen; its view is created when the transaction runs. */
    public static Fragment launch(Activity activity, Class<? extends Fragment> screen, String tag, Bundle args) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), screen.getName());
        fragment.setArguments(args);
        int[] anim = FragmentAnimations.DEFAULT;
        manager.beginTransaction()
                .setCustomAnimations(anim[0], anim[1], anim[2], anim[3])
                .replace(R.id.main_fragment, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        return fragment;
    }

    public static void launch(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
    }
}
