/*
 * Builds Firebase Analytics event bundles and logs them: a screen name under the item-name
 * parameter, parallel arrays of string parameters, or a single long value.
 */
package app.prefs;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsHelper {

    public static void logEvent(final FirebaseAnalytics firebaseAnalytics, final String eventName, final String screenName) {
        // A missing analytics instance makes the call a silent no-op, so callers may pass null.
        if (firebaseAnalytics == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logEventWithParams(final FirebaseAnalytics firebaseAnalytics, final String eventName, final String[] params, final String[] values) {
        // Names and values are paired by index, so arrays of unequal length drop the whole event
        // rather than logging a partial bundle.
        if (firebaseAnalytics == null || (params.length != values.length)) {
            return;
        }
        final Bundle bundle = new Bundle();
        for (int i = 0; i < params.length; i++) {
            bundle.putString(params[i], values[i]);
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void logValueEvent(final Context context, final String eventName, final long value) {
        final Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        // Unlike the other two methods, this one obtains the analytics instance from the context
        // itself.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
