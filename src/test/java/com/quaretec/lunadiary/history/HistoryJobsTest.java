/*
 * Robolectric flows through the history screen of LunaActivity. Static helpers write notes into
 * the default Realm, build dates relative to the current month, and compute where a month's days
 * sit in the calendar grid. The tests then drive the month calendar, the month picker, the
 * all-notes list with its month headers, and keyword and saved-tag search. The helpers idle the
 * main looper after each action so that fragment transactions, dialogs and list layouts have run
 * before views are looked up.
 */
package com.quaretec.lunadiary.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.history.fragment.DiaryFragment;
import com.quaretec.lunadiary.home.LunaActivity;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.history.fragment.HistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import app.diary.DatabaseHelper;
import app.history.ui.HistoryListAdapter;
import app.ui.binding.TwoTextBinding;
import app.prefs.PrefHelper;
import io.realm.Realm;

/**
 * A tall 360×1200 dp screen lays out more of each list at once, so the view holders the tests look
 * up are bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HistoryJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test sets the default configuration so that add, find and the app's own reads share
        // one Realm.
        Realm.init(context);
        Realm.setDefaultConfiguration(DatabaseHelper.getDefaultConfig());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Noon on the given day of the month monthsAgo months before this one. */
    static Date day(int monthsAgo, int dayOfMonth) {
        // day(1, 5) run during March returns 5 February at 12:00; a Calendar is lenient by
        // default, so day 31 in a 30-day month rolls over to the 1st of the next.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsAgo);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        return calendar.getTime();
    }

    /** Cells of a month grid: blanks before the 1st (weeks start on Sunday), then the days. */
    static int[] grid(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // For a 30-day month starting on a Wednesday (DAY_OF_WEEK 4), grid returns {3, 33}: the
        // cell index of the 1st and the total cell count.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return new int[]{blanks, blanks + calendar.getActualMaximum(Calendar.DAY_OF_MONTH)};
    }

    static void add(int id, Date day, String content, String images, String videos, String audio) {
        // The id is the note's primary key, and null media paths leave the note without
        // attachments.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                Note note = r.createObject(Note.class, id);
                note.setDate(day);
                note.setTitle("title " + id);
                note.setContent(content);
                note.setImagePaths(images);
                note.setVideoPaths(videos);
                note.setAudioPath(audio);
            });
        }
    }

    static Note find(int id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Note.class).equalTo("id", id).findFirst();
        }
    }

    static LunaActivity start() {
        // Opens the history list on a freshly started activity.
        LunaActivity host = Luna.start();
        host.onListRequested();
        idle();
        return host;
    }

    static RecyclerView list(LunaActivity host, int id) {
        return host.findViewById(id);
    }

    static void tap(RecyclerView recyclerView, int position) {
        // Scrolling first binds the holder; without it the lookup can return null for an
        // off-screen position.
        recyclerView.scrollToPosition(position);
        idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static DialogFragment dialog(Fragment parent, String tag) {
        // Idling first commits a dialog that the previous click showed; the result is null when
        // none is showing.
        idle();
        return (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theCalendarShowsThisMonthsNotesAndATapOpensThatNote() {
        add(1, day(0, 3), "first walk #park", null, null, null);
        add(2, day(1, 5), "last month", null, null, null);
        LunaActivity host = start();
        RecyclerView calendar = list(host, R.id.recyclerView1);
        int[] grid = grid(day(0, 1));
        // The calendar holds this month's blanks plus its days, with no cells for last month's
        // note.
        assertEquals(grid[1], calendar.getAdapter().getItemCount());

        // grid[0] + 2 is the cell for the 3rd, the day of note 1.
        tap(calendar, grid[0] + 2);

        assertTrue(Luna.top(host) instanceof DiaryFragment);
    }

    @Test
    public void theDeluxMoonStyleDrawsItsOwnMoonInTheCalendar() {
        PrefHelper.setStringPref(context, "moon_theme", "delux_blue");
        add(1, day(0, 3), "first walk", null, null, null);
        RecyclerView calendar = list(start(), R.id.recyclerView1);
        // The binding of the 3rd's cell exposes the moon image that the "delux_blue" style sets.
        ImageView moon = TwoTextBinding.bind(calendar.findViewHolderForAdapterPosition(grid(day(0, 1))[0] + 2).itemView).firstImage;
        assertEquals(R.drawable.moon_delux_1, shadowOf(moon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMonthPickerShowsThePickedMonthEvenWithoutNotes() {
        add(1, day(2, 20), "two months ago", null, null, null);
        LunaActivity host = start();
        HistoryFragment history = (HistoryFragment) host.getSupportFragmentManager().findFragmentByTag("fragment_history");
        RecyclerView calendar = list(host, R.id.recyclerView1);

        // Two months back has a note and five months back has none, yet both redraw the grid for
        // that month.
        for (int monthsAgo : new int[]{2, 5}) {
            host.findViewById(R.id.main_textView1).performClick();
            View picker = dialog(history, "MonthPickerDialogFragment").requireView();
            Calendar month = Calendar.getInstance();
            month.setTime(day(monthsAgo, 1));
            ((NumberPicker) picker.findViewById(R.id.first_main_item_number_picker)).setValue(month.get(Calendar.YEAR));
            ((NumberPicker) picker.findViewById(R.id.second_main_item_number_picker)).setValue(month.get(Calendar.MONTH) + 1);
            picker.findViewById(R.id.first_main_item_image_view).performClick();
            idle();

            assertEquals(grid(month.getTime())[1], calendar.getAdapter().getItemCount());
            // "selected_month" stores the year, "/./" and the zero-based month, so January is
            // stored as month 0.
            assertEquals(month.get(Calendar.YEAR) + "/./" + month.get(Calendar.MONTH), PrefHelper.getStringPref(context, "selected_month", ""));
        }
        host.findViewById(R.id.main_textView1).performClick();
        // Confirming the picker unchanged and tapping this month's 1st, a day with no note, starts
        // an activity whose "date" extra is the 1st.
        dialog(history, "MonthPickerDialogFragment").requireView().findViewById(R.id.first_main_item_image_view).performClick();
        idle();
        tap(calendar, grid(day(0, 1))[0]);
        Calendar first = Calendar.getInstance();
        first.clear();
        // clear() zeroes the time fields, so the expected value is midnight on the 1st of the
        // current month.
        first.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 1);
        assertEquals(first.getTimeInMillis(), shadowOf(host).getNextStartedActivity().getLongExtra("date", -1));
    }

    @Test
    public void allModeListsEveryNoteUnderFullWidthMonthHeaders() {
        add(1, day(0, 3), "this month", null, null, null);
        add(2, day(1, 5), "last month", null, null, null);
        add(3, day(1, 7), "last month too", null, null, null);
        LunaActivity host = start();

        // main_imageView5 switches the calendar to the all-notes list.
        host.findViewById(R.id.main_imageView5).performClick();
        idle();

        RecyclerView calendar = list(host, R.id.recyclerView1);
        assertTrue(calendar.getAdapter() instanceof HistoryListAdapter);
        // Three notes across two months give two month headers plus three note rows: 5 items.
        assertEquals(5, calendar.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) calendar.getLayoutManager();
        // A header spans the whole row, while a note row takes one span.
        assertEquals(layout.getSpanCount(), layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        host.findViewById(R.id.main_textView1).performClick();
        // In all mode, tapping the month text opens no picker.
        assertNull(dialog(host.getSupportFragmentManager().findFragmentByTag("fragment_history"), "MonthPickerDialogFragment"));
    }

    @Test
    public void allModeGivesTheSameMonthOfAnEarlierYearItsOwnHeader() {
        add(1, day(1, 5), "last month", null, null, null);
        add(2, day(13, 5), "a year before", null, null, null);
        LunaActivity host = start();

        host.findViewById(R.id.main_imageView5).performClick();
        idle();
        // The same month a year apart gets its own header: 2 headers plus 2 notes is 4.
        assertEquals(4, list(host, R.id.recyclerView1).getAdapter().getItemCount());
    }

    @Test
    public void searchFindsNotesByKeywordAndSavedTagsSearchAndCanBeRemoved() {
        add(1, day(0, 3), "walk in the rain", null, null, null);
        add(2, day(3, 5), "a rainy walk", null, null, null);
        add(3, day(0, 4), "sunny", null, null, null);
        LunaActivity host = start();
        HistoryFragment history = (HistoryFragment) host.getSupportFragmentManager().findFragmentByTag("fragment_history");
        RecyclerView results = list(host, R.id.recyclerView2);

        host.findViewById(R.id.main_imageButton5).performClick();
        EditText input = host.findViewById(R.id.main_input_field);
        input.setText("walk");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // "walk" matches notes 1 and 2, three months apart, but not the "sunny" note.
        assertEquals(2, results.getAdapter().getItemCount());

        host.findViewById(R.id.main_imageButton4).performClick();
        dialog(history, "HistoryMenuDialog").requireView().findViewById(R.id.extra_button).performClick();
        idle();
        // With no saved tags, the menu's extra button only shows the no-tags toast.
        assertEquals(context.getString(R.string.note_regist_no_tags), ShadowToast.getTextOfLatestToast());

        // Saved tags are stored as one string, each followed by "//%//".
        PrefHelper.setStringPref(context, "tag_list", "sunny//%//the rain//%//");
        host.findViewById(R.id.main_imageButton4).performClick();
        dialog(history, "HistoryMenuDialog").requireView().findViewById(R.id.extra_button).performClick();
        idle();
        RecyclerView tags = list(host, R.id.recyclerView3);
        assertEquals(2, tags.getAdapter().getItemCount());
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_button).performClick();
        idle();
        // Removing the row at position 0 drops "sunny" and its separator.
        assertEquals("the rain//%//", PrefHelper.getStringPref(context, "tag_list", ""));
        tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_text).performClick();
        idle();
        // The tag "the rain" matches only "walk in the rain", not "a rainy walk".
        assertEquals(1, results.getAdapter().getItemCount());
        tap(results, 0);
        assertTrue(Luna.top(host) instanceof DiaryFragment);
    }
}
