/*
 * Posts a local notification whose tap reopens the activity class of the context passed in, with
 * the caller's action string as the title and body as the text.
 */
package com.zenritor.android.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenritor.android.utils.ExpUtils;

public class NotificationModule {

    Context context;
    NotificationManager notificationManager;

    public NotificationModule(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    public void sendLocalNotification(String body, String action) {

        Intent resultIntent = new Intent(context, context.getClass());
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for the same
        // target, so only the newest notification's intent stays valid.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(ExpUtils.getDrawableResource(context, "notification_icon"))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(action)
                .setContentText(body);

        // Because the id is fixed, each call replaces the notification shown by the previous call
        // rather than adding another.
        notificationManager.notify(3412890, builder.build());
    }
}
