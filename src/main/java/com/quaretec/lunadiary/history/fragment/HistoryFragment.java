/*
 * Shows diary notes from a Realm database either one month at a time or all together, as a grid or
 * a list, with keyword search, a tag list, theming and a few navigation buttons. Most view state
 * lives in preferences (calendar mode, view type, sort order, selected month, search keyword,
 * tags) and is read back whenever a choice depends on it, while the year and month fields hold the
 * month on screen. The lifecycle drives the flow: onAttach takes the host listener, onCreate
 * resets the saved month and usually the keyword, onCreateView builds views and adapters and then
 * calls restoreState to load notes or rerun a search, and onResume reapplies the theme. Month and
 * all-note loads go through loadNotesForMonth into showNotes, which fills the list adapter and one
 * grid adapter; searches go through showSearchResults instead.
 */
package com.quaretec.lunadiary.history.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.common.ui.MonthPickerDialogFragment;
import com.quaretec.lunadiary.taro.FortuneTellingFragment;
import com.quaretec.lunadiary.theme.fragment.ThemeHomeFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.prefs.FontManager;
import app.prefs.PrefHelper;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.diary.ImageLoader;

import app.emotion.EmotionAssets;

import app.history.ui.HistoryAdapter;
import app.history.ui.HistoryListAdapter;
import app.history.ui.NoteAdapter;
import app.history.ui.SwipeTouchListener;

import launcher.ContainerLauncher;

import app.ui.binding.MainScreenBinding2;
import app.ui.binding.TagItemBinding;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The host context must implement OnFragmentSelectListener or onAttach throws. The binding exists
 * only between onCreateView and onDestroyView. The adapters are created once and kept across view
 * recreation.
 */
public class HistoryFragment extends Fragment {

    /**
     * Implemented by the host, as onAttach enforces, and handed to every adapter in ensureAdapters
     * so that taps on items reach the host.
     */
    public interface OnFragmentSelectListener {
        /**
         * openWriting calls this with a null date.
         */
        void onDateSelected(Date date);

        void onEntryOpened(int year, int month, String day, boolean isMbtiTest, long id, boolean isSearch);

        /**
         * notifySelectedDay forwards only days that are zero or greater, and only while a listener
         * is attached.
         */
        void onDaySelected(int day);
    }

    /**
     * Opened lazily by ensureRealm and closed and nulled in onDestroyView, so every query first
     * rechecks that it is non-null and open.
     */
    private Realm realm;

    /**
     * Set by setSearchKeyword and cleared by closeSearch. When it is true, onCreate keeps the
     * stored keyword, so restoreState reruns that search instead of loading a month.
     */
    private boolean searchActive = false;
    private FirebaseAnalytics analytics;

    /**
     * Replaced in onCreate by the diary_title preference, or by the string resource when that
     * preference is empty.
     */
    private String title = "Memories";

    /**
     * month is zero-based (0–11), as Calendar.MONTH returns it, so labels and callers add 1.
     * setupViews overwrites both defaults with today's date, and applySavedMonth or loadMonth may
     * overwrite them again.
     */
    private int month = 0, year = 2024;

    private OnFragmentSelectListener listener;
    private MainScreenBinding2 binding;
    private HistoryListAdapter calendarAdapter;
    /**
     * Feeds the vertical list on recyclerView2. showNotes and showSearchResults load every result
     * into it.
     */
    private NoteAdapter noteAdapter;
    /**
     * Feeds the seven-column month grid that switchRecyclerAdapter places on recyclerView1 in
     * month mode.
     */
    private HistoryAdapter searchAdapter;
    /**
     * Built on first use and cached, so its initial flags reflect the preferences at that moment.
     * It is cleared and dropped in onDestroyView.
     */
    private HistoryMenuDialogFragment menuDialog;
    private MonthPickerDialogFragment monthPickerDialog;

