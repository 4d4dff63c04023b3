/*
 * Builds the main settings screen from a preference resource and routes each preference click by
 * its key. Some keys open in-app screens through the attached IntentHandler, some start external
 * view, mail or market intents, and one shows the consent form. Two kinds of background work run
 * on the io scheduler and report back on the main thread, disposed with the lifecycle through
 * AutoDispose. One totals or deletes the external "media" folder and shows the outcome in the
 * delete-media summary. The other writes all notes to a text document the user picks in the system
 * create-document screen. The backup summary follows the "last_update" shared preference through a
 * listener that is registered in onCreatePreferences and removed in onDestroy.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.ads.ConsentManager;
import app.diary.DatabaseHelper;
import app.prefs.FontManager;
import app.prefs.IntentHandler;
import app.prefs.PrefHelper;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.settings.activity.OnboardingActivity;
import com.quaretec.lunadiary.settings.activity.SpecialThanksActivity;
import com.quaretec.lunadiary.settings.activity.SplashSettingActivity;
import com.quaretec.lunadiary.settings.backup.GoogleBackUpRestActivity;
import com.quaretec.lunadiary.settings.inapp.PremiumShopActivity;
import com.quaretec.lunadiary.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Host activity, set in onAttach and cleared in onDetach; clicks that open in-app screens do
     * nothing while it is null.
     */
    private IntentHandler listener;
    /**
     * Assigned in onCreatePreferences; its summary shows the media folder size, or the label plus
     * "..." while a size or delete job runs.
     */
    private Preference deleteMediaPreference = null;

    /**
     * Summary shows the last upload time; it is rewritten here and in onSharedPreferenceChanged.
     */
    private Preference backupPreference = null;

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires; a cancelled picker, missing data or null URI simply does
     * nothing.
     */
    final ActivityResultLauncher<Intent> exportLauncher =  registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        final Intent resultData = result.getData();
                        if (resultData != null) {
                            final Uri uri = resultData.getData();
                            if (uri != null) {
                                // Turning a false result into an IOException sends every failure
                                // to the observer's onError. The scope is the view lifecycle, so
                                // the job is disposed when the view is destroyed.
                                Completable.fromCallable(() -> {
                                            if (!export(uri)) throw new IOException("export failed");
                                            return true;
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SettingsFragment.this.getViewLifecycleOwner())))
                                        .subscribe(createExportObserver());
                            }
                        }

                    }
                }
            });

    // Writes every note to the chosen document as plain text; on an I/O failure the document is removed.
    private boolean export(final Uri uri) {
        final Context context = getContext();

        if (context != null && uri != null) {
            final ContentResolver contentResolver = context.getContentResolver();

            try (final OutputStream stream = contentResolver.openOutputStream(uri);
                final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
                final BufferedWriter writer = new BufferedWriter(outputStreamWriter)) {

                // A null list returns false; only an IOException reaches the delete in the catch
                // below.
                final List<Note> list = loadNotes();

                if (list == null) {
                    return false;
                }

                for (Note note: list) {
                    // Each note becomes the formatted date, the title, a " - " line, the content
                    // and one blank line, so consecutive records are separated by an empty line.
                    writer.write(formatDate(note.getDate().getTime())
                            + "\n" + note.getTitle()
                            + "\n - \n" + note.getContent()
                            + "\n\n");
                }

                return true;

            } catch (final IOException e) {
                contentResolver.delete(uri, null, null);
            }
        }

        return false;
    }

    /**
     * Copies the notes sorted by "day" out of Realm so they stay readable after try-with-resources
     * closes the realm. A null or closed realm, or any exception (also recorded to the crash
     * reporter), yields null.
     */
    private List loadNotes() {
        try (final Realm realm = DatabaseHelper.getRealm(getContext())) {
            if (realm != null && !realm.isClosed()) {
                return realm.copyFromRealm(realm.where(Note.class).sort("day").findAll());
            }
        } catch (final Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    /**
     * onSubscribe is left empty because AutoDispose handles disposal. Failure shows a short error
     * toast and success shows a toast built from two strings.
     */
    private CompletableObserver createExportObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), 2131951807, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Toast.makeText(getActivity(), getString(2131951831) + " : " + getString(2131952182) , Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

        // Every findPreference below uses its result without a null check, so each of these keys
        // has to exist in this resource.
        addPreferencesFromResource(2132148231);

        findPreference("instagram")
                .setOnPreferenceClickListener(this);
        findPreference("twitter")
                .setOnPreferenceClickListener(this);
        findPreference("send_email")
                .setOnPreferenceClickListener(this);
        findPreference("review")
                .setOnPreferenceClickListener(this);
        findPreference("faq")
                .setOnPreferenceClickListener(this);
        findPreference("save_txt_file")
                .setOnPreferenceClickListener(this);
        findPreference("special_thanks")
                .setOnPreferenceClickListener(this);
        findPreference("introduction")
                .setOnPreferenceClickListener(this);
        findPreference("intro_screen")
                .setOnPreferenceClickListener(this);
        // The theme entry takes a change listener instead of a click listener, so
        // onPreferenceChange can apply the theme before the value is stored.
        findPreference("ui_theme")
                .setOnPreferenceChangeListener(this);
        findPreference("premium")
                .setOnPreferenceClickListener(this);


        final ConsentManager consentManager = ConsentManager.getInstance(getContext().getApplicationContext());
        final Preference privacyPreference = findPreference("privacy_option_form");

        // The privacy entry stays only when the consent manager reports it is required; otherwise
        // it is removed from the "etc" category and can never be clicked.
        if (consentManager.isPrivacyOptionsRequired()) {
            privacyPreference.setOnPreferenceClickListener(this);
        } else {
            final PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("etc");
            preferenceCategory.removePreference(privacyPreference);
        }




        deleteMediaPreference = findPreference("delete_media_file");

        deleteMediaPreference.setOnPreferenceClickListener(this);

        backupPreference = findPreference("backup");
        backupPreference.setOnPreferenceClickListener(this);
        // The empty default makes the summary show "-" until a backup time has been stored.
        final String lastUpdate = PrefHelper.getStringPref(getActivity(),"last_update","");

        backupPreference.setSummary("Last upload:" + (lastUpdate.isEmpty() ? "-": lastUpdate));
        // Later writes to "last_update" then reach onSharedPreferenceChanged while this fragment
        // exists.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

    }

    /**
     * Shows the label with "..." and then measures the folder on the io scheduler. The result
     * replaces the summary on the main thread, and errors are only recorded. The subscription is
     * scoped to the fragment's own lifecycle.
     */
    private void calculateMediaSize(String mediaPath) {
        deleteMediaPreference.setSummary(getString(2131952101) + "...");
        Single.fromCallable(() -> loadDirectorySize(mediaPath)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(size -> showMediaSize(size), error -> logSizeError(error));
    }

    /**
     * Picks the largest 1024-based unit that fits. For example, 5,000,000 bytes gives log ratio
     * about 2.22, so the exponent is 2, the unit is "M", and 5,000,000 / 1024² ≈ 4.77 shows as
     * "4.8 MB". Values under 1024 stay in plain bytes, and the decimal separator follows the
     * default locale.
     */
    String formatSize(long size) {
        if (size < 1024L) {
            return size + " B";
        }
        final double dSize = size;

        final int exponent = (int) (Math.log(dSize) / Math.log(1024.0));
        // The exponent is one-based here: exponent 1 selects "K" at index 0.
        final String unit = "KMGTPE".substring(exponent - 1, exponent);

        return String.format(Locale.getDefault(), "%.1f %sB", dSize / Math.pow(1024.0, exponent), unit);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(2131099803));
        // Runs on every view creation, using the same external "media" folder that
        // deleteMediaFiles removes.
        calculateMediaSize(getActivity().getExternalFilesDir(null) + "/media");
        return view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String stringValue = newValue.toString();

        // The theme is applied app-wide at once. For the day theme the status bar switches to
        // light icons, and a stored moon theme of one of four listed values is replaced with
        // "window". Returning false when there is no activity keeps the new value from being
        // saved.
        if ("ui_theme".equals(preference.getKey())) {
            LunaDiary.applyTheme(stringValue);

            if ("ui_theme_day".equals(stringValue)) {


                if (getActivity() == null) {
                    return false;
                }

                // setSystemUiVisibility replaces all visibility flags, so this leaves only the
                // light status bar flag set.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                final String newMoonTheme = PrefHelper.getStringPref(getContext(), "moon_theme", "emotion_moon");

                if ("default".equals(newMoonTheme)
                        || "delux_blue".equals(newMoonTheme)
                        || "delux_red".equals(newMoonTheme)
                        || "classic_white".equals(newMoonTheme)) {
                    PrefHelper.setStringPref(getContext(), "moon_theme", "window");
                }
            }

            return true;
        }

        // In the shown code only "ui_theme" registers this listener, and it returns above. For a
        // list preference the summary shows the entry label for the value, and a value not in the
        // list (index -1) clears the summary.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            preference.setSummary(stringValue);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatches on the key string, and every branch falls through to return false.
        String key = preference.getKey();

        if ("premium".equals(key)) {
            // In-app screens are handed to the host through the listener rather than started here;
            // they are skipped when no host is attached.
            Intent intent = new Intent(getActivity(), PremiumShopActivity.class);
            if (listener != null) {
                listener.handleIntent(intent);
            }
        } else if ("send_email".equals(key)) {
            sendEmail();
        } else if ("review".equals(key)) {
            openMarket(getActivity().getPackageName());
        } else if ("special_thanks".equals(key)) {
            Intent intent = new Intent(getActivity(), SpecialThanksActivity.class);

            if (listener != null) {
                listener.handleIntent(intent);
            }
        } else if ("backup".equals(key)) {
            Intent intent = new Intent(getActivity(), GoogleBackUpRestActivity.class);
            if (listener != null) {
                listener.handleIntent(intent);
            }
        } else if ("faq".equals(key)) {
            // The FAQ page is chosen by the language checks in FontManager: Korean first, then
            // Japanese, with a fallback page for all others.
            if (FontManager.isKorean()) {
                openUrl("https://www.diaryapp.example/faq");
            } else if (FontManager.isJapanese()){
                openUrl("https://www.diaryapp.example/faq-jp");
            } else {
                openUrl("https://www.diaryapp.example/faq-en");
            }
        } else if ("save_txt_file".equals(key)) {
            requestTextExport();
        } else if ("delete_media_file".equals(key)) {
            SettingsFragment fragment = this;
            // Deletion happens only after the OK button; cancel calls an empty handler, so the
            // media folder is left untouched.
            Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setTitle(getString(2131952102)).setMessage(getString(2131951741)).setPositiveButton(android.R.string.ok, (dialogInterface, which) -> fragment.onDeleteConfirmed(dialogInterface, which)).setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> onDeleteCanceled(dialogInterface, which)).create();
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(2131230977);
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
            dialog.show();

        } else if ("instagram".equals(key)) {
            openUrl("https://instagram.com/example_diary");
        } else if ("twitter".equals(key)) {
            openUrl("https://twitter.com/example_diary");
        } else if ("privacy_option_form".equals(key)) {
            // Shows the consent manager's privacy options form over the current activity.
            final ConsentManager consentManager = ConsentManager.getInstance(getContext().getApplicationContext());
            consentManager.showPrivacyOptionsForm(getActivity());
        } else if ("introduction".equals(key)) {
            if (listener != null) {
                Intent intent = new Intent(getActivity(), OnboardingActivity.class);
                listener.handleIntent(intent);
            }
        } else if ("intro_screen".equals(key)) {
            if (listener != null) {
                Intent intent = new Intent(getActivity(), SplashSettingActivity.class);
                listener.handleIntent(intent);
            }
        }
        return false;
    }

    private Long loadDirectorySize(String mediaPath) {
        return getDirectorySize(mediaPath);
    }

    /**
     * Walks the tree breadth-first with a work queue instead of recursion. The size of every
     * entry, directories included, is added. A missing path gives 0 and a plain file gives its own
     * length. A directory whose listing is null is skipped.
     */
    private long getDirectorySize(String path) {
        final File file = new File(path);

        if(!file.exists())
            return 0L;
        if(!file.isDirectory())
            return file.length();

        final List<File> dirs = new LinkedList<>();
        dirs.add(file);

        long result = 0L;
        while(!dirs.isEmpty()){
            final File dir = dirs.remove(0);

            if(!dir.exists()){
                continue;
            }

            final File[] listFiles = dir.listFiles();
            if(listFiles == null) {
                continue;
            }

            for(File child : listFiles){
                result += child.length();
                if(child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }
        return result;
    }

    private void showMediaSize(Long size) {
        // The size can arrive when the fragment is no longer attached; the isAdded check keeps
        // getString from running then.
        if (isAdded()) {
            deleteMediaPreference.setSummary(getString(2131952101) + formatSize(size));
        }
    }

    private static void logSizeError(Throwable err) {
        FirebaseCrashlytics.getInstance().recordException(err);
    }

    /**
     * Boxes the boolean result so it can be the value of the Single in deleteMediaFiles.
     */
    private Boolean deleteFolder(File folder) {
        return deleteRecursively(folder);
    }

    private void showDeleteResult(Boolean result) {
        if (isAdded()) {
            // On success the summary is set directly to "0 MB" without measuring again; on failure
            // a long toast is shown.
            if (result) {
                deleteMediaPreference.setSummary(getString(2131952101) + "0 MB");
            } else {
                Toast.makeText(getActivity(), 2131951821, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static void logDeleteError(Throwable err) {
        FirebaseCrashlytics.getInstance().recordException(err);
    }

    private void onDeleteConfirmed(final DialogInterface dialog, final int which) {
        deleteMediaFiles();
    }

    private static void onDeleteCanceled(final DialogInterface dialog, final int which) {

    }

    /**
     * Shows the progress summary and then deletes the external "media" folder on the io scheduler.
     * The result is shown on the main thread while the fragment's lifecycle lasts.
     */
    private void deleteMediaFiles() {
        deleteMediaPreference.setSummary(getString(2131952101) + "...");

        final File folder = new File(getContext().getExternalFilesDir(null), "media");
        Single.fromCallable(() -> deleteFolder(folder)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> showDeleteResult(result), error -> logDeleteError(error));

    }

    /**
     * Children are deleted first because File.delete removes only empty directories. The
     * children's results are ignored, so the return value is that of the final delete of this
     * folder, which fails if anything inside remained.
     */
    private boolean deleteRecursively(File folder) {
        if (folder.isDirectory())
        {
            for (File child : folder.listFiles())
                deleteRecursively(child);
        }

        return folder.delete();
    }

    /**
     * Opens the store listing through the market URI scheme; when no app can handle it, the
     * exception is only printed.
     */
    private void openMarket(String packageName) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        final String marketUri = "market://details?id="+packageName;
        marketIntent.setData(Uri.parse(marketUri));

        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system for a new plain-text document named from the app name and the current
     * formatted time. The chosen URI comes back through exportLauncher, which starts the export.
     */
    private void requestTextExport() {
        final String date =  formatDate(System.currentTimeMillis());
        final String fileName =  getResources().getString(R.string.app_name) + "-" + date + ".txt";

        final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        try {
            exportLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), 2131951807, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe and export
     * calls this on an io thread. The pattern gives year.month.day, an AM/PM marker and 12-hour
     * time, in the default time zone.
     */
    private String formatDate(long time) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
        final Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(time);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * A URL with no app to open it is recorded to the crash reporter instead of crashing.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (final ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Uses a mailto ACTION_SENDTO intent so only mail apps respond, with the app name as the
     * subject.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@diaryapp.example"));

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host has to implement IntentHandler; any other context stops attachment with a
        // RuntimeException.
        if (context instanceof IntentHandler) {
            listener = (IntentHandler) context;
        } else {
            throw new RuntimeException(context + " must implement OnSettingsEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreatePreferences so the shared preferences stop calling
        // this fragment after it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only "last_update" is handled, and the null check covers a change that arrives before
        // onCreatePreferences has run.
        if ("last_update".equals(key) && backupPreference != null) {
            final String backupDate = prefs.getString(key, "");
            backupPreference.setSummary( "Last upload:" + (backupDate.isEmpty() ? "-": backupDate));
        }
    }
}
