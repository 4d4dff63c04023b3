/*
 * Runs Drive backup and restore end to end against a local Drive server kept in a temporary folder
 * and reached through the "lunadiary.drive.url" system property. Each test drives the backup
 * screen, the bound manual backup service and the auto backup service. It then checks the uploaded
 * files through their ".json" metadata, along with the Realm notes, the media files, toasts and
 * local broadcasts. Setup sets the property before the service is created. Tear-down stops the
 * server, restores the property and clears test purchases, so no test leaves state for the next.
 */
package com.quaretec.lunadiary.settings.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.android.billingclient.api.TestPurchases;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.api.services.drive.local.LocalDriveServer;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.settings.inapp.PremiumShopActivity;

import app.prefs.PrefHelper;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalDriveServer drive;
    private File driveDir;
    private ManualBackUpService service;
    /**
     * Holds whatever value the property had before the test, so tearDown can put it back.
     */
    private final String driveUrl = System.getProperty("lunadiary.drive.url");

    @Before
    public void setUp() throws Exception {
        driveDir = tmp.newFolder("drive");
        drive = LocalDriveServer.start(driveDir, 0);
        System.setProperty("lunadiary.drive.url", drive.getRootUrl());
        service = Robolectric.buildService(ManualBackUpService.class).create().get();
        // Binding to ManualBackUpService returns this instance's binder, so the screen and the
        // test share one service whose isRunning() the tests poll.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ManualBackUpService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        drive.stop();
        // The property is cleared first and set again only if it held a value before, so an absent
        // property stays absent.
        System.clearProperty("lunadiary.drive.url");
        if (driveUrl != null) System.setProperty("lunadiary.drive.url", driveUrl);
        TestPurchases.clear();
    }

    /** The actions broadcast on the app's local bus from now on. */
    private List<String> listen(String... actions) {
        // The list fills as broadcasts arrive. The receiver is never unregistered, so it keeps
        // recording for the rest of the test.
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    private File mediaFile(String name, byte[] bytes) throws Exception {
        // Media files live under "media/" in the app's external files directory. mkdirs creates
        // that folder the first time it is needed.
        File media = new File(app.getExternalFilesDir(null), "media/" + name);
        media.getParentFile().mkdirs();
        Files.write(media.toPath(), bytes);
        return media;
    }

    private void backUp(GoogleBackUpRestActivity screen) throws Exception {
        screen.findViewById(R.id.backup).performClick();
        // The backup asks for confirmation first. Waiting for the service to stop makes the
        // upload's end the point where assertions may begin.
        confirm();
        await(() -> !service.isRunning());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 3000 times, idling the main looper and sleeping 5 ms between checks, so it
        // waits roughly 15 s in sleeps. The last assertion fails the test if the condition still
        // does not hold.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The backup screen, signed in through the sign-in screen it opens. */
    GoogleBackUpRestActivity openSignedIn() {
        GoogleBackUpRestActivity screen = Robolectric.buildActivity(GoogleBackUpRestActivity.class).setup().get();
        // The screen starts a sign-in for a result when it opens. That intent is run through a
        // real SignInHubActivity, and its result code and data are handed back to the screen as a
        // completed sign-in.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).create().get();
        shadowOf(screen).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // The looper is idled so the screen handles the sign-in result before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click's effects, such as starting the service, are
        // applied before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addNote(int id, String title, String media) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The id is the primary key given to createObject. The media string may be null or
                // hold several paths joined by "//%//".
                Note note = r.createObject(Note.class, id);
                note.setTitle(title);
                note.setImagePaths(media);
            });
        }
    }

    private static Note findNote(int id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Note note = realm.where(Note.class).equalTo("id", id).findFirst();
            // copyFromRealm detaches the note, so it stays readable after the try block closes the
            // Realm.
            return note == null ? null : realm.copyFromRealm(note);
        }
    }

    /** The metadata of every file on the local Drive. */
    private String driveNames() {
        StringBuilder names = new StringBuilder();
        // Only ".json" metadata files are read, and their contents are joined without separators,
        // so tests search for quoted names such as "\"photo.jpg\"".
        for (File f : driveDir.listFiles((d, n) -> n.endsWith(".json"))) {
            try {
                names.append(new String(Files.readAllBytes(f.toPath())));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return names.toString();
    }

    @Test
    public void backupUploadsTheDatabaseAndMediaAndRestoreBringsTheNoteBack() throws Exception {
        byte[] photo = {1, 2, 3, 4};
        File media = mediaFile("photo.jpg", photo);
        addNote(7, "full moon", media.getPath());
        GoogleBackUpRestActivity screen = openSignedIn();

        backUp(screen);
        backUp(screen); // a second backup from the same service finishes too
        String names = driveNames();
        assertTrue(names, names.contains("\"luna_diary.backup\"") && names.contains("\"photo.jpg\""));
        // A finished backup must leave the progress bar exactly full, at 1.0.
        assertEquals(1f, ((RoundCornerProgressBar) screen.findViewById(R.id.progress_bar)).getProgress(), 0f);
        assertTrue(((TextView) screen.findViewById(R.id.last_update)).getText().toString()
                .endsWith(PrefHelper.getStringPref(app, "last_update", "-")));

        // All notes and the media file are removed, so the restore has to bring both back.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(Note.class));
        }
        media.delete();
        screen.findViewById(R.id.restore).performClick();
        // Restore asks twice, and both dialogs are accepted with their positive button.
        confirm();
        confirm();
        await(() -> !service.isRunning());
        assertEquals("full moon", findNote(7).getTitle());
        assertArrayEquals(photo, Files.readAllBytes(media.toPath()));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aSubscribersSavedNoteIsBackedUpByTheAutoBackup() throws Exception {
        // The monthly subscription is marked paid. The shop's "time_text" click then restores it,
        // which the next assertion confirms through hasLunaSubscription.
        TestPurchases.markPaid("luna_subscription_monthly");
        PremiumShopActivity shop = Robolectric.buildActivity(PremiumShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shop.findViewById(R.id.time_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefHelper.hasLunaSubscription(app));
        GoogleBackUpRestActivity screen = openSignedIn();
        backUp(screen);
        ((CompoundButton) screen.findViewById(R.id.auto_backup)).setChecked(true);
        assertTrue(PrefHelper.getBooleanPref(app, "auto_save", false));

        File media = mediaFile("new.jpg", new byte[]{9, 8});
        addNote(8, "new moon", media.getPath());
        List<String> heard = listen("com.quaretec.lunadiary.UPLOAD_COMPLETE", "com.quaretec.lunadiary.UPLOAD_FAILED");
        // The service is told which note was saved ("id", a long) and that the note has media.
        Intent save = new Intent(app, AutoBackUpService.class).putExtra("id", 8L).putExtra("has_media", true);
        // onHandleIntent is called directly on the created service instead of going through
        // startService.
        Robolectric.buildService(AutoBackUpService.class, save).create().get().onHandleIntent(save);
        // the backup file's update is announced; the media upload into a newly found folder is not
        await(() -> driveNames().contains("\"new.jpg\"") && heard.size() == 1);
        assertEquals("com.quaretec.lunadiary.UPLOAD_COMPLETE", heard.get(0));
    }

    @Test
    public void aNotesMediaGoIntoTheOneMediaFolderTheAutoBackupMakes() throws Exception {
        backUp(openSignedIn());
        // Emptying the stored media folder id and deleting the media folder's metadata leaves the
        // auto backup with no media folder to use.
        PrefHelper.setStringPref(app, "rest_folder_media_id", "");
        for (File meta : driveDir.listFiles((d, n) -> n.endsWith(".json"))) {
            if (new String(Files.readAllBytes(meta.toPath())).contains("\"name\":\"media\"")) meta.delete();
        }

        File first = mediaFile("first.jpg", new byte[]{1}), second = mediaFile("second.jpg", new byte[]{2});
        // The two paths are joined by "//%//" into the note's single image path string.
        addNote(9, "two photos", first.getPath() + "//%//" + second.getPath());
        Intent save = new Intent(app, AutoBackUpService.class).putExtra("id", 9L).putExtra("has_media", true);
        Robolectric.buildService(AutoBackUpService.class, save).create().get().onHandleIntent(save);
        await(() -> driveNames().contains("\"first.jpg\"") && driveNames().contains("\"second.jpg\""));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. One "media" folder gives two pieces, so the result is 1.
        assertEquals(1, driveNames().split("\"name\":\"media\"", -1).length - 1);
    }

    @Test
    public void failuresReachTheScreenAndTheAutoBackupListeners() throws Exception {
        addNote(3, "kept", null);
        // This SignInHubActivity is created before the screen opens. After that, the screen starts
        // no sign-in and hides the auto backup switch.
        Robolectric.buildActivity(SignInHubActivity.class).create();
        GoogleBackUpRestActivity screen = Robolectric.buildActivity(GoogleBackUpRestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(View.GONE, screen.findViewById(R.id.auto_backup).getVisibility());

        // restore with nothing on Drive: the notes stay, the screen reports it
        screen.findViewById(R.id.restore).performClick();
        confirm();
        confirm();
        await(() -> !service.isRunning());
        // The toast joins the error_toast and gd_auth_failed texts with a newline.
        assertEquals(app.getString(R.string.error_toast) + "\n" + app.getString(R.string.gd_auth_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals("kept", findNote(3).getTitle());

        // auto backup before any manual backup made the Drive folder
        List<String> heard = listen("com.quaretec.lunadiary.UPLOAD_COMPLETE", "com.quaretec.lunadiary.UPLOAD_FAILED");
        // This save carries no "has_media" extra.
        Intent save = new Intent(app, AutoBackUpService.class).putExtra("id", 3L);
        Robolectric.buildService(AutoBackUpService.class, save).create().get().onHandleIntent(save);
        await(() -> heard.size() == 1);
        assertEquals("com.quaretec.lunadiary.UPLOAD_FAILED", heard.get(0));

        // Drive unreachable during a backup
        drive.stop();
        backUp(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_toast)));

        // a picked file that is no backup: reported, and the screen asks to sign in again
        screen.findViewById(R.id.restore).performClick();
        confirm();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // TemporaryFolder.newFile creates an empty "notes.txt", which the picker returns as the
        // chosen file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tmp.newFile("notes.txt"))));
        // Peeking leaves the intent in place, so the following getNextStartedActivityForResult
        // still returns the sign-in request.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(SignInHubActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("kept", findNote(3).getTitle());
    }
}
