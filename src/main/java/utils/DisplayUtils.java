/*
 * Static display helpers: a clamped percentage, an mm:ss style duration string, and switching a
 * decor view between normal and fullscreen system UI flags.
 */
package utils;

import android.os.Build;
import android.view.View;

public abstract class DisplayUtils {

    /**
     * Read once when the class loads and used to choose the fullscreen flags.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Uses floating-point division and truncates toward zero, then clamps to 0–100. For example, 3
     * of 4 gives 75, 5 of 4 gives 100, and max ≤ 0 gives 0.
     */
    public static int percent(long value, long max) {
        int percent = 0;
        if (max > 0) {
            percent = (int) ((value * 1.0 / max) * 100);
        }
        percent = Math.max(0, percent);
        percent = Math.min(100, percent);
        return percent;
    }

    public static String formatDuration(long ms) {
        StringBuilder sb = new StringBuilder();
        // Minutes are the total minutes and do not wrap at an hour, while seconds are taken within
        // the current minute. For example, 3725000 ms gives 62 minutes and 5 seconds, so the
        // result is "62:05".
        long allMinute = ms / 60000;
        long allSecond = (ms % 3600000) % 60000 / 1000;

        // Values below 10 are padded with a zero and 0 becomes "00"; values of 100 or more print
        // with all their digits.
        if (allMinute >= 10) {
            sb.append(allMinute);
        } else {
            if (allMinute > 0) {
                sb.append(0);
                sb.append(allMinute);
            } else {
                sb.append(0);
                sb.append(0);
            }
        }
        sb.append(":");
        if (allSecond >= 10) {
            sb.append(allSecond);
        } else {
            if (allSecond > 0) {
                sb.append(0);
                sb.append(allSecond);
            } else {
                sb.append(0);
                sb.append(0);
            }
        }
        return sb.toString();
    }

    public static void setImmersive(View decorView, boolean open) {
        if (decorView == null) {
            return;
        }
        // Passing true restores the visible flag; false picks the richest fullscreen flag set the
        // SDK level allows.
        if (open) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (sdkVersion >= 19) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (sdkVersion >= 16) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
