/*
 * Checks how C3ServiceMetaDataProvider turns a media composition into notification data. Text
 * fields are delivered synchronously through onNotificationDataLoaded, and two images are fetched
 * afterwards. An IlLoopback integration layer serves the composition to the main
 * SRGLetterboxController. A second MockWebServer answers every image request with an 8x8 PNG and
 * records the paths under /img. The controller repository is released after the test because
 * SRGLetterboxDependencies keeps it behind a singleton.
 */
package ch.couleur3.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.service.NotificationData;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C3ServiceMetaDataProviderTest {
    private static final String URN = "urn:rts:audio:7";

    private MockWebServer il;
    private MockWebServer images;
    /**
     * CopyOnWriteArrayList because the dispatcher appends from MockWebServer threads while the
     * test thread reads.
     */
    private final List<String> imagePaths = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
        il.shutdown();
        images.shutdown();
    }

    @Test
    public void notificationDataComesFirstThenBothSquareImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG encoded with ImageIO, so the bytes served are a decodable image. The same
        // bytes answer every request.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only image paths are recorded. Any other request, such as for the /a.wav media
                // URL placed in the composition, is answered with the PNG but not counted.
                if (request.getPath().startsWith("/img")) {
                    imagePaths.add(request.getPath());
                }
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
            }
        });
        images.start();
        // Swaps the generated title for a fixed one and adds an imageUrl on the image server. The
        // test can then assert the title and see which image URLs the provider derives from it.
        String composition = IlLoopback.mediaComposition(URN, images.url("/a.wav").toString(), false, false)
                .replace("\"title\":\"Title " + URN + "\"", "\"title\":\"Morning\",\"imageUrl\":\"" + images.url("/img/16x9") + "\"");
        il = IlLoopback.start(java.util.Collections.singletonMap(URN, composition));
        SRGLetterboxDependencies.initialize(RuntimeEnvironment.getApplication(), new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        controller.prepare(URN, null);
        // prepare loads the composition asynchronously, so the looper is idled until the
        // controller holds it.
        Loopback.idleUntil(() -> controller.getMediaComposition() != null);
        MediaComposition mediaComposition = controller.getMediaComposition();

        C3ServiceMetaDataProvider provider = new C3ServiceMetaDataProvider(RuntimeEnvironment.getApplication());
        PendingIntent back = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        provider.setDefaultNotificationPendingIntent(back);
        List<String> calls = new CopyOnWriteArrayList<>();
        // One-element array so the anonymous callback can store the data in an effectively final
        // local.
        NotificationData[] loaded = new NotificationData[1];
        C3ServiceMetaDataProvider.GetNotificationDataCallback callback = new C3ServiceMetaDataProvider.GetNotificationDataCallback() {
            @Override
            public void onNotificationDataLoaded(NotificationData notificationData) {
                calls.add("data");
                loaded[0] = notificationData;
            }

            @Override
            public void onImageLoaded(NotificationData notificationData) {
                calls.add("image");
            }

            @Override
            public void onDataNotAvailable() {
                calls.add("none");
            }
        };

        provider.getNotificationData(URN, mediaComposition, callback);
        // Read right after the call without idling, so onNotificationDataLoaded must run before
        // getNotificationData returns.
        assertEquals("data", calls.get(0));
        assertEquals("Morning", loaded[0].title);
        assertSame(back, loaded[0].pendingIntent);
        assertEquals(R.drawable.player_control_play, loaded[0].notificationSmallIcon);
        assertEquals(4000, loaded[0].duration);

        // Three entries: the data callback first, then two later callbacks that match the two
        // image requests recorded below.
        Loopback.idleUntil(() -> calls.size() == 3);
        assertNotNull(loaded[0].notificationLargeIcon);
        assertNotNull(loaded[0].mediaSessionBitmap);
        assertEquals(2, imagePaths.size());
        for (String path : imagePaths) {
            // The composition gives /img/16x9, yet both requests ask for /img/1x1 with a width
            // query. The provider therefore rewrites the image URL to a square format before
            // loading it.
            assertTrue(path, path.startsWith("/img/1x1?width="));
        }

        // A URN that does not match the composition, and a null composition, both report
        // onDataNotAvailable synchronously, as the immediate checks of entries 3 and 4 require.
        provider.getNotificationData("urn:rts:audio:8", mediaComposition, callback);
        provider.getNotificationData(URN, null, callback);
        assertEquals("none", calls.get(3));
        assertEquals("none", calls.get(4));
    }
}
