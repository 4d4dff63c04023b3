/*
 * Lets the user write a new diary note or edit a stored one, chosen by the id passed to
 * newInstance, and writes it to Realm. onCreate configures Realm and turns on the draft flag.
 * onCreateView fills the views from the stored note and then overlays any draft kept in shared
 * preferences, and onPause writes the current text and media back as a draft. Picked images and
 * videos are kept as strings joined by "//%//" and mirrored in GridAdapter, whose list holds
 * videos first, then images. A successful save clears the draft, turns the flag off and notifies
 * the host activity, which must implement NoteWritingListener.
 */
package com.quaretec.lunadiary.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.quaretec.lunadiary.activity.LunaActivity;
import com.quaretec.lunadiary.activity.SimpleDiaryActivity;
import com.quaretec.lunadiary.music.MusicPlayer;
import com.quaretec.lunadiary.model.DiaryRealmConfig;
import com.quaretec.lunadiary.model.Note;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class WritingDiaryFragment extends Fragment {

    /**
     * Request codes for picker results; GridAdapter also reuses REQUEST_IMAGE and REQUEST_VIDEO as
     * its two item view types.
     */
    public static int REQUEST_IMAGE = 111;
    public static int REQUEST_MUSIC = 222;
    public static int REQUEST_VIDEO = 333;
    /**
     * Single-use key for the moon phase tip, so the showcase appears only once.
     */
    private final String KEY_WRITING_MOON = "writing_moon";
    /**
     * Draft keys in the default shared preferences; a draft belongs to the note whose id is stored
     * under KEY_NOTE_ID.
     */
    private final String KEY_CONTENT = "content";
    private final String KEY_TITLE = "title";
    private final String KEY_MOONPHASE = "moonphase";
    private final String KEY_IMAGE = "image";
    private final String KEY_MUSIC = "music";
    private final String KEY_VIDEO = "video";
    private final String KEY_NOTE_ID = "note_id";
    /**
     * Gates every draft write in saveDraft and savePreference; onCreate sets it true and a
     * successful save sets it false.
     */
    private final String KEY_SAVED = "saved";

    @BindView(R.id.write_spinner_date)
    Spinner mSpinner;
    @BindView(R.id.write_calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.write_txt_date)
    TextView mDateView;
    @BindView(R.id.write_btn_image)
    ImageButton mImageButton;
    @BindView(R.id.write_img_thumbnail)
    ImageView mPhotoView;
    @BindView(R.id.write_btn_music)
    ImageButton mMusicButton;
    @BindView(R.id.write_btn_video)
    ImageButton mVideoButton;
    @BindView(R.id.write_edt_title)
    EditText mTitleView;
    @BindView(R.id.write_edt_content)
    EditText mContentView;
    @BindView(R.id.lyt_writing_media_sliding)
    SlidingUpPanelLayout mSlidingFrame;
    @BindView(R.id.lyt_write_frame)
    RelativeLayout mContentFrame;
    @BindView(R.id.write_btn_play)
    ImageButton mPlayButton;
    @BindView(R.id.write_media_list)
    RecyclerView mMediaListView;
    @BindView(R.id.write_img_count)
    TextView mImageCountText;

    /**
     * Opened lazily by ensureRealm and closed in onPause, so every use goes through ensureRealm
     * first.
     */
    private Realm realm;
    /**
     * Date of the note being edited; set only when a stored note is loaded, and kept on save if
     * the picked day has not changed.
     */
    private Date noteDate;
    private MusicPlayer musicPlayer;
    private GridAdapter mediaAdapter;
    private NoteWritingListener listener;
    /**
     * Mirrors the last setUserVisibleHint value so onResume only restarts music for a fragment the
     * user can see.
     */
    private boolean userVisible = false;
    /**
     * Comes from the "id" argument; a negative value makes writetNote create a new note, and the
     * value is matched against the draft's stored id.
     */
    private long noteId;
    /**
     * Image and video paths are joined by "//%//", with null or empty meaning none; musicPath
     * holds a single path.
     */
    private String imagePaths = null;
    private String musicPath = null;
    private String videoPaths = null;

    /**
     * The id goes in the arguments so it is available again in onCreate if the fragment is
     * recreated.
     */
    public static WritingDiaryFragment newInstance(long param1) {
        WritingDiaryFragment fragment = new WritingDiaryFragment();
        Bundle args = new Bundle();
        args.putLong("id", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public WritingDiaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dexter and Realm are initialized before any permission check or Realm access, and the
        // default configuration is what ensureRealm opens first.
        Dexter.initialize(getContext());
        Realm.init(getContext());
        RealmConfiguration config = new RealmConfiguration.Builder()
                .a(DiaryRealmConfig.NAME)
                .a(DiaryRealmConfig.getSchemaVersion())
                .build();
        Realm.setDefaultConfiguration(config);

        // Without arguments noteId keeps its default of 0.
        if (getArguments() != null) {
            noteId = getArguments().getLong("id");
        }
        // Turns the saved flag back on each time the fragment is created, so this session's drafts
        // are written even after an earlier save turned it off.
        SharedPreferences.Editor sref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        sref.putBoolean(KEY_SAVED, true);
        sref.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flower theme has its own layout; both must contain every view bound below.
        int layoutId = isFlowerTheme() ? R.layout.fragment_writing_diary_white : R.layout.fragment_writing_diary3;
        View v = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, v);
        // Matches exact class names, so only these two activities get status bar padding, and only
        // on Lollipop or later.
        boolean isStatusFlowingClient = getActivity().getClass().getName().equals(LunaActivity.class.getName()) ||
                getActivity().getClass().getName().equals(SimpleDiaryActivity.class.getName());
        if (isStatusFlowingClient && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup view = (ViewGroup) getActivity().getWindow().getDecorView();
            WindowUtils.applyStatusBarPadding(view, mContentFrame);
        }
        // setupViews runs before restoreDraft so that draft text, media and moon phase override
        // the values just loaded from the stored note.
        setupViews();
        restoreDraft();
        showMoonPhaseTip();
        return v;
    }

    /**
     * Shows a one-time hint on the moon phase spinner; a NullPointerException from the showcase
     * library is logged instead of crashing the view.
     */
    private void showMoonPhaseTip() {
        try {
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(mSpinner)
                    .setDismissText(getString(R.string.ok))
                    .setContentText(getString(R.string.info_moon_phase))
                    .singleUse(KEY_WRITING_MOON)
                    .a(true)
                    .show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current title, content, media paths, note id and moon phase, but only while the
     * saved flag is on. After a successful save the flag is off, so the onPause that follows does
     * not bring the cleared draft back.
     */
    private void saveDraft() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isSaved = sharedPref.getBoolean(KEY_SAVED, true);
        if (isSaved) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if (mTitleView.getText() != null) {
                editor.putString(KEY_TITLE, mTitleView.getText().toString());
            }
            if (mContentView.getText() != null) {
                editor.putString(KEY_CONTENT, mContentView.getText().toString());
            }
            // Null media paths are skipped, so an earlier stored value under that key stays in
            // place.
            if (musicPath != null) {
                editor.putString(KEY_MUSIC, musicPath);
            }
            if (imagePaths != null) {
                editor.putString(KEY_IMAGE, imagePaths);
            }
            if (videoPaths != null) {
                editor.putString(KEY_VIDEO, videoPaths);
            }
            // Storing the note id lets restoreDraft apply this draft only to the same note.
            editor.putLong(KEY_NOTE_ID, noteId);
            editor.putInt(KEY_MOONPHASE, mSpinner.getSelectedItemPosition());
            editor.commit();
        }
    }

    /**
     * Stores one media path string right after it is picked, under the same saved-flag rule as
     * saveDraft.
     */
    private void savePreference(String where, String path) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isSaved = sharedPref.getBoolean(KEY_SAVED, true);
        if (isSaved) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(where, path);
            editor.commit();
        }
    }

    /**
     * Restores the draft only if it was written for this note and the saved flag is on. For
     * example, a draft stored for note 5 is ignored when this fragment edits note 7.
     */
    private void restoreDraft() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        long rId = sharedPref.getLong(KEY_NOTE_ID, -1);
        if (noteId == rId && sharedPref.getBoolean(KEY_SAVED, true)) {
            String title = sharedPref.getString(KEY_TITLE, "");
            // Empty stored strings are treated as no draft, so they never blank out text loaded
            // from the stored note.
            if (!title.isEmpty()) mTitleView.setText(title);
            String content = sharedPref.getString(KEY_CONTENT, "");
            if (!content.isEmpty()) mContentView.setText(content);
            if (sharedPref.getString(KEY_IMAGE, null) != null) {
                imagePaths = sharedPref.getString(KEY_IMAGE, null);
                if (imagePaths != null) mImageButton.setImageResource(R.drawable.ic_crop_original_white_24dp);
            }
            if (sharedPref.getString(KEY_MUSIC, null) != null) {
                musicPath = sharedPref.getString(KEY_MUSIC, null);
                if (musicPath != null) mMusicButton.setImageResource(R.drawable.ic_music_note_white_24dp);

            }
            if (sharedPref.getString(KEY_VIDEO, null) != null) {
                videoPaths = sharedPref.getString(KEY_VIDEO, null);
                if (videoPaths != null) mVideoButton.setImageResource(R.drawable.ic_videocam_white_24dp);
            }
            // -1 means no moon phase was stored, and the spinner keeps its current selection.
            int moonPhrase = sharedPref.getInt(KEY_MOONPHASE, -1);
            if (moonPhrase > -1) mSpinner.setSelection(moonPhrase);
        }
    }

    /**
     * Applies fonts, sizes, alignment and the moon phase adapter, then fills the form from the
     * stored note or, for a new note, with today's date and the last moon image.
     */
    private void setupViews() {
        Typeface face = FontUtils.loadTypeface("malam.ttf", null, getContext());
        mDateView.setTypeface(face);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference holds an offset added to the base text size. If it is not a number, it is
        // reset to "0" and the offset stays 0.
        String sizeStr = sharedPref.getString("font_size_value", "0");
        int size = 0;
        try {
            size = Integer.valueOf(sizeStr);
        } catch (NumberFormatException e) {
            PrefsHelper.putString(getContext(), "font_size_value", "0");
        }
        // A stored offset of "2" gives 20sp with the system font and 28sp with the custom font.
        if (!FontUtils.useCustomFont() || PrefsHelper.getBoolean(getContext(), "system_font", false)) {
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + size);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + size);
        } else {
            Typeface font = FontUtils.loadTypeface("misaeng.ttf", null, getContext());
            mContentView.setTypeface(font);
            mTitleView.setTypeface(font);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26 + size);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26 + size);
        }
        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, so the month is raised by one for display
                // and lowered back before Calendar.set. Month 0 shows as 1.
                mDateView.setText(year + "." + (++month) + "." + dayOfMonth);
                Calendar cal = Calendar.getInstance();
                cal.set(year, --month, dayOfMonth);
                // Writing the date back keeps mCalendarView.getDate in step with the text;
                // combineDateWithNow reads the picked day from there.
                view.setDate(cal.getTimeInMillis());
                view.setVisibility(View.GONE);
            }
        });
        // The calendar starts hidden and is shown or hidden by swapCalenderVisivility; choosing a
        // day hides it again.
        mCalendarView.setVisibility(View.GONE);
        // Index 0 is the "none" image, and the spinner position is what gets stored as the moon
        // phase.
        Integer[] moonImages;
        if (isFlowerTheme()) {
            moonImages = new Integer[]{R.drawable.ic_flower_none, R.drawable.ic_flower_1, R.drawable.ic_flower_2, R.drawable.ic_flower_3, R.drawable.ic_flower_4};
        } else {
            moonImages = new Integer[]{R.drawable.ic_moon_none, R.drawable.ic_moon_cresent, R.drawable.ic_moon_half, R.drawable.ic_moon_gib, R.drawable.ic_moon_full};
        }
        MoonPhaseAdapter adapter = new MoonPhaseAdapter(getContext(), moonImages);
        mSpinner.setAdapter(adapter);
        // Values other than Left, Right and Center leave the gravity from the layout unchanged.
        String textAlineValue = sharedPref.getString("text_aline", "Center");
        if ("Left".equals(textAlineValue)) {
            mContentView.setGravity(Gravity.LEFT);
            mTitleView.setGravity(Gravity.LEFT);
        } else if ("Right".equals(textAlineValue)) {
            mContentView.setGravity(Gravity.RIGHT);
            mTitleView.setGravity(Gravity.RIGHT);
        } else if ("Center".equals(textAlineValue)) {
            mContentView.setGravity(Gravity.CENTER);
            mTitleView.setGravity(Gravity.CENTER);
        }
        if (noteId > -1) {
            ensureRealm();
            // The query result is used without a null check, so noteId must be the id of a stored
            // note here.
            Note note = realm.where(Note.class).equalTo("id", noteId).findFirst();
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            mSpinner.setSelection(note.getMoonPhase());
            noteDate = note.getDate();
            mDateView.setText(dateformat.format(noteDate));
            // The calendar is set to the stored date so that a save without picking a new day
            // keeps the note's day.
            mCalendarView.setDate(noteDate.getTime());
            mContentView.setText(note.getContent());
            mTitleView.setText(note.getTitle());
            imagePaths = note.getImagePath();
            videoPaths = note.getVideoPath();
            // Image and video paths are checked differently: images need a non-empty string,
            // videos only need to be non-null.
            if (imagePaths != null && !imagePaths.isEmpty()) {
                mImageButton.setImageResource(isFlowerTheme() ? R.drawable.ic_photo_navy_36dp : R.drawable.ic_crop_original_white_24dp);
            }
            if (videoPaths != null) {
                mVideoButton.setImageResource(isFlowerTheme() ? R.drawable.ic_videocam_navy_24dp : R.drawable.ic_videocam_white_24dp);
            }
            musicPath = note.getMusicPath();
            if (musicPath != null) {
                mMusicButton.setImageResource(isFlowerTheme() ? R.drawable.ic_music_note_navy_36dp : R.drawable.ic_music_note_white_24dp);
                // A player is created for a stored track so the play button works right away.
                musicPlayer = new MusicPlayer(musicPath, getContext());
                mPlayButton.setVisibility(View.VISIBLE);
            }
            loadMediaList();
        } else {
            Calendar cal = Calendar.getInstance();
            mDateView.setText(cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1) + "."
                    + cal.get(Calendar.DAY_OF_MONTH));
            // Position 4 is the last of the five images, the default phase for a new note.
            mSpinner.setSelection(4);
        }
    }

    /**
     * Opens the default Realm when there is none or it was closed in onPause. If opening throws
     * RealmError, it opens an instance from an explicitly built configuration instead.
     */
    private void ensureRealm() {
        if (realm == null || realm.isClosed()) {
            try {
                realm = Realm.getDefaultInstance();
            } catch (RealmError e) {
                RealmConfiguration config = new RealmConfiguration.Builder()
                        .a(DiaryRealmConfig.NAME)
                        .a(DiaryRealmConfig.getSchemaVersion())
                        .build();
                realm = Realm.getInstance(config);
            }
        }
    }

    /**
     * Reads the "theme" preference on every call, so theme-dependent icons follow the current
     * setting.
     */
    private boolean isFlowerTheme() {
        return "flower".equals(PrefsHelper.getString(getContext(), "theme", "default"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NoteWritingListener; any other context fails here with a
        // RuntimeException.
        if (context instanceof NoteWritingListener) {
            listener = (NoteWritingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach is why every callback checks it for null before calling
        // it.
        listener = null;
    }

    @OnClick
    void closePanel() {
        // Collapses the sliding media panel.
        mSlidingFrame.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @OnClick
    void showMediaPanel() {
        // The panel is anchored only when the grid has items, so an empty or not-yet-created grid
        // never slides up.
        if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
            mSlidingFrame.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
    }

    /**
     * Takes the day from the calendar view and the hour and minute from the current clock. For
     * example, a picked day with the current time 14:35 gives that day at 14:35; seconds and
     * milliseconds stay as in the calendar's value.
     */
    private Date combineDateWithNow() {
        Calendar datePart = Calendar.getInstance();
        datePart.setTimeInMillis(mCalendarView.getDate());

        Date now = new Date(System.currentTimeMillis());
        Calendar timePart = Calendar.getInstance();
        timePart.setTime(now);

        datePart.set(Calendar.HOUR_OF_DAY, timePart.get(Calendar.HOUR_OF_DAY));
        datePart.set(Calendar.MINUTE, timePart.get(Calendar.MINUTE));
        return datePart.getTime();
    }

    /**
     * Compares year, month and day in the default time zone and ignores the time of day.
     */
    private boolean isSameDay(Date a, Date b) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(a);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(b);
        return c2.get(Calendar.DAY_OF_MONTH) == c1.get(Calendar.DAY_OF_MONTH)
                && c2.get(Calendar.MONTH) == c1.get(Calendar.MONTH)
                && c2.get(Calendar.YEAR) == c1.get(Calendar.YEAR);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved before Realm is closed and music is paused, so leaving the screen
        // keeps unsaved text.
        saveDraft();
        if (realm != null && !realm.isClosed()) realm.close();
        if (musicPlayer != null) musicPlayer.pause(mPlayButton, !isFlowerTheme());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music resumes only if the fragment is visible to the user and a player already exists.
        if (userVisible && musicPlayer != null) musicPlayer.resume(mPlayButton, !isFlowerTheme());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Passes visibility to the player, which may change playback when the fragment is hidden
        // or shown.
        if (musicPlayer != null) musicPlayer.setVisibleState(isVisibleToUser, mPlayButton);
    }

    @OnClick
    public void playAndPauseMusic() {
        // Creates the player on first use from musicPath; with no music chosen, the click does
        // nothing.
        if (musicPath != null) {
            if (musicPlayer == null) musicPlayer = new MusicPlayer(musicPath, getContext());
            musicPlayer.togglePlay(mPlayButton, !isFlowerTheme());
        }
    }

    @OnClick
    void writetNote() {
        hideKeyboard(getActivity());
        final Editable content = mContentView.getText();
        final Editable title = mTitleView.getText();
        if (content != null && !content.toString().isEmpty()) {
            // Everything the transaction needs is copied into finals here, because the transaction
            // body runs off the UI thread and must not read views or mutable fields.
            final String titleText = title.toString();
            final String contentText = content.toString();
            final int moonPhase = mSpinner.getSelectedItemPosition();
            final String images = imagePaths;
            final String music = musicPath;
            final String videos = videoPaths;
            final Date pickedDate = combineDateWithNow();
            ensureRealm();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Note note = null;
                    // A new note gets an id one above the current maximum, or 1 if there are no
                    // notes. With a maximum of 7, the new id is 8.
                    if (noteId < 0) {
                        Number maxId = realm.where(Note.class).max("id");
                        int newId = maxId == null ? 1 : maxId.intValue() + 1;
                        note = realm.createObject(Note.class, newId);
                        note.setDate(pickedDate);
                    } else {
                        // An existing note is rebuilt from scratch with the same id, so any field
                        // that is not set here is not carried over from the stored object.
                        note = new Note();
                        note.setId((int) noteId);
                        Date picked = pickedDate;
                        // If the picked day equals the stored day, the original timestamp is kept;
                        // otherwise the picked day with the current time is used.
                        note.setDate(isSameDay(picked, noteDate) ? noteDate : picked);
                    }
                    note.setTitle(titleText);
                    note.setContent(contentText);
                    note.setMoonPhase(moonPhase);
                    // Null media paths are not written, so a new note leaves them unset.
                    if (images != null) note.setImagePath(images);
                    if (music != null) note.setMusicPath(music);
                    if (videos != null) note.setVideoPath(videos);
                    // an edited note is an unmanaged copy that is written over the stored one
                    if (noteId > 0) realm.b(note);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        SharedPreferences.Editor editor = PreferenceManager
                                .getDefaultSharedPreferences(activity).edit();
                        editor.putBoolean(KEY_SAVED, false);
                        editor.putInt(KEY_MOONPHASE, 4);
                        editor.putString(KEY_MUSIC, null);
                        editor.putString(KEY_IMAGE, null);
                        editor.putString(KEY_VIDEO, null);
                        editor.putString(KEY_CONTENT, "");
                        editor.putString(KEY_TITLE, "");
                        editor.putLong(KEY_NOTE_ID, -1);
                        editor.commit();
                    }
                    if (listener != null) {
                        listener.onNoteSaved();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.warning_no_content), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any failure, such as no focused view, is logged and the keyboard stays as it is.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before KitKat it uses GET_CONTENT. From KitKat on it uses OPEN_DOCUMENT with openable
     * content and allows multiple selection for everything except music. A uri, when given, is
     * passed with the type as a hint to the picker.
     */
    void launchPicker(String fileType, int requestCode, Uri uri) {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            if (uri != null) {
                intent.setDataAndType(uri, fileType);
            } else {
                intent.setType(fileType);
            }
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (requestCode != REQUEST_MUSIC));
            if (uri != null) {
                intent.setDataAndType(uri, fileType);
            } else {
                intent.setType(fileType);
            }
        }
        try {
            if (isAdded()) startActivityForResult(Intent.createChooser(intent, ""), requestCode);
        } catch (ActivityNotFoundException ex) {
            intent = new Intent(Intent.ACTION_PICK);
            if (isAdded()) startActivityForResult(Intent.createChooser(intent, ""), requestCode);
        }
    }

    @OnClick
    void checkStoragePermission(final View view) {
        final int viewId = view.getId();
        if (listener != null) listener.setPickerBusy(true);
        try {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        String fileType = null;
                        int requestCode = -1;
                        Uri uri = null;
                        switch (viewId) {
                            case R.id.write_btn_image:
                                fileType = "image/*";
                                requestCode = REQUEST_IMAGE;
                                break;
                            case R.id.write_btn_music:
                                // The music button toggles: with no track it opens the audio
                                // picker, and with a track it clears the path, stops and drops the
                                // player, and hides the play button.
                                if (musicPath == null) {
                                    fileType = "audio/*";
                                    requestCode = REQUEST_MUSIC;
                                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                } else {
                                    musicPath = null;
                                    mMusicButton.setImageResource(R.drawable.ic_music_note_grey_400_36dp);
                                    musicPlayer.stop(mPlayButton);
                                    mPlayButton.setVisibility(View.GONE);
                                    musicPlayer = null;
                                    if (listener != null) listener.setPickerBusy(false);
                                    return;
                                }
                                break;
                            case R.id.write_btn_video:
                                fileType = "video/*";
                                requestCode = REQUEST_VIDEO;
                                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                        }
                        launchPicker(fileType, requestCode, uri);
                    } else {
                        if (isAdded())
                            Toast.makeText(getContext(), getString(R.string.warning_no_permission), Toast.LENGTH_LONG).show();
                        if (listener != null) listener.setPickerBusy(false);
                    }
                }

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.request_permission))
                            .setMessage(getString(R.string.warning_no_permission))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                token.cancelPermissionRequest();
                            })
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                token.continuePermissionRequest();
                            })
                            .setOnDismissListener(dialog -> token.cancelPermissionRequest())
                            .show();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    void swapCalenderVisivility() {
        if (mCalendarView.getVisibility() == View.VISIBLE) {
            mCalendarView.setVisibility(View.GONE);
        } else {
            mCalendarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        super.onActivityResult(reqeustCode, resultCode, data);
        // The busy flag is cleared before the result checks, so a cancelled or failed pick also
        // releases the host.
        if (listener != null) listener.setPickerBusy(false);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The grid is created empty on the first pick when the note had no stored media.
            if (mediaAdapter == null) {
                setupMediaGrid(new ArrayList<>(), 0);
            }
            Uri uri = data.getData();
            if (uri != null) {
                String filePath = resolvePath(uri);
                // A uri that cannot be resolved to a file path is dropped without adding anything.
                if (filePath == null) {
                    return;
                } else {
                    if (reqeustCode == REQUEST_IMAGE) {
                        // An existing "a" plus a new "b" becomes "a//%//b"; with no existing paths
                        // it is just "b".
                        imagePaths = (imagePaths == null || imagePaths.isEmpty()) ? filePath : imagePaths + "//%//" + filePath;
                        if (imagePaths != null) {
                            mPhotoView.setVisibility(View.VISIBLE);
                            Glide.with(this).load(uri).centerCrop().thumbnail(0.2f).into(mPhotoView);
                            mImageButton.setImageResource(isFlowerTheme() ? R.drawable.ic_photo_navy_36dp : R.drawable.ic_crop_original_white_24dp);
                            savePreference(KEY_IMAGE, imagePaths);
                            mediaAdapter.addPath(filePath);
                            updateImageCount(mediaAdapter.getItemCount());
                        }
                    } else if (reqeustCode == REQUEST_MUSIC) {
                        musicPath = resolvePath(uri);
                        if (musicPath != null) {
                            mMusicButton.setImageResource(isFlowerTheme() ? R.drawable.ic_music_note_navy_36dp : R.drawable.ic_music_note_white_24dp);
                            savePreference(KEY_MUSIC, musicPath);
                            musicPlayer = new MusicPlayer(musicPath, getContext());
                            mPlayButton.setVisibility(View.VISIBLE);
                        }
                    } else if (reqeustCode == REQUEST_VIDEO) {
                        // Videos are inserted at position 0 and the video count is raised first,
                        // so the new item falls inside the leading video range and gets the video
                        // icon.
                        videoPaths = (videoPaths == null || videoPaths.isEmpty()) ? filePath : videoPaths + "//%//" + filePath;
                        if (videoPaths != null) {
                            mPhotoView.setVisibility(View.VISIBLE);
                            Glide.with(this).load(uri).centerCrop().thumbnail(0.2f).into(mPhotoView);
                            mVideoButton.setImageResource(isFlowerTheme() ? R.drawable.ic_videocam_navy_24dp : R.drawable.ic_videocam_white_24dp);
                            savePreference(KEY_VIDEO, videoPaths);
                            mediaAdapter.setVideoCount(mediaAdapter.getVideoCount() + 1);
                            mediaAdapter.insertPath(filePath, 0);
                            updateImageCount(mediaAdapter.getItemCount());
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // For multiple selection, the individual uris come from ClipData; without one,
                // nothing changes.
                ClipData clip = data.getClipData();
                if (clip == null) {
                    return;
                }
                if (reqeustCode == REQUEST_IMAGE) {
                    // Each resolved path is followed by the separator, so the joined string ends
                    // with "//%//"; paths that cannot be resolved are skipped.
                    imagePaths = (imagePaths == null || imagePaths.isEmpty()) ? "" : imagePaths + "//%//";
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        String filePath = resolvePath(clip.getItemAt(i).getUri());
                        if (filePath != null) {
                            imagePaths += filePath + "//%//";
                            mediaAdapter.addPath(filePath);
                        }
                    }
                    if (!(imagePaths == null || imagePaths.isEmpty())) {
                        mPhotoView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(clip.getItemAt(0).getUri()).centerCrop().thumbnail(0.2f).into(mPhotoView);
                        mImageButton.setImageResource(isFlowerTheme() ? R.drawable.ic_photo_navy_36dp : R.drawable.ic_crop_original_white_24dp);
                        savePreference(KEY_IMAGE, imagePaths);
                    }
                    updateImageCount(mediaAdapter.getItemCount());
                } else if (reqeustCode == REQUEST_VIDEO) {
                    videoPaths = (videoPaths == null || videoPaths.isEmpty()) ? "" : videoPaths + "//%//";
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        String filePath = resolvePath(clip.getItemAt(i).getUri());
                        if (filePath != null) {
                            videoPaths += filePath + "//%//";
                            mediaAdapter.setVideoCount(mediaAdapter.getVideoCount() + 1);
                            mediaAdapter.insertPath(filePath, 0);
                        }
                    }
                    if (!(videoPaths == null || videoPaths.isEmpty())) {
                        mPhotoView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(clip.getItemAt(0).getUri()).centerCrop().into(mPhotoView);
                        mVideoButton.setImageResource(isFlowerTheme() ? R.drawable.ic_videocam_navy_24dp : R.drawable.ic_videocam_white_24dp);
                        savePreference(KEY_VIDEO, videoPaths);
                    }
                    updateImageCount(mediaAdapter.getItemCount());
                }
            }
        }
    }

    /**
     * The count badge appears only for two or more items and is brought to the front of the
     * thumbnail. For 0 or 1 items it is hidden.
     */
    private void updateImageCount(int size) {
        if (size > 1) {
            mImageCountText.setVisibility(View.VISIBLE);
            mImageCountText.setText(size + "");
            mImageCountText.bringToFront();
        } else {
            mImageCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a content uri into a file path through MediaStore's DATA column. A document uri's id
     * has the form "type:rowid", where the type chooses the images, audio or video table and the
     * row id is looked up by _id. For example, "image:42" queries images with _id 42. Document ids
     * without ":" return null, and other uris are queried directly.
     */
    private String resolvePath(Uri uri) {
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(getContext(), uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            if (wholeID.contains(":")) {
                String[] splits = wholeID.split(":");
                String type = splits[0];
                String[] column = {splits[1]};
                Uri targerUri;
                if ("image".equals(type)) {
                    targerUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    filePath = queryDataPath(getContext(), targerUri, "_id=?", column);
                } else if ("audio".equals(type)) {
                    targerUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    filePath = queryDataPath(getContext(), targerUri, "_id=?", column);
                } else {
                    targerUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    filePath = queryDataPath(getContext(), targerUri, "_id=?", column);
                }
            }
        } else {
            filePath = queryDataPathSimple(getContext(), uri);
        }
        return filePath;
    }

    /**
     * Returns the DATA column of the first matching row. If nothing matches and the uri uses the
     * file scheme, it returns the uri's own path. Any exception shows a toast and gives null, and
     * the cursor is closed in every case.
     */
    public static String queryDataPath(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
            if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            }
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.warning_no_file), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static String queryDataPathSimple(Context context, Uri uri) {
        // Queries the uri itself for its DATA column and returns the first row's value. It returns
        // null if there is no row, and it shows a toast and returns null on any exception.
        String filePath = null;
        Cursor cursor = null;
        try {
            String uriString = uri.toString();
            if (uriString == null) {
                return filePath;
            }
            boolean isPic = true;
            if (uriString.contains("image")) {
                isPic = true;
            } else if (uriString.contains("audio")) {
                isPic = false;
            }
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            }
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.warning_no_file), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) cursor.close();
        }
        return filePath;
    }

    /**
     * Builds the grid list from the stored note with all videos first, then images, and passes the
     * number of videos as the boundary GridAdapter uses to tell the two apart.
     */
    private void loadMediaList() {
        ArrayList<String> paths = new ArrayList<>();
        int videoCount = 0;
        if (videoPaths != null && !videoPaths.isEmpty()) {
            if (videoPaths.contains("//%//")) {
                List<String> vlist = Arrays.asList(videoPaths.split("//%//"));
                paths.addAll(vlist);
                videoCount = vlist.size();
            } else {
                paths.add(videoPaths);
                videoCount = 1;
            }
            mPhotoView.setVisibility(View.VISIBLE);
            // The main thumbnail shows the first video if there is one.
            String model = videoPaths.contains("//%//") ? paths.get(0) : videoPaths;
            Glide.with(getContext()).load(model).thumbnail(0.2f).centerCrop().thumbnail(0.2f).diskCacheStrategy(DiskCacheStrategy.NONE).into(mPhotoView);
        }
        if (imagePaths != null && !imagePaths.isEmpty()) {
            if (imagePaths.contains("//%//")) {
                paths.addAll(Arrays.asList(imagePaths.split("//%//")));
            } else {
                paths.add(imagePaths);
            }
            // An image is used for the main thumbnail only when no video has already set it.
            if (mPhotoView.getVisibility() != View.VISIBLE) {
                mPhotoView.setVisibility(View.VISIBLE);
                String model = imagePaths.contains("//%//") ? paths.get(0) : imagePaths;
                Glide.with(getContext()).load(model).thumbnail(0.2f).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(mPhotoView);
            }
        }
        setupMediaGrid(paths, videoCount);
    }

    /**
     * Replaces the adapter on each call. A three-column grid with more than three items, so more
     * than one row, gets a higher anchor point. The panel starts collapsed.
     */
    private void setupMediaGrid(ArrayList<String> paths, int videoCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mMediaListView.setLayoutManager(layoutManager);
        mediaAdapter = new GridAdapter(paths, videoCount);
        mMediaListView.setAdapter(mediaAdapter);
        // Seven items give an anchor of 0.4, and three items give 0.26.
        mSlidingFrame.setAnchorPoint(paths.size() > 3 ? 0.4f : 0.26f);
        mSlidingFrame.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        updateImageCount(mediaAdapter.getItemCount());
    }

    /**
     * Shows each moon phase as an image in both the closed spinner and its dropdown, reusing a
     * recycled row view when one is passed in.
     */
    private class MoonPhaseAdapter extends ArrayAdapter<Integer> {

        private Integer[] moonImages;

        public MoonPhaseAdapter(Context context, Integer[] objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            moonImages = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(parent, convertView, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(parent, convertView, position);
        }

        private View createItemView(ViewGroup parent, View v, int position) {
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.item_spinner_moon, parent, false);
            }
            ImageView image = (ImageView) v.findViewById(R.id.spinner_moon_img);
            image.setImageResource(moonImages[position]);
            return v;
        }
    }

    /**
     * Backs the media grid with a single path list in which the first videoStartIndex entries are
     * videos and the rest are images. The fragment keeps that boundary correct by inserting videos
     * at the front and appending images.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private ArrayList<String> paths;
        /**
         * Despite the name, this holds the number of videos, which equals the index of the first
         * image.
         */
        private int videoStartIndex = 0;

        public GridAdapter(ArrayList<String> paths, int videoStartIndex) {
            this.paths = paths;
            this.videoStartIndex = videoStartIndex;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_media_img_thumnail)
            ImageView mImageView;
            @BindView(R.id.item_media_img_video)
            ImageView mVideoIconView;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            /**
             * Removes one path from a joined string and tidies the separators. Removing "b" from
             * "a//%//b//%//c" leaves "a//%////%//c", which becomes "a//%//c". Removing "a" leaves
             * a leading separator, which is cut off. A string without a separator, meaning a
             * single path, gives null, which callers treat as no media.
             */
            private String removePathFrom(String fullPaths, String path) {
                String result = null;
                if (fullPaths != null && path != null && fullPaths.contains("//%//")) {
                    result = fullPaths.replace(path, "");
                    result = result.replace("//%////%//", "//%//");
                    if (result.startsWith("//%//")) {
                        result = result.substring("//%//".length(), result.length());
                    }
                    if (result.endsWith("//%//")) {
                        result = result.substring(0, result.length() - "//%//".length());
                    }
                }
                return result;
            }

            @OnClick(R.id.item_media_frame)
            void removeMedia(View v) {
                // The position comes from the clicked view's layout position; -1 means the view is
                // no longer laid out, and the click is ignored.
                int position = mMediaListView.getChildLayoutPosition(v);
                if (position >= 0) {
                    String removePath = paths.get(position);
                    // The item type is read before the video count is lowered, while the boundary
                    // still matches the current list.
                    if (mediaAdapter.getItemViewType(position) == REQUEST_IMAGE) {
                        imagePaths = removePathFrom(imagePaths, removePath);
                        if (imagePaths == null || imagePaths.isEmpty()) {
                            mImageButton.setImageResource(R.drawable.ic_crop_original_grey_400_36dp);
                        }
                    } else {
                        videoPaths = removePathFrom(videoPaths, removePath);
                        mediaAdapter.setVideoCount(mediaAdapter.getVideoCount() - 1);
                        if (getVideoCount() == 0) {
                            mVideoButton.setImageResource(R.drawable.ic_videocam_grey_400_24dp);
                        }
                    }
                    // The list entry is removed only after the path strings and count are updated,
                    // since removePath was read from it.
                    paths.remove(position);
                    notifyItemRemoved(position);
                    updateImageCount(mediaAdapter.getItemCount());
                    if (paths.isEmpty()) {
                        mPhotoView.setVisibility(View.GONE);
                        mImageCountText.setVisibility(View.GONE);
                    } else if (position == 0) {
                        String model = paths.get(0);
                        Glide.with(getContext()).load(model).thumbnail(0.2f).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(mPhotoView);
                    }
                }
            }
        }

        /**
         * With a video count of 2 and the list [v1, v2, i1], positions 0 and 1 are videos and
         * position 2 is an image.
         */
        @Override
        public int getItemViewType(int position) {
            return position < videoStartIndex ? REQUEST_VIDEO : REQUEST_IMAGE;
        }

        public int getVideoCount() {
            return videoStartIndex;
        }

        public void setVideoCount(int count) {
            videoStartIndex = count;
        }

        public void addPath(String path) {
            // New images go at the end, after every video, so the type boundary does not move.
            paths.add(path);
            notifyItemInserted(getItemCount() - 1);
        }

        public void insertPath(String path, int position) {
            // Callers raise the video count before inserting at 0, so the new entry is counted as
            // a video when it is bound.
            paths.add(position, path);
            notifyItemInserted(position);
        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMediaHolder(parent, viewType);
        }

        public ViewHolder createMediaHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_for_write, parent, false);
            GridAdapter.ViewHolder holder = new GridAdapter.ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(GridAdapter.ViewHolder holder, int position) {
            bindMedia(holder, position);
        }

        public void bindMedia(ViewHolder holder, int position) {
            // Loads a small thumbnail without disk caching and shows the video icon only for
            // positions in the video range. The icon is hidden otherwise, because holders are
            // recycled.
            Glide.with(WritingDiaryFragment.this).load(paths.get(position)).centerCrop().thumbnail(0.05f).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.mImageView);
            if (getItemViewType(position) == REQUEST_VIDEO) {
                holder.mVideoIconView.setVisibility(View.VISIBLE);
                holder.mVideoIconView.bringToFront();
            } else {
                holder.mVideoIconView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    /**
     * Host callbacks: setPickerBusy brackets a media pick from the click to its result, and
     * onNoteSaved fires after the Realm write succeeds.
     */
    public interface NoteWritingListener {
        void setPickerBusy(boolean busy);

        void onNoteSaved();
    }
}
