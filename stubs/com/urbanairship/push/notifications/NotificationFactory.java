// Stand-in for Urban Airship's com.urbanairship.push.notifications.NotificationFactory: the base class
// of the app's push notification builder, called by PushManager.deliverPush.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean requiresLongRunningTask(PushMessage message) {
        return false;
    }

    public abstract Notification createNotification(PushMessage message, int notificationId);
}
