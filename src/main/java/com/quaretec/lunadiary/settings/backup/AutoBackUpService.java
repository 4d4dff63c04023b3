/*
 * Backs up one diary note to Google Drive in the background. It optionally posts a progress
 * notification, then uploads each of the note's media files into a "media" subfolder, then uploads
 * the whole backup file into the folder named by rest_folder_id. Every Drive call returns a Task,
 * and listeners handle the results: they update preferences, broadcast UPLOAD_COMPLETE or
 * UPLOAD_FAILED inside the app, record failures to Crashlytics, and, when notify_auto_backup_state
 * is on, replace notification 701. The backup file id is cached in preferences, and so is the
 * media folder id when this service creates that folder, so later runs go straight to them.
 */
package com.quaretec.lunadiary.settings.backup;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.prefs.PrefHelper;

public class AutoBackUpService extends IntentService {
    @Keep
    public static final String ACTION_UPLOAD_FAILED = "com.quaretec.lunadiary.UPLOAD_FAILED";
    private GoogleDriveRestManager driveManager;
    private NotificationManager notificationManager;
    /**
     * Built by showStartNotification, or lazily on success; reportFailure posts a notification
     * only when the builder already exists.
     */
    private NotificationCompat.Builder notificationBuilder;
    // The last media file sent down the query path; the next one waits for it.
    private Task<String> mediaUpload;

    public AutoBackUpService() {
        super("AutoBackUpService");
    }

    private void onQueryFailed(@NonNull Exception exception) {
        reportFailure(exception.toString());
    }

    /**
     * Shared end of every announced success: it marks Drive as reachable, broadcasts
     * UPLOAD_COMPLETE limited to this package and, only when the notify preference is on, stores
     * the current time as last_update in yyyy.MM.dd HH:mm form and posts the success text.
     */
    private void onUploadSucceeded() {
        PrefHelper.setBooleanPref(this, "accessible_to_google_drive", true);

        Intent intent = new Intent("com.quaretec.lunadiary.UPLOAD_COMPLETE");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (PrefHelper.getBooleanPref(getApplicationContext(), "notify_auto_backup_state", false)) {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
            final String last_update = formatter.format(System.currentTimeMillis());
            PrefHelper.setStringPref(getApplicationContext(), "last_update", last_update);
            if (notificationBuilder == null) {
                notificationBuilder = createNotificationBuilder();
            }
            notificationBuilder.setContentText(getString(R.string.success_upload_files));
            // Same id 701 as the start notification, so this replaces it instead of adding a
            // second one.
            notificationManager.notify(701, notificationBuilder.build());
        }
    }

    private void reportFailure(String message) {
        // The exception is only recorded to Crashlytics, never thrown, so the service keeps
        // running after a failure.
        final Exception exception = new IllegalStateException("AutoBackUpException :: " + message);
        FirebaseCrashlytics.getInstance().recordException(exception);

        Intent intent = new Intent("com.quaretec.lunadiary.UPLOAD_FAILED");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (PrefHelper.getBooleanPref(getApplicationContext(), "notify_auto_backup_state", false)
                && notificationBuilder != null) {
            notificationBuilder.setContentText(getString(R.string.failure_upload_files));
            notificationManager.notify(701, notificationBuilder.build());
        }
    }

    /**
     * Needs a signed-in account and a cached rest_folder_id; if either is missing, the call
     * reports a failure and sends no Drive request.
     */
    private void uploadToFolder(@Nullable File backUpFile, @Nullable String fileId) {
        if (!driveManager.reinitializeAccount(this)) {
            reportFailure("Sign in failed");
            return;
        }

        final String folderId = PrefHelper.getStringPref(this, "rest_folder_id", "");
        if (folderId == null || folderId.isEmpty()) {
            reportFailure("folderId == null || folderId.isEmpty()");
            return;
        }

        if (fileId == null || fileId.isEmpty()) { // there is no backup file
            final String filename = "luna_diary.backup";
            // Query folder: If exist backup file, update the file. Else make the backup file.
            driveManager.queryBackupFile(folderId, filename).continueWithTask(task -> resolveBackupFile(backUpFile, filename, folderId, task))
                    .addOnSuccessListener(id -> onBackupUploaded(id))
                    .addOnFailureListener(exception -> onQueryFolderFailed(exception));

        } else { // there is a backup file
            if (backUpFile == null) {
                reportFailure("backUpFile == null");
                return;
            }
            // With a cached id the file is updated directly, and this path stores no returned id,
            // unlike the query path.
            driveManager.updateFile(fileId, backUpFile, "luna_diary.backup").addOnSuccessListener(id -> onBackupFileUploaded(id))
                    .addOnFailureListener(exception -> onFileUploadFailed(exception));
        }
    }

