// Stand-in for Urban Airship's com.urbanairship.push.notifications.ActionsNotificationExtender, which
// adds a push's action buttons to its notification. The stand-in's PushMessage (title and alert) carries
// no action buttons, so there is nothing to add.
package com.urbanairship.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class ActionsNotificationExtender implements NotificationCompat.Extender {

    public ActionsNotificationExtender(Context context, PushMessage message, int notificationId) {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder;
    }
}
