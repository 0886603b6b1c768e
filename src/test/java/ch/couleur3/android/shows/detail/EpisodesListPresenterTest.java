/*
 * Tests EpisodesListPresenter against one MockWebServer that serves both the episodes back end
 * and, under /il/, the media composition service. A stub view records every callback into calls
 * and keeps the last list, more flag and playlist handed to it, so each test reads its outcome
 * from fields. The first test follows a show through several steps: the first page with chapters,
 * the load-more row and token paging, playback, and refresh. The second makes the composition fail
 * and checks that episodes still show without chapters. requests keeps every path in arrival
 * order, so its indexes pin the call sequence.
 */
package ch.couleur3.android.shows.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class EpisodesListPresenterTest {

    private MockWebServer server;
    private EpisodesListPresenter presenter;
    private final List<String> requests = new ArrayList<>();
    /**
     * Read by the dispatcher on each request, so a test sets it before start() to make the
     * composition answer 404.
     */
    private int mediaCompositionCode = 200;
    private final List<String> calls = new ArrayList<>();
    private EpisodeList shown;
    private boolean hasMore;
    private List<C3MediaMetaData> playlist;
    /**
     * Stays -1 until the view's playWithPlaylistUi is called.
     */
    private int playPosition = -1;

    private final EpisodesListContract.View view = new EpisodesListContract.View() {
        public void setPresenter(EpisodesListContract.Presenter p) { }
        public boolean isActive() { return true; }
        public void showLoadingShowDetailError() { calls.add("error"); }
        public void setLoadingIndicator(boolean active) { calls.add("loading " + active); }
        public void setMedia(EpisodeList list, boolean more) { calls.add("media"); shown = list; hasMore = more; }
        // Not logged into calls, so calls holds only loading, media, empty and error events.
        public void playWithPlaylistUi(List<C3MediaMetaData> items, int position, android.view.View v) { playlist = items; playPosition = position; }
        public void setEmpty() { calls.add("empty"); }
    };

    private static String episode(int id, String urn) {
        return "{\"type\":\"audio\",\"id\":" + id + ",\"title\":\"Episode " + id + "\",\"mediaUrn\":\"" + urn + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                requests.add(path);
                if (path.startsWith("/il/")) {
                    // The body goes out with whatever status mediaCompositionCode holds;
                    // chapterUrn names e1, the first episode, and the list mixes the full episode,
                    // an audio clip and a video clip.
                    return new MockResponse().setResponseCode(mediaCompositionCode).setBody("{\"chapterUrn\":\"urn:e1\",\"chapterList\":["
                            + "{\"id\":\"e1\",\"urn\":\"urn:e1\",\"type\":\"EPISODE\",\"mediaType\":\"AUDIO\",\"title\":\"Full\"},"
                            + "{\"id\":\"k1\",\"urn\":\"urn:k1\",\"type\":\"CLIP\",\"mediaType\":\"AUDIO\",\"title\":\"Clip 1\"},"
                            + "{\"id\":\"v1\",\"urn\":\"urn:v1\",\"type\":\"CLIP\",\"mediaType\":\"VIDEO\",\"title\":\"Video clip\"}]}");
                }
                // The second page repeats episode 2 and sends no next-token header, so it is the
                // last page.
                if (path.endsWith("?next=p2")) {
                    return new MockResponse().setBody("[" + episode(2, "urn:e2") + "," + episode(3, "urn:e3") + "]");
                }
                // Any other path is the first page: episodes 1 and 2 with next-token p2, which the
                // presenter must send back as ?next=p2.
                return new MockResponse().setHeader("next-token", "p2").setBody("[" + episode(1, "urn:e1") + "," + episode(2, "urn:e2") + "]");
            }
        });
        server.start();
        // The base URL ends in /il/ so the service's relative paths land under the prefix the
        // dispatcher routes to the composition.
        IlMediaCompositionService service = new Retrofit.Builder().baseUrl(server.url("/il/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(IlMediaCompositionService.class);
        // Show id "42" is what appears in the episodes path.
        presenter = new EpisodesListPresenter(new HummingbirdRepository(Loopback.context(server)),
                new IlMediaCompositionRemoteDataSource(service), view, "42");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static List<String> titles(List<C3MediaMetaData> items) {
        List<String> titles = new ArrayList<>();
        for (C3MediaMetaData item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void episodesWithChaptersPageByTokenRefreshAndPlay() throws Exception {
        presenter.start();
        Loopback.idleUntil(() -> shown != null);

        // The composition is fetched for urn:e1, the first episode's urn, only after the episodes
        // page has arrived.
        assertEquals(Arrays.asList("/api/couleur3/v2/shows/42/episodes", "/il/mediaComposition/byUrn/urn:e1"), requests);
        assertEquals(Arrays.asList("loading true", "loading false", "media"), calls);
        assertTrue(hasMore);
        assertEquals(Arrays.asList("Episode 1", "Episode 2"), titles(shown.getListEpisodes()));
        // audio clips, then the full episode; the video clip is left out
        assertEquals(Arrays.asList("Clip 1", "L'intégrale de l'émission"), titles(shown.getListChapters()));

        // rows: header, chapter, integral, footer, episode 2, more; each with its own id
        EpisodeAdapter adapter = new EpisodeAdapter(presenter, null, 0);
        adapter.setData(shown, hasMore);
        assertEquals(6, adapter.getItemCount());
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        // Six distinct ids for six rows means no two rows share an id, whatever their view type.
        assertEquals(6, ids.size());

        // showing the load-more row asks for the next page with the token; episodes already listed are not repeated
        calls.clear();
        // Creating and binding the view holder for position 5, the more row, is what asks for the
        // next page; no RecyclerView is attached.
        RecyclerView.ViewHolder more = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(5));
        adapter.bindViewHolder(more, 5);
        Loopback.idleUntil(() -> calls.contains("media"));
        // requests.get(2) is the third request, after the first page and its composition.
        assertEquals("/api/couleur3/v2/shows/42/episodes?next=p2", requests.get(2));
        // Page two's episode 2 is dropped as already listed, so three episodes remain, not four.
        assertEquals(Arrays.asList("Episode 1", "Episode 2", "Episode 3"), titles(shown.getListEpisodes()));
        assertFalse(hasMore);
        // With hasMore false a further loadMore sends nothing, so the request count stays at
        // three.
        presenter.loadMore();
        assertEquals(3, requests.size());

        EpisodeItemActionHandler handler = new EpisodeItemActionHandler(presenter);
        handler.mediaClicked(shown.getListEpisodes().get(2), null);
        // assertSame: the view receives the presenter's own episode list, not a copy, with the
        // index of the clicked item, 2 for episode 3.
        assertSame(shown.getListEpisodes(), playlist);
        assertEquals(2, playPosition);
        // Chapter index 1 is the integral, placed after the single audio clip.
        handler.chapterClicked(shown.getListChapters().get(1), null);
        assertSame(shown.getListChapters(), playlist);
        assertEquals(1, playPosition);

        // pull to refresh starts again from the first page
        calls.clear();
        presenter.refreshData();
        Loopback.idleUntil(() -> calls.contains("media"));
        // requests.get(3) is the token-free first page path, so refresh drops the stored token.
        assertEquals("/api/couleur3/v2/shows/42/episodes", requests.get(3));
        assertEquals(Arrays.asList("Episode 1", "Episode 2"), titles(shown.getListEpisodes()));
        assertTrue(hasMore);
    }

    @Test
    public void episodesAreShownWithoutChaptersWhenTheMediaCompositionFails() throws Exception {
        mediaCompositionCode = 404;
        presenter.start();
        Loopback.idleUntil(() -> shown != null);
        // A 404 on the composition produces no "error" call; the sequence is the same as when
        // chapters load.
        assertEquals(Arrays.asList("loading true", "loading false", "media"), calls);
        assertEquals(2, shown.getListEpisodes().size());
        assertFalse(shown.hasChapters());
    }
}
