/*
 * Runs the diary-writing screen: it loads an existing note from Realm by id, or prepares a new one
 * for a given day, and lets the user edit text, pick a moon phase, ornaments and a date, and
 * attach images, videos and one audio clip. Attached media are tracked twice: as "//%//"-separated
 * path strings (imagePaths, videoPaths, audioPath) and, for media added in this session, as lists
 * (imageUris, videoUris) that MediaAdapter displays alongside. Saving runs trySaveNote,
 * saveNoteAsync, collectMediaPaths on an IO thread, finishSave, then deleteInBackground when
 * needed, and finally saveNote in an async Realm transaction, which reports through
 * WritingDiaryListener. Drafts go to default SharedPreferences on pause and after a one-shot
 * timer, and restoreDraftIfNeeded offers them back on resume. The hosting activity must implement
 * WritingDiaryListener.
 */
package com.quaretec.lunadiary.writing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.ornament.fragment.OrnamentCreationFragment;
import com.quaretec.lunadiary.theme.fragment.ThemeHomeFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui.binding.ImagePairBinding2;
import app.ui.binding.MainScreenBinding;
import app.ui.binding.RelativeItemBinding;
import app.ui.binding.SingleImageBinding2;

import app.diary.AppUtils;
import app.diary.AudioPlayer;
import app.diary.DatabaseHelper;

import emojipicker.EmojiPickerAdapter;
import emojipicker.ItemEntryAnimator;

import app.emotion.EmotionAssets;

import app.diary.ImageLoader;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.ContainerLauncher;

import app.emoji.Ornament;

import app.prefs.FontManager;
import app.prefs.PrefHelper;

/**
 * Built through newInstance so the note id and date arrive as arguments; binding is non-null only
 * between onCreateView and onDestroyView, and most helpers below use it without a null check.
 */
public class WritingDiaryFragment extends Fragment {

    /**
     * Callbacks to the hosting activity; onAttach throws if the activity does not implement them,
     * and onDetach clears the reference.
     */
    public interface WritingDiaryListener {
        /**
         * Called after a successful transaction with the saved note's id and whether any image,
         * video or audio path remains.
         */
        void onNoteSaved(long noteId, boolean hasMedia);

        void showAd();

        void onNewMoonThemeConfirmed();

        /**
         * Receives true just before a picker is launched and false when its result returns.
         */
        void setExternalActivityOpen(boolean isOpen);
    }

    /**
     * Used once by scheduleAutoSave as the delay of its single timer.
     */
    private static final long SCHEDULE_DELAY = 3; // in minutes
    /**
     * These codes are stored in pendingMediaType while a picker is open;
     * MediaAdapter.getItemViewType also returns the image and video codes to tell grid items
     * apart.
     */
    private static final int MEDIA_TYPE_IMAGE = 111;
    private static final int MEDIA_TYPE_AUDIO = 222;
    private static final int MEDIA_TYPE_VIDEO = 333;

