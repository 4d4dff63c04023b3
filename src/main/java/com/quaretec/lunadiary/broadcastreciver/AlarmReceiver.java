/*
 * Schedules a daily broadcast to this receiver through AlarmManager and, when it arrives, posts
 * the reminder notification. scheduleAlarm and cancelAlarm both get their PendingIntent from
 * alarmIntent, so they address the same pending alarm.
 */
package com.quaretec.lunadiary.broadcastreciver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quaretec.lunadiary.R;

import java.util.Calendar;

import app.prefs.PrefHelper;

/**
 * The daily reminder: scheduled every day at "alarm_hour":"alarm_min" (21:00 unless set), it posts
 * a notification on the app's channel that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Every call uses the same component, request code 0 and no extras, so the system treats each
     * returned PendingIntent as equal; that is what lets cancel and a later schedule find the
     * alarm set earlier.
     */
    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next time of day at the set hour and minute, today or tomorrow. */
    public static void scheduleAlarm(Context context) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, PrefHelper.getIntPref(context, "alarm_hour", 21));
        time.set(Calendar.MINUTE, PrefHelper.getIntPref(context, "alarm_min", 0));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time not after now moves to tomorrow. With 21:00 set and a call at 21:00 or 21:30, the
        // first alarm is tomorrow at 21:00.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DATE, 1);
        }
        // The alarm is inexact, so the system may shift each delivery. Setting it again with an
        // equal PendingIntent replaces the earlier alarm rather than adding a second one.
        context.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        context.getSystemService(AlarmManager.class).cancel(alarmIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "lunadiary_channel")
                .setSmallIcon(R.drawable.ic_alarm_notification)
                .setContentTitle(context.getString(R.string.alarm_notification_title))
                .setContentText(context.getString(R.string.alarm_notification_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // The id is always 1, so a new reminder replaces one still showing instead of stacking.
        NotificationManagerCompat.from(context).notify(1, builder.build());
    }
}
