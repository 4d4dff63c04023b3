/*
 * Shows one diary note from Realm as a page. It loads the note whose id comes from the arguments,
 * inflates a card or list layout, and fills in the text, date, moon image, attachment grid,
 * ornaments and music player. The host activity must implement Callbacks. The fragment reports tag
 * clicks, gallery opens, lock changes and note removal through it. A menu dialog sends edit,
 * delete, auto-play, settings and save-to-gallery actions back into the fragment. Deletion removes
 * the note's own files on an IO thread, then deletes the Realm object and fades the page out
 * before telling the host the page index.
 */
package com.quaretec.lunadiary.history.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.settings.activity.SettingsActivity;
import com.quaretec.lunadiary.writing.WritingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import app.emoji.Ornament;
import app.emotion.EmotionAssets;
import app.diary.AppUtils;
import app.diary.AudioPlayer;
import app.history.ui.NoteItemViews;
import app.history.ui.NoteListCallbacks;
import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.AltImagePairBinding;
import app.ui.binding.AltMainScreenBinding;
import app.ui.binding.MainScreenBinding3;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import emojipicker.EmojiPickerAdapter;
import emojipicker.ItemEntryAnimator;
import com.bumptech.glide.request.RequestOptions;
import app.diary.ImageLoader;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.exceptions.RealmError;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One page per note; create it through newInstance so that onCreate finds the id and index
 * arguments.
 */