    /**
     * Created in onCreateView, added to the dispatcher in onResume and removed again in onStop.
     */
    private OnBackPressedCallback backCallback;
    private AlertDialog restoreDialog;
    private MaterialDatePicker<Long> datePicker;
    /**
     * A value of -1 marks a note that does not exist yet; buildNote then assigns the next free id,
     * and saveNote's onSuccess writes the saved id back here.
     */
    private long noteId;
    private MediaAdapter mediaAdapter;
    private AudioPlayer audioPlayer;
    private Date diaryDate;
    private FirebaseAnalytics analytics;
    private MainScreenBinding binding;
    private WritingDiaryListener listener;
    /**
     * Set when a picker result comes back, so the onResume that follows the picker does not offer
     * the stored draft; restoreDraftIfNeeded clears it after skipping once.
     */
    private boolean skipNextRestore = false;
    private boolean layoutListenerAdded = false;
    /**
     * Records whether toggleTagsSheet last showed container3, so onLayoutChanged can put that
     * panel back after the keyboard closes.
     */
    private boolean ornamentSheetShown = true;
    /**
     * Last keyboard state seen by onLayoutChanged; only a change of state triggers its layout
     * swap.
     */
    private boolean keyboardVisible = false;
    /**
     * Date argument from newInstance; -1 means none was given and today is used.
     */
    private long initialDate = -1L;
    /**
     * Separator-joined paths of every image on the note, both loaded ones and those added in this
     * session.
     */
    private String imagePaths = null;
    private String audioPath = null;
    private String videoPaths = null;
    /**
     * Copied file paths produced by collectMediaPaths and set by setCopiedPaths; saveNote appends
     * them to the paths already stored on the note.
     */
    private String pendingImagePaths = "";
    private String pendingVideoPaths = "";
    /**
     * Only images added in this session; collectMediaPaths copies exactly these into the media
     * folder on save.
     */
    private final ArrayList imageUris = new ArrayList();
    private final ArrayList videoUris = new ArrayList();
    /**
     * Paths of app-owned files the user removed; finishSave deletes them before saveNote writes
     * the note.
     */
    private final ArrayList deletedPaths = new ArrayList();
    /**
     * Counts characters of the body; setupEditor attaches it only when the "char_counting"
     * preference is true.
     */
    private final TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length becomes the counter text, e.g. 120 characters show as "120", with a
            // suffix added when FontManager.isKorean() is true.
            binding.text1.setText(s.length() + (FontManager.isKorean() ? "자" : ""));
        }
    };
    /**
     * Fires on every global layout of the coordinator; the isAdded check stops layout passes that
     * run while the fragment is detached from reaching onLayoutChanged.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (isAdded()) {
            onLayoutChanged();
        }
    };
    /**
     * Shared with OrnamentCreationFragment and written to the note by buildNote; null after the
     * user clears all ornaments.
     */
    private List ornaments = new ArrayList<>();
    /**
     * When false, setupOrnamentBar shrinks the ornament header image to 24dp.
     */
    private boolean ornamentLarge = true;
    private int pendingMediaType = 0; // holds MEDIA_TYPE_* while picker is open

    /**
     * Photo picker for images or videos, limited to 10 items; a cancelled pick returns an empty
     * list, which is ignored.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(
            new ActivityResultContracts.PickMultipleVisualMedia(10), uris -> {
                if (!uris.isEmpty()) onMediaSelected(uris);
            });

    /**
     * Document picker used for audio and as the fallback in launchFilePicker; it returns either
     * one URI or a ClipData with several.
     */
    final ActivityResultLauncher<Intent> openDocumentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (listener != null) listener.setExternalActivityOpen(false);
                // Set before the result code is checked, so even a cancelled pick stops the next
                // onResume from offering the draft.
                skipNextRestore = true;
                if (result.getResultCode() != Activity.RESULT_OK) return;
                Intent data = result.getData();
                if (data == null) return;
                // A new note has no MediaAdapter until media is added, and appendMedia and
                // addMediaItem dereference it, so an empty one is created first.
                if (mediaAdapter == null) {
                    recreateTagList(new ArrayList(), 0);
                }
                Uri uri = data.getData();
                if (uri != null) {
                    // A single URI goes straight to addMediaItem, which is also the only path that
                    // attaches audio.
                    addMediaItem(pendingMediaType, uri.toString());
                } else if (data.getClipData() != null) {
                    // Several URIs are joined with a trailing separator, e.g. a and b become
                    // "a//%//b//%//"; appendMedia splits them apart again.
                    StringBuilder sb = new StringBuilder();
                    ClipData clipData = data.getClipData();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        String item = clipData.getItemAt(i).getUri().toString();
                        if (item != null && !item.isEmpty()) {
                            sb.append(item).append("//%//");
                        }
                    }
                    appendMedia(pendingMediaType, sb.toString());
                }
            });

    /**
     * Pass -1 as noteId for a new note and -1 as diaryDate to start on today.
     */
    public static WritingDiaryFragment newInstance(final long noteId, final long diaryDate) {
        WritingDiaryFragment writingDiaryFragment = new WritingDiaryFragment();
        Bundle args = new Bundle();
        args.putLong("id", noteId);
        args.putLong("date", diaryDate);
        writingDiaryFragment.setArguments(args);
        return writingDiaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the "saved" flag again on every creation; resetDraftPrefs clears a flag of that
        // name after a successful save, and saveDraft writes drafts only while it is true.
        PrefHelper.setBooleanPref(getContext(), "saved", true);

        // Without arguments the method returns before the analytics instance is obtained, and
        // noteId keeps its default of 0.
        Bundle args = getArguments();
        if(args == null)
            return;

        if(args.containsKey("id")) {
            noteId = args.getLong("id");
        }
        if(args.containsKey("date")) {
            initialDate = args.getLong("date");
        }

        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setupEditor installs the adapters and loads the note, and only then
        // are click listeners, the keyboard listener and the auto-save timer attached to the new
        // views.
        binding = MainScreenBinding.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.getRoot());

        setupEditor();
        bindClickListeners();
        registerLayoutListener();
        scheduleAutoSave();

        // When the flag is unset and the usage count is 2, which is also the default for a missing
        // count, the flag is set so the coping card is treated as already shown.
        if (!PrefHelper.getBooleanPref(getContext(), "is_coping_card_first", false)
                && PrefHelper.getIntPref(getContext(), "count_coping_card_usage", 2) == 2) {
            PrefHelper.setBooleanPref(getContext(), "is_coping_card_first", true);
        }

        // Back closes the open bottom sheets first, then leaves the screen.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // container4 is closed before container1; each back press closes one open sheet,
                // and only when both are hidden does it leave the screen.
                if (BottomSheetBehavior.from(binding.container4).getState() != BottomSheetBehavior.STATE_HIDDEN)
                    BottomSheetBehavior.from(binding.container4).setState(BottomSheetBehavior.STATE_HIDDEN);
                else if (BottomSheetBehavior.from(binding.container1).getState() != BottomSheetBehavior.STATE_HIDDEN)
                    BottomSheetBehavior.from(binding.container1).setState(BottomSheetBehavior.STATE_HIDDEN);
                else {
                    // Disabled before delegating, otherwise the dispatcher would hand the same
                    // press straight back to this callback.
                    setEnabled(false);

                    requireActivity().onBackPressed();
                }
            }
        };

        // listener is set in onAttach, which runs before onCreateView, so the ad request depends
        // only on the premium check.
        if (listener != null
                && !PrefHelper.hasPremium(getContext())) {
            listener.showAd();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The observer belongs to the destroyed view; clearing the flag lets the next onCreateView
        // register the listener again.
        if (layoutListenerAdded) {
            binding.coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListenerAdded = false;
        }

        binding = null;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fails fast, so every later use of listener can assume the host implements
        // WritingDiaryListener.
        if (!(activity instanceof WritingDiaryListener))
            throw new RuntimeException(activity + " must implement OnFragmentSelectListener");
        listener = (WritingDiaryListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause, including when a picker covers the screen, so the draft is stored
        // before the user leaves.
        BottomSheetBehavior.from(binding.container1).setState(BottomSheetBehavior.STATE_HIDDEN);

        saveDraft();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered with the fragment as lifecycle owner on each resume and removed in onStop, so
        // it never stays in the dispatcher while the fragment is stopped.
        if (backCallback != null) {
             requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        }

        // Announce the new moon theme once; afterwards offer to restore a draft.
        final String isNewMoonTheme = PrefHelper.getStringPref(getContext(), "is_new_moon_theme", "emotion_moon");
        // The first resume that finds another value switches the preference and shows the
        // new-theme dialog instead of the draft prompt; later resumes go straight to the draft
        // check.
        if ("emotion_anifat".equals(isNewMoonTheme)) {
            restoreDraftIfNeeded();
        } else {

            PrefHelper.setStringPref(getContext(), "is_new_moon_theme", "emotion_anifat");
            final AlertDialog dialog = createNewThemeDialog();
            dialog.show();
        }
    }

    /**
     * valueText confirms the theme through the listener, while arrowImage only dismisses; both
     * close the dialog first.
     */
    private AlertDialog createNewThemeDialog() {
        RelativeItemBinding relativeItemBinding = RelativeItemBinding.inflate(getLayoutInflater());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(relativeItemBinding.getRoot())
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_curve_corner);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        relativeItemBinding.valueText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null
                        && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onNewMoonThemeConfirmed();
                }
            }
        });
        relativeItemBinding.arrowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null
                        && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resumes loaded audio, updating the play icon in image5; onStop stops it again.
        if (audioPlayer != null && !audioPlayer.isNotLoaded()) {
            audioPlayer.playWithIcon(binding.image5);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (audioPlayer != null && !audioPlayer.isNotLoaded()) {
            audioPlayer.stopWithIcon(binding.image5);
        }

        if (backCallback != null) backCallback.remove();
    }

    /**
     * Hides container4, tells the host an external picker is opening, maps the tapped view to a
     * media type and launches the matching picker.
     */
    private void onMediaButtonClicked(View view) {
        hideOrnamentSheet();
        if (listener != null) listener.setExternalActivityOpen(true);
        pendingMediaType = mediaTypeForViewId(view.getId());
        onMediaTypeChosen(pendingMediaType);
    }

    /**
     * audio_button maps to audio and video_button to video; any other id, including the remaining
     * media buttons, falls back to image.
     */
    private int mediaTypeForViewId(int id) {
        if (id == R.id.audio_button) return MEDIA_TYPE_AUDIO;
        if (id == R.id.video_button) return MEDIA_TYPE_VIDEO;
        return MEDIA_TYPE_IMAGE;
    }

    /**
     * Returns when the fragment is detached, because the launcher needs a host; the result arrives
     * in openDocumentLauncher's callback.
     */
    void launchFilePicker(int mediaType) {
        if (!isAdded()) return;
        String mimeType;
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                mimeType = "image/*";
                break;
            case MEDIA_TYPE_AUDIO:
                mimeType = "audio/*";
                break;
            case MEDIA_TYPE_VIDEO:
                mimeType = "video/*";
                break;
            default:
                // An unknown type leaves the MIME type null.
                mimeType = null;
                break;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Allow multi-select for images and videos; audio remains single-select.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mediaType != MEDIA_TYPE_AUDIO);
        intent.setType(mimeType);
        try {
            // On success the picked item is handled in openDocumentLauncher's callback using
            // pendingMediaType.
            openDocumentLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to ACTION_PICK when nothing handles ACTION_OPEN_DOCUMENT.
            intent.setAction(Intent.ACTION_PICK);
            try {
                openDocumentLauncher.launch(intent);
            } catch (ActivityNotFoundException notFound) {
                // Reached only when neither ACTION_OPEN_DOCUMENT nor ACTION_PICK has a handler.
                Toast.makeText(getContext(),
                        R.string.writing_diary_memo_feature_message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * With the keyboard up, the form and date text are hidden and the character counter is shown
     * above the other views; with it down, the reverse happens and container3 follows
     * ornamentSheetShown. The ornament list is then redrawn for the new layout.
     */
    private void onLayoutChanged() {
        final boolean isKeyboardMode = isKeyboardVisible();
        if (isKeyboardMode == keyboardVisible) {
            return;
        }
        keyboardVisible = isKeyboardMode;
        if (isKeyboardMode) {
            binding.formLayout.setVisibility(View.GONE);
            binding.text2.setVisibility(View.GONE);
            binding.text1.setVisibility(View.VISIBLE);
            binding.text1.bringToFront();
            if (ornamentSheetShown) {
                binding.container3.setVisibility(View.GONE);
            }
        } else {
            binding.formLayout.setVisibility(View.VISIBLE);
            binding.text1.setVisibility(View.GONE);
            binding.text2.setVisibility(View.VISIBLE);
            if (ornamentSheetShown) {
                binding.container3.setVisibility(View.VISIBLE);
            } else {
                binding.container3.setVisibility(View.GONE);
            }
        }

        refreshOrnaments();
    }

    /**
     * Photo picker result; pendingMediaType, set when the button was tapped, decides whether the
     * joined URIs go in as images or videos.
     */
    private void onMediaSelected(List uris) {
        if (listener != null) listener.setExternalActivityOpen(false);
        // Keeps the resume that follows the picker from showing the draft dialog.
        skipNextRestore = true;
        if (mediaAdapter == null) {
            recreateTagList(new ArrayList<>(), 0);
        }
        StringBuilder sb = new StringBuilder();
        for (Object uriObj : uris) {
            sb.append(uriObj).append("//%//");
        }
        appendMedia(pendingMediaType, sb.toString());
    }

    /**
     * The flag stops a second registration of the same listener on one view.
     */
    private void registerLayoutListener() {
        if (layoutListenerAdded) {
            return;
        }

        final ViewTreeObserver observer = binding.coordinatorLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);

        layoutListenerAdded = true;
    }

    /**
     * The single emission arrives on the main thread and goes to onAutoSaveTick and then
     * autoSaveDraft, which reads binding; disposal with the view lifecycle keeps it from running
     * after onDestroyView.
     */
    private void scheduleAutoSave() {
        // auto save the diary entry after 3 minutes.
        final long delayInMinutes = SCHEDULE_DELAY;
        // This runs once after SCHEDULE_DELAY minutes. AutoDispose ends it with the fragment's
        // view, so the tick does not reach a destroyed view; a new view schedules it again.
        Observable.timer(delayInMinutes, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(aLong -> onAutoSaveTick((Long) aLong));
    }

    /**
     * Images and videos open the system photo picker, whose result goes to onMediaSelected; audio
     * opens the document picker. Any other value does nothing.
     */
    void onMediaTypeChosen(final int actionId) {
        switch (actionId) {
            case MEDIA_TYPE_IMAGE:
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
                break;
            case MEDIA_TYPE_AUDIO:
                // Audio: single-select via OPEN_DOCUMENT.
                pendingMediaType = MEDIA_TYPE_AUDIO;
                launchFilePicker(MEDIA_TYPE_AUDIO);
                break;
            case MEDIA_TYPE_VIDEO:
                pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                        .build());
                break;
        }
    }

    /**
     * Images are appended at the end of the grid, while videos are inserted at position 0 after
     * the video counter is raised. For example, with [v1, i1] and a counter of 1, adding
     * "v2//%//v3//%//" sets the counter to 3 and inserts v2 then v3 at 0, giving [v3, v2, v1, i1]
     * with positions 0 to 2 as videos.
     */
    private void appendMedia(final int mediaType, final String uriList) {
        if (mediaType == MEDIA_TYPE_IMAGE) {
            // Appends with a separator, e.g. "x" plus "a//%//b//%//" gives "x//%//a//%//b//%//";
            // an empty or null field takes the new list as it is.
            imagePaths = (imagePaths == null || imagePaths.isEmpty())
                    ? uriList : imagePaths + "//%//" + uriList;
            // split drops trailing empty strings, so the trailing separator adds no empty grid
            // item.
            for (final String path : uriList.split("//%//")) {
                mediaAdapter.addItem(path);
                imageUris.add(path);
            }
            if (imagePaths != null && !imagePaths.isEmpty()) {
                binding.image9.setVisibility(View.VISIBLE);
            }
            updateMediaBadge(mediaAdapter.getItemCount());
        } else if (mediaType == MEDIA_TYPE_VIDEO) {
            videoPaths = (videoPaths == null || videoPaths.isEmpty())
                    ? uriList : videoPaths + "//%//" + uriList;
            final String[] paths = uriList.split("//%//");
            mediaAdapter.setImageCount(mediaAdapter.getImageCount() + paths.length);
            for (final String path : paths) {
                mediaAdapter.insertItem(path, 0);
                videoUris.add(path);
            }
            if (videoPaths != null && !videoPaths.isEmpty()) {
                binding.image9.setVisibility(View.VISIBLE);
            }
            updateMediaBadge(mediaAdapter.getItemCount());
        }
    }

    /**
     * Handles one URI from the document picker: an image is appended to the grid, an audio path
     * replaces the current clip, and a video is inserted at the front with the video counter
     * raised by one.
     */
    private void addMediaItem(final int mediaType, final String rawPath) {
        if (mediaType == MEDIA_TYPE_IMAGE) {
            imageUris.add(rawPath);
            imagePaths = (imagePaths == null || imagePaths.isEmpty())
                    ? rawPath : imagePaths + "//%//" + rawPath;
            if (imagePaths != null) {
                binding.image9.setVisibility(View.VISIBLE);
                mediaAdapter.addItem(rawPath);
                updateMediaBadge(mediaAdapter.getItemCount());
            }
        } else if (mediaType == MEDIA_TYPE_AUDIO) {
            audioPath = rawPath;
            if (audioPath != null && !audioPath.isEmpty()) {
                // The old player is stopped before it is replaced, so two clips never play
                // together.
                if (audioPlayer != null) audioPlayer.stop();
                audioPlayer = new AudioPlayer(audioPath, getContext());
                showAudioPanel(extractMediaMetadata(rawPath));
            }
        } else if (mediaType == MEDIA_TYPE_VIDEO) {
            videoUris.add(rawPath);
            videoPaths = (videoPaths == null || videoPaths.isEmpty())
                    ? rawPath : videoPaths + "//%//" + rawPath;
            if (videoPaths != null) {
                binding.image9.setVisibility(View.VISIBLE);
                mediaAdapter.setImageCount(mediaAdapter.getImageCount() + 1);
                mediaAdapter.insertItem(rawPath, 0);
                updateMediaBadge(mediaAdapter.getItemCount());
            }
        }
    }

    /**
     * Shows the audio row with its title; when no image or video is attached, image9 doubles as
     * the media button with a music-note icon and 10dp padding.
     */
    private void showAudioPanel(final String title) {
        binding.container2.setVisibility(View.VISIBLE);
        binding.image2.setVisibility(View.VISIBLE);
        binding.text4.setVisibility(View.VISIBLE);
        binding.text4.setText(title);
        binding.image5.setVisibility(View.VISIBLE);
        if (hasNoVisualMedia()) {
            final int padding = AppUtils.dpToPx(getContext(), 10.0F);
            binding.image9.setVisibility(View.VISIBLE);
            binding.image9.setPadding(padding, padding, padding, padding);
            binding.image9.setImageResource(R.drawable.music_note_24px);
        }
    }

    /**
     * The number appears only for two or more items, e.g. 1 item gives the highlighted icon with
     * no number and 0 gives the plain icon.
     */
    private void updateMediaBadge(final int totalCount) {
        if (totalCount > 1) {
            binding.text3.setVisibility(View.VISIBLE);
            binding.text3.setText(String.valueOf(totalCount));
            binding.text3.bringToFront();
        } else {
            binding.text3.setVisibility(View.GONE);
        }
        binding.image9.setImageResource(totalCount != 0 ? R.drawable.writing_media_icon_highlighted : R.drawable.writing_media_icon);
    }

    /**
     * True when at least one of the image, video or audio paths is non-empty.
     */
    private boolean hasAnyMedia() {
        return ((imagePaths == null || imagePaths.isEmpty())
                && (videoPaths == null || videoPaths.isEmpty())
                && (audioPath == null || audioPath.isEmpty())) == false;
    }

    private boolean hasNoVisualMedia() {
        return (imagePaths == null || imagePaths.isEmpty())
                && (videoPaths == null || videoPaths.isEmpty());
    }

    /**
     * Reads the title tag of the media behind the URI string; before Android Q or without a
     * context it returns "", and any retriever failure also yields "". extractMetadata returns
     * null when the file has no title tag.
     */
    private String extractMediaMetadata(final String title) {
        final Context context = getContext();
        final Uri uri = Uri.parse(title);
        if (context == null || uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(context, uri);
                return metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            } finally {
                // Released in finally, so the native retriever is freed on success and on error.
                metadataRetriever.release();
            }
        } catch (final RuntimeException | IOException | NoSuchMethodError e) {
            return "";
        }
    }

    /**
     * Removes one path from a separator-joined list and tidies the separators. It returns null
     * when either argument is null or when the list has no separator, i.e. it holds a single
     * entry. For example, removing "b" from "a//%//b//%//c" gives "a//%////%//c", which collapses
     * to "a//%//c"; removing "a" leaves "//%//b//%//c", and the leading separator is cut, giving
     * "b//%//c".
     */
    private String removeMediaPath(final String paths, final String path) {
        if (paths == null || path == null) return null;
        if (!paths.contains("//%//")) return null;
        String s = paths.replace(path, "");
        s = s.replace("//%////%//", "//%//");
        if (s.startsWith("//%//")) {
            s = s.substring(5);
        }
        if (s.endsWith("//%//")) {
            s = s.substring(0, s.length() - 5);
        }
        return s;
    }

    /**
     * Expects audioPath to be set. A copy made by the app, recognised by the package-name string
     * in its path, is queued for deletion on the next save, and then the player is stopped and the
     * audio row hidden.
     */
    void removeAudio() {

        if (audioPath.contains("com.quaretec.lunadiary")) {
            deletedPaths.add(audioPath);
        }
        audioPath = null;
        if (audioPlayer != null) {
            audioPlayer.stopWithIcon(binding.image5);
            audioPlayer = null;
        }
        binding.image5.setVisibility(View.GONE);
        binding.text4.setVisibility(View.GONE);
        binding.container2.setVisibility(View.GONE);
        binding.image2.setVisibility(View.GONE);
    }

    /**
     * Rebinds every ornament item; onLayoutChanged calls it after the keyboard swaps the layout.
     */
    public void refreshOrnaments() {
        final EmojiPickerAdapter adapter = (EmojiPickerAdapter) binding.imageList.itemList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a new ornament dialog seeded with the current list. A non-empty result replaces the
     * adapter's ornaments and shows the bar; an empty or null result hides the bar and sets
     * ornaments to null, and buildNote then leaves the note's ornaments as they were.
     */
    public void openOrnamentDialog() {
        OrnamentCreationFragment dialogFragment = OrnamentCreationFragment.newInstance(ornaments);

        dialogFragment.setOnOrnamentsSelectedListener(new OrnamentCreationFragment.OnOrnamentsSelectedListener() {

            @Override
            public void onOrnamentsSelected(final List ornaments) {
                if (ornaments != null && !ornaments.isEmpty()) {
                    final EmojiPickerAdapter adapter = (EmojiPickerAdapter) binding.imageList.itemList.getAdapter();
                    if (adapter != null) {
                        adapter.setEmojis(ornaments);
                    }
                    binding.imageList.getRoot().setVisibility(View.VISIBLE);
                    WritingDiaryFragment.this.ornaments = ornaments;
                } else {
                    binding.imageList.getRoot().setVisibility(View.GONE);
                    WritingDiaryFragment.this.ornaments = null;
                }
            }
        });

        // The ornament bar stays hidden while the dialog is open; the selection callback shows it
        // again when ornaments remain.
        try {
            binding.imageList.getRoot().setVisibility(View.GONE);
            if (dialogFragment.isAdded()) {
                if (!dialogFragment.isVisible() && dialogFragment.getDialog() != null) {
                    dialogFragment.getDialog().show();
                }
            } else {
                dialogFragment.show(getChildFragmentManager(),
                        "OrnamentCreationFragment");
            }
        } catch (IllegalStateException e) {
            // show can throw IllegalStateException, e.g. once the fragment's state is saved; it is
            // recorded instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token and does nothing when no view
     * has focus. A null activity throws inside the try and is caught there.
     */
    public void hideKeyboard(final Activity activity) {
        try {
            final InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View v = activity.getCurrentFocus();
            if (inputManager == null || v == null) {
                return;
            }

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when the body is empty. The title gets a resource string, the same one the restore
     * dialog uses as its title, as a prefix: a title of "Trip" is saved as that string followed by
     * "Trip".
     */
    public void autoSaveDraft() {
        Editable body = binding.inputName.getText();
        if (body == null || body.toString().isEmpty()) return;

        Editable title = binding.inputEmail.getText();
        String draftTitle = getString(R.string.writing_diary_open_previous_diary_message);

        saveDraftNote(getBodyText(), draftTitle + title.toString());
    }

    /**
     * The progress overlay blocks touches while collectMediaPaths copies media on an IO thread;
     * onMediaCopied or onMediaCopyFailed both hide it again. Disposal is tied to the fragment
     * lifecycle, not the view's. A null return from collectMediaPaths becomes an error in RxJava 3
     * and lands in onMediaCopyFailed.
     */
    public void saveNoteAsync() {
        showProgress();
        Single.fromCallable(WritingDiaryFragment.this::collectMediaPaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        paths -> onMediaCopied((String[]) paths),
                        error -> onMediaCopyFailed((Throwable) error)
                );
    }

    /**
     * Writes the draft as a note in an async transaction built by buildNote. On success it sets
     * the "autosaved" preference and stores the editor state through saveDraft; on failure it
     * shows a toast and records the error.
     */
    public void saveDraftNote(final String body, final String title) {
        Realm realm = DatabaseHelper.getRealm(getContext());
        if (realm != null && !realm.isClosed()) {
            realm.executeTransactionAsync(realm1 -> {
                        Note note = buildNote(realm1, body, title);
                        if (WritingDiaryFragment.this.noteId > 0L) {
                            realm1.copyToRealmOrUpdate(note);
                        }
                    },
                    () -> {
                        Context context = getContext();
                        if (context != null) {
                            // "autosaved" lets restoreDraftIfNeeded adopt the stored note id for a
                            // screen that starts with noteId -1.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("autosaved", true);
                            edit.apply();
                        }

                        saveDraft();
                    },
                    error -> {
                        if (getContext() != null) {
                            Toast.makeText(getContext(),
                                    R.string.memo_cannot_be_modified_message,
                                    Toast.LENGTH_LONG).show();

                            FirebaseCrashlytics.getInstance().recordException(error);
                        }
                    });
        }
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Saves the note: buildNote fills the fields, the copied media paths are appended to those
     * already stored, removed paths are taken out of both lists, and hashtags are collected.
     * onSuccess copies the resulting id and paths back into the fields, resets the draft
     * preferences and notifies the host. Without an open Realm, a toast is shown instead.
     */
    public void saveNote() {
        Realm realm = DatabaseHelper.getRealm(getContext());
        if (realm != null && !realm.isClosed()) {
            String title = binding.inputEmail.getText().toString();
            final String body = getBodyText();
            final String savedAudioPath = audioPath;
            final String copiedImagePaths = pendingImagePaths;
            final String copiedVideoPaths = pendingVideoPaths;
            // A snapshot of the removal list, so the transaction thread iterates its own copy.
            final ArrayList removedPaths = new ArrayList(deletedPaths);
            // Body, audio and media lists are read here on the main thread; the paths the
            // transaction builds are handed to the fields in onSuccess. buildNote still sets noteId
            // and reads the phase list and date picker on the transaction's thread.
            final long[] savedId = new long[1];
            // One-element and two-element arrays carry the id and final paths out of the
            // transaction lambda, since captured locals must be effectively final.
            final String[] savedPaths = new String[2];

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(final Realm realm) {
                    Note note = buildNote(realm, body, title);
                    savedId[0] = note.getId();
                    note.setAudioPath(savedAudioPath);
                    String imagePaths = note.getImagePaths();
                    // Joins with exactly one separator, e.g. stored "p1" plus copied "c1//%//"
                    // gives "p1//%//c1//%//", while stored "p1//%//" gets no extra separator.
                    if (copiedImagePaths != null && !copiedImagePaths.isEmpty()) {
                        imagePaths = (imagePaths != null && !imagePaths.isEmpty())
                                ? (imagePaths.endsWith("//%//") ? imagePaths : imagePaths + "//%//")
                                + copiedImagePaths : copiedImagePaths;
                    }
                    if (imagePaths != null) {
                        for (final Object item : removedPaths) {
                            final String deletePath = (String) item;
                            // Only paths that actually appear are removed, since removeMediaPath
                            // returns null for a single-entry list even when nothing matches.
                            if (imagePaths != null && imagePaths.contains(deletePath)) {
                                imagePaths = removeMediaPath(imagePaths, deletePath);
                            }
                        }
                        note.setImagePaths(imagePaths);
                    }
                    savedPaths[0] = imagePaths;
                    String videoPaths = note.getVideoPaths();
                    if (copiedVideoPaths != null && !copiedVideoPaths.isEmpty()) {
                        videoPaths = (videoPaths != null && !videoPaths.isEmpty())
                                ? (videoPaths.endsWith("//%//") ? videoPaths : videoPaths + "//%//")
                                + copiedVideoPaths : copiedVideoPaths;
                    }
                    if (videoPaths != null) {
                        for (final Object item : removedPaths) {
                            final String deletePath = (String) item;
                            if (videoPaths != null && videoPaths.contains(deletePath)) {
                                videoPaths = removeMediaPath(videoPaths, deletePath);
                            }
                        }
                        note.setVideoPaths(videoPaths);
                    }
                    savedPaths[1] = videoPaths;
                    if (savedId[0] > 0) {
                        realm.copyToRealmOrUpdate(note);
                    }
                    // Runs on the transaction's thread and updates the "tag_list" preference with
                    // this body's hashtags.
                    saveTags(body);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // Fields are updated here on the main thread, after the transaction has
                    // committed.
                    noteId = savedId[0];
                    imagePaths = savedPaths[0];
                    videoPaths = savedPaths[1];
                    resetDraftPrefs();
                    if (listener != null) {
                        // Evaluated after the paths above are updated, so it reflects what was
                        // just saved.
                        listener.onNoteSaved(noteId, hasAnyMedia());
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (isAdded()) {
                        Toast.makeText(getContext(),
                                R.string.memo_cannot_be_modified_message,
                                Toast.LENGTH_LONG).show();
                    }
                    FirebaseCrashlytics.getInstance().recordException(error);
                }
            });
        } else {
            Toast.makeText(getContext(),
                    R.string.memo_cannot_be_modified_message,
                    Toast.LENGTH_LONG).show();
        }
        // The Realm instance obtained here is closed right after the async transaction is queued.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * With noteId below 0, a new note gets the highest stored id plus one (1 on an empty table, 42
     * when the maximum is 41) and is dated now on the picked day. Otherwise the note with noteId
     * is loaded or created. Then phase, title, body and non-null ornaments are copied from the
     * screen.
     */
    public Note buildNote(Realm realm, String body, String title) {
        Note note;
        if (noteId < 0) {
            // create new note
            Number maxId = realm.where(Note.class).max("id");
            long nextId;
            if (maxId == null) {
                nextId = 1L;
            } else {
                nextId = maxId.intValue() + 1;
            }
            noteId = nextId;

            note = realm.createObject(Note.class, noteId);
            Date date = Calendar.getInstance().getTime();
            // applyPickedDate keeps the current time of day and takes the day from the date
            // picker, or returns now when no picker exists.
            date = applyPickedDate(date);
            note.setDate(date);
            this.diaryDate = date;

        } else {
            // Load the note with this id, or create it if it does not exist.
            note = realm.where(Note.class).equalTo("id", noteId).findFirst();
            if (note == null) {
                note = realm.createObject(Note.class, noteId);
            }
            // A null diaryDate makes applyPickedDate return the current time.
            Date date = this.diaryDate;
            date = applyPickedDate(date);
            if (this.diaryDate != null) {
                // If the picked day equals the stored day, the stored date with its original time
                // is kept; otherwise the picked day gets the stored time of day, e.g. a note at
                // 14:30 moved to another day stays at 14:30.
                note.setDate(isSameDay(date, this.diaryDate) ? this.diaryDate : date);
            } else {
                note.setDate(date);
            }

        }

        final PhaseAdapter adapter = (PhaseAdapter) binding.listView.getAdapter();
        if (adapter != null) {
            // currentPhase returns 4 when no phase was selected.
            note.setMoonPhase(adapter.currentPhase());
        }
        // FontManager.isLegacyMode chooses between the plain and the compat setters for title and
        // body.
        if (FontManager.isLegacyMode()) {
            note.setTitle(title);
            note.setContent(body);
        } else {
            note.setTitleCompat(title);
            note.setContentCompat(body);
        }

        if (ornaments != null) {
            note.setOrnaments(ornaments);
        }
        return note;
    }

    /**
     * Installs the fall-down layout animation; scheduleLayoutAnimation makes it play on the list's
     * next layout pass.
     */
    private void playLayoutAnimation(RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Clears the draft after a successful save or a discard: both flags go false, text is emptied,
     * the phase returns to 4 and note_id to -1, so restoreDraftIfNeeded finds no content to offer.
     */
    private void resetDraftPrefs() {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("saved", false);
            edit.putBoolean("autosaved", false);


            edit.putInt("moonphase", 4 /* default phase */);
            edit.putString("content", "");
            edit.putString("title", "");
            edit.putLong("note_id", -1);
            edit.apply();
        }
    }

    /**
     * The three media buttons share one handler that picks the media type from the tapped view's
     * id, and three other views all toggle the phase panel.
     */
    private void bindClickListeners() {
        binding.menuButton.setOnClickListener(view -> hideMediaSheet());
        binding.searchButton.setOnClickListener(view -> hideOrnamentSheet());
        binding.image9.setOnClickListener(view -> showMediaSheet());
        binding.backButton.setOnClickListener(view -> hideMediaSheetCollapsed());
        binding.actionButton3.setOnClickListener(view -> trySaveNote());

        View.OnClickListener listener = this::onMediaButtonClicked;
        binding.actionButton1.setOnClickListener(listener);
        binding.headerIcon.setOnClickListener(listener);
        binding.image1.setOnClickListener(listener);

        binding.text2.setOnClickListener(view -> toggleDatePicker());

        binding.image2.setOnClickListener(view -> removeAudio());
        binding.image3.setOnClickListener(view -> insertMoonPhrase());
        View.OnClickListener tagListener = view -> toggleTagsSheet();
        binding.image4.setOnClickListener(tagListener);
        binding.image8.setOnClickListener(tagListener);
        binding.image6.setOnClickListener(tagListener);

        // Returning false lets the scroll view still handle the touch after focus moves to the
        // body editor.
        binding.scrollView.setOnTouchListener((view, ev) -> {
            focusEditor();
            return false;
        });

        binding.actionButton2.setOnClickListener(view -> openThemePicker());
        binding.image7.setOnClickListener(view -> openOrnamentDialog());
    }

    /**
     * Opens the theme screen in a container activity, passing index 1 in its arguments.
     */
    private void openThemePicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        ContainerLauncher.launch(getActivity(), ThemeHomeFragment.class, "ThemeHomeFragment", bundle);
    }

    /**
     * Prepares the editor in order: line spacing, focus, hidden sheets, fonts and sizes, the phase
     * grid, alignment and character counter, then either the stored note or a fresh one, and
     * finally the ornament bar, so a loaded note's ornaments appear in it.
     */
    private void setupEditor() {
        applyLineSpacing();

        binding.inputName.requestFocus();

        // Init sheets
        BottomSheetBehavior.from(binding.container1).setState(BottomSheetBehavior.STATE_HIDDEN);
        BottomSheetBehavior.from(binding.container4).setState(BottomSheetBehavior.STATE_HIDDEN);

        // The size is built from the preference value: with a preference of 2 and a current font
        // size of 14, a supported language gives 14 + 2 + 2 = 18sp, while any other language gives
        // 2 + 16 = 18sp. The counter is 2sp smaller and text5 is capped at 18sp.
        int contentFontSize = PrefHelper.getFontSize(getContext());

        if (FontManager.isSupportedLanguage()) {
            Typeface fontCustom = FontManager.loadSavedTypeface(getContext());
            binding.inputName.setTypeface(fontCustom);
            binding.inputEmail.setTypeface(fontCustom);
            binding.text1.setTypeface(fontCustom);
            binding.text5.setTypeface(fontCustom);

            contentFontSize = FontManager.getCurrentFontSize(getContext()) + contentFontSize + 2;

        } else {
            contentFontSize = contentFontSize + 16;
        }

        binding.text5.setVisibility(PrefHelper.getBooleanPref(getContext(), "show_phase_sentence", false)
                ? View.VISIBLE
                : View.GONE);
        binding.inputName.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
        binding.inputEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
        binding.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize - 2);
        binding.text5.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.min(contentFontSize, 18));

        // The "moon_theme" preference chooses the phase image set, and its column count sets the
        // grid width.
        final EmotionAssets theme = new EmotionAssets(PrefHelper.getStringPref(getContext(), "moon_theme", "emotion_moon"),
                true);

        final LinearLayoutManager layoutManager = new GridLayoutManager(
                getContext(), theme.getColumnCount());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.listView.setLayoutManager(layoutManager);
        PhaseAdapter phaseAdapter = new PhaseAdapter(theme);
        binding.listView.setAdapter(phaseAdapter);

        if (theme.hasBackground(getContext())) {
            int padding = AppUtils.dpToPx(getContext(), 4.0F);
            binding.image4.setPadding(padding, padding, padding, padding);
        }

        // Only "Left", "Center" and "Right" change gravity; any other value keeps the layout
        // default.
        String text_aline = PrefHelper.getStringPref(getContext(), "text_aline", "Left");
        switch (text_aline) {
            case "Left":
                binding.inputName.setGravity(Gravity.LEFT);
                binding.inputEmail.setGravity(Gravity.LEFT);
                break;
            case "Center":
                binding.inputName.setGravity(Gravity.CENTER_HORIZONTAL);
                binding.inputEmail.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case "Right":
                binding.inputName.setGravity(Gravity.RIGHT);
                binding.inputEmail.setGravity(Gravity.RIGHT);
                break;
        }
        // With the preference off, no watcher is attached and the counter text never updates.
        boolean charCounting = PrefHelper.getBooleanPref(getContext(), "char_counting", true);
        if (charCounting) {
            binding.inputName.addTextChangedListener(countWatcher);
        }

        // Any value other than -1 is treated as an existing note; a missing note or closed Realm
        // returns early, and exceptions are recorded.
        if (noteId != -1) {
            // restore an existing note from the given id
            try (Realm realm = DatabaseHelper.getRealm(getContext())) {
                if (realm == null || realm.isClosed()) {
                    return;
                }
                Note note = realm.where(Note.class).equalTo("id", noteId).findFirst();
                if (note == null) {
                    return;
                }
                phaseAdapter.setPhase(note.getMoonPhase());
                theme.loadIndexedImage(binding.image4, note.getMoonPhase());
                toggleTagsSheet();
                ornaments = note.getOrnaments();
                diaryDate = note.getDate();
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                binding.text2.setText(df.format(diaryDate));
                // The picker selection is the note's time plus the zone's raw offset, e.g. 9 hours
                // in UTC+9; formatDate and applyPickedDate subtract the same offset to get back to
                // local time.
                datePicker = createDatePicker(diaryDate.getTime() +
                        TimeZone.getDefault().getRawOffset());
                String body = note.getContent();
                binding.inputName.setText(body);
                // The title field is shown when the "show_title" preference is on or the note
                // already has a title.
                if (PrefHelper.getBooleanPref(getContext(), "show_title", false)
                        || !note.getTitle().isEmpty()) {
                    binding.inputEmail.setText(note.getTitle());
                    binding.inputEmail.setVisibility(View.VISIBLE);
                }

                // The stored path strings fill the fields here, and restoreTagList later builds
                // the media grid from them.
                imagePaths = note.getImagePaths();

                videoPaths = note.getVideoPaths();

                audioPath = note.getAudioPath();
                if (audioPath != null && !audioPath.isEmpty()) {
                    audioPlayer = new AudioPlayer(audioPath, getContext());
                    showAudioPanel(extractMediaMetadata(audioPath));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            restoreTagList();
        } else {
            // create a new note from a fresh start
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // A given date seeds both the label and the picker; otherwise the picker starts at
            // today in UTC and the calendar stays at now.
            if (initialDate != -1) {
                calendar.setTimeInMillis(initialDate);
                datePicker = createDatePicker(initialDate +
                        TimeZone.getDefault().getRawOffset());
            } else {
                datePicker = createDatePicker(MaterialDatePicker.todayInUtcMilliseconds());
            }
            // Calendar months start at 0, hence the +1; the label has no zero padding, unlike the
            // yyyy.MM.dd pattern used for stored notes.
            binding.text2.setText(calendar.get(Calendar.YEAR) + "."
                    + (calendar.get(Calendar.MONTH) + 1)
                    + "." + calendar.get(Calendar.DAY_OF_MONTH));

            if (PrefHelper.getBooleanPref(getContext(), "show_title", false)) {
                binding.inputEmail.setVisibility(View.VISIBLE);
            }

            // A new note starts with phase 1 selected in the grid.
            phaseAdapter.setPhase(1);
            theme.loadImage(binding.image4);
        }

        setupOrnamentBar();
    }

    /**
     * The positive button updates only the date label; applyPickedDate reads the selection later
     * when the note is built.
     */
    private MaterialDatePicker<Long> createDatePicker(final long dateInMillis) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setSelection(dateInMillis);
        builder.setTheme(R.style.MaterialCalendarTheme);
        final MaterialDatePicker<Long> picker = builder.build();
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {

            @Override
            public void onPositiveButtonClick(Long selection) {
                binding.text2.setText(formatDate(selection));
            }
        });
        return picker;
    }

    /**
     * The "line_spacing" preference is a multiplier, e.g. "1.5" gives 1.5 times the normal
     * spacing. A value that cannot be parsed is reset to "0", and 0 leaves the default spacing.
     */
    private void applyLineSpacing() {

        final String linePaddingStr = PrefHelper.getStringPref(getContext(), "line_spacing", "0");
        float linePadding;
        try {
            linePadding = Float.parseFloat(linePaddingStr);
        } catch (final NumberFormatException e) {
            linePadding = 0.0f;
            PrefHelper.setStringPref(getContext(), "line_spacing", "0");
        }

        if (linePadding != 0.0f) {
            binding.inputName.setLineSpacing(0, linePadding);
        }
    }

    /**
     * The "ornament_theme" preference, defaulting to "moon", selects the header image, the footer
     * thumbnail and the adapter's item set. The bar is shown only when the note already has
     * ornaments.
     */
    private void setupOrnamentBar() {
        final String ornamentTheme = PrefHelper.getStringPref(getContext(), "ornament_theme", "moon");
        final Ornament ornament = new Ornament(ornamentTheme != null ? ornamentTheme : "moon");
        binding.imageList.headerImage.setImageResource(ornament.getImageResId());
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.load(binding.imageList.footerImage, ornament.getThumbnailResId());
        if (!ornamentLarge) {
            final int ornamentSize = AppUtils.dpToPx(getContext(), 24.0F);
            final ViewGroup.LayoutParams params = binding.imageList.headerImage.getLayoutParams();
            params.height = ornamentSize;
            binding.imageList.headerImage.setLayoutParams(params);
        }
        final EmojiPickerAdapter adapter = new EmojiPickerAdapter(ornament);
        if (ornaments != null && !ornaments.isEmpty()) {
            adapter.setEmojis(ornaments);
            binding.imageList.getRoot().setVisibility(View.VISIBLE);
        }
        binding.imageList.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.imageList.itemList.setItemAnimator(new ItemEntryAnimator(getContext()));
        binding.imageList.itemList.setAdapter(adapter);
        playLayoutAnimation(binding.imageList.itemList);
    }

    /**
     * Replaces the media grid with a three-column one; the second argument is the number of
     * leading items MediaAdapter shows as videos.
     */
    private void recreateTagList(final ArrayList tagList, final int i) {
        final LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        binding.gridView.setLayoutManager(layoutManager);
        mediaAdapter = new MediaAdapter(tagList, i);
        binding.gridView.setAdapter(mediaAdapter);
        updateMediaBadge(mediaAdapter.getItemCount());
    }

    /**
     * Builds the grid list with videos first and images after, so the video count marks the
     * leading positions. For example, videos "v1//%//v2" and images "i1" give [v1, v2, i1] with a
     * count of 2. A string without a separator is added as one entry.
     */
    private void restoreTagList() {
        final ArrayList tagList = new ArrayList();
        int videoSize = 0;
        if (videoPaths != null && !videoPaths.isEmpty()) {
            if (videoPaths.contains("//%//")) {
                List<String> paths = Arrays.asList(videoPaths.split("//%//"));
                tagList.addAll(paths);
                videoSize = paths.size();
            } else {
                tagList.add(videoPaths);
                videoSize = 1;
            }
            binding.image9.setVisibility(View.VISIBLE);

            // The media button shows a thumbnail of the first video, or of the whole string when
            // it holds one path.
            String videoPath = videoPaths.contains("//%//") && !tagList.isEmpty()
                    ? (String) tagList.get(0) : videoPaths;
            Glide.with(getContext())
                    .load(videoPath)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(binding.image9);
        }
        if (imagePaths != null && !imagePaths.isEmpty()) {
            if (imagePaths.contains("//%//")) {
                String[] paths = imagePaths.split("//%//");
                tagList.addAll(Arrays.asList(paths));
            } else {
                tagList.add(imagePaths);
            }
            if (binding.image9.getVisibility() != View.VISIBLE) {
                binding.image9.setVisibility(View.VISIBLE);
            }
        }
        recreateTagList(tagList, videoSize);
    }

    /**
     * Appends a three-section moon-phase template to the body once; if the body already contains
     * the template's first marker, only a short toast is shown.
     */
    void insertMoonPhrase() {
        if (binding == null) {
            return;
        }
        final String message = "\n🌙 " + getString(R.string.moon_eclipse) + "\n" +
                "\n\n🌓 " + getString(R.string.half_moon) + "\n" +
                "\n\n🌕 " + getString(R.string.eclipse_fuli);
        final Editable content = binding.inputName.getText();
        if (content != null && content.toString().contains("\n🌙")) {
            Toast.makeText(getContext(), "🌝", Toast.LENGTH_SHORT).show();
        } else {
            binding.inputName.append(message);
        }
    }

    /**
     * The first call creates the picker from initialDate or today and shows it; later calls
     * dismiss it if visible or show it again.
     */
    void toggleDatePicker() {
        if (datePicker == null) {
            long dateInMillis = initialDate == -1 ? MaterialDatePicker.todayInUtcMilliseconds()
                    : initialDate;
            datePicker = createDatePicker(dateInMillis);
            datePicker.show(getChildFragmentManager(),
                    datePicker.toString());
        } else {
            if (datePicker.isVisible()) {
                datePicker.dismiss();
            } else {
                try {
                    // show throws IllegalStateException, e.g. after the state is saved or while
                    // the picker is still attached; it is recorded instead of crashing.
                    datePicker.show(getChildFragmentManager(), datePicker.toString());
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * Hides the keyboard, then flips the phase panel: hiding it shows image8, and showing it
     * replays the grid animation. ornamentSheetShown keeps the result for onLayoutChanged.
     */
    void toggleTagsSheet() {
        hideKeyboard(getActivity());
        if (binding.container3.getVisibility() == View.VISIBLE) {
            binding.container3.setVisibility(View.GONE);
            binding.image8.setVisibility(View.VISIBLE);
            ornamentSheetShown = false;
        } else {
            ornamentSheetShown = true;
            binding.image8.setVisibility(View.GONE);
            binding.container3.setVisibility(View.VISIBLE);
            playLayoutAnimation(binding.listView);
        }
    }

    /**
     * The overlay and the window's FLAG_NOT_TOUCHABLE block input until hideProgress clears them,
     * so every path that calls this must end in hideProgress.
     */
    private void showProgress() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.bringToFront();
        if (isAdded()) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        }
    }

    private void hideProgress() {
        binding.loadingView.setVisibility(View.GONE);
        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Treats the keyboard as shown when the root view is at least 104dp taller than the visible
     * frame, e.g. a 2400px root with a 1500px frame leaves 900px, well above the roughly 286px of
     * 104dp at 2.75 density.
     */
    private boolean isKeyboardVisible() {
        final Rect dialogRect = new Rect();
        binding.coordinatorLayout.getWindowVisibleDisplayFrame(dialogRect);
        final int screenHeight = binding.coordinatorLayout.getRootView().getHeight();
        final int dialogHeight = AppUtils.dpToPx(getContext(), 104.0F);
        final int keypadHeight = screenHeight - dialogRect.height();
        return keypadHeight >= dialogHeight;
    }

    /**
     * Without any grid items and without audio, container4 is collapsed; otherwise container1 is,
     * so audio alone also opens it.
     */
    void showMediaSheet() {
        if (mediaAdapter == null
                || mediaAdapter.getItemCount() <= 0) {
            if (audioPath == null || audioPath.isEmpty()) {
                BottomSheetBehavior.from(binding.container4).setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
        }
        BottomSheetBehavior.from(binding.container1).setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    void hideMediaSheet() {
        BottomSheetBehavior.from(binding.container1).setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    void hideOrnamentSheet() {
        BottomSheetBehavior.from(binding.container4).setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Sets container4 to collapsed.
     */
    void hideMediaSheetCollapsed() {
        BottomSheetBehavior.from(binding.container4).setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    void focusEditor() {
        if (!binding.inputName.hasFocus()) {
            binding.inputName.requestFocus();
        }
    }

    /**
     * Grid of phase images where each position is the phase index; it holds 12 items when the
     * theme is an emotion set and 5 otherwise, and selectedPhase stays -1 until one is picked.
     */
    public class PhaseAdapter extends RecyclerView.Adapter<WritingDiaryFragment.PhaseAdapter.PhaseViewHolder> {

        private int padding;
        private final EmotionAssets theme;
        private int selectedPhase;

        public PhaseAdapter(EmotionAssets emotionAssets) {
            theme = emotionAssets;
            selectedPhase = -1;
        }

        public void setPhase(final int phase) {
            selectedPhase = phase;
            notifyDataSetChanged();
        }

        public int currentPhase() {
            // Unselected (-1) reads as 4; any other value is kept, with negatives raised to 0,
            // e.g. 7 stays 7.
            return selectedPhase == -1 ? 4 /*normal day*/ : Math.max(selectedPhase, 0);
        }

        @Override
        public PhaseViewHolder onCreateViewHolder(final ViewGroup parent,
                                                  final int viewType) {
            final SingleImageBinding2 itemBinding = SingleImageBinding2.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new PhaseViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(final WritingDiaryFragment.PhaseAdapter.PhaseViewHolder holder,
                                     final int position) {
            final int phase = holder.getAdapterPosition();
            // padding starts at 0, and only a non-zero value is applied to the item image.
            if (padding != 0) {
                holder.itemBinding.image.setPadding(padding, padding, padding, padding);
            }
            theme.loadIndexedImage(holder.itemBinding.image, phase);
        }

        public class PhaseViewHolder extends RecyclerView.ViewHolder {

            SingleImageBinding2 itemBinding;

            public PhaseViewHolder(final SingleImageBinding2 itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                this.itemBinding.image.setOnClickListener(view -> selectItem());
            }

            /**
             * A tap stores the position as the phase, shows its image in image4 with a fade-in,
             * closes the panel and redraws the grid; a negative position stops after storing it.
             */
            void selectItem() {
                selectedPhase = getAdapterPosition();
                if (selectedPhase < 0) {
                    return;
                }
                theme.loadIndexedImage(binding.image4,
                        selectedPhase);
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                binding.image4.startAnimation(animation);
                //hide phase after selection
                toggleTagsSheet();

                PhaseAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // The counts match the number of phase images in each kind of theme.
            return theme.isEmotion() ? 12 : 5;
        }

        @Override
        public long getItemId(final int pos) {
            return pos;
        }
    }

    /**
     * Collects the body's hashtags and merges them into the "tag_list" preference, a
     * separator-joined list with a trailing separator. Tags already stored are skipped, e.g.
     * stored "#a//%//" with a body holding "#a #b" becomes "#a//%//#b//%//".
     */
    private void saveTags(final String body) {

        // A '#' followed by non-space characters up to a word boundary, so "#trip," matches
        // "#trip".
        final Pattern patternTags = Pattern.compile("(\\#[\\S]+\\b)");
        final Matcher matcherTag = patternTags.matcher(body);
        // The pattern has one capturing group, so groupCount is 1 and the block always runs.
        if (matcherTag.groupCount() > 0) {
            ArrayList tagItems = new ArrayList();
            while (matcherTag.find()) {
                final String tag = matcherTag.group();
                tagItems.add(tag);
            }

            String sharedTags = PrefHelper.getStringPref(getContext(), "tag_list", "");
            final ArrayList tagList = new ArrayList();
            if (sharedTags != null && !sharedTags.isEmpty()) {
                tagList.addAll(Arrays.asList(sharedTags.split("//%//")));
                // Splitting a string that is only separators gives no entries, so that case takes
                // all new tags as they are.
                if (tagList.isEmpty()) {
                    tagList.addAll(tagItems);
                } else {
                    boolean tagExist = false;
                    for (final Object tagItem : tagItems) {
                        final String tag = (String) tagItem;
                        tagExist = false;
                        for (final Object item : tagList) {
                            final String pTag = (String) item;
                            if (tag.equals(pTag)) {
                                tagExist = true;
                                break;
                            }
                        }
                        if (!tagExist) {
                            tagList.add(tag);
                        }
                    }
                }
            } else {
                tagList.addAll(tagItems);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (final Object tag : tagList) {
                stringBuilder.append((String) tag).append("//%//");
            }
            PrefHelper.setStringPref(getContext(), "tag_list", stringBuilder.toString());
        }
    }

    /**
     * Stores the text being written in the preferences so that it can be
     * offered again when the screen is shown the next time.
     */
    private void saveDraft() {
        // Stores title, body, note id and phase in default SharedPreferences for
        // restoreDraftIfNeeded.
        Context context = getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // resetDraftPrefs sets "saved" to false after a successful save, so pauses after that
        // write nothing.
        if (!sharedPref.getBoolean("saved", true)) {
            return;
        }

        final SharedPreferences.Editor editor = sharedPref.edit();

        // Empty title or body fields are not written, so the previously stored text stays.
        if (binding.inputEmail.getText() != null &&
                !binding.inputEmail.getText().toString().isEmpty()) {
            editor.putString("title", binding.inputEmail.getText().toString());
        }

        if (binding.inputName.getText() != null &&
                !binding.inputName.getText().toString().isEmpty()) {
            editor.putString("content", binding.inputName.getText().toString());
        }

        // The id lets restoreDraftIfNeeded offer the draft only to the screen editing the same
        // note.
        editor.putLong("note_id", noteId);

        final PhaseAdapter adapter = (PhaseAdapter) binding.listView.getAdapter();
        if (adapter != null) {
            editor.putInt("moonphase", adapter.currentPhase());
        }
        editor.apply();
    }

    private void restoreDraftIfNeeded() {

        // Skips exactly one check, the one that follows a picker result.
        if (skipNextRestore) {
            skipNextRestore = false;
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        final long moonid = sharedPref.getLong("note_id", -1);
        // A new screen adopts the auto-saved note id, e.g. stored id 42 makes this screen update
        // note 42 instead of creating another note.
        if (noteId == -1 && sharedPref.getBoolean("autosaved", false)) {
            noteId = moonid;
        }
        if (noteId != moonid) {
            return;
        }

        final String content = sharedPref.getString("content", "");
        final Editable oldContent = binding.inputName.getText();
        // The dialog appears only when the stored body is non-empty and differs from the editor's
        // text.
        if (!content.isEmpty() && (oldContent == null || !content.equals(oldContent.toString()))) {
            try {
                // The dialog is built once with the content of that moment and reused on later
                // resumes.
                if (restoreDialog == null) {
                    restoreDialog = createRestoreDialog(content);
                }
                if(!restoreDialog.isShowing()) {
                    restoreDialog.show();
                }
            }
            catch (WindowManager.BadTokenException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * OK puts the stored body and, when present, the stored title into the editor; No keeps the
     * draft for the next resume; Discard clears it through resetDraftPrefs.
     */
    private AlertDialog createRestoreDialog(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.writing_diary_open_previous_diary_message)
                .setMessage(R.string.writing_diary_open_previous_diary_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        binding.inputName.setText(content);
                        if (getContext() == null) return;
                        final String title = PrefHelper.getStringPref(getContext(),
                                "title", "");
                        if (!title.isEmpty()) {
                            binding.inputEmail.setText(title);
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                })
                .setNeutralButton(R.string.discard, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        resetDraftPrefs();
                    }
                }).create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_curve_corner);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    /**
     * Takes the copied image paths, video paths and audio path, in this order.
     */
    private void setCopiedPaths(String[] paths) {
        // audioPath becomes the copied path, the original app-owned path, or "" when copying
        // failed.
        pendingImagePaths = paths[0];
        pendingVideoPaths = paths[1];
        audioPath = paths[2];
    }

    /**
     * Subtracts the raw offset that createDatePicker added and formats in local time. In UTC+9,
     * midnight UTC of a day minus 9 hours is 15:00 UTC the day before, which is local midnight of
     * the picked day, so that day is printed.
     */
    private String formatDate(long dateInMillis) {
        final TimeZone timeZone = TimeZone.getDefault();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
        formatter.setTimeZone(timeZone);
        long offsetMillis = dateInMillis - timeZone.getRawOffset();
        return formatter.format(offsetMillis);
    }

    /**
     * Never returns null; an empty editor yields "".
     */
    private String getBodyText() {
        final Editable body = binding.inputName.getText();
        return body == null ? "" : body.toString();
    }

    /**
     * Deletes every listed file and returns the result of the last deletion only, false for an
     * empty list; onFilesDeleted does not use the value.
     */
    private static Boolean deleteFiles(final ArrayList deletedPaths) {
        boolean success = false;
        for (final Object deletedPath : deletedPaths) {
            final String path = (String) deletedPath;
            final File file = new File(path);
            success = file.delete();
        }
        return success;
    }

    /**
     * Deletes removed files on an IO thread behind the progress overlay; success goes on to
     * saveNote, while an error only hides the overlay and is recorded, without saving.
     */
    public void deleteInBackground(final ArrayList deletedPaths) {
        showProgress();
        Single.fromCallable(() -> deleteFiles(deletedPaths))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        result -> onFilesDeleted((Boolean) result),
                        error -> onDeleteFailed((Throwable) error)
                );
    }

    // Takes the calendar day of the first value and the time of day of the second.
    private Date combineDateAndTime(final long dateMillis,
                                    final long timeMillis) {
        // Copies hour, minute, second and millisecond of timeMillis onto the calendar day of
        // dateMillis, both in the default zone, e.g. local midnight of a day plus 14:30:05 gives
        // that day at 14:30:05.
        final Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        time.setTimeZone(TimeZone.getDefault());
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateMillis);
        time.setTimeZone(TimeZone.getDefault());
        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        date.set(Calendar.SECOND, time.get(Calendar.SECOND));
        date.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));
        return date.getTime();
    }

    /**
     * Returns now when there is no picker or no date. Otherwise the selection minus the raw offset
     * gives local midnight of the picked day, which then takes date's time of day.
     */
    private Date applyPickedDate(Date date) {
        if (datePicker == null || date == null) {
            return new Date();
        }
        Long datePickedOnCalendar = datePicker.getSelection();
        datePickedOnCalendar -= TimeZone.getDefault().getRawOffset();
        date = combineDateAndTime(datePickedOnCalendar,
                date.getTime());
        return date;
    }

    /**
     * Compares day of month, month and year in the default zone, ignoring the time.
     */
    private boolean isSameDay(final Date selected,
                              final Date diaryDate) {
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(selected);
        final Calendar c2 = Calendar.getInstance();
        c2.setTime(diaryDate);
        return c2.get(Calendar.DATE) == c1.get(Calendar.DATE)
                && c2.get(Calendar.MONTH) == c1.get(Calendar.MONTH)
                && c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR);
    }

    /**
     * Copies the content behind the URI byte for byte into a new time-stamped file in cacheDir and
     * returns its absolute path; null is returned when the resolver yields no stream or on I/O,
     * argument or permission errors.
     */
    private String copyFileToCache(final ContentResolver resolver,
                                   final File cacheDir,
                                   final String fileName) {
        try {
            final File localFile = new File(cacheDir, "lunadiary_" + System.currentTimeMillis());
            try (InputStream in = resolver.openInputStream(Uri.parse(fileName)); FileOutputStream out = new FileOutputStream(localFile)) {
                if (in != null) {
                    final byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    } return localFile.getAbsolutePath();
                }
            }
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Re-encodes the image as JPEG at quality 75 after turning it upright; returns null when the
     * rotated bitmap is null or on the listed errors.
     */
    private String copyImageToCache(final ContentResolver resolver,
                                    final File cacheDir,
                                    final String imageFileName) {
        try {
            final File localFile = new File(cacheDir, "lunadiary_" + System.currentTimeMillis());
            final Uri uri = Uri.parse(imageFileName);

            // Two streams are opened on the same URI because decoding consumes one.
            try (FileOutputStream out = new FileOutputStream(localFile);
                 InputStream bitmapStream = resolver.openInputStream(uri);
                 InputStream inputStream = resolver.openInputStream(uri)) {
                // The image is decoded from one stream, its EXIF orientation is read from the other.
                final Bitmap rotatedImage = fixImageOrientation(inputStream, BitmapFactory.decodeStream(bitmapStream));
                if (rotatedImage == null) {
                    return null;
                }
                rotatedImage.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
            return localFile.getAbsolutePath();
        } catch (final IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Runs on an IO thread and returns three strings in the order setCopiedPaths expects: copied
     * images, copied videos, audio path. Image and video paths are joined with trailing
     * separators, and failed copies are left out. Audio is copied only when it is not already an
     * app-owned file.
     */
    private String[] collectMediaPaths() {
        final Context context = getContext();
        if (context == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();

        final StringBuilder imageBuffer = new StringBuilder();
        final File cacheDir = getMediaDirectory(context);
        if (imageUris.size() > 0) {
            for (final Object uriRaw : imageUris) {
                final String path = (String) uriRaw;
                final String imagePath = copyImageToCache(resolver, cacheDir, path);
                if (imagePath != null && !imagePath.isEmpty()) {
                    imageBuffer.append(imagePath).append("//%//");
                }
            }
        }
        final StringBuilder videoBuffer = new StringBuilder();
        if (videoUris.size() > 0) {
            for (final Object uriRaw : videoUris) {
                final String path = (String) uriRaw;
                final String videoPath = copyFileToCache(resolver, cacheDir, path);
                if (videoPath != null && !videoPath.isEmpty()) {
                    videoBuffer.append(videoPath).append("//%//");
                }
            }
        }
        String audioPathCache = audioPath != null ? audioPath : "";
        // Paths holding the package-name string are files the app already copied, so they are
        // reused as they are.
        if (audioPath != null && !audioPath.isEmpty() && !(audioPath.contains("com.quaretec.lunadiary"))) {
            audioPathCache = copyFileToCache(resolver, cacheDir, audioPath);
            if (audioPathCache == null || audioPathCache.isEmpty()) audioPathCache = "";
        }

        return new String[]{imageBuffer.toString(), videoBuffer.toString(), audioPathCache};
    }

    /**
     * Uses a "media" folder inside the app's external files directory, creating it when absent.
     */
    private File getMediaDirectory(final Context context) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getExternalFilesDir(null), "media");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Reads the EXIF orientation and rotates by 90, 180 or 270 degrees; every other value,
     * including mirrored ones, returns the bitmap unchanged.
     */
    private Bitmap fixImageOrientation(final InputStream inputStream, final Bitmap bitmapImage) throws IOException {
        final ExifInterface exif = new ExifInterface(inputStream);

        Bitmap rotatedImage;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            default:
            case ExifInterface.ORIENTATION_NORMAL:
                rotatedImage = bitmapImage;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedImage = rotateBitmap(bitmapImage, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedImage = rotateBitmap(bitmapImage, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedImage = rotateBitmap(bitmapImage, 270);
                break;
        }
        return rotatedImage;
    }

    /**
     * Returns a rotated copy, e.g. 4000x3000 turned by 90 becomes 3000x4000, and recycles the
     * source, which must not be used afterwards.
     */
    private Bitmap rotateBitmap(final Bitmap bitmap, final int i) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(i);
        final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    private void onDeleteFailed(final Throwable throwable) {
        hideProgress();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Continues the save chain after deletion; the progress overlay is hidden before saveNote
     * runs.
     */
    private void onFilesDeleted(final Boolean aBoolean) {
        hideProgress();
        saveNote();
    }

    private void onAutoSaveTick(final Long aLong) {
        autoSaveDraft();
    }

    private void onMediaCopyFailed(final Throwable throwable) {
        hideProgress();
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Hides the overlay, stores the copied paths, then moves on to deletion or saving.
     */
    private void onMediaCopied(final String[] uris) {
        hideProgress();
        setCopiedPaths(uris);
        finishSave();
    }

    // Removed files are deleted first; the note is saved afterwards.
    private void finishSave() {
        // With nothing to delete, the note is saved straight away.
        if (deletedPaths.isEmpty()) {
            saveNote();
        } else {
            deleteInBackground(deletedPaths);
        }
    }

    /**
     * Hides the keyboard and refuses an empty body with a toast; otherwise starts the save chain.
     */
    private void trySaveNote() {
        hideKeyboard(getActivity());
        Editable body = binding.inputName.getText();
        if (body == null || body.toString().isEmpty()) {
            Toast.makeText(getContext(), R.string.memo_not_saved_message, Toast.LENGTH_LONG).show();
            return;
        }

        saveNoteAsync();
    }

    /**
     * Grid of image and video paths with videos at the start; imageCount holds how many leading
     * positions getItemViewType reports as video.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

        private final ArrayList mediaItems;
        private int imageCount;

        public MediaAdapter(final ArrayList items, final int i) {
            mediaItems = items;
            imageCount = i;
        }

        /**
         * Appends at the end, the image part of the list.
         */
        public void addItem(final String path) {
            mediaItems.add(path);
            notifyItemInserted(getItemCount() - 1);
        }

        /**
         * Callers insert videos at 0 after raising imageCount, so the new item falls inside the
         * video range.
         */
        public void insertItem(
                    final String path,
                    final int pos) {
            mediaItems.add(pos, path);
            notifyItemInserted(pos);
        }

        public int getImageCount() {
            return imageCount;
        }

        public void setImageCount(final int imageCount) {
            this.imageCount = imageCount;
        }

        @Override
        public MediaAdapter.MediaViewHolder onCreateViewHolder(final ViewGroup parent,
                                                               final int viewType) {
            final ImagePairBinding2 itemBinding = ImagePairBinding2.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent, false);

            return new MediaAdapter.MediaViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(final MediaViewHolder holder,
                                     final int pos) {
            // Glide loads a half-size thumbnail first and skips the disk cache; video items also
            // show the end image as an overlay.
            final String image = (String) mediaItems.get(holder.getAdapterPosition());
            Glide.with(holder.mediaBinding.mainItemStartImageView.getContext())
                    .load(image)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.mediaBinding.mainItemStartImageView);

            if (getItemViewType(pos) == MEDIA_TYPE_VIDEO) {
                holder.mediaBinding.mainItemEndImageView.setVisibility(View.VISIBLE);
                holder.mediaBinding.mainItemEndImageView.bringToFront();
            } else {
                holder.mediaBinding.mainItemEndImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mediaItems.size();
        }

        @Override
        public int getItemViewType(final int pos) {
            // With imageCount 2, positions 0 and 1 are videos and position 2 onward are images.
            return pos < imageCount ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE;
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder {

            ImagePairBinding2 mediaBinding;

            public MediaViewHolder(final ImagePairBinding2 mediaBinding) {
                super(mediaBinding.getRoot());
                this.mediaBinding = mediaBinding;
                this.mediaBinding.mainItemContainer.setOnClickListener(this::onMediaClicked);
            }

            /**
             * Tapping an item removes it. An app-owned file is queued for deletion at the next
             * save, the path is dropped from its list and path string, and for videos the video
             * count is lowered before the item leaves the grid.
             */
            void onMediaClicked(final View view) {
                final int pos = binding.gridView.getChildAdapterPosition(view);
                if (pos < 0 || pos >= mediaItems.size()) {
                    return;
                }
                final String path = (String) mediaItems.get(pos);
                if (path == null) {
                    return;
                }
                if (path.contains("com.quaretec.lunadiary")) {
                    deletedPaths.add(path);
                }
                if (mediaAdapter.getItemViewType(pos) == MEDIA_TYPE_IMAGE) {
                    imageUris.remove(path);
                    imagePaths = removeMediaPath(imagePaths, path);
                } else {
                    videoUris.remove(path);
                    videoPaths = removeMediaPath(videoPaths, path);
                    mediaAdapter.setImageCount(mediaAdapter.getImageCount() - 1);
                }
                mediaItems.remove(pos);
                MediaAdapter.this.notifyItemRemoved(pos);
                updateMediaBadge(mediaAdapter.getItemCount());
                // The badge already hides the count below two items; an empty grid also hides it
                // here, while a non-empty one keeps the media button visible.
                if (mediaItems.isEmpty()) {
                    binding.text3.setVisibility(View.GONE);
                } else {
                    binding.image9.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
