/*
 * Schedules the daily reminder and feeds the receiver the intent that the AlarmManager shadow
 * holds for the next alarm. It then checks the posted notification's channel and the activity its
 * tap opens.
 */
package com.quaretec.lunadiary.broadcastreciver;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void theDailyReminderPostsTheNotificationThatOpensTheApp() {
        AlarmReceiver.scheduleAlarm(app);
        // Reading the intent saved in the alarm's PendingIntent replays what the alarm would
        // deliver.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        // get(0) requires the receiver to have posted at least one notification.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("lunadiary_channel", posted.getChannelId());
        assertEquals("com.quaretec.lunadiary.home.IntroActivity",
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
