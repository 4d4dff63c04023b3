/*
 * Exports the notes stored in Realm into one UTF-8 text file in the shared Documents directory,
 * showing progress in notification 601. onHandleIntent builds the notification first, because
 * exportNotesToFile and showExportSuccess both use the notificationBuilder and notificationManager
 * fields it sets. The export keeps its timestamped file name in fileName, which the success step
 * reuses to build a FileProvider link that opens the file through a chooser. An unmounted storage,
 * a directory that cannot be created, an unusable Realm or an IOException each end in the failure
 * message instead.
 */
package com.quaretec.lunadiary.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Note;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import helper.RealmProvider;

public class NoteFileSaveService extends IntentService {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String fileName;

    public NoteFileSaveService() {
        super("NoteFileSaveService");
    }

    private void createNotificationChannel(Context context) {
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

    /**
     * Also assigns notificationManager as a side effect, so this must run before any notify call
     * in this class.
     */
    public NotificationCompat.Builder createNotificationBuilder() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(this);
        return new NotificationCompat.Builder(this, "mononote_channel")
                .p(NotificationCompat.PRIORITY_MIN)
                .r(R.drawable.ic_file_black_24dp)
                .k(getString(R.string.download_file))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .r(R.drawable.ic_auto_backup_white_24dp)
                .f(true);
    }

    private boolean exportNotesToFile() {
        // Without mounted external storage, nothing is written and the export counts as failed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File downloadPath =
                    new File(
                            Environment.getExternalStorageDirectory()
                                    + "/"
                                    + Environment.DIRECTORY_DOCUMENTS);
            if (!downloadPath.exists()) {
                if (!downloadPath.mkdirs()) {
                    return false;
                }
            }
            String date = formatDate(System.currentTimeMillis());
            // Kept in a field because createOpenFilePendingIntent and showExportSuccess rebuild
            // the path and text from it after the export.
            fileName = getString(R.string.app_name) + "_" + date + ".txt";
            File fileSave = new File(downloadPath, fileName);
            List<Note> notes = loadNotes();
            if (notes == null) {
                return false;
            }
            // Try-with-resources closes the writers even when a write throws; the IOException then
            // becomes a recorded failure.
            try (FileOutputStream outputStream = new FileOutputStream(fileSave);
                    OutputStreamWriter writer =
                            new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
                try (BufferedWriter bfw = new BufferedWriter(writer)) {
                    int noteSize = notes.size();
                    int lastStep = -1;
                    for (int i = 0; i < noteSize; i++) {
                        Note note = notes.get(i);
                        // Each entry is the note's date, its title, a " - " separator line and its
                        // content, followed by a blank line.
                        String temp =
                                formatDate(note.getDay().getTime())
                                        + "\n"
                                        + note.getTitle()
                                        + "\n"
                                        + " - "
                                        + "\n"
                                        + note.getContent()
                                        + "\n\n";
                        bfw.write(temp);
                        // The bar is refreshed only when the percentage enters a new 20% band. For
                        // example, with 10 notes, i = 0 gives 0% (band 0, shown because lastStep
                        // starts at -1), i = 2 gives 20% (band 1), and so on up to i = 8, for five
                        // updates.
                        int percentage = (int) (((double) i / (double) noteSize) * 100);
                        if (percentage / 20 != lastStep) {
                            lastStep = percentage / 20;
                            // The maximum is size - 1, so the last index reaches a full bar.
                            notificationBuilder.setProgress(notes.size() - 1, i, false);
                            notificationManager.notify(601, notificationBuilder.b());
                        }
                    }
                }
                return true;
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return false;
            }
        }
        return false;
    }

    private List<Note> loadNotes() {
        Realm realm = RealmProvider.getRealm();
        // A missing or closed-state Realm returns null, which exportNotesToFile treats as a
        // failure.
        if (realm == null || realm.J()) {
            return null;
        }
        List<Note> data = realm.Y(realm.u0(Note.class).x("day").n());
        realm.close();
        return data;
    }

    private String formatDate(long time) {
        // Uses a 12-hour clock with an AM/PM marker in the default locale. The result is used both
        // in the file name and in each note heading.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm");
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

    private PendingIntent createOpenFilePendingIntent() {
        // Must rebuild the same directory and name that exportNotesToFile wrote to, or the link
        // points to a missing file.
        String path = Environment.getExternalStorageDirectory()
                + "/"
                + Environment.DIRECTORY_DOCUMENTS
                + "/"
                + fileName;
        Uri uri =
                FileProvider.getUriForFile(
                        this,
                        "com.quaretec.lunadiary.fileprovider",
                        new File(path));
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.setDataAndType(uri, "text/plain");
        // The content URI together with the read grant lets the viewer picked in the chooser open
        // the file.
        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(openIntent, getString(android.R.string.search_go));
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // chooser on each export.
        return PendingIntent.getActivity(this, 1, chooser, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showExportSuccess() {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.i(getString(R.string.download_file));
        bigTextStyle.h(
                getString(R.string.save_file_success)
                        + "\n"
                        + Environment.DIRECTORY_DOCUMENTS
                        + "/"
                        + fileName);
        // setProgress(0, 0, false) removes the progress bar before the final notification is
        // shown.
        notificationBuilder
                .j(getString(R.string.save_file_success))
                .i(createOpenFilePendingIntent())
                .setProgress(0, 0, false)
                .setStyle(bigTextStyle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationBuilder = createNotificationBuilder();
        if (exportNotesToFile()) {
            showExportSuccess();
        } else {
            notificationBuilder.j(getString(R.string.save_file_fail)).setProgress(0, 0, false);
        }
        // One final notify replaces the progress notification with either the success or the
        // failure text.
        notificationManager.notify(601, notificationBuilder.b());
    }
}
