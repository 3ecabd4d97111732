/*
 * Covers three start and exit paths of OptionsActivity. If the keyboard isn't set up, it sends the
 * user to StartActivity, which finishes with RESULT_OK on resume once SimpleIME is enabled and
 * chosen. Back opens Exit, whose confirm button finishes it. A start with the NotificationFlg
 * extra schedules a daily alarm for ShowNotification, and the notification that service posts
 * opens OptionsActivity again with the same extra. startApp is also used by SavedSettingsTest.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartExitReminderTest {

    /**
     * Adds any given extras to the package's launch intent, runs the activity through setup, and
     * drains the looper so the work it posts at start has run.
     */
    static ActivityController<OptionsActivity> startApp(Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) launch.putExtras(extras);
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startOpensStartActivityUntilTheKeyboardIsEnabledAndChosen() {
        Context app = RuntimeEnvironment.getApplication();
        // a device always has some default keyboard; here another one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.OtherIME");
        OptionsActivity options = startApp(null).get();
        ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(StartActivity.class.getName(), started.intent.getComponent().getClassName());
        // StartActivity is started for a result with request code 123, not with a plain
        // startActivity call.
        assertEquals(123, started.requestCode);

        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class, started.intent).setup();
        start.get().btnEnable.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(start.get()).getNextStartedActivity().getAction());
        // Opening the system settings does not finish StartActivity by itself.
        assertFalse(start.get().isFinishing());

        KeyboardSetup.enableAndChoose(app);
        // After SimpleIME is enabled and chosen, a pause and resume makes StartActivity finish
        // with RESULT_OK. The check therefore runs on resume.
        start.pause().resume();
        assertTrue(start.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(start.get()).getResultCode());
    }

    @Test
    public void backOpensExitAndYesClosesTheApp() {
        KeyboardSetup.enableAndChoose(RuntimeEnvironment.getApplication());
        OptionsActivity options = startApp(null).get();
        options.onBackPressed();
        Intent exitIntent = shadowOf(options).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exitIntent.getComponent().getClassName());

        Exit exit = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        // Exit shows an AlertDialog during setup; its positive button finishes the Exit activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void photoPageFromTheNotificationSchedulesTheReminderThatOpensIt() {
        Context app = RuntimeEnvironment.getApplication();
        KeyboardSetup.enableAndChoose(app);
        Intent extras = new Intent().putExtra("NotificationFlg", true);
        // The activity is destroyed right after the start, and the alarm must still be scheduled.
        startApp(extras).destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only an alarm whose PendingIntent targets a service counts. If there are several,
            // the last one in the list is kept.
            if (shadowOf(alarm.operation).isServiceIntent()) reminder = alarm;
        }
        assertNotNull(reminder);
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
        Intent service = shadowOf(reminder.operation).getSavedIntent();
        assertEquals(ShowNotification.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1, and the notification is then looked up
        // under id 1.
        Robolectric.buildService(ShowNotification.class, service).create().startCommand(0, 1);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(OptionsActivity.class.getName(), open.getComponent().getClassName());
        // The notification's tap target carries NotificationFlg again, so opening it repeats the
        // path that scheduled the alarm.
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
    }
}
