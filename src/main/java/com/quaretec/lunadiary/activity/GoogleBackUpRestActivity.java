/*
 * Runs the Google Drive backup and restore screen. The backup and restore buttons set a shared
 * busy flag, show the spinner and ask for storage permissions. Backup then uploads a fresh backup
 * file. Restore opens a file picker, and the chosen file is restored after a confirmation dialog.
 * DriveBackupHelper does the Drive and file work and reports back through task listeners and the
 * DriveBackupListener callbacks. Completion, cancellation, denied permission and error each clear
 * busy and hide the spinner; errors also make the helper reset and ask for sign-in again.
 * Preferences hold the Drive folder id, the last backup time, the auto-save flag and whether a
 * backup has succeeded.
 */
package com.quaretec.lunadiary.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.utils.DriveBackupHelper;
import com.quaretec.lunadiary.utils.MessageHelper;
import com.quaretec.lunadiary.utils.PreferenceHelper;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.api.services.drive.model.FileList;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Class representing the Google Drive backup and restore screen
 */
public class GoogleBackUpRestActivity extends AppCompatActivity implements DriveBackupHelper.DriveBackupListener {
    /**
     * Request code for the file picker launched by startSignIn; a successful result under it
     * carries the URI of the file to restore.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 225;
    /**
     * Results arriving under this code are handed to driveHelper.handleSignInResult with this
     * activity as the listener; no request in this class is started with it.
     */
    private static final int REQUEST_CODE_FILE_IMAGE = 9625;

    @BindView(R.id.progress_view) SpinKitView mProgressView;
    @BindView(R.id.last_update_view) TextView mLastUpdateView;
    @BindView(R.id.autoSwitch) Switch mAutoSwitch;
    @BindView(R.id.main_frame) View mMainFrame;

    /**
     * Built on first use and shown again for later selections.
     */
    private AlertDialog confirmDialog;
    private DriveBackupHelper driveHelper;

    /**
     * True from a backup or restore tap until that operation completes, fails or is cancelled;
     * while set, further taps and the back key are ignored.
     */
    private boolean busy = false;

    /**
     * Read by the dialog's restore button at the moment it is pressed, so it must be assigned
     * before the dialog is shown.
     */
    private Uri restoreUri;

    /**
     * Creates a backup file and uploads it to the backup folder on Google Drive.
     * The folder is looked up or created when its id is not saved yet.
     */
    private void backupToDrive() {
        // Without a helper the whole backup fails through onError, which also clears busy.
        if (driveHelper != null) {
            // A saved folder id skips the Drive search; an empty or null value counts as not
            // saved.
            String folderPath = PreferenceHelper.getString(GoogleBackUpRestActivity.this, "rest_folder_id", "");

            if (folderPath != null && !folderPath.isEmpty()) {
                uploadToFolder(folderPath);
            } else {
                final String title = getString(R.string.app_name);

                // Searches for a folder named after the app; the backup file is created only after
                // the search has finished.
                driveHelper.searchFolder(title)
                        .a(task -> {
                            onProcessStarted();

                            final File file = driveHelper.createBackupFile(getExternalFilesDir(null));

                            if (file != null) {
                                final FileList result = task.b();

                                // No folder found: create one, save its id so later backups take
                                // the direct path, then upload into it.
                                if (result == null || result.getFiles().isEmpty()) {
                                    return driveHelper.createFolder(title)
                                            .a(task1 -> {
                                                final String finalFolder = task1.b();

                                                PreferenceHelper.putString(GoogleBackUpRestActivity.this,
                                                        "rest_folder_id", finalFolder);
                                                return driveHelper.uploadFile(finalFolder, file);
                                            });
                                } else {

                                    // When several folders share the name, the first one in the
                                    // result is used and remembered.
                                    final String rootId = result.getFiles().get(0).getId();

                                    PreferenceHelper.putString(GoogleBackUpRestActivity.this,
                                            "rest_folder_id", rootId);
                                    return driveHelper.uploadFile(rootId, file);
                                }
                            }
                            // Reached only when the backup file could not be created, so no upload
                            // is attempted.
                            throw new IOException("Failed to create backup file");
                        })
                        .addOnSuccessListener(result -> onBackupComplete())
                        .addOnFailureListener(this::onError);
            }
        } else
            onError(new IllegalStateException("Google drive was not initiated"));
    }

    /**
     * Direct path for a known folder id: builds the backup file in the app's external files
     * directory and uploads it. Success goes to onBackupComplete and any failure goes to onError.
     */
    private void uploadToFolder(String path) {
        onProcessStarted();

        final File file = driveHelper.createBackupFile(getExternalFilesDir(null));

        if (file != null) {

            driveHelper.uploadFile(path, file)
                    .addOnSuccessListener(result -> onBackupComplete())
                    .addOnFailureListener(this::onError);
        } else
            onError(new IOException("Failed to create backup file"));
    }

