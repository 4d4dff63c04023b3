/*
 * Supplies the seven views of a one-week strip widget. Each onDataSetChanged rebuilds the cells
 * and reloads the theme from the "moon_theme" preference. buildWeekCells walks seven consecutive
 * days from the locale's first day of the week, tagging each with the moon phase of that date's
 * note from loadWeekNotes. getViewAt renders cells as the month widget does, loading Storage
 * images through DayCell.setImageFromStorage. Every cell opens IntroActivity when tapped.
 */
package com.quaretec.lunadiary.appwidget.remote;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.home.IntroActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class WeekWidgetRemoteService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WeekRemoteViewsFactory(getApplicationContext());
	}

	class WeekRemoteViewsFactory implements RemoteViewsFactory {
		private Context context;
		private EmotionAssets theme;
		private DayCell[] days;

		public WeekRemoteViewsFactory(Context context) {
			this.days = new DayCell[7];
			this.context = context;
			this.theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "default"), true);
		}

		private DayCell[] buildWeekCells() {
			DayCell[] dayCells = new DayCell[7];
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			// Moves back within the current week to the locale's first day; with Sunday first,
			// Wednesday the 15th becomes Sunday the 12th.
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			ArrayList<Note> weekNotes = loadWeekNotes();

			for (int i = 0; i < 7; i++) {
				// The day is read before advancing, so in that example the cells hold 12 through
				// 18. Across a month end the numbers wrap: starting on the 29th of a 31-day month
				// gives 29, 30, 31, 1, 2, 3, 4.
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				int noteId = findNoteIdForDay(day, weekNotes);
				DayCell dayCell;
				if (noteId == -1) {
					dayCell = new DayCell(day, 0, -1);
				} else {
					dayCell = new DayCell(day, 1, noteId);
				}
				dayCells[i] = dayCell;
			}
			return dayCells;
		}

		/**
		 * Matches on day of month only and returns the first matching note's moon phase, or -1
		 * when none matches.
		 */
		private int findNoteIdForDay(int day, ArrayList<Note> notes) {
			int noteId = -1;
			Calendar tmpCal = Calendar.getInstance(TimeZone.getDefault());
			for (Note note : notes) {
				tmpCal.setTime(note.getDate());
				int noteDay = tmpCal.get(Calendar.DAY_OF_MONTH);
				if (day == noteDay) {
					noteId = note.getMoonPhase();
					break;
				}
			}
			return noteId;
		}

		private ArrayList<Note> loadWeekNotes() {
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

			// Set to the first day of the current month
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date startDate = calendar.getTime();

			// The end is six days after the start, at 23:59:59.999, making an inclusive seven-day
			// window.
			calendar.add(Calendar.DAY_OF_MONTH, 6);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			Date endDate = calendar.getTime();

			ArrayList<Note> result = new ArrayList<>();
			try (Realm realm = DatabaseHelper.getRealm(getApplicationContext())) {
				if (realm == null) {
					return result;
				}
				// Sorted ascending with one note kept per yyyy-MM-dd date, so a date with several
				// notes contributes its earliest; copyFromRealm keeps the notes usable after the
				// Realm is closed.
				RealmResults<Note> notes = realm.where(Note.class).between("day", startDate, endDate).sort("day", Sort.ASCENDING).findAll();
				Set<String> uniqueDates = new HashSet<>();
				for (Note note : notes) {
					String dateStr = DayCell.formatDate(note.getDate());
					if (!uniqueDates.contains(dateStr)) {
						uniqueDates.add(dateStr);
						result.add(realm.copyFromRealm(note));
					}
				}
			} catch (RealmException e) {
				// Errors are reported, and the notes gathered so far are returned.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return result;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// Runs before the host fetches views and may do slow work, so the Realm query and cell
			// rebuild happen here; reloading the theme applies a changed preference.
			days = buildWeekCells();
			theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "default"), true);
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public RemoteViews getViewAt(int position) {
			// Before the first onDataSetChanged the array holds seven nulls, so the null check
			// below returns a view with only the click intent.
			if (position == AdapterView.INVALID_POSITION || days == null || days.length == 0) {
				return null;
			}
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.day_list_item);

			// Clicking a day opens the app
			final Intent intent = new Intent(context, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			rv.setOnClickFillInIntent(R.id.item_layout, intent);
			DayCell day = days[position];

			if (day == null) {
				return rv;
			}

			switch (day.type) {
				// Day without a note
				case 0:
					// AppUtils.isDayReached chooses between the day number in the theme's
					// background color and the theme's empty image.
					if (AppUtils.isDayReached(day.day)) {
						rv.setViewVisibility(R.id.text, View.VISIBLE);
						rv.setTextViewText(R.id.text, day.day + "");
						rv.setViewVisibility(R.id.img, View.GONE);
						rv.setTextColor(R.id.text, theme.getBackgroundColor(context));
					} else {
						rv.setViewVisibility(R.id.text, View.GONE);
						rv.setTextViewText(R.id.text, "");
						rv.setViewVisibility(R.id.img, View.VISIBLE);

						if (theme.isEmotion()) {
							String emptyPath = theme.getEmptyListPath(context);
							DayCell.setImageFromStorage(context, rv, emptyPath, R.id.img);
						} else {
							rv.setImageViewResource(R.id.img, theme.getPlaceholderRes());
						}
					}
					break;
				// Empty day cells, either from next or previous month
				case 2:
					rv.setViewVisibility(R.id.text, View.VISIBLE);
					rv.setTextViewText(R.id.text, "");
					rv.setViewVisibility(R.id.img, View.GONE);
					break;
				// Draw the images by their id
				case 1:
					rv.setViewVisibility(R.id.text, View.GONE);
					rv.setTextViewText(R.id.text, "");
					rv.setViewVisibility(R.id.img, View.VISIBLE);
					if (theme.isEmotion()) {
						String path = day.noteId == -1 ? theme.getEmptyListPath(context) : theme.getSequencePath(day.noteId);
						// Blocks until the image loads; a failed load is reported and leaves the
						// image view without a bitmap.
						DayCell.setImageFromStorage(context, rv, path, R.id.img);
					} else {
						rv.setImageViewResource(R.id.img, day.noteId == -1 ? theme.getPlaceholderRes() : theme.getResId(day.noteId));
					}
					break;
			}
			return rv;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			// Position ids stay stable because the count is fixed at seven and every cell uses one
			// layout.
			return true;
		}
	}
}
