/*
 * Screen for backing up diary notes to Google Drive, restoring them from Drive or from a text file
 * picked on the device, and toggling automatic saving. Drive backup and Drive restore run in
 * ManualBackUpService. The activity starts and binds that service in onStart and unbinds it in
 * onStop, and the service reports back through local broadcasts that are only received between
 * onResume and onPause. A device-file restore instead runs as a GoogleDriveRestManager task, whose
 * listeners end in onRestoreResult or onFailure. The inProgress flag, kept by setInProgress,
 * drives the progress overlay and blocks new dialogs, further restores and the back key while work
 * is running.
 */
package com.quaretec.lunadiary.settings.backup;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import app.diary.DatabaseHelper;
import databinding.ActivityGoogleBackUpRestBinding;
import app.prefs.PrefHelper;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * onProgress and onFailure implement GoogleDriveRestManager.BackupListener. The broadcast receiver
 * and the device-restore path also call them directly.
 */
public class GoogleBackUpRestActivity extends AppCompatActivity implements GoogleDriveRestManager.BackupListener {

    /**
     * Stays null until the binding connects, so every dialog path that uses it checks it first.
     */
    private ManualBackUpService backUpService;
    private boolean serviceBound;

    /**
     * Built lazily the first time the notice dialog's restore button is pressed, then reused.
     */
    private AlertDialog confirmDialog;

    private ActivityResultLauncher<Intent> filePicker;
    private AlertDialog noticeDialog;

    private GoogleDriveRestManager driveManager;

    /**
     * While true, showStartDialog, showNoticeDialog and startRestore do nothing, and the back key
     * is held.
     */
    private boolean inProgress = false;

    /**
     * Marks a device-file restore, which the service does not know about. Without it, a service
     * reconnect would hide the overlay in the middle of that restore.
     */
    private boolean localRestoreRunning = false;

    private ActivityGoogleBackUpRestBinding binding;

