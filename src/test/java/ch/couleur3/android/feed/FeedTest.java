/*
 * Exercises FeedFragment and its presenter over a HummingbirdRepository aimed at a MockWebServer,
 * whose responses each test queues in order. showFeed adds the fragment to a bare activity, the
 * fragment asks over EventBus for its presenter, and the first home request is served from the
 * queue. Rows are then clicked and the started services or activities are checked. The tests cover
 * per-type row actions, an error followed by a refresh and paging, the live row, and the event
 * header shown in the onboarding window.
 */
package ch.couleur3.android.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.challenge.ChallengeActivity;
import ch.couleur3.android.feed.feedDetail.ImageElementActivity;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.Program;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the special events' clock is the test's SystemClock.
@Config(instrumentedPackages = "ch.couleur3.android.specialevent")
public class FeedTest {

    private MockWebServer server;
    private HummingbirdRepository repository;
    /**
     * Shared with every FeedPresenter built here, so a test can set what is on air before the feed
     * shows.
     */
    private final ObservableField<Channel> channel = new ObservableField<>();
    private AppCompatActivity activity;
    private FeedFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        repository = new HummingbirdRepository(Loopback.context(server));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /** What MainActivity answers for its feed page. */
    @Subscribe
    public void onMessageEvent(RequestPresenterMessage message) {
        // Casts without checking the caller, since only FeedFragment asks in these tests.
        new FeedPresenter(repository, (FeedFragment) message.getCaller(), channel);
    }

    /**
     * key, when not null, becomes the only entry of keys, and urn, when not null, becomes
     * mediaUrn. For example, element(3, "image", null, null) has an empty keys array and no media.
     */
    private static String element(int id, String type, String urn, String key) {
        return "{\"type\":\"" + type + "\",\"id\":" + id + ",\"keys\":[" + (key == null ? "" : "\"" + key + "\"") + "],"
                + "\"title\":\"Title " + id + "\",\"lead\":\"Lead " + id + "\",\"imageAlt\":\"Alt " + id + "\","
                + "\"url\":\"https://www.example.org/" + id + "\",\"imageUrl\":\"https://img.example.org/" + id + ".jpg\""
                + (urn == null ? "" : ",\"mediaUrn\":\"" + urn + "\"") + "}";
    }

    /**
     * A JSON array of count audio elements with ids from from to from + count - 1. For example,
     * page(21, 2) gives ids 21 and 22.
     */
    private static MockResponse page(int from, int count) {
        StringBuilder body = new StringBuilder("[");
        for (int id = from; id < from + count; id++) {
            body.append(id > from ? "," : "").append(element(id, "audio", "urn:rts:audio:" + id, null));
        }
        return new MockResponse().setBody(body.append("]").toString());
    }

    private RecyclerView showFeed() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = FeedFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.feed_recyclerview);
        // Waits until a request has reached the server and the refresh indicator is off. That
        // marks the response as handled, whether it succeeded or failed.
        Loopback.idleUntil(() -> server.getRequestCount() > 0 && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) fragment.getView().findViewById(R.id.feed_refresh_layout)).isRefreshing());
        return list;
    }

    @Test
    public void rowsPlayOrOpenWhatTheyShow() throws Exception {
        server.enqueue(new MockResponse().setBody("[" + element(1, "audio", "urn:rts:audio:1", null) + ","
                + element(2, "video", "urn:rts:video:2", null) + "," + element(3, "image", null, null) + ","
                + element(4, "link", null, null) + "]"));
        RecyclerView list = showFeed();
        // The first load asks for 20 items from offset 0.
        assertEquals("/api/couleur3/v2/home?count=20&offset=0", server.takeRequest().getPath());
        assertEquals(4, list.getAdapter().getItemCount());

        // No cast session: the audio goes to the local playback service.
        Loopback.row(list, 0).performClick();
        assertEquals("urn:rts:audio:1", Loopback.nextStartedService(PlaylistSRGLetterboxService.ACTION_PLAY)
                .getStringExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER));

        Loopback.row(list, 1).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The link row opens through its text view, not through the whole row.
        Loopback.row(list, 3).findViewById(R.id.element_text).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/4", link.getDataString());

        // The image row opens through its image view. The detail screen shows the alt text as its
        // lead, and its link opens the element's url.
        Loopback.row(list, 2).findViewById(R.id.feedImageView).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageElementActivity.class.getName(), image.getComponent().getClassName());
        ImageElementActivity imageActivity = Robolectric.buildActivity(ImageElementActivity.class, image).setup().get();
        assertEquals("Alt 3", ((TextView) imageActivity.findViewById(R.id.element_lead)).getText().toString());
        imageActivity.findViewById(R.id.link_text).performClick();
        assertEquals("https://www.example.org/3", shadowOf(imageActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void errorThenRefreshThenMoreAtTheEnd() throws Exception {
        // A 500 for the first load makes the fragment show its error view.
        server.enqueue(new MockResponse().setResponseCode(500));
        RecyclerView list = showFeed();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.error).getVisibility());

        server.enqueue(page(1, FeedPresenter.PAGE_SIZE));
        // onRefresh is called directly instead of by a swipe, and it gets the queued full page.
        fragment.onRefresh();
        Loopback.idleUntil(() -> list.getAdapter() != null);
        // A full page: a load-more row follows it.
        assertEquals(FeedPresenter.PAGE_SIZE + 1, list.getAdapter().getItemCount());

        server.enqueue(page(21, 2));
        // The returned view is ignored. Reaching the load-more row at position PAGE_SIZE is
        // expected to request the next page, whose 2 items take the load-more row's place: 20 + 2
        // items and no further load-more row, since the page is short.
        Loopback.row(list, FeedPresenter.PAGE_SIZE);
        Loopback.idleUntil(() -> list.getAdapter().getItemCount() == FeedPresenter.PAGE_SIZE + 2);
        // The first two recorded requests are the failed load and the refresh. The third is the
        // next page, at offset 20, one page size in.
        server.takeRequest();
        server.takeRequest();
        assertEquals("/api/couleur3/v2/home?count=20&offset=20", server.takeRequest().getPath());
    }

    @Test
    public void liveRowShowsWhatIsOnAndPlaysTheLive() throws Exception {
        Program now = new Program();
        Show show = new Show();
        show.title = "Morning show";
        now.setShow(show);
        Channel onAir = new Channel();
        // Set before the feed shows so the live row binds with this show on air.
        onAir.now = now;
        channel.set(onAir);
        // The couleur3.livevideo key turns the video element into the live row at position 0.
        server.enqueue(new MockResponse().setBody("[" + element(1, "video", "urn:rts:video:1", "couleur3.livevideo") + ","
                + element(2, "audio", "urn:rts:audio:2", null) + "]"));
        RecyclerView list = showFeed();

        View live = Loopback.row(list, 0);
        assertEquals("Morning show", ((TextView) live.findViewById(R.id.textViewShow)).getText().toString());
        // The live row's button opens the live player, not VideoPlayerActivity.
        live.findViewById(R.id.button2).performClick();
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardingEventHeaderOpensTheChallenge() throws Exception {
        // 2019-07-23, in the event's onboarding window.
        SystemClock.setCurrentTimeMillis(1563870000000L);
        server.enqueue(page(1, 1));
        RecyclerView list = showFeed();
        // One audio element gives two rows, because the event header comes first in the onboarding
        // window. Its first child is what opens the challenge.
        assertEquals(2, list.getAdapter().getItemCount());
        ((android.view.ViewGroup) Loopback.row(list, 0)).getChildAt(0).performClick();
        assertEquals(ChallengeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
