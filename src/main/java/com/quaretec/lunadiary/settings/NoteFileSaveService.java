/*
 * Exports every stored note, sorted by day, to a UTF-8 text file in the external Documents
 * directory, and reports progress and the outcome in one notification. onHandleIntent builds the
 * notification builder, which also stores the notification manager, and then runs exportNotes.
 * exportNotes makes sure the directory exists, picks a time-stamped file name, loads the notes
 * through loadNotes, writes them and updates the progress bar. On success,
 * showExportedNotification adds a tap action that opens the file it just wrote. The fields carry
 * state between these steps, so the builder must be created before the export, and the export must
 * finish before the success notification is built.
 */
package com.quaretec.lunadiary.settings;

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

import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diary.DatabaseHelper;

import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NoteFileSaveService extends IntentService {

    /**
     * Set by exportNotes and read later by createOpenFileIntent and showExportedNotification, so
     * those two depend on an export having run first.
     */
    private String fileName;
    /**
     * Assigned in onHandleIntent before exportNotes, which uses it for progress updates.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public NoteFileSaveService() {
        super("NoteFileSaveService");
    }

    /**
     * Below Android O there are no channels, so it returns at once. The channel id must match the
     * one passed to NotificationCompat.Builder in createNotificationBuilder.
     */
    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager =
            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel chan1 = new NotificationChannel(
            "lunadiary_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW
        );

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(chan1);
        }
    }

    /**
     * Returns null when the realm is missing or closed, or when any exception is thrown, which is
     * recorded to Crashlytics. copyFromRealm detaches the results, so the list stays usable after
     * try-with-resources closes the realm.
     */
    private List loadNotes() {
        try {
            List queryItemsSorted;

            try (Realm realm = DatabaseHelper.getRealm(getApplicationContext())) {
                if (realm != null && !realm.isClosed()) {
                    queryItemsSorted = realm.copyFromRealm(
                        realm.where(Note.class).sort("day").findAll()
                    );
                } else {
                    return null;
                }
            }
            return queryItemsSorted;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    private PendingIntent createOpenFileIntent() {
        // Rebuilds the same path that exportNotes wrote to. The FileProvider authority string must
        // match a provider declared for the app.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOCUMENTS + "/" + fileName);
        Uri uri = FileProvider.getUriForFile(this, "com.quaretec.lunadiary.fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FLAG_UPDATE_CURRENT with fixed request code 1 means each export replaces the pending
        // intent of the one before it.
        return PendingIntent.getActivity(
            this, 1, Intent.createChooser(intent, getString(android.R.string.search_go)),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * The pattern gives year.month.day, an AM/PM marker, a 12-hour hour and minutes, in the
     * default locale and time zone. It is used both for the file name and for each note's header.
     */
    private String formatDate(long timeInMillis) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getDefault());
        cal.setTimeInMillis(timeInMillis);

        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns true only when storage is mounted, the directory exists or could be created, the
     * notes loaded, and writing finished without an IOException.
     */
    private boolean exportNotes() {
        boolean doneSuccess = false;

        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File caldroidSampleDir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOCUMENTS);
            if (caldroidSampleDir.exists()) {
                doneSuccess = true;
            } else {
                boolean dirCreated = caldroidSampleDir.mkdirs();
                if (dirCreated) {
                    doneSuccess = true;
                }
            }

            if (doneSuccess) {
                String formattedDate = formatDate(System.currentTimeMillis());
                // Two exports within the same minute get the same name, and FileOutputStream then
                // overwrites the earlier file.
                fileName = getString(R.string.app_name) + "_" + formattedDate + ".txt";
                File file = new File(caldroidSampleDir, fileName);

                List noteList = loadNotes();
                // The check comes before the file is opened, so a failed load leaves no empty file
                // behind.
                if (noteList == null) {
                    return false;
                }

                try (FileOutputStream f = new FileOutputStream(file)) {
                    try (OutputStreamWriter out = new OutputStreamWriter(f, StandardCharsets.UTF_8)) {
                        try (BufferedWriter bw = new BufferedWriter(out)) {
                            int lastStep = -1;
                            for (int i = 0; i < noteList.size(); i++) {
                                Note note = (Note) noteList.get(i);
                                String data = formatDate(note.getDate().getTime()) + "\n" + note.getTitle() + "\n - \n" + note.getContent() + "\n\n";
                                bw.write(data);
                                // The step is the percentage divided by 20, so it runs from 0 to 4
                                // and the notification is posted at most five times. With 10
                                // notes, steps change at i = 0, 2, 4, 6 and 8.
                                int step = ((i * 100) / noteList.size()) / 20;
                                if (step != lastStep) {
                                    lastStep = step;
                                    // The maximum is size - 1, so index i maps straight onto the
                                    // bar.
                                    notificationBuilder.setProgress(noteList.size() - 1, i, false);
                                    notificationManager.notify(601, notificationBuilder.build());
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // Any part of the file written before the failure stays on disk.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only changes the builder; onHandleIntent posts it. setProgress(0, 0, false) removes the
     * progress bar.
     */
    private void showExportedNotification() {
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(getString(2131951831));
        bigText.bigText(getString(2131952182) + "\n" + Environment.DIRECTORY_DOCUMENTS + "/" + fileName);
        notificationBuilder
                .setContentText(getString(2131952182))
                .setContentIntent(createOpenFileIntent())
                .setProgress(0, 0, false)
                .setStyle(bigText);
    }

    /**
     * As a side effect it also sets the notificationManager field, so it must run before
     * exportNotes. With auto-cancel, the notification is dismissed when tapped.
     */
    public NotificationCompat.Builder createNotificationBuilder() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        createChannel(this);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "lunadiary_channel")
                .setPriority(-2)
                .setSmallIcon(2131231232)
                .setContentTitle(getString(2131951831))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        2131755010))
                .setAutoCancel(true);

        return notificationBuilder;
    }

    /**
     * Runs on the IntentService worker thread, so the file export happens off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        notificationBuilder = createNotificationBuilder();

        boolean isSuccess = exportNotes();
        if (isSuccess) {
            showExportedNotification();
        } else {
            notificationBuilder
                    .setContentText(getString(2131951805))
                    .setProgress(0, 0, false);
        }

        // Uses the same id, 601, as the progress updates, so this final state replaces the
        // progress notification.
        notificationManager.notify(601, notificationBuilder.build());
    }
}
