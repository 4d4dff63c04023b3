/*
 * Holds the backup and restore screen's views as fields, each looked up once by id from the
 * inflated layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;

/** Binding for R.layout.activity_google_backup_restore, the Drive backup and restore screen. */
public final class ActivityGoogleBackUpRestBinding implements ViewBinding {
    private final View rootView;
    public final View backupButton;
    public final View restoreButton;
    public final CompoundButton autoSaveSwitch;
    public final TextView lastUpdateText;
    public final View progressOverlay;
    public final RoundCornerProgressBar progressBar;

    /**
     * Each lookup searches the whole tree. A missing id leaves its field null, since nothing here
     * checks.
     */
    private ActivityGoogleBackUpRestBinding(View rootView) {
        this.rootView = rootView;
        backupButton = rootView.findViewById(R.id.backup);
        restoreButton = rootView.findViewById(R.id.restore);
        autoSaveSwitch = rootView.findViewById(R.id.auto_backup);
        lastUpdateText = rootView.findViewById(R.id.last_update);
        progressOverlay = rootView.findViewById(R.id.progress);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's own layout_ attributes are not turned into layout params;
     * whoever shows the root supplies its container.
     */
    public static ActivityGoogleBackUpRestBinding inflate(LayoutInflater inflater) {
        return new ActivityGoogleBackUpRestBinding(inflater.inflate(R.layout.activity_google_backup_restore, null, false));
    }
}
