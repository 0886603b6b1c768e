package ch.couleur3.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C3ApplicationTest {

    @Test
    public void pushReachingTheAppIsPostedOnThePushChannel() {
        C3Application app = (C3Application) RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("com.urbanairship.default"));

        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, "Couleur 3");
        extras.putString(PushMessage.EXTRA_ALERT, "Live session tonight");
        int id = UAirship.shared().getPushManager().deliverPush(new PushMessage(extras));

        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("Live session tonight", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.urbanairship.default", notification.getChannelId());
    }
}
