/*
 * Runs manual Google Drive backup and restore as a foreground service that keeps one progress
 * notification (id 701) and reports results through local broadcasts, toasts and stored
 * preferences. A bound client gets the instance through LocalBinder and calls startBackup or
 * restoreFromDrive. Each first signs in again through GoogleDriveRestManager, then chains Drive
 * tasks whose success callbacks start the next step. Backup uploads the autosave file and then
 * each entry of the media folder, and finishes when a shared counter reaches the entry total.
 * Restore downloads the latest autosave and then hands the media folder to the manager, which
 * reports progress through onProgress. Completion and failure end in showCompletion, which stops
 * the service, while a failed sign-in only reports an error.
 */
package com.quaretec.lunadiary.settings.backup;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaretec.lunadiary.common.model.Note;
import com.google.android.gms.tasks.OnSuccessListener;
import com.quaretec.lunadiary.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diary.DatabaseHelper;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.prefs.PrefHelper;

public class ManualBackUpService extends Service implements GoogleDriveRestManager.BackupListener {
    /**
     * Media upload counters for the current backup: uploadMediaFolder sets totalCount to the
     * number of entries in the media folder and resets successCount to zero, so UploadCallback can
     * tell when the last upload has succeeded.
     */
    private int successCount = 0;
    private int totalCount = 0;
    /**
     * Set when a backup or restore chain starts and cleared when it completes or fails; a start
     * request while it is set launches no second Drive chain.
     */
    private boolean running = false;
    private NotificationManager notificationManager;
    /**
     * Kept so that progress and completion updates change the same notification. It is first set
     * by createNotification in onCreate, so notifyProgress, showCompletion and the start methods
     * rely on onCreate having run.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created lazily by getDriveManager. onBackupFolderCreated reads this field directly and
     * relies on restoreFromDrive having created it.
     */
    private GoogleDriveRestManager driveManager;
    private final IBinder binder = new LocalBinder();

