/*
 * Shows one diary entry, read from Realm by the id given to newInstance, inside a sliding-up panel
 * whose lower sheet holds a three-column grid of the entry's videos and images. loadNote fills the
 * text, date, moon icon, thumbnail, music player and grid from the stored entry and from theme,
 * font and layout preferences; it runs when the view is created and again when the edit screen
 * returns a saved id. Taps open a video in an outside viewer, images in DetailImageActivity, the
 * edit screen, a delete confirmation, or a permission-gated snapshot of the panel that is saved to
 * the public Pictures folder and offered for sharing. The host activity must implement
 * OnNoteActionListener: setLocked(true) is called before leaving for another screen,
 * setLocked(false) on a visible resume or on any activity result, and onNoteDeleted after the
 * delete fade. The Realm instance is closed on pause and reopened lazily through ensureRealm.
 */
package com.quaretec.lunadiary.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.WindowUtils;
import com.quaretec.lunadiary.activity.DetailImageActivity;
import com.quaretec.lunadiary.activity.NoteModificationActivity;
import com.quaretec.lunadiary.music.MusicPlayer;
import com.quaretec.lunadiary.model.Diary;
import com.quaretec.lunadiary.model.DiaryRealmConfig;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class NoteFragment extends Fragment {

    @BindView(R.id.slide_panel)
    SlidingUpPanelLayout mSlidingFrame;
    @BindView(R.id.note_content)
    TextView mContentView;
    @BindView(R.id.note_title)
    TextView mTitleView;
    @BindView(R.id.note_frame_popup)
    View mMenuFrame;
    @BindView(R.id.btn_play)
    ImageButton mPlayButton;
    @BindView(R.id.note_date)
    TextView mDateView;
    @BindView(R.id.btn_more)
    ImageButton mMoreButton;
    @BindView(R.id.note_img)
    ImageView mPhotoView;
    @BindView(R.id.note_img_large)
    ImageView mLargePhotoView;
    @BindView(R.id.btn_media_list)
    ImageButton mMediaListButton;
    @BindView(R.id.note_content_scroll)
    ScrollView mScrollView;
    @BindView(R.id.note_contents)
    RelativeLayout mContentFrame;
    @BindView(R.id.note_media_list)
    RecyclerView mMediaListView;
    /**
     * Opened lazily by ensureRealm and closed in onPause and after a delete, so each query must go
     * through ensureRealm first.
     */
    private Realm realm;
    private long noteId;
    /**
     * Page position of this entry in the host; it is used only to tell the host which page to
     * remove after a delete.
     */
    private int noteIndex;
    private GridAdapter mediaAdapter;
    private MusicPlayer player;
    /**
     * Kept from the last loadNote so playAndPauseMusic can build a player on demand.
     */
    private String musicPath;
    /**
     * Raw image-path string of the entry, possibly several paths joined by "//%//"; showImage
     * reads it when the grid has at most one item.
     */
    private String galleryPaths;
    /**
     * Five icons indexed by the entry's moon phase, so a stored phase must lie in 0 to 4. Index 0
     * reuses the blue set's empty icon.
     */
    private final int[] moonIcons = {
            R.drawable.moon_blue_none,
            R.drawable.moon_crecent,
            R.drawable.moon_half,
            R.drawable.moon_gibbous,
            R.drawable.moon_full};
    private final int[] blueMoonIcons = {
            R.drawable.moon_blue_none,
            R.drawable.moon_blue_crecent,
            R.drawable.moon_blue_half,
            R.drawable.moon_blue_gibbous,
            R.drawable.moon_blue_full};
    private final int[] flowerIcons = {
            R.drawable.flower_none,
            R.drawable.flower_1,
            R.drawable.flower_2,
            R.drawable.flower_3,
            R.drawable.flower_4};
    /**
     * Filled in loadNote from the entry's video paths; showImage opens it as a video when there is
     * no image path.
     */
    private String photoPaths = null;
    /**
     * Key handed to singleUse so the menu tutorial is shown once for this id.
     */
    private final String tutorialId = "note_menu";
    private OnNoteActionListener listener;
    /**
     * Set when the image viewer is launched and cleared on each resume.
     */
    boolean launchingDetail = false;
    /**
     * Last value passed to setUserVisibleHint; onResume unlocks the host and resumes music only
     * when it is true.
     */
    private boolean visibleToUser;

    /**
     * Request code for the edit screen; onActivityResult reloads the entry only for this code.
     */
    private final int modifyRequestCode = 990;

    /**
     * Callbacks the host activity must provide; onAttach throws if the context does not implement
     * them.
     */
    public interface OnNoteActionListener {
        void setLocked(boolean lock);

        void onNoteDeleted(final int pos);
    }

    public NoteFragment() {
    }

    /**
     * The id and index travel in the arguments Bundle, which survives fragment recreation, so
     * onCreate always rereads them from there.
     */
    public static NoteFragment newInstance(final long noteId, final int pos) {
        final NoteFragment fragment = new NoteFragment();
        final Bundle args = new Bundle();
        args.putLong("id", noteId);
        args.putInt("index", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, noteId and noteIndex keep their default value of 0.
        if (getArguments() != null) {
            noteId = getArguments().getLong("id");
            noteIndex = getArguments().getInt("index");
        }
        // Realm is initialised and given its default configuration (schema version and migration)
        // here, before loadNote in onCreateView asks for the default instance.
        Realm.init(getContext());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .a(DiaryRealmConfig.SCHEMA_VERSION)
                .a(DiaryRealmConfig.getMigration())
                .build());

        // Dexter must be initialised before saveNoteToFile requests permissions.
        Dexter.initialize(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The "flower" theme uses its own layout and any other theme value, including the default,
        // uses fragment_note4. Both layouts must contain every view bound by ButterKnife.
        final View root = inflater.inflate(
                "flower".equals(
                        PrefsHelper.getString(
                                getContext(),
                                "theme",
                                "default")
                ) ?
                        R.layout.fragment_note_flower :
                        R.layout.fragment_note4,
                container,
                false);
        // Binding must come before loadNote, which writes into the bound views.
        ButterKnife.bind(this, root);
        // On Lollipop and later, WindowUtils adjusts note_frame_content against the activity's
        // decor view; older releases skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils.setupContentFrame((ViewGroup) getActivity().getWindow().getDecorView(),
                    root.findViewById(R.id.note_frame_content));
        }
        loadNote(noteId);
        // Runs after loadNote so the tutorial can target the already bound and iconed mMoreButton.
        showMenuTutorial();
        return root;
    }

    /**
     * Requests both storage permissions through Dexter and saves the snapshot only when all of
     * them are granted. Otherwise it shows a long warning toast.
     */
    @OnClick
    void saveNoteToFile() {
        try {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(final MultiplePermissionsReport response) {
                    if (response.areAllPermissionsGranted()) {
                        saveImageToGallery();
                    } else {
                        // The result can arrive after the fragment has detached, when getString
                        // throws IllegalStateException. isAdded guards that case and the catch
                        // covers what remains.
                        if (isAdded()) {
                            try {
                                Toast.makeText(getActivity(), getString(R.string.warning_no_permission),
                                        Toast.LENGTH_LONG)
                                        .show();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                @TargetApi(17)
                public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions,
                                                               final PermissionToken token) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.request_permission))
                            .setMessage(getString(R.string.warning_no_permission))
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                            final int which) {
                                            try {
                                                dialog.dismiss();
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            }
                                            token.cancelPermissionRequest();
                                        }
                                    }
                            )
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                            final int which) {
                                            try {
                                                dialog.dismiss();
                                            } catch (IllegalArgumentException e) {
                                                e.printStackTrace();
                                            }
                                            token.continuePermissionRequest();
                                        }
                                    })
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    token.cancelPermissionRequest();
                                }
                            })
                            .show();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.warning_no_permission), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Reopens the default Realm when none exists yet or when onPause or deleteNote has closed it.
     * It relies on the default configuration set in onCreate.
     */
    private void ensureRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Renders the sliding panel through its drawing cache and writes the bitmap as a quality-100
     * JPEG into an app-named folder under the public Pictures directory. It then registers the
     * file with the media scanner and offers to share it.
     */
    void saveImageToGallery() {
        // The small thumbnail is hidden during capture so it is left out of the saved image, and
        // it is shown again after the write attempt.
        final boolean photoWasVisible = mPhotoView.getVisibility() == View.VISIBLE;
        if (photoWasVisible) {
            mPhotoView.setVisibility(View.GONE);
        }
        mSlidingFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = mSlidingFrame.getDrawingCache();
        // Nothing is written when external storage is not mounted or the fragment is no longer
        // attached.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isAdded()) {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(root, getString(R.string.app_name));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name comes from the displayed date text, so two entries showing the same
            // minute map to one file name and the later save overwrites the earlier one.
            File imgFile = new File(dir, "luna_diary-" + mDateView.getText() + ".jpg");
            boolean downloaded = false;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
                // compress returns false when it fails, and an exception leaves downloaded false,
                // so both failure paths end in the failure toast.
                downloaded = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (photoWasVisible) {
                mPhotoView.setVisibility(View.VISIBLE);
            }

            if (downloaded) {
                // The media scanner makes the new file visible to gallery apps. The share dialog
                // then gets a content Uri from the app's FileProvider authority, not a file path.
                MediaScannerConnection.scanFile(getContext(),
                        new String[]{imgFile.getPath()},
                        new String[]{"image/jpeg"},
                        null);
                showShareDialog(FileProvider.getUriForFile(getContext().getApplicationContext(),
                        "com.quaretec.lunadiary.fileprovider", imgFile), getActivity());
            } else {
                Toast.makeText(getContext(), getString(R.string.warning_failed_to_download), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Does nothing when the context is null. OK dismisses the dialog and then shares the image;
     * Cancel only dismisses it.
     */
    private void showShareDialog(final Uri uri, final Context context) {
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.share))
                    .setMessage(getString(R.string.file_save_succeed_and_sharing))
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            shareImage(uri);
                        }
                    })
                    .show();
        }
    }


    /**
     * Builds an ACTION_SEND chooser with the image as a stream and a store link as text. The
     * read-permission flag lets the receiving app open the content Uri, and any failure to start
     * the chooser is only logged.
     */
    private void shareImage(final Uri uri) {
        try {
            final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.quaretec.lunadiary");
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flower theme takes precedence over the white_moon switch: flower gives the flower set;
     * otherwise white_moon true gives the blue set and false gives the plain moon set.
     */
    private int[] getMoonIcons(final SharedPreferences preferences) {
        return "flower".equals(preferences.getString("theme", "default")) ?
                flowerIcons :
                preferences.getBoolean("white_moon", false) ?
                        blueMoonIcons :
                        moonIcons;
    }

    /**
     * Returns quietly when no entry has this id. Otherwise it fills the views in this order:
     * alignment, content, date, title, font sizes, moon icon, media, music, then grid and padding.
     * Videos are added to mediaList before images because GridAdapter treats every position below
     * videoCount as a video.
     */
    private void loadNote(final long noteId) {
        ensureRealm();
        final Diary note = realm.where(Diary.class)
                .equalTo("id", noteId)
                .findFirst();

        if (note != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                    getContext());
            final String alignDefault = "Center";
            final String aline = preferences.getString("text_aline", alignDefault);

            // Only "Left" and "Right" change gravity; "Center", the default, and any other value
            // keep the gravity set in the layout.
            if ("Left".equals(aline)) {
                mContentView.setGravity(Gravity.LEFT);
                mTitleView.setGravity(Gravity.LEFT);
            } else if ("Right".equals(aline)) {
                mContentView.setGravity(Gravity.RIGHT);
                mTitleView.setGravity(Gravity.RIGHT);
            }

            final int[] moonIcons = getMoonIcons(preferences);
            // With the custom-font mode on and the system font not chosen, every space becomes a
            // non-breaking space, so lines cannot wrap at those spaces.
            mContentView.setText(
                    FontUtils.useNonBreakingSpaces() && !PrefsHelper.getBoolean(
                            getContext(),
                            "system_font",
                            false) ?
                            note.getContent().replace(" ", "\u00A0") :
                            note.getContent());
            // Shows the date down to the minute. saveImageToGallery also reads this text to build
            // its file name.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            mDateView.setText(formatter.format(note.getDate()));

            final String title = note.getTitle();
            // An absent or empty title collapses the title view to zero height instead of hiding
            // it.
            if (title == null || title.isEmpty()) {
                final ViewGroup.LayoutParams params = mTitleView.getLayoutParams();
                params.height = 0;
                mTitleView.setLayoutParams(params);
            } else {
                mTitleView.setText(title);
            }

            final String sizeDefault = "0";
            // The stored size is an offset added to fixed base sizes, with "0" as the default.
            final String fontSizeString = preferences.getString("font_size_value", sizeDefault);
            int fontSizeValue;
            try {
                fontSizeValue = Integer.valueOf(fontSizeString);
            } catch (NumberFormatException e) {
                // An unparseable stored value is overwritten with "0", so the bad setting is
                // corrected once rather than on every load.
                PrefsHelper.putString(
                        getContext(),
                        "font_size_value",
                        sizeDefault);
                fontSizeValue = 0;
            }

            final Typeface font = FontUtils.getTypeface("malam.ttf", null, getContext());
            mDateView.setTypeface(font);
            // The date gets offset plus 22sp. Content and title get offset plus 26sp with the
            // custom font, or plus 18sp otherwise. For example, a stored "2" gives a 24sp date and
            // 28sp or 20sp text.
            mDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue + 22);
            if (FontUtils.useCustomFont() &&
                    (!PrefsHelper.getBoolean(
                            getContext(),
                            "system_font",
                            false))) {

                final Typeface tf2 = FontUtils.getTypeface("misaeng.ttf", null, getContext());
                mContentView.setTypeface(tf2);
                mTitleView.setTypeface(tf2);

                mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue + 26);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue + 26);
            } else {
                mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue + 18);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeValue + 18);
            }

            // The entry's phase indexes the chosen five-icon set, so a value outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            mMoreButton.setImageResource(moonIcons[note.getMoonPhase()]);

            int videoCount = 0;
            final ArrayList<String> mediaList = new ArrayList<>();
            // Video paths are read first; their count becomes videoCount, which marks the leading
            // grid positions as videos.
            photoPaths = note.getVideoPaths();
            final boolean isLargePhotoPref = PrefsHelper.getBoolean(getContext(), "large_photo", false);
            if (photoPaths != null && !photoPaths.isEmpty()) {
                // Several videos are joined by "//%//". For example, "a//%//b" adds a and b and
                // sets videoCount to 2, while a single "a" adds it and sets videoCount to 1.
                if (photoPaths.contains("//%//")) {
                    final List<String> photos = Arrays.asList(photoPaths.split("//%//"));
                    mediaList.addAll(photos);
                    videoCount = photos.size();
                } else {
                    mediaList.add(photoPaths);
                    videoCount++;
                }
                // In large-photo mode the thumbnail fills the background behind a grey frame, and
                // the grid button is raised above it. Otherwise the small photo view is used.
                if (isLargePhotoPref) {
                    mLargePhotoView.setVisibility(View.VISIBLE);
                    mContentFrame.setBackgroundColor(
                            ContextCompat.getColor(
                                    getContext(),
                                    R.color.tran_grey));
                    mMediaListButton.setVisibility(View.VISIBLE);
                    mMediaListButton.bringToFront();
                } else {
                    mPhotoView.setVisibility(View.VISIBLE);
                }
                // Only the first video gets a thumbnail here; the grid shows the rest of the
                // media.
                Glide.with(getContext()).load(
                        photoPaths.contains("//%//") ?
                                mediaList.get(0) :
                                photoPaths)
                        .a(0.2f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(isLargePhotoPref ? mLargePhotoView : mPhotoView);
            }
            // Image paths are appended after the videos. For example, videos "a//%//b" plus image
            // "c" give the list [a, b, c] with videoCount 2.
            galleryPaths = note.getImagePaths();
            if (galleryPaths != null && !galleryPaths.isEmpty()) {
                if (galleryPaths.contains("//%//")) {
                    mediaList.addAll(Arrays.asList(galleryPaths.split("//%//")));
                } else {
                    mediaList.add(galleryPaths);
                }
                // An image thumbnail is loaded when there was no video path string or when the
                // small photo view is not showing. In large-photo mode this branch also turns the
                // text white.
                if (photoPaths == null || mPhotoView.getVisibility() != View.VISIBLE) {
                    if (isLargePhotoPref) {
                        mLargePhotoView.setVisibility(View.VISIBLE);
                        mContentFrame.setBackgroundColor(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.tran_grey));
                        mMediaListButton.setVisibility(View.VISIBLE);
                        mMediaListButton.bringToFront();
                        mContentView.setTextColor(Color.WHITE);
                        mTitleView.setTextColor(Color.WHITE);
                    } else {
                        mPhotoView.setVisibility(View.VISIBLE);
                    }
                    Glide.with(getContext()).load(
                            galleryPaths.contains("//%//") ?
                                    mediaList.get(0) :
                                    galleryPaths)
                            .a(0.2f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(isLargePhotoPref ? mLargePhotoView : mPhotoView);
                }
            }

            // A music path makes the play button visible and creates a player for it.
            musicPath = note.getMusicPath();
            if (musicPath != null && !musicPath.isEmpty()) {
                mPlayButton.setVisibility(View.VISIBLE);
                // A player from an earlier load is paused before it is replaced.
                if (player != null) {
                    player.pause(mPlayButton);
                }
                player = new MusicPlayer(musicPath, getContext());
                // Plays at once only on the page the user sees; other pages start through onResume
                // or setUserVisibleHint.
                if (getUserVisibleHint()) {
                    player.play(mPlayButton);
                }
            }
            // Without any media, all photo views and the grid button are hidden and the content
            // gets a 70dp bottom padding.
            if (mediaList.isEmpty()) {

                mPhotoView.setVisibility(View.GONE);
                mLargePhotoView.setVisibility(View.GONE);
                mMediaListButton.setVisibility(View.GONE);

                final int bottomMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        70,
                        getResources().getDisplayMetrics());
                mScrollView.setPadding(0, 0, 0, bottomMargin);
            } else {
                // The grid has three columns in the sliding sheet.
                final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(
                        getContext(),
                        3);
                mMediaListView.setLayoutManager(mLayoutManager);
                mediaAdapter = new GridAdapter(mediaList, videoCount);
                mMediaListView.setAdapter(mediaAdapter);
                // More than three items need a second grid row, so the anchor is raised. For
                // example, 4 items give 0.4 and 3 items give 0.26.
                mSlidingFrame.setAnchorPoint(
                        mediaList.size() > 3 ?
                                0.4f :
                                0.26f);

                // The bottom padding is 70dp in large-photo mode and 25dp otherwise, converted to
                // pixels for the current display density.
                final int factor = isLargePhotoPref ? 70 : 25;
                final int bottomMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        factor,
                        getResources().getDisplayMetrics());
                mScrollView.setPadding(0, 0, 0, bottomMargin);
            }
        }
    }

    /**
     * singleUse with tutorialId shows the showcase once. A NullPointerException, for example from
     * a null activity, is only logged.
     */
    private void showMenuTutorial() {
        try {
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(mMoreButton)
                    .setDismissText(getString(R.string.ok))
                    .b(getString(R.string.info_menu_on_the_moon))
                    .singleUse(tutorialId)
                    .a(true)
                    .b();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails fast when the host does not implement OnNoteActionListener, because many click paths
     * call listener without checking it.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof OnNoteActionListener) {
            listener = (OnNoteActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Hides the popup menu, pauses music and closes Realm. Later queries reopen Realm through
     * ensureRealm.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMenuFrame.setVisibility(View.GONE);
        if (player != null) {
            player.pause(mPlayButton);
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Runs after returning from the editor, the image viewer or an outside app. Only the visible
     * page unlocks the host and resumes its music.
     */
    @Override
    public void onResume() {
        super.onResume();
        launchingDetail = false;
        if (visibleToUser) {
            listener.setLocked(false);
            if (player != null) {
                player.play(mPlayButton);
            }
        }
    }

    /**
     * May be called before loadNote has created a player; in that case only the flag is recorded
     * and onResume uses it later.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (player != null) {
            player.onVisibilityChanged(isVisibleToUser, mPlayButton);
        }
    }

    /**
     * Does nothing without a music path. Otherwise it creates a player on demand and toggles
     * playback.
     */
    @OnClick
    public void playAndPauseMusic() {
        if (musicPath != null) {
            if (player == null) {
                player = new MusicPlayer(musicPath, getContext());
            }
            player.togglePlayback(mPlayButton);
        }
    }

    /**
     * Collapses the media sheet.
     */
    @OnClick
    void closePanel() {
        mSlidingFrame.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * Flips the popup menu's visibility; deleteNote also calls it after a delete.
     */
    @OnClick
    void togglePopup() {
        mMenuFrame.setVisibility(mMenuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the edit screen for a result and locks the host; onActivityResult unlocks it again.
     */
    @OnClick
    void modifyNote() {
        if (isAdded()) {
            final Intent intent = new Intent(getActivity(), NoteModificationActivity.class);
            intent.putExtra("id", noteId);
            startActivityForResult(intent, modifyRequestCode);
            listener.setLocked(true);
        }
    }

    /**
     * The negative button does nothing beyond the dialog's own dismissal; only OK deletes.
     */
    @OnClick
    void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.dialog_delete_message))
                .setTitle(getString(R.string.dialog_delete_title))
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog,
                                                final int whichButton) {
                                deleteNote();
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog,
                                                final int whichButton) {

                            }
                        }
                )
                .create().show();
    }

    /**
     * Does nothing if the entry is already gone. Otherwise it deletes the entry in a transaction
     * and closes Realm, then fades the panel out over 700 ms. setFillAfter keeps the panel
     * transparent, and the host learns the page index only when the fade ends.
     */
    void deleteNote() {
        ensureRealm();
        final Diary note = realm.where(Diary.class)
                .equalTo("id", noteId)
                .findFirst();
        if (note != null) {
            realm.beginTransaction();
            note.deleteFromRealm();
            realm.commitTransaction();
            realm.close();
            togglePopup();

            final Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(700);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    listener.onNoteDeleted(noteIndex);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
            mSlidingFrame.startAnimation(anim);
        }
    }

    /**
     * With more than one grid item the sheet is anchored to show the grid. Otherwise the host is
     * locked and the single image opens in the viewer or, without an image, the video path opens
     * as video.
     */
    @OnClick
    void showImage() {
        if (mediaAdapter != null && mediaAdapter.getItemCount() > 1) {
            mSlidingFrame.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        } else {
            listener.setLocked(true);
            if (galleryPaths != null && !galleryPaths.isEmpty()) {
                final ArrayList<String> paths = new ArrayList<>();
                paths.add(galleryPaths);
                openImageViewer(paths, 0);
            } else if (photoPaths != null) {
                openFile(photoPaths, "video/*");
            }
        }
    }

    /**
     * On API 24 and later the path becomes a content Uri from the app's FileProvider with a read
     * grant. FileProvider throws IllegalArgumentException for paths outside its configured roots;
     * that case shows a toast and returns. Older releases use a plain file Uri.
     */
    void openFile(final String path, final String type) {
        final File newFile = new File(path);
        Uri data;
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //convert to content uri for api 24+
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                data = FileProvider.getUriForFile(
                        getContext().getApplicationContext(),
                        "com.quaretec.lunadiary.fileprovider",
                        newFile);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.warning_no_file), Toast.LENGTH_LONG)
                        .show();
                return;
            }
        } else {
            data = Uri.parse("file://" + newFile.getAbsolutePath());
        }
        intent.setDataAndType(data, type);
        // The activity is started only while the fragment is attached, since startActivity needs a
        // host.
        if (isAdded()) {
            startActivity(intent);
        }
    }

    /**
     * Every result unlocks the host first. A RESULT_OK from the edit screen with a positive id
     * reloads that entry. Any other result code finishes the activity when a password is enabled.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listener.setLocked(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == modifyRequestCode) {
                if (data != null) {
                    final long id = data.getLongExtra("id", -1);
                    if (id > 0) {
                        loadNote(id);
                    }
                }
            }
        } else if (PrefsHelper.getBoolean(getContext(), "enable_password", false)) {
            getActivity().finish();
        }
    }

    /**
     * Hands the viewer the list and the starting index; the viewer is started without a result, so
     * onResume handles the return.
     */
    public void openImageViewer(final ArrayList<String> photos, final int position) {
        final Intent intent = new Intent(getContext(), DetailImageActivity.class);
        intent.putExtra("image_list", photos);
        intent.putExtra("image_index", position);
        launchingDetail = true;
        startActivity(intent);
    }

    /**
     * Holds videos first and images after them in one list; videoCount is the boundary between the
     * two groups.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private ArrayList<String> mediaPaths;
        private int videoCount = 0;

        public GridAdapter(final ArrayList<String> mediaPaths, final int videoCount) {
            this.mediaPaths = mediaPaths;
            this.videoCount = videoCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return inflateHolder(parent, viewType);
        }

        public ViewHolder inflateHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_media, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            bindHolder(holder, position);
        }

        /**
         * Loads each cell's thumbnail. The video badge is set to visible or gone on every bind
         * because holders are recycled and would otherwise keep an old badge.
         */
        public void bindHolder(final ViewHolder holder, final int position) {
            Glide.with(NoteFragment.this).load(mediaPaths.get(position))
                    .a()
                    .a(0.05f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.mImageView);

            if (getItemViewType(position) == 333) {
                holder.mVideoIconView.setVisibility(View.VISIBLE);
                holder.mVideoIconView.bringToFront();
            } else {
                holder.mVideoIconView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mediaPaths.size();
        }

        /**
         * Code 333 marks a video and 111 an image. For example, with videoCount 2, positions 0 and
         * 1 return 333 and position 2 returns 111.
         */
        @Override
        public int getItemViewType(final int position) {
            return (position < videoCount) ? 333 : 111;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_media_img_thumnail)
            ImageView mImageView;
            @BindView(R.id.item_media_img_video)
            ImageView mVideoIconView;

            public ViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Locks the host and finds the tapped cell's position in the list. A video opens
             * directly; an image opens the viewer on the image part of the list only.
             */
            @OnClick(R.id.item_media_frame)
            void showMedia(final View frame) {
                listener.setLocked(true);
                final int pos = mMediaListView.getChildLayoutPosition(frame);
                if (GridAdapter.this.getItemViewType(pos) == 111) {

                    // subList returns a view, not an ArrayList, so it is copied into one for the
                    // intent extra. The index shifts by videoCount: in [a, b, c] with videoCount
                    // 2, tapping c opens [c] at index 0.
                    final ArrayList<String> copiedList = new ArrayList<>(mediaPaths.subList(videoCount, mediaPaths.size()));
                    openImageViewer(copiedList, pos - videoCount);
                } else {
                    openFile(mediaPaths.get(pos), "video/*");
                }
            }

            /**
             * Works like the fragment's openFile, with the same content Uri and file Uri split by
             * release, but it does not log the FileProvider exception. Within the holder it
             * shadows the outer method.
             */
            void openFile(final String path, final String type) {
                final File newFile = new File(path);
                Uri data;
                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //api 24+
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        data = FileProvider.getUriForFile(
                                NoteFragment.this.getContext().getApplicationContext(),
                                "com.quaretec.lunadiary.fileprovider",
                                newFile);
                    } catch (final IllegalArgumentException e) {
                        Toast.makeText(getContext(), getString(R.string.warning_no_file), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                } else {
                    data = Uri.parse("file://" + newFile.getAbsolutePath());
                }
                intent.setDataAndType(data, type);
                if (NoteFragment.this.isAdded()) {
                    startActivity(intent);
                }
            }
        }
    }
}
