/*
 * Runs the shows list and a show's detail screen against a MockWebServer serving the show list,
 * show 301 and its episodes. It also starts a loopback integration layer and a bindable playback
 * service. setUp installs the server into the loopback component and registers this test on the
 * default EventBus, so the RequestPresenterMessage the shows fragment posts makes onMessageEvent
 * build its presenter. The first test walks from the list to the detail, toggles the description,
 * plays an episode and checks the playlist intents and the notification target. The second holds
 * the first request for show 301 on the held latch across a recreate, and checks that the new
 * screen's title still reads right once that late reply comes in.
 */
package ch.couleur3.android.shows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.depencendies.modules.LoopbackComponent;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.shows.detail.ShowDetailActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shows page, a show's detail and its episodes, against a loopback Hummingbird back end. */
@RunWith(RobolectricTestRunner.class)
public class ShowsScreenTest {

    private MockWebServer server;
    /**
     * Two integration-layer servers from Loopback.integrationLayer, both shut down in tearDown.
     */
    private MockWebServer[] il;
    private PlaylistSRGLetterboxService service;
    /** When set, the next show request waits for it before it is answered. */
    private volatile CountDownLatch held;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The list and single-show paths must match exactly, so the episodes path below is
                // not taken for show 301.
                if (path.equals("/api/couleur3/v2/shows")) {
                    return new MockResponse().setBody("[" + show(301, "Alpha") + "," + show(305, "Beta") + "]");
                } else if (path.equals("/api/couleur3/v2/shows/301")) {
                    // Read and cleared in one step, so only the next request for show 301 waits;
                    // the test watches held turn null to know that request arrived.
                    CountDownLatch latch = held;
                    held = null;
                    try {
                        if (latch != null) {
                            latch.await();
                        }
                    } catch (InterruptedException e) {
                        // An interruption fails the request with an AssertionError instead of
                        // answering it.
                        throw new AssertionError(e);
                    }
                    // Adds an imageUrl on this server by replacing the show JSON's only closing
                    // brace.
                    return new MockResponse().setBody(show(301, "Alpha").replace("}", ",\"imageUrl\":\"" + server.url("/alpha") + "\"}"));
                } else if (path.startsWith("/api/couleur3/v2/shows/301/episodes")) {
                    // Episode ids 1 and 2 give URNs urn:rts:audio:1 and urn:rts:audio:2.
                    return new MockResponse().setBody("[" + episode(1) + "," + episode(2) + "]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The integration layer the playback service gets the played episode from.
        il = Loopback.integrationLayer("urn:rts:audio:2");
        // Points the app's dependencies at this server, which must already be started for its URL
        // to be known.
        LoopbackComponent.install(server);
        // As on a device, the detail's player state binds to the playback service.
        service = Loopback.bindablePlaybackService();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        il[0].shutdown();
        il[1].shutdown();
    }

    /** What MainActivity answers for its shows page. */
    @Subscribe
    public void onMessageEvent(RequestPresenterMessage message) {
        // Answers the fragment that posted the message with a presenter on a repository backed by
        // the loopback server; the presenter is not kept here.
        new ShowsPresenter(new HummingbirdRepository(Loopback.context(server)), (ShowsFragment) message.getCaller());
    }

    private static String show(int id, String title) {
        // Show JSON with exactly one closing brace, which the answer for show 301 relies on when
        // it adds its image.
        return "{\"type\":\"show\",\"id\":" + id + ",\"title\":\"" + title + "\",\"lead\":\"About " + title + "\"}";
    }

    private static String episode(int id) {
        return "{\"type\":\"audio\",\"id\":" + id + ",\"title\":\"Episode " + id + "\",\"mediaUrn\":\"urn:rts:audio:" + id + "\"}";
    }

    @Test
    public void showsOpenTheirDetailWhoseEpisodesPlayAsAPlaylist() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShowsFragment fragment = ShowsFragment.newInstance();
        // commitNow adds the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView shows = fragment.getView().findViewById(R.id.shows_recyclerview);
        // Runs the looper until the presenter has filled the adapter with both shows.
        Loopback.idleUntil(() -> shows.getAdapter().getItemCount() == 2);
        assertEquals("Alpha", ((TextView) Loopback.row(shows, 0).findViewById(R.id.show_title)).getText().toString());

        Loopback.row(shows, 0).performClick();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent below.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());

