/*
 * Builds a settings screen whose preferences open other screens, store pickers and email, schedule
 * a daily reminder, buy a premium upgrade, and back up or restore the encrypted Realm diary
 * database through Google Drive. SettingsActivity hosts SettingsFragment and owns the in-app
 * billing helper; the fragment reaches billing only through the PremiumLauncher interface, and the
 * activity passes Drive picker and connection-resolution results back to the fragment. A Drive run
 * follows this chain: a storage permission check, a client connection, finding or creating the
 * app-named folder, and then either an upload of a fresh database copy or a file picker whose
 * chosen file is copied over the local database. The backupMode flag is set before each run, and
 * the driveFolderId string is cached in preferences. Between them they choose which branch every
 * later callback takes.
 */
package com.quaretec.lunadiary.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.billing.IabHelper;
import com.quaretec.lunadiary.billing.IabResult;
import com.quaretec.lunadiary.billing.Inventory;
import com.quaretec.lunadiary.billing.Purchase;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.quaretec.lunadiary.listener.PremiumLauncher;
import com.quaretec.lunadiary.model.Diary;
import com.quaretec.lunadiary.model.DiaryRealmConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.widget.DataBufferAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import org.apache.commons.io.IOUtils;

import io.realm.BaseRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Activity side of the settings screen, which handles billing and routes activity results; it acts
 * as the PremiumLauncher that the fragment calls when the premium preference is tapped.
 */
public class SettingsActivity extends BaseActivity implements PremiumLauncher {

    /**
     * Kept so that results for request codes 123 and 3, which are delivered to this activity, can
     * be handed to the fragment that started them.
     */
    private SettingsFragment settingsFragment;
    /**
     * Created in setupIab during onCreate and disposed in onDestroy; every billing path checks it
     * for null or disposal before use.
     */
    IabHelper iabHelper;
    /**
     * Payload created for the latest purchase launch; verifyPurchase accepts a purchase only when
     * its developer payload equals this value.
     */
    private String pendingPayload;
    /**
     * Premium state last derived from the inventory query or a finished purchase, mirrored into
     * the "premium" preference each time it is set.
     */
    private boolean premium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // The activity passes itself as the PremiumLauncher, so the fragment's premium preference
        // ends up in launchUpgrade.
        settingsFragment = SettingsFragment.newInstance(this);

        // The fragment replaces the whole content view, so the preference list is the entire
        // screen.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();

