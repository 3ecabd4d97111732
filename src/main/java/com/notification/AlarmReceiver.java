/*
 * Runs a self-renewing alarm that fires about once a minute and posts at most one reminder each
 * time the clock enters a listed hour. Each onReceive first schedules the next alarm one minute
 * ahead. It then compares the current hour with the comma-separated hours in the notification_time
 * string. A boolean in the MyPrefs preferences records whether the reminder has already been
 * shown. showNotification builds the notification that opens StartActivity and posts it, and
 * checkForHour reads hourCheck, which onReceive fills before calling it.
 */
package com.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.StartActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Key of the shown-already flag; it is set after a notification and cleared in any minute
     * whose hour is not listed.
     */
    public static final String daily_pref = "daily";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Raw pieces of notification_time; each piece must parse with Integer.parseInt, so a piece
     * such as " 9" with a space makes checkForHour throw NumberFormatException.
     */
    String[] hourCheck;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR", "Receiver");
        /*check when to display notification*/
        hourCheck = context.getString(R.string.notification_time).split(",");
        /*save daily value with SP*/
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        /*every minute receiver will reactivate itself*/
        String extra = intent.getStringExtra("first");
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("first", "second");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every run, so
        // set replaces any pending alarm instead of stacking a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // 1 * 60000 ms is one minute; the chain continues only while each run gets this far,
        // because nothing else in this class schedules it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 60000, pendingIntent);

        /*get current hour*/
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Read before any write in this run, so it reflects the state left by the previous minute.
        Boolean alreadyNotified = sharedpreferences.getBoolean(daily_pref, false);
        Log.d("HHH", hour + "");
        /*check daily value and current hour status*/
        if (checkForHour(hour)) {  // hour matched
            editor = sharedpreferences.edit();
            Log.d("HHH", "Hour matched");
            if (!alreadyNotified) { //daily value=false (not notified yet for today)
                String title = context.getString(R.string.notification_tital);
                String message = context.getString(R.string.notification_message);
                showNotification(context, title, message);
                editor = sharedpreferences.edit();
                editor.putBoolean(daily_pref, true);
                editor.commit();
            }

        } else {  //hour not matched
            editor = sharedpreferences.edit();
            editor.putBoolean(daily_pref, false);
            editor.commit();
        }

        Log.d("HHH", "func end");
    }

    /**
     * Any exception while building or posting is caught and logged, so a failure never propagates
     * into onReceive.
     */
    public void showNotification(final Context context, final String title, final String message) {
        try{
            Log.d("HHH", "Notification Start");
            Intent notificationIntent = new Intent(context, StartActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "notification_id";
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "notification";
                // From Android O a notification must name a channel; the channel is registered,
                // with high importance, before the post below.
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH);
                builder = new Notification.Builder(context, channelId)
                        .setSmallIcon(R.mipmap.notification)
                        .setChannelId(channelId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);
                builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            } else {
                // Before Android O there are no channels, so high priority is set on the builder
                // instead.
                builder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.notification)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);
                builder.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.notification);
                builder.setColor(context.getResources().getColor(com.github.silvestrpredko.dotprogressbar.R.color.black));
            } else {
                builder.setSmallIcon(R.mipmap.notification);
            }
            // the posted notification is built from the builder, so the flags go on the builder
            builder.setOnlyAlertOnce(true);
            if (notificationManager != null) {
                // The int cast keeps the low 32 bits of the clock, so each post gets a new id and
                // does not replace an earlier notification.
                int id = (int)System.currentTimeMillis();
                notificationManager.notify(/*notification id*/ id, builder.build());
            }
            Log.d("HHH", "Notification fired");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HHH", e.toString());
        }
    }

    /**
     * Linear scan over hourCheck; it returns true on the first entry equal to hour (0 to 23 from
     * HOUR_OF_DAY), and false when no entry matches.
     */
    boolean checkForHour(int hour) {
        for (int i=0; i<hourCheck.length; i++) {
            if (Integer.parseInt(hourCheck[i]) == hour) {
                return true;
            }
        }
        return false;
    }
}
