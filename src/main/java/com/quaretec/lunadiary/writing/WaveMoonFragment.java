/*
 * Shows the screen that follows saving a diary note: it counts notes in the local Realm database,
 * turns the counts into level labels and progress bars, loads two card images from Firebase
 * Storage and logs an analytics event sized by the note count. onCreate clears the draft
 * preferences and reads the note id and media flag from the arguments. onCreateView fills the
 * views through refreshContent; for a saved note it may start a Google Drive backup, updates
 * streak preferences, and either reveals the close title or asks the host for an ad. The close
 * title, back presses and detaching all end writing through the host's OnWaveMoonListener, and
 * listenerPending keeps finishWriting from running twice. The upload receiver is registered only
 * between onResume and onPause.
 */
package com.quaretec.lunadiary.writing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.challenge.MonthCard;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.settings.backup.AutoBackUpService;
import com.quaretec.lunadiary.settings.backup.GoogleDriveRestManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.ads.InterstitialAdManager;
import app.ui.binding.PulsatorBlurBinding;
import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import eightbitlab.com.blurview.RenderScriptBlur;
import app.emotion.ThemeConfig;
import nav.BackPressHandler;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class WaveMoonFragment extends Fragment implements BackPressHandler, InterstitialAdManager.InterstitialCallback {

    /**
     * Created in onCreateView and set to null in onDestroyView; refreshContent returns at once
     * while it is null.
     */
    private PulsatorBlurBinding binding;
    private FirebaseAnalytics analytics;
    /**
     * Read from the "id" argument; onCreateView skips backup, streak and ad steps only when it is
     * -1, and without arguments it stays 0, which still counts as a note.
     */
    private long noteId;
    private boolean hasMedia;
    private AlertDialog dialog;
    /**
     * Set in onAttach and cleared in onDetach; each call through it is guarded by a null check.
     */
    private OnWaveMoonListener listener;
    /**
     * finishWithListener sets this to false before calling finishWriting, so the detach that
     * follows the host's finish does not call finishWriting a second time.
     */
    private boolean listenerPending = true; // onDetach에서 finishWriting을 호출할지 여부

    public interface OnWaveMoonListener {
        void showAd();
        void finishWriting();
        void showFortuneTelling();
    }

    /**
     * Clears the draft keys in default shared preferences and restores moonphase to 4; commit
     * writes synchronously, so the cleared values are stored before onCreate goes on.
     */
    private void resetPreferences() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putBoolean("saved", false);
        editor.putBoolean("autosaved", false);
        editor.putInt("moonphase", 4);
        editor.putString("content", "");
        editor.putString("title", "");
        editor.putLong("note_id", -1);
        editor.commit();
    }

    /**
     * days counts every note, thirtyDaysDays counts notes whose day lies after a point 30 days
     * back, and monthDays counts distinct calendar dates with a note this month. Example: notes
     * this month on the 2nd, the 2nd again and the 5th give monthDays 2 but add 3 to days.
     */
    private void refreshContent() {
        if (binding == null) return;
        long days = 0;
        long thirtyDaysDays = 0;
        long monthDays = 0;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // The cutoff keeps the current time of day, so the window rolls by the hour rather than
        // starting at midnight; greaterThan leaves out a note exactly on the cutoff.
        calendar.add(Calendar.DATE, -30);
        Date thirtyDaysDate = calendar.getTime();

        // Midnight on day 1 of the current month is the inclusive lower bound; adding one month
        // gives the exclusive upper bound, and Calendar carries December into January of the next
        // year.
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(Calendar.DATE, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        Date monthStartDate = firstDay.getTime();

        firstDay.add(Calendar.MONTH, 1);
        Date nextMonthDate = firstDay.getTime();


        // A null realm leaves every count at 0; a RealmException is reported to Crashlytics and
        // counts read before it keep their values.
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            if (realm != null) {
                days = realm.where(Note.class).count();
                thirtyDaysDays = realm.where(Note.class).greaterThan("day", thirtyDaysDate).count();
                RealmResults<Note> realmResults = realm.where(Note.class)
                        .greaterThanOrEqualTo("day", monthStartDate)
                        .lessThan("day", nextMonthDate)
                        .findAll();
                // Formatting each date as yyyyMMdd folds several notes on one day into one set
                // entry, so the size counts writing days, not notes.
                Set<String> uniqueDays = new HashSet<>();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                for (Note note : realmResults) {
                    uniqueDays.add(sdf.format(note.getDate()));
                }
                monthDays = uniqueDays.size();
            }
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The first card's path is built from the 30-day count; the second image is decoded at a
        // tenth of its size, the first at full size.
        loadStorageImage(binding.secondImage, MonthCard.currentThumbPath(), 0.1f);
        loadStorageImage(binding.firstImage, MonthCard.buildCardPath(thirtyDaysDays), 1.0f);

        applyBlurBackground();

        // 14 sp applies when FontManager does not support the language, otherwise the saved size;
        // statText10 is always 6 sp larger, so a saved 16 gives 22.
        int fontSize = 14;
        if (FontManager.isSupportedLanguage()) {
            Typeface typeface = FontManager.loadSavedTypeface(getContext());
            binding.statText1.setTypeface(typeface);
            binding.statText10.setTypeface(typeface);
            binding.statText6.setTypeface(typeface);
            binding.statText12.setTypeface(typeface);
            binding.statText8.setTypeface(typeface);
            binding.statText14.setTypeface(typeface);
            binding.statText9.setTypeface(typeface);
            fontSize = FontManager.getCurrentFontSize(getContext());
        }

        binding.statText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.statText10.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 6);
        binding.statText6.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.statText12.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.statText8.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.statText14.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        binding.statText9.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        binding.statText2.setText(monthDays + "");
        int execCount = AppUtils.getExecCount(getContext());
        int currentMonthDays = ThemeConfig.daysToStage(days);
        int daysScrapbook = ThemeConfig.daysToIndex(thirtyDaysDays);
        int currentExecCount = ThemeConfig.daysToBadgeLevel(AppUtils.getExecCount(getContext()));

        // A level of 0 or less shows "MAX"; a positive level shows as "LV n", e.g. 3 gives "LV 3".
        binding.statText7.setText((currentExecCount > 0) ? "LV " + currentExecCount : "MAX");
        binding.statText11.setText((daysScrapbook > 0) ? "LV " + daysScrapbook : "MAX");
        binding.statText13.setText((currentMonthDays > 0) ? "LV " + currentMonthDays : "MAX");

        // The third and second bars use the total and 30-day note counts, the first uses the exec
        // count; ThemeConfig supplies each maximum and remaining amount.
        setProgressWithLabel(binding.thirdProgressBar,binding.statText5,
                ThemeConfig.daysToFinalStage(days),
                ThemeConfig.daysUntilNextBadge(days));

        setProgressWithLabel(binding.secondProgressBar, binding.statText4,
                ThemeConfig.daysToRemaining(thirtyDaysDays),
                ThemeConfig.daysUntilNext(thirtyDaysDays));

        setProgressWithLabel(binding.firstProgressBar, binding.statText3,
                ThemeConfig.levelToPoints(execCount),
                ThemeConfig.remainingToStart(execCount));

        // fourth_container 테마 배경 적용
        String theme = PrefHelper.getStringPref(getContext(), "theme", "default");
        // Only the flower and prince themes change the container background and title color; any
        // other theme keeps the layout's values.
        if ("flower".equals(theme)) {
            binding.fourthContainer.setBackgroundResource(2131231014);
            binding.titleText.setTextColor(ContextCompat.getColor(getContext(), 2131100517));
        } else if ("prince".equals(theme)) {
            binding.fourthContainer.setBackgroundResource(2131231024);
            binding.titleText.setTextColor(ContextCompat.getColor(getContext(), 2131100528));
        }

        logWritingEvent(days);
    }

    /**
     * bringToFront lifts the title and subtitle above overlapping siblings so they receive taps.
     * The fortune subtitle is shown only when FontManager.isKoreanOrJapanese() is true; otherwise
     * it is GONE and takes no space.
     */
    private void setupClickListeners() {
        binding.titleText.bringToFront();
        binding.titleText.setOnClickListener(this::onCloseClick);
        binding.waveView.setOnClickListener(this::onNoteClick);

        if (FontManager.isKoreanOrJapanese()) {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.bringToFront();
            binding.subtitleText.setOnClickListener(this::onFortuneClick);
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View v) {
        dismissWaveMoon();
    }

    private void onNoteClick(View v) {
        onSecondaryClick();
    }

    void onSecondaryClick() {
    }

    /**
     * In WritingActivity this adds FortuneTellingFragment to the back stack; the null check covers
     * calls after onDetach.
     */
    private void onFortuneClick(View v) {
        if (listener != null) {
            listener.showFortuneTelling();
        }
    }

    private void showInterstitialAd() {
        if (listener != null) {
            listener.showAd();
        }
    }

    /**
     * More than 29 notes gives writing_month, 7 to 29 writing_week, 4 to 6 writing_three_days, and
     * 3 or fewer writing_before_3days. Example: 10 notes logs writing_week with number_of_notes
     * "10". Both user properties are set before the event.
     */
    private void logWritingEvent(long days) {
        if (analytics == null) return;
        Bundle params = new Bundle();
        params.putString("number_of_notes", days + "");
        String screenName;
        if (days > 29) {
            screenName = "writing_month";
        } else if (days > 6) {
            screenName = "writing_week";
        } else if (days > 3) {
            screenName = "writing_three_days";
        } else {
            screenName = "writing_before_3days";
        }
        analytics.setUserProperty("Theme", PrefHelper.getStringPref(getContext(), "theme", "default"));
        analytics.setUserProperty("MoonTheme", PrefHelper.getStringPref(getContext(), "moon_theme", "default"));
        analytics.logEvent(screenName, params);
    }

    /**
     * Keeping the values in the arguments lets onCreate read them back, also after the system
     * recreates the fragment.
     */
    public static WaveMoonFragment newInstance(long id, boolean hasMedia) {
        WaveMoonFragment fragment = new WaveMoonFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putBoolean("has_media", hasMedia);
        fragment.setArguments(args);
        return fragment;
    }

    private void registerUploadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaretec.lunadiary.UPLOAD_COMPLETE");
        intentFilter.addAction("com.quaretec.lunadiary.UPLOAD_FAILED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(uploadReceiver, intentFilter);
    }

    /**
     * Writes the completion or failure string into statText1, which startAutoBackup makes visible.
     */
    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.quaretec.lunadiary.UPLOAD_COMPLETE":
                    binding.statText1.setText(2131952051);
                    break;
                case "com.quaretec.lunadiary.UPLOAD_FAILED":
                    binding.statText1.setText(2131952052);
                    break;
            }
        }
    };


    /**
     * Each ad outcome makes titleText visible, the tap target that closes this screen.
     */
    @Override
    public void onAdFailedToLoad2() {
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClosed() {
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWaveMoonListener) {
            listener = (OnWaveMoonListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnWaveMoonListener");
        }
        if (context instanceof WritingActivity) {
            ((WritingActivity) context).setBackPressHandler(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getContext());
        resetPreferences();
        Bundle bundle = getArguments();
        if (bundle != null) {
            noteId = bundle.getLong("id");
            hasMedia = bundle.getBoolean("has_media");
        }
        initPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PulsatorBlurBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.secondContainer);
        refreshContent();
        setupClickListeners();

        if (noteId != -1) {
            if (PrefHelper.getBooleanPref(getContext(), "auto_save", false)
                    && PrefHelper.hasLunaSubscription(getContext())) {
                startAutoBackup();
            }
            updateWritingStreak();
            if (PrefHelper.hasPremium(getContext())) {
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                showInterstitialAd();
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        // Finishes writing when the fragment detaches without finishWithListener having run; the
        // listener is then cleared so later guarded calls do nothing.
        super.onDetach();
        if (listener != null && listenerPending) {
            listener.finishWriting();
        }
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerUploadReceiver in onResume, so upload results arriving while paused
        // do not reach the views.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uploadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerUploadReceiver();
    }

    /**
     * Blurs what is drawn behind it inside fourthContainer at radius 25, clearing each frame with
     * the window's background drawable; it needs an attached activity.
     */
    private void applyBlurBackground() {
        Drawable windowBackground = getActivity().getWindow().getDecorView().getBackground();
        binding.blurView.setupWith(binding.fourthContainer, new RenderScriptBlur(getContext()))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(25f);
    }


    /**
     * The alpha argument feeds sizeMultiplier, which scales the loaded image's size, not its
     * transparency.
     */
    private void loadStorageImage(ImageView imageView, String path, float alpha) {
        StorageReference ref = FirebaseStorage.getInstance().getReference(path);
        Glide.with(getContext())
                .load(ref)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .sizeMultiplier(alpha)
                .into(imageView);
    }

    /**
     * Progress is max minus remaining, cut to whole numbers in the label: max 10 and remaining 3
     * give a bar at 7 and "7/10". A max of 0 or less fills the bar as 1 of 1 and clears the label.
     */
    private void setProgressWithLabel(RoundCornerProgressBar progressBar, TextView label, float max, float remaining) {
        if (max > 0) {
            float progress = max - remaining;
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            label.setText((int)progress + "/" + (int)max);
        } else {
            progressBar.setMax(1);
            progressBar.setProgress(1);
            label.setText("");
        }
    }

    private void initPreferences() {
        if (getContext() == null) return;
        AppUtils.updateAllWidgets(getContext());
    }

    /**
     * A flower_note flag sets night_whale first. The rest runs only when a last_writing_date is
     * stored: it saves today as yyyy-MM-dd, adds one to point_merged and appends "w" to
     * writing_day_count until it holds three. Example: "" becomes "w", then "ww", then "www",
     * which also sets night_whale and shows a toast unless night_whale was already set, including
     * by flower_note above.
     */
    private void updateWritingStreak() {
        if (PrefHelper.getBooleanPref(getContext(), "flower_note", false)) {
            PrefHelper.setBooleanPref(getContext(), "night_whale", true);
        }
        if (LunaDiary.hasStoredDate(getContext(), "last_writing_date")) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            PrefHelper.setStringPref(getContext(), "last_writing_date", sdf.format(calendar.getTime()));
            int merged = Integer.parseInt(PrefHelper.getStringPref(getContext(), "point_merged", "0"));
            merged++;
            PrefHelper.setStringPref(getContext(), "point_merged", merged + "");
            String dayCount = PrefHelper.getStringPref(getContext(), "writing_day_count", "");
            if (dayCount.length() < 2) {
                dayCount += "w";
                PrefHelper.setStringPref(getContext(), "writing_day_count", dayCount);
            } else if (dayCount.length() == 2) {
                dayCount += "w";
                PrefHelper.setStringPref(getContext(), "writing_day_count", dayCount);
                if (!PrefHelper.getBooleanPref(getContext(), "night_whale", false)) {
                    PrefHelper.setBooleanPref(getContext(), "night_whale", true);
                    Toast.makeText(getContext(), 2131951876, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Built once and reused; the positive button starts Google sign-in and the negative one only
     * closes it. It is shown only while the activity is not finishing, and a BadTokenException is
     * reported to Crashlytics.
     */
    private void showBackupDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(2131952092))
                    .setMessage(getString(2131951812))
                    .setPositiveButton(getString(2131952069), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startGoogleSignIn();
                        }
                    })
                    .setNegativeButton(getString(2131951685), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            dialog.getWindow().setBackgroundDrawableResource(2131230977);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (!getActivity().isFinishing()) {
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Without a signed-in or unexpired account, users who already allowed Drive access go straight
     * to sign-in and others see the dialog; a valid account starts AutoBackUpService. If
     * startService throws IllegalStateException, the same failure string the receiver uses is
     * toasted.
     */
    private void startAutoBackup() {
        binding.statText1.setVisibility(View.VISIBLE);
        GoogleSignInAccount gsa = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (gsa == null || gsa.isExpired()) {
            if (PrefHelper.getBooleanPref(getContext(), "accessible_to_google_drive", false)) {
                startGoogleSignIn();
            } else {
                showBackupDialog();
            }
        } else {
            try {
                Intent intent = new Intent(getActivity(), AutoBackUpService.class);
                intent.putExtra("id", noteId);
                intent.putExtra("has_media", hasMedia);
                getActivity().startService(intent);
            } catch (IllegalStateException e) {
                Toast.makeText(getContext(), 2131952052, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startGoogleSignIn() {
        // Request code 9625 is matched in onActivityResult; overridePendingTransition(0, 0) turns
        // off the transition animation.
        startActivityForResult(GoogleDriveRestManager.buildSignInClient(getActivity()).getSignInIntent(), 9625);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Does nothing once the listener is cleared; listenerPending is cleared before the call so
     * onDetach does not repeat it.
     */
    public void finishWithListener() {
        if (listener != null) {
            listenerPending = false;
            listener.finishWriting();
        }
    }

    void dismissWaveMoon() {
        finishWithListener();
    }

    @Override
    public void handleBackPress() {
        dismissWaveMoon();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for the sign-in request code, result code -1 (Activity.RESULT_OK) and non-null
        // data, then starts the same backup service as startAutoBackup; a failed start is reported
        // instead of toasted.
        if (requestCode == 9625 && resultCode == -1 && data != null) {
            Intent intent = new Intent(getActivity(), AutoBackUpService.class);
            intent.putExtra("id", noteId);
            intent.putExtra("has_media", hasMedia);
            try {
                getActivity().startService(intent);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
