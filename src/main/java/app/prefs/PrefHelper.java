/*
 * Wraps the app's default SharedPreferences in static getters and setters. When the context is
 * null, each getter returns a fixed fallback (false, 0, -1 or null) instead of the caller's
 * default. Each setter except setRecentEmojis saves with commit and returns whether the write
 * succeeded. The entitlement checks return true if any of several boolean flags is set.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class PrefHelper {

    public static boolean getBooleanPref(final Context context, final String key, final boolean defValue) {
        if (context == null) {
            // A null context yields false even when defValue is true.
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static int getFontSize(final Context context) {
        if (context == null) {
            return 0;
        }
        // The size is stored as a string, defaulting to "0".
        String fontSize = PreferenceManager.getDefaultSharedPreferences(context).getString("font_size_value", "0");
        try {
            return Integer.parseInt(fontSize);
        } catch (NumberFormatException e) {
            // An unparseable stored value is overwritten with "0", so later reads parse cleanly
            // instead of failing again.
            PrefHelper.setStringPref(context, "font_size_value", "0");
            return 0;
        }
    }

    public static int getIntPref(final Context context, final String key, final int defValue) {
        if (context == null) {
            // A null context yields 0, not defValue.
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static int getIntPrefFromString(final Context context, final String key, final String defValue) {
        if (context == null) {
            // Both a null context and an unparseable string give -1, for example a stored "abc" or
            // a defValue of "".
            return -1;
        }
        String intStr = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
        try {
            return Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long getLongPref(final Context context, final String key, final long defValue) {
        if (context == null) {
            // A null context yields 0, not defValue.
            return 0;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static String getStringPref(final Context context, final String key, final String defValue) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static boolean hasPremium(final Context context) {
        // True if any one of the four purchase or subscription flags is set.
        return getBooleanPref(context, "premium", false)
                || getBooleanPref(context, "premium_full", false)
                || getBooleanPref(context, "luna_subscription_monthly", false)
                || getBooleanPref(context, "luna_subscription_year", false);
    }

    public static boolean hasLunaSubscription(final Context context) {
        return getBooleanPref(context, "luna_subscription_monthly", false) || getBooleanPref(context, "luna_subscription_year", false);
    }

    public static boolean hasPremiumTheme(final Context context) {
        return getBooleanPref(context, "premium_theme", false)
                || getBooleanPref(context, "premium_full", false)
                || getBooleanPref(context, "luna_subscription_monthly", false)
                || getBooleanPref(context, "luna_subscription_year", false);
    }

    /**
     * An item is unlocked by any theme-level entitlement or by its own boolean under key.
     */
    public static boolean isPremiumItemUnlocked(final Context context, final String key) {
        return getBooleanPref(context, "premium_theme", false)
                || getBooleanPref(context, "premium_full", false)
                || getBooleanPref(context, "luna_subscription_monthly", false)
                || getBooleanPref(context, "luna_subscription_year", false)
                || getBooleanPref(context, key, false);
    }

    public static List getRecentEmojis(final Context context) {
        if (context == null) {
            return null;
        }
        // Emojis are stored as one comma-joined string; an empty string gives an empty list.
        String tempStr = PreferenceManager.getDefaultSharedPreferences(context).getString("recent_emojis_string", "");
        // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list that callers
        // could not add to.
        return new ArrayList<>(Arrays.asList(TextUtils.split(tempStr, ",")));
    }

    public static void setRecentEmojis(final Context context, final Set emojis) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The stored order is the Set's iteration order.
        String arrayString = TextUtils.join(",", emojis);
        editor.putString("recent_emojis_string", arrayString);
        // apply writes in the background and reports no result, unlike the other setters.
        editor.apply();
    }

    public static boolean setBooleanPref(final Context context, final String key, final boolean value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit blocks until the value is written and returns false if it could not be saved.
        return editor.commit();
    }

    public static boolean setIntPref(final Context context, final String key, final int value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setLongPref(final Context context, final String key, final long value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean setStringPref(final Context context, final String key, final String value) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
