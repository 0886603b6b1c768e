/*
 * Drives SpotifyPlaylistPresenter over a real SpotifyRepository, with Loopback routing the app's
 * HTTP calls to a MockWebServer. Each test stores a token and registers canned responses per path.
 * It then starts the presenter and idles until the recording View reports a result. Routes keeps
 * every request it served in order, so tests can inspect headers and bodies. The cases cover a
 * plain load, a 401 that triggers a token renewal and one retry, a failed renewal, a non-401 error
 * that is never renewed, and an empty account.
 */
package ch.couleur3.android.repository;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.applictoi.Loopback;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistContract;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistPresenter;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.SpotifyToken;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SpotifyRepositoryTest {

    /**
     * Two playlists. The second has an empty images array, which must map to a null imageUrl.
     */
    static final String PLAYLISTS = "{\"items\":[{\"id\":\"p1\",\"name\":\"Road\",\"owner\":{\"id\":\"u1\"},"
            + "\"images\":[{\"url\":\"http://img/p1\"}]},{\"id\":\"p2\",\"name\":\"Night\",\"owner\":{\"id\":\"u2\"},\"images\":[]}],\"total\":2}";

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Routing is installed per test and undone in tearDown before the server stops.
        Loopback.route(server);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    /**
     * Builds a token response body. The refresh_token member is left out entirely when refresh is
     * null.
     */
    static String token(String access, String refresh) {
        return "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600"
                + (refresh != null ? ",\"refresh_token\":\"" + refresh + "\"" : "") + "}";
    }

    /**
     * Builds a SpotifyToken directly to seed the repository's stored token without any HTTP call.
     */
    static SpotifyToken tokenOf(String access, String refresh) {
        SpotifyToken token = new SpotifyToken();
        token.access_token = access;
        token.refresh_token = refresh;
        return token;
    }

    @Test
    public void playlistsLoadWithTheStoredToken() throws Exception {
        SpotifyRepository repository = new SpotifyRepository(app);
        repository.setAccessToken(app, tokenOf("t1", "r1"));
        Loopback.Routes routes = Loopback.routes(server).on("/me/playlists ", new MockResponse().setBody(PLAYLISTS));

        final View view = new View();
        new SpotifyPlaylistPresenter(repository, view).start();
        idleUntil(() -> view.shown != null);

        assertEquals(2, view.shown.size());
        C3SelectablePlaylist first = view.shown.get(0);
        assertEquals("Road", first.name);
        assertEquals("u1", first.userId);
        assertEquals("http://img/p1", first.imageUrl);
        assertEquals(null, view.shown.get(1).imageUrl);
        RecordedRequest request = routes.requests.get(0);
        // The call goes to the localhost:8080 spotify/v1 address, and Loopback hands it to the
        // mock server.
        assertTrue(request.getRequestLine(), request.getRequestLine().startsWith("GET http://localhost:8080/spotify/v1/me/playlists "));
        assertEquals("Bearer t1", request.getHeader("Authorization"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallRetried() throws Exception {
        // The token is stored through one instance. The repository used below is a new instance,
        // so it can only get "old" from storage.
        new SpotifyRepository(app).setAccessToken(app, tokenOf("old", "r1"));
        // a later start reads the stored token
        SpotifyRepository repository = new SpotifyRepository(app);
        // The playlists route answers 401 first, then the playlist body on the retry. The renew
        // route returns a new access token "new" and refresh token "r2".
        Loopback.Routes routes = Loopback.routes(server)
                .on("/me/playlists ", new MockResponse().setResponseCode(401), new MockResponse().setBody(PLAYLISTS))
                .on("/spotify/renew ", new MockResponse().setBody(token("new", "r2")));

        final View view = new View();
        new SpotifyPlaylistPresenter(repository, view).start();
        idleUntil(() -> view.shown != null);

        assertEquals("Bearer old", routes.requests.get(0).getHeader("Authorization"));
        RecordedRequest renew = routes.requests.get(1);
        assertTrue(renew.getRequestLine(), renew.getRequestLine().startsWith("POST http://127.0.0.1:8080/api/couleur3/v2/spotify/renew "));
        assertEquals("refresh_token=r1", renew.getBody().readUtf8());
        assertEquals("Bearer new", routes.requests.get(2).getHeader("Authorization"));
        // The renewed token is persisted, so a fresh repository reads "new".
        assertEquals("new", new SpotifyRepository(app).getAccessToken().access_token);
    }

    @Test
    public void aFailedRenewalShowsTheErrorAndOtherErrorsAreNotRenewed() throws Exception {
        SpotifyRepository repository = new SpotifyRepository(app);
        repository.setAccessToken(app, tokenOf("old", "r1"));
        // Sequence expected: 401 on playlists, renewal answered 400, an error shown, then a reload
        // that gets 500.
        Loopback.Routes routes = Loopback.routes(server)
                .on("/me/playlists ", new MockResponse().setResponseCode(401), new MockResponse().setResponseCode(500))
                .on("/spotify/renew ", new MockResponse().setResponseCode(400));

        final View view = new View();
        SpotifyPlaylistPresenter presenter = new SpotifyPlaylistPresenter(repository, view);
        presenter.start();
        idleUntil(() -> view.errors == 1);
        presenter.loadUserPlayLists(true);
        idleUntil(() -> view.errors == 2);

        // Three requests in all: the 500 on the reload leads straight to an error, with no renewal
        // attempt.
        assertEquals(3, routes.requests.size());
        assertEquals(null, view.shown);
    }

    @Test
    public void anEmptyAccountShowsTheEmptyState() throws Exception {
        SpotifyRepository repository = new SpotifyRepository(app);
        repository.setAccessToken(app, tokenOf("t1", "r1"));
        // Zero items must reach showEmpty, never showUserPlaylists with an empty list.
        Loopback.routes(server).on("/me/playlists ", new MockResponse().setBody("{\"items\":[],\"total\":0}"));

        final View view = new View();
        new SpotifyPlaylistPresenter(repository, view).start();
        idleUntil(() -> view.empty);
        assertEquals(null, view.shown);
    }

    /**
     * Records what the presenter shows. Fields stay null, 0 or false until the matching call
     * happens, and the tests wait on those changes.
     */
    static class View implements SpotifyPlaylistContract.View {
        List<C3SelectablePlaylist> shown;
        int errors;
        boolean empty;

        @Override
        public void showUserPlaylists(List<C3SelectablePlaylist> listPlayLists) {
            // Copies the list so the assertions see it as it was when shown.
            shown = new ArrayList<>(listPlayLists);
        }

        @Override
        public void showEmpty() {
            empty = true;
        }

        @Override
        public void showPlayListTracks(C3SelectablePlaylist playlist) {
        }

        @Override
        public void showError() {
            // Counts calls, so the error test can wait for a first and then a second error.
            errors++;
        }

        @Override
        public void showLoadingIndacator(boolean show) {
        }

        @Override
        public void setPresenter(SpotifyPlaylistContract.Presenter presenter) {
        }

        @Override
        public boolean isActive() {
            // Always reports itself active.
            return true;
        }
    }
}
