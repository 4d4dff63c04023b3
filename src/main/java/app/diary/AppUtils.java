/*
 * Gathers static helpers used across the app. These cover a run counter kept as a string pref, a
 * broadcast that refreshes every home-screen widget provider, and dp-to-pixel conversion with
 * margin and tint setters. There are also keyboard, status bar, snackbar and confetti calls,
 * calendar-field readers, and random numbers and ids drawn from one shared Random. Vibration takes
 * a separate path before API 26, and the class cannot be instantiated.
 */
package app.diary;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.snackbar.Snackbar;
import com.quaretec.lunadiary.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.prefs.PrefHelper;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/** Small app-wide helpers: run count, widgets, sizes, views, dates, vibration. */
public final class AppUtils {

    /** The home-screen widget providers in com.quaretec.lunadiary.appwidget. */
    private static final String[] WIDGETS = {"MoonWidget", "DayWidget", "WeekWidget", "MonthWidget"};

    private static final Random random = new Random();

    private AppUtils() {
    }

    /** Runs of the app so far, kept as a string under "exec_count"; a float form such as "3.7" counts as 3. */
    public static int getExecCount(Context context) {
        // The default "0" makes the very first read return 0.
        String value = PrefHelper.getStringPref(context, "exec_count", "0");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A value that parses neither as an int nor as a float throws NumberFormatException
            // out to the caller.
            return (int) Float.parseFloat(value);
        }
    }

    /** Counts one more run; the count is saved in integer form. */
    public static void incrementExecCount(Context context) {
        // The count is written back in integer form, so the next read takes the parseInt path; for
        // example, a stored "3.7" becomes "4".
        PrefHelper.setStringPref(context, "exec_count", String.valueOf(getExecCount(context) + 1));
    }

    /** Asks every widget on the home screen to redraw, e.g. after a note is saved. */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (String widget : WIDGETS) {
            // Each provider is addressed by class name under the widget package, so every name in
            // WIDGETS must match a provider class there.
            ComponentName provider = new ComponentName(context, "com.quaretec.lunadiary.appwidget." + widget);
            // The broadcast goes only to that provider and carries its current widget ids; a
            // provider with no placed widgets receives an empty id array.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(provider)));
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 8 dp at density 2.75 is 22 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void setTopMargin(View view, int dp) {
        // The cast requires the parent to give the view margin-capable params; any other params
        // type throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = dpToPx(view.getContext(), dp);
        // Setting the params again is what requests a new layout with the changed margin.
        view.setLayoutParams(params);
    }

    public static void setBottomMargin(View view, int dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(params);
    }

    public static void setBackgroundTint(View view, int colorRes) {
        // colorRes is a color resource id resolved against the view's context, not a color value.
        view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), colorRes)));
    }

    /** Fades the new image in over the old one. */
    public static void swapImageWithAnimation(Context context, ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view in the keyboard's window works.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideStatusBar(Activity activity) {
        // API 30 and later use the window insets controller; older versions fall back to the
        // full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the message with an action that opens this app's system settings (for permissions). */
    public static void showSnackbarWithSettings(View view, int messageRes) {
        Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, v -> v.getContext().startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", v.getContext().getPackageName(), null))))
                .show();
    }

    public static void showConfetti(KonfettiView view) {
        // Emits 100 particles over 100 ms in all directions, from the point 50% across and 30%
        // down the view.
        view.start(new PartyFactory(new Emitter(100L, TimeUnit.MILLISECONDS).max(100))
                .spread(360).position(0.5, 0.3).build());
    }

    public static String getTextOrEmpty(TextView view) {
        // A null text yields an empty string, so callers can compare or trim without a null check.
        return view.getText() == null ? "" : view.getText().toString();
    }

    /** "h:mm", e.g. 21:05. */
    public static String formatTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the device locale. The hour is unpadded and
        // the minute is padded to two digits, so (9, 5) gives 9:05.
        return String.format(Locale.US, "%d:%02d", hour, minute);
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** 0 for January. */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH);
    }

    /** Whether the day of this month has come (today or earlier). */
    public static boolean isDayReached(int day) {
        // Compares with today's day of the month in the default time zone; for example, day 31 is
        // never reached in a 30-day month.
        return day <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Whole minutes since the date; never (null) counts as long ago. */
    public static long minutesSince(Date date) {
        // Integer division truncates, so 119 seconds count as 1 minute; a date in the future gives
        // a negative value.
        return date == null ? Long.MAX_VALUE : (System.currentTimeMillis() - date.getTime()) / 60000L;
    }

    private static Calendar calendar(Date date) {
        // A fresh Calendar is created on each call in the default time zone and locale, so the
        // fields read follow the device's settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** 1 to max. */
    public static int randomInt(int max) {
        // max must be positive or nextInt throws IllegalArgumentException; nextInt(max) gives 0 to
        // max minus 1, shifted up by one.
        return random.nextInt(max) + 1;
    }

    /** A positive random id for a new database row. */
    public static long generateRandomId() {
        // Clearing the sign bit maps a negative draw into the non-negative range; for example, -1
        // becomes Long.MAX_VALUE.
        return random.nextLong() & Long.MAX_VALUE;
    }

    /** A resource id by type and name, e.g. ("string", "moon"); 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier takes name, type, package, which is the reverse of this method's (type,
        // name) order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable's own bitmap is returned directly, with no drawing step.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is raised to at least 1 px
        // because createBitmap rejects sizes of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full bitmap before drawing, so the drawable fills it instead of
        // drawing into whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static int setColorAlpha(int color, int alpha) {
        // alpha is 0 to 255 and replaces the color's alpha, keeping its RGB.
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /** Plays the pattern once: timings in ms, amplitudes 0-255 (ignored before API 26). */
    public static void vibratePattern(Context context, long[] timings, int[] amplitudes) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the waveform once.
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
        } else {
            // The older long[] overload treats timings as alternating off and on durations,
            // starting with the delay before the first pulse.
            vibrator.vibrate(timings, -1);
        }
    }

    public static void cancelVibration(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}