    /**
     * Runs as the continuation of the folder query. If that query failed, task.getResult() throws
     * and the returned task fails; the IOException below fails it the same way. Both reach
     * onQueryFolderFailed, which reports a fixed message instead of the exception. Otherwise the
     * first listed match is updated, or a new file is uploaded when the list is empty, and
     * onBackupUploaded caches whichever id comes back.
     */
    private Task<String> resolveBackupFile(@Nullable File backUpFile, @NonNull String filename, @NonNull String folderId,
                                           @NonNull Task<FileList> task) throws IOException {
        if (backUpFile == null) {
            throw new IOException("Failed to create backup file");
        }

        final FileList mFileList = task.getResult();
        if (mFileList == null || mFileList.getFiles().isEmpty()) {
            return driveManager.uploadFile(folderId, backUpFile, filename);
        } else {
            final String id = mFileList.getFiles().get(0).getId();
            return driveManager.updateFile(id, backUpFile, filename);
        }
    }

    private void onFileUploadFailed(Exception exception) {
        reportFailure(exception.toString());
    }

    private void onBackupUploaded(String fileId) {
        PrefHelper.setStringPref(this, "rest_file_autosave_id", fileId);
        onUploadSucceeded();
    }

    private void onQueryFolderFailed(@NonNull Exception exception) {
        reportFailure("mDriveManager.queryFile");
    }

    private void onBackupFileUploaded(String fileId) {
        onUploadSucceeded();
    }

    /**
     * Same sign-in and folder checks as uploadToFolder. It returns as soon as the Drive tasks are
     * started, which lets backUpNote call it once per file in a plain loop.
     */
    private void uploadMediaFile(@Nullable File backUpFile) {
        if (!driveManager.reinitializeAccount(this)) {
            reportFailure("Sign in failed");
            return;
        }

        final String folderId = PrefHelper.getStringPref(this, "rest_folder_id", "");
        if (folderId == null || folderId.isEmpty()) {
            reportFailure("folderId == null || folderId.isEmpty()");
            return;
        }

        // The media folder id is cached in rest_folder_media_id. On the query path a success is
        // not announced, but a failure is reported. The cached-id path reports both.
        final String mediaId = PrefHelper.getStringPref(this, "rest_folder_media_id", "");
        // The cache is read at call time, before earlier uploads finish, so every file of a note
        // takes the query path when it starts empty: with two images, both calls query, chained
        // through mediaUpload.
        if (mediaId == null || mediaId.isEmpty()) {
            final String mediaName = "media";
            // Query folder: If the media folder exists, upload into it. Else make the media folder.
            // A note's next file queries only once the file before it is done, so it finds the
            // folder made for that one instead of making another.
            Task<FileList> query = mediaUpload == null ? driveManager.queryFolderByName(folderId, mediaName)
                    : mediaUpload.continueWithTask(previous -> driveManager.queryFolderByName(folderId, mediaName));
            // mediaUpload is replaced on each call, so the chain grows one link per file.
            // continueWithTask runs the next query whether the previous link succeeded or failed,
            // so one failed file does not block the next, while its own listener still reports the
            // failure.
            mediaUpload = query.continueWithTask(task -> findOrCreateMediaFolder(backUpFile, folderId, task));
            mediaUpload.addOnSuccessListener(id -> ignoreMediaId(id))
                    .addOnFailureListener(exception -> onQueryFailed(exception));

        } else {
            if (backUpFile == null) {
                reportFailure("backUpFile == null");
                return;
            }
            // The file keeps its local name on Drive.
            driveManager.uploadFile(mediaId, backUpFile, backUpFile.getName())
                    .addOnSuccessListener(id -> onMediaUploaded(id))
                    .addOnFailureListener(exception -> onQueryFailed(exception));
        }
    }

