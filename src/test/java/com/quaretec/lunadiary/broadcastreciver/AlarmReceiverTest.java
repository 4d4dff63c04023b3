package com.quaretec.lunadiary.broadcastreciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.prefs.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void theDailyReminderIsScheduledAtTheSetTimeAndPostsTheNotification() {
        PrefHelper.setIntPref(app, "alarm_hour", 7);
        PrefHelper.setIntPref(app, "alarm_min", 30);
        AlarmReceiver.scheduleAlarm(app);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(true, alarm.triggerAtTime > System.currentTimeMillis());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("lunadiary_channel", posted.getChannelId());
        assertEquals("com.quaretec.lunadiary.home.IntroActivity",
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        AlarmReceiver.cancelAlarm(app);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
