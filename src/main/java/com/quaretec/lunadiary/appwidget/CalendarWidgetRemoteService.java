/*
 * Builds the widget's month grid: the factory keeps 42 cells for the current month and marks days
 * that have a saved note with that note's moon-phase image. onDataSetChanged calls buildMonthDays.
 * That method pads the month's days with EMPTY_ITEM cells on both sides, loads the month's notes
 * once through loadMonthNotes, and asks findNoteColorIndex about each day. getViewAt then renders
 * one cell per position from the shared days array, so new contents appear only after that array
 * is rebuilt.
 */
package com.quaretec.lunadiary.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.home.IntroActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import database.RealmProvider;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import moon.MoonPhaseImages;

import preference.PreferenceHelper;

public class CalendarWidgetRemoteService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A fresh factory per call, built on the application context, which it uses to inflate
        // cells and read preferences.
        return new RemoteViewsFactoryImpl(this.getApplicationContext(), intent);
    }

    class RemoteViewsFactoryImpl implements RemoteViewsFactory {

        private final Context context;
        private final MoonPhaseImages lunarCalendar;
        private DayCell[] days;

        public RemoteViewsFactoryImpl(Context context, Intent intent) {
            // Starts as 42 nulls, so getCount already reports a full grid before the first
            // onDataSetChanged, and getViewAt returns a bare cell for each null slot.
            this.days = new DayCell[42];

            this.context = context;
            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH);
            // The moon theme preference, falling back to "default", is read once here, so a
            // factory keeps the theme it was built with.
            lunarCalendar = new MoonPhaseImages(PreferenceHelper.getString(context, "moon_theme", "default"), true);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // Runs when the widget asks the grid to reload; replacing the whole array picks up
            // both a new month and notes saved since the last build.
            days = buildMonthDays();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // This RemoteViews contains the cell of grid view.
            final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.calendar_appwidget_cell_view);

            // Set up a fill-in intent for the cell; it is merged with the PendingIntent template
            // of the GridView, so that clicking an individual item launches the Intent.
            Intent tmpIntent = new Intent(context, IntroActivity.class);
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteView.setOnClickFillInIntent(R.id.day_container, tmpIntent);

            final DayCell day = days[position];
            if (day == null) {
                return remoteView;
            }

            switch (day.type) {
                case DayCell.DAY_ITEM:
                    // Only plain days show their number; the dayNumber of note and empty cells is
                    // never displayed.
                    remoteView.setTextViewText(R.id.tv_day, String.valueOf(day.dayNumber));
                    remoteView.setViewVisibility(R.id.iv_color, View.GONE);
                    break;
                case DayCell.NOTE_ITEM:
                    remoteView.setTextViewText(R.id.tv_day, "");
                    remoteView.setViewVisibility(R.id.iv_color, View.VISIBLE);
                    // colorIndex holds the drawable resource returned by getImageRes, not a colour
                    // value.
                    remoteView.setImageViewResource(R.id.iv_color, day.colorIndex);
                    break;
                case DayCell.EMPTY_ITEM:
                    remoteView.setTextViewText(R.id.tv_day, "");
                    remoteView.setViewVisibility(R.id.iv_color, View.GONE);
                    break;
            }

            return remoteView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id; it stays stable because each of the 42 positions is
            // always the same grid slot.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Grab the day cell item data for the current month displayed by the widget.
         * @return An array of DayCells
         */
        private DayCell[] buildMonthDays() {
            // Six rows of seven cover any month: a 31-day month starting on Saturday (7) ends at
            // slot 36.
            DayCell[] days = new DayCell[42];

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Moves to the 1st of the month, keeping the time of day, so DAY_OF_WEEK below is the
            // weekday the month starts on.
            calendar.set(year, month, 1);

            // Determine number of empty cells before and after
            // starting from the first day of the month
            int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// DAY_OF_WEEK ranges from 1 to 7
            int totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // ranges from 28 to 31
            calendar.set(year, month, 1); // Reset to the first day of the month

            // Fill in the day numbers
            // Insert start month offset
            if (startDayOfWeek > 1) { // Sunday is the first day of the week
                // Stepping back startDayOfWeek days and adding one gives the date of the Sunday
                // before the 1st. For a March starting Wednesday (4) after a 28-day February, this
                // lands on 25 February, so slots 0 to 3 get 26 to 29, and slot 3 is then
                // overwritten by 1 March.
                calendar.add(Calendar.DATE, -1 * startDayOfWeek); // Start with previous month
                int firstDayInStartMonth = calendar.get(Calendar.DATE) + 1;
                for (int i = 0; i < startDayOfWeek; ++i) {
                    days[i] = new DayCell(firstDayInStartMonth + i, DayCell.EMPTY_ITEM, 0);
                }
            }

            // Insert current month
            ArrayList<Note> notes = loadMonthNotes();
            for (int dayNumber = 0; dayNumber < totalDaysInMonth; ) {
                // dayNumber is still zero-based here; with the 1st on Wednesday (4), day 1 goes to
                // slot 3 and day 31 to slot 33.
                int slot = dayNumber + startDayOfWeek - 1;
                ++dayNumber;
                // Each day scans the whole note list; -1 means there is no note that day.
                int index = findNoteColorIndex(dayNumber, notes);
                if (index == -1) {
                    days[slot] = new DayCell(dayNumber, DayCell.DAY_ITEM, 0);
                } else {
                    days[slot] = new DayCell(dayNumber, DayCell.NOTE_ITEM, index);
                }
            }

            // Add remaining spaces
            int firstFollowing = totalDaysInMonth + startDayOfWeek;
            // Continuing that example, firstFollowing is 35 and followingSpaces is 7. The
            // inclusive loop writes slots 34 to 41 with numbers 1 to 8, so the padding always ends
            // exactly at slot 41.
            int followingSpaces = 42 - firstFollowing;
            int i = 0;
            while (i <= followingSpaces) {
                days[firstFollowing - 1 + i] = new DayCell(++i, DayCell.EMPTY_ITEM, 0);
            }

            return days;
        }

        /**
         * Returns the image resource of the earliest note, in ascending date order, whose day of
         * month matches, or -1. Comparing only the day of month is enough because loadMonthNotes
         * returns notes from the current month alone.
         */
        private int findNoteColorIndex(int day, ArrayList<Note> notes) {
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            int colorIndex = -1;

            for (Note note : notes) {
                cal.setTime(note.getDay());
                if (day == cal.get(Calendar.DAY_OF_MONTH)) {
                    colorIndex = lunarCalendar.getImageRes(note.getMoonPhase());
                    break;
                }
            }
            return colorIndex;
        }

        private ArrayList<Note> loadMonthNotes() {
            Calendar monthFirstDay = Calendar.getInstance(TimeZone.getDefault());
            // From is midnight at the start of the 1st. To is one month later minus a day, at
            // 23:59:59.999, so for April the range runs from 1 April 00:00:00.000 to 30 April
            // 23:59:59.999.
            monthFirstDay.set(monthFirstDay.get(Calendar.YEAR), monthFirstDay.get(Calendar.MONTH), 1, 0, 0, 0);
            monthFirstDay.set(Calendar.MILLISECOND, 0);
            Date from = monthFirstDay.getTime();

            monthFirstDay.setTimeInMillis(from.getTime());
            monthFirstDay.add(Calendar.MONTH, 1);
            monthFirstDay.add(Calendar.DAY_OF_MONTH, -1);
            monthFirstDay.set(Calendar.HOUR_OF_DAY, 23);
            monthFirstDay.set(Calendar.MINUTE, 59);
            monthFirstDay.set(Calendar.SECOND, 59);
            monthFirstDay.set(Calendar.MILLISECOND, 999);
            Date to = monthFirstDay.getTime();

            ArrayList<Note> data = new ArrayList<>();

            // copyFromRealm detaches the results, so the notes stay readable after
            // try-with-resources closes the Realm. A missing Realm or a recorded RealmException
            // leaves the list empty, and then the grid shows no note cells.
            try (Realm realm = RealmProvider.getRealm(getApplicationContext())) {
                if (realm == null) {
                    return data;
                }
                data.addAll(realm.copyFromRealm(realm.where(Note.class).between("day", from, to).sort("day", Sort.ASCENDING).findAll()));
            } catch (RealmException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return data;
        }

        /**
         * Item for Calendar Grid View.
         */
        class DayCell {
            /**
             * DAY_ITEM shows the day number, NOTE_ITEM shows a moon image instead of the number,
             * and EMPTY_ITEM shows nothing; getViewAt switches on these three.
             */
            static final int DAY_ITEM = 0;
            static final int NOTE_ITEM = 1;
            static final int EMPTY_ITEM = 2;

            int dayNumber;
            int colorIndex;
            int type = DAY_ITEM;

            DayCell(int dayNumber, int type, int colorIndex) {
                this.dayNumber = dayNumber;
                this.type = type;
                this.colorIndex = colorIndex;
            }
        }
    }
}
