/*
 * Fetches the sekiki track list from a MockWebServer through SekikiRepository and checks the
 * request path and the mapping of title, artist and diffusion time. It also checks that an error
 * status reaches the error callback.
 */
package ch.couleur3.android.repository.sekiki;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.model.SekikiTrack;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SekikiRepositoryTest {

    private MockWebServer server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each load clears results and builds a new repository over Loopback.context(server). It then
     * idles until one callback has fired, so results.get(0) is always that load's outcome.
     */
    private void load() throws Exception {
        results.clear();
        new SekikiRepository(Loopback.context(server)).getSekikis(new SekikiDataSource.GetSekikiCallback() {
            public void sekikiLoaded(List<SekikiTrack> sekikiList) { results.add(sekikiList); }
            public void sekikiError() { results.add("error"); }
            public void sekikiCancel() { results.add("cancel"); }
        });
        Loopback.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void listIsFetchedAndMappedAndAFailedLoadIsAnError() throws Exception {
        // One track in the "list" array; diffusionTime is kept as the raw string "14:32:05".
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"title\":\"Song\",\"artist\":\"Band\",\"diffusionTime\":\"14:32:05\"}]}"));
        load();
        // The path and the f and v query parameters are fixed by the repository, not by the
        // caller.
        assertEquals("/couleur3/quel-titre/?f=json/quel-titre&v=1.1", server.takeRequest().getPath());
        @SuppressWarnings("unchecked") List<SekikiTrack> tracks = (List<SekikiTrack>) results.get(0);
        assertEquals(1, tracks.size());
        assertEquals("Song", tracks.get(0).title);
        assertEquals("Band", tracks.get(0).artist);
        assertEquals("14:32:05", tracks.get(0).diffusionTime);

        // A 503 must end in sekikiError, not sekikiCancel or an empty list.
        server.enqueue(new MockResponse().setResponseCode(503));
        load();
        assertEquals("error", results.get(0));
    }
}