    /**
     * Lets a bound client in the same process call the service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public ManualBackUpService getService() { return ManualBackUpService.this; }
    }

    private void createNotificationChannel(Context context) {
        // Notification channels exist only from Android 8.0 (API 26); on older versions nothing is
        // created. Low importance keeps the ongoing progress notification silent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("lunadiary_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        if (manager != null) manager.createNotificationChannel(channel);
    }

    @Override public IBinder onBind(Intent intent) { return binder; }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = createNotification();
        // From Android 12 (API 31), startForeground throws when the app may not start a foreground
        // service from the background; the service then stops itself instead of crashing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try { startForeground(701, notification); }
            catch (ForegroundServiceStartNotAllowedException e) { stopBackgroundWork(); }
        } else startForeground(701, notification);
    }

    /**
     * Repeats the foreground promotion on each start request. START_NOT_STICKY tells the system
     * not to recreate the service after it is killed, so an interrupted job is not resumed.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try { startForeground(701, createNotification()); }
            catch (ForegroundServiceStartNotAllowedException e) { stopBackgroundWork(); }
        } else startForeground(701, createNotification());
        return START_NOT_STICKY;
    }

    /**
     * Refreshes both shared fields, notificationManager and notificationBuilder, which
     * notifyProgress and showCompletion use later.
     */
    public Notification createNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createNotificationChannel(this);
        notificationBuilder = buildNotification();
        return notificationBuilder.build();
    }

    private NotificationCompat.Builder buildNotification() {
        Intent settingIntent = new Intent(this, GoogleBackUpRestActivity.class);
        // Tapping the notification opens the Drive backup screen. FLAG_IMMUTABLE is required for
        // PendingIntents from Android 12, and FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, settingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Priority -2 is the minimum priority, used where there are no channels. The notification
        // is ongoing and not auto-cancelled, so it stays until showCompletion makes it
        // dismissible.
        return notificationBuilder = new NotificationCompat.Builder(this, "lunadiary_channel")
                .setPriority(-2)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_account_circle_24px)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.restore_ready))
                .setContentText(getString(R.string.progress_message))
                .setOngoing(true)
                .setAutoCancel(false);
    }

    public boolean isRunning() { return running; }

    /* ================= UI 및 브로드캐스트 알림 ================= */
    private void notifyProgress(int max, int progress) {
        // Draws a determinate bar from the caller's numbers, for example 3 of 5 uploaded files.
        // The same pair is then broadcast within this package for any open screen.
        notificationBuilder.setProgress(max, progress, false);
        notificationManager.notify(701, notificationBuilder.build());
        Intent intent = new Intent("com.quaretec.lunadiary.ACTION_NOTIFY_PROGRESS");
        intent.setPackage(getPackageName());
        intent.putExtra("com.quaretec.lunadiary.EXTRA_MAX_PROGRESS", max);
        intent.putExtra("com.quaretec.lunadiary.EXTRA_PROGRESS", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBroadcast(String completeBroadcast) {
        // Marks Drive as reachable, then sends the given action as a local broadcast limited to
        // this package.
        PrefHelper.setBooleanPref(this, "accessible_to_google_drive", true);
        Intent intent = new Intent(completeBroadcast);
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showCompletion(int msgId) {
        // stopForeground(false) leaves the notification in place. It is then cancelled and posted
        // again without progress and as non-ongoing, so the user can swipe it away, and the
        // service stops itself.
        stopForeground(false);
        notificationManager.cancel(701);
        notificationBuilder.setProgress(0, 0, false).setOngoing(false).setContentText(getString(msgId));
        notificationManager.notify(701, notificationBuilder.build());
        stopSelf();
    }

    private void reportError(String error) {
        // Logs a non-fatal exception to Crashlytics with a fixed prefix, then tells local
        // listeners that Drive access failed. It neither clears running nor stops the service.
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("AutoBackUpException :: " + error));
        Intent intent = new Intent("com.quaretec.lunadiary.ACTION_ACCESS_FAILED");
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Shared failure handler for the Drive tasks of both chains. It clears the stored autosave
     * file id and both folder ids, shows the error in a toast and in the notification, stops the
     * service and reports the error.
     */
    @Override public void onFailure(Exception e) {
        running = false;
        Toast.makeText(this, getString(R.string.backUp_failed) + "\n" + e, Toast.LENGTH_LONG).show();
        PrefHelper.setStringPref(this, "rest_folder_media_id", "");
        PrefHelper.setStringPref(this, "rest_file_autosave_id", "");
        PrefHelper.setStringPref(this, "rest_folder_id", "");
        showCompletion(R.string.backUp_failed);
        reportError(e.toString());
    }

    public void onBackupComplete() {
        Toast.makeText(this, R.string.backup_done, Toast.LENGTH_LONG).show();
        running = false;
        // Stores the finish time as year.month.day hours:minutes in the device locale as the
        // last-update stamp.
        PrefHelper.setStringPref(this, "last_update", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis()));
        PrefHelper.setBooleanPref(this, "accessible_to_google_drive", true);
        showCompletion(R.string.backup_done);
        sendBroadcast("com.quaretec.lunadiary.ACTION_BACKUP_COMPLETE");
    }

    public void onRestoreComplete() {
        // Same bookkeeping as onBackupComplete, but with the restore message and the
        // restore-complete action.
        running = false;
        Toast.makeText(this, R.string.restore_done, Toast.LENGTH_LONG).show();
        PrefHelper.setStringPref(this, "last_update", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis()));
        PrefHelper.setBooleanPref(this, "accessible_to_google_drive", true);
        showCompletion(R.string.restore_done);
        sendBroadcast("com.quaretec.lunadiary.ACTION_RESTORE_COMPLETE");
    }

    /* ================= 수행 액션 ================= */
    public void restoreFromDrive() {
        // Sign-in is checked first; on failure only an error broadcast is sent, and running and
        // the notification stay as they were.
        if (!getDriveManager().reinitializeAccount(this)) {
            reportError("restore::Sign in failed");
            return;
        }
        Toast.makeText(this, R.string.restore_initiated, Toast.LENGTH_SHORT).show();
        notificationBuilder.setContentTitle(getString(R.string.restore_in_progress)).setContentText(getString(R.string.restore_initiated));
        // Only the Drive chain below is guarded by running; the toast and notification text above
        // change on every call.
        if (running) return;
        running = true;
        // Restore chain: downloadLatestAutosave yields a Boolean, which onBackupFolderCreated
        // checks before the media step.
        getDriveManager()
                .downloadLatestAutosave(this)
                .addOnSuccessListener(this::onBackupFolderCreated)
                .addOnFailureListener(this::onFailure);
    }

    /**
     * Passes the Boolean result of the media step on to onRestoreComplete without inspecting it.
     */
    private void onRestoreSucceeded(Boolean success) { onRestoreComplete(); }

    public void startBackup() {
        if (!getDriveManager().reinitializeAccount(this)) {
            reportError("Sign in failed");
            return;
        }
        Toast.makeText(this, R.string.progress_message, Toast.LENGTH_SHORT).show();
        if (!running) {
            running = true;
            notificationBuilder.setContentTitle(getString(R.string.backing_up)).setContentText(getString(R.string.restore_initiated));
            // Backup chain: backupNow yields the id of the uploaded autosave file, which
            // onAutosaveFileCreated stores before the media folder is uploaded.
            getDriveManager()
                    .backupNow(this)
                    .addOnSuccessListener(this::onAutosaveFileCreated)
                    .addOnFailureListener(this::onFailure);
        }
    }

    private void onAutosaveFileCreated(String autosaveId) {
        PrefHelper.setStringPref(this, "rest_file_autosave_id", autosaveId);
        uploadMediaFolder();
    }

    private void onBackupFolderCreated(Boolean success) {
        // Second step of the restore chain. A false download result clears running and ends the
        // job with an error in the notification.
        if (!success) {
            running = false;
            reportError(getString(R.string.exception_create_media_folder));
            showCompletion(R.string.exception_create_media_folder);
            return;
        }
        // Stores the current note count as a string. The service itself is passed as the third
        // argument, matching the BackupListener it implements.
        PrefHelper.setStringPref(this, "exec_count", "" + getNoteCount());
        driveManager
                .uploadMediaToDrive(this, getMediaDir(), this)
                .addOnSuccessListener(this::onRestoreSucceeded)
                .addOnFailureListener(this::onFailure);
    }

    private void uploadMediaFolder() {
        File media = getMediaDir();
        // listFiles returns null when the path is not a readable directory. A missing, unreadable
        // or empty media folder skips the folder step and completes the backup at once. With 4
        // entries, totalCount becomes 4 and successCount 0.
        if (media != null && media.listFiles() != null && media.listFiles().length != 0) {
            totalCount = media.listFiles().length;
            successCount = 0;
            getDriveManager()
                    .fetchBackupFolder(this)
                    .addOnSuccessListener(folderId -> uploadMediaFiles(media, folderId))
                    .addOnFailureListener(this::onFailure);
        } else {
            onBackupComplete();
        }
    }

    private void uploadMediaFiles(File media, String folderId) {
        // Saves the Drive folder id, then starts one upload per entry without waiting. Each
        // success goes to its own UploadCallback, and all of them share the counters, so
        // completion is found by count and not by order.
        PrefHelper.setStringPref(this, "rest_folder_media_id", folderId);
        for (File file : media.listFiles()) {
            getDriveManager()
                    .uploadToMediaFolderOrSave(this, file)
                    .addOnSuccessListener(new UploadCallback())
                    .addOnFailureListener(this::onFailure);
        }
    }

    public void stopBackgroundWork() {
        // Used when the foreground start is refused: the notification is kept and the service
        // stops.
        stopForeground(false);
        stopSelf();
    }

    private GoogleDriveRestManager getDriveManager() {
        if (driveManager == null) driveManager = new GoogleDriveRestManager();
        return driveManager;
    }

    private File getMediaDir() {
        // The folder is named media under the app's external files directory. The result of mkdir
        // is ignored, so the returned File may still not exist; listFiles then returns null.
        File mediaDir = new File(getExternalFilesDir(null), "media");
        if (!mediaDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            mediaDir.mkdir();
        }
        return mediaDir;
    }

    private Long getNoteCount() {
        // try-with-resources closes the Realm after counting. A null Realm or a RealmException
        // gives 0, and the exception is also logged to Crashlytics.
        try (Realm realm = DatabaseHelper.getRealm(getApplicationContext())) {
            return (realm != null) ? realm.where(Note.class).count() : 0L;
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return 0L;
    }

    @Override
    public void onProgress(int max, int progress) {
        // Progress reported by the Drive manager goes both to the notification and to the local
        // broadcast.
        notifyProgress(max, progress);
    }

    // Counts finished media uploads and completes the backup once all files are uploaded.
    class UploadCallback implements OnSuccessListener<String> {

        @Override
        public void onSuccess(String resultDrive) {
            onFileUploaded(resultDrive);
        }

        public void onFileUploaded(String fileId) {
            // Runs once per successful upload. With totalCount 3, successCount goes to 1, 2 and
            // then 3, and the bar shows 1/3, 2/3 and 3/3. Only the third call equals the total and
            // completes the backup.
            successCount = successCount + 1;
            notifyProgress(totalCount, successCount);
            if (successCount == totalCount) {
                onBackupComplete();
            }
        }
    }
}
