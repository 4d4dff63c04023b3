package lock;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.quaretec.lunadiary.lock.PasswordActivity;

/**
 * Locks the host when the app comes back: a resume after a pause starts PasswordActivity for a
 * result. RESULT_OK lets the resume that follows it pass; any other result closes the host. A
 * host that returns from one of the app's own screens with RESULT_OK calls skipNextCheck, as the
 * older BaseMainActivity did, so only a return from outside the app asks again.
 */
public class PasswordLock {

    private final ActivityResultLauncher<Intent> launcher;
    private boolean checkRequired = true;
    private boolean paused = true;

    public PasswordLock(Activity activity) {
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register("password_lock",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        skipNextCheck();
                    } else {
                        activity.finish();
                    }
                });
    }

    public void skipNextCheck() {
        checkRequired = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume(Activity activity) {
        if (checkRequired && paused) {
            launcher.launch(new Intent(activity, PasswordActivity.class));
            activity.overridePendingTransition(0, 0);
        } else {
            checkRequired = true;
        }
        paused = false;
    }

    public void release() {
        launcher.unregister();
    }
}
