/*
 * Drives the colours page end to end. A ColorsFragment in a bare activity asks over EventBus for
 * its presenter, and this test builds that presenter on a HummingbirdRepository aimed at a
 * MockWebServer. Tapping a colour starts ColorDetailActivity, whose list loads three songs.
 * Tapping the second song's play button must send the playback service a repeating playlist and
 * then a play-at-position request. The notification built from those two intents must lead back to
 * the same colour. setUp prepares the servers, component and subscription before any activity
 * exists, and tearDown undoes them.
 */
package ch.couleur3.android.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.colors.detail.ColorDetailActivity;
import ch.couleur3.android.depencendies.modules.LoopbackComponent;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colours page and a colour's looping playlist, against a loopback Hummingbird back end. */
@RunWith(RobolectricTestRunner.class)
public class ColorsScreenTest {

    private MockWebServer server;
    private MockWebServer[] il;
    private PlaylistSRGLetterboxService service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Answers only the two paths the colour screens request: the colour list, with ids 71 and
        // 72, and colour 71's detail holding three audio elements. Any other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/api/couleur3/v2/couleurs")) {
                    return new MockResponse().setBody("[" + element(71, "playlist", "Rouge") + "," + element(72, "playlist", "Bleu") + "]");
                } else if (path.equals("/api/couleur3/v2/couleurs/71")) {
                    return new MockResponse().setBody("{\"playlist\":" + element(71, "playlist", "Rouge") + ",\"elements\":["
                            + element(1, "audio", "Song 1") + "," + element(2, "audio", "Song 2") + "," + element(3, "audio", "Song 3") + "]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The integration layer the playback service gets the played song from.
        il = Loopback.integrationLayer("urn:rts:audio:2");
        // Replaces the application's component before any activity is built, so screens that take
        // their repository from it reach this server.
        LoopbackComponent.install(server);
        // As on a device, the playlist's player state binds to the playback service.
        service = Loopback.bindablePlaybackService();
        // Registration must come before the fragment is added in the test, or its presenter
        // request would go unanswered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // EventBus.getDefault() outlives the test, so this instance is unregistered before its
        // server shuts down. Otherwise later posts could still reach it.
        EventBus.getDefault().unregister(this);
        server.shutdown();
        il[0].shutdown();
        il[1].shutdown();
    }

    /** What MainActivity answers for its colours page. */
    @Subscribe
    public void onMessageEvent(RequestPresenterMessage message) {
        // Only ColorsFragment callers are answered. The presenter is not stored anywhere here, so
        // the test relies on its constructor tying it to the fragment.
        if (message.getCaller() instanceof ColorsFragment) {
            new ColorsPresenter(new HummingbirdRepository(Loopback.context(server)), (ColorsFragment) message.getCaller());
        }
    }

    /**
     * Builds one JSON element, and only audio elements get a mediaUrn made of urn:rts:audio: and
     * the id. For example, element(2, "audio", "Song 2") carries urn:rts:audio:2, the URN given to
     * Loopback.integrationLayer in setUp.
     */
    private static String element(int id, String type, String title) {
        return "{\"type\":\"" + type + "\",\"id\":" + id + ",\"title\":\"" + title + "\",\"lead\":\"About " + title + "\""
                + (type.equals("audio") ? ",\"mediaUrn\":\"urn:rts:audio:" + id + "\"" : "") + "}";
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 pixels so RecyclerView creates child
     * views. Without a layout, findViewHolderForAdapterPosition and getChildAt find nothing.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aColourOpensItsPlaylistWhichPlaysLoopingFromTheTappedItem() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColorsFragment fragment = ColorsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView colors = fragment.getView().findViewById(R.id.colors_recyclerview);
        // Two items means the colours response has reached the adapter. Position 0 is Rouge, id
        // 71, so the detail request goes to /couleurs/71.
        Loopback.idleUntil(() -> colors.getAdapter().getItemCount() == 2);
        layout(colors);
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorDetailActivity.class.getName(), detail.getComponent().getClassName());

        ColorDetailActivity color = Robolectric.buildActivity(ColorDetailActivity.class, detail).setup().get();
        assertEquals("Rouge", ((TextView) color.findViewById(R.id.title)).getText().toString());
        RecyclerView playlist = color.findViewById(R.id.color_recyclerview);
        // The adapter may be missing until the playlist arrives, hence the null check. The test
        // accepts at least 3, not exactly 3, because the looping list holds more positions than
        // songs.
        Loopback.idleUntil(() -> playlist.getAdapter() != null && playlist.getAdapter().getItemCount() >= 3);
        layout(playlist);
        View song2 = null;
        // Searches the laid-out children by title instead of using an adapter position, since in
        // the looping list a song's position is not its playlist index.
        for (int i = 0; i < playlist.getChildCount() && song2 == null; i++) {
            View row = playlist.getChildAt(i);
            if (((TextView) row.findViewById(R.id.media_title)).getText().toString().startsWith("Song 2")) {
                song2 = row;
            }
        }
        assertTrue(song2 != null);
        song2.findViewById(R.id.media_play_button).performClick();
        Intent set = Loopback.nextStartedService(PlaylistSRGLetterboxService.ACTION_SET_PLAYLIST);
        // The whole playlist is sent in order, not just the tapped song, and repeat mode must be
        // on.
        assertEquals(Arrays.asList("urn:rts:audio:1", "urn:rts:audio:2", "urn:rts:audio:3"), set.getStringArrayListExtra(PlaylistSRGLetterboxService.ARG_PLAYLIST));
        assertTrue(set.getBooleanExtra(PlaylistSRGLetterboxService.ARG_REPEAT_MODE, false));
        Intent play = Loopback.nextStartedService(PlaylistSRGLetterboxService.ACTION_PLAY_ITEM_AT_POSITION);
        // 1 is Song 2's index in the three-song playlist, not its position in the looping list.
        assertEquals(1, play.getIntExtra(PlaylistSRGLetterboxService.ARG_ITEM_AT_POSITION, -1));

        // The notification the playback service posts opens this colour again.
        Intent target = Loopback.notificationTarget(service, set, play);
        assertEquals(ColorDetailActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra(ColorDetailActivity.EXTRA_PLAYLIST).contains("\"title\":\"Rouge\""));
    }
}
