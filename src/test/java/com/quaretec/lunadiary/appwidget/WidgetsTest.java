/*
 * Drives the home-screen widgets through Robolectric's AppWidgetManager shadow. Providers,
 * RemoteViews services and setup activities are loaded by class name, and notes are written
 * straight into Realm. Each test then reads back the widget's inflated views, the grid cells a
 * service produces, the preferences a setup screen stores, or the activity a tap starts. The
 * helpers share the one shadow field: widget creates an instance and returns its id, and cells,
 * getViewFor and the setup screens all take that id.
 */
package com.quaretec.lunadiary.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

import app.diary.AppUtils;
import app.diary.DatabaseHelper;
import app.emotion.EmotionAssets;
import app.prefs.PrefHelper;
import io.realm.Realm;

/**
 * The widgets as the launcher and the app drive them (classes reached by name).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AppWidgetManager; getViewFor returns the views the provider last pushed,
     * so tests re-read it after every update.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Resolves a name relative to com.quaretec.lunadiary; a missing class fails the test as an
     * AssertionError rather than a checked exception.
     */
    private static Class<?> cls(String name) {
        try {
            return Class.forName("com.quaretec.lunadiary." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds a new widget to the named provider, inflated from layout, and returns its widget id.
     */
    private int widget(String name, int layout) {
        return widgets.createWidget(cls("appwidget." + name).asSubclass(AppWidgetProvider.class), layout);
    }

    /**
     * Stores a note with primary key id, dated monthsAgo months before now at the current time of
     * day; the tests expect moon phase p to show EmotionAssets image index p.
     */
    private static void note(int id, int monthsAgo, int phase) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -monthsAgo);
        try (Realm realm = DatabaseHelper.getDefaultRealm()) {
            realm.executeTransaction(r -> {
                Note note = r.createObject(Note.class, id);
                note.setDate(day.getTime());
                note.setMoonPhase(phase);
            });
        }
    }

    /** The grid cells the widget's RemoteViews service gives, as the launcher would draw them. */
    private View[] cells(String service, int widgetId) {
        // Starts the service as the launcher would and asks it for a factory for this widget id,
        // so cells[i] below is grid position i applied into a real View.
        Service remote = Robolectric.setupService(cls("appwidget.remote." + service).asSubclass(Service.class));
        RemoteViewsService.RemoteViewsFactory factory = ((RemoteViewsService) remote).onGetViewFactory(
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // getCount and getViewAt reflect the notes only after onDataSetChanged has loaded them.
        factory.onDataSetChanged();
        View[] cells = new View[factory.getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = factory.getViewAt(i).apply(app, new FrameLayout(app));
        }
        return cells;
    }

    private static int image(View view, int id) {
        ImageView image = view.findViewById(id);
        // Gives the resource id a visible ImageView's drawable was created from, or 0 when the
        // view is not visible.
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertTapOpensIntro(int widgetId, int id) {
        // Clicks the view in the widget's current layout; the click's pending intent must have
        // started IntroActivity.
        widgets.getViewFor(widgetId).findViewById(id).performClick();
        assertEquals(cls("home.IntroActivity").getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMonthWidgetShowsThisMonthsNotesAndATapOpensTheApp() {
        // The note a month back must stay out of this month's grid; today's note carries phase 2.
        note(1, 1, 4);
        note(2, 0, 2);
        int id = widget("MonthWidget", R.layout.widget_month);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1),
                text(widgets.getViewFor(id), R.id.monthText));

        View[] cells = cells("MonthWidgetRemoteService", id);
        // 42 cells is six rows of seven days, enough for any month with its leading blanks.
        assertEquals(42, cells.length);
        now.set(Calendar.DAY_OF_MONTH, 1);
        // Blanks before the 1st equal its weekday counted from Sunday as 0: a month starting on a
        // Wednesday (DAY_OF_WEEK 4) has 3 blanks, so today's cell is 3 + today - 1.
        int first = now.get(Calendar.DAY_OF_WEEK) - 1;
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(EmotionAssets.mermaidAltIds[2], image(cells[first + today - 1], R.id.img));
        // Skipped on the 1st, when the first day cell is also today's note cell.
        if (today > 1) assertEquals("1", text(cells[first], R.id.text));
        assertTapOpensIntro(id, R.id.m_calendar_grid);
    }

    @Test
    public void theWeekWidgetShowsThisWeeksDaysWithTodaysNote() {
        note(1, 0, 3);
        int id = widget("WeekWidget", R.layout.widget_week);
        View[] cells = cells("WeekWidgetRemoteService", id);
        Calendar day = Calendar.getInstance();
        // Offset of today from the locale's first weekday; the loop walks the week from its first
        // day, checking today's image and the day number of each earlier day, and leaves later
        // days unchecked.
        int today = day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek();
        day.add(Calendar.DAY_OF_MONTH, -today);
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (i == today) assertEquals(EmotionAssets.mermaidAltIds[3], image(cells[i], R.id.img));
            else if (i < today) assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(cells[i], R.id.text));
        }
        assertTapOpensIntro(id, R.id.w_calendar_grid);
    }

    @Test
    public void theDayWidgetShowsTodaysMoonAndATapOpensTheApp() {
        note(1, 0, 3);
        int id = widget("DayWidget", R.layout.widget_day);
        View view = widgets.getViewFor(id);
        // The day widget uses EmotionAssets.mermaidIds, while the month and week cells use
        // mermaidAltIds.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(view, R.id.day));
        assertEquals(EmotionAssets.mermaidIds[3], image(view, R.id.moon));
        assertTapOpensIntro(id, R.id.moon);
    }

    @Test
    public void anEmotionThemeDrawsTheDayWidgetInItsColourWithTheImageFromStorage() throws InterruptedException {
        PrefHelper.setStringPref(app, "moon_theme", "emotion_bbear");
        note(1, 0, 4);
        int id = widget("DayWidget", R.layout.widget_day);
        View view = widgets.getViewFor(id);
        // The emotion theme paints the container in this exact ARGB colour.
        assertEquals(0xFFFFEEE9, ((ColorDrawable) view.findViewById(R.id.container).getBackground()).getColor());
        // Glide loads emotion_bbear_laugh.png from the Storage folder and pushes it into the widget.
        for (int i = 0; i < 250 && !(((ImageView) view.findViewById(R.id.moon)).getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            view = widgets.getViewFor(id);
        }
        assertTrue(((ImageView) view.findViewById(R.id.moon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theMoonWidgetShowsTheMoonOfRecentNotesAfterASave() {
        int id = widget("MoonWidget", R.layout.widget_moon);
        // With no notes the moon widget shows image index 0.
        assertEquals(EmotionAssets.mermaidIds[0], image(widgets.getViewFor(id), R.id.moon_widget));
        note(1, 0, 1);
        note(2, 0, 1);
        // After two phase-1 notes, the refresh takes effect only once the main looper runs, and
        // then shows index 1.
        AppUtils.updateAllWidgets(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmotionAssets.mermaidIds[1], image(widgets.getViewFor(id), R.id.moon_widget));
        assertTapOpensIntro(id, R.id.moon_widget);
    }

    private Activity configure(String name, Intent intent) {
        return Robolectric.buildActivity(cls("appwidget.configure." + name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void theSetupScreenSavesTheTransparencyAndRedrawsTheWidget() {
        int id = widget("MonthWidget", R.layout.widget_month);
        Activity screen = configure("MonthWidgetConfigureActivity",
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ((SeekBar) screen.findViewById(R.id.seek_bar)).setProgress(128);
        // A progress of 128 is labelled 50%; clicking the subtitle view confirms the setup.
        assertEquals("50%", text(screen.getWindow().getDecorView(), R.id.play_button));
        screen.findViewById(R.id.subtitle).performClick();

        // The value is saved under "transparency_" plus the widget id, the result is OK with that
        // id, and the month grid is redrawn.
        assertEquals(128, app.getSharedPreferences("AppWidgetPrefs", 0).getInt("transparency_" + id, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        ColorDrawable background = (ColorDrawable) widgets.getViewFor(id).findViewById(R.id.m_calendar_grid).getBackground();
        // The top byte of the ARGB colour is the alpha; the unsigned shift keeps it 0 to 255, so
        // 128 stays 128 rather than going negative.
        assertEquals(128, background.getColor() >>> 24);

        // Deleting the widget removes its stored transparency.
        widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        assertFalse(app.getSharedPreferences("AppWidgetPrefs", 0).contains("transparency_" + id));
    }

    @Test
    public void aSetupScreenWithoutAWidgetOrCancelledSavesNothing() {
        // Without EXTRA_APPWIDGET_ID the setup screen cancels and finishes at once.
        Activity none = configure("WeekWidgetConfigureActivity", new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());

        int id = widget("DayWidget", R.layout.widget_day);
        Activity day = configure("DayWidgetConfigureActivity",
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Clicking the title cancels the day setup screen and stores no transparency.
        day.findViewById(R.id.title).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(day).getResultCode());
        assertTrue(day.isFinishing());
        assertFalse(app.getSharedPreferences("AppWidgetPrefs", 0).contains("transparency_" + id));
    }

    @Test
    public void anUpdateForOneDayWidgetOpensItsSetupScreen() {
        int id = widget("DayWidget", R.layout.widget_day);
        // An update broadcast naming one day widget id opens that widget's setup screen with the
        // same id.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(cls("appwidget.configure.DayWidgetConfigureActivity").getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // A general refresh of all widgets starts no activity, unlike the single-id broadcast
        // above.
        AppUtils.updateAllWidgets(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
