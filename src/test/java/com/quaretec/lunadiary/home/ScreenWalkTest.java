/*
 * Runs the WALKS table against the installed launch intent, one walk at a time. Before each step
 * it checks the clickable views of the top window, finds the step's view, and takes a text
 * snapshot of every window and the toast count. It then taps the view and requires the snapshot to
 * differ. Any activity a tap starts is built by open() and kept in screens. The test tears those
 * activities down newest first after each walk. Windows are read from WindowManagerGlobal, so a
 * dialog or popup counts as the top window.
 */
package com.quaretec.lunadiary.home;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quaretec.lunadiary.settings.backup.ManualBackUpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks from the launcher by touch, on a phone of 360 by 740 dp, to every screen within three touches of the
 * start. On each screen every control must have a size and lie on the screen (or in something that scrolls or slides in),
 * and each touch at a control's centre must change what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /** Each walk starts at the launcher; a step is a view's id name or, in quotes, its text. */
    private static final String[][] WALKS = {
            {"menuButton", "listIcon", "main_textView1"},
            {"menuButton", "challengeIcon", "'Missions'"},
            {"menuButton", "rightIcon"},
            {"menuButton", "leftIcon", "'Moons'"},
            {"menuButton", "writeIcon", "image9_2"},
            {"menuButton", "wavemoonLabel", "'Close'"},
            {"menuButton", "hintImage", "'Restore purchases'"},
            {"settingsIcon", "'Settings'"},
            {"settingsIcon", "'Backup'"},
    };

    /**
     * Controllers of every activity opened in the current walk, in start order, so they can be
     * paused, stopped and destroyed newest first and cleared before the next walk.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * The activity built last; open() and touch() ask its shadow for the next started intent, so
     * it must be set by open(launch) before any touch.
     */
    private Activity screen;

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartFitsAPhoneAndAnswersTouches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent for the app itself, that is the manifest's launcher
        // activity, so each walk begins where a user would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric binds no service by itself: the backup screen gets the one the system would start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ManualBackUpService.class),
                Robolectric.buildService(ManualBackUpService.class).create().get().onBind(null));
        for (String[] walk : WALKS) {
            open(launch);
            // Breadcrumb for failure messages, growing as "start > menuButton > listIcon" while
            // the walk goes on.
            String where = "start";
            for (String step : walk) {
                // The newest window is searched and checked, so after a tap opens a dialog its
                // controls are used rather than the activity beneath.
                View window = topWindow();
                assertControlsFit(window, window, where);
                View control = find(window, step);
                assertNotNull(where + ": no " + step, control);
                // Snapshot taken before the tap; if the tap moves, shows, hides or retitles any
                // shown view, or raises a toast, the text after differs.
                String before = shown();
                touch(control);
                where += " > " + step;
                assertNotEquals(where + ": the touch changed nothing", before, shown());
            }
            // The loop checks each screen only before tapping it, so the screen a walk ends on is
            // checked here.
            View window = topWindow();
            assertControlsFit(window, window, where);
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).pause().stop().destroy();
            }
            screens.clear();
        }
    }

    /**
     * Builds and sets up the activity for intent, then follows whatever that activity starts,
     * until nothing more was started. A null intent does nothing, and an intent with no explicit
     * component is skipped, moving on to the next started one.
     */
    private void open(Intent intent) throws Exception {
        for (Intent next = intent; next != null; next = shadowOf(screen).getNextStartedActivity()) {
            if (next.getComponent() == null) {
                continue;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            screens.add(controller);
            screen = controller.setup().get();
            // Five seconds of looper time let delayed work run, so an activity started after a
            // delay is queued before the loop asks for the next started intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    /**
     * Taps the centre of control: a down event and, 50 ms later, an up event at the same point. It
     * then runs two seconds of looper time and opens any activity the tap started.
     */
    private void touch(View control) throws Exception {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Window coordinates of the centre, for example a 40 by 30 px control at (20, 100) gives x
        // 40 and y 115.
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = control.getRootView();
        // Dispatching from the root view rather than the control makes the event go through the
        // hierarchy's hit testing, so the view actually on top at that point receives it.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        open(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Reads the private mViews list of WindowManagerGlobal by reflection; it holds the root view
     * of each window added, appended as windows are added, so the last one is the newest.
     */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(global.getMethod("getInstance").invoke(null));
    }

    private static View topWindow() throws Exception {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /**
     * The view's id entry name, or its class's simple name when it has no id resource, since
     * getResourceEntryName throws NotFoundException for a view without one.
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException noName) {
            return view.getClass().getSimpleName();
        }
    }

    /**
     * Depth-first search that returns the first shown view matching step, parents before children.
     * A hidden view ends the search in its subtree. A quoted step matches a TextView's text
     * ignoring case, so "'Close'" finds a button reading "close"; any other step matches the id
     * name.
     */
    private static View find(View view, String step) {
        if (!view.isShown()) {
            return null;
        }
        boolean text = view instanceof TextView && step.equalsIgnoreCase("'" + ((TextView) view).getText() + "'");
        if (text || step.equals(name(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), step);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown views of every window, with their places and words, and the toasts. */
    private static String shown() throws Exception {
        // The toast count comes first, so a tap whose only effect is a toast still changes the
        // snapshot.
        StringBuilder all = new StringBuilder().append(ShadowToast.shownToastCount()).append('\n');
        for (View window : windows()) {
            describe(window, all);
        }
        return all.toString();
    }

    /**
     * Appends one line per shown view, for example "menuButton24,60 96x96" followed by any text.
     * Children come in child order, and hidden subtrees are left out.
     */
    private static void describe(View view, StringBuilder into) {
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        into.append(name(view)).append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth())
                .append('x').append(view.getHeight());
        if (view instanceof TextView) {
            into.append(((TextView) view).getText());
        }
        into.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Whether the view lies in something that scrolls, or in a bottom sheet that is hidden till it slides in. */
    private static boolean movesIn(View view) {
        // Climbs the parents while they are Views; the top of a window's chain is not a View, so
        // the loop ends there.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            ViewGroup.LayoutParams params = ((View) parent).getLayoutParams();
            // A parent laid out by CoordinatorLayout with a BottomSheetBehavior in the hidden
            // state exempts its controls, which lie off the window until the sheet slides up.
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior
                    && ((BottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams) params).getBehavior()).getState()
                    == BottomSheetBehavior.STATE_HIDDEN) {
                return true;
            }
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof RecyclerView
                    || parent instanceof AbsListView || parent instanceof ViewPager
                    || parent instanceof HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursively checks every shown view with a click listener that is not in a scrolling or
     * sliding container: it must have width and height above zero and lie inside window. Children
     * are always visited, even below an exempt view.
     */
    private static void assertControlsFit(View view, View window, String where) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() && !movesIn(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String control = where + ": " + name(view);
            assertTrue(control + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // Bounds are checked against the window, not the screen. At xhdpi the phone window is
            // 720 by 1480 px, so a 100 px control at x 650 ends at 750 and fails.
            assertTrue(control + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertControlsFit(((ViewGroup) view).getChildAt(i), window, where);
        }
    }
}
