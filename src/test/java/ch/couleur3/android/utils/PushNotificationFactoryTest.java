package ch.couleur3.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationFactoryTest {

    @Test
    public void pushWithAlertIsPostedAndPushWithoutAlertIsNot() {
        final Application app = RuntimeEnvironment.getApplication();
        UAirship.takeOff(app, new AirshipConfigOptions.Builder().build(), new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                airship.getPushManager().setUserNotificationsEnabled(true);
                airship.getPushManager().setNotificationFactory(new PushNotificationFactory(app));
            }
        });
        PushManager pushManager = UAirship.shared().getPushManager();

        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, "Couleur");
        extras.putString(PushMessage.EXTRA_ALERT, "On air now");
        int id = pushManager.deliverPush(new PushMessage(extras));

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(id);
        assertEquals("Couleur", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("On air now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.urbanairship.default", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Bundle noAlert = new Bundle();
        noAlert.putString(PushMessage.EXTRA_TITLE, "Silent");
        assertEquals(-1, pushManager.deliverPush(new PushMessage(noAlert)));
        assertEquals(1, notifications.size());
    }
}