    /**
     * Opens the helper's file picker; the chosen file comes back in onActivityResult under
     * REQUEST_CODE_GOOGLE_SIGN_IN.
     */
    private void startSignIn() {
        if (driveHelper != null) {
            Intent signInIntent = driveHelper.createFilePickerIntent();
            startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
        }
    }

    /**
     * Calls the backup method
     */
    @OnClick(R.id.backup) void backup() {
        // Shown on every tap, before the busy check.
        Toast.makeText(this, R.string.notice_busy_while_backing_up, Toast.LENGTH_SHORT).show();

        // A tap while an operation is running does nothing beyond the toast.
        if (!busy) {
            busy = true;
            // Show progress indicator
            mProgressView.setVisibility(View.VISIBLE);
            checkStoragePermission(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Every failure branch below uses showMessage without crash logging, which also clears
        // busy and hides the spinner.
        switch (requestCode) {
            case REQUEST_CODE_GOOGLE_SIGN_IN:
                if (resultCode == RESULT_OK && resultData != null) {
                    Uri uri = resultData.getData();
                    if (uri != null) {
                        // The restore runs only after the user confirms in the dialog.
                        showRestoreDialog(uri);
                    } else {
                        showMessage("User cancel file selection", false);
                    }
                } else {
                    showMessage("User cancel file selection", false);
                }
                break;
            case REQUEST_CODE_FILE_IMAGE:
                if (resultCode == RESULT_OK && resultData != null) {
                    if (driveHelper != null)
                        driveHelper.handleSignInResult(this, resultData, this);
                    else
                        showMessage("Sign in canceled", false);
                } else {
                    showMessage("Sign in canceled", false);
                }
                break;
        }
        // Passed on so the superclass can still dispatch results to fragments.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_backup_restore);
        ButterKnife.bind(this);

        // The light status bar flag exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null)
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        final String lastUpdateDate = PreferenceHelper.getString(this, "last_update", "");
        // Label and saved time are joined by a colon; before any backup the saved value is empty,
        // so only the label and colon show.
        mLastUpdateView.setText(getString(R.string.text_last_updated)
                + ":"
                + lastUpdateDate);

        // Binding has already attached the listener, so a change here runs toggleAutoBackup, which
        // switches auto save back off if Drive access was never recorded.
        mAutoSwitch.setChecked(PreferenceHelper.getBoolean(this, "auto_save", false));

        // Every Drive call on this screen goes through this one helper.
        if (driveHelper == null)
            driveHelper = new DriveBackupHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While busy, the back key is consumed with a toast and super is not called, so default
        // back handling does not start mid-operation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (busy) {
                Toast.makeText(this, R.string.notice_busy_while_backing_up, Toast.LENGTH_SHORT).show();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the restore method
     */
    @OnClick(R.id.restore) void restore() {
        // Restore also begins with the storage permission check; once granted, it opens the file
        // picker rather than contacting Drive directly.
        if (!busy) {
            busy = true;
            mProgressView.setVisibility(View.VISIBLE);
            checkStoragePermission(this, false);

        }
    }

    /**
     * Saves the auto backup setting, which is only allowed once Google Drive is accessible
     */
    @OnCheckedChanged(R.id.autoSwitch) void toggleAutoBackup(boolean checked) {
        // This class sets the flag in onBackupComplete, so auto save is accepted once a manual
        // backup has succeeded.
        if (PreferenceHelper.getBoolean(GoogleBackUpRestActivity.this, "accessible_to_google_drive", false))
            PreferenceHelper.putBoolean(GoogleBackUpRestActivity.this, "auto_save", checked);
         else {
            // Not accessible to google drive
            Toast.makeText(this, R.string.notice_grant_permission_google_drive, Toast.LENGTH_LONG).show();
            PreferenceHelper.putBoolean(GoogleBackUpRestActivity.this, "auto_save", false);
            // This call fires the listener again with false; that pass writes the same value and
            // the switch is already off, so it stops there.
            mAutoSwitch.setChecked(false);
        }
    }

    /**
     * Runs on upload success. It records when the backup happened and marks Drive as reachable,
     * which lets the auto-save switch be turned on.
     */
    public void onBackupComplete() {
        Toast.makeText(this, getString(R.string.text_backup_complete), Toast.LENGTH_LONG).show();

        busy = false;

        // Hide progress indicator
        mProgressView.setVisibility(View.GONE);

        // Fetch the current date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Current local time in the default locale, formatted as year.month.day hour:minute.
        final String lastUpdateDate = dateFormat.format(System.currentTimeMillis());

        // Update the latest update date
        PreferenceHelper.putString(GoogleBackUpRestActivity.this, "last_update", lastUpdateDate);
        mLastUpdateView.setText(getString(R.string.text_last_updated) + ":" + lastUpdateDate);

        // From now on toggleAutoBackup accepts turning auto save on.
        PreferenceHelper.putBoolean(this, "accessible_to_google_drive", true);
    }

    /**
     * Only shows a toast; busy and the spinner are left unchanged.
     */
    public void onProcessStarted() {
        Toast.makeText(this, getString(R.string.message_request_sent), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once the helper's restore task succeeds; it ends the operation started in restore.
     */
    public void onRestoreComplete() {
        busy = false;
        // Hide progress indicator
        mProgressView.setVisibility(View.GONE);
        Toast.makeText(GoogleBackUpRestActivity.this, getString(R.string.message_restore_file_successful), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the restoration dialog
     *
     * @param uri The uri of the selected restoration file
     */
    private void showRestoreDialog(Uri uri) {
        // The dialog is reused, so it restores the most recently selected file
        restoreUri = uri;
        // Created on the first call only. Its restore button reads restoreUri rather than this
        // parameter.
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.b(getString(R.string.label_restore));
            builder.a(getString(R.string.message_confirm_restore));
            builder.c(getString(R.string.label_restore), (dialog, which) -> {
                onProcessStarted();
                restoreFromUri(restoreUri);
            });
            // The cancel button and dismissing the dialog both go through showMessage, which
            // clears busy and hides the spinner.
            builder.a(getString(R.string.exec_cancel), (dialog, which) -> showMessage(getString(R.string.exec_cancel), false));
            confirmDialog = builder.a();
            confirmDialog.setOnCancelListener(dialog -> showMessage(getString(R.string.exec_cancel), false));
        }
        confirmDialog.show();
    }

    /**
     * Shows a toast message to the user
     *
     * @param message The message to be shown
     * @param isError Whether the message is also reported to Crashlytics
     */
    public void showMessage(String message, boolean isError) {
        // Every message, whether an error or a user cancellation, ends the current operation by
        // clearing busy.
        busy = false;
        // Hide progress indicator
        mProgressView.setVisibility(View.GONE);
        // Show a toast message
        Toast.makeText(this, getString(R.string.text_error_title) + "\n" + message, Toast.LENGTH_LONG).show();
        // Only errors go to Crashlytics, wrapped in an IllegalStateException that carries the
        // message text.
        if (isError)
            Crashlytics.logException(new IllegalStateException(message));
    }

    @Override
    public void onError(Exception ex) {
        // Shows and logs the exception's toString text before the helper handles it.
        showMessage(ex.toString(), true);

        if (driveHelper != null) {
            driveHelper.handleError(this, ex);

            // The helper is reset and a sign-in request follows every error reported here.
            driveHelper.reset();
            driveHelper.requestSignIn(this);
        }
    }

    /**
     * Lets the backup helper restore the backup from the selected file
     *
     * @param uri The source uri of the file to restore
     */
    private void restoreFromUri(Uri uri) {
        if (driveHelper != null) {
            driveHelper.restoreBackup(getContentResolver(), uri, getExternalFilesDir(null))
                    .addOnSuccessListener(execCount -> {
                        // The task's result is stored as a decimal string under exec_count before
                        // completion is announced.
                        PreferenceHelper.putString(GoogleBackUpRestActivity.this,
                                "exec_count", execCount + "");

                        onRestoreComplete();
                    })
                    .addOnFailureListener(this::onError);
        }
    }

    /**
     * Requests for the needed permission if they are not granted then invokes
     * the backup and restore function
     */
    public void checkStoragePermission(final Activity activity, final boolean backup) {
        // Both storage permissions must be granted; the backup argument then picks between
        // uploading and opening the file picker.
        try {
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(final MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        // permission is already granted to proceed with the current task.
                        if (backup) {
                            backupToDrive();
                        } else {
                            startSignIn();
                        }
                    } else {
                        // Tell the user that the task cannot go on without the permission
                        MessageHelper.showMessage(mMainFrame, R.string.message_cannot_backup_or_restore);
                        // Hide progress indicator
                        mProgressView.setVisibility(View.GONE);
                        // Denial ends the operation like a completion does, without calling
                        // onError or logging.
                        busy = false;
                    }
                }

                @Override
                @TargetApi(17)
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Passes the permission token to MessageHelper together with the explanation
                    // text.
                    MessageHelper.showPermissionRationale(activity, token, R.string.message_explain_file_permission);
                }
            }).check();
        } catch (IllegalStateException e) {
            // A failure to start the permission check is reported like any other error, including
            // the sign-in request.
            onError(e);
        }
    }
}
