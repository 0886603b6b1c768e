/*
 * Checks how a media becomes a cast queue item, and how the queue popup behaves across rotations
 * and stops. The first test fetches a composition for the Chromecast player type through the
 * letterbox media fetcher, from a loopback integration layer. It builds a MediaInfo from it with
 * Utils, then rebuilds a queue from an old item and the new one. The other two tests show the
 * playlist popup on a bare activity and press play now. They check that a restored popup still
 * reaches the server, and that a fetch answered late neither closes the replacement popup nor
 * crashes once the screen is stopped. The answer latch is shared between the test thread and the
 * server's dispatcher thread.
 */
package ch.couleur3.android.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.BottomSheetDialogPlaylist;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CastQueueItemsTest {

    /**
     * The URN every loopback server and popup here use; the rotation test checks that the request
     * path contains it.
     */
    private static final String URN = "urn:rts:audio:42";

    @Test
    public void queueItemIsBuiltFromTheCompositionFetchedForTheCastPlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No cast session here: play actions stay with the local player.
        assertFalse(Utils.ableToCast(context, URN));

        // The stream URL is never fetched: only its string ends up as the MediaInfo's content id.
        MockWebServer il = IlLoopback.start(Collections.singletonMap(URN,
                IlLoopback.mediaComposition(URN, "https://media.example.org/42.mp3", false, false)));
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        // Holds the composition and the resource on success, or the exception alone on failure, in
        // which case the cast of the first entry below fails the test.
        List<Object> loaded = new ArrayList<>();
        // What the queue popup asks for a media before it builds the queue item.
        SRGLetterboxDependencies.getInstance().getLetterboxComponent().getSRGLetterboxMediaFetcher().getPlayableMedia(
                URN, SRGMediaPlayerDataProvider.PLAYER_TYPE_CHROMECAST, false, new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
                    @Override
                    public void onMediaLoaded(Uri uri, MediaComposition composition, Resource resource, Long position, int streamType) {
                        loaded.add(composition);
                        loaded.add(resource);
                    }

                    @Override
                    public void onMediaLoadFailed(String urn, SRGMediaPlayerException e) {
                        loaded.add(e);
                    }
                });
        // Runs the main looper until one of the callbacks has added something.
        Loopback.idleUntil(() -> !loaded.isEmpty());
        // Shut down once the fetch is done; nothing below talks to it.
        il.shutdown();

        Element source = new Element();
        source.mediaUrn = URN;
        source.imageUrl = "https://img.example.org/42.image";
        C3MediaMetaData media = new C3MediaMetaData(source, "Morning show", "Monday");
        MediaComposition composition = (MediaComposition) loaded.get(0);
        MediaInfo info = Utils.buildMediaInfo(media, composition.findMainChapter(), (Resource) loaded.get(1), context, 640);

        assertEquals("https://media.example.org/42.mp3", info.getContentId());
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.getStreamType());
        assertEquals(4000, info.getStreamDuration());
        assertEquals("Morning show", info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("Monday", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        // The image sized for the receiver, then the undecorated one for the image picker.
        assertEquals(2, info.getMetadata().getImages().size());
        // Index 1 is the image URL exactly as set on the element, with no size added.
        assertEquals(source.imageUrl, info.getMetadata().getImages().get(1).getUrl().toString());

        // Play now on a detached queue: the old items (their ids cleared, for the receiver to give
        // new ones) and the new item.
        MediaQueueItem item = new MediaQueueItem.Builder(info).setAutoplay(true).setPreloadTime(20).build();
        // An item the receiver had already numbered 7, parsed from the JSON form the Cast library
        // reads.
        MediaQueueItem old = new MediaQueueItem(new JSONObject("{\"itemId\":7,\"media\":{\"contentId\":\"https://media.example.org/7.mp3\",\"streamType\":\"BUFFERED\",\"contentType\":\"audio/mpeg\"}}"));
        // The old items keep their order ahead of the appended one.
        MediaQueueItem[] items = Utils.rebuildQueueAndAppend(Collections.singletonList(old), item);
        assertEquals(2, items.length);
        // Id 7 is dropped: the rebuilt copy carries INVALID_ITEM_ID while its media stays the
        // same.
        assertEquals(MediaQueueItem.INVALID_ITEM_ID, items[0].getItemId());
        assertEquals("https://media.example.org/7.mp3", items[0].getMedia().getContentId());
        // The new item is passed through as built.
        assertEquals(item, items[1]);
    }

    @Test
    public void theQueuePopupStillFetchesItsMediaAfterARotation() throws Exception {
        // An integration layer that knows no URN, so every media request fails.
        MockWebServer il = IlLoopback.start(Collections.emptyMap());
        ActivityController<AppCompatActivity> controller = showQueuePopup();

        // Recreating destroys the popup with the activity; the fragment manager restores a new
        // instance under the same tag, looked up again below.
        controller.recreate();
        BottomSheetDialogPlaylist popup = popup(controller);
        popup.getDialog().findViewById(R.id.action_play_now).performClick();
        // Unknown here, the media fails to load and the popup closes.
        Loopback.idleUntil(() -> !popup.isAdded());
        // Waits up to 5 s for the request, whose path must carry URN: the restored popup kept its
        // media.
        assertTrue(il.takeRequest(5, TimeUnit.SECONDS).getPath().contains(URN));
        il.shutdown();
    }

    /** What the loopback integration layer waits for before it answers. */
    private volatile CountDownLatch answer;

    @Test
    public void aQueuePopupWhoseMediaLoadsAfterARotationOrAStopClosesWithoutACrash() throws Exception {
        // Every request blocks on the current latch and then gets a 404, so the test chooses when
        // each fetch fails.
        MockWebServer il = IlLoopback.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Runs on the server's thread while the test thread sets answer before each click,
                // hence the volatile field.
                answer.await();
                return new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<AppCompatActivity> controller = showQueuePopup();
        BottomSheetDialogPlaylist popup = popup(controller);

        // The first popup's fetch fails after a rotation replaced that popup: the new one stays.
        answer = new CountDownLatch(1);
        popup.getDialog().findViewById(R.id.action_play_now).performClick();
        // Waits for the request to arrive, so the fetch is in flight before the recreate.
        il.takeRequest(5, TimeUnit.SECONDS);
        controller.recreate();
        answer.countDown();
        // Idles the looper for 2 s of wall time, so the late failure has time to reach the
        // destroyed popup.
        long end = System.currentTimeMillis() + 2000;
        Loopback.idleUntil(() -> System.currentTimeMillis() > end);
        BottomSheetDialogPlaylist recreated = popup(controller);
        // The failure of the destroyed popup's fetch must not close its replacement.
        assertTrue(recreated.isAdded());

        // The new popup's fetch fails after the user left the screen, its state saved: it closes.
        answer = new CountDownLatch(1);
        recreated.getDialog().findViewById(R.id.action_play_now).performClick();
        il.takeRequest(5, TimeUnit.SECONDS);
        // Pauses and stops the activity, saving its state, while the fetch is still held by the
        // server.
        controller.pause().stop();
        answer.countDown();
        // The failure that arrives after the stop still dismisses the popup.
        Loopback.idleUntil(() -> !recreated.isAdded());
        il.shutdown();
    }

    /** A screen showing the queue popup for URN, as Utils.castOrShowQueuePopup shows it. */
    private static ActivityController<AppCompatActivity> showQueuePopup() {
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        Element source = new Element();
        source.mediaUrn = URN;
        // setup takes the activity through create, start and resume, so the popup can be shown on
        // its fragment manager.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new BottomSheetDialogPlaylist(new C3MediaMetaData(source, "Morning show", "Monday"), null)
                .show(controller.get().getSupportFragmentManager(), "bottomSheetDialogPlaylist");
        // show commits the fragment asynchronously, so the looper runs until the tag finds it.
        Loopback.idleUntil(() -> popup(controller) != null);
        return controller;
    }

    private static BottomSheetDialogPlaylist popup(ActivityController<AppCompatActivity> controller) {
        // Looked up by tag on each call, since a recreate replaces the instance; null until it is
        // added.
        return (BottomSheetDialogPlaylist) controller.get().getSupportFragmentManager().findFragmentByTag("bottomSheetDialogPlaylist");
    }
}
