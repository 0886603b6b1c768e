// Stand-in for Urban Airship's com.urbanairship.push.PushManager. There is no push service here:
// deliverPush takes the place of a push arriving from it. It hands the message to the registered
// NotificationFactory and posts the notification that factory builds, if user notifications are on. As
// the SDK does, a tap on a notification without a content intent opens the app's launch activity.
package com.urbanairship.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {

    private final Context context;
    /**
     * A random UUID made at construction and ready at once; the SDK's channel id comes from
     * channel registration and is null until then.
     */
    private final String channelId = UUID.randomUUID().toString();
    private boolean userNotificationsEnabled;
    private NotificationFactory notificationFactory;
    private int lastNotificationId;

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /** Returns the id the notification was posted under, or -1 when none was posted. */
    public int deliverPush(PushMessage message) {
        if (!userNotificationsEnabled || notificationFactory == null) {
            return -1;
        }
        int notificationId = ++lastNotificationId;
        Notification notification = notificationFactory.createNotification(message, notificationId);
        if (notification == null) {
            return -1;
        }
        if (notification.contentIntent == null) {
            notification.contentIntent = PendingIntent.getActivity(context, notificationId,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        return notificationId;
    }
}
