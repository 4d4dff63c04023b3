/*
 * Backs up the app's Realm database to Google Drive and restores it, and moves media files between
 * a local folder and a Drive "media" folder, using Google Sign-In and the Drive REST client.
 * Blocking Drive and file work runs on one single-thread executor, and each step completes a
 * TaskCompletionSource, so public methods return Play Services Tasks that callers chain. Longer
 * flows link steps with continueWithTask, and a failed step makes the later getResult calls throw,
 * so the whole chain fails. Drive ids are cached in preferences under "rest_folder_id",
 * "rest_folder_media_id" and "rest_file_autosave_id"; a flow uses the cached id when it is
 * non-empty and otherwise queries Drive or creates the item. driveService must be built first, by
 * the activity constructor with a valid account, by reinitializeAccount or by a successful
 * sign-in. A restore writes the downloaded or picked copy over the live Realm file, and only after
 * every Realm instance is closed.
 */
package com.quaretec.lunadiary.settings.backup;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import org.apache.commons.io.IOUtils;

import com.quaretec.lunadiary.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleDriveRestManager {

    @Keep
    public static final String ACTION_RESTORE_COMPLETE = "com.quaretec.lunadiary.ACTION_RESTORE_COMPLETE";
    @Keep
    public static final String ACTION_BACKUP_COMPLETE = "com.quaretec.lunadiary.ACTION_BACKUP_COMPLETE";
    @Keep
    public static final String ACTION_ACCESS_FAILED = "com.quaretec.lunadiary.ACTION_ACCESS_FAILED";
    @Keep
    public static final String ACTION_NOTIFY_PROGRESS = "com.quaretec.lunadiary.ACTION_NOTIFY_PROGRESS";
    @Keep
    public static final String EXTRA_PROGRESS = "com.quaretec.lunadiary.EXTRA_PROGRESS";
    @Keep
    public static final String EXTRA_MAX_PROGRESS = "com.quaretec.lunadiary.EXTRA_MAX_PROGRESS";
    @Keep
    public static final String EXTRA_ERROR = "com.quaretec.lunadiary.EXTRA_ERROR";

    /**
     * Used to build the sign-in intent and to revoke access.
     */
    private GoogleSignInClient signInClient;
    /**
     * Either the last signed-in account or the one returned by sign-in. It stays null when neither
     * exists.
     */
    private GoogleSignInAccount account;
    /**
     * Null until an account is available. The Drive calls below dereference it directly.
     */
    private Drive driveService;
    /**
     * Only the activity constructor sets this. After the no-argument constructor it stays null,
     * and launchSignIn then does nothing.
     */
    private ActivityResultLauncher<Intent> signInLauncher;
    /**
     * A single thread, so Drive requests, downloads and restores run one at a time in submission
     * order and off the caller's thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Receives download progress from downloadAllFiles on the executor thread, and sign-in
     * failures from handleSignInIntent.
     */
    public interface BackupListener {
        void onProgress(int max, int current);

        void onFailure(Exception error);
    }

    /**
     * Registers the result launcher before it may launch sign-in, because launchSignIn returns
     * false while no launcher exists. registerForActivityResult has to be called before the
     * activity reaches STARTED, so this constructor belongs in early setup such as onCreate.
     */
    public GoogleDriveRestManager(ComponentActivity activity, BackupListener listener) {
        signInClient = buildSignInClient(activity);
        account = GoogleSignIn.getLastSignedInAccount(activity);
        registerSignInLauncher(activity, listener);
        // With no account, or an expired one, driveService stays null until the sign-in result
        // arrives and onSignInSucceeded builds it.
        if (account == null || account.isExpired()) {
            launchSignIn(activity);
        } else {
            driveService = buildDriveService(activity, account);
        }
    }

    /**
     * Builds nothing. Call reinitializeAccount before any Drive method.
     */
    public GoogleDriveRestManager() {}

    /**
     * Returns true and rebuilds driveService only for a cached, unexpired account. Otherwise it
     * revokes access so the next use needs a fresh sign-in, and returns false.
     */
    public boolean reinitializeAccount(Context context) {
        signInClient = buildSignInClient(context);
        account = GoogleSignIn.getLastSignedInAccount(context);

        if (account != null && !account.isExpired()) {
            driveService = buildDriveService(context, account);
            return true;
        }

        if (signInClient != null) signInClient.revokeAccess();
        return false;
    }

    public File prepareBackupFile(File cacheDir) {
        File backupFile = new File(cacheDir, "luna.realm");
        // Removes a stale copy first. If that copy cannot be deleted, no backup is made and null
        // is returned.
        if (backupFile.exists() && !backupFile.delete()) return null;
        // try-with-resources closes the Realm once the copy is written.
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm != null) {
                realm.writeCopyTo(backupFile);
                // Only a copy that exists and is non-empty counts. Every other path ends in null,
                // and the Realm errors are logged to Crashlytics.
                if (backupFile.exists() && backupFile.length() > 0) return backupFile;
            }
        } catch (RealmFileException | RealmError | IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Creates a new Drive file named luna_diary.backup, even if one already exists in the folder.
     * The task yields the new file id.
     */
    public Task uploadBackup(String folderId, File backupFile) {
        return uploadFile(folderId, backupFile, "luna_diary.backup");
    }

    /**
     * Runs createFileInFolder on the executor. The task yields the created id or fails with its
     * IOException.
     */
    public Task<String> uploadFile(String folderId, File localFile, String remoteName) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        executor.execute(() -> createFileInFolder(localFile, remoteName, folderId, source));
        return source.getTask();
    }

    /**
     * Creates a metadata-only Drive item with no content. fields selects which fields Drive
     * returns, and the result is the item's id.
     */
    public Task createRemoteFile(com.google.api.services.drive.model.File metadata, String fields) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        executor.execute(() -> createFolderRemote(metadata, fields, source));
        return source.getTask();
    }

    /**
     * No parent is set, so Drive places the folder at the top of My Drive.
     */
    public Task createFolderRemoteTask(String folderName) {
        com.google.api.services.drive.model.File folder = new com.google.api.services.drive.model.File();
        folder.setName(folderName);
        folder.setMimeType("application/vnd.google-apps.folder");
        return createRemoteFile(folder, "id");
    }

    public Task<String> createSubfolder(String parentFolderId, String folderName) {
        com.google.api.services.drive.model.File folder = new com.google.api.services.drive.model.File();
        folder.setName(folderName);
        folder.setParents(Collections.singletonList(parentFolderId));
        folder.setMimeType("application/vnd.google-apps.folder");
        return createRemoteFile(folder, "id, parents");
    }

    /**
     * Copies the picked document into cacheDir/temp.realm on the executor and restores it. The
     * task yields restoreRealmFromFile's result.
     */
    public Task<Boolean> restoreFromUri(ContentResolver resolver, Uri uri, File cacheDir) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        executor.execute(() -> importBackupUri(resolver, uri, source, cacheDir));
        return source.getTask();
    }

    /**
     * The chain creates the app-named folder, stores its id as rest_folder_id, then creates
     * "media" inside it. The task yields the media folder id.
     */
    public Task createAppFolder(Context context) {
        return createFolderRemoteTask(context.getString(R.string.app_name))
                .continueWithTask(task -> cacheFolderAndFindMedia(context, task));
    }

    /**
     * Returns only the first page of matches, because nextPageToken is requested but never
     * followed. Each entry carries id, name and parents.
     */
    public Task queryDrive(String query) {
        TaskCompletionSource<FileList> source = new TaskCompletionSource<>();
        executor.execute(() -> queryFileList(source, query));
        return source.getTask();
    }

    public Task<FileList> queryBackupFile(String folderId, String fileName) {
        // Example: folder "F1" and name "luna_diary.backup" give "name = 'luna_diary.backup' and
        // mimeType = 'text/plain' and 'F1' in parents and trashed = false".
        return queryDrive("name = '" + fileName + "' and mimeType = 'text/plain' and '" + folderId + "' in parents and trashed = false");
    }

    public Task queryNamedFile(String folderId, String name, String mimeType) {
        return queryDrive("name = '" + name + "' and mimeType = '" + mimeType + "' and '" + folderId + "' in parents and trashed = false");
    }

    /**
     * Every upload in this class is stored as text/plain, so this query returns the uploaded media
     * files in a folder.
     */
    public Task queryTextFiles(String folderId) {
        return queryDrive("mimeType = 'text/plain' and '" + folderId + "' in parents and trashed = false");
    }

    public Task queryNamedInFolder(String folderId, String fileName) {
        return queryDrive("name = '" + fileName + "' and '" + folderId + "' in parents and trashed = false");
    }

    /**
     * Matches a folder with this name anywhere the app can see, not only under a given parent.
     */
    public Task queryFolder(String folderName) {
        return queryDrive("name = '" + folderName + "' and mimeType = 'application/vnd.google-apps.folder' and trashed = false");
    }

    public Task<FileList> queryFolderByName(String folderId, String name) {
        return queryDrive("name = '" + name + "' and mimeType = 'application/vnd.google-apps.folder' and '" + folderId + "' in parents and trashed = false");
    }

    /**
     * Returns true only when the sign-in UI was launched, which needs the activity constructor's
     * launcher.
     */
    public boolean ensureSignIn(ComponentActivity activity) {
        if (signInClient == null) signInClient = buildSignInClient(activity);
        return launchSignIn(activity);
    }

    /**
     * Returns the id of a freshly created "media" folder. With a cached media id, that folder is
     * deleted and a new one is created under the cached app folder; the delete's outcome is not
     * checked. With only a cached app folder id, syncMediaFolder runs. With neither, the app
     * folder is looked up by name, then cached or created.
     */
    public Task<String> fetchBackupFolder(Context context) {
        String mediaFolderId = PrefHelper.getStringPref(context, "rest_folder_media_id", "");
        String folderId = PrefHelper.getStringPref(context, "rest_folder_id", "");
        if (mediaFolderId != null && !mediaFolderId.isEmpty()) {
            return deleteFileTask(mediaFolderId)
                    .continueWithTask(task -> listMediaFolder(folderId, task));
        }
        if (folderId != null && !folderId.isEmpty()) return syncMediaFolder(folderId);
        return queryFolder(context.getString(R.string.app_name))
                .continueWithTask(this::firstFileIdOf)
                .continueWithTask(task -> cacheFolderIdAndListMedia(context, task));
    }

    /**
     * If an autosave id is cached, that file is downloaded and restored at once. Otherwise
     * luna_diary.backup is searched for in the app folder, and the first entry with a valid id is
     * restored. The task fails if no app folder is found.
     */
    public Task<Boolean> downloadLatestAutosave(Context context) {
        String autosaveId = PrefHelper.getStringPref(context, "rest_file_autosave_id", "");
        File tempFile = new File(context.getExternalCacheDir(), "temp.realm");
        if (autosaveId != null && !autosaveId.isEmpty()) return downloadBackupTask(autosaveId, tempFile);
        return resolveOrCreateFolder(context, "luna_diary.backup", "text/plain")
                .continueWithTask(task -> findBackupFile(tempFile, task));
    }

    /**
     * Despite the name, this downloads the Drive media folder's text/plain files into mediaDir.
     * The media folder id is looked up and cached when missing. The task yields false when no
     * folder is found or the folder is empty, and true once the loop has run.
     */
    public Task<Boolean> uploadMediaToDrive(Context context, File mediaDir, BackupListener listener) {
        String mediaFolderId = PrefHelper.getStringPref(context, "rest_folder_media_id", "");
        if (TextUtils.isEmpty(mediaFolderId)) {
            return resolveOrCreateFolder(context, "media", "application/vnd.google-apps.folder")
                    .continueWithTask(this::firstFileIdOfMedia)
                    .continueWithTask(task -> handleMediaFolderResult(context, mediaDir, listener, task));
        }
        return downloadFolderContents(mediaFolderId, mediaDir, listener);
    }

    /**
     * Revokes the app's Drive grant. The account and driveService fields keep their values.
     */
    public void signOut() {
        if (signInClient != null) signInClient.revokeAccess();
    }

    /**
     * Clears the cached app folder and autosave ids when an ApiException has status 1502 or a
     * Drive response is HTTP 403 or 404, so the next flow looks them up again.
     * rest_folder_media_id is left as it is.
     */
    public void handleDriveError(Context context, Exception error) {
        if (error instanceof ApiException) {
            if (((ApiException) error).getStatusCode() == 1502) {
                PrefHelper.setStringPref(context, "rest_folder_id", "");
                PrefHelper.setStringPref(context, "rest_file_autosave_id", "");
            }
        } else if (error instanceof GoogleJsonResponseException) {
            GoogleJsonResponseException resp = (GoogleJsonResponseException) error;
            if (resp.getStatusCode() == 403 || resp.getStatusCode() == 404) {
                PrefHelper.setStringPref(context, "rest_folder_id", "");
                PrefHelper.setStringPref(context, "rest_file_autosave_id", "");
            }
        }
    }

    /**
     * On success, this stores the account and builds driveService without telling the listener. On
     * failure, the error goes to listener.onFailure.
     */
    public void handleSignInIntent(Activity activity, Intent data, BackupListener listener) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(acc -> onSignInSucceeded(activity, acc))
                .addOnFailureListener(error -> notifyFailure(listener, error));
    }

    /**
     * Runs updateFileContent on the executor, replacing the content and name of an existing Drive
     * file.
     */
    public Task<String> updateFile(String fileId, File updatedFile, String fileName) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        executor.execute(() -> updateFileContent(updatedFile, fileName, fileId, source));
        return source.getTask();
    }

    /**
     * Shows a Toast, so the caller needs a Looper thread. The Realm copy is written on the
     * caller's thread before any upload starts.
     */
    public Task<String> backupNow(Context context) {
        showErrorToast(context);
        File backupFile = prepareBackupFile(context.getExternalCacheDir());
        // A failed copy becomes a failed Task, so callers handle both errors the same way.
        if (backupFile == null) {
            TaskCompletionSource<String> source = new TaskCompletionSource<>();
            source.setException(new IOException("Failed to create backup file"));
            return source.getTask();
        }
        return uploadBackupToFolder(context, backupFile);
    }

    /**
     * Folder resolution: use the cached rest_folder_id. Otherwise find the app-named folder and
     * cache its id. Otherwise create that folder and cache the new id. The upload follows in each
     * case.
     */
    public Task uploadBackupToFolder(Context context, File backupFile) {
        String folderId = PrefHelper.getStringPref(context, "rest_folder_id", "");
        if (TextUtils.isEmpty(folderId)) {
            String appName = context.getString(R.string.app_name);
            return queryFolder(appName)
                    .continueWithTask(this::firstFileIdOfBackup)
                    .continueWithTask(task -> resolveBackupFolder(appName, context, backupFile, task));
        }
        return uploadBackupInFolder(context, backupFile, folderId);
    }

    /**
     * Uploads one media file into the cached media folder. Without a cached id, the app folder and
     * its "media" subfolder are found or created, and their ids are cached before the upload.
     */
    public Task<String> uploadToMediaFolderOrSave(Context context, File mediaFile) {
        String mediaFolderId = PrefHelper.getStringPref(context, "rest_folder_media_id", "");
        if (mediaFolderId != null && !mediaFolderId.isEmpty()) return uploadFile(mediaFolderId, mediaFile, mediaFile.getName());
        return resolveMediaFolderTask(context)
                .continueWithTask(task -> resolveMediaFileFromPrefs(context, mediaFile, task));
    }

    /**
     * Updates the cached autosave file in place. Without a cached id, it searches the folder for
     * luna_diary.backup and updates the first match, or creates a new file when none is found.
     */
    public Task uploadBackupInFolder(Context context, File backupFile, String folderId) {
        String autosaveId = PrefHelper.getStringPref(context, "rest_file_autosave_id", "");
        if (TextUtils.isEmpty(autosaveId)) {
            return queryBackupFile(folderId, "luna_diary.backup")
                    .continueWithTask(this::firstFileIdOfAutosave)
                    .continueWithTask(task -> uploadOrUpdateBackup(folderId, backupFile, task));
        }
        return updateFile(autosaveId, backupFile, "luna_diary.backup");
    }

    private void showErrorToast(Context context) {
        // Shows the R.string.backing_up message briefly.
        Toast.makeText(context, R.string.backing_up, Toast.LENGTH_SHORT).show();
    }

    private void createFileInFolder(File fileToUpload, String fileName, String parentFolderId, TaskCompletionSource<String> source) {
        // Uses text/plain for both the upload content type and the Drive mimeType, whatever the
        // file holds. The queries in this class rely on that type.
        FileContent content = new FileContent("text/plain", fileToUpload);
        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                .setName(fileName)
                .setParents(Collections.singletonList(parentFolderId))
                .setMimeType("text/plain");
        try {
            AbstractGoogleClientRequest<com.google.api.services.drive.model.File> request =
                    driveService.files().create(metadata, content).setFields("id, parents");
            // Turning off direct upload makes the client use a resumable upload.
            request.getMediaHttpUploader().setDirectUploadEnabled(false);
            // A blocking network call, safe only because this method runs on the executor.
            com.google.api.services.drive.model.File file = request.execute();
            if (file == null) source.setException(new IOException("Null result when requesting file creation."));
            else source.setResult(file.getId());
        } catch (IOException e) {
            source.setException(e);
        }
    }

    private void createFolderRemote(com.google.api.services.drive.model.File metadata, String fields, TaskCompletionSource<String> source) {
        try {
            // Blocking create of a metadata-only item. An IOException fails the task rather than
            // escaping the executor.
            com.google.api.services.drive.model.File folder = driveService.files().create(metadata).setFields(fields).execute();
            if (folder == null) source.setException(new IOException("Null result when requesting folder creation."));
            else source.setResult(folder.getId());
        } catch (IOException e) {
            source.setException(e);
        }
    }

    /**
     * Validates before copying: the document's display name must end in ".backup", so
     * "diary.backup" is accepted and "diary.realm" fails with IllegalAccessException. Only the
     * name is checked, not the contents.
     */
    private void importBackupUri(ContentResolver resolver, Uri uri, TaskCompletionSource<Boolean> source, File cacheDir) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing or empty cursor means the provider returned no metadata for the URI.
            if (cursor == null || !cursor.moveToFirst()) {
                source.setException(new IOException("Empty cursor returned for file."));
                return;
            }
            String fileName = cursor.getString(cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME));
            if (!fileName.endsWith(".backup")) {
                source.setException(new IllegalAccessException("Back up file is not a realm file."));
                return;
            }
        }

        // The cursor is already closed here. The stream is copied to temp.realm, and IOException
        // or SecurityException from the provider or from the restore fails the task.
        try (InputStream is = resolver.openInputStream(uri);
             BufferedInputStream bis = new BufferedInputStream(is)) {
            File tempFile = new File(cacheDir, "temp.realm");
            if (writeStreamToFile(bis, tempFile)) source.setResult(restoreRealmFromFile(tempFile));
            else source.setException(new IOException("Failed to save a Realm file"));
        } catch (IOException | SecurityException e) {
            source.setException(e);
        }
    }

    private boolean writeStreamToFile(InputStream inputStream, File targetFile) {
        // Creates the target, or truncates an existing one, before copying.
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            IOUtils.copy(inputStream, fos);
        } catch (IOException e) {
            // A copy that fails partway can leave a partial file behind and still returns false.
            return false;
        }
        // An empty source produces a zero-length file, which counts as failure.
        return targetFile.exists() && targetFile.length() > 0;
    }

    // Replaces the live database file with the given copy
    private boolean restoreRealmFromFile(File tempFile) throws IOException {
        Realm mRealm = DatabaseHelper.getDefaultRealm();
        if (mRealm == null) throw new IOException("Failed to initiate Realm");
        // Drops this instance's listeners before the instance is closed and its file replaced.
        mRealm.removeAllChangeListeners();
        mRealm.refresh();
        // The path is read before close, because a closed Realm can no longer be queried.
        String realmPath = mRealm.getPath();
        mRealm.close();
        // Zero is required: an instance still open on any thread holds the file, so the restore
        // stops before anything is overwritten.
        if (Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()) != 0) {
            throw new IOException("Failed to download Realm");
        }
        // Copies temp.realm byte for byte over the live database path. The result is
        // writeStreamToFile's non-empty check.
        try (InputStream inputStream = new FileInputStream(tempFile)) {
            File targetFile = new File(realmPath);
            return writeStreamToFile(inputStream, targetFile);
        }
    }

    private void queryFileList(TaskCompletionSource<FileList> source, String query) {
        try {
            // IllegalArgumentException from building the request also fails the task, not just
            // network errors.
            source.setResult(driveService.files().list()
                    .setQ(query)
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name, parents)")
                    .execute());
        } catch (IOException | IllegalArgumentException e) {
            source.setException(e);
        }
    }

    /**
     * Returns false without launching when no launcher was registered. That is the case after the
     * no-argument constructor. A launch that throws
     * IllegalStateException is recorded and also returns false.
     */
    private boolean launchSignIn(ComponentActivity activity) {
        if (signInLauncher != null) {
            try {
                signInLauncher.launch(signInClient.getSignInIntent());
                // Passing 0 and 0 disables the transition animation into the sign-in screen.
                activity.overridePendingTransition(0, 0);
                return true;
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return false;
    }

    /**
     * Requests email and the drive.file scope. That scope limits the app to files it created or
     * the user opened with it, so the queries above see only those.
     */
    public static GoogleSignInClient buildSignInClient(Context context) {
        return GoogleSignIn.getClient(context,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build());
    }

    /**
     * Credential and scope match buildSignInClient. The system property "lunadiary.drive.url",
     * when set, replaces the Drive root URL, and otherwise Drive.DEFAULT_ROOT_URL is used.
     */
    private Drive buildDriveService(Context context, GoogleSignInAccount account) {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context,
                Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(account.getAccount());
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty("lunadiary.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
    }

    /**
     * The launcher's callback sends the returned intent to handleSignInIntent.
     */
    private void registerSignInLauncher(ComponentActivity activity, BackupListener listener) {
        signInLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleSignInResult(activity, listener, result));
    }

    private void handleSignInResult(ComponentActivity activity, BackupListener listener, ActivityResult result) {
        handleSignInIntent(activity, result.getData(), listener);
    }

    /**
     * Runs on sign-in success. After it, the Drive methods can be used.
     */
    private void onSignInSucceeded(Activity activity, GoogleSignInAccount acc) {
        account = acc;
        driveService = buildDriveService(activity, account);
    }

    /**
     * A null listener drops the error silently.
     */
    private static void notifyFailure(BackupListener listener, Exception error) {
        if (listener != null) listener.onFailure(error);
    }

    /**
     * getResult throws if the folder query failed, which fails the chain. Otherwise the task
     * yields the first entry's id, or null for an empty list.
     */
    private Task firstFileIdOf(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    /**
     * null from an empty list, or "" when the first-id step found no entry, both mean no app
     * folder, so one is created together with its media subfolder.
     */
    private Task cacheFolderIdAndListMedia(Context context, Task task) {
        String folderId = (String) task.getResult();
        if (TextUtils.isEmpty(folderId)) return createAppFolder(context);
        PrefHelper.setStringPref(context, "rest_folder_id", folderId);
        return syncMediaFolder(folderId);
    }

    /**
     * The previous task, a delete, is ignored, so the new "media" folder is created even if the
     * delete failed.
     */
    private Task listMediaFolder(String folderId, Task task) {
        return createSubfolder(folderId, "media");
    }

    /**
     * The task yields the id of a newly created "media" folder. An existing one under folderId is
     * deleted first, which discards its remote contents.
     */
    private Task syncMediaFolder(String folderId) {
        return queryFolderByName(folderId, "media")
                .continueWithTask(this::firstFileIdOfRetry)
                .continueWithTask(task -> deleteStaleMediaFolder(folderId, task));
    }

    /**
     * Same first-id step as firstFileIdOf, applied here to the "media" folder query.
     */
    private Task firstFileIdOfRetry(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    private Task deleteStaleMediaFolder(String folderId, Task task) {
        String existingId = (String) task.getResult();
        // No existing media folder means nothing to delete, so one is created directly.
        if (TextUtils.isEmpty(existingId)) return createSubfolder(folderId, "media");
        return deleteFileTask(existingId)
                .continueWithTask(t -> checkDeletedThenCreateMedia(folderId, t));
    }

    private Task checkDeletedThenCreateMedia(String folderId, Task task) {
        // deleteFileRemote sets only true or an exception. getResult therefore rethrows a failed
        // delete here and stops the chain before a new folder is created.
        if (!(Boolean) task.getResult()) throw new IllegalStateException("Failed to delete a media folder.");
        return createSubfolder(folderId, "media");
    }

    /**
     * Runs deleteFileRemote on the executor.
     */
    private Task deleteFileTask(String fileId) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        executor.execute(() -> deleteFileRemote(fileId, source));
        return source.getTask();
    }

    private void deleteFileRemote(String fileId, TaskCompletionSource<Boolean> source) {
        try {
            // Drive's files.delete removes the item permanently instead of moving it to the trash.
            driveService.files().delete(fileId).execute();
            source.setResult(true);
        } catch (IOException e) {
            source.setException(e);
        }
    }

    /**
     * The result of resolveOrCreateFolder's query goes to downloadFirstBackup.
     */
    private Task findBackupFile(File tempFile, Task task) throws IOException {
        return downloadFirstBackup((FileList) task.getResult(), tempFile);
    }

    /**
     * Same first-id step, applied here to the media folder lookup.
     */
    private Task firstFileIdOfMedia(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    private Task handleMediaFolderResult(Context context, File mediaDir, BackupListener listener, Task task) {
        String mediaFolderId = (String) task.getResult();
        // No media folder found ends the download with false, without caching anything.
        if (TextUtils.isEmpty(mediaFolderId)) return emptyFalseTask();
        PrefHelper.setStringPref(context, "rest_folder_media_id", mediaFolderId);
        return downloadFolderContents(mediaFolderId, mediaDir, listener);
    }

    private Task downloadFolderContents(String mediaFolderId, File backupFolder, BackupListener listener) {
        return queryTextFiles(mediaFolderId)
                .continueWithTask(task -> downloadFilesFromList(backupFolder, listener, task));
    }

    /**
     * An empty or null list completes at once with false. Otherwise the downloads run on the
     * executor.
     */
    private Task downloadFilesFromList(File backupFolder, BackupListener listener, Task task) {
        FileList files = (FileList) task.getResult();
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        if (files == null || files.getFiles() == null || files.getFiles().isEmpty()) {
            source.setResult(false);
        } else {
            executor.execute(() -> downloadAllFiles(files, backupFolder, listener, source));
        }
        return source.getTask();
    }

    /**
     * Downloads the files one by one on the executor thread. A file whose name resolves outside
     * backupFolder is skipped.
     */
    private void downloadAllFiles(FileList files, File backupFolder, BackupListener listener, TaskCompletionSource<Boolean> source) {
        List<com.google.api.services.drive.model.File> fileList = files.getFiles();
        int size = fileList.size();
        for (int i = 0; i < size; i++) {
            com.google.api.services.drive.model.File file = fileList.get(i);
            File targetFile = new File(backupFolder, file.getName());
            // The boolean from downloadFile is not checked, so the task ends true once the loop
            // completes.
            if (isInsideFolder(backupFolder, targetFile)) downloadFile(file.getId(), targetFile);
            // current is zero-based. With 3 files the listener sees (3,0), (3,1), (3,2) and never
            // (3,3).
            if (listener != null) listener.onProgress(size, i);
        }
        source.setResult(true);
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a name like "../x" lands outside the folder
     * and is rejected.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            // The trailing separator stops a sibling prefix from matching: for base "/c/media/",
            // the path "/c/media2/a" does not start with it.
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same first-id step, applied here to the app folder lookup in resolveOrCreateFolder.
     */
    private Task firstFileIdOfFolder(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    private Task findBackupFolderResult(Context context, String fileName, Task task) throws FileNotFoundException {
        String folderId = (String) task.getResult();
        // Throwing inside the continuation fails the whole chain. No folder is created here.
        if (TextUtils.isEmpty(folderId)) throw new FileNotFoundException("Failed to find a backUp folder.");
        PrefHelper.setStringPref(context, "rest_folder_id", folderId);
        // Searches by name only, so the mimeType passed to resolveOrCreateFolder is not applied on
        // this path.
        return queryNamedInFolder(folderId, fileName);
    }

    /**
     * Despite the name, this creates nothing. With a cached app folder id it searches that folder
     * by name and mime type; otherwise it finds the folder, caches it and searches there by name.
     */
    private Task resolveOrCreateFolder(Context context, String fileName, String mimeType) {
        String folderId = PrefHelper.getStringPref(context, "rest_folder_id", "");
        if (TextUtils.isEmpty(folderId)) {
            return queryFolder(context.getString(R.string.app_name))
                    .continueWithTask(this::firstFileIdOfFolder)
                    .continueWithTask(task -> findBackupFolderResult(context, fileName, task));
        }
        return queryNamedFile(folderId, fileName, mimeType);
    }

    private boolean downloadFile(String fileId, File targetFile) {
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            // Streams the file's media content straight into the target file.
            driveService.files().get(fileId).executeMediaAndDownloadTo(fos);
            // An empty download counts as failure. The target file is created even when the
            // download fails.
            return targetFile.exists() && targetFile.length() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    private Task downloadFirstBackup(FileList files, File tempFile) throws IOException {
        if (files.size() == 0) throw new IOException("Cannot find a back up file. File list is empty");
        // pickFirstValidId skips null entries and entries without an id. An empty result becomes
        // an IOException.
        String fileId = pickFirstValidId(files.getFiles());
        if (fileId == null || fileId.isEmpty()) throw new IOException("Cannot find a back up file. File id is invalid");
        return downloadBackupTask(fileId, tempFile);
    }

    /**
     * Runs downloadAndRestore on the executor, after any Drive work queued before it.
     */
    private Task downloadBackupTask(String fileId, File tempFile) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        executor.execute(() -> downloadAndRestore(fileId, tempFile, source));
        return source.getTask();
    }

    private void downloadAndRestore(String fileId, File tempFile, TaskCompletionSource<Boolean> source) {
        // Downloads to tempFile first, so the live database is touched only after a non-empty
        // download.
        if (downloadFile(fileId, tempFile)) {
            try {
                source.setResult(restoreRealmFromFile(tempFile));
            } catch (IOException e) {
                source.setException(e);
            }
        } else {
            source.setException(new IOException("Failed to download a backup file."));
        }
    }

    /**
     * Same first-id step, applied here to the backup flow's app folder query.
     */
    private Task firstFileIdOfBackup(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    private Task resolveBackupFolder(String appName, Context context, File backupFile, Task task) {
        String folderId = (String) task.getResult();
        // No app folder was found, so one is created and cacheFolderIdAndUpload caches its id
        // before uploading.
        if (TextUtils.isEmpty(folderId)) {
            return createFolderRemoteTask(appName)
                    .continueWithTask(t -> cacheFolderIdAndUpload(context, backupFile, t));
        }
        PrefHelper.setStringPref(context, "rest_folder_id", folderId);
        return uploadBackupInFolder(context, backupFile, folderId);
    }

    /**
     * Caches the new app folder id, then runs the normal in-folder backup upload.
     */
    private Task cacheFolderIdAndUpload(Context context, File backupFile, Task task) {
        String newFolderId = (String) task.getResult();
        PrefHelper.setStringPref(context, "rest_folder_id", newFolderId);
        return uploadBackupInFolder(context, backupFile, newFolderId);
    }

    private Task resolveMediaFileFromPrefs(Context context, File mediaFile, Task task) {
        // Reads rest_folder_id after resolveMediaFolderTask, which may have just written it.
        String folderId = PrefHelper.getStringPref(context, "rest_folder_id", "");
        return resolveMediaFile(context, (FileList) task.getResult(), folderId, mediaFile);
    }

    /**
     * Uses the first media folder found, caching it and uploading into it. With no usable entry,
     * it creates "media" under folderId and uploads there.
     */
    private Task resolveMediaFile(Context context, FileList files, String folderId, File mediaFile) {
        if (files != null && !files.getFiles().isEmpty()) {
            // Only the first non-null entry is considered
            String mediaId = null;
            for (com.google.api.services.drive.model.File f : files.getFiles()) {
                if (f != null) {
                    mediaId = f.getId();
                    break;
                }
            }
            // If the first non-null entry has an empty id, a new media folder is created instead.
            if (mediaId != null && !mediaId.isEmpty()) {
                PrefHelper.setStringPref(context, "rest_folder_media_id", mediaId);
                return uploadFile(mediaId, mediaFile, mediaFile.getName());
            }
        }
        return createSubfolder(folderId, "media")
                .continueWithTask(task -> uploadToMediaFolder(context, mediaFile, task));
    }

    /**
     * Caches the newly created media folder id before uploading into it.
     */
    private Task uploadToMediaFolder(Context context, File mediaFile, Task task) {
        String mediaId = (String) task.getResult();
        PrefHelper.setStringPref(context, "rest_folder_media_id", mediaId);
        return uploadFile(mediaId, mediaFile, mediaFile.getName());
    }

    /**
     * The task yields a FileList of "media" folders under the app folder. When no app folder id is
     * cached, the app folder is found or created first.
     */
    private Task resolveMediaFolderTask(Context context) {
        String folderId = PrefHelper.getStringPref(context, "rest_folder_id", "");
        if (folderId == null || folderId.isEmpty()) {
            String appName = context.getString(R.string.app_name);
            return queryFolder(appName)
                    .continueWithTask(task -> resolveFolderFromList(context, appName, task));
        }
        return queryFolderByName(folderId, "media");
    }

    private Task resolveFolderFromList(Context context, String appName, Task task) {
        return resolveAppFolder(context, (FileList) task.getResult(), appName);
    }

    private Task resolveAppFolder(Context context, FileList files, String appName) {
        if (files != null && !files.getFiles().isEmpty()) {
            String folderId = pickFirstValidId(files.getFiles());
            // The id is cached even when empty, for example when every entry is null, and a new
            // app folder is then created below.
            PrefHelper.setStringPref(context, "rest_folder_id", folderId);
            if (folderId != null && !folderId.isEmpty()) return queryFolderByName(folderId, "media");
        }
        return createFolderRemoteTask(appName)
                .continueWithTask(t -> cacheFolderAndFetchMedia(context, t));
    }

    /**
     * Used after the app folder has just been created: caches its id, then creates "media" inside
     * it.
     */
    private Task cacheFolderAndFindMedia(Context context, Task task) {
        String folderId = (String) task.getResult();
        PrefHelper.setStringPref(context, "rest_folder_id", folderId);
        return createSubfolder(folderId, "media");
    }

    /**
     * Caches the new app folder id, then queries it for "media". A fresh folder returns an empty
     * list, so resolveMediaFile creates the subfolder.
     */
    private Task cacheFolderAndFetchMedia(Context context, Task task) {
        String folderId = (String) task.getResult();
        PrefHelper.setStringPref(context, "rest_folder_id", folderId);
        return queryFolderByName(folderId, "media");
    }

    /**
     * Same first-id step, applied here to the luna_diary.backup search.
     */
    private Task firstFileIdOfAutosave(Task task) {
        return pickFirstFileIdTask((FileList) task.getResult());
    }

    private Task uploadOrUpdateBackup(String folderId, File backupFile, Task task) {
        String fileId = (String) task.getResult();
        // Creates the backup when the folder has none, and otherwise overwrites the first match.
        if (TextUtils.isEmpty(fileId)) return uploadBackup(folderId, backupFile);
        return updateFile(fileId, backupFile, "luna_diary.backup");
    }

    private void updateFileContent(File localFile, String name, String fileId, TaskCompletionSource<String> source) {
        FileContent content = new FileContent("text/plain", localFile);
        // No parents are set, so the file stays in its current folders and only its name, type and
        // content change.
        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                .setName(name)
                .setMimeType("text/plain");
        try {
            AbstractGoogleClientRequest<com.google.api.services.drive.model.File> request =
                    driveService.files().update(fileId, metadata, content).setFields("id, parents");
            // Resumable upload, as in createFileInFolder.
            request.getMediaHttpUploader().setDirectUploadEnabled(false);
            com.google.api.services.drive.model.File file = request.execute();
            if (file == null) source.setException(new IOException("Null result when requesting file creation."));
            else source.setResult(file.getId());
        } catch (IOException e) {
            source.setException(e);
        }
    }

    /**
     * Returns the first non-empty id and skips null entries. Example: [null, id "", id "b"] gives
     * "b". If no entry has a usable id, it returns the last id seen, which may be "" or null, or
     * "" when every entry is null.
     */
    private String pickFirstValidId(List<com.google.api.services.drive.model.File> files) {
        String id = "";
        for (com.google.api.services.drive.model.File f : files) {
            if (f != null) {
                id = f.getId();
                if (id != null && !id.isEmpty()) break;
            }
        }
        return id;
    }

    /**
     * An already completed task with false, so chains can end without a network call.
     */
    private Task emptyFalseTask() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(false);
        return source.getTask();
    }

    /**
     * Completes at once with null for a null or empty list. Otherwise the pick runs on the
     * executor after any earlier queued work.
     */
    private Task pickFirstFileIdTask(FileList files) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (files == null || files.getFiles().isEmpty()) {
            source.setResult(null);
        } else {
            executor.execute(() -> pickFirstFileId(files, source));
        }
        return source.getTask();
    }

    /**
     * Unlike pickFirstValidId, this takes the first non-null entry's id even if it is empty or
     * null, and yields "" when every entry is null.
     */
    private static void pickFirstFileId(FileList files, TaskCompletionSource<String> source) {
        String id = "";
        for (com.google.api.services.drive.model.File f : files.getFiles()) {
            if (f != null) {
                id = f.getId();
                break;
            }
        }
        source.setResult(id);
    }
}
