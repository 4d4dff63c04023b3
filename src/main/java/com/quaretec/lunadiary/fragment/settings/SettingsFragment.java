/*
 * Runs the app's main settings screen: it builds the preference list, sends each tapped entry by
 * key to another screen, to a mail or store intent, or to a local action, and keeps the backup
 * entry's text in step with the stored upload time. Exporting notes takes two steps:
 * startCreateDocument asks the system for a target document, then onActivityResult writes the
 * notes as plain text to it on a background worker and reports the result on the main thread. Two
 * AsyncTasks measure and delete the media folder under the external files directory, and d1
 * cancels both. The shared-preference listener is registered in onCreatePreferences and
 * unregistered in K0.
 */
package com.quaretec.lunadiary.fragment.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.quaretec.lunadiary.activity.InterstitialAdLoadActivity;
import com.quaretec.lunadiary.activity.PremiumShopActivity;
import com.quaretec.lunadiary.activity.ThemeSelectionActivity;
import com.quaretec.lunadiary.activity.settings.AdTypeSelectActivity;
import com.quaretec.lunadiary.activity.settings.FAQActivity;
import com.quaretec.lunadiary.activity.settings.GoogleBackUpRestActivity;
import com.quaretec.lunadiary.activity.settings.SettingsActivity;
import com.quaretec.lunadiary.activity.settings.SpecialThanksActivity;
import com.quaretec.lunadiary.model.Note;
import com.karumi.dexter.R;

import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import async.BackgroundJob;
import async.JobObserver;

import handle.JobHandle;

import uithread.UiThreadSchedulers;

import util.AppPreferences;
import util.FontHelper;
import util.RealmProvider;

