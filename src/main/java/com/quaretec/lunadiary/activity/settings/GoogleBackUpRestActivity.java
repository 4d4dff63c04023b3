/*
 * Settings screen that runs Drive backup and restore through DriveManager Tasks and keeps an
 * auto-save preference. The backup button saves a backup file and stores its id. It then uploads
 * every entry of the app's external "media" folder, counting successes to move the progress bar,
 * and ends in onRestoreSucceeded, which stamps last_update. The restore button leads through two
 * dialogs to startBackupFlow, which prepares a folder, records the current Note count and uploads
 * the media folder, with DriveManager calling onProgress; onActivityResult handles a picked file
 * Uri or a sign-in result. One busy flag, shared by every flow, blocks overlapping runs and the
 * back key; showError and onError clear it, and onError also blanks the stored Drive ids.
 */
package com.quaretec.lunadiary.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Note;
import com.quaretec.lunadiary.utils.DriveManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;

import util.AppPreferences;
import util.RealmProvider;

/**
 * Implementing the listener lets DriveManager report upload progress to onProgress and failures to
 * onError on this activity.
 */
public class GoogleBackUpRestActivity extends AppCompatActivity implements DriveManager.ProgressListener {
    /**
     * Holds the second restore dialog from buildRestoreDialog, while restoreDialog holds the first
     * confirmation dialog; each is built on first use and reused afterwards.
     */
    private AlertDialog backupDialog;
    private AlertDialog restoreDialog;
    /**
     * True from the start of a flow until onRestoreSucceeded, onRestoreFinished or showError
     * resets it.
     */
    private boolean busy = false;
    private DriveManager driveHelper;
    /**
     * Counters for the media upload; restoreMedia resets both before any upload starts.
     */
    private int uploadedCount = 0;
    private int totalFiles = 0;
    /**
     * These views are assigned by GoogleBackUpRestActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate.
     */
    @BindView
    Switch mAutoSwitch;
    @BindView
    TextView mLastUpdateView;
    @BindView
    View mMainFrame;
    @BindView
    RoundCornerProgressBar mProgressBar;
    @BindView
    SpinKitView mProgressView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_backup_restore);
        ButterKnife.bind(this);

        // onRestoreSucceeded stores this as "yyyy.MM.dd HH:mm"; with the empty default the view
        // shows only the label and the colon.
        String last = AppPreferences.getString(this, "last_update", "");
        mLastUpdateView.setText(getString(R.string.last_update)+":"+last);

        boolean auto = AppPreferences.getBoolean(this, "auto_save", false);
        // The checked-change listener is already attached at this point, so turning the switch on
        // fires toggleAutoBackup, which switches it back off if Drive access was never recorded.
        mAutoSwitch.setChecked(auto);

        if (driveHelper == null) {
            // setup drive manager
            driveHelper = new DriveManager(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @OnCheckedChanged
    void toggleAutoBackup(boolean checked) {
        // Within this class only onRestoreSucceeded sets this flag to true, so auto-save can be
        // enabled only after a completed backup.
        boolean isReady = AppPreferences.getBoolean(this, "accessible_to_google_drive", false);
        if (isReady == false) {
            Toast.makeText(this, R.string.message_unable_to_backup, Toast.LENGTH_LONG).show();
            AppPreferences.putBoolean(this, "auto_save", false);
            // Calling setChecked(false) re-enters this method with false; that nested call stores
            // false again and stops, because the state no longer changes.
            mAutoSwitch.setChecked(false);
        } else {
            AppPreferences.putBoolean(this, "auto_save", checked);
        }
    }

    @OnClick
    void backup() {
        Toast.makeText(this, R.string.message_sign_in_started, Toast.LENGTH_SHORT).show();

        // Guards against a second tap starting an overlapping run while the first Task is still
        // pending.
        if (busy) return;
        busy = true;
        mProgressView.setVisibility(View.VISIBLE);

        // The Task yields the saved file's id, which onBackupFileSaved stores before uploading the
        // media.
        driveHelper.saveBackupFile(this)
                .addOnSuccessListener(fileId -> onBackupFileSaved(fileId))
                .addOnFailureListener(this::onError);
    }

    private void onBackupFileSaved(String s) {
        // onError blanks this id again if any later step fails.
        AppPreferences.putString(GoogleBackUpRestActivity.this,"rest_file_autosave_id", s);
        // Upload media files.
        restoreMedia();
    }

    private AlertDialog buildRestoreConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.backup_restore)
                .setMessage(R.string.message_backup_restore)
                .setPositiveButton(R.string.backup_restore, (dialog1, which) -> {
                    if (backupDialog == null) {
                        backupDialog = buildRestoreDialog();
                    }
                    backupDialog.show();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> {
                    // Reports the cancel only when idle, so a running flow keeps its busy state
                    // and spinner.
                    if (!busy) showError(getString(R.string.cancel), false);
                })
                .create();
        // Gives the dialog a rounded background drawable in place of the default window frame.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_round);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @OnClick
    void showRestoreConfirmDialog() {
        if (restoreDialog == null) {
            restoreDialog = buildRestoreConfirmDialog();
        }
        restoreDialog.show();
    }

    private AlertDialog buildRestoreDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.backup_restore)
                .setMessage(R.string.message_backup_restore1)
                .setPositiveButton(R.string.yes, (dialog1, which) -> startBackupFlow())
                .setNeutralButton(R.string.cancel, (dialog13, which) -> {
                    if (!busy) showError(getString(R.string.cancel), false);
                })
                .setNegativeButton(R.string.logout, (dialog16, which) -> {
                    // Logout only ends the DriveManager session; it leaves the busy flag and the
                    // progress views unchanged.
                    if (driveHelper != null) {
                        driveHelper.clearSession(this);
                    }
                })
                .create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_round);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Restore path: prepares a Drive folder, then uploads the media folder with progress reported
     * through onProgress.
     */
    void startBackupFlow() {
        Toast.makeText(this, getString(R.string.message_sign_in_restore), Toast.LENGTH_SHORT).show();
        if (busy) return;
        busy = true;
        mProgressView.setVisibility(View.VISIBLE);

        if (driveHelper == null) return;
        driveHelper.prepareBackupFolder(this)
                .addOnSuccessListener(ready -> onBackupFolderReady(ready))
                .addOnFailureListener(this::onError);
    }

    private void onBackupFolderReady(Boolean ready) {
        // A false result clears the session and reports the failure without sending it to
        // Crashlytics.
        if (ready) {
            // get count of current records.
            AppPreferences.putString(this, "exec_count", ""+getRecordCount());

            mProgressBar.setVisibility(View.VISIBLE);
            // Passing this as the listener routes per-file progress to onProgress.
            driveHelper.uploadFolder(this, getMediaFolder(), this)
                    .addOnSuccessListener(ok -> GoogleBackUpRestActivity.this.onRestoreFolderDone(ok))
                    .addOnFailureListener(this::onError);
        } else {
            driveHelper.clearSession(GoogleBackUpRestActivity.this);
            showError("Failed to prepare backup folder.", false);
        }
    }
    private void onRestoreFolderDone(Boolean done) {
        if (done) {
            onRestoreFinished();
        } else {
            // A false result goes through onError so that it is logged and the stored ids are
            // cleared.
            onError(new IllegalStateException("Failed to upload folder."));
        }
    }

    @Override
    public void onProgress(int total, int progress) {
        // Posting to the UI thread lets DriveManager call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With max fixed at 1 the bar takes a fraction: total 8 and progress 2 give 0.25;
                // the cast makes this a float division, not an integer one.
                mProgressBar.setMax(1);
                float p = (float) progress / total;
                mProgressBar.setProgress(p);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 225 expects a content Uri in the result; a non-OK result or a missing Uri
        // is reported without Crashlytics.
        if (requestCode == 225) {
            if (resultCode != RESULT_OK || data == null) {
                showError("User cancel file selection", false);
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    restoreFromFile(uri);
                } else {
                    showError("User cancel file selection", false);
                }
            }
        } else if (requestCode == 9625) {
            if (resultCode != RESULT_OK || data == null) {
                showError("Sign in canceled", false);
            } else if (driveHelper != null) {
                driveHelper.handleSignInResult(this, data, this);
            } else {
                showError("Sign in canceled", false);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void restoreFromFile(Uri uri) {
        if (driveHelper == null) return;
        Toast.makeText(this, getString(R.string.message_sign_in_restore), Toast.LENGTH_SHORT).show();
        if (!busy) {
            busy = true;
            mProgressView.setVisibility(View.VISIBLE);

            // The restore file is fetched from the picked Uri into the external cache directory.
            driveHelper.downloadRestoreFile(getContentResolver(), uri, getExternalCacheDir())
                    .addOnSuccessListener(downloaded -> GoogleBackUpRestActivity.this.onRestoreFileDownloaded(downloaded))
                    .addOnFailureListener(error -> GoogleBackUpRestActivity.this.onRestoreFileFailed(error));
        }
    }

    private void onRestoreFileDownloaded(Boolean success) {
        if (success) {
            // get count of current records.
            AppPreferences.putString(this, "exec_count", ""+getRecordCount());
            onRestoreFinished();
        } else {
             onError(new FileNotFoundException("Failed to restore data."));
        }
    }

    private void onRestoreFileFailed(Exception error) {
        onError(error);
    }

    /**
     * Uploads the media folder after a backup file is saved; a missing or empty folder goes
     * straight to onRestoreSucceeded.
     */
    private void restoreMedia() {
        File folder = getMediaFolder();
        if (folder == null || folder.listFiles()== null || folder.listFiles().length == 0) {
            onRestoreSucceeded();
        } else {
            // listFiles counts every entry, directories included, and that count is what
            // uploadMediaFiles must reach before it finishes.
            totalFiles = folder.listFiles().length;
            uploadedCount = 0;
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setMax(1);
            // Starts the bar at 0.1 so that it is visibly non-empty while the folder id is
            // fetched.
            mProgressBar.setProgress(0.1f);

            driveHelper.fetchMediaFolderId(this)
                    .addOnSuccessListener(folderId -> uploadMediaFiles(folder, folderId))
                    .addOnFailureListener(this::onError);
       }
    }

    private File getMediaFolder() {
        // The folder is created on demand; the result of mkdir is ignored and the path is returned
        // either way.
        File tempDir = new File(getExternalFilesDir(null), "media");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        return tempDir;
    }

    private void uploadMediaFiles(File folder, String folderId) {
        Log.e("GoogleRestActivity", "ResetMediaFolder is :: " + folderId);
        AppPreferences.putString(this, "rest_folder_media_id", folderId);
        // All uploads start at once; completion is detected only by the success count reaching
        // totalFiles, so one failed file leaves the count short and routes to onError.
        for (File file : folder.listFiles()) {
            driveHelper.uploadFile(GoogleBackUpRestActivity.this, file)
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String rst) {
                            // Task listeners added without an executor run on the main thread, so
                            // these increments do not race; with 3 files the bar shows 0.33, 0.67
                            // and then 1.0 before the success call.
                            uploadedCount++;
                            mProgressBar.setProgress(1.0f * uploadedCount / totalFiles);
                            Log.e("GoogleRestActivity", "file uploaded :: " + rst);

                            if (uploadedCount == totalFiles) {
                                // All media files uploaded.
                                onRestoreSucceeded();
                            }
                        }
                    })
                    .addOnFailureListener(this::onError);
        }
    }

    /**
     * Returns 0 when no Realm is available; otherwise it counts all Note objects and closes the
     * instance it opened.
     */
    private Long getRecordCount() {
        Realm realm = RealmProvider.getRealm();

        if (realm == null) return 0L;
        long count = realm.where(Note.class).count();

        realm.close();

        return count;
    }

    /**
     * End of the backup path: it clears busy, stamps last_update and records Drive access, which
     * lets the auto-save switch stay on.
     */
    public void onRestoreSucceeded() {
        Toast.makeText(this, getString(R.string.message_restore_success), Toast.LENGTH_LONG).show();

        busy = false;
        mProgressView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // SimpleDateFormat with the default locale gives a 24-hour year.month.day hour:minute
        // stamp.
        String now = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(System.currentTimeMillis());
        AppPreferences.putString(this,"last_update", now);
        mLastUpdateView.setText(getString(R.string.last_update)+":"+now);
        AppPreferences.putBoolean(GoogleBackUpRestActivity.this, "accessible_to_google_drive", true);
    }

    /**
     * End of the folder-upload and file-restore paths; unlike onRestoreSucceeded it leaves
     * last_update and the access flag unchanged.
     */
    public void onRestoreFinished() {
        busy = false;
        mProgressView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.message_restore_success1), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning without calling super keeps Back from finishing the activity while a
                // Task is pending.
                if (busy) {
                    Toast.makeText(this, R.string.message_sign_in_started, Toast.LENGTH_SHORT).show();
                    return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The common exit for every failure: it resets busy and both progress views, and sends the
     * message to Crashlytics only when saveLog is true.
     */
    public void showError(String msg, boolean saveLog) {
        busy = false;

        mProgressView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        Log.e("GoogleBackUp", "error :: " + msg);
        Toast.makeText(this, getString(R.string.backup_restore_fail) + "\n" + msg, Toast.LENGTH_LONG).show();

        if (saveLog) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(msg));
        }
    }

    @Override
    public void onError(Exception error) {
        // toString gives the exception class name followed by its message, so the toast shows
        // both.
        showError(error.toString(), true);

        if (driveHelper != null) {
            // Hands the error to DriveManager, then resets its pending state and releases its
            // resources.
            driveHelper.logError(this, error);
            driveHelper.resetPending();
            driveHelper.releaseResources(this);
        }

        // Blanks all three stored Drive ids, so none from a failed run remain.
        AppPreferences.putString(this,"rest_folder_media_id", "");
        AppPreferences.putString(this,"rest_file_autosave_id", "");
        AppPreferences.putString(this,"rest_folder_id", "");
    }
}