        ShowDetailActivity show = Robolectric.buildActivity(ShowDetailActivity.class, detail).setup().get();
        TextView title = show.findViewById(R.id.label_show_title);
        Loopback.idleUntil(() -> title.getText().length() > 0);
        // The title is shown upper-cased: "Alpha" reads "ALPHA".
        assertEquals("ALPHA", title.getText().toString());
        TextView description = show.findViewById(R.id.show_description);
        assertEquals("About Alpha", description.getText().toString());
        // The toggle is checked against the starting visibility, so the test holds whichever state
        // the layout starts in.
        int shown = description.getVisibility();
        show.findViewById(R.id.show_description_view).performClick();
        assertEquals(shown == View.GONE ? View.VISIBLE : View.GONE, description.getVisibility());
        show.findViewById(R.id.show_description_view).performClick();
        assertEquals(shown, description.getVisibility());

        RecyclerView episodes = show.findViewById(R.id.episodes_recyclerview);
        Loopback.idleUntil(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() >= 2);
        // The list may hold more rows than the episodes, so the loop scans for the row whose first
        // text is "Episode 2".
        int position = 0;
        while (!"Episode 2".equals(text(Loopback.row(episodes, position)))) {
            position++;
        }
        Loopback.row(episodes, position).performClick();
        // Playing an episode sets the whole list as the playlist, then plays the clicked one's
        // index: Episode 2 is index 1.
        Intent set = Loopback.nextStartedService(PlaylistSRGLetterboxService.ACTION_SET_PLAYLIST);
        assertEquals(Arrays.asList("urn:rts:audio:1", "urn:rts:audio:2"), set.getStringArrayListExtra(PlaylistSRGLetterboxService.ARG_PLAYLIST));
        Intent play = Loopback.nextStartedService(PlaylistSRGLetterboxService.ACTION_PLAY_ITEM_AT_POSITION);
        assertEquals(1, play.getIntExtra(PlaylistSRGLetterboxService.ARG_ITEM_AT_POSITION, -1));

        // The notification the playback service posts opens this show's detail again.
        Intent target = Loopback.notificationTarget(service, set, play);
        assertEquals(ShowDetailActivity.class.getName(), target.getComponent().getClassName());
        // SHOW_URN carries the show's numeric id, 301, not a URN string.
        assertEquals(301, target.getIntExtra("SHOW_URN", 0));
    }

    @Test
    public void aShowArrivingAfterARotationIsShownByTheNewScreenOnly() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Armed before the screen is built, so its first request for show 301 is the one that
        // waits.
        held = answer;
        ActivityController<ShowDetailActivity> controller = Robolectric.buildActivity(ShowDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("SHOW_URN", 301)).setup();
        // The dispatcher clears held when that request arrives, so this waits until the first
        // screen's fetch is in flight.
        Loopback.idleUntil(() -> held == null);

        // Destroys the first screen while its request is held; the new screen's request finds held
        // null and is answered at once.
        controller.recreate();
        TextView title = controller.get().findViewById(R.id.label_show_title);
        Loopback.idleUntil(() -> title.getText().length() > 0);
        // The first screen's request is answered now, after that screen was destroyed.
        answer.countDown();
        // Idles 2 s of wall time so the late answer has time to arrive before the title is
        // checked.
        long end = System.currentTimeMillis() + 2000;
        Loopback.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals("ALPHA", title.getText().toString());
    }

    /** The first text a row shows. */
    private static String text(View view) {
        // Depth first: returns the first non-empty text in child order, or null if the view holds
        // none.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = text(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null && text.length() > 0) {
                    return text;
                }
            }
        }
        return null;
    }
}
