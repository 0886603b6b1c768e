/*
 * Checks the application's push handling under Robolectric. A push with an alert must become an
 * auto-cancelling notification on the com.urbanairship.default channel, and tapping it must start
 * MainActivity. A push without an alert must post nothing.
 */
package ch.couleur3.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import ch.couleur3.android.pages.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class C3ApplicationTest {

    @Test
    public void pushWithAlertIsPostedOnThePushChannelAndItsTapOpensTheMainScreen() throws Exception {
        C3Application app = (C3Application) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // The channel must already exist once the application is created, before any push arrives.
        assertNotNull(manager.getNotificationChannel("com.urbanairship.default"));
        PushManager pushManager = UAirship.shared().getPushManager();

        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, "C3");
        extras.putString(PushMessage.EXTRA_ALERT, "Live session tonight");
        // The returned int is used as the notification id; the -1 below marks a push that posted
        // nothing.
        int id = pushManager.deliverPush(new PushMessage(extras));

        Notification notification = notifications.getNotification(id);
        assertEquals("C3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Live session tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.urbanairship.default", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Sending the content intent plays the user's tap, and the shadow application records the
        // activity it starts.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Bundle noAlert = new Bundle();
        noAlert.putString(PushMessage.EXTRA_TITLE, "Silent");
        assertEquals(-1, pushManager.deliverPush(new PushMessage(noAlert)));
        // Still exactly one notification: the silent push added none and the first was not
        // removed.
        assertEquals(1, notifications.size());
    }
}
