/*
 * Runs HummingbirdRepository against a MockWebServer and checks the request paths it builds, which
 * element types each feed keeps, how title and lead become title and subTitle, and which kept
 * elements can be found again by URN. Each call is asynchronous: its callback appends to the
 * shared results list, and awaitResult blocks until that list is non-empty. Responses are served
 * in the order they were enqueued, one per request. The list must therefore be cleared before each
 * further call, and its entries read in the order the callback added them.
 */
package ch.couleur3.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HummingbirdRepositoryTest {

    /**
     * Started fresh in setUp and shut down in tearDown, so no queued response leaks between tests.
     */
    private MockWebServer server;
    /**
     * Built over Loopback.context(server), which points its requests at the local mock server.
     */
    private HummingbirdRepository repository;
    /**
     * Collects whatever the callbacks deliver: the element list first, then any extra value such
     * as hasMore or the continuation token, or a marker string on failure.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        repository = new HummingbirdRepository(Loopback.context(server));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one JSON feed element by plain concatenation, so the arguments must not contain
     * quotes or backslashes.
     */
    private static String element(String type, String title, String lead, String urn) {
        return "{\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"lead\":\"" + lead + "\",\"mediaUrn\":\"" + urn + "\"}";
    }

    /**
     * Callbacks arrive asynchronously, so the test idles through Loopback until at least one
     * result has been recorded.
     */
    private void awaitResult() throws Exception {
        Loopback.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void homeKeepsFeedTypesMapsLeadsAndCachesThem() throws Exception {
        // Four elements of four types are served. Only the audio and link ones reach the callback;
        // the show and image ones are left out.
        server.enqueue(new MockResponse().setBody("[" + element("audio", "A", "Audio lead", "urn:a") + ","
                + element("show", "S", "Show lead", "urn:s") + ","
                + element("image", "I", "[highlight]", "urn:h") + ","
                + element("link", "L", "Link lead", "urn:l") + "]"));
        repository.getHomeElements(4, 20, new HummingbirdRepository.GetHomeElementsCallback() {
            public void onHomeElementsLoaded(List<C3MediaMetaData> elements, boolean hasMore) {
                results.add(elements);
                results.add(hasMore);
            }
            public void onHomeElementsNotAvailable() { results.add("not available"); }
            public void onHomeElementsCallCancelled() { results.add("cancelled"); }
        });
        awaitResult();

        RecordedRequest request = server.takeRequest();
        // Count and offset from the call become query parameters: 4 and 20 give count=4&offset=20.
        assertEquals("/api/couleur3/v2/home?count=4&offset=20", request.getPath());
        @SuppressWarnings("unchecked") List<C3MediaMetaData> home = (List<C3MediaMetaData>) results.get(0);
        // Only 2 of the 4 served elements are kept, yet hasMore below is true. It therefore
        // follows the number of elements received, not the number kept.
        assertEquals(2, home.size());
        // For a home audio element the lead, not the title, is used as the title.
        assertEquals("Audio lead", home.get(0).title);
        assertEquals("Link lead", home.get(1).subTitle);
        // four elements for a page of four: there may be more
        assertEquals(true, results.get(1));
        // Kept elements are cached by their mediaUrn as the same instance. The dropped show
        // element is not cached, so its URN gives null.
        assertSame(home.get(0), repository.getElementByUrn("urn:a"));
        assertNull(repository.getElementByUrn("urn:s"));

        results.clear();
        // A 500 status must end in onHomeElementsNotAvailable, not in onHomeElementsLoaded with an
        // empty list.
        server.enqueue(new MockResponse().setResponseCode(500));
        repository.getHomeElements(4, 0, new HummingbirdRepository.GetHomeElementsCallback() {
            public void onHomeElementsLoaded(List<C3MediaMetaData> elements, boolean hasMore) { results.add(elements); }
            public void onHomeElementsNotAvailable() { results.add("not available"); }
            public void onHomeElementsCallCancelled() { results.add("cancelled"); }
        });
        awaitResult();
        assertEquals("not available", results.get(0));
    }

    @Test
    public void colorsAndShowsAreMappedWithTitleAndLead() throws Exception {
        // Two responses are queued in order: getColors consumes the first and getShows the second.
        server.enqueue(new MockResponse().setBody("[" + element("playlist", "Rouge", "Red lead", "urn:r") + ","
                + element("audio", "Bleu", "Blue lead", "urn:b") + "]"));
        server.enqueue(new MockResponse().setBody("[" + element("show", "Show 1", "First", "urn:s1") + ","
                + element("audio", "Not a show", "x", "urn:x") + "]"));
        repository.getColors(new HummingbirdRepository.GetColorsCallback() {
            public void onColorsLoaded(List<C3MediaMetaData> elements) { results.add(elements); }
            public void onColorsNotAvailable() { results.add("not available"); }
            public void onColorsCallCancelled() { results.add("cancelled"); }
        });
        awaitResult();
        @SuppressWarnings("unchecked") List<C3MediaMetaData> colors = (List<C3MediaMetaData>) results.get(0);
        assertEquals(2, colors.size());
        // In the colors feed, both playlist and audio elements are kept. Title comes from title
        // ("Rouge") and subTitle from lead ("Blue lead").
        assertEquals("Rouge", colors.get(0).title);
        assertEquals("Blue lead", colors.get(1).subTitle);
        assertEquals("/api/couleur3/v2/couleurs", server.takeRequest().getPath());

        results.clear();
        repository.getShows(new HummingbirdRepository.GetShowsCallback() {
            public void onShowsLoaded(List<C3MediaMetaData> elements) { results.add(elements); }
            public void onShowsNotAvailable() { results.add("not available"); }
            public void onShowsCallCancelled() { results.add("cancelled"); }
        });
        awaitResult();
        @SuppressWarnings("unchecked") List<C3MediaMetaData> shows = (List<C3MediaMetaData>) results.get(0);
        // The shows feed keeps only elements of type show, so the audio entry is dropped and one
        // of the two remains.
        assertEquals(1, shows.size());
        assertEquals("Show 1", shows.get(0).title);
        assertEquals("First", shows.get(0).subTitle);
        assertEquals("/api/couleur3/v2/shows", server.takeRequest().getPath());
    }

    @Test
    public void showEpisodesSendTheTokenAndHandOnTheNextOne() throws Exception {
        // The next-token header of the response carries the token for the following page.
        server.enqueue(new MockResponse().setHeader("next-token", "page-3")
                .setBody("[" + element("audio", "Episode", "lead", "urn:e") + "," + element("video", "Clip", "lead", "urn:v") + "]"));
        repository.getShowEpisodes("42", "page-2", new HummingbirdRepository.GetShowEpisodesCallback() {
            public void onShowEpisodesLoaded(List<C3MediaMetaData> elements, String continuation) {
                results.add(elements);
                results.add(continuation);
            }
            public void onShowEpisodesNotAvailable() { results.add("not available"); }
            public void onShowEpisodesCallCancelled() { results.add("cancelled"); }
        });
        awaitResult();
        // The token passed in is sent as the next query parameter under the show id's path.
        assertEquals("/api/couleur3/v2/shows/42/episodes?next=page-2", server.takeRequest().getPath());
        @SuppressWarnings("unchecked") List<C3MediaMetaData> episodes = (List<C3MediaMetaData>) results.get(0);
        // Of the audio and video elements, only the audio one is kept.
        assertEquals(1, episodes.size());
        assertEquals("Episode", episodes.get(0).title);
        // The header value "page-3" is handed to the callback as the continuation.
        assertEquals("page-3", results.get(1));
        assertTrue(repository.getElementByUrn("urn:e") == episodes.get(0));
    }
}