    /**
     * Registered by startSearch. Only the keyboard's search action is consumed. Returning false
     * for any other action leaves that action to the default handling.
     */
    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }

        performSearch();
        return true;
    }

    /**
     * Runs in onResume so the search field shows the keyword that performSearch or
     * setSearchKeyword stored.
     */
    private void restoreSearchKeyword() {
        String keyword = PrefHelper.getStringPref(getContext(), "search_keyword", "");
        binding.inputField.setText(keyword);
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A URL that no installed app can open is recorded to Crashlytics instead of crashing the
     * fragment.
     */
    private void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Month arrives as a one-based string, because callers pass month + 1. In all mode the diary
     * title goes in textView1, sized from the font base: a base of 16 gives 22 with the Misaeng or
     * Nanum fonts and 20 otherwise. The mode string written here is what isCalendarAllMode reads
     * back, and imageView5 swaps to the matching toggle icon.
     */
    private void setCalendarMode(boolean isShowAll, String year, String month) {
        if (isShowAll) {
            binding.textView4.setVisibility(View.VISIBLE);
            Typeface typeface = binding.textView6.getTypeface();
            binding.textView1.setTypeface(typeface, Typeface.NORMAL);
            float fontSize = FontManager.getCurrentFontSize(getContext());
            if (FontManager.isMisaengOrNanumFont(getContext())) {
                fontSize = fontSize + 6;
            } else {
                fontSize = fontSize + 4;
            }
            binding.textView1.setTextSize(Dimension.SP, fontSize);
            binding.textView1.setText(title);

            noteAdapter.setShowing(false);
            PrefHelper.setStringPref(getContext(), "HISTORY_LIST_MODE_CALENDAR", "ALL");
            binding.imageView5.setImageResource(R.drawable.ic_llllllllll);
        } else {
            binding.textView4.setVisibility(View.GONE);
            // The title preference decides both the font set and whether the month shows as a name
            // or as "year.month".
            updateTypography(isCalendarTitleEnabled());
            updateMonthLabel(isCalendarTitleEnabled(), year, month);
            noteAdapter.setShowing(false);
            PrefHelper.setStringPref(getContext(), "HISTORY_LIST_MODE_CALENDAR", "MONTH");
            binding.imageView5.setImageResource(R.drawable.ic_lunadiary_month);
        }

    }

    /**
     * useFontFile is the calendar-title preference. Example with a base of 16 and neither Misaeng
     * nor Nanum: textView1 is 20sp, textView3 16sp and textView2 30sp bold. Misaeng or Nanum
     * instead loads malam.ttf for the year and month views at fixed sizes of 20 and 32. With the
     * title off, only textView1 changes, to rajdhani_sb.ttf at 28sp.
     */
    private void updateTypography(boolean useFontFile) {
        if (useFontFile) {
            Typeface typeface = binding.textView6.getTypeface();
            float baseFontSize = FontManager.getCurrentFontSize(getContext());
            if (FontManager.isMisaengOrNanumFont(getContext())) {
                Typeface loadTypeface = FontManager.loadTypeface(getContext(), "malam.ttf");
                binding.textView3.setTypeface(loadTypeface, Typeface.NORMAL);
                binding.textView2.setTypeface(loadTypeface, Typeface.NORMAL);
                binding.textView1.setTextSize(Dimension.SP, baseFontSize + 6);
                binding.textView3.setTextSize(Dimension.SP, 20);
                binding.textView2.setTextSize(Dimension.SP, 32);
            } else {
                binding.textView3.setTypeface(typeface, Typeface.NORMAL);
                binding.textView2.setTypeface(typeface, Typeface.BOLD);
                binding.textView1.setTextSize(Dimension.SP, baseFontSize + 4);
                binding.textView3.setTextSize(Dimension.SP, baseFontSize);
                binding.textView2.setTextSize(Dimension.SP, baseFontSize + 14);
            }
            binding.textView1.setTypeface(typeface, Typeface.NORMAL);
        } else {
            Typeface typeface = FontManager.loadTypeface(getContext(), "rajdhani_sb.ttf");
            binding.textView1.setTypeface(typeface);
            binding.textView1.setTextSize(Dimension.SP, 28);
        }
    }

    /**
     * Show-all passes year -1, which loads every note and leaves the month argument unused. Month
     * mode reads selected_month, which onCreate empties, so the first load after creation uses
     * today's month. Example: "2024/./3" gives year 2024, month 3, and the label "2024.4". A null
     * preference returns early and skips the empty-state update.
     */
    private void applySavedMonth(boolean isShowAll) {
        if (isShowAll) {
            loadMonth(-1, 1);
            noteAdapter.setShowing(true);
            calendarAdapter.setTag(true, "");
        } else {
            String selectedMonth = PrefHelper.getStringPref(getContext(), "selected_month", "");
            if (selectedMonth == null) {
                return;
            }

            // Stored as "year/./month" with a zero-based month.
            String[] parts = selectedMonth.split("/./");
            // Splitting an empty string yields a single element, so both an empty value and a
            // value without the separator fall back to the current month.
            if (selectedMonth.isEmpty() || parts.length < 2) {
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                loadMonth(currentYear, currentMonth);
            } else {
                int targetMonth;
                int targetYear;
                try {
                    targetMonth = Integer.parseInt(parts[1]);
                    targetYear = Integer.parseInt(parts[0]);
                } catch (NumberFormatException e) {
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    targetYear = calendar.get(Calendar.YEAR);
                    targetMonth = calendar.get(Calendar.MONTH);
                }

                month = targetMonth;
                year = targetYear;
                if (binding != null && binding.textView1 != null) {
                    binding.textView1.setText(year + "." + (month + 1));
                }
                loadMonth(targetYear, targetMonth);
            }
        }

        // Runs after the load so that the empty message reflects the notes just shown.
        updateEmptyState(noteAdapter.getItemCount());
    }

    /**
     * Expects a one-based month string. With the label on, "4" picks months[3], "April", always in
     * English because of Locale.US, and the year goes in textView3 while textView1 and its arrow
     * are hidden. With the label off, textView1 shows "2024.4" and the arrow is visible.
     */
    private void updateMonthLabel(boolean showLabel, String year, String month) {
        if (showLabel) {
            binding.textView1.setText(title);
            binding.textView2.setVisibility(View.VISIBLE);
            binding.textView3.setVisibility(View.VISIBLE);
            binding.textView1.setVisibility(View.GONE);
            binding.imageView2.setVisibility(View.GONE);

            DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
            String[] months = symbols.getMonths();
            binding.textView3.setText(year);

            try {
                int parsedInt = Integer.parseInt(month);
                binding.textView2.setText(months[parsedInt - 1]);
            } catch (NumberFormatException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // INVISIBLE keeps the name and year views' space in the layout, unlike GONE.
            binding.textView2.setVisibility(View.INVISIBLE);
            binding.textView3.setVisibility(View.INVISIBLE);
            binding.textView1.setVisibility(View.VISIBLE);
            binding.textView1.setText(year + "." + month);
            binding.imageView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getWeekdays returns an array whose index 0 is empty and whose indices 1–7 run from Sunday,
     * so the row gets seven first letters. The shared zero-width, weight-1 params split the row
     * evenly. Each call appends seven more views, and setupRecyclerViews is its only caller.
     */
    private void setupWeekdayHeader() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        int color = ContextCompat.getColor(context, R.color.moon_guide);
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] weekdays = symbols.getWeekdays();
        Typeface typeface = binding.textView6.getTypeface();
        // The day letters are 2sp smaller than the current base font size.
        float fontSize = FontManager.getCurrentFontSize(getContext()) - 2;
        for (String day : weekdays) {
            if (!day.isEmpty()) {
                TextView textView = new TextView(context);
                textView.setText(day.substring(0, 1));
                textView.setTextColor(color);
                textView.setGravity(17);
                textView.setLayoutParams(layoutParams);
                textView.setTypeface(typeface, Typeface.NORMAL);
                textView.setTextSize(Dimension.SP, fontSize);
                binding.linearLayout1.addView(textView);
            }
        }
    }

    /**
     * Adapters must exist before recyclerView2 takes noteAdapter. recyclerView1 gets its adapter
     * and layout manager later from switchRecyclerAdapter, and recyclerView3 gets the tag adapter
     * in showTagList.
     */
    private void setupRecyclerViews() {
        setupWeekdayHeader();
        ensureAdapters();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView2.setLayoutManager(layoutManager);
        binding.recyclerView2.setAdapter(noteAdapter);
        binding.recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView1.setHasFixedSize(true);
        updateViewMode(isListViewType());
    }

    private GridLayoutManager createGridLayoutManager() {
        // The column count comes from moon_column_count, which defaults to 7.
        int moonColumn = PrefHelper.getIntPref(getContext(), "moon_column_count", 7);
        GridLayoutManager manager = new GridLayoutManager(getContext(), moonColumn);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until the calendar adapter exists, every item takes one cell.
                if (calendarAdapter == null) {
                    return 1;
                }

                // View type 1 spans the whole row, type 2 a single cell.
                int viewType = calendarAdapter.getItemViewType(position);
                if (viewType == 1) {
                    return manager.getSpanCount();
                }
                if (viewType != 2) {
                    return -1;
                }
                return 1;
            }
        });
        return manager;
    }

    /**
     * Wires every button. Three views open the month picker, two open the quiz page, and both note
     * buttons lead to openWriting.
     */
    private void setupClickListeners() {
        binding.imageButton2.setOnClickListener(v -> onCloseSearchClick(v));
        binding.imageButton1.setOnClickListener(v -> onMbtiHideClick(v));
        binding.imageButton3.setOnClickListener(v -> onMbtiShowClick(v));
        binding.imageButton4.setOnClickListener(v -> onMenuClick(v));
        binding.imageView5.setOnClickListener(v -> onCalendarToggleClick(v));
        binding.imageView6.setOnClickListener(v -> onViewTypeClick(v));
        binding.imageView3.setOnClickListener(v -> onThemeClick(v));
        binding.imageButton5.setOnClickListener(v -> onSearchButtonClick(v));
        binding.imageView7.setOnClickListener(v -> onAddNoteClick(v));

        binding.textView6.setOnClickListener(v -> onFabClick(v));
        View.OnClickListener changeMonthListener = v -> onMonthLabelClick(v);
        binding.textView1.setOnClickListener(changeMonthListener);
        binding.imageView2.setOnClickListener(changeMonthListener);
        binding.constraintLayout2.setOnClickListener(changeMonthListener);

        View.OnClickListener quizListener = v -> onQuizClick(v);
        binding.textView5.setOnClickListener(quizListener);
        binding.linearLayout2.setOnClickListener(quizListener);
        binding.imageView1.setOnClickListener(v -> onHomeClick(v));

        // Swipes on either recycler step the month: left moves to the next month and right to the
        // previous one. In all mode there is no current month, so swipes are ignored.
        SwipeTouchListener swipeTouchListener = new SwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (isCalendarAllMode()) {
                    return;
                }
                changeMonth(1);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (isCalendarAllMode()) {
                    return;
                }
                changeMonth(-1);
            }
        };

        binding.recyclerView2.setOnTouchListener(swipeTouchListener);
        binding.recyclerView1.setOnTouchListener(swipeTouchListener);

        if (FontManager.isKoreanOrJapanese()) {
            binding.imageView4.setVisibility(View.GONE);
            binding.imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContainerLauncher.launch(getActivity(), FortuneTellingFragment.class, "FortuneTellingFragment");
                }
            });
        } else {
            binding.imageView4.setVisibility(View.GONE);
        }
    }

    /**
     * The picked date is applied through onMonthPicked.
     */
    private MonthPickerDialogFragment createMonthPicker() {
        MonthPickerDialogFragment fragment = MonthPickerDialogFragment.newInstance();
        fragment.setOnMonthPickedListener(date -> onMonthPicked(date));
        return fragment;
    }

    /**
     * The flags are read from preferences once. Because the dialog is cached, they are not
     * refreshed until the view is rebuilt.
     */
    private HistoryMenuDialogFragment createMenuDialog() {
        HistoryMenuDialogFragment fragment = HistoryMenuDialogFragment.newInstance(isCalendarAllMode(), isSortAscending(),
                isCalendarTitleEnabled());
        fragment.setListener(new HistoryMenuDialogFragment.HistoryMenuListener() {
            @Override
            public void onCalendarTitleChanged(boolean isEnabled) {
                setListViewType(false);
                setListViewType(false);
                setCalendarMode(false, Integer.toString(year), Integer.toString(month + 1));
                showNotes(loadNotesForMonth(year, month), false);
            }

            @Override
            public void onGridModeChanged(boolean isGrid) {
                setSortAscending(isGrid);
            }

            @Override
            public void onListModeChanged(boolean isCalendarMode) {
                toggleCalendarMode(isCalendarMode);
            }

            @Override
            public void onExtraAction() {
                showTagList();
            }
        });
        return fragment;
    }

    /**
     * The theme id comes from the moon_theme preference (default "emotion_moon"). The adapters get
     * the new assets whenever they exist, and the empty-state image is reloaded and raised above
     * the lists. Runs on every onResume, so a theme chosen elsewhere takes effect on return.
     */
    private void applyTheme() {
        String themeId = PrefHelper.getStringPref(getContext(), "moon_theme", "emotion_moon");
        EmotionAssets assets = new EmotionAssets(themeId);

        if (noteAdapter != null) {
            noteAdapter.updateTheme(getContext(), assets);
        }
        if (searchAdapter != null) {
            searchAdapter.updateTheme(getContext(), assets);
        }
        if (calendarAdapter != null) {
            calendarAdapter.updateTheme(getContext(), assets);
        }

        assets.loadEmptyImage(binding.imageView8);
        binding.imageView8.bringToFront();

        // Themes with a background show three image layers, pinned to the top and the bottom, and
        // tint the header text and icons with the theme's color.
        if (assets.hasBackground(getContext())) {
            binding.constraintLayout1.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithScaleType(binding.imageView11, assets.getPath("_bg_top.png"),
                    ImageView.ScaleType.FIT_START);
            ImageLoader.loadImageWithScaleType(binding.imageView10, assets.getPath("_bg_middle.png"),
                    ImageView.ScaleType.FIT_START);
            ImageLoader.loadImageWithScaleType(binding.imageView9, assets.getPath("_bg_bottom.png"),
                    ImageView.ScaleType.FIT_END);

            int textColor = assets.getBackgroundColor(getContext());
            binding.textView1.setTextColor(textColor);
            binding.textView3.setTextColor(textColor);
            binding.textView2.setTextColor(textColor);
            binding.textView4.setTextColor(textColor);

            ColorStateList tintColor = ColorStateList.valueOf(textColor);
            binding.imageView1.setImageTintList(tintColor);
            binding.imageButton5.setImageTintList(tintColor);
            binding.imageButton4.setImageTintList(tintColor);
            binding.imageView2.setImageTintList(tintColor);
            binding.imageView5.setImageTintList(tintColor);
            binding.imageView6.setImageTintList(tintColor);
            binding.imageView7.setImageTintList(tintColor);
            binding.imageView3.setImageTintList(tintColor);

            // Recolors the weekday letters that setupWeekdayHeader added, skipping any child that
            // is not a TextView.
            for (int i = 0; i < binding.linearLayout1.getChildCount(); i++) {
                View child = binding.linearLayout1.getChildAt(i);
                if (!(child instanceof TextView)) {
                    continue;
                }

                ((TextView) child).setTextColor(textColor);
            }

            // The sea-cat theme pushes the grid down by 24dp.
            if (assets.isSeaCat()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.recyclerView1.getLayoutParams();
                layoutParams.topMargin = AppUtils.dpToPx(getContext(), 24.0f);
                binding.recyclerView1.setLayoutParams(layoutParams);
            }
            return;
        }

        binding.constraintLayout1.setVisibility(View.GONE);
    }

    /**
     * delta is +1 or -1 from the swipes. Worked wrap: month 11 with +1 becomes 12, which is over
     * 11, so year goes up by one and month becomes 0. The label gets the one-based month. The
     * stored value keeps the zero-based month in the "year/./month" form that applySavedMonth
     * parses.
     */
    private void changeMonth(int delta) {
        month += delta;

        if (month < 0) {
            year--;
            month = 11;
        } else if (month > 11) {
            year++;
            month = 0;
        }

        updateMonthLabel(isCalendarTitleEnabled(), "" + year, "" + (month + 1));

        RealmList monthNotes = loadNotesForMonth(year, month);
        showNotes(monthNotes, false);
        searchAdapter.setNotesForMonth(monthNotes, year, month);

        PrefHelper.setStringPref(getContext(), "selected_month", year + "/./" + month);
    }

    /**
     * All mode puts the all-notes adapter on a grid whose width comes from the preference and
     * hides the month header. Month mode uses a fixed seven-column grid with the month adapter and
     * shows the header.
     */
    private void switchRecyclerAdapter(boolean isShowAll) {
        if (isShowAll) {
            binding.recyclerView1.setLayoutManager(createGridLayoutManager());
            binding.recyclerView1.setAdapter(calendarAdapter);
            binding.constraintLayout2.setVisibility(View.GONE);
            return;
        }

        binding.recyclerView1.setLayoutManager(new GridLayoutManager(getContext(), 7));
        binding.recyclerView1.setAdapter(searchAdapter);
        binding.constraintLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the search row and hides the search button and month header. In month mode the grid is
     * hidden as well until results arrive.
     */
    private void showSearchBar() {
        binding.linearLayout3.setVisibility(View.VISIBLE);
        binding.imageButton5.setVisibility(View.GONE);
        binding.constraintLayout2.setVisibility(View.GONE);

        if (!isCalendarAllMode()) {
            binding.recyclerView1.setVisibility(View.GONE);
        }
    }

    /**
     * Only a dialog that is visible is dismissed, so a null or hidden one is left alone.
     */
    private void dismissIfShowing(BottomSheetDialogFragment fragment) {
        if (fragment != null && fragment.isVisible()) {
            fragment.dismiss();
        }
    }

    /**
     * Reads the keyword from the field, hides the keyboard and stores the keyword so restoreState
     * can rerun the search after recreation. Notes match when the content or the title contains
     * the text, and they are ordered by day following SORT_TYPE.
     */
    private void performSearch() {
        if (binding == null || binding.inputField == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(binding.inputField.getWindowToken(), 0);

        Editable keyword = binding.inputField.getText();
        if (keyword == null) {
            return;
        }

        binding.recyclerView1.setVisibility(View.VISIBLE);
        String searchText = keyword.toString();
        PrefHelper.setStringPref(getContext(), "search_keyword", searchText);
        // The Realm may have been closed by onDestroyView, so it is reopened here before querying.
        ensureRealm();
        if (realm == null || realm.isClosed()) {
            return;
        }

        RealmResults<Note> contentMatches = realm.where(Note.class)
                .contains("content", searchText)
                .or()
                .contains("title", searchText)
                .sort("day", isSortAscending() ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll();

        // The matches are copied into a standalone RealmList, the type the adapters take.
        RealmList results = new RealmList();
        results.addAll(contentMatches);
        showSearchResults(results);
    }

    /**
     * Reopens the database whenever the field is null or the instance has been closed.
     */
    private void ensureRealm() {
        if (realm == null || realm.isClosed()) {
            realm = DatabaseHelper.getRealm(getContext());
        }
    }

    /**
     * Each adapter is created at most once and receives the host listener held at that moment.
     */
    private void ensureAdapters() {
        if (noteAdapter == null) {
            noteAdapter = new NoteAdapter(getContext());
            noteAdapter.setListener(listener);
        }
        if (searchAdapter == null) {
            searchAdapter = new HistoryAdapter(getContext());
            searchAdapter.setListener(listener);
        }
        if (calendarAdapter == null) {
            calendarAdapter = new HistoryListAdapter(getContext());
            calendarAdapter.setListener(listener);
        }
    }

    /**
     * With a supported language the base size adds the user's offset, for example 14 + 2 = 16: the
     * input is 16sp, textView6 18sp and textView4 20sp. It then builds the recyclers, sets year
     * and month to today, applies the stored mode and view type, and wires listeners.
     * restoreState, which runs after this, may replace the month.
     */
    private void setupViews() {
        if (FontManager.isSupportedLanguage()) {
            Typeface loadSavedTypeface = FontManager.loadSavedTypeface(getContext());
            binding.inputField.setTypeface(loadSavedTypeface);
            binding.textView6.setTypeface(loadSavedTypeface);
            binding.textView4.setTypeface(loadSavedTypeface, Typeface.BOLD);

            int fontSize = FontManager.getCurrentFontSize(getContext()) + PrefHelper.getFontSize(getContext());
            binding.inputField.setTextSize(Dimension.SP, fontSize);
            binding.textView6.setTextSize(Dimension.SP, fontSize + 2);
            binding.textView4.setTextSize(Dimension.SP, fontSize + 4);
        } else {
            binding.textView4.setTypeface(null, Typeface.BOLD);
            binding.inputField.setTextSize(Dimension.SP, 14);
            binding.textView6.setTextSize(Dimension.SP, 16);
            binding.textView4.setTextSize(Dimension.SP, 18);
        }

        setupRecyclerViews();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        setCalendarMode(isCalendarAllMode(), Integer.toString(year), Integer.toString(month + 1));
        updateViewMode(isListViewType());
        setupClickListeners();
    }

    /**
     * Month mode is the default, so any stored value other than "ALL" reads as month mode.
     */
    private boolean isCalendarAllMode() {
        return "ALL".equals(PrefHelper.getStringPref(getContext(), "HISTORY_LIST_MODE_CALENDAR", "MONTH"));
    }

    /**
     * Defaults to false, which gives descending order by day.
     */
    private boolean isSortAscending() {
        return PrefHelper.getBooleanPref(getContext(), "SORT_TYPE", false);
    }

    private boolean isCalendarTitleEnabled() {
        return PrefHelper.getBooleanPref(getContext(), "HISTORY_ENABLE_CALENDAR_TITLE", false);
    }

    /**
     * Any stored value other than the list constant, including the default, reads as the grid.
     */
    private boolean isListViewType() {
        return "HISTORY_VIEW_TYPE_LIST".equals(PrefHelper.getStringPref(getContext(), "HISTORY_VIEW_TYPE_VERSION_2", "HISTORY_VIEW_TYPE_GRID"));
    }

    /**
     * Stores the picked month in zero-based "year/./month" form, forces the month-mode header and
     * reloads that month.
     */
    private void onMonthPicked(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        PrefHelper.setStringPref(getContext(), "selected_month", year + "/./" + month);
        setCalendarMode(false, "" + year, Integer.toString(month + 1));
        showNotes(loadNotesForMonth(year, month), false);
    }

    private void onAddNoteClick(View view) {
        openWriting();
    }

    private void onFabClick(View view) {
        openWriting();
    }

    private void onMonthLabelClick(View view) {
        showMonthPicker();
    }

    /**
     * Opens the quiz page through openUrl.
     */
    private void onQuizClick(View view) {
        openUrl("https://doda.app/quiz/NTyjSUuH3N");
    }

    private void onHomeClick(View view) {
        ContainerLauncher.launch(getActivity());
    }

    private void onCloseSearchClick(View view) {
        closeSearch();
    }

    private void onMbtiHideClick(View view) {
        hideMbtiBanner();
    }

    private void onMbtiShowClick(View view) {
        showMbtiBanner();
    }

    private void onMenuClick(View view) {
        showMenuDialog();
    }

    /**
     * Flips between all mode and month mode.
     */
    private void onCalendarToggleClick(View view) {
        toggleCalendarMode(!isCalendarAllMode());
    }

    private void onViewTypeClick(View view) {
        setListViewType(!isListViewType());
    }

    private void onThemeClick(View view) {
        openThemeHome();
    }

    private void onSearchButtonClick(View view) {
        startSearch();
    }

    /**
     * Called from onCreateView after setupViews. A stored keyword reruns that search; otherwise
     * the notes load for the stored calendar mode.
     */
    public void restoreState() {
        boolean isShowAll;
        String keyword = PrefHelper.getStringPref(getContext(), "search_keyword", "");
        if (keyword == null || keyword.isEmpty()) {
            isShowAll = isCalendarAllMode();
            applySavedMonth(isShowAll);
        } else {
            searchNotes(keyword);
        }
    }

    /**
     * Stores the keyword and, if the view exists, fills the field. Marking searchActive keeps
     * onCreate from clearing the keyword, so restoreState will search for it.
     */
    public void setSearchKeyword(String keyword) {
        PrefHelper.setStringPref(getContext(), "search_keyword", keyword);

        if (binding != null && binding.inputField != null && keyword != null) {
            binding.inputField.setText(keyword);
        }

        searchActive = true;
    }

    /**
     * Unlike performSearch, this takes the keyword directly, does not store it or hide the
     * keyboard, and closes the tag list first. restoreState and tag taps use it.
     */
    public void searchNotes(String keyword) {
        showSearchBar();
        hideTagList();
        ensureRealm();

        if (realm == null || realm.isClosed()) {
            return;
        }

        RealmResults<Note> contentMatches = realm.where(Note.class)
                .contains("content", keyword)
                .or()
                .contains("title", keyword)
                .sort("day", isSortAscending() ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll();

        RealmList results = new RealmList();
        results.addAll(contentMatches);
        binding.recyclerView1.setVisibility(View.VISIBLE);
        showSearchResults(results);
    }

    /**
     * The list shows recyclerView2 and hides the grid and the weekday row; the grid does the
     * reverse. The month header appears only in month mode. textView1's bottom margin is 0 for the
     * list and 40 for the grid.
     */
    void updateViewMode(boolean isListType) {
        if (isListType) {
            binding.imageView6.setImageResource(R.drawable.ic_luna_diary_view_list);
            binding.recyclerView2.setVisibility(View.VISIBLE);
            binding.recyclerView1.setVisibility(View.GONE);
            binding.linearLayout1.setVisibility(View.GONE);
            binding.constraintLayout2.setVisibility(isCalendarAllMode() ? View.GONE : View.VISIBLE);
            binding.textView4.setVisibility(isCalendarAllMode() ? View.VISIBLE : View.GONE);
            AppUtils.setBottomMargin(binding.textView1, 0);
        } else {
            binding.imageView6.setImageResource(R.drawable.ic_gridtype_month);
            binding.recyclerView2.setVisibility(View.GONE);
            binding.textView4.setVisibility(View.GONE);
            binding.recyclerView1.setVisibility(View.VISIBLE);
            binding.linearLayout1.setVisibility(View.VISIBLE);
            binding.constraintLayout2.setVisibility(isCalendarAllMode() ? View.GONE : View.VISIBLE);
            binding.textView4.setVisibility(isCalendarAllMode() ? View.VISIBLE : View.GONE);
            AppUtils.setBottomMargin(binding.textView1, 40);
        }

        // The empty message and image show only in the list when the note adapter holds no items.
        // In the grid they stay hidden.
        if (isListType && noteAdapter != null && noteAdapter.getItemCount() == 0) {
            binding.textView6.setVisibility(View.VISIBLE);
            binding.imageView8.setVisibility(View.VISIBLE);
            return;
        }

        binding.textView6.setVisibility(View.GONE);
        binding.imageView8.setVisibility(View.GONE);
    }

    /**
     * The empty views stay hidden when there are notes, or in month mode with the grid, where the
     * calendar itself is still drawn. Example: all mode with a count of 0 shows them and brings
     * them to the front.
     */
    void updateEmptyState(int count) {
        if (count > 0 || (!isCalendarAllMode() && !isListViewType())) {
            binding.textView6.setVisibility(View.GONE);
            binding.imageView8.setVisibility(View.GONE);
        } else {
            binding.textView6.setVisibility(View.VISIBLE);
            binding.imageView8.setVisibility(View.VISIBLE);
            binding.textView6.bringToFront();
            binding.imageView8.bringToFront();
        }
    }

    /**
     * A negative year loads every note. When the database cannot be opened the result is an empty
     * list. Results are sorted by day following SORT_TYPE.
     */
    private RealmList loadNotesForMonth(int year, int month) {
        RealmList notes = new RealmList();

        ensureRealm();

        if (realm == null || realm.isClosed()) {
            return notes;
        }

        // A negative year loads every note.
        RealmQuery<Note> realmQuery = (year >= 0) ? monthQuery(year, month) : realm.where(Note.class);
        if (realmQuery == null) {
            return notes;
        }

        notes.addAll(realmQuery.sort("day", isSortAscending() ? Sort.ASCENDING : Sort.DESCENDING).findAll());
        return notes;
    }

    // Notes dated from the first to the last millisecond of the given month.
    private RealmQuery<Note> monthQuery(int year, int month) {
        if (realm == null || realm.isClosed()) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date monthStart = calendar.getTime();

        // Worked example for year 2024, month 1: the start is February 1 at 00:00:00.000, and
        // adding a month then subtracting a day gives February 29, set to 23:59:59.999. Both
        // bounds use the default time zone.
        calendar.setTimeInMillis(monthStart.getTime());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Date monthEnd = calendar.getTime();

        return realm.where(Note.class).between("day", monthStart, monthEnd);
    }

    /**
     * Does nothing when the requested mode is already active. Otherwise it switches to the grid,
     * redraws the header and loads every note (year -1) or the current month.
     */
    void toggleCalendarMode(boolean showAll) {
        if (showAll == isCalendarAllMode()) {
            return;
        }

        setListViewType(false);
        setCalendarMode(showAll, Integer.toString(year), Integer.toString(month + 1));
        showNotes(loadNotesForMonth(showAll ? -1 : year, month), showAll);
    }

    public void notifySelectedDay(int day) {
        if (day >= 0 && listener != null) {
            listener.onDaySelected(day);
        }
    }

    /**
     * Reuses the cached dialog. If it is already added but hidden, its underlying Dialog is shown
     * again instead of adding a second copy. show can throw IllegalStateException, which is
     * recorded instead of crashing.
     */
    void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = createMenuDialog();
        }

        try {
            if (menuDialog.isAdded()) {
                if (!menuDialog.isVisible() && menuDialog.getDialog() != null) {
                    menuDialog.getDialog().show();
                }
                return;
            }

            menuDialog.show(getChildFragmentManager(), "HistoryMenuDialog");
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The month picker opens only in month mode. It follows the same reuse-and-reshow steps as
     * showMenuDialog.
     */
    void showMonthPicker() {
        if (isCalendarAllMode()) {
            return;
        }

        if (monthPickerDialog == null) {
            monthPickerDialog = createMonthPicker();
        }

        try {
            if (monthPickerDialog.isAdded()) {
                if (!monthPickerDialog.isVisible() && monthPickerDialog.getDialog() != null) {
                    monthPickerDialog.getDialog().show();
                }
                return;
            }

            monthPickerDialog.show(getChildFragmentManager(), "MonthPickerDialogFragment");
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Does nothing when the order is unchanged. Otherwise it stores the new order and reverses the
     * collection the list adapter currently holds instead of querying again: a list sorted by day
     * in descending order becomes ascending.
     */
    void setSortAscending(boolean ascending) {
        if (ascending == isSortAscending()) {
            return;
        }

        PrefHelper.setBooleanPref(getContext(), "SORT_TYPE", ascending);
        OrderedRealmCollection notes = noteAdapter.getNotes();
        Collections.reverse(notes);

        // The list adapter always gets the reversed list; the grid/search adapter gets it too
        // while recyclerView1 is visible.
        noteAdapter.setNotes(notes);
        if (binding.recyclerView1.getVisibility() == View.VISIBLE) {
            searchAdapter.updateNotes(notes);
        }
    }

    /**
     * Hides the tag list only if it is showing.
     */
    void hideTagList() {
        if (binding.recyclerView3.getVisibility() == View.VISIBLE) {
            binding.recyclerView3.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner, hides its reopen button and stores the choice in show_mbti_test.
     */
    void showMbtiBanner() {
        binding.linearLayout2.setVisibility(View.VISIBLE);
        binding.imageButton3.setVisibility(View.GONE);
        PrefHelper.setBooleanPref(getContext(), "show_mbti_test", true);
    }

    /**
     * Reverses showMbtiBanner and stores false.
     */
    void hideMbtiBanner() {
        binding.imageButton3.setVisibility(View.VISIBLE);
        binding.linearLayout2.setVisibility(View.GONE);
        PrefHelper.setBooleanPref(getContext(), "show_mbti_test", false);
    }

    /**
     * Does nothing when that view type is already active. Otherwise it updates the views and then
     * stores the type that isListViewType reads.
     */
    void setListViewType(boolean isListType) {
        if (isListType == isListViewType()) {
            return;
        }

        updateViewMode(isListType);
        PrefHelper.setStringPref(
                getContext(),
                "HISTORY_VIEW_TYPE_VERSION_2",
                isListType ? "HISTORY_VIEW_TYPE_LIST" : "HISTORY_VIEW_TYPE_GRID"
        );
    }

    /**
     * Restores the toolbar icons that showSearchResults hid, reloads notes for the stored mode,
     * redraws the header, and reapplies the stored view type because search forced the list. The
     * stored keyword is cleared last.
     */
    void closeSearch() {
        searchActive = false;
        AppUtils.hideKeyboard(getActivity(), binding.getRoot());
        binding.linearLayout3.setVisibility(View.GONE);
        binding.inputField.setText("");
        binding.imageButton5.setVisibility(View.VISIBLE);
        binding.imageView5.setVisibility(View.VISIBLE);
        binding.imageView6.setVisibility(View.VISIBLE);
        binding.imageView7.setVisibility(View.VISIBLE);
        binding.imageView3.setVisibility(View.VISIBLE);
        applySavedMonth(isCalendarAllMode());
        setCalendarMode(isCalendarAllMode(), Integer.toString(year), Integer.toString(month + 1));
        updateViewMode(isListViewType());
        PrefHelper.setStringPref(getContext(), "search_keyword", "");
    }

    /**
     * year -1 loads all notes and keeps the current year and month, so returning to month mode
     * shows the last viewed month.
     */
    public void loadMonth(int year, int month) {
        if (year != -1) {
            this.year = year;
            this.month = month;
        }
        showNotes(loadNotesForMonth(year, month), isCalendarAllMode());
    }

    /**
     * The list adapter gets the notes in both modes, and showAll picks which grid adapter is
     * placed on recyclerView1 and filled. The empty state is updated only when the list reports
     * itself valid.
     */
    public void showNotes(RealmList notes, boolean showAll) {
        ensureAdapters();
        noteAdapter.setNotesAndShowing(notes, showAll);
        switchRecyclerAdapter(showAll);
        if (showAll) {
            calendarAdapter.updateNotes(notes);
        } else {
            searchAdapter.setNotesForMonth(notes, year, month);
            searchAdapter.notifyDataSetChanged();
        }
        if (notes.isValid()) {
            updateEmptyState(notes.size());
        }
    }

    /**
     * Search results always use the list layout. The empty message and the mode, view-type, add
     * and theme icons stay hidden until closeSearch restores them.
     */
    public void showSearchResults(RealmList notes) {
        ensureAdapters();
        noteAdapter.setNotesAndShowing(notes, true);
        switchRecyclerAdapter(true);
        updateViewMode(true);
        binding.textView6.setVisibility(View.GONE);
        binding.imageView5.setVisibility(View.GONE);
        binding.imageView6.setVisibility(View.GONE);
        binding.imageView7.setVisibility(View.GONE);
        binding.imageView3.setVisibility(View.GONE);
    }

    /**
     * Tags are stored as one string split on "//%//". For example "a//%//b//%//" gives [a, b],
     * because split drops trailing empty strings. A value made only of separators yields zero tags
     * and shows the toast. The menu dialog is dismissed afterwards because this is its extra
     * action.
     */
    void showTagList() {
        String tagsString = PrefHelper.getStringPref(getContext(), "tag_list", "");
        if (tagsString == null || tagsString.isEmpty()) {
            Toast.makeText(getContext(), R.string.note_regist_no_tags, Toast.LENGTH_LONG).show();
        } else {
            String[] tagList = tagsString.split("//%//");
            if (tagList.length > 0) {
                binding.recyclerView3.setVisibility(View.VISIBLE);
                binding.recyclerView3.setAdapter(new TagAdapter(tagList));
            } else {
                Toast.makeText(getContext(), R.string.note_regist_no_tags, Toast.LENGTH_LONG).show();
            }
        }

        BottomSheetDialogFragment dialogFragment = menuDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Logs an analytics event. The first tap opens the search row, focuses the field, shows the
     * keyboard and registers the search action; a tap while the row is open runs the search.
     */
    void startSearch() {
        analytics.logEvent("ui_history_search", null);

        if (binding.linearLayout3.getVisibility() == View.GONE) {
            showSearchBar();
            binding.inputField.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(binding.inputField, 0);
            binding.inputField.setOnEditorActionListener((view, actionId, event) -> onSearchEditorAction(view, actionId, event));
            return;
        }

        performSearch();
    }

    /**
     * The bundle passes index 1 to the theme screen.
     */
    void openThemeHome() {
        analytics.logEvent("ui_history_analytics", null);

        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        ContainerLauncher.launch(getActivity(), ThemeHomeFragment.class,
                "ThemeHomeFragment", bundle);
    }

    /**
     * Logs an analytics event and asks the host to start writing with a null date.
     */
    void openWriting() {
        analytics.logEvent("ui_history_writing", null);

        if (listener != null) {
            listener.onDateSelected(null);
        }
    }

    /**
     * Fails immediately if the host does not implement the listener, since the adapters and
     * openWriting depend on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentSelectListener) {
            this.listener = (OnFragmentSelectListener) context;
            return;
        }

        throw new RuntimeException(context + " must implement OnFragmentSelectListener");
    }

    /**
     * Clears selected_month on every creation, so the first load shows today's month. The keyword
     * is cleared unless setSearchKeyword marked a pending search. The title falls back to the
     * resource string when the preference is empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefHelper.setStringPref(getContext(), "selected_month", "");

        if (!searchActive) {
            PrefHelper.setStringPref(getContext(), "search_keyword", "");
        }

        String diaryTitle = PrefHelper.getStringPref(getContext(), "diary_title", getString(R.string.text_history_title_diary));
        if (diaryTitle != null && !diaryTitle.isEmpty()) {
            title = diaryTitle;
        } else {
            title = getString(R.string.text_history_title_diary);
        }

        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    /**
     * Order matters: the Realm is opened, setupViews builds the adapters and listeners, and only
     * then does restoreState load notes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainScreenBinding2.inflate(inflater, container, false);
        LunaDiary.setupRootView(binding.constraintLayout3);

        ensureRealm();
        setupViews();
        restoreState();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the Realm and removes its listeners, and releases both dialogs. The adapters are kept
     * for the next view, but binding becomes null, so no view code may run after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (realm != null && !realm.isClosed()) {
            realm.removeAllChangeListeners();
            realm.close();
            realm = null;
        }

        if (menuDialog != null) {
            menuDialog.clearListener();
            menuDialog = null;
        }

        if (monthPickerDialog != null) {
            monthPickerDialog.release();
            monthPickerDialog = null;
        }

        binding = null;
    }

    /**
     * Drops the host listener here and in all three adapters, so no callbacks reach a detached
     * host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        if (searchAdapter != null) {
            searchAdapter.clearListener();
        }
        if (noteAdapter != null) {
            noteAdapter.clearListener();
        }
        if (calendarAdapter != null) {
            calendarAdapter.clearListener();
        }
    }

    /**
     * Dismisses any visible dialog when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissIfShowing(menuDialog);
        dismissIfShowing(monthPickerDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreSearchKeyword();
        applyTheme();
    }

    /**
     * Copies the tag array into its own ArrayList so that removeTag can shrink it.
     */
    public class TagAdapter extends RecyclerView.Adapter {

        private final ArrayList<String> tags = new ArrayList<>();

        public TagAdapter(String[] tags) {
            this.tags.addAll(Arrays.asList(tags));
        }

        public void bindTag(TagViewHolder holder, int position) {
            holder.binding.tagText.setText(tags.get(position));
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            TagItemBinding tagBinding = TagItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new TagViewHolder(tagBinding);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((TagViewHolder) holder, position);
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            private final TagItemBinding binding;

            /**
             * Applies the saved typeface at the base size plus 4 for supported languages, and
             * routes taps to openTag and removeTag.
             */
            public TagViewHolder(TagItemBinding tagBinding) {
                super(tagBinding.getRoot());
                binding = tagBinding;
                if (FontManager.isSupportedLanguage()) {
                    Typeface savedTypeface = FontManager.loadSavedTypeface(getContext());
                    tagBinding.tagText.setTypeface(savedTypeface);
                    tagBinding.tagText.setTextSize(Dimension.SP, FontManager.getCurrentFontSize(getContext()) + 4);
                }

                tagBinding.tagText.setOnClickListener(v -> onTagClick(v));
                tagBinding.removeButton.setOnClickListener(v -> onRemoveClick(v));
            }

            private void onTagClick(View view) {
                openTag();
            }

            private void onRemoveClick(View view) {
                removeTag();
            }

            /**
             * The position is checked because getBindingAdapterPosition can be -1 or stale. The
             * preference is rewritten from the remaining tags with a separator after each: [a, b]
             * gives "a//%//b//%//". Removing the last tag stores an empty string, which
             * showTagList reports as having no tags.
             */
            void removeTag() {
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= tags.size()) {
                    return;
                }

                tags.remove(adapterPosition);
                TagAdapter.this.notifyItemRemoved(adapterPosition);

                // Tags are persisted as one string joined by "//%//".
                StringBuilder builder = new StringBuilder();
                Iterator<String> iterator = tags.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next()).append("//%//");
                }

                PrefHelper.setStringPref(getContext(), "tag_list", builder.toString());
            }

            /**
             * Hides the tag list and searches notes for the tapped tag as a keyword in content or
             * title.
             */
            void openTag() {
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= tags.size()) {
                    return;
                }
                String tag = tags.get(adapterPosition);
                HistoryFragment.this.binding.recyclerView3.setVisibility(View.GONE);
                searchNotes(tag);
            }
        }
    }
}
