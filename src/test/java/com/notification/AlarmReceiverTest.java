/*
 * Tests the daily reminder with Robolectric: starting OptionsActivity must post one notification
 * and schedule a broadcast alarm for AlarmReceiver, and tapping the notification must lead on to
 * OptionsActivity. The receiver reads the wall clock, and that clock cannot be faked, so at()
 * moves the JVM default time zone until the local time falls in the wanted hour. fire() then sends
 * the scheduled PendingIntent and drains the main looper, so that each notification count is read
 * after the receiver has run. The zone is saved when the test object is built and restored after
 * every test.
 */
package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvoro.myphotokeyboard.laokeyboard.KeyboardSetup;
import com.evvoro.myphotokeyboard.laokeyboard.OptionsActivity;
import com.evvoro.myphotokeyboard.laokeyboard.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * One hour and one day in milliseconds, for the clock arithmetic in at().
     */
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    /**
     * Saved when the test instance is created, before any at() call, so that restoreZone can put
     * the real default back.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // at() changes the process-wide default zone, so without this restore later tests would
        // see the shifted local time.
        TimeZone.setDefault(zone);
    }

    /** Calendar reads the real clock, so the time zone is set to make the local time hour:30. */
    static void at(int hour) {
        // Example: the UTC time of day is 14:10 and hour is 9, so offset = 9:30 − 14:10 = −4:40.
        long offset = hour * HOUR + HOUR / 2 - System.currentTimeMillis() % DAY;
        // The expression folds the offset into [−12h, +12h), which keeps the int cast in range.
        // Continuing the example: −4:40 + 24h + 12h = 31:20; mod 24h gives 7:20; minus 12h gives
        // −4:40. A zone of UTC−4:40 therefore reads 09:30 at this moment.
        TimeZone.setDefault(new SimpleTimeZone((int) (((offset % DAY) + DAY + DAY / 2) % DAY - DAY / 2), "test"));
    }

    @Test
    public void appStartArmsTheReminderWhichNotifiesOnceAtAListedHour() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KeyboardSetup.enableAndChoose(app);
        at(9); // R.string.notification_time lists 9
        // Draining the main looper after setup runs the posted work. Only after that do the
        // notification and the alarm exist to be checked.
        Robolectric.buildActivity(OptionsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        // The notification's tap intent has to open StartActivity.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PendingIntent rearmed = null;
        // Only alarms whose PendingIntent is a broadcast are kept. If there are several, the last
        // one in the list wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isBroadcastIntent()) rearmed = alarm.operation;
        }
        assertNotNull(rearmed);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(rearmed).getSavedIntent().getComponent().getClassName());

        // The count sequence 1, 1, 1, 2 across these fires means: a second fire in the same hour
        // posts nothing, a fire at an unlisted hour posts nothing, and a later fire back at 9
        // posts again.
        fire(rearmed);
        assertEquals("not a second the same hour", 1, notifications.size());
        at(10);
        fire(rearmed);
        assertEquals("none at another hour", 1, notifications.size());
        at(9);
        fire(rearmed);
        assertEquals("the next listed hour notifies again", 2, notifications.size());
    }

    @Test
    public void reminderTapGoesOnToTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        KeyboardSetup.enableAndChoose(app);
        at(9);
        Robolectric.buildActivity(OptionsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Built from the notification's own saved intent, so StartActivity sees exactly what a tap
        // would deliver. It must finish at once and start OptionsActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        assertTrue(start.isFinishing());
        assertEquals(OptionsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    static void fire(PendingIntent alarm) throws Exception {
        // send() only queues the broadcast. The idle that follows lets AlarmReceiver run before
        // the caller asserts.
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
