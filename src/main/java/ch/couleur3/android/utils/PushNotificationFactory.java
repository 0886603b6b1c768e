/*
 * Builds the system notification for each incoming Urban Airship push message from its title and
 * alert text, the app's icons and the push's actions. A message with an empty alert gets no
 * notification.
 */
package ch.couleur3.android.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import ch.couleur3.android.R;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.ActionsNotificationExtender;
import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.util.UAStringUtil;

public class PushNotificationFactory extends NotificationFactory {

    private static final String TAG = "PushNotificationFactory";

    public PushNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public boolean requiresLongRunningTask(PushMessage message) {
        // Returning false tells the library that building needs no long-running task.
        return false;
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        Log.i(TAG, "Notification " + notificationId + ": " + message.getTitle() + " | " + message.getAlert());

        if (UAStringUtil.isEmpty(message.getAlert())) {
            return null;
        }

        // Posts on the library's default channel id and dismisses itself when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "com.urbanairship.default")
                .setContentTitle(message.getTitle())
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher_round));

        // Adds the action buttons defined in the push payload, tied to this notification id.
        builder.extend(new ActionsNotificationExtender(getContext(), message, notificationId));

        return builder.build();
    }
}
