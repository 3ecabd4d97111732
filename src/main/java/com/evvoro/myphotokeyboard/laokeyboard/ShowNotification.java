/*
 * Posts the reminder notification each time the service is started, then stops itself. Each start
 * builds a PendingIntent that opens OptionsActivity with NotificationFlg set to true. On Android O
 * and later it first creates the "reminder" channel, because the builder there needs a channel id.
 * The notification is posted under id 1, so a new reminder replaces one still showing. Binding is
 * not supported, since onBind returns null.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Started by the photo page's reminder alarm: posts the reminder, whose tap opens the main screen
 * with NotificationFlg set.
 */
public class ShowNotification extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent open = new Intent(this, OptionsActivity.class);
        open.putExtra("NotificationFlg", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every start and
        // refreshes its extras, instead of adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does nothing harmful, so this can run on
            // every start.
            manager.createNotificationChannel(new NotificationChannel("reminder", "reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "reminder");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.notification)
                .setContentTitle(getString(R.string.notification_tital))
                .setContentText(getString(R.string.notification_message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(1, builder.build());
        // stopSelf(startId) stops the service only if no later start has arrived since this one.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }
}
