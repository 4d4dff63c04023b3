/*
 * Shows the diary notes of one month, of all months, or of a keyword search. They appear either as
 * a vertical list (NoteAdapter) or as a four-column grid (DayAdapter), and only one of the two is
 * visible at a time. Queries run against a Realm that is opened in onCreate, closed in onStop and
 * reopened on demand through ensureRealm. Month and year buttons open DateAdapter lists whose
 * clicks rerun the query. Tapping a note opens DiaryActivity for a result; a removal reported back
 * is applied to both adapters and passed to the host's OnFragmentSelectListener.
 */
package com.quaretec.lunadiary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.WindowUtils;
import com.quaretec.lunadiary.activity.DiaryActivity;
import com.quaretec.lunadiary.model.Diary;
import com.quaretec.lunadiary.model.DiaryRealmConfig;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class HistoryFragment extends Fragment {
    /**
     * Both showDetail handlers use this code when starting DiaryActivity; onActivityResult acts
     * only on results that carry it together with RESULT_OK.
     */
    private final int requestCode = 333;
    private NoteAdapter noteAdapter;
    private DayAdapter dayAdapter;
    private DateAdapter yearAdapter;
    private DateAdapter monthAdapter;
    /**
     * Holds the month or all-notes query last loaded by loadMonth, refreshList or closeSearchMode.
     * searchNotes does not overwrite it, so closing a search brings back the list shown before it.
     */
    private RealmResults<Diary> notes;
    private OnFragmentSelectListener listener;
    private Realm realm;
    @BindView(R.id.history_rc_note)
    RecyclerView mNoteListView;
    @BindView(R.id.history_rc_day)
    RecyclerView mDayListView;
    @BindView(R.id.history_rc_date2)
    RecyclerView mYearListView;
    @BindView(R.id.history_rc_date)
    RecyclerView mMonthListView;
    @BindView(R.id.history_edt_keyword)
    EditText mKeywordEdit;
    @BindView(R.id.history_divider)
    View mBorderLine;
    @BindView(R.id.history_btn_month)
    Button mMonthButton;
    @BindView(R.id.history_btn_year)
    Button mYearButton;
    @BindView(R.id.history_btn_cancel)
    ImageButton mCloseButton;
    @BindView(R.id.history_rc_moon)
    RecyclerView mMoonListView;

    /**
     * Mirrors the SORT_TYPE preference. loadMonth reloads it and toggleSortType flips and stores
     * it. It decides list reversal, the search sort direction and the ascending extra sent to
     * DiaryActivity.
     */
    boolean sortAscending = true;
    LinearLayoutManager listLayoutManager;
    GridLayoutManager gridLayoutManager;

    private final String historyMonthKey = "history_month";


    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Sets up Realm and loads the current month before any view exists. If the default instance
     * throws RealmError, an instance is opened directly from the configuration built here.
     * loadMonth must run before onCreateView because it creates noteAdapter and dayAdapter, which
     * setupViews attaches and the change listener below calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Realm.init(getContext());
        RealmConfiguration config = new RealmConfiguration.Builder().a(DiaryRealmConfig.NAME).a(DiaryRealmConfig.migration()).build();
        Realm.c(config);
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            realm = Realm.getInstance(config);
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        loadMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        monthAdapter = new DateAdapter(getContext());
        yearAdapter = new DateAdapter(getContext());
        // The listener registered through realm.b refreshes both note adapters, relying on
        // loadMonth above having created them.
        realm.b(new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm element) {
                noteAdapter.notifyDataSetChanged();
                dayAdapter.notifyDataSetChanged();
            }
        });
    }

    // load notes of specific month
    public void loadMonth(int year, int month) {
        notes = queryNotes(year, month);
        sortAscending = PrefsHelper.getBoolean(getContext(), "SORT_TYPE", true);
        // For descending order the query result is copied into a RealmList, reversed and handed to
        // setNotes. Ascending results go through showNotes unchanged, with dates shown as day
        // numbers only.
        if (!sortAscending) {
            RealmList<Diary> diaries = new RealmList<>();
            diaries.addAll(notes);
            Collections.reverse(diaries);
            setNotes(diaries);
        } else {
            showNotes(notes, false);
        }
    }

    /**
     * Creates either adapter on first use. The note adapter gets this very list, while the day
     * adapter gets a separate copy, because each adapter's removeItem later works on its own list
     * with the same index.
     */
    public void setNotes(RealmList<Diary> notes) {
        if (noteAdapter == null)
            noteAdapter = new NoteAdapter(getContext());
        noteAdapter.setNotes(notes);
        if (dayAdapter == null)
            dayAdapter = new DayAdapter(getContext());
        RealmList<Diary> dayNotes = new RealmList<>();
        dayNotes.addAll(notes);
        dayAdapter.setNotes(dayNotes);
    }

    /**
     * Closes the Realm unless it is null or realm.l() returns true; onResume, ensureRealm and
     * closeSearchMode test the same condition before reopening or requerying.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (realm != null && !realm.l()) {
            realm.close();
        }
    }

    /**
     * Opens the Realm if needed, creates any missing adapter and gives both the same results. Each
     * adapter builds its own RealmList from them when data.a() holds.
     */
    public void showNotes(RealmResults<Diary> results, boolean showDate) {
        ensureRealm();
        if (noteAdapter == null)
            noteAdapter = new NoteAdapter(getContext());
        noteAdapter.showNotes(results, showDate);
        if (dayAdapter == null)
            dayAdapter = new DayAdapter(getContext());
        dayAdapter.showNotes(results, showDate);
    }

    /**
     * Swaps which of the note list and the day grid is visible and stores the choice under
     * HISTORY_VIEW_TYPE, which setupViews reads the next time the view is created.
     */
    @OnClick(R.id.history_img_view_type)
    void toggleListType() {
        if (mDayListView.getVisibility() == View.VISIBLE) {
            mDayListView.setVisibility(View.GONE);
            mNoteListView.setVisibility(View.VISIBLE);
            PrefsHelper.putString(getContext(), "HISTORY_VIEW_TYPE", "HISTORY_VIEW_TYPE_LIST");
        } else {
            mDayListView.setVisibility(View.VISIBLE);
            mNoteListView.setVisibility(View.GONE);
            PrefsHelper.putString(getContext(), "HISTORY_VIEW_TYPE", "HISTORY_VIEW_TYPE_GRID");
        }
    }

    /**
     * No query is run: the list currently shown, whether a month, all notes or a search, is
     * reversed in place and fed back through setNotes, so the grid receives a reversed copy too.
     */
    @OnClick(R.id.history_img_sort_type)
    void toggleSortType() {
        sortAscending = !sortAscending;
        PrefsHelper.putBoolean(getContext(), "SORT_TYPE", sortAscending);
        RealmList<Diary> diaries = noteAdapter.getNotes();
        Collections.reverse(diaries);
        setNotes(diaries);
    }

    /**
     * Picks the flower layout when the theme preference is "flower". Views are bound before
     * setupViews and showTutorial because both use the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String themeName = PrefsHelper.getString(getContext(), "theme", "default");
        View theView = inflater.inflate("flower".equals(themeName) ? R.layout.fragment_history_flower : R.layout.fragment_history, container, false);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils.setupWindowInsets((ViewGroup) getActivity().getWindow().getDecorView(), theView.findViewById(R.id.history_frame_main));
        }
        ButterKnife.bind(this, theView);
        setupViews();
        showTutorial();
        return theView;
    }

    /**
     * Fails fast with a RuntimeException unless the host implements OnFragmentSelectListener, so
     * onActivityResult can call it without a type check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof OnFragmentSelectListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentSelectListener");
        }
        listener = (OnFragmentSelectListener) context;
    }

    /**
     * Builds a showcase that points at the month button, with the OK label, the date-selection
     * hint and historyMonthKey. A NullPointerException from the builder is printed and swallowed
     * so that view creation still completes.
     */
    private void showTutorial() {

        try {
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(mMonthButton)
                    .a((CharSequence) getString(R.string.ok))
                    .b(getString(R.string.info_select_date))
                    .a(historyMonthKey)
                    .a(true)
                    .b();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reloads only when the Realm is null or realm.l() is true, as after onStop. Outside search
     * mode (close button gone) the month is rebuilt from the button texts; otherwise the keyword
     * search is rerun.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (realm == null || realm.l()) {
            ensureRealm();
            if (mCloseButton.getVisibility() == View.GONE) {
                String strYear = mYearButton.getText().toString();
                String strMonth = mMonthButton.getText().toString();
                // Button texts map to query arguments: a year of "All" becomes -1, and a month
                // text of "3" becomes 2 because Calendar months start at 0.
                loadMonth("All".equals(strYear) ? -1 : Integer.valueOf(strYear), Integer.valueOf(strMonth) - 1);
            } else {
                searchNotes();
            }
        }
    }

    /**
     * DiaryActivity reports a deletion through the "index" extra, which defaults to 0 when absent.
     * A non-negative index is removed from both adapters, which relies on both lists still being
     * in the order they had when showDetail sent it. The listener is told in either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            int index = data.getIntExtra("index", 0);
            if (index >= 0) {
                noteAdapter.removeItem(index);
                dayAdapter.removeItem(index);
            }
            listener.onItemRemoved(index);
        }
    }

    /**
     * The month button toggles the month list and hides the year list; the year button does the
     * reverse. bringToFront draws the list that is shown above its sibling views.
     */
    @OnClick({R.id.history_btn_month, R.id.history_btn_year})
    void showDateList(View clickedView) {
        if (clickedView.getId() == R.id.history_btn_month) {
            mMonthListView.setVisibility(mMonthListView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
            mMonthListView.bringToFront();
            mYearListView.setVisibility(View.GONE);
        } else {
            mMonthListView.setVisibility(View.GONE);
            mYearListView.setVisibility(mYearListView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
            mYearListView.bringToFront();
        }
    }

    /**
     * The first click enters search mode: it shows the keyword field and close button and hides
     * the date controls. A click while the close button is visible runs the search.
     */
    @OnClick(R.id.history_btn_search)
    void onSearchClicked() {
        if (mCloseButton.getVisibility() == View.GONE) {
            mCloseButton.setVisibility(View.VISIBLE);
            mKeywordEdit.setVisibility(View.VISIBLE);
            mMonthButton.setVisibility(View.GONE);
            mYearButton.setVisibility(View.GONE);
            mBorderLine.setVisibility(View.GONE);
        } else {
            ensureRealm();
            searchNotes();
        }
    }

    /**
     * Queries Diary with the keyword passed alongside the "content" and "title" field names, and
     * with "day" and a Sort direction taken from sortAscending. Results may span months, so they
     * are shown with month.day dates; the notes field is left untouched.
     */
    private void searchNotes() {
        Editable text = mKeywordEdit.getText();
        if (text != null) {
            String keyword = text.toString();
            RealmResults<Diary> noteResult = realm.where(Diary.class)
                    .a("content", keyword).a()
                    .a("title", keyword)
                    .a("day", sortAscending ? Sort.ASCENDING : Sort.DESCENDING);
            showNotes(noteResult, true);
        }
    }

    /**
     * Restores the date controls and shows the notes field again. The field is requeried for the
     * current calendar month only when the Realm is null or realm.l() is true; otherwise the
     * pre-search list returns as it was.
     */
    @OnClick(R.id.history_btn_cancel)
    void closeSearchMode() {
        mCloseButton.setVisibility(View.GONE);
        mKeywordEdit.setVisibility(View.GONE);
        mMonthButton.setVisibility(View.VISIBLE);
        mYearButton.setVisibility(View.VISIBLE);
        mBorderLine.setVisibility(View.VISIBLE);
        if(realm == null || realm.l()) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            notes = queryNotes(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
        showNotes(notes, false);
    }

    /**
     * Sets the buttons to today's month and year, applies fonts and attaches the recycler views.
     * noteAdapter and dayAdapter must already exist from onCreate.
     */
    private void setupViews() {
        Calendar curCalendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar months are zero-based, so MONTH 0 is shown as "1"; onResume and refreshList
        // subtract the 1 again.
        mMonthButton.setText(curCalendar.get(Calendar.MONTH) + 1 + "");
        mYearButton.setText(curCalendar.get(Calendar.YEAR) + "");


        String regularFont = "malam.ttf";
        Typeface destFont = FontUtils.getTypeface(regularFont, null, getContext());
        mMonthButton.setTypeface(destFont);
        mYearButton.setTypeface(destFont);
        // The custom font is used only when FontUtils supports it and the system_font preference
        // is off; otherwise the keyword field keeps its typeface and is sized to 14sp.
        if (FontUtils.supportsCustomFont() && !PrefsHelper.getBoolean(getContext(), "system_font", false)) {
            String customFont = "misaeng.ttf";
            destFont = FontUtils.getTypeface(customFont, null, getContext());
            mKeywordEdit.setTypeface(destFont);
        } else {
            mKeywordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // Note list view
        listLayoutManager = new LinearLayoutManager(getContext());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNoteListView.setLayoutManager(listLayoutManager);
        mNoteListView.setAdapter(noteAdapter);
        mNoteListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // keep the moon list in step with the note list
                mMoonListView.scrollBy(dy, dx);
            }
        });

        // Month list view
        LinearLayoutManager monthLayoutManager = new LinearLayoutManager(getContext());
        monthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Type 0 makes monthAdapter list months and type 1 makes yearAdapter list years; each
        // writes the tapped text into the button given here.
        monthAdapter.setTarget(mMonthButton, 0);
        mMonthListView.setLayoutManager(monthLayoutManager);
        mMonthListView.setAdapter(monthAdapter);

        // Year list view
        LinearLayoutManager yearLayoutManager = new LinearLayoutManager(getContext());
        yearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        yearAdapter.setTarget(mYearButton, 1);
        mYearListView.setLayoutManager(yearLayoutManager);
        mYearListView.setAdapter(yearAdapter);

        // Day grid view
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mDayListView.setHasFixedSize(true);
        mDayListView.setLayoutManager(gridLayoutManager);
        mDayListView.setAdapter(dayAdapter);

        String viewType = PrefsHelper.getString(getContext(), "HISTORY_VIEW_TYPE", "HISTORY_VIEW_TYPE_LIST");
        if ("HISTORY_VIEW_TYPE_LIST".equals(viewType)) {
            mDayListView.setVisibility(View.GONE);
            mNoteListView.setVisibility(View.VISIBLE);
        } else {
            mDayListView.setVisibility(View.VISIBLE);
            mNoteListView.setVisibility(View.GONE);
        }
    }

    /**
     * Reopens the Realm when it is null or realm.l() is true, using the same RealmError fallback
     * as onCreate with a newly built configuration.
     */
    private void ensureRealm() {
        if (realm == null || realm.l()) {
            try {
                realm = Realm.getDefaultInstance();
            } catch(RealmError e) {
                realm = Realm.getInstance(new RealmConfiguration.Builder().a(DiaryRealmConfig.NAME).a(DiaryRealmConfig.migration()).build());
            }
        }
    }

    // a negative year selects all notes
    private RealmResults<Diary> queryNotes(int year, int month) {
        ensureRealm();
        RealmResults<Diary> noteResult;
        // A non-negative year limits the query to one whole month of the default-zone calendar.
        // The month is a zero-based Calendar month and is ignored when the year is negative.
        if (year >= 0) {
            Calendar gCal = Calendar.getInstance();
            gCal.set(year, month, 1);
            gCal.set(Calendar.HOUR_OF_DAY, 0);
            gCal.set(Calendar.MINUTE, 0);
            gCal.set(Calendar.SECOND, 0);
            gCal.set(Calendar.MILLISECOND, 0);
            Date date1 = gCal.getTime();

            // The end bound is the start plus one month minus one day, at 23:59:59.999. For a
            // 30-day month, a start on the 1st at 00:00:00.000 gives an end on the 30th.
            gCal.setTimeInMillis(date1.getTime());
            gCal.add(Calendar.MONTH, 1);
            gCal.add(Calendar.DAY_OF_MONTH, -1);
            gCal.set(Calendar.HOUR_OF_DAY, 23);
            gCal.set(Calendar.MINUTE, 59);
            gCal.set(Calendar.SECOND, 59);
            gCal.set(Calendar.MILLISECOND, 999);
            Date date2 = gCal.getTime();
            noteResult = realm.where(Diary.class).between("day", date1, date2).b("day");
        } else {
            noteResult = realm.where(Diary.class).b("day");
        }
        return noteResult;
    }

    /**
     * Feeds the vertical note list from its own RealmList of Diary objects. showNotes copies query
     * results into that list, while setNotes keeps the list it is given. showDate picks
     * "month.day" or day-only dates and decides whether showDetail sends the keyword.
     */
    public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> implements RealmChangeListener<RealmResults<Diary>> {
        private RealmList<Diary> notes;
        /**
         * Indexed by Date.getDay(), where 0 is Sunday.
         */
        private final String[] WeekDayNames = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        private final int[] moonImages = {R.drawable.moon_blue_none, R.drawable.moon_crecent, R.drawable.moon_half,
                R.drawable.moon_gibbous, R.drawable.moon_full};
        private boolean showDate = false;
        private boolean flowerTheme = false;
        private final int[] flowerImages = {R.drawable.flower_none, R.drawable.flower_1, R.drawable.flower_2,
                R.drawable.flower_3, R.drawable.flower_4};

        /**
         * flowerTheme is fixed here, so the image set follows the theme in force when the adapter
         * was created, while createItemView rereads the theme for every layout it inflates.
         */
        public NoteAdapter(Context context) {
            String themeName = PrefsHelper.getString(context, "theme", "default");
            flowerTheme = "flower".equals(themeName);
        }

        /**
         * Replaces the list with a copy of data and records showDate only when data.a() is true;
         * otherwise the previous list and flag stay.
         */
        public void showNotes(RealmResults<Diary> data, boolean showDate) {
            if (data.a()) {
                notes = new RealmList<>();
                notes.addAll(data);
                this.showDate = showDate;
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps the given list itself, not a copy, so in-place changes such as toggleSortType's
         * reversal are seen here.
         */
        public void setNotes(RealmList<Diary> notes) {
            this.notes = notes;
            notifyDataSetChanged();
        }

        @Override
        public NoteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            return createItemView(parent, viewType);
        }

        public ViewHolder createItemView(ViewGroup parent,
                                         int viewType) {
            // create a new view
            String themeName = PrefsHelper.getString(getContext(), "theme", "default");
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    "flower".equals(themeName) ? R.layout.item_note_flower : R.layout.item_note, parent, false));
        }

        /**
         * A null or invalid note is skipped, leaving the recycled holder with whatever it last
         * showed.
         */
        public void bindItem(ViewHolder holder, int position) {
            Diary note = notes.b(position);
            if (note != null && note.isValid()) {
                setMoonImage(note.getMoonPhase(), holder.moonImage);
                holder.contentText.setText(note.getContent());
                holder.titleText.setText(note.getTitle());
                Date date = note.getDate();
                // A note on the 5th of the third month shows "3.5" when showDate is set and "5"
                // otherwise, since getMonth is zero-based.
                holder.dateText.setText(showDate ? (date.getMonth() + 1) + "." + date.getDate() : date.getDate() + "");
                holder.dayText.setText(WeekDayNames[date.getDay()]);
                String imgPath = note.getMusic();
                holder.musicImage.setVisibility(imgPath == null ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Phases 0 to 4 pick the matching image; anything else, for example -1 or 5, falls back to
         * index 0.
         */
        private void setMoonImage(int position, ImageView imageView) {
            int[] images;
            if (flowerTheme)
                images = flowerImages;
            else
                images = moonImages;
            if (position > -1 && position < 5)
                imageView.setImageResource(images[position]);
            else
                imageView.setImageResource(images[0]);
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }

        public RealmList<Diary> getNotes() {
            return notes;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onChange(RealmResults<Diary> element) {
            notifyDataSetChanged();
        }

        /**
         * An index at or past the end is ignored; a negative index is filtered out earlier, by
         * onActivityResult. For a valid index, notes.a is called with it and the RecyclerView is
         * told that one row went away.
         */
        public void removeItem(int index) {
            if (notes.size() > index) {
                notes.a(index);
                notifyItemRemoved(index);
            }
        }

        /**
         * The date font is applied to the day and date texts when the holder is created. Title and
         * content get the custom font or 14sp, by the same rule as the keyword field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_note_contents)
            TextView contentText;
            @BindView(R.id.item_note_title)
            TextView titleText;
            @BindView(R.id.item_note_date)
            TextView dateText;
            @BindView(R.id.item_note_day)
            TextView dayText;
            @BindView(R.id.item_note_img_music)
            ImageView musicImage;
            @BindView(R.id.item_note_img_moon)
            ImageView moonImage;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                String regularFont = "malam.ttf";
                Typeface destFont = FontUtils.getTypeface(regularFont, null, getContext());
                dayText.setTypeface(destFont);
                dateText.setTypeface(destFont);
                if (FontUtils.supportsCustomFont() && !PrefsHelper.getBoolean(getContext(), "system_font", false)) {
                    String customFont = "misaeng.ttf";
                    destFont = FontUtils.getTypeface(customFont, null, getContext());
                    titleText.setTypeface(destFont);
                    contentText.setTypeface(destFont);
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }

            /**
             * Maps the tapped frame to its position in the note list. It then opens DiaryActivity
             * with that index, the note's time in milliseconds and the sort order, so that the
             * result can be matched back to this position.
             */
            @OnClick(R.id.item_note_frame)
            void showDetail(View view) {
                int position = mNoteListView.getChildLayoutPosition(view);
                Diary d = notes.b(position);
                if (!d.isValid())
                    return;
                Intent intent = new Intent(getActivity(), DiaryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("date", d.getDate().getTime());
                intent.putExtra("ascending", sortAscending);

                // The keyword is sent only for search or all-year results (showDate true); a null
                // Editable is sent as an empty keyword.
                if (showDate) {
                    Editable editAble = mKeywordEdit.getText();
                    intent.putExtra("keyword", editAble == null ? "" : editAble.toString());
                }
                // startActivityForResult needs the fragment to be attached, so a click that
                // arrives after detachment does nothing.
                if (isAdded()) {
                    startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Feeds the four-column grid. Each cell shows the date and either a picture or, when no
     * picture path is usable, the moon-phase image. Its list is handled as in NoteAdapter, with
     * showMonthDay in place of showDate.
     */
    public class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> implements RealmChangeListener<RealmResults<Diary>> {
        private RealmList<Diary> notes;
        private final int[] moonImages = {R.drawable.moon_blue_none, R.drawable.moon_blue_crecent, R.drawable.moon_blue_half,
                R.drawable.moon_blue_gibbous, R.drawable.moon_blue_full};
        private final int[] flowerImages = {R.drawable.flower_none, R.drawable.flower_1, R.drawable.flower_2,
                R.drawable.flower_3, R.drawable.flower_4};
        private boolean showMonthDay = false;
        private final boolean flowerTheme;

        public DayAdapter(Context context) {
            String themeName = PrefsHelper.getString(context, "theme", "default");
            flowerTheme = "flower".equals(themeName);
        }

        public void showNotes(RealmResults<Diary> data, boolean showDate) {
            if (data.a()) {
                notes = new RealmList<>();
                notes.addAll(data);
                showMonthDay = showDate;
                notifyDataSetChanged();
            }
        }

        public void setNotes(RealmList<Diary> notes) {
            this.notes = notes;
            notifyDataSetChanged();
        }

        @Override
        public DayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
            return createItemView(parent, viewType);
        }

        public ViewHolder createItemView(ViewGroup parent,
                                         int viewType) {
            // create a new view
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_day, parent, false));
        }


        // several paths may be joined with "//%//"; only the first one is shown
        private boolean loadThumbnail(String thmbPath, ImageView imageView) {
            // Returns false for a null or empty path so that bindItem can try the next source.
            if (thmbPath == null || thmbPath.isEmpty())
                return false;

            List<String> strItems = new ArrayList<>();
            // For example, "a//%//b" splits into "a" and "b" and only "a" is requested; a path
            // without the separator is used whole.
            if (thmbPath.contains("//%//"))
                strItems.addAll(Arrays.asList(thmbPath.split("//%//")));

            // Disk caching is turned off with DiskCacheStrategy.NONE. True is returned once the
            // request is issued, not when the image has actually loaded.
            Glide.b(getContext())
                    .a(thmbPath.contains("//%//") ? strItems.get(0) : thmbPath)
                    .a(0.2f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .a()
                    .into(imageView);

            return true;
        }

        private void setMoonImage(int position, ImageView imageView) {
            int[] images;
            if (flowerTheme)
                images = flowerImages;
            else
                images = moonImages;
            if (position > -1 && position < 5)
                imageView.setImageResource(images[position]);
            else
                imageView.setImageResource(images[0]);
        }

        public void bindItem(ViewHolder holder, int position) {
            Diary note = notes.b(position);
            if (note != null && note.isValid()) {
                Date date = note.getDate();
                holder.dateText.setText(showMonthDay ? (date.getMonth() + 1) + "." + date.getDate() : date.getDate() + "");

                // The thumbnail path is tried first, then the image path. If neither is usable,
                // the moon image is shown and the thumbnail hidden; otherwise it is the other way
                // round.
                boolean isLoaded = loadThumbnail(note.getThumbnailPath(), holder.thumbnailImage);
                if (!isLoaded)
                    isLoaded = loadThumbnail(note.getImagePath(), holder.thumbnailImage);
                if (!isLoaded) {
                    setMoonImage(note.getMoonPhase(), holder.moonImage);
                    holder.moonImage.setVisibility(View.VISIBLE);
                    holder.thumbnailImage.setVisibility(View.GONE);
                } else {
                    holder.moonImage.setVisibility(View.GONE);
                    holder.thumbnailImage.setVisibility(View.VISIBLE);
                }

                if (flowerTheme)
                    holder.mDayFrame.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onChange(RealmResults<Diary> element) {
            notifyDataSetChanged();
        }

        public void removeItem(int index) {
            if (notes.size() > index) {
                notes.a(index);
                notifyItemRemoved(index);
            }
        }

        /**
         * Sets the date font when the holder is created and, under the flower theme, the
         * mild_black text colour.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_day_text_date)
            TextView dateText;
            @BindView(R.id.item_day_img_moon)
            ImageView moonImage;
            @BindView(R.id.item_day_img_thumnail)
            ImageView thumbnailImage;
            @BindView(R.id.item_day_frame)
            RelativeLayout mDayFrame;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                String regularFont = "malam.ttf";
                Typeface destFont = FontUtils.getTypeface(regularFont, null, getContext());
                dateText.setTypeface(destFont);
                if (flowerTheme)
                    dateText.setTextColor(ContextCompat.getColor(getContext(),R.color.mild_black));

            }

            @OnClick(R.id.item_day_frame)
            void showDetail(View view) {
                int position = mNoteListView.getChildLayoutPosition(view);
                Diary d = notes.b(position);
                if (!d.isValid())
                    return;
                Intent intent = new Intent(getActivity(), DiaryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("date", d.getDate().getTime());
                intent.putExtra("ascending", sortAscending);
                // Unlike NoteAdapter, the keyword is added whenever the keyword field is visible,
                // whatever showMonthDay holds.
                if (mKeywordEdit.getVisibility() == View.VISIBLE && mKeywordEdit.getText() != null) {
                    intent.putExtra("keyword", mKeywordEdit.getText().toString());
                }
                if (isAdded()) {
                    startActivityForResult(intent, requestCode);
                }
            }
        }

    }

    public class MoonPhaseAdapter extends RecyclerView.Adapter<MoonPhaseAdapter.ViewHolder> implements RealmChangeListener<RealmResults<Diary>> {
        private RealmList<Diary> notes;
        private int[] moonImages;

        @Override
        public MoonPhaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
            return createItemView(parent, viewType);
        }

        public ViewHolder createItemView(ViewGroup parent,
                                         int viewType) {
            // create a new view
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_moon, parent, false));
        }

        /**
         * Out-of-range phases fall back to the first image, as in the other adapters.
         */
        public void bindItem(ViewHolder holder, int position) {
            Diary note = notes.b(position);
            if (note != null && note.isValid()) {
                int type = note.getMoonPhase();
                if (type > -1 && type < 5) {
                    holder.moonImage.setImageResource(moonImages[note.getMoonPhase()]);
                } else {
                    holder.moonImage.setImageResource(moonImages[0]);
                }
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }


        @Override
        public int getItemCount() {
            return notes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onChange(RealmResults<Diary> element) {
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_moon_img)
            ImageView moonImage;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Lists either month numbers or years, as chosen by setTarget. A click writes the tapped text
     * into the target button and reloads the notes for whatever month and year the two buttons now
     * show.
     */
    public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

        private final int[] monthValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        /**
         * The leading -1 is shown as "All" and selects every note regardless of month.
         */
        private final int[] yearValues = {-1, 2015, 2016, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024, 2025, 2026};
        private int[] values;
        private TextView selectedView;
        public DateAdapter(Context context) {
        }

        @Override
        public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            return createItemView(parent, viewType);
        }

        // type 0 lists months, any other type lists years
        public void setTarget(TextView selectedView, int type) {
            values = type == 0 ? monthValues : yearValues;
            this.selectedView = selectedView;
            notifyDataSetChanged();
        }

        public ViewHolder createItemView(ViewGroup parent,
                                         int viewType) {
            // create a new view
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_date, parent, false));
        }

        public void bindItem(ViewHolder holder, int position) {
            int data = values[position];
            holder.dateText.setText(data == -1 ? "All" : data + "");
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return values.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_date_text_number)
            TextView dateText;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                String regularFont = "malam.ttf";
                Typeface destFont = FontUtils.getTypeface(regularFont, null, getContext());
                dateText.setTypeface(destFont);
            }

            /**
             * The tapped text becomes the month or year button's text first, so the query below
             * reads the new choice from both buttons.
             */
            @OnClick(R.id.item_date_text_number)
            void refreshList(TextView v) {
                CharSequence text = v.getText();
                if (text == null)
                    return;
                selectedView.setText(text);
                String strYear = mYearButton.getText().toString();
                String strMonth = mMonthButton.getText().toString();
                // An "All" year spans many months, so dates are shown as month.day. Year -1 makes
                // queryNotes ignore the month; otherwise a month text of "12" becomes Calendar
                // month 11.
                boolean showDate = "All".equals(strYear);
                notes = queryNotes(showDate ? -1 : Integer.valueOf(strYear), Integer.valueOf(strMonth) - 1);
                showNotes(notes, showDate);
                // showNotes keeps the query order, so for descending order the note adapter's list
                // is reversed in place and passed to setNotes, which gives the grid a reversed
                // copy.
                if (!sortAscending) {
                    Collections.reverse(noteAdapter.getNotes());
                    setNotes(noteAdapter.getNotes());
                }
                mYearListView.setVisibility(View.GONE);
                mMonthListView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Implemented by the host activity. onItemRemoved receives the index reported by
     * DiaryActivity, which may be negative.
     */
    public interface OnFragmentSelectListener {
        void onItemRemoved(int index);
    }
}
