/*
 * Exercises ShowsPresenter with a view that records its calls and a HummingbirdRepository reading
 * from a MockWebServer, with favourites stored through FavoriteShowsRepository after Realm.init.
 * It checks the order of view calls during a load, that non-show entries are dropped, and that
 * favourites come first and the rest by name. It also covers the click and favourite handlers,
 * rereading favourites without a new request, and the error and empty states.
 */
package ch.couleur3.android.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.FavoriteShowsRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ShowsPresenterTest {

    private MockWebServer server;
    private ShowsPresenter presenter;
    private final List<String> calls = new ArrayList<>();
    private List<ShowItem> shown;
    private ShowItem opened;

    /**
     * Records view calls by name. shown holds the list last passed to showShows or
     * onFavoriteChanged, and opened holds the show passed to openShowDetailUi.
     */
    private final ShowsContract.View view = new ShowsContract.View() {
        public void setPresenter(ShowsContract.Presenter p) { calls.add("presenter"); }
        public boolean isActive() { return true; }
        public void setLoadingIndicator(boolean active) { calls.add("loading " + active); }
        public void showShows(List<ShowItem> shows) { calls.add("shows"); shown = shows; }
        public void showLoadingShowsError() { calls.add("error"); }
        public void showNoShows() { calls.add("none"); }
        public void openShowDetailUi(ShowItem show) { opened = show; }
        public void onFavoriteChanged(List<ShowItem> shows) { calls.add("favorites"); shown = shows; }
    };

    @Before
    public void setUp() throws Exception {
        // Realm.init must run before FavoriteShowsRepository is used.
        Realm.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        // The constructor itself calls setPresenter, which is why the expected calls start with
        // presenter.
        presenter = new ShowsPresenter(new HummingbirdRepository(Loopback.context(server)), view);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String show(int id, String title) {
        return "{\"type\":\"show\",\"id\":" + id + ",\"title\":\"" + title + "\",\"lead\":\"About " + title + "\"}";
    }

    /**
     * Show names with a star on favourites, so order and favourite state compare as one list.
     */
    private static List<String> names(List<ShowItem> items) {
        List<String> names = new ArrayList<>();
        for (ShowItem item : items) {
            names.add(item.getShowName() + (item.isFavorite() ? "*" : ""));
        }
        return names;
    }

    @Test
    public void showsAreListedFavouritesFirstOpenedAndUnmarked() throws Exception {
        // Show 307 is marked favourite before the load.
        FavoriteShowsRepository.updateShow(307, "ZETA", "About Zeta", null, true);
        // The last entry has type audio and must be left out of the listing.
        server.enqueue(new MockResponse().setBody("[" + show(301, "Alpha") + "," + show(307, "Zeta") + "," + show(305, "Beta")
                + ",{\"type\":\"audio\",\"id\":9,\"title\":\"Not a show\"}]"));

        presenter.start();
        Loopback.idleUntil(() -> shown != null);

        assertEquals("/api/couleur3/v2/shows", server.takeRequest().getPath());
        assertEquals(java.util.Arrays.asList("presenter", "loading true", "loading false", "shows"), calls);
        // The favourite comes first. After unmarking, Zeta lands behind Beta although the server
        // listed it second, so non-favourites are ordered by name.
        assertEquals(java.util.Arrays.asList("Zeta*", "Alpha", "Beta"), names(shown));

        ShowItemActionHandler handler = new ShowItemActionHandler(presenter);
        handler.showClicked(shown.get(1), null);
        // The click handler passes the very item to openShowDetailUi.
        assertSame(shown.get(1), opened);

        // the favourite icon unmarks the show: kept as not favourite, listed by name again
        handler.favoriteClicked(shown.get(0), null);
        assertEquals(java.util.Arrays.asList("Alpha", "Beta", "Zeta"), names(shown));
        assertFalse(FavoriteShowsRepository.getShow(307, false).isFavorite());

        // back on the page, favourites set meanwhile (show detail) are read again, without a new request
        FavoriteShowsRepository.updateShow(305, "BETA", "About Beta", null, true);
        // start rereads favourites, so Beta, marked meanwhile, moves first. The request count
        // stays at 1 because the loaded list is reused.
        presenter.start();
        assertEquals(java.util.Arrays.asList("Beta*", "Alpha", "Zeta"), names(shown));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failureShowsTheErrorAndARefreshWithNoShowsTheEmptyState() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // loadShows(true) forces a request, and the 500 ends in showLoadingShowsError.
        presenter.loadShows(true);
        Loopback.idleUntil(() -> calls.contains("error"));
        // The second-to-last call is loading false, so the indicator is hidden before the error is
        // shown.
        assertEquals("loading false", calls.get(calls.size() - 2));

        server.enqueue(new MockResponse().setBody("[]"));
        presenter.loadShows(true);
        Loopback.idleUntil(() -> calls.contains("none"));
        assertEquals(2, server.getRequestCount());
        // An empty list leads to showNoShows and never to showShows, so shown stays null.
        assertTrue(shown == null);
    }
}