public class NoteFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private Callbacks callbacks;
    /**
     * Starts as the "id" argument and is replaced by the id that WritingActivity returns after an
     * edit.
     */
    private long noteId;
    /**
     * Page position handed back to the host in onNoteRemoved once the note is deleted.
     */
    private int index;
    /**
     * Opened on demand by openRealm and closed in onDestroyView; Note objects read through it are
     * only usable while it is open.
     */
    private Realm realm;
    boolean resumed = false;
    /**
     * Holds note.getImagePaths(), a "//%//"-separated list read by openVideo.
     */
    private String videoPaths;
    /**
     * Audio path of the current note; may be empty, in which case no player is created.
     */
    private String musicPath;
    /**
     * Holds note.getVideoPaths(), a "//%//"-separated list whose entries come first in the
     * attachment grid.
     */
    private String photoPaths = null;
    /**
     * Created in bindNote when the note has audio, or lazily in playMusic; stopped in onPause and
     * before each rebind.
     */
    private AudioPlayer musicPlayer;
    /**
     * Stays null when the note has no attachments, and deleteSelectedMedia relies on that check.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Set only when the list layout is chosen for a valid note; cardBinding is its counterpart for
     * the card layout.
     */
    private MainScreenBinding3 listBinding;
    private AltMainScreenBinding cardBinding;
    /**
     * Common view wrapper over whichever layout was inflated; every view access goes through it.
     */
    private NoteItemViews binding;
    /**
     * Built once by createMenuDialog and reused, so the music title it shows is the one from the
     * first time it opened.
     */
    private NoteMenuDialogFragment menuDialog;
    /**
     * Bound to the main looper; onPause clears every callback and message pending on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hashtag link style, built on first use, so the theme colour read at that moment stays for
     * the fragment's life.
     */
    private Link linkifier;
    /**
     * Chosen in onCreateView; setupOrnament uses it to shrink the ornament icon.
     */
    private boolean usingCardLayout = false;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created; the result goes to onPermissionResult.
     */
    private final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult((Map) result));
    /**
     * Ornament entries of the note, filled by bindNote and handed to the emoji adapter in
     * setupOrnament.
     */
    private List tags = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks fails here at once rather than later, on the
        // first callback.
        if (!(context instanceof Callbacks)) {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
        callbacks = (Callbacks) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments noteId and index stay 0, so loadNote looks up id 0.
        if (getArguments() != null) {
            noteId = getArguments().getLong("id");
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // loadNote opens Realm as a side effect; this Realm is the one closed in onDestroyView.
        Note note = loadNote();
        // isValid rejects an object already deleted from Realm, which findFirst can still return
        // as a stale reference.
        if (note != null && note.isValid()) {
            // The note's own card flag only takes effect when both photo preferences are off; see
            // shouldUseCard.
            usingCardLayout = shouldUseCard(note.isCardLayout());
            if (usingCardLayout) {
                cardBinding = AltMainScreenBinding.inflate(inflater, viewGroup, false);
                binding = new NoteItemViews(cardBinding);
            } else {
                listBinding = MainScreenBinding3.inflate(inflater, viewGroup, false);
                binding = new NoteItemViews(listBinding);
            }
            LunaDiary.setupRootView(binding.coordinator);
            bindNote(note);
        } else {
            // Missing or deleted note: an empty list layout is inflated and nothing is bound, so
            // the views keep their layout defaults.
            MainScreenBinding3 mainScreenBinding = MainScreenBinding3.inflate(inflater, viewGroup, false);
            binding = new NoteItemViews(mainScreenBinding);
        }

        return binding.coordinator;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing Realm here invalidates any Note read from it, so no managed object may be kept
        // past this point.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        // The view wrappers are dropped with the view, so every method that touches binding must
        // only run while the view exists.
        binding = null;
        cardBinding = null;
        listBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is reset on every resume.
        resumed = false;
        if (musicPlayer != null) {
            // Auto-play defaults to on; the host is told to reload only when playback may have
            // started.
            if (PrefHelper.getBooleanPref(getContext(),"auto_play_music", true)) {
                musicPlayer.startIfNeeded();
                if (callbacks != null) {
                    callbacks.onReload();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on every pause and the host receives onClose; without music neither
        // happens.
        if (musicPlayer != null) {
            musicPlayer.stop();
            if (callbacks != null) {
                callbacks.onClose();
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The argument keys "id" and "index" must match the ones read in onCreate.
     */
    public static NoteFragment newInstance(long id, int index) {
        NoteFragment fragment = new NoteFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    private NoteMenuDialogFragment createMenuDialog() {
        // An empty title is passed when the note has no music, so getMusicTitle never sees null or
        // empty here.
        String musicTitle = ((musicPath == null || musicPath.isEmpty()) ?
                "" : getMusicTitle(musicPath));
        NoteMenuDialogFragment dialog = NoteMenuDialogFragment.newInstance(musicTitle);
        dialog.setListener(new NoteMenuDialogFragment.NoteMenuListener() {
            @Override
            public void onEditClicked() {
                openWriting();
            }

            @Override
            public void onAutoPlayChanged(boolean isChecked) {
                // The preference is stored before playMusic runs, and playMusic toggles playback
                // whether the box was checked or cleared.
                PrefHelper.setBooleanPref(getContext(), "auto_play_music", isChecked);
                playMusic();
            }

            @Override
            public void onDeleteClicked() {
                showDeleteDialog();
            }

            @Override
            public void onCopyClicked() {
                // The copy action opens the settings screen.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }

            @Override
            public void onMoveClicked() {
                // The move action saves a picture of the page to the gallery, with a permission
                // request on older systems.
                onSaveClicked();
            }
        });
        return dialog;
    }

    private Link createLinkifier() {
        // Theme "flower", which is also the default, gives pink links; any other theme gives
        // ivory.
        String theme = PrefHelper.getStringPref(getContext(), "theme", "flower");
        int color = "flower".equals(theme) ?
                ContextCompat.getColor(getContext(), R.color.pink) :
                ContextCompat.getColor(getContext(), R.color.ivory);
        // Matches "#" followed by non-space characters up to a word boundary; in "#rain!" the
        // greedy run backs off to "#rain", so trailing punctuation is not part of the tag.
        return new Link(Pattern.compile("(\\#[\\S]+\\b)"))
                .setTextColor(color)
                .setUnderlined(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String tag) {
                        // A non-empty tag is first added to the stored tag list and only then sent
                        // to the host.
                        if (!tag.isEmpty()) {
                            saveTag(tag);
                            if (callbacks != null) {
                                callbacks.onTagSelected(tag);
                            }
                        }
                    }
                });
    }

    private void saveTag(String tag) {
        // The list is stored as one string with each tag followed by "//%//", for example
        // "a//%//b//%//".
        String pref = PrefHelper.getStringPref(getContext(), "tag_list", "");
        ArrayList<String> tempTags = new ArrayList<>();
        if(pref==null || pref.isEmpty()){
            // fresh add
            tempTags.add(tag);
        }else{
            // String.split drops trailing empty strings, so "a//%//b//%//" gives [a, b], and a
            // value made only of separators gives an empty array, which the next check handles.
            String[] oldTags = pref.split("//%//");
            tempTags.addAll(Arrays.asList(oldTags));
            if (tempTags.isEmpty()) {
                tempTags.add(tag);
            } else if (!tempTags.contains(tag)) {
                tempTags.add(tag);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (String temp : tempTags) {
            sb.append(temp).append("//%//");
        }
        PrefHelper.setStringPref(getContext(), "tag_list", sb.toString());
    }

    private String getMusicTitle(String path) {
        // Below Android Q the title is never read and the placeholder string is returned instead.
        if (path == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return getString(R.string.no_music_file);
        }

        Context context = getContext();
        Uri uri = Uri.parse(path);
        if (context == null || uri == null) {
            return getString(R.string.no_music_file);
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The path is treated as a URI; any failure to read it, or a missing title tag,
                // falls back to the placeholder string.
                retriever.setDataSource(context, uri);
                String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                return title != null ? title : getString(R.string.no_music_file);
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // reading fails.
                retriever.release();
            }
        } catch (RuntimeException | IOException | NoSuchMethodError e) {
            return getString(R.string.no_music_file);
        }
    }

    private Note loadNote() {
        openRealm();
        // Gives the first Note with a matching id, or null when none exists.
        return realm.where(Note.class)
                .equalTo("id", noteId).findFirst();
    }

    private void hideProgress() {
        binding.progressView.setVisibility(View.GONE);
    }

    private void setupClickListeners() {
        // Tapping the text toggles the thumbnail transparency.
        binding.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlpha();
            }
        });
        // The edit and back buttons both open the menu dialog.
        binding.editButton.setOnClickListener(v -> showMenuDialog());
        binding.backButton.setOnClickListener(v -> showMenuDialog());
        // The small image and the large-photo button both open the media viewer through openVideo.
        binding.imageView.setOnClickListener(v -> openVideo());
        binding.deleteButton.setOnClickListener(v -> openVideo());
        // Tapping the ornament background expands or collapses the ornament list.
        binding.backgroundView.setOnClickListener(this::onMenuClick);
    }

    private void setupOrnament() {
        // The default theme is "moon", and a null preference value also falls back to it.
        String artwork = PrefHelper.getStringPref(getContext(), "ornament_theme", "moon");
        Ornament ornament;
        if(artwork==null){
            ornament = new Ornament("moon");
        }else{
            ornament = new Ornament(artwork);
        }

        binding.iconView.setImageResource(ornament.getImageResId());
        new ImageLoader().load(binding.shareView, ornament.randomOrnamentPath());
        // The card layout has less room, so the ornament icon height is set to 24dp there.
        if (usingCardLayout) {
            // make icon smaller
            ViewGroup.LayoutParams iconParams = binding.iconView.getLayoutParams();
            iconParams.height = AppUtils.dpToPx(getContext(), 24);
            binding.iconView.setLayoutParams(iconParams);
        }
        EmojiPickerAdapter emojiAdapter = new EmojiPickerAdapter(ornament);
        // The ornament area is shown only when the note has ornaments; otherwise the adapter stays
        // empty.
        if (tags != null && !tags.isEmpty()) {
            emojiAdapter.setEmojis(tags);
            binding.constraintLayout.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(emojiAdapter);
        // The layout animation is set up and then scheduled so the list items animate in from the
        // bottom on the next layout.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.grid_layout_animation_from_bottom);
        binding.listView.setLayoutAnimation(controller);
        ItemEntryAnimator animator = new ItemEntryAnimator(getContext());
        binding.listView.setItemAnimator(animator);
        binding.listView.scheduleLayoutAnimation();

        // The extra area starts visible, which matches the expanded state; toggleExpand hides it
        // when collapsing.
        binding.emptyView.setVisibility(View.VISIBLE);
    }

    private void openRealm() {
        // Reuses an open instance, so repeated calls do not stack up Realm instances that would
        // each need closing.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    private boolean shouldUseCard(boolean largePhoto) {
        // Example: with "large_photo" on, a note that asks for the card layout still gets the list
        // layout.
        return PrefHelper.getBooleanPref(getContext(), "photo_as_card", false) == false
                && PrefHelper.getBooleanPref(getContext(), "large_photo", false) == false
                && largePhoto;
    }

    /**
     * Only the last file decides the result, so earlier failures are not reported; a file that is
     * already gone counts as deleted. An empty list returns false, and onDeleted then keeps the note.
     */
    private static Boolean deleteFilesSync(ArrayList paths) {
        boolean result = false;
        for (Object p : paths) {
            File file = new File((String) p);
            result = file.delete() || !file.exists();
        }
        return result;
    }

    private void onDeleted(Boolean result) {
        // Progress is hidden on both outcomes; a false result keeps the note and leaves the page
        // as it is.
        hideProgress();
        // if succeed
        if (result) {
            deleteNote();
        }
    }

    private void onDeleteError(Throwable err) {
        hideProgress();
        // Failures are only recorded to Crashlytics; the note is not deleted and the user gets no
        // message.
        FirebaseCrashlytics.getInstance().recordException(err);
    }

    private void onMenuClick(View view) {
        // Receives the background view's clicks as a method reference.
        toggleExpand();
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        // Both storage permissions must be granted; a key missing from the map counts as refused
        // because Boolean.TRUE.equals(null) is false.
        if (Boolean.TRUE.equals(result.get("android.permission.READ_EXTERNAL_STORAGE")) && Boolean.TRUE.equals(result.get("android.permission.WRITE_EXTERNAL_STORAGE"))) {
            AppUtils.showSnackbarWithSettings(getView(), R.string.image_will_be_saved);
            saveToGallery();
        } else {
            AppUtils.showSnackbarWithSettings(getView(), R.string.permission_storage_reject);
        }
    }

    private void saveToGallery() {
        if (!isAdded()) {
            Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The back button and the image view are hidden before the drawing cache is read, so they
        // do not appear in the saved picture. Every path below restores whichever ones were
        // visible.
        boolean isBackButtonEnabled = binding.backButton.getVisibility() == View.VISIBLE;
        if (isBackButtonEnabled) {
            binding.backButton.setVisibility(View.GONE);
        }
        boolean isImageViewEnabled = binding.imageView.getVisibility() == View.VISIBLE;
        if (isImageViewEnabled) {
            binding.imageView.setVisibility(View.GONE);
        }

        // The drawing cache renders the whole page. It can yield a null bitmap, and then the save
        // fails with a toast.
        binding.coordinator.setDrawingCacheEnabled(true);
        Bitmap bitmap = binding.coordinator.getDrawingCache();
        String state = Environment.getExternalStorageState();

        if (bitmap != null && Environment.MEDIA_MOUNTED.equals(state)) {
            // store
            ContentValues values = new ContentValues();
            // The name suffix is the current thread's CPU time in milliseconds, not a wall-clock
            // time.
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, getString(R.string.app_name) + "_" + SystemClock.currentThreadTimeMillis() + ".jpg");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

            ContentResolver contentResolver = getContext().getContentResolver();
            // A null URI means the MediaStore row could not be created, and that case is handled
            // by the else branch below.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                    // Quality 100 is the highest JPEG quality; only a successful compress opens
                    // the dialog that offers sharing.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        showSaveDialog(uri, getActivity());
                    } else {
                        Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | IllegalStateException e) {
                    // After a failed write the inserted row is removed, so no empty image is left
                    // in the gallery.
                    contentResolver.delete(uri, null, null);
                    Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_SHORT).show();
                } finally {
                    if (isBackButtonEnabled) {
                        binding.backButton.setVisibility(View.VISIBLE);
                    }
                    if (isImageViewEnabled) {
                        binding.imageView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (isBackButtonEnabled) {
                    binding.backButton.setVisibility(View.VISIBLE);
                }
                if (isImageViewEnabled) {
                    binding.imageView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isBackButtonEnabled) {
                binding.backButton.setVisibility(View.VISIBLE);
            }
            if (isImageViewEnabled) {
                binding.imageView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void applyLineSpacing(SharedPreferences preferences) {
        // The preference is kept as a string; text that does not parse is overwritten with "1.2"
        // so it does not fail again.
        String lineSpace = preferences.getString("line_spacing", "1.2");
        float spacing;
        try {
            spacing = Float.parseFloat(lineSpace);
        } catch (NumberFormatException nfe) {
            PrefHelper.setStringPref(getContext(),"line_spacing", "1.2");
            spacing = 1.2f;
        }
        // A multiplier of 0 is skipped, and the text keeps its layout spacing.
        if (spacing != 0) {
            binding.dateView.setLineSpacing(0, spacing);
        }
    }

    private void setLinkedText(TextView textView, String text) {
        // The linkifier is created on first use so that getContext() is available by then.
        if (linkifier == null) {
            linkifier = createLinkifier();
        }
        // ensure links are clickable
        CharSequence s = LinkBuilder
                .from(textView.getContext(), text)
                .addLink(linkifier)
                .build();
        // When the builder yields nothing, the plain text is shown so the entry never renders
        // blank.
        if (s == null || s.length() == 0) {
            textView.setText(text);
        } else {
            textView.setText(s);
        }
        // set text again
        if (textView.getText().length() == 0) {
            textView.setText(text);
        }
        // Without LinkMovementMethod, taps on the hashtag spans would not reach their click
        // listener.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void shareImage(Uri uri) {
        // The image URI is sent as the stream, together with a text extra.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.quaretec.lunadiary");
        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.add_to_gallery)));
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showMenu() {
        // Rebinds into the views that already exist after an edit; if the note is gone, the page
        // keeps its old content.
        Note note = loadNote();
        if (note != null) {
            bindNote(note);
        }
    }

    private void bindNote(Note note) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference can hide the menu button; the edit button still opens the menu.
        if (preferences.getBoolean("hide_menu_button", false)) {
            binding.backButton.setVisibility(View.GONE);
        }

        // "Left" and "Right" set that alignment; any other value, including an unknown one,
        // centres the text.
        String align = preferences.getString("text_aline", "Left");
        if ("Left".equals(align)) {
            binding.dateView.setGravity(Gravity.LEFT);
            binding.subtitleView.setGravity(Gravity.LEFT);
        } else if ("Right".equals(align)) {
            binding.dateView.setGravity(Gravity.RIGHT);
            binding.subtitleView.setGravity(Gravity.RIGHT);
        } else {
            binding.dateView.setGravity(Gravity.CENTER_HORIZONTAL);
            binding.subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Bring btn to post on top of photo
        binding.backButton.bringToFront();

        applyLineSpacing(preferences);

        String plainText;
        try {
            // Reading the content can throw RealmError, so the page still renders with empty text
            // and a toast.
            plainText = note.getContent();
        } catch (RealmError e) {
            // just render empty diary text
            plainText = "";
            Toast.makeText(getContext(), R.string.error_found, Toast.LENGTH_LONG).show();
        }
        // The link builder only runs when the text contains "#", which is the only character the
        // tag pattern can start with.
        if (plainText.contains("#")) {
            setLinkedText(binding.dateView, plainText);
        } else {
            binding.dateView.setText(plainText);
        }
        // Month and day have no leading zeros in this pattern, and the weekday below is the full
        // name in the default locale, both upper-cased.
        DateFormat df = new SimpleDateFormat("yyyy.M.d", Locale.getDefault());
        binding.titleView.setText(df.format(note.getDate()).toUpperCase());
        SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE", Locale.getDefault());
        binding.countView.setText(dayOfWeek.format(note.getDate()).toUpperCase());
        String weather = note.getWeather();
        if (weather != null && !weather.isEmpty()) {
            binding.subtitleView.setVisibility(View.VISIBLE);
            binding.subtitleView.setText(weather);
        } else {
            binding.subtitleView.setVisibility(View.GONE);
        }
        // The body size is the base size plus 2 plus the user offset. Example: base 14 and offset
        // 1 give 17sp for the text and subtitle and 15sp for the weekday.
        int size = PrefHelper.getFontSize(getContext());
        int fontSize = 14;
        // The stored typeface and its size replace the base of 14 only for languages FontManager
        // supports.
        if (FontManager.isSupportedLanguage()) {
            Typeface customFont = FontManager.loadSavedTypeface(getContext());
            binding.dateView.setTypeface(customFont);
            binding.subtitleView.setTypeface(customFont);
            binding.countView.setTypeface(customFont);
            fontSize = FontManager.getCurrentFontSize(getContext());
        }
        int result = fontSize + 2 + size;
        binding.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, result);
        binding.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, result);
        binding.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, result - 2);

        // show moon
        EmotionAssets assets = new EmotionAssets(preferences.getString("moon_theme", "emotion_moon"));
        // The default moon set gets 4dp of padding on every side; other sets fill the button.
        if (assets.isDefaultType()) {
            int padding = AppUtils.dpToPx(getContext(), 4);
            binding.editButton.setPadding(padding, padding, padding, padding);
        }
        // The note's moon phase picks which indexed image is shown.
        assets.loadIndexedImage(binding.editButton, note.getMoonPhase());
        // collect attachments and show the first one
        ArrayList<String> paths = new ArrayList<>();
        // The entries of photoPaths come first in the grid, and videoStartIndex counts them.
        // Example: "a//%//b" gives paths [a, b] and videoStartIndex 2, and a single "a" gives 1.
        photoPaths = note.getVideoPaths();
        int videoStartIndex = 0;
        boolean large = PrefHelper.getBooleanPref(getContext(), "large_photo", false);

        if (photoPaths != null && !photoPaths.isEmpty()) {
            if (photoPaths.contains("//%//")) {
                String[] result1 = photoPaths.split("//%//");
                paths.addAll(Arrays.asList(result1));
                videoStartIndex = result1.length;
            } else {
                videoStartIndex = 1;
                paths.add(photoPaths);
            }

            // With "large_photo" on, the first entry fills photoView behind the footer; otherwise
            // it goes into the small, outline-clipped imageView.
            if (large) {
                binding.photoView.setVisibility(View.VISIBLE);
                // show divider
                binding.divider.setVisibility(View.VISIBLE);
                binding.footer.bringToFront();
                // make sure title is visible
                binding.titleView.bringToFront();
                binding.deleteButton.setVisibility(View.VISIBLE);
                binding.deleteButton.bringToFront();
            } else {
                // hide divider
                binding.divider.setVisibility(View.GONE);
                binding.imageView.setVisibility(View.VISIBLE);
                binding.imageView.setClipToOutline(true);
            }

            if (!paths.isEmpty()) {
                // A quarter-size request loads first as the thumbnail, then the full image
                // replaces it.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                        .asDrawable()
                        .sizeMultiplier(0.25f);
                Glide.with(getContext())
                        .load(paths.get(0))
                        .thumbnail(requestBuilder)
                        .into(large ? binding.photoView : binding.imageView);
            }
        }

        // The videoPaths entries are appended after the photoPaths entries, so the grid indices
        // from videoStartIndex onward belong to them.
        videoPaths = note.getImagePaths();
        if (videoPaths != null && !videoPaths.isEmpty()) {
            if (videoPaths.contains("//%//")) {
                paths.addAll(Arrays.asList(videoPaths.split("//%//")));
            } else {
                paths.add(videoPaths);
            }

            // show the first photo if no video thumbnail is shown
            if (photoPaths == null || binding.imageView.getVisibility() != View.VISIBLE) {
                if (large) {
                    binding.photoView.setVisibility(View.VISIBLE);
                    binding.divider.setVisibility(View.VISIBLE);
                    binding.footer.bringToFront();
                    binding.titleView.bringToFront();
                    binding.deleteButton.setVisibility(View.VISIBLE);
                    binding.deleteButton.setImageResource(R.drawable.ic_btn_play);
                    binding.deleteButton.bringToFront();
                    binding.dateView.setTextColor(Color.WHITE);
                    binding.subtitleView.setTextColor(Color.WHITE);
                    binding.titleView.setTextColor(Color.WHITE);
                } else {
                    binding.imageView.setVisibility(View.VISIBLE);
                    binding.imageView.setClipToOutline(true);
                }

                RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                        .asDrawable()
                        .sizeMultiplier(0.25f);
                String first;
                // Entries have just been added to paths, so this falls back to videoPaths only if
                // that list were somehow empty.
                if (paths.isEmpty()) {
                    first = videoPaths;
                } else {
                    first = paths.get(0);
                }
                Glide.with(getContext())
                        .load(first)
                        .thumbnail(requestBuilder)
                        .into(large ? binding.photoView : binding.imageView);
            }
        }
        musicPath = note.getAudioPath();
        // Any earlier player is stopped and dropped before a new one is made, so a rebind does not
        // leave two players running.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer = null;
        }
        if (musicPath != null && !musicPath.isEmpty()) {
            musicPlayer = new AudioPlayer(musicPath, getContext());
        }
        // The bottom sheet starts hidden on every bind.
        BottomSheetBehavior.from(binding.container).setState(BottomSheetBehavior.STATE_HIDDEN);

        // An empty list leaves photoAdapter null. deleteSelectedMedia then deletes only the own
        // music file, if any, before the note.
        if (paths.isEmpty()) {
            binding.photoView.setVisibility(View.GONE);
            binding.deleteButton.setVisibility(View.GONE);
        } else {
            // Attachments appear in a 3-column grid; the adapter keeps videoStartIndex to tell the
            // two kinds of entry apart.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            binding.recyclerView.setLayoutManager(gridLayoutManager);
            photoAdapter = new PhotoAdapter(paths, videoStartIndex);
            binding.recyclerView.setAdapter(photoAdapter);
        }

        tags = note.getOrnaments();
        // With no ornaments, both the background and the extra area are hidden and setupOrnament
        // is never called, so toggleExpand finds no adapter.
        if (tags == null || tags.isEmpty()) {
            binding.backgroundView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
        } else {
            binding.backgroundView.setVisibility(View.VISIBLE);
            binding.backgroundView.bringToFront();
            setupOrnament();
        }

        // Listeners are set last, after every view they use has been configured; each rebind
        // replaces them.
        setupClickListeners();
    }

    private void showProgress() {
        binding.progressView.setVisibility(View.VISIBLE);
        // Brought to front so the spinner is not covered by a large photo.
        binding.progressView.bringToFront();
    }

    private void showSaveDialog(Uri uri, Context context) {
        // Without a context no dialog is shown, even though the image is already saved.
        if (context == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.add_to_gallery))
                .setMessage(getString(R.string.save_completed))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss failures are caught so that a dialog detached from its window
                        // cannot crash the tap handler.
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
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
                        // The share sheet opens only from the positive button, after the dialog is
                        // dismissed.
                        shareImage(uri);
                    }
                })
                .create();

        // The window is styled and its title feature requested after create but before show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_btn);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    public void toggleExpand() {
        // The adapter exists only after setupOrnament, so a note without ornaments makes this a
        // no-op.
        EmojiPickerAdapter adapter = (EmojiPickerAdapter) binding.listView.getAdapter();
        if (adapter != null) {
            // toggleExpanded flips the adapter state and returns the new state, which decides the
            // look below.
            boolean isExpanded = adapter.toggleExpanded();
            int paddingLeft = binding.footer.getPaddingLeft();
            int paddingTop = binding.footer.getPaddingTop();
            int paddingRight = binding.footer.getPaddingRight();
            int paddingBottom;
            // Expanded: extra area shown, darker background and 8dp bottom padding. Collapsed:
            // hidden, dark rectangle and 40dp. The other three paddings are kept.
            if (isExpanded) {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.backgroundView.setImageResource(R.drawable.darken_btn);
                paddingBottom = AppUtils.dpToPx(getContext(), 8);
            } else {
                binding.emptyView.setVisibility(View.GONE);
                binding.backgroundView.setImageResource(R.drawable.dark_rect);
                paddingBottom = AppUtils.dpToPx(getContext(), 40);
            }

            binding.footer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    void showMenuDialog() {
        // The dialog is built only once; later calls reuse the same instance.
        if (menuDialog == null) {
            menuDialog = createMenuDialog();
        }
        try {
            // When the dialog is still attached but its window is hidden, it is shown again
            // instead of being added a second time.
            if (menuDialog.isAdded() && !menuDialog.isVisible()
                    && menuDialog.getDialog() != null && !menuDialog.getDialog().isShowing()) {
                menuDialog.getDialog().show();
            } else {
                // Removing the dialog in the same transaction keeps it from being added twice
                // under the tag.
                menuDialog.show(getChildFragmentManager().beginTransaction().remove(menuDialog), "NoteMenuDialog");
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void deleteFiles(ArrayList paths) {
        // The spinner is shown only while the fragment is attached; the deletion runs either way.
        if (isAdded()) {
            showProgress();
        }
        // The files are deleted on an IO thread and the result arrives on the main thread;
        // AutoDispose drops the result if the lifecycle has ended, so no callback reaches
        // destroyed views.
        Single.fromCallable(() -> deleteFilesSync(paths))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(res -> onDeleted((Boolean) res),
                        thr -> onDeleteError((Throwable) thr));
    }

    void deleteSelectedMedia() {
        // Only paths that contain the package string are deleted; other attachments are left on
        // disk.
        ArrayList paths = photoAdapter == null ? new ArrayList<>() : photoAdapter.getOwnPaths();
        // The music file is included only when its path contains the package string.
        if (musicPath!=null && musicPath.contains("com.quaretec.lunadiary")) {
            paths.add(musicPath);
        }
        // With nothing to delete on disk, the note is removed straight away without the spinner.
        if (paths.isEmpty()) {
            deleteNote();
        } else {
            deleteFiles(paths);
        }
    }

    void deleteNote() {
        // Reopens Realm in case the view was rebuilt after it was closed.
        openRealm();
        if (realm == null || realm.isClosed()) {
            return;
        }

        RealmObject note = realm.where(Note.class)
                .equalTo("id", noteId).findFirst();
        // A note that is already gone ends the method early: no animation runs and the host is not
        // notified.
        if (note == null) {
            return;
        }
        // The delete must run inside a write transaction; the animation starts only after it is
        // committed.
        realm.beginTransaction();
        note.deleteFromRealm();
        realm.commitTransaction();

        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(700);
        // fillAfter keeps the page transparent after 700ms until the host removes it.
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callbacks != null) {
                    // The host gets this page's position from the arguments, not the note id.
                    callbacks.onNoteRemoved(index);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.coordinator.startAnimation(fadeOutAnimation);
    }

    /**
     * Registered as a field initializer, like permissionLauncher, so it exists before the fragment
     * is created.
     */
    final ActivityResultLauncher writingLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object result) {
                    handleResult((ActivityResult) result);
                }

                public void handleResult(ActivityResult result) {
                    // setLocked(false) is sent here only when the result is OK and carries data.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            if (callbacks != null) {
                                callbacks.setLocked(false);
                            }
                            long changedId = data.getLongExtra("id", -1);
                            // Only a positive id replaces noteId; -1, the default when the extra
                            // is missing, keeps the current note.
                            if (changedId > 0) {
                                noteId = changedId;
                                showMenu();
                            }
                        }
                    }
                }
            });

    void openWriting() {
        // A detached fragment cannot launch activities, so the call returns before the host is
        // locked.
        if (!isAdded() || writingLauncher == null) {
            return;
        }
        if (callbacks != null) {
            // The host is locked before the editor opens and is unlocked when an OK result with
            // data returns.
            callbacks.setLocked(true);
        }
        Intent intent = new Intent(getActivity(), WritingActivity.class);
        intent.putExtra("id", noteId);
        writingLauncher.launch(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
        }
    }

    public void openPhotoViewer(ArrayList urls, int selectedIndex, int videoStartIndex) {
        // The host shows the viewer; the index is relative to urls, and videoStartIndex marks
        // where the second list begins.
        callbacks.openGallery(urls, selectedIndex, videoStartIndex);
    }

    void openFile(String zipPath, String type) {
        File zipFile = new File(zipPath);
        // Open file
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // From Android N on, the file must be shared through FileProvider with a read grant; older
        // versions accept a raw file URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                uri = FileProvider.getUriForFile(getContext(),
                        "com.quaretec.lunadiary.fileprovider",
                        zipFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.file_not_found, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            uri = Uri.parse("file://" + zipFile.getAbsolutePath());
        }
        intent.setDataAndType(uri, type);
        // The intent is only launched while attached, because startActivity needs the host.
        if (isAdded()) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException ex) {
                // no app available to open this file type
                Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void playMusic() {
        // No path means there is nothing to play; an empty path still creates a player.
        if (musicPath == null) return;

        if (musicPlayer == null) {
            musicPlayer = new AudioPlayer(musicPath, getContext());
        }
        // Prepares when needed and toggles between playing and stopped.
        musicPlayer.toggleWithPrepare();
    }

    void onSaveClicked() {
        // From Android Q the MediaStore insert needs no storage permission; older versions first
        // ask for both and continue in onPermissionResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToGallery();
        } else {
            permissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    void toggleAlpha() {
        // Alternates between 0.85 and 0.5; any other starting alpha, such as 1.0, goes to 0.85
        // first.
        float alpha = binding.thumbnailView.getAlpha();
        binding.thumbnailView.setAlpha(alpha == 0.85f ? 0.5f : 0.85f);
    }

    void showDeleteDialog() {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.message_delete_multiple))
                .setTitle(getString(R.string.label_delete_multiple))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button removes the note's own files and then the note.
                        deleteSelectedMedia();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_btn);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    void openVideo() {
        // The host is locked before the viewer opens; there is no null check on callbacks here.
        callbacks.setLocked(true);
        // The viewer list is every photoPaths entry followed by every videoPaths entry. Example:
        // photoPaths "a" and videoPaths "b//%//c" give [a, b, c] with start index 1, opened at 0.
        if (videoPaths != null && !videoPaths.isEmpty()) {
            ArrayList paths = new ArrayList<>();
            List videos = Arrays.asList(videoPaths.split("//%//"));
            // Stays -1 when photoPaths is empty.
            int videoStartIndex = -1;
            if (photoPaths != null && !photoPaths.isEmpty()) {
                List photos = Arrays.asList(photoPaths.split("//%//"));
                paths.addAll(photos);
                videoStartIndex = photos.size();
            }
            paths.addAll(videos);
            openPhotoViewer(paths, 0, videoStartIndex);
        } else if (photoPaths != null) {
            // With no videoPaths, the first photoPaths entry is opened as a video.
            openFile(photoPaths.split("//%//")[0], "video/*");
        }

    }

    /**
     * Host contract; onAttach requires the context to implement it.
     */
    public interface Callbacks extends NoteListCallbacks {
        /**
         * Receives the index argument of the page whose note was deleted.
         */
        void onNoteRemoved(int position);

        /**
         * viewedIndex is the first item to show, and videoStartIndex is where the second group
         * begins in paths.
         */
        void openGallery(ArrayList paths, int viewedIndex, int videoStartIndex);

        /**
         * Sent as true before another screen or viewer opens, and as false after a successful
         * edit.
         */
        void setLocked(boolean locked);

        /**
         * Receives the hashtag text that was tapped, after it has been saved to the tag list.
         */
        void onTagSelected(String tag);
    }

    /**
     * Grid adapter over the combined attachment list; the first videoStart entries come from
     * photoPaths and the rest from videoPaths.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The list is kept as given, not copied.
         */
        private final ArrayList photos;
        private final int videoStart;

        public PhotoAdapter(ArrayList paths, int videoStart) {
            this.photos = paths;
            this.videoStart = videoStart;
        }

        /**
         * Picks the entries that contain the package string, for example [x (contains it), y (does
         * not)] gives [x]; the result is a new list that callers may add to.
         */
        public ArrayList getOwnPaths() {
            ArrayList paths = new ArrayList<>();
            for (Object p : photos) {
                String path = (String) p;
                if (path.contains("com.quaretec.lunadiary")) {
                    paths.add(path);
                }
            }
            return paths;
        }

        public void bindPhoto(PhotoViewHolder holder, int position) {
            // Loads at half size and centre-crops into the first image view.
            RequestBuilder<Drawable> requestBuilder = Glide.with(NoteFragment.this)
                    .load((String) photos.get(position))
                    .sizeMultiplier(0.5f);
            requestBuilder.apply(new RequestOptions().centerCrop())
                    .into(holder.binding.mainItemFirstImageView);

            // Type 333 entries get the video icon laid over the image; the view is hidden again
            // for the others because holders are recycled.
            if (getItemViewType(position) == 333) {
                // show video icon
                holder.binding.mainItemSecondImageView.setVisibility(View.VISIBLE);
                // put video icon on top of image
                holder.binding.mainItemSecondImageView.bringToFront();
            } else {
                holder.binding.mainItemSecondImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AltImagePairBinding itemBinding = AltImagePairBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PhotoViewHolder(itemBinding);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with videoStart 2, positions 0 and 1 give 333 and positions 2 and up give
            // 111.
            return position < videoStart ? 333 : 111;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPhoto((PhotoViewHolder) holder, position);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            AltImagePairBinding binding;

            public PhotoViewHolder(AltImagePairBinding itemBinding) {
                super(itemBinding.getRoot());
                this.binding = itemBinding;

                // The whole item container takes the click, so getChildAdapterPosition is asked
                // about that view.
                itemBinding.mainItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v);
                    }
                });
            }

            void openFile(String zipPath, String type) {
                // Returns before building the intent once the fragment is detached.
                if (!isAdded()) {
                    return;
                }

                File zipFile = new File(zipPath);
                // Open file
                Uri uri;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // The same provider authority as the outer openFile; a path it cannot
                        // serve shows file not found.
                        uri = FileProvider.getUriForFile(getContext(),
                                "com.quaretec.lunadiary.fileprovider",
                                zipFile);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(getContext(), R.string.file_not_found, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    uri = Uri.parse("file://" + zipFile.getAbsolutePath());
                }
                intent.setDataAndType(uri, type);
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), R.string.error_found, Toast.LENGTH_LONG).show();
                }
            }

            void onItemClick(View v) {
                // The host is locked before either the viewer or an external app opens.
                callbacks.setLocked(true);
                int currentIndex = NoteFragment.this.binding.recyclerView.getChildAdapterPosition(v);
                if (PhotoAdapter.this.getItemViewType(currentIndex) == 111) {
                    // Only the entries from videoStart onward (all photos) go to the viewer, so the
                    // index is taken within them. With videoStart 2 and a click on position 3, the
                    // list holds photos[2..] and the index passed is 1.
                    ArrayList paths = new ArrayList<>(photos.subList(videoStart, photos.size()));
                    openPhotoViewer(paths, currentIndex - videoStart, 0);
                } else {
                    // Type 333 entries open in an external app as video through a view intent.
                    openFile((String) photos.get(currentIndex), "video/*");
                }
            }
        }
    }
}
