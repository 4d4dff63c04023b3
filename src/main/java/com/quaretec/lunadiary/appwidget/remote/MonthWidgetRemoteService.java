/*
 * Supplies the 42 views, six rows of seven days, of a month calendar widget. Each onDataSetChanged
 * rebuilds the cell array for the current month and reloads the moon theme from the "moon_theme"
 * preference. buildMonthCells places leading fillers, then the month's days tagged with the moon
 * phase of that date's note from loadMonthNotes, then trailing fillers. getViewAt turns one cell
 * into a day_list_item view showing a number, a placeholder, or a moon image from Firebase Storage
 * or a drawable resource. Every cell opens IntroActivity when tapped.
 */
package com.quaretec.lunadiary.appwidget.remote;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;

import com.bumptech.glide.Glide;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.home.IntroActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.bumptech.glide.request.FutureTarget;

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
import java.util.concurrent.ExecutionException;

public class MonthWidgetRemoteService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new MonthRemoteViewsFactory(getApplicationContext(), intent);
	}

	class MonthRemoteViewsFactory implements RemoteViewsFactory {
		private Context context;
		private EmotionAssets theme;
		private DayCell[] days;

		public MonthRemoteViewsFactory(Context context, Intent intent) {
			// Starts as 42 nulls, so views requested before the first onDataSetChanged carry only
			// the click intent.
			this.days = new DayCell[42];
			this.context = context;
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			this.theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "default"), true);
		}

		private DayCell[] buildMonthCells() {
			DayCell[] dayCells = new DayCell[42];
			Calendar tmpCal = Calendar.getInstance(TimeZone.getDefault());
			int year = tmpCal.get(Calendar.YEAR);
			int month = tmpCal.get(Calendar.MONTH);
			tmpCal.set(year, month, 1);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the 1st of the month lands at index
			// dayofweek - 1 in a Sunday-first grid.
			int dayofweek = tmpCal.get(Calendar.DAY_OF_WEEK);
			int maxDay = tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH);
			tmpCal.set(year, month, 1);
			if (dayofweek > 1) {
				// Example: a Wednesday 1st (dayofweek 4) after a 30-day month steps back to the
				// 27th, so previousMonthLastDay is 28. Indices 0–3 get 28, 29, 30 and 31, and
				// index 3 is then overwritten by day 1, leaving 28–30 as fillers.
				tmpCal.add(Calendar.DAY_OF_MONTH, dayofweek * -1);
				int previousMonthLastDay = tmpCal.get(Calendar.DAY_OF_MONTH) + 1;
				for (int p = 0; p < dayofweek; p++) {
					int day = previousMonthLastDay + p;
					DayCell dayCell = new DayCell(day, 2, 0);
					dayCells[p] = dayCell;
				}
			}
			ArrayList<Note> notes = loadMonthNotes();
			for (int m = 0; m < maxDay; m++) {
				int day = m + 1;
				int noteId = findNoteIdForDay(day, notes);
				if (noteId == -1) {
					DayCell dayCell = new DayCell(day, 0, -1);
					// Day m + 1 goes to index m + dayofweek - 1; a 31-day month starting on
					// Saturday ends at index 36, so every month fits in 42 cells.
					dayCells[m + dayofweek - 1] = dayCell;
				} else {
					DayCell dayCell = new DayCell(day, 1, noteId);
					dayCells[m + dayofweek - 1] = dayCell;
				}
			}
			// Fill the rest of the 6-week grid with the first days of the next month
			int fillerDate = 1;
			// Starts just after the month's last day and fills through index 41, numbering fillers
			// from 1; in the Saturday example, indices 37–41 get 1–5.
			for (int i = maxDay + dayofweek - 1, j = 0; i + j < 42; j++) {
				DayCell dayCell = new DayCell(fillerDate++, 2, -1);
				dayCells[i + j] = dayCell;
			}
			return dayCells;
		}

		/**
		 * Matches on day of month only, which is enough because loadMonthNotes queries just the
		 * current month; returns the first match's moon phase, or -1.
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

		private ArrayList<Note> loadMonthNotes() {
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

			// Set to the first day of the current month
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date startDate = calendar.getTime();

			// Set to the first day of the next month
			calendar.setTimeInMillis(startDate.getTime());
			calendar.add(Calendar.MONTH, 1);

			// Subtract one day to get the last day of the current month
			calendar.add(Calendar.DAY_OF_MONTH, -1);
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
				// Sorted ascending, so for a date with several notes the one with the earliest
				// "day" value is kept.
				RealmResults<Note> notes = realm.where(Note.class).between("day", startDate, endDate).sort("day", Sort.ASCENDING).findAll();
				Set<String> uniqueDates = new HashSet<>();
				for (Note note : notes) {
					String dateStr = DayCell.formatDate(note.getDate());
					if (!uniqueDates.contains(dateStr)) {
						uniqueDates.add(dateStr);
						// copyFromRealm detaches the note so it stays readable after
						// try-with-resources closes the Realm.
						result.add(realm.copyFromRealm(note));
					}
				}
			} catch (RealmException e) {
				// Realm errors are reported, and whatever was collected so far is returned, so the
				// month renders with fewer moons or none.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return result;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// The framework calls this before fetching views and lets it do slow work, so the
			// Realm query runs here; reloading the theme makes a changed preference apply on the
			// next refresh.
			days = buildMonthCells();
			theme = new EmotionAssets(PrefHelper.getStringPref(context, "moon_theme", "default"), true);
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			return 42;
		}

		@Override
		public RemoteViews getViewAt(int position) {
			if (position == AdapterView.INVALID_POSITION || days == null || days.length == 0) {
				return null;
			}
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.day_list_item);

			// Clicking a day opens the app
			final Intent intent = new Intent(context, IntroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// A fill-in intent is merged into the pending intent template set on the collection
			// view, so each cell supplies only its own intent details.
			rv.setOnClickFillInIntent(R.id.item_layout, intent);
			DayCell day = days[position];

			if (day == null) {
				return rv;
			}

			switch (day.type) {
				// Day without a note
				case 0:
					// AppUtils.isDayReached decides between showing the number in the theme's
					// background color and showing the theme's empty image.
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
						StorageReference storageRef = FirebaseStorage.getInstance().getReference(path);
						try {
							// This is the same blocking 128×128 Glide load as
							// DayCell.setImageFromStorage; a failure is only reported, leaving the
							// image view without a bitmap.
							FutureTarget<Bitmap> bitmapFuture = Glide.with(context)
									.asBitmap()
									.load(storageRef)
									.submit(128, 128);
							Bitmap bitmap = bitmapFuture.get();
							rv.setImageViewBitmap(R.id.img, bitmap);

							Glide.with(context.getApplicationContext()).clear(bitmapFuture);
						} catch (ExecutionException | InterruptedException e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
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
			return true;
		}
	}
}
