package lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(host);
    private final PasswordLock lock = new PasswordLock(host);

    private Intent lockScreen() {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void asksOnStartAndAgainOnlyAfterComingBackFromBackground() {
        lock.resume(host);
        Intent ask = lockScreen();
        assertEquals("com.quaretec.lunadiary.lock.PasswordActivity", ask.getComponent().getClassName());

        lock.pause();
        shadow.receiveResult(ask, Activity.RESULT_OK, null);
        lock.resume(host);
        assertNull(lockScreen());

        lock.pause();
        lock.resume(host);
        assertEquals("com.quaretec.lunadiary.lock.PasswordActivity", lockScreen().getComponent().getClassName());
        assertFalse(host.isFinishing());
    }

    @Test
    public void aReturnFromTheAppsOwnScreenPassesOnceAndCancellingTheLockClosesTheHost() {
        lock.skipNextCheck();
        lock.pause();
        lock.resume(host);
        assertNull(lockScreen());

        lock.pause();
        lock.resume(host);
        shadow.receiveResult(lockScreen(), Activity.RESULT_CANCELED, null);
        assertTrue(host.isFinishing());
    }
}
