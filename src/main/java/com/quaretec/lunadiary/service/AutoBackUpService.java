/*
 * Backs up one diary note to Google Drive on the service's worker thread; each intent carries a
 * note id and a flag saying whether the note has media. Image and music files go into a "media"
 * folder under the stored Drive folder, and then a fresh database backup file is uploaded or
 * overwritten. Drive folder and file ids found or created along the way are saved in preferences,
 * so later runs skip the lookups. Each finished upload and each failure sends its own broadcast,
 * and when the user opted in, it also updates notification 701.
 */
package com.quaretec.lunadiary.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Note;
import com.quaretec.lunadiary.utils.DriveManager;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import helper.AppPreferences;
import tasks.Task;

public class AutoBackUpService extends IntentService {
    /**
     * Public so that receivers outside this class can register for the failure broadcast sent by
     * reportFailure.
     */
    @Keep
    public static final String ACTION_UPLOAD_FAILED = "com.quaretec.lunadiary.UPLOAD_FAILED";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Replaced with a new instance on every backUpNote call, so each intent works with its own
     * manager.
     */
    private DriveManager driveManager;
    // The last media file sent down the query path; the next one waits for it.
    private Task mediaUpload;

    public AutoBackUpService() {
        super("AutoBackUpService");
    }

    /**
     * Sets the manager and builder fields that onUploadSuccess and reportFailure reuse; if this
     * never ran, reportFailure shows nothing.
     */
    public void showStartNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(this);
        notificationBuilder = createNotificationBuilder();
        notificationBuilder.f(true);
        notificationManager.notify(701, notificationBuilder.b());
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older devices skip channel creation.
        // NoteFileSaveService uses the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    new NotificationChannel(
                            "mononote_channel", getString(R.string.app_name), mgr.IMPORTANCE_LOW);
            if (mgr != null) {
                mgr.createNotificationChannel(channel);
            }
        }
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        return new NotificationCompat.Builder(this, "mononote_channel")
                .p(NotificationCompat.PRIORITY_MIN)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .r(R.drawable.ic_auto_backup_white_24dp)
                .k(getString(R.string.notification_title))
                .j(getString(R.string.notification_content));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (AppPreferences.getBoolean(getApplicationContext(), "notify_auto_backup_state", false)) {
            showStartNotification();
        }
        boolean hasMedia = intent.getBooleanExtra("has_media", false);
        // Falls back to -1 when the intent has no id; if no note matches, only the database is
        // backed up.
        long notId = intent.getLongExtra("id", -1);
        backUpNote(notId, hasMedia);
    }

    private void backUpNote(long notId, boolean hasMedia) {
        driveManager = new DriveManager();
        if (hasMedia) {
            Realm realm = Realm.k0();
            List<String> imagePaths = null;
            String musicPath = null;
            // The paths are copied into locals so the Realm can be closed in finally before any
            // upload starts, even if the query throws.
            try {
                Note targetNote = realm.u0(Note.class).k("id", notId).p();
                if (targetNote != null) {
                    imagePaths = targetNote.splitSegments(targetNote.getImageUrl());
                    musicPath = targetNote.getMusicUrl();
                }
            } finally {
                realm.close();
            }
            if (imagePaths != null) {
                for (String path : imagePaths) {
                    // Each call only sets up its upload and returns, so the next file and the
                    // database backup do not wait for it here.
                    uploadMedia(new File(path));
                }
            }

            // An empty music path is skipped, so new File("") is never uploaded.
            if (musicPath != null && !musicPath.isEmpty()) {
                uploadMedia(new File(musicPath));
            }
        }
        backUpDatabase();
    }

    private void backUpDatabase() {
        // An empty id means no backup file is known yet, which sends uploadBackup down the query
        // path instead of updating by id.
        String backUpFileId =
                AppPreferences.getString(this, "rest_file_autosave_id", "");
        File backupFile = driveManager.createBackupFile(getExternalCacheDir());
        if (backupFile == null) {
            reportFailure("Failed to create backup file");
        } else {
            uploadBackup(backupFile, backUpFileId);
        }
    }

    private void uploadBackup(File backupFile, String backUpFileId) {
        if (!driveManager.isSignedIn(this)) {
            reportFailure("Sign in failed");
            return;
        }
        String parentId = AppPreferences.getString(this, "rest_folder_id", "");
        if (parentId == null || parentId.isEmpty()) {
            reportFailure("folderId == null || folderId.isEmpty()");
            return;
        }
        // First run: search the folder for "luna_diary.backup". The id it resolves is stored by
        // onBackupFileIdSaved, so later runs take the update branch below.
        if (backUpFileId == null || backUpFileId.isEmpty()) {
            driveManager.queryFile(parentId, "luna_diary.backup")
                    .continueWithTask(driveTask -> findOrCreateBackupFile(backupFile, "luna_diary.backup", parentId, driveTask))
                    .addOnSuccessListener(this::onBackupFileIdSaved)
                    .addOnFailureListener(this::onQueryFailed);
        } else {
            if (backupFile == null) {
                reportFailure("backUpFile == null");
                return;
            }
            driveManager.updateFile(backUpFileId, backupFile, "luna_diary.backup")
                    .addOnSuccessListener(this::onBackupFileUploaded)
                    .addOnFailureListener(this::handleUploadError);
        }
    }

    // Overwrites the first matching backup file, or uploads a new one when none exists.
    private Task findOrCreateBackupFile(
            File backupFile,
            String fileName,
            String parentId,
            Task queryTask)
            throws Exception {
        // Throwing here fails the chained task, which routes to onQueryFailed.
        if (backupFile == null) {
            throw new IOException("Failed to create backup file");
        }
        FileList fileList = (FileList) queryTask.getResult();
        // Only the first match is overwritten; any further files with the same name are left as
        // they are.
        if (fileList == null || fileList.getFiles().isEmpty()) {
            return driveManager.uploadFile(parentId, backupFile, fileName);
        }
        return driveManager.updateFile(
                fileList.getFiles().get(0).getId(), backupFile, fileName);
    }

    /**
     * Persisting the id is what makes the next run update this file directly instead of querying
     * again.
     */
    private void onBackupFileIdSaved(String fileId) {
        AppPreferences.putString(this, "rest_file_autosave_id", fileId);
        onUploadSuccess();
    }

    private void onQueryFailed(Exception e) {
        reportFailure("mDriveManager.queryFile");
    }

    private void onBackupFileUploaded(String fileId) {
        onUploadSuccess();
    }

    private void uploadMedia(File targetFile) {
        if (!driveManager.isSignedIn(this)) {
            reportFailure("Sign in failed");
            return;
        }
        final String parentId = AppPreferences.getString(this, "rest_folder_id", "");
        if (parentId == null || parentId.isEmpty()) {
            reportFailure("folderId == null || folderId.isEmpty()");
            return;
        }
        final String mediaFolderId =
                AppPreferences.getString(
                        this, "rest_folder_media_id", "");
        // No media folder id is stored yet, so the folder is looked up or created in Drive before
        // the upload.
        if (mediaFolderId == null || mediaFolderId.isEmpty()) {
            // A note's next file queries only once the file before it is done, so it finds the
            // folder made for that one instead of making another.
            Task query = mediaUpload == null ? driveManager.queryFolder(parentId, "media")
                    : mediaUpload.continueWithTask(previous -> driveManager.queryFolder(parentId, "media"));
            mediaUpload = query
                    .continueWithTask(driveTask -> findMediaFolderAndUpload(targetFile, parentId, driveTask));
            // Outcomes of this chain are discarded; only the direct-upload branch below reports
            // through onUploadSuccess or handleException.
            mediaUpload.addOnSuccessListener(AutoBackUpService::ignoreString)
                    .addOnFailureListener(AutoBackUpService::ignoreException);
        } else {
            if (targetFile == null) {
                reportFailure("backUpFile == null");
            }
            // The file's own name is reused as its Drive name.
            driveManager.uploadFile(mediaFolderId, targetFile, targetFile.getName())
                    .addOnSuccessListener(this::onMediaUploaded)
                    .addOnFailureListener(this::handleException);
        }
    }

    private static void ignoreString(String value) {
        // intentionally empty
    }

    private static void ignoreException(Exception error) {
        // intentionally empty
    }

    // Uploads into the existing "media" folder, creating that folder first when it is missing.
    private Task findMediaFolderAndUpload(File targetFile, String parentId, Task queryTask)
            throws Exception {
        FileList fileList = (FileList) queryTask.getResult();
        String resolvedMediaFolderId = null;
        if (fileList != null && !fileList.getFiles().isEmpty()) {
            for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                // Both the name and the folder MIME type must match, so a plain file named "media"
                // is passed over and a folder gets created instead.
                if (file.getName()
                                .equals("media")
                        && file.getMimeType()
                                .equals("application/vnd.google-apps.folder")) {
                    resolvedMediaFolderId = file.getId();
                    break;
                }
            }
        }
        if (resolvedMediaFolderId != null && !resolvedMediaFolderId.isEmpty()) {
            return driveManager.uploadFile(
                    resolvedMediaFolderId, targetFile, targetFile.getName());
        }
        // When no match is found, the folder is created first and the upload is chained on its id.
        return driveManager.createFolder(parentId, "media")
                .continueWithTask(driveTask -> onMediaFolderCreated(targetFile, driveTask));
    }

    private Task onMediaFolderCreated(File targetFile, Task createTask)
            throws Exception {
        String createdFolderId = (String) createTask.getResult();
        // Storing the new folder id sends every later uploadMedia call straight to the
        // direct-upload branch.
        AppPreferences.putString(
                this, "rest_folder_media_id", createdFolderId);
        return driveManager.uploadFile(
                createdFolderId, targetFile, targetFile.getName());
    }

    private void onMediaUploaded(String fileId) {
        onUploadSuccess();
    }

    private void handleException(Exception e) {
        reportFailure(e.toString());
    }

    private void handleUploadError(Exception e) {
        reportFailure(e.toString());
    }

    /**
     * Runs once per successful upload, so a note with two images sends three complete broadcasts:
     * two for the images and one for the database.
     */
    private void onUploadSuccess() {
        AppPreferences.putBoolean(this, "accessible_to_google_drive", true);
        Intent successIntent = new Intent("com.quaretec.lunadiary.UPLOAD_COMPLETE");
        sendBroadcast(successIntent);
        if (AppPreferences.getBoolean(getApplicationContext(), "notify_auto_backup_state", false)) {
            // The "yyyy.MM.dd HH:mm" timestamp is stored as last_update only while notifications
            // are enabled.
            String dateString = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(System.currentTimeMillis());
            AppPreferences.putString(getApplicationContext(), "last_update", dateString);
            // Rebuilt in case the start notification was not shown when this intent began.
            if (notificationBuilder == null) {
                notificationBuilder = createNotificationBuilder();
            }
            notificationBuilder.j(getString(R.string.auto_backup_work_success));
            notificationManager.notify(701, notificationBuilder.b());
        }
    }

    private void reportFailure(String message) {
        // The prefix lets these reports be told apart in Crashlytics. The broadcast is sent
        // whether or not notifications are enabled.
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("AutoBackUpException :: " + message));
        Intent failureIntent = new Intent(ACTION_UPLOAD_FAILED);
        sendBroadcast(failureIntent);
        if (AppPreferences.getBoolean(getApplicationContext(), "notify_auto_backup_state", false)
                && notificationBuilder != null) {
            notificationBuilder.j(getString(R.string.auto_backup_work_error));
            notificationManager.notify(701, notificationBuilder.b());
        }
    }
}