    /**
     * Takes the first listed entry that is both named "media" and of the Drive folder MIME type,
     * and uploads into it without caching its id. When the list is empty or holds no such folder,
     * a new subfolder is created and uploadToNewMediaFolder caches its id. A failed query makes
     * task.getResult() throw, which fails the chain and reaches onQueryFailed.
     */
    private Task<String> findOrCreateMediaFolder(@Nullable File backUpFile, @NonNull String folderId, @NonNull Task<FileList> task) {
        final FileList mFileList = task.getResult();
        if (mFileList != null && !mFileList.getFiles().isEmpty()) {
            String id = null;
            for (com.google.api.services.drive.model.File file : mFileList.getFiles()) {
                if (file.getName().equals("media")
                        && file.getMimeType().equals("application/vnd.google-apps.folder")) {
                    id = file.getId();
                    break;
                }
            }
            if (id != null && !id.isEmpty()) { // if there is a folder, upload to it.
                return driveManager.uploadFile(id, backUpFile, backUpFile.getName());
            }
        }
        // if the media folder doesn't exist, make the folder.
        return driveManager.createSubfolder(folderId, "media").continueWithTask(subfolderTask -> uploadToNewMediaFolder(backUpFile, subfolderTask));
    }

    /**
     * Caching the new id sends later runs down the cached-id path; calls already issued in this
     * run still go through their queries.
     */
    private Task<String> uploadToNewMediaFolder(File backUpFile, Task<String> task) {
        final String id = task.getResult();
        PrefHelper.setStringPref(this, "rest_folder_media_id", id);
        return driveManager.uploadFile(id, backUpFile, backUpFile.getName());
    }

    private static void ignoreMediaId(String fileId) {
    }

    private void onMediaUploaded(String fileId) {
        onUploadSucceeded();
    }

    private void backUpNote(long noteId, boolean hasMediaFile) {
        // A fresh Drive manager is made for each intent and shared by every upload of this note.
        driveManager = new GoogleDriveRestManager();

        if (hasMediaFile) {
            // The Realm instance is opened on the service's worker thread and closed by
            // try-with-resources once the upload calls are issued; only path strings are taken
            // from the note.
            try (Realm mRealm = Realm.getDefaultInstance()) {
                if (mRealm == null) {
                    return;
                }
                final Note note = mRealm.where(Note.class).equalTo("id", noteId).findFirst();
                if (note != null) {
                    // Image paths come from the note's stored media data, and the audio file, if
                    // any, is uploaded the same way after them.
                    final List<String> mediaFiles = note.toMediaPaths(note.getMediaData());
                    if (mediaFiles != null) {
                        for (String path : mediaFiles) {
                            uploadMediaFile(new File(path));
                        }
                    }
                    final String mediaPath = note.getAudioPath();
                    if (mediaPath != null && !mediaPath.isEmpty()) {
                        uploadMediaFile(new File(mediaPath));
                    }
                }
            } catch (RealmException realmException) {
                FirebaseCrashlytics.getInstance().recordException(realmException);
            }
        }
        // Runs whether or not media was sent or the note was found. It starts right after the
        // media calls return and does not wait on their tasks.
        uploadBackupFile();
    }

    private void uploadBackupFile() {
        // create temp file
        final File externalCacheDir = getExternalCacheDir();
        final String fileId = PrefHelper.getStringPref(this, "rest_file_autosave_id", "");
        // prepareBackupFile is given the external cache directory; a null result is reported as a
        // failure and nothing is uploaded.
        final File backUpFile = driveManager.prepareBackupFile(externalCacheDir);

        if (backUpFile == null) {
            reportFailure("Failed to create backup file");
        } else {
            uploadToFolder(backUpFile, fileId);
        }
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only from Android O on, so older versions skip creating one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Must match the channel id that createNotificationBuilder passes, or notifications on O
        // and later have no channel to post to.
        final String channelId = "lunadiary_channel";
        final String channelName = getString(R.string.app_name);
        final int importance = NotificationManager.IMPORTANCE_LOW;
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        return new NotificationCompat.Builder(this, "lunadiary_channel")
                .setPriority(Notification.PRIORITY_MIN)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_moon_24dp_diary)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_text));
    }

    public void showStartNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(this);
        notificationBuilder = createNotificationBuilder();
        // Auto-cancel lets a tap dismiss the notification; the same builder is reused later to
        // post the result text.
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(701, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The start notification is posted before the null check, so it appears even for a null
        // intent.
        if (PrefHelper.getBooleanPref(getApplicationContext(), "notify_auto_backup_state", false)) {
            showStartNotification();
        }
        if (intent == null) {
            return;
        }
        // A missing id extra gives -1, and a missing has_media gives false, which skips media and
        // uploads only the backup file.
        final long noteId = intent.getLongExtra("id", -1);
        final boolean hasMediaFile = intent.getBooleanExtra("has_media", false);
        backUpNote(noteId, hasMediaFile);
    }
}