import workers.WorkerSchedulers;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request code that ties the result seen in onActivityResult back to the document request made
     * by startCreateDocument.
     */
    public static int createDocumentRequestCode = 1210;

    /**
     * Kept so that onSharedPreferenceChanged can update the backup entry after the screen has been
     * built.
     */
    private Preference backupPreference = null;
    /**
     * Target of both media tasks, which update it when they finish.
     */
    private Preference deleteMediaPreference = null;
    /**
     * Kept so that d1 can cancel a size scan that is still running.
     */
    private CalculateSizeTask calculateSizeTask;
    private DeleteMediaTask deleteMediaTask;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only this fragment's export request is handled, and only when the user confirmed a
        // destination. A cancelled picker or any other request code goes straight to super.
        if (requestCode == createDocumentRequestCode
                && resultCode == Activity.RESULT_OK
                && resultData != null) {
            Uri exportUri = resultData.getData();
            if (exportUri != null)
                BackgroundJob.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        if (!writeNotesToUri(exportUri)) {
                            throw new IOException("Notes were not written");
                        }
                        return true;
                    }
                }).subscribeOn(WorkerSchedulers.background())
                        .observeOn(UiThreadSchedulers.mainThread())
                        .subscribe(createExportCallback());
        }
        // Runs in every case, including after the export has been scheduled.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Returns true only when the notes were loaded and every record was written. On an IOException
     * the partly written document is deleted. If the note list is null, it returns false and
     * leaves the empty document in place. Try-with-resources closes the writers in reverse order,
     * so buffered text is flushed before the stream closes.
     */
    private boolean writeNotesToUri(Uri uri) {
        ContentResolver resolver = A().getContentResolver();
        try (OutputStream outputStream = resolver.openOutputStream(uri);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
             BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter)) {

            List<Note> items = loadNotes();

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Note item = items.get(i);
                    // Each record holds the formatted date, the title, a line holding " - ", the
                    // content, and then a blank line that separates it from the next record.
                    String format = "%1$s\n%2$s\n - \n%3$s\n\n";
                    String record = String.format(format, formatDate(item.getDay().getTime()), item.getTitle(), item.getContent());
                    bufferedWriter.write(record);
                }
                return true;
            }
        } catch (IOException ignored) {
            // Cleanup after a failed write removes the document the user just created, so no
            // half-written export remains.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
        }
        return false;
    }

    @Override
    public void F0(Bundle savedInstanceState) {
        super.F0(savedInstanceState);
        P1(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.setBackgroundColor(X().getColor(R.color.translucent));
        return v;
    }

    @Override
    public void K0() {
        super.K0();
        // Pairs with the registration at the end of onCreatePreferences. Without it, the listener
        // would keep holding this fragment.
        PreferenceManager.getDefaultSharedPreferences(s()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean T0(MenuItem item) {
        int id = item.getItemId();
        // The home button opens SettingsActivity as a new screen and consumes the event. Other
        // items go to super.
        if (id == android.R.id.home) {
            Intent intent = new Intent(s(), SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        return super.T0(item);
    }

    @Override
    public void c1() {
        super.c1();
    }

    @Override
    public void d1() {
        super.d1();

        // Tasks are cancelled with interruption. A task that is already cancelled is skipped.
        if (deleteMediaTask != null && !deleteMediaTask.isCancelled()) {
            deleteMediaTask.cancel(true);
        }

        if (calculateSizeTask != null && !calculateSizeTask.isCancelled()) {
            calculateSizeTask.cancel(true);
        }
    }

    //
    // Preference.OnPreferenceChangeListener implementation
    //

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Assumes newValue is non-null; a null value would throw here.
        String stringValue = newValue.toString();

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 for an unknown value, which leads to null. Otherwise the
            // element at the matched index of the K0() array is used instead of the raw stored
            // value.
            int index = listPreference.findIndexOfValue(stringValue);
            preference.u0(
                    index >= 0
                            ? listPreference.K0()[index]
                            : null);
        } else {
            preference.n();
            preference.u0(stringValue);
        }
        // Returning true accepts the new value in every case.
        return true;
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.n();
        // Dispatch is by preference key. A key that matches no branch does nothing.
        if ("theme".equals(key)) {
            Intent intent = null;
            // Users with neither the "premium" nor the "premium_full" flag go to
            // InterstitialAdLoadActivity instead of opening ThemeSelectionActivity directly.
            if (!AppPreferences.getBoolean(s(), "premium", false)
                    && !AppPreferences.getBoolean(s(), "premium_full", false)) {
                intent = new Intent(s(), InterstitialAdLoadActivity.class);
            } else {
                intent = new Intent(s(), ThemeSelectionActivity.class);
            }
            startActivity(intent);
        } else if ("premium".equals(key)) {
            Intent intent = new Intent(s(), PremiumShopActivity.class);
            startActivity(intent);
        } else if ("send_email".equals(key)) {
            sendFeedbackEmail();
        } else if ("review".equals(key)) {
            openMarketPage(s().getPackageName());
        } else if ("special_thanks".equals(key)) {
            Intent intent = new Intent(s(), SpecialThanksActivity.class);
            startActivity(intent);
        } else if ("backup".equals(key)) {
            Intent intent = new Intent(s(), GoogleBackUpRestActivity.class);
            startActivity(intent);
        } else if ("faq".equals(key)) {
            Intent intent = new Intent(s(), FAQActivity.class);
            startActivity(intent);
        } else if ("save_txt_file".equals(key)) {
            startCreateDocument();
        } else if ("delete_media_file".equals(key)) {
            // Deletion needs confirmation: only the OK button starts a DeleteMediaTask, and cancel
            // does nothing.
            Dialog dialog = new AlertDialog.Builder(s())
                    .u(e0(R.string.delete_media_file))
                    .h(e0(R.string.caution))
                    .p(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An AsyncTask instance can run only once, so each confirmation
                            // creates a new task. Any earlier task that has not been cancelled is
                            // cancelled first.
                            if (deleteMediaTask != null && !deleteMediaTask.isCancelled()) {
                                deleteMediaTask.cancel(true);
                            }
                            deleteMediaTask = new DeleteMediaTask();
                            deleteMediaTask.execute();
                        }
                    })
                    .j(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .a();

            // Set before show(), because Window.requestFeature must be called before the window's
            // content is installed.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundcorner);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

        } else if ("ad_type".equals(key)) {
            Intent intent = new Intent(s(), AdTypeSelectActivity.class);
            startActivity(intent);
        } else if ("chatting".equals(key)) {
            // If no app can open the link, nothing happens.
            try {
                Intent chatting = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/o/diary"));
                startActivity(chatting);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Returning false for every key leaves the click to the rest of the preference handling.
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        g2(R.xml.preferences);

        // Each lookup assumes the key exists in the preference resource. A missing key would throw
        // a NullPointerException here.
        findPreference("send_email").setOnPreferenceClickListener(this);
        findPreference("review").setOnPreferenceClickListener(this);
        findPreference("theme").setOnPreferenceClickListener(this);
        findPreference("faq").setOnPreferenceClickListener(this);
        findPreference("save_txt_file").setOnPreferenceClickListener(this);
        findPreference("ad_type").setOnPreferenceClickListener(this);

        findPreference("special_thanks").setOnPreferenceClickListener(this);
        deleteMediaPreference = findPreference("delete_media_file");
        deleteMediaPreference.setOnPreferenceClickListener(this);

        backupPreference = findPreference("backup");
        backupPreference.setOnPreferenceClickListener(this);
        String lastUpdate = AppPreferences.getString(s(), "last_update", "");
        // An empty or unset "last_update" value is shown as "-".
        backupPreference.u0("Last upload:" + (lastUpdate.isEmpty() ? "-" : lastUpdate));

        // The chatting entry is removed when FontHelper reports chatting unavailable; otherwise it
        // gets the click listener.
        if (!FontHelper.isChattingAvailable()) {
            Preference chatting = findPreference("chatting");
            k2().M0(chatting);
        } else {
            Preference chatting = findPreference("chatting");
            chatting.setOnPreferenceClickListener(this);
        }

        findPreference("premium").setOnPreferenceClickListener(this);

        // The size scan restarts each time the preferences are created. Its result is applied to
        // deleteMediaPreference, so this line must stay after that field is assigned.
        calculateSizeTask = new CalculateSizeTask();
        calculateSizeTask.execute((s().getExternalFilesDir(null) + "/" + "media"));
        PreferenceManager.getDefaultSharedPreferences(s()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only "last_update" changes matter. They refresh the backup text while this screen is
        // alive, using the same "-" fallback as onCreatePreferences.
        if ("last_update".equals(key) && backupPreference != null) {
            String lastUpdate = sharedPreferences.getString(key, "");
            backupPreference.u0("Last upload:" + (lastUpdate.isEmpty() ? "-" : lastUpdate));
        }
    }

    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps. The subject is the app
        // name. Without a mail app, only a stack trace is printed.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@diary.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, e0(R.string.app_name));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            ignored.printStackTrace();
        }
    }

    private void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the app's store listing through the market scheme. If no store app handles it,
        // only a stack trace is printed.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            ignored.printStackTrace();
        }
    }

    private void startCreateDocument() {
        // Suggests a file name in the form app name, "-", the current time in the "yyyy.MM.dd a
        // hh:mm" pattern, then ".txt". The user can still rename it in the picker.
        String fileName = X().getString(R.string.app_name) + "-" + formatDate(System.currentTimeMillis()) + ".txt";
        Intent createFile = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        createFile.addCategory(Intent.CATEGORY_OPENABLE);
        createFile.setType("text/plain");
        createFile.putExtra(Intent.EXTRA_TITLE, fileName);
        try {
            startActivityForResult(createFile, createDocumentRequestCode);
        } catch (ActivityNotFoundException ignored) {
            // Shown when no app can provide the document picker.
            Toast.makeText(A(), R.string.no_activity_can_handle_this,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both callbacks show a toast only when n0() is true. Any export failure, including a failed
     * write, shows the same no_activity_can_handle_this message.
     */
    private JobObserver createExportCallback() {
        return new JobObserver() {
            @Override
            public void onSubscribe(JobHandle handle) {

            }

            @Override
            public void onComplete() {
                if (!n0()) {
                    return;
                }
                Toast.makeText(s(), e0(R.string.export) + " : " + e0(R.string.done), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                if (!n0()) {
                    return;
                }
                Toast.makeText(A(), e0(R.string.no_activity_can_handle_this), Toast.LENGTH_SHORT).show();
            }

        };
    }

    /**
     * Returns null when no Realm is available or when realm.J() is true, which makes
     * writeNotesToUri return false. The Realm is closed only after realm.Y(...) has produced the
     * list that is returned.
     */
    private List<Note> loadNotes() {
        Realm realm = RealmProvider.getRealm();
        if (realm == null || realm.J()) {
            return null;
        }
        List<Note> items = realm.Y(realm.u0(Note.class).x("day").n());
        realm.close();
        return items;
    }

    private String formatDate(long timestamp) {
        // "a hh" gives a 12-hour clock with an AM/PM marker. SimpleDateFormat uses the default
        // locale, so the marker text depends on the device language.
        String format = "yyyy.MM.dd a hh:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(timestamp);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Perform a calculation to calculate the size of media cached files.
     */
    private class CalculateSizeTask extends AsyncTask<String, Integer, Long> {

        /**
         * A plain file returns its own length, and a missing path returns 0. A directory is walked
         * breadth-first through a queue, adding the length of every entry, subdirectories
         * included. For example, a media folder holding files of 100 and 300 bytes gives 400.
         */
        private long getFolderSize(String folderName) {
            File folder = new File(folderName);
            if (folder.exists()) {
                if (folder.isDirectory() == false) {
                    return folder.length();
                } else {
                    long foldersize = 0;
                    LinkedList<File> filelist = new LinkedList<>();
                    filelist.add(folder);
                    File tmpf;
                    while (!filelist.isEmpty()) {
                        // Entries removed while the walk is running are skipped instead of failing
                        // the count.
                        if ((tmpf = filelist.remove(0)).exists() == false) continue;
                        File[] filelist2 = tmpf.listFiles();
                        if (filelist2 == null || filelist2.length == 0) continue;
                        for (File f : filelist2) {
                            foldersize += f.length();
                            if (f.isDirectory()) {
                                filelist.add(f);
                            }
                        }
                    }
                    return foldersize;
                }
            }
            return 0;
        }

        /**
         * Below 1024 the raw count is shown, for example "512 B". Otherwise e = floor(log base
         * 1024 of b) picks the unit. For example, 1536 gives e = 1 and 1536 / 1024 = 1.5, so "1.5
         * KB"; 5242880 gives e = 2 and "5.0 MB". The decimal separator follows the default locale.
         */
        String formatSize(Long b) {
            if (b < 1024) {
                return b + " B";
            }
            int e = (int) (Math.log(b) / Math.log(1024));
            String suffix = "KMGTPE";
            return String.format("%.1f %sB", b / Math.pow(1024, e), suffix.charAt(e - 1));
        }

        @Override
        protected void onPreExecute() {
            // Shows a placeholder with "..." until the scan finishes.
            deleteMediaPreference.u0(e0(R.string.media_file_cache_size) + "...");
        }

        @Override
        protected Long doInBackground(String... params) {
            // params[0] is the media folder path passed to execute in onCreatePreferences.
            return getFolderSize(params[0]);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Long size) {
            // The size is applied only when n0() is true.
            if (n0()) {
                deleteMediaPreference.u0(e0(R.string.media_file_cache_size) + formatSize(size));
            }
        }
    }

    /**
     * Deletes the cached media files.
     */
    private class DeleteMediaTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Deletes depth-first, children before their parent, because File.delete fails on a
         * directory that is not empty. Only the result of the top-level delete is returned, so a
         * child that could not be deleted shows up as a failure of its parent.
         */
        private boolean deleteRecursively(File folder) throws IOException {
            if (folder.isDirectory()) {
                File[] childFolders = folder.listFiles();
                for (File childFolder : childFolders)
                    deleteRecursively(childFolder);
            }
            return folder.delete();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Removes the whole media directory, not just its contents. If the directory does
                // not exist, delete returns false and the failure toast is shown.
                return deleteRecursively(new File(s().getExternalFilesDir(null), "media"));
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean b) {
            if (n0()) {
                if (b) {
                    // On success the size is not measured again; the text is set to "0 MB".
                    deleteMediaPreference.u0(s().getString(R.string.media_file_cache_size) + "0 MB");
                } else {
                    Toast.makeText(s(), s().getString(R.string.fail_file_deletion), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
