package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaretec.lunadiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerLauncherTest {

    public static class Screen extends Fragment {
    }

    @Test
    public void aScreenGoesIntoTheHostContainerOnTheBackStackAndTheOneArgumentFormPopsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_host2);
        FragmentManager manager = activity.getSupportFragmentManager();
        Bundle args = new Bundle();
        args.putLong("id", 7L);

        Fragment shown = ContainerLauncher.launch(activity, Screen.class, "screen", args);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(shown, manager.findFragmentById(R.id.main_fragment));
        assertSame(shown, manager.findFragmentByTag("screen"));
        assertEquals(7L, shown.requireArguments().getLong("id"));
        assertEquals(1, manager.getBackStackEntryCount());

        ContainerLauncher.launch(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, manager.getBackStackEntryCount());
        assertNull(manager.findFragmentByTag("screen"));
    }
}
