/*
 * Feeds QueueDataProvider media statuses built from JSON shaped like the receiver's, to check how
 * it mirrors the cast queue. The test covers the count, the current item, lookups by id and by
 * position, and what the provider keeps once the receiver's queue is gone.
 */
package ch.couleur3.android.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueueDataProviderTest {

    /** A receiver's media status as it comes over the cast channel. */
    private static MediaStatus status(int currentItemId, int... itemIds) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int id : itemIds) {
            if (items.length() > 0) items.append(',');
            items.append("{\"itemId\":").append(id).append(",\"media\":{\"contentId\":\"https://host/")
                    .append(id).append(".mp3\",\"streamType\":\"BUFFERED\",\"contentType\":\"audio/mpeg\"}}");
        }
        return new MediaStatus(new JSONObject("{\"mediaSessionId\":1,\"playerState\":\"PLAYING\",\"currentItemId\":"
                + currentItemId + ",\"items\":[" + items + "]}"));
    }

    @Test
    public void reportsTheReceiversQueueAndKeepsItDetachedWhenItEnds() throws Exception {
        // No Google Play services here: the provider comes up empty.
        QueueDataProvider provider = QueueDataProvider.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, provider.getCount());

        provider.updateQueue(status(12, 11, 12, 13));
        assertEquals(3, provider.getCount());
        assertFalse(provider.isQueueDetached());
        assertEquals(12, provider.getCurrentItemId());
        // Item 12 sits at index 1 of 11, 12, 13; an unknown id such as 99 gives -1.
        assertEquals(1, provider.getPositionByItemId(12));
        assertEquals(-1, provider.getPositionByItemId(99));
        assertEquals(13, provider.getItem(2).getItemId());
        assertEquals("https://host/11.mp3", provider.getItems().get(0).getMedia().getContentId());

        // The receiver's queue is gone: the last items stay, to be loaded again.
        provider.updateQueue(null);
        assertTrue(provider.isQueueDetached());
        assertEquals(3, provider.getCount());
    }
}