        // Billing setup starts after the fragment transaction; its inventory query runs on its own
        // once setup succeeds.
        setupIab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is disposed only if setupIab created it.
        if (iabHelper != null) iabHelper.dispose();
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back always reports RESULT_OK to whichever screen started this one.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Set up the action bar, if there is one.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
        }
    }

    /**
     * Routes results: the two Drive request codes go to the fragment, and every other code goes to
     * the billing helper, including the purchase flow's 777. If the helper cannot take the result,
     * or throws, the normal activity handling takes over.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3: backup file picked, 123: connection resolution; both belong to the fragment
        if (requestCode == 123 || requestCode == 3) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);

        } else if(iabHelper == null || iabHelper.isDisposed() ) {
            // Any non-Drive result that arrives without a usable helper is reported as a failed
            // purchase.
            Toast.makeText(SettingsActivity.this, getString(R.string.purchase_fail), Toast.LENGTH_LONG).show();

        } else {
            // Pass on the activity result to the helper for handling
            try {
                // handleActivityResult returns false for results it does not recognise; those, and
                // any RuntimeException it throws, fall back to the superclass.
                if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves (here's where you'd
                    // perform any handling of activity results not related to in-app
                    // billing...
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d("SettingActivity", "onActivityResult handled by IABUtil.");
                }
            } catch (RuntimeException e) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes are used only on extra-large screens.
        return isLargeScreen(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be loaded by name into this activity; any other name
        // is refused.
        if (PreferenceFragment.class.getName().equals(fragmentName))
            return true;
        if (SettingsFragment.class.getName().equals(fragmentName))
            return true;

        return false;
    }


    private static boolean isLargeScreen(Context context) {
        // The masked size bits are compared with the size constants, which are ordered small 1,
        // normal 2, large 3 and xlarge 4. A large tablet (3) gives false and an xlarge one (4)
        // gives true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }


    /**
     * Preference screen that holds the Drive client, the Realm file handling and the reminder
     * picker; Drive results come back into the callback fields further down, and backupMode and
     * driveFolderId carry state between them.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener
            , Preference.OnPreferenceClickListener
            , GoogleApiClient.ConnectionCallbacks
            , GoogleApiClient.OnConnectionFailedListener {

        /**
         * Replaced by each connectDrive call and used by every Drive request and callback below.
         */
        private GoogleApiClient driveClient;
        /**
         * Root of external storage; both the upload copy and the downloaded file are written here,
         * which is why the storage permission is requested first.
         */
        private final File externalDir = Environment.getExternalStorageDirectory();
        private Realm realm;
        /**
         * Name of the database copy written by isDbValid and read back for upload.
         */
        private final String dbFileName = "luna.realm";
        private final String defaultDbName = "default.realm";
        /**
         * Name of the downloaded backup before it is copied over the live database.
         */
        private String tempDbName = "temp.realm";
        /**
         * Kept so the time picker callback can refresh this preference's summary.
         */
        private Preference alarmTimePref = null;
        /**
         * Kept so the upload callback can show the new upload time.
         */
        private Preference backupPref = null;

        /**
         * Set only through newInstance or setListener; the premium click calls it without a null
         * check.
         */
        PremiumLauncher premiumLauncher;

        public SettingsFragment(){
        }

        /**
         * Factory that attaches the purchase launcher right after construction; the no-argument
         * constructor leaves it unset.
         */
        public static SettingsFragment newInstance(PremiumLauncher l) {
            SettingsFragment fragment = new SettingsFragment();
            fragment.setListener(l);

            return fragment;
        }

        public void setListener(PremiumLauncher l) {
            this.premiumLauncher = l;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every key looked up below must exist in pref_general, otherwise findPreference
            // returns null and the listener call throws.
            addPreferencesFromResource(R.xml.pref_general);

            setHasOptionsMenu(true);


            // set up realm
            Realm.init(getActivity());

            // The configuration uses the diary Realm name and the key from DiaryRealmConfig;
            // restoreBackup builds the same configuration again after it replaces the file.
            final RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .a(DiaryRealmConfig.REALM_NAME)
                    .encryptionKey(DiaryRealmConfig.getEncryptionKey())
                    .a();

            Realm.c(realmConfiguration);

            // Dexter must be initialised before requestStoragePermission calls checkPermissions.
            Dexter.initialize(getActivity());

            // set preference click
            findPreference("password").setOnPreferenceClickListener(this);
            findPreference("send_email").setOnPreferenceClickListener(this);
            findPreference("epiphany").setOnPreferenceClickListener(this);
            findPreference("katalk").setOnPreferenceClickListener(this);
            findPreference("review").setOnPreferenceClickListener(this);
            findPreference("theme").setOnPreferenceClickListener(this);
            findPreference("faq").setOnPreferenceClickListener(this);

            backupPref = findPreference("backup");
            backupPref.setOnPreferenceClickListener(this);

            String lastUpdate = PrefsHelper.getString(getActivity(), "last_update", "");
            // Shows the time stored by the last successful upload, or "-" when nothing has been
            // stored yet.
            backupPref.setSummary("Last upload:" + ((lastUpdate.isEmpty()) ? "-" : lastUpdate));

            findPreference("load_backup_file").setOnPreferenceClickListener(this);
            findPreference("special_thanks").setOnPreferenceClickListener(this);
            // Only the reminder switch uses the change listener; every other preference here uses
            // the click listener.
            findPreference("alarm").setOnPreferenceChangeListener(this);
            alarmTimePref = findPreference("alarm_time");
            alarmTimePref.setOnPreferenceClickListener(this);
            // The summary starts from the stored reminder time, or 21:00 when none has been saved.
            updateAlarmSummary(alarmTimePref);

            findPreference("premium").setOnPreferenceClickListener(this);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onPause() {
            // google drive
            if(driveClient != null) {
            }

            super.onPause();
            // Dismissing the picker here stops the dialog from outliving the fragment's window.
            if(timePicker != null) timePicker.dismiss();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if(driveClient != null) {
                driveClient.c();
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Home starts a new SettingsActivity and consumes the event.
                startActivity(
                        new Intent(getActivity(), SettingsActivity.class)
                );
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Dispatches on the preference key; keys with no branch do nothing.
            String key = preference.getKey();

            if("password".equals(key)) {
                Intent i = new Intent(getActivity(), PasswordActivity.class);
                i.putExtra("setting", true);
                startActivity(i);

            } else if("theme".equals(key)) {
                startActivity(
                        new Intent(getActivity(), ThemeSelectActivity.class)
                );

            } else if("premium".equals(key)) {
                premiumLauncher.launchPurchase();

            } else if("send_email".equals(key)) {
                sendEmail();

            } else if("review".equals(key)) {
                openMarket(getActivity().getPackageName());

            } else if("special_thanks".equals(key)) {
                startActivity(new Intent(getActivity(), SpecialThanksActivity.class));

            } else if("epiphany".equals(key)) {
                openMarket("com.quaretec.wiseon");

            } else if("katalk".equals(key)) {
                openMarket("com.irihon.katalkcapturer");

            } else if("backup".equals(key)) {
                // backupMode is set before the permission check because onConnected and
                // folderQueryCallback read it later to choose between upload and restore.
                backupMode = true;
                requestStoragePermission();

            } else if("load_backup_file".equals(key)) {
                // A restore uses the same permission and connection path as a backup; only this
                // flag differs.
                backupMode = false;
                requestStoragePermission();

            } else if("alarm_time".equals(key)) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The picker starts at the stored time, or 21:00 by default.
                showTimePicker(p.getInt("alarm_hour", 21), p.getInt("alarm_min", 0));

            } else if("faq".equals(key)) {
                startActivity(new Intent(getActivity(), FAQActivity.class));
            }
            // Returning false leaves the click unconsumed, so the preference's default handling
            // still runs.
            return false;
        }

        /**
         * Checks read and write storage together, because the Drive flow writes files under
         * externalDir. connectDrive runs only when the report check passes; otherwise the chain
         * stops here.
         */
        void requestStoragePermission() {
            try {
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport response) {
                        if (response.a()) {
                            connectDrive();
                        }
                    }

                    @Override
                    @TargetApi(17)
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, final PermissionToken token) {
                        // The rationale dialog answers the token from its buttons and again from
                        // its dismiss listener, so every way of closing the dialog reaches the
                        // token.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.request_permission))
                                .setMessage(getString(R.string.warning_no_permission))
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                        token.b();
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                        token.a();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        token.b();
                                    }
                                })
                                .show();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } catch (IllegalStateException e) {
                // The exception is logged and the tap has no effect.
                e.printStackTrace();
            }
        }

        /**
         * Kept so onPause can dismiss an open picker.
         */
        private TimePickerDialog timePicker = null;
        /**
         * One receiver instance schedules and cancels the reminder for both the switch and the
         * time picker.
         */
        private AlarmReceiver alarmReceiver = new AlarmReceiver();

        private void showTimePicker(int hour, int min) {
            // Opens a 12-hour picker, but hourOfDay still arrives as 0 to 23 and is stored that
            // way.
            timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = p.edit();
                    editor.putInt("alarm_hour", hourOfDay);
                    editor.putInt("alarm_min", minute);
                    // commit writes the new values synchronously, so they are on disk before the
                    // alarm is rescheduled below.
                    editor.commit();

                    // Minutes are padded and hours are not: 7 and 5 become "7:05", and 21 and 30
                    // become "21:30".
                    alarmTimePref.setSummary("" + hourOfDay + ":" + (minute > 9 ? minute : "0" + minute));

                    // The reminder is rescheduled only while the switch is on; with it off, the
                    // new time is just stored for later.
                    if(p.getBoolean("alarm", false)) {
                        alarmReceiver.cancelAlarm(getActivity());
                        alarmReceiver.setAlarm(getActivity());
                    }
                }
            }, hour, min, false);

            timePicker.show();
        }

        private void openMarket(String packageName) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store page for the given package through a market URI.
            intent.setData(Uri.parse("market://details?id=" + packageName));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the URI, the error is logged and nothing is shown.
                e.printStackTrace();
            }
        }

        private void sendEmail() {
            String emailAddress = "support@mail.example";
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A mailto URI with ACTION_SENDTO limits the chooser to email apps; the subject is the
            // app name.
            intent.setData(Uri.parse("mailto:" + emailAddress));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            try {
                startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // Only the "alarm" preference registers this listener, so in practice the alarm branch
            // is the one that runs.
            String stringValue = value.toString();

            if(preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference list = (ListPreference)preference;
                // findIndexOfValue returns -1 for an unknown value, and that clears the summary.
                int index = list.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(index >= 0 ? list.getEntries()[index] : null);

            } else if(preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if(TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else if("alarm".equals(preference.getKey())) {
                // The cast needs a Boolean value, which a two-state preference supplies.
                boolean alarm = (boolean) value;

                if(alarm) {
                    alarmReceiver.setAlarm(getActivity());
                } else {
                    alarmReceiver.cancelAlarm(getActivity());
                }

            } else {
                // Any other preference shows its raw new value as the summary.
                preference.setSummary(stringValue);
            }

            // Always true, so every change is saved.
            return true;
        }

        private void updateAlarmSummary(Preference preference) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int hour = p.getInt("alarm_hour", 21);
            int min = p.getInt("alarm_min", 0);
            // Uses the same format and defaults as the time picker, so an unset time shows
            // "21:00".
            preference.setSummary("" + hour + ":" + (min > 9 ? min : "0" + min));
        }


        /**
         * Each call builds a new client and registers this fragment for both outcomes; onConnected
         * continues the backup or restore, and onConnectionFailed handles errors.
         */
        private void connectDrive() {
            if(driveClient != null) {
                driveClient.c();
            }
            driveClient = new GoogleApiClient.Builder(getActivity())
                    .a(Drive.f)
                    .a(Drive.b)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .b()
            ;

            // Results of this call arrive in onConnected or onConnectionFailed.
            driveClient.b();
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // When result.a() is true the resolution is started with request code 123; otherwise
            // the Play services error dialog is shown.
            if (result.a()) {
                try {
                    if(getActivity() != null) {
                        // The resolution result goes to SettingsActivity, which passes code 123
                        // back to this fragment's onActivityResult.
                        result.startResolutionForResult(getActivity(), 123);

                    } else if(isAdded()){
                        showToast(getString(R.string.warning_failed_to_download));
                    }


                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent.
                    showToast(getString(R.string.warning_failed_to_download));

                }
            } else {

                // Show the localized error dialog.
                GooglePlayServicesUtil.getErrorDialog(result.c(), getActivity(), 0).show();
            }
        }

        /**
         * True for an upload and false for a restore; it is set on each click and read by the
         * Drive callbacks.
         */
        private boolean backupMode = false;
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Receives the two request codes that SettingsActivity forwards; any other code is
            // ignored.
            switch (requestCode) {
                // resolution of a failed connection
                case 123:
                    if (resultCode == Activity.RESULT_OK) {
                        if (driveClient != null) {
                            // After a successful resolution the same call as in connectDrive is
                            // made again, so onConnected resumes the flow that was interrupted.
                            driveClient.b();
                        }

                    } else {
                        showToast(getString(R.string.warning_failed_to_download));
                    }
                    break;

                // backup file picked in the drive folder
                case 3:
                    // Code 3 comes from the picker that openDriveFolder launches; the chosen
                    // file's id is read from the "response_drive_id" extra.
                    if (resultCode == Activity.RESULT_OK) {
                        // A backup file was selected. Open its contents.
                        DriveId selectedFolder = data.getParcelableExtra("response_drive_id");

                        DriveFile folder = selectedFolder.a();

                        if(driveClient != null) {
                            // The file is opened read-only, and its contents go to
                            // contentsCallback, which restores them.
                            folder.open(driveClient, DriveFile.MODE_READ_ONLY, null)
                                    .setResultCallback(contentsCallback);

                        } else {
                            showToast(getString(R.string.warning_failed_to_download));
                        }

                    } else {
                        showToast(getString(R.string.warning_failed_to_download));
                    }

                    break;
            }
        }

        /**
         * Posts to the UI thread, so the upload thread and Drive callbacks can call it; the
         * message is dropped when the fragment is detached.
         */
        private void showToast(final String msg) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        /**
         * Writes a copy of the live database to luna.realm under externalDir and returns true only
         * when that copy exists and is non-empty. It is called on the upload thread before the
         * file is streamed to Drive.
         */
        public boolean isDbValid() {
            // An existing copy is deleted first so each upload starts from a fresh file; if it
            // cannot be deleted the method returns false.
            File temp = new File(externalDir, dbFileName);
            if(temp.exists()) {
                if(temp.delete() == false) {
                    return false;
                }
            }

            realm = Realm.o();

            boolean r = false;
            try {
                // Copy errors of these two kinds are caught and leave the result false.
                realm.writeCopyTo(temp);

                if(temp.exists() && temp.length() > 0) {
                    r = true;
                }

            } catch (RealmFileException | IllegalArgumentException e) {
                ;

            } finally {
                // The realm is closed on every path, including failures.
                realm.close();
            }

            return r;
        }

        /**
         * Replaces the local database with a downloaded backup. The stream goes to temp.realm
         * first, and only then is it copied over the path of the current Realm file. Afterwards
         * the Diary count is stored under "exec_count" and a toast confirms the restore. Returns
         * false and shows a toast when any copy fails.
         */
        private boolean restoreBackup(InputStream in) {
            File temp = new File(externalDir, tempDbName);

            // copyStreamToFile closes the Drive stream whether or not the copy succeeds.
            if(!copyStreamToFile(in, temp)) {
                showToast(getString(R.string.warning_failed_to_download));
                return false;
            }

            realm = Realm.o();

            ((BaseRealm) realm).a(true);
            realm.p();
            realm.c();

            // The live file's path is taken before closing, because the downloaded copy is written
            // to exactly that path.
            String defaultFilePath = realm.h();
            realm.close();

            File df = new File(defaultFilePath);
            try {
                in = new FileInputStream(temp);
                // The temp file is reopened as a new stream, because the Drive stream has already
                // been closed.
                if(copyStreamToFile(in, df)) {

                    Realm.init(getActivity());

                    // The same configuration as in onCreate is rebuilt so the restored file opens
                    // under the diary name and key.
                    RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                            .a(DiaryRealmConfig.REALM_NAME)
                            .encryptionKey(DiaryRealmConfig.getEncryptionKey())
                            .a();

                    Realm.c(realmConfiguration);

                    realm = Realm.o();

                    // The number of restored Diary entries is saved as a string under
                    // "exec_count".
                    long count =realm.a(Diary.class).b();
                    PrefsHelper.putString(getActivity(), "exec_count", "" + count);

                    realm.close();

                    // Makes the Toast directly instead of calling showToast, so it is shown on the
                    // thread that called restoreBackup.
                    Toast.makeText(getActivity(), getString(R.string.restored), Toast.LENGTH_LONG).show();

                    return true;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast(getString(R.string.warning_failed_to_download));

            }

            // Reached when the second copy fails or the temp file cannot be opened; in the second
            // case a warning has already been shown once.
            showToast(getString(R.string.warning_failed_to_download));
            return false;
        }

        /**
         * Copies the stream to dst and closes both streams on every path, so callers must not read
         * from the stream afterwards. Returns false on an IOException during the copy or while
         * closing. Otherwise it returns true only when dst exists and is non-empty, so a zero-byte
         * download counts as a failure.
         */
        private boolean copyStreamToFile(InputStream in, File dst) {
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(dst);
                IOUtils.a(in, out);

            } catch (IOException e) {
                e.printStackTrace();
                showToast(getString(R.string.warning_failed_to_download));
                return false;

            } finally {
                try {
                    // Both closes sit in one try, so if the first throws the second is skipped and
                    // the method returns false.
                    if(out != null) out.close();
                    in.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.warning_failed_to_download));
                    return false;
                }
            }

            return (dst.exists() && dst.length() > 0);
        }

        /**
         * Encoded DriveId of the app's backup folder; loaded from and saved to the
         * "drive_folder_id" preference, and empty when no folder is known.
         */
        private String driveFolderId = "";

        @Override
        public void onConnected(Bundle connectionHint) {
            // get drive folder id
            driveFolderId = PrefsHelper.getString(getActivity(), "drive_folder_id", "");

            // With no saved folder, a search runs first and folderQueryCallback then takes the
            // same backup-or-restore branch below; the search needs the fragment to be attached
            // because it reads a string resource.
            if(driveFolderId == null || driveFolderId.isEmpty()) {
                if(isAdded()) {
                    searchDriveFolder();
                }

            } else {
                // Uploads start by requesting new contents for backupContentsCallback; restores
                // open the picker in the saved folder.
                if(backupMode) {
                    Drive.h.a(driveClient).setResultCallback(backupContentsCallback);
                } else {
                    openDriveFolder(driveFolderId);
                }
            }
        }

        /**
         * Searches for the app's folder using two filters: SearchableField.a equal to the app name
         * and SearchableField.c equal to false. Matches go to folderQueryCallback.
         */
        private void searchDriveFolder() {
            Query query = new Query.Builder()
                    .addFilter(Filters.a(SearchableField.a, getString(R.string.app_name)))
                    .addFilter(Filters.a(SearchableField.c, false))
                    .a();

            // The query is sent only when driveClient.d() is true; otherwise a warning toast is
            // shown.
            if(driveClient.d()) {
                Drive.h.b(driveClient)
                        .queryChildren(driveClient, query)
                        .setResultCallback(folderQueryCallback);
            } else {
                showToast(getString(R.string.warning_failed_to_download));
            }
        }

        /**
         * Launches the Drive file picker opened at the given folder, with request code 3 so the
         * pick reaches this fragment's onActivityResult. If driveClient is null or d() is false,
         * nothing happens.
         */
        private void openDriveFolder(String folderid) {
            DriveId driveId = DriveId.decodeFromString(folderid);

            if(driveClient != null && driveClient.d()) {
                IntentSender intentSender = Drive.h.a()
                        .setActivityStartFolder(driveId)
                        .build(driveClient);

                try {
                    // Started from the activity, which is why SettingsActivity has to forward code
                    // 3 to the fragment.
                    getActivity().startIntentSenderForResult(intentSender, 3, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.e("SettingActivity", "Unable to send intent", e);
                }
            }
        }

        /**
         * Upload stage: once new Drive contents exist, a worker thread makes a database copy,
         * streams it into those contents and creates a file in the saved folder, and
         * uploadCallback reports the result.
         */
        private final ResultCallback<DriveApi.DriveContentsResult> backupContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult contentsResult) {
                // A failed status ends the upload with a toast posted to the UI thread.
                if (!contentsResult.b().d()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Error while trying to create new file contents", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                final DriveContents contents = contentsResult.c();

                // The copy and upload run on a new thread, so the file work stays off the
                // callback's thread; every message from here uses showToast.
                new Thread() {
                    @Override
                    public void run() {

                        if (!isDbValid()) {
                            showToast(getString(R.string.warning_failed_to_download));
                            return;
                        }

                        // The copy is checked again before it is opened for streaming.
                        File temp = new File(externalDir, dbFileName);
                        if (temp.exists() == false || temp.length() == 0) {
                            showToast(getString(R.string.warning_failed_to_download));
                            return;
                        }

                        // write local file to contents.
                        {
                            try {
                                // Both streams are closed in the inner finally, including after a
                                // failed copy; an IOException from opening or closing them ends
                                // the upload in the outer catch.
                                OutputStream out = contents.c();
                                FileInputStream in = new FileInputStream(temp);

                                try {
                                    IOUtils.a(in, out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showToast(getString(R.string.warning_failed_to_download));
                                    return;
                                } finally {
                                    out.close();
                                    in.close();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.warning_failed_to_download));
                                return;
                            }
                        }

                        // The file title is "luna_diary", then the time in this pattern, then
                        // ".backup", so every upload creates a new file instead of replacing an
                        // old one.
                        SimpleDateFormat sdf = new SimpleDateFormat("_yyyy.MM.dd_HH:mm");

                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                .b("luna_diary" + sdf.format(System.currentTimeMillis()) + ".backup")
                                .a("text/plain")
                                .a(true)
                                .a();

                        // Assumes driveFolderId holds a valid encoded id; onConnected,
                        // folderQueryCallback and folderCreatedCallback each set it before this
                        // point is reached.
                        DriveFolder driveFolder = DriveId.decodeFromString(driveFolderId).b();

                        if(driveClient.d()) {
                            driveFolder.createFile(driveClient, changeSet, contents)
                                    .setResultCallback(uploadCallback);
                        } else {
                            showToast(getString(R.string.warning_failed_to_download));
                        }
                    }
                }.start();
            }
        };

        /**
         * Reports the upload result. On failure it shows the status message; on success it stores
         * the time under "last_update", which onCreate reads back as the backup summary.
         */
        private final ResultCallback<DriveFolder.DriveFileResult> uploadCallback = new ResultCallback<DriveFolder.DriveFileResult>() {
            @Override
            public void onResult(DriveFolder.DriveFileResult fileResult) {
                if (!fileResult.b().d()) {
                    Toast.makeText(getActivity(), fileResult.b().c(), Toast.LENGTH_LONG).show();

                    // forget the saved folder for this status code
                    if (fileResult.b().e() == 1502) {
                        // Clearing the id makes the next onConnected search for the folder again.
                        PrefsHelper.putString(getActivity(), "drive_folder_id", "");
                    }

                    Log.e("ResultCallback", String.valueOf(fileResult.b().c()));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                    String date = sdf.format(System.currentTimeMillis());
                    // The summary shows the time without seconds, matching what is stored below.
                    backupPref.setSummary("Last upload: " + date);

                    PrefsHelper.putString(getActivity(), "last_update", date);
                }
            }
        };

        /**
         * Handles the folder search. The first match becomes the saved folder and the flow
         * continues. With no match, a backup creates the folder and a restore stops with a
         * message.
         */
        private final ResultCallback<DriveApi.MetadataBufferResult> folderQueryCallback
                = new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(DriveApi.MetadataBufferResult result) {
                // The client may have been replaced or disconnected while the query ran, so both
                // are checked before its results are used.
                if(driveClient == null || driveClient.d() == false) {
                    showToast(getString(R.string.warning_failed_to_download));
                    return;
                }

                if (!result.b().d()) {
                    showToast(getString(R.string.warning_failed_to_download));
                    return;
                }

                // the result holds a MetadataBuffer
                folderAdapter = new FolderAdapter(getActivity());
                folderAdapter.a();
                folderAdapter.append(result.c());

                // When several folders match, only the first one is used.
                if (folderAdapter.getCount() > 0) {


                    Metadata md = folderAdapter.getItem(0);
                    driveFolderId = md.a().toString();
                    folderAdapter.a();
                    // Saved so that later runs skip the search and go straight to the folder.
                    PrefsHelper.putString(getActivity(), "drive_folder_id", driveFolderId);

                    if (backupMode) {
                        Drive.h.a(driveClient).setResultCallback(backupContentsCallback);
                    } else {
                        openDriveFolder(driveFolderId);
                    }

                } else {
                    folderAdapter.a();
                    if(backupMode) {
                        // Only a backup creates the folder, named after the app; a restore has
                        // nothing to read from an empty result.
                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                .b(getString(R.string.app_name))
                                .a()
                                ;

                        // The new folder is created through the same Drive.h.b call that ran the
                        // search, and its result goes to folderCreatedCallback.
                        Drive.h.b(driveClient)
                                .createFolder(driveClient, changeSet)
                                .setResultCallback(folderCreatedCallback);
                    } else {
                        showToast("There is no folder");
                    }
                }
            }
        };

        /**
         * Restore stage: receives the contents of the file chosen in the picker and hands their
         * stream to restoreBackup.
         */
        ResultCallback<DriveApi.DriveContentsResult> contentsCallback
                = new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult result) {
                // If the client is gone or not ready, the restore stops; the toast is shown only
                // while the fragment is attached.
                if(driveClient == null || driveClient.d() == false) {
                    if(isAdded()) {
                        showToast(getString(R.string.warning_failed_to_download));
                    }
                    return;
                }

                if (!result.b().d()) {
                    showToast(getString(R.string.warning_failed_to_download));
                    return;
                }

                DriveContents contents = result.c();
                InputStream in = contents.b();

                // The boolean result is not used, because restoreBackup already shows its own
                // success or failure message.
                restoreBackup(in);
            }
        };

        /**
         * Rebuilt for each folder search; here it is used only for its count and its first item.
         */
        private FolderAdapter folderAdapter;

        /**
         * Continues a backup after the app folder has been created: the new id is saved, and the
         * same contents request as onConnected is made, so the upload carries on without another
         * tap.
         */
        final ResultCallback<DriveFolder.DriveFolderResult> folderCreatedCallback
                = new ResultCallback<DriveFolder.DriveFolderResult>() {
            @Override
            public void onResult(DriveFolder.DriveFolderResult result) {
                if(result.b().d() == false) {
                    showToast("Error while trying to create the folder");

                } else {
                    // The encoded id is stored in the same form that onConnected and
                    // backupContentsCallback decode.
                    driveFolderId = result.a().a().toString();
                    PrefsHelper.putString(getActivity(), "drive_folder_id", driveFolderId);

                    Drive.h.a(driveClient).setResultCallback(backupContentsCallback);
                }
            }
        };

        /**
         * Adapter over Drive metadata that shows one line of text per item in a standard
         * single-line row.
         */
        public class FolderAdapter extends DataBufferAdapter<Metadata> {

            public FolderAdapter(Context context) {
                super(context, android.R.layout.simple_list_item_1);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated only when there is no recycled view to reuse.
                if (convertView == null) {
                    convertView = View.inflate(b(), android.R.layout.simple_list_item_1, null);
                }

                Metadata item = getItem(position);
                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                textView.setText(item.b());
                return convertView;
            }
        }

        /**
         * Shows the suspension cause code; the flow does not restart on its own.
         */
        @Override
        public void onConnectionSuspended(int cause) {
            if(getActivity() != null) {
                showToast("Connection suspended : " + cause);
            }
        }
    }



    /**
     * Runs after the inventory query from setup or refreshInventory; a failure leaves both the
     * premium field and the stored preference unchanged.
     */
    IabHelper.QueryInventoryListener inventoryListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("SettingActivity", "Query inventory finished.");
            // If the helper is gone, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e("SettingActivity", "Failed to query inventory: " + result);
                return;
            }

            Log.d("SettingActivity", "Query inventory was successful.");

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase("upgrade");
            // Premium only when an "upgrade" purchase exists and its state is 0; no purchase gives
            // false, and false is stored as well.
            premium = (premiumPurchase != null && premiumPurchase.getPurchaseState() == 0);
            PrefsHelper.putBoolean(SettingsActivity.this, "premium", premium);

            Log.d("SettingActivity", "User is " + (premium ? "PREMIUM" : "NOT PREMIUM"));

            Log.d("SettingActivity", "Initial inventory query finished; enabling main UI.");
        }
    };

    // Listener that's called when we finish a purchase flow.
    IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {

        // Handles the end of the purchase flow. Failures show a message, except when the item is
        // already owned, which triggers an inventory refresh. Successes must pass payload
        // verification before the premium flag is stored.
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("SettingActivity", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if the helper is gone, quit.
            if (iabHelper == null) return;

            if (result.isFailure()) {
                Log.e("SettingActivity", "Error purchasing: " + result);

                // 7: the item is already owned
                if(result.getResponse() != 7) {
                    Toast.makeText(SettingsActivity.this
                            , getString(R.string.purchase_fail) + "\n" + result, Toast.LENGTH_LONG).show();

                } else {
                    // An already-owned result with no purchase, or with a purchase in state 0, is
                    // treated as owned and confirmed by a new inventory query; any other state is
                    // shown as a failure.
                    if(purchase == null) {
                        Toast.makeText(SettingsActivity.this
                                , getString(R.string.purchase_already_owned), Toast.LENGTH_LONG).show();
                        refreshInventory();

                    } else {
                        if(purchase.getPurchaseState() == 0) {
                            Toast.makeText(SettingsActivity.this
                                    , getString(R.string.purchase_already_owned), Toast.LENGTH_LONG).show();
                            refreshInventory();

                        } else {
                            Toast.makeText(SettingsActivity.this
                                    , getString(R.string.purchase_fail) + "\n" + result, Toast.LENGTH_LONG).show();
                        }
                    }
                }

                return;
            }

            // A purchase whose payload does not match the one created in launchUpgrade is rejected
            // before anything is stored.
            if (!verifyPurchase(purchase)) {
                Log.e("SettingActivity", "Error purchasing. Authenticity verification failed.");
                Toast.makeText(SettingsActivity.this
                        , "Error purchasing. Authenticity verification failed.", Toast.LENGTH_LONG).show();

                return;
            }

            Log.d("SettingActivity", "Purchase successful.");

            // Only the "upgrade" item changes the premium flag; any other item is accepted without
            // effect.
            if (purchase.getSku().equals("upgrade")) {
                premium = (purchase != null && purchase.getPurchaseState() == 0);
                PrefsHelper.putBoolean(SettingsActivity.this, "premium", premium);

                Log.d("SettingActivity", "Purchase is premium upgrade. Congratulating user.");
                Toast.makeText(SettingsActivity.this
                        , premium ? getString(R.string.purchase_success) : getString(R.string.purchase_fail) + "\n" + result
                        , Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Queries the inventory again only when the helper exists, is not disposed and is not busy;
     * otherwise the call does nothing, and any exception is logged.
     */
    private void refreshInventory() {
        try {
            if(iabHelper != null && !iabHelper.isDisposed() && !iabHelper.isAsyncInProgress()) {
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no payload was created in this activity, for example when launchUpgrade
     * never ran.
     */
    boolean verifyPurchase(Purchase p) {
        String payload = p.getDeveloperPayload();
        return pendingPayload != null ? pendingPayload.equals(payload) : false;
    }

    /**
     * Creates a new payload for each launch, then starts the purchase of "upgrade" with request
     * code 777, whose result comes back through onActivityResult. Exceptions, such as a helper
     * that is not ready, are logged and the tap does nothing.
     */
    private void launchUpgrade() {
        try {
            pendingPayload = iabHelper.createPayload();
            iabHelper.launchPurchaseFlow(this, "upgrade", 777, purchaseListener, pendingPayload);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the billing helper and starts its setup. When setup succeeds, the inventory is
     * queried once so the stored premium flag matches the account.
     */
    private void setupIab() {
        Log.d("SettingActivity", "Creating IAB helper.");
        iabHelper = new IabHelper(this);

        iabHelper.enableDebugLogging(false);

        Log.d("SettingActivity", "Starting setup.");
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            public void onSetupFinished(IabResult result) {
                Log.d("SettingActivity", "Setup finished.");

                if(!result.isSuccess()) {
                    Log.d("SettingActivity", "Problem setting up in-app billing: " + result);
                    return;
                }

                // If the helper is gone, quit.
                if(iabHelper == null) return;

                Log.d("SettingActivity", "Setup successful. Querying inventory.");
                // The query is skipped when another async operation is still running on the
                // helper.
                if(!iabHelper.isAsyncInProgress()) {
                    iabHelper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    /**
     * Entry point for the fragment's premium preference through the PremiumLauncher interface.
     */
    @Override
    public void launchPurchase() {
        launchUpgrade();
    }
}
