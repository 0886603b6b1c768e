/*
 * Checks the Spotify track-selection presenter against a loopback server that returns a generated
 * playlist. setUp stores an access token and a saved SPOTIFY source playlist, and the presenter
 * builds its fetch URL from that playlist's user and id. Every track starts selected. Each toggle
 * or select-all is written to the repository, and enableNextStep reports the count against a
 * target of 20. A second presenter must show the saved selection without a second request, and a
 * failed fetch must end in the empty state.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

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

import ch.couleur3.android.applictoi.Loopback;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.C3UserTrack;
import ch.couleur3.android.repository.model.SpotifyToken;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ATSpotifyTrackSelectionPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private SpotifyRepository spotifyRepository;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Loopback.route(server);
        spotifyRepository = new SpotifyRepository(app);
        SpotifyToken token = new SpotifyToken();
        token.access_token = "t1";
        // The token is stored before any presenter runs, so the playlist request can be made with
        // it.
        spotifyRepository.setAccessToken(app, token);

        ApplicToiData data = new ApplicToiData();
        data.playlistType = ApplicToiData.PlaylistType.SPOTIFY;
        data.playlistSource = new C3SelectablePlaylist();
        data.playlistSource.id = "p1";
        data.playlistSource.userId = "u1";
        data.playlistSource.name = "Road";
        // The saved source playlist supplies u1 and p1 for the request URL, and "Road" for the
        // saved playlist's name.
        new ApplicToiRepository(app).save(data);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    /**
     * Builds a playlist reply with count items. Item i is track "T" + i by artists A and B, with
     * images "big" then "small", track_number i + 1 and its own preview URL. For example,
     * playlist(2) holds T0 and T1 with total 2.
     */
    private static String playlist(int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"track\":{\"name\":\"T").append(i)
                    .append("\",\"artists\":[{\"name\":\"A\"},{\"name\":\"B\"}],\"album\":{\"name\":\"Al\",\"album_type\":\"album\","
                            + "\"images\":[{\"url\":\"big\"},{\"url\":\"small\"}]},\"duration_ms\":1000,\"track_number\":")
                    .append(i + 1).append(",\"preview_url\":\"http://p/").append(i).append("\"}}");
        }
        return "{\"tracks\":{\"total\":" + count + ",\"items\":[" + items + "]}}";
    }

    @Test
    public void tracksLoadAndTheWizardGoesOnOnlyWithTwentySelected() throws Exception {
        // Twenty-one tracks, one more than the target, so a deselection can still leave exactly
        // 20.
        Loopback.Routes routes = Loopback.routes(server).on("/playlists/p1 ", new MockResponse().setBody(playlist(21)));
        final View view = new View();
        ATSpotifyTrackSelectionPresenter presenter = new ATSpotifyTrackSelectionPresenter(view, new ApplicToiRepository(app), spotifyRepository);
        presenter.start();
        idleUntil(() -> view.shown != null);

        // The playlist is fetched from the user's playlist path under the Spotify base URL, as an
        // absolute proxied URL.
        assertTrue(routes.requests.get(0).getRequestLine().startsWith("GET http://localhost:8080/spotify/v1/users/u1/playlists/p1 "));
        C3SelectableTrack first = view.shown.tracks.get(0);
        assertEquals("T0", first.title);
        // Artist names are joined with ", ". The image taken is the last one listed, "small".
        assertEquals("A, B", first.artist);
        assertEquals("small", first.imageUrl);
        assertTrue(first.isUserSelected);
        // Every fetched track starts selected, so the count reported first is all 21.
        assertEquals(21, view.selected);

        presenter.toggleTrack(view.shown.tracks.get(0), 0);
        assertEquals(20, view.selected);
        presenter.toggleTrack(view.shown.tracks.get(1), 1);
        assertEquals(19, view.selected);
        ApplicToiData saved = new ApplicToiRepository(app).load();
        // The saved playlist follows each toggle: 19 tracks, named after the source playlist and
        // marked as coming from SPOTIFY.
        assertEquals(19, saved.userPlaylist.trackList.size());
        assertEquals("Road", saved.userPlaylist.name);
        assertEquals("SPOTIFY", saved.userPlaylist.sourceName);
        assertTrue(new ApplicToiRepository(app).isPlaylistNotFull());

        presenter.toggleTrack(view.shown.tracks.get(0), 0);
        assertEquals(20, view.selected);
        // T0 is saved first again although it was re-selected last, so the saved list follows
        // playlist order rather than click order.
        assertEquals("T0", new ApplicToiRepository(app).load().userPlaylist.trackList.get(0).title);

        presenter.selectAll(false);
        // Deselecting all must also empty the saved list, not just the count.
        assertEquals(0, view.selected);
        assertTrue(new ApplicToiRepository(app).load().userPlaylist.trackList.isEmpty());
        presenter.selectAll(true);
        assertEquals(21, view.selected);

        // a later start shows the saved selection without fetching again
        presenter.toggleTrack(view.shown.tracks.get(5), 5);
        View again = new View();
        new ATSpotifyTrackSelectionPresenter(again, new ApplicToiRepository(app), spotifyRepository).start();
        // The new presenter reads the 20 saved selections and the unselected T5 from the
        // repository. Only the first request was ever made, so it did not fetch again.
        assertEquals(20, again.selected);
        assertEquals(false, again.shown.tracks.get(5).isUserSelected);
        assertEquals(1, routes.requests.size());
    }

    @Test
    public void aPlaylistThatCannotBeLoadedShowsNoTracks() throws Exception {
        Loopback.routes(server).on("/playlists/p1 ", new MockResponse().setResponseCode(404));
        final View view = new View();
        // reload() alone is enough to fetch; the 404 makes the presenter show the empty state and
        // report zero selected.
        new ATSpotifyTrackSelectionPresenter(view, new ApplicToiRepository(app), spotifyRepository).reload();
        idleUntil(() -> view.noTracks);
        assertEquals(0, view.selected);
    }

    /**
     * A fake view that records the last playlist shown, the last selected count and whether the
     * empty state appeared.
     */
    static class View implements ATSpotifyTrackSelectionContract.View {
        C3SelectablePlaylist shown;
        /**
         * -1 marks that enableNextStep has not been called yet.
         */
        int selected = -1;
        boolean noTracks;

        @Override
        public void showTrack(C3SelectablePlaylist playlist) {
            shown = playlist;
        }

        @Override
        public void showTrackSelected() {
        }

        @Override
        public void showNoTracks() {
            noTracks = true;
        }

        @Override
        public void enableNextStep(int selected, int size) {
            // Every call must pass the target of 20, whatever the playlist's size.
            assertEquals(20, size);
            this.selected = selected;
        }

        @Override
        public void setLoadingIndicator(boolean active) {
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void setPresenter(ATSpotifyTrackSelectionContract.Presenter presenter) {
        }
    }
}