    /**
     * Maps the four service actions to handlers. Because it is unregistered in onPause, broadcasts
     * sent while the screen is paused are not seen here.
     */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case "com.quaretec.lunadiary.ACTION_BACKUP_COMPLETE":
                    onBackUpComplete();
                    break;
                case "com.quaretec.lunadiary.ACTION_RESTORE_COMPLETE":
                    onRestoreComplete();
                    break;
                case "com.quaretec.lunadiary.ACTION_NOTIFY_PROGRESS":
                    // If an extra is missing it reads as 0.
                    int max = intent.getIntExtra("com.quaretec.lunadiary.EXTRA_MAX_PROGRESS", 0);
                    int progress = intent.getIntExtra("com.quaretec.lunadiary.EXTRA_PROGRESS", 0);
                    onProgress(max, progress);
                    break;
                case "com.quaretec.lunadiary.ACTION_ACCESS_FAILED":
                    String message = getString(R.string.gd_auth_failed);
                    // Passing false means this failure only shows a toast and is not recorded to
                    // Crashlytics.
                    showError(message, false);
                    break;
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backUpService = ((ManualBackUpService.LocalBinder) service).getService();
            serviceBound = true;
            if (backUpService != null) {
                // Recomputes the overlay on every reconnect. For example, returning to the screen
                // while the service is still backing up shows the progress again.
                setInProgress(localRestoreRunning || backUpService.isRunning());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * A new dialog is built on each showStartDialog call, which already ensured backUpService is
     * not null. The positive button sets the progress state before it asks the service to back up.
     */
    private AlertDialog buildStartDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.backup)
                .setMessage(R.string.gd_confirm_backup)
                .setPositiveButton(R.string.backup, (dialog, which) -> {
                    setInProgress(true);
                    backUpService.startBackup();
                })
                .setNegativeButton(getString(R.string.cancelled), (dialog, which) -> {
                    String message = getString(R.string.cancelled);
                    showError(message, false);
                })
                .create();
        // The window is styled after create() but before the dialog is shown.
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return alertDialog;
    }

    /**
     * First restore warning. It is cached in noticeDialog and leads on to the overwrite
     * confirmation.
     */
    private AlertDialog buildNoticeDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.restore)
                .setMessage(R.string.gd_confirm_restore)
                .setPositiveButton(R.string.restore, (dialog, which) -> {
                    if (confirmDialog == null) confirmDialog = buildConfirmDialog();
                    confirmDialog.show();
                })
                .setNegativeButton(getString(R.string.cancelled), (dialog, which) -> {
                    String message = getString(R.string.cancelled);
                    showError(message, false);
                })
                .create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return alertDialog;
    }

    /**
     * Last restore step, with three choices: restore from Drive through the service, cancel, or
     * pick a file on the device.
     */
    private AlertDialog buildConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.restore)
                .setMessage(R.string.gd_overwrite_confirm)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (backUpService != null) {
                        setInProgress(true);
                        backUpService.restoreFromDrive();
                    } else {
                        // If the service is not bound yet, only the generic error toast appears,
                        // with an empty detail.
                        showError("", false);
                    }
                })
                .setNegativeButton(R.string.cancelled, (dialog, which) -> {
                    String message = getString(R.string.cancelled);
                    showError(message, false);
                })
                .setNeutralButton(R.string.restore_from_device, (dialog, which) -> {
                    // The result goes to onFilePicked through the launcher registered in onCreate.
                    filePicker.launch(createFilePickerIntent());
                })
                .create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return alertDialog;
    }

    /**
     * Returns the number of stored notes, or 0 if no Realm is available or a RealmException occurs
     * (that exception is recorded). The try-with-resources block closes the Realm.
     */
    private Long countNotes() {
        try (Realm realm = DatabaseHelper.getRealm(this)) {
            if (realm == null) {
                return 0L;
            }
            return realm.where(Note.class).count();
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0L;
        }
    }

    private void setupListeners() {
        binding.backupButton.setOnClickListener(v -> showStartDialog());
        binding.restoreButton.setOnClickListener(v -> showNoticeDialog());
        // setAutoSave may reject the change and switch the toggle back off.
        binding.autoSaveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setAutoSave(isChecked);
        });
    }

    /**
     * Continues only when the result is RESULT_OK and it carries a non-null URI. Any other outcome
     * counts as a cancelled selection.
     */
    private void onFilePicked(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getData();
            if (uri != null) startRestore(uri);
            else showError("User cancel file selection", false);
        } else {
            showError("User cancel file selection", false);
        }
    }

    /**
     * On success, the new note count is saved as a string under "exec_count" before the overlay is
     * updated. On failure, the error goes through onFailure, which also clears the stored Drive
     * ids.
     */
    private void onRestoreResult(Boolean success) {
        localRestoreRunning = false;
        if (success) {
            String nCount = String.valueOf(countNotes());
            PrefHelper.setStringPref(this, "exec_count", nCount);
            onRestoreComplete();
        } else {
            onFailure(new FileNotFoundException("Failed to restore data."));
        }
    }

    /**
     * Returns silently if driveManager has not been created yet. The toast is shown before the
     * inProgress check, so picking a file during running work only shows the toast.
     */
    private void startRestore(Uri uri) {
        if (driveManager == null) return;
        Toast.makeText(this, R.string.operation_in_progress, Toast.LENGTH_SHORT).show();
        if (inProgress) return;
        setInProgress(true);
        // Set after the progress flag so that a service reconnect during this restore keeps the
        // overlay visible.
        localRestoreRunning = true;
        driveManager.restoreFromUri(getContentResolver(), uri, getExternalCacheDir())
                .addOnSuccessListener(success -> onRestoreResult(success))
                .addOnFailureListener(e -> {
                    localRestoreRunning = false;
                    onFailure(e);
                });
    }

    private void registerReceiver() {
        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction("com.quaretec.lunadiary.ACTION_BACKUP_COMPLETE");
        progressFilter.addAction("com.quaretec.lunadiary.ACTION_ACCESS_FAILED");
        progressFilter.addAction("com.quaretec.lunadiary.ACTION_RESTORE_COMPLETE");
        progressFilter.addAction("com.quaretec.lunadiary.ACTION_NOTIFY_PROGRESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, progressFilter);
    }

    /**
     * Keeps the flag and both progress views in step. showError clears them the same way but
     * leaves localRestoreRunning unchanged.
     */
    private void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        binding.progressOverlay.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        binding.progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    void showStartDialog() {
        if (inProgress || backUpService == null) return;
        buildStartDialog().show();
    }

    /**
     * Asks for a single openable document of type text/plain.
     */
    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Clears the progress state and shows the message below a generic error line. When
     * isRecoverable is true, the message is also recorded to Crashlytics as an
     * IllegalStateException.
     */
    public void showError(String msg, boolean isRecoverable) {
        inProgress = false;
        binding.progressOverlay.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        Toast.makeText(GoogleBackUpRestActivity.this, getString(R.string.error_toast) + "\n" + msg, Toast.LENGTH_LONG).show();
        if (isRecoverable) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(msg));
        }
    }

    public void onBackUpComplete() {
        if (backUpService != null) {
            // The overlay follows the service's own running state. If the service is not bound,
            // the overlay is left as it is.
            setInProgress(backUpService.isRunning());
        }
        // Uses the "last_update" preference. If that is missing, it falls back to the current time
        // formatted as yyyy.MM.dd HH:mm.
        String date = PrefHelper.getStringPref(this, "last_update", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis()));
        binding.lastUpdateText.setText(getString(R.string.last_update) + ":" + date);
    }

    /**
     * Called for both Drive and device restores. The overlay is cleared only when the service is
     * bound and reports that it is not running.
     */
    public void onRestoreComplete() {
        if (backUpService != null) {
            setInProgress(backUpService.isRunning());
        }
    }

    /**
     * The notice dialog is built once and reused. Unlike the backup dialog, it does not need a
     * bound service.
     */
    void showNoticeDialog() {
        if (inProgress) return;
        if (noticeDialog == null) noticeDialog = buildNoticeDialog();
        noticeDialog.show();
    }

    /**
     * The service is started before it is bound, so as a started service it can keep running after
     * the unbind in onStop. On Android 12+ a refused start is routed to onFailure, and binding is
     * still attempted.
     */
    void startAndBindService() {
        Intent backupServiceIntent = new Intent(this, ManualBackUpService.class);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            try {
                startForegroundService(backupServiceIntent);
            } catch (ForegroundServiceStartNotAllowedException e) {
                // Android 12+ refuses foreground service starts while the app is in the background
                onFailure(e);
            }
        } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(backupServiceIntent);
        } else {
            startService(backupServiceIntent);
        }
        bindService(backupServiceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Auto save is stored only if the "accessible_to_google_drive" preference is true. Otherwise
     * it is forced to false and the switch is unchecked.
     */
    void setAutoSave(boolean isChecked) {
        boolean driveReady = PrefHelper.getBooleanPref(this, "accessible_to_google_drive", false);
        if (driveReady) {
            PrefHelper.setBooleanPref(this, "auto_save", isChecked);
        } else {
            Toast.makeText(this, R.string.drive_error_alert, Toast.LENGTH_LONG).show();
            PrefHelper.setBooleanPref(this, "auto_save", false);
            binding.autoSaveSwitch.setChecked(false);
        }
    }

    /**
     * Posts to the UI thread because the caller may be on another thread. The bar's max is 1.0, so
     * progress is a fraction: for example, 30 of 120 gives 0.25. The cast to float avoids integer
     * division.
     */
    @Override
    public void onProgress(int max, int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setMax(1.0f);
                binding.progressBar.setProgress((float) progress / max);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGoogleBackUpRestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Shows an empty date when no backup has been recorded yet.
        String lastUpdate = PrefHelper.getStringPref(this, "last_update", "");
        binding.lastUpdateText.setText(getString(R.string.last_update) + ":" + lastUpdate);

        // The auto-save switch is only shown with a subscription, and it starts from the stored
        // "auto_save" value.
        if (PrefHelper.hasLunaSubscription(this)) {
            boolean autoSaveOn = PrefHelper.getBooleanPref(this, "auto_save", false);
            binding.autoSaveSwitch.setChecked(autoSaveOn);
        } else {
            binding.autoSaveSwitch.setVisibility(View.GONE);
        }
        driveManager = new GoogleDriveRestManager(this, this);
        // Registered here in onCreate, because AndroidX requires result launchers to be registered
        // before the activity is started.
        filePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFilePicked);
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The result is set to RESULT_OK before the progress check. While work runs, the method
     * returns without calling super.onKeyDown, so the default back handling is not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            if (inProgress) {
                Toast.makeText(this, R.string.operation_in_progress, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered each time the screen resumes, so progress that arrives while the screen is in
        // front updates it.
        registerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startAndBindService();
    }

    /**
     * Unbinds on every stop. If the service is idle, it is also told to stop its background work;
     * a running job is left alone.
     */
    @Override
    protected void onStop() {
        unbindService(serviceConnection);
        if (backUpService != null && !backUpService.isRunning()) {
            backUpService.stopBackgroundWork();
        }
        super.onStop();
    }

    /**
     * Shows and records the error and lets driveManager handle it, then signs out and asks for
     * sign-in again. Finally it sets the three stored Drive id preferences to empty strings.
     */
    @Override
    public void onFailure(Exception e) {
        showError(e.toString(), true);
        if (driveManager != null) {
            driveManager.handleDriveError(this, e);
            driveManager.signOut();
            driveManager.ensureSignIn(this);
        }
        PrefHelper.setStringPref(this, "rest_folder_media_id", "");
        PrefHelper.setStringPref(this, "rest_file_autosave_id", "");
        PrefHelper.setStringPref(this, "rest_folder_id", "");
    }
}
