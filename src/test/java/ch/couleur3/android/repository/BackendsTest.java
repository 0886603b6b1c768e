package ch.couleur3.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.ElementPlaylist;
import ch.couleur3.android.repository.model.SekikiList;
import ch.couleur3.android.repository.model.SpotifyToken;
import ch.couleur3.android.repository.sekiki.SekikiService;
import ch.couleur3.backends.BackendServer;
import de.umass.lastfm.Caller;
import de.umass.lastfm.Track;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend clients against the stand-in server, started on the port of the app's own
 * base-URL settings with a copy of the example data.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static BackendServer server;
    private static File data;

    /** Started once, at the first test: the app's settings can't be read before. */
    @Before
    public void startServer() throws Exception {
        if (server != null) {
            return;
        }
        data = folder.newFolder("data");
        Path example = new File("stubs/ch/couleur3/backends/example-data").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.toPath().resolve(example.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        int port = Uri.parse(app().getString(R.string.configuration_hummingbird_url)).getPort();
        server = new BackendServer(data, port, port + 1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T service(int baseUrl, Class<T> type) {
        return new Retrofit.Builder().baseUrl(app().getString(baseUrl))
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    @Test
    public void contentApiPagesAndLooksUp() throws Exception {
        HummingbirdService service = service(R.string.configuration_hummingbird_url, HummingbirdService.class);

        List<Element> home = service.getHomeElements(2, 1).execute().body();
        assertEquals(2, home.size());
        assertEquals(Integer.valueOf(102), home.get(0).id);
        assertEquals(Element.Type.video, home.get(0).type);

        List<Element> colors = service.getColors().execute().body();
        ElementPlaylist color = service.getColor(colors.get(1).id).execute().body();
        assertEquals("Electro", color.playlist.title);
        assertEquals(1, color.elements.size());
        assertEquals(404, service.getColor(999).execute().code());

        String showId = service.getShows().execute().body().get(0).id + "";
        assertEquals("Late show", service.getShowDetail(showId).execute().body().title);

        // Seven episodes: a full first page with a next-token, then the rest without one.
        Response<List<Element>> first = service.getShowEpisodes(showId, null).execute();
        String next = first.headers().get("next-token");
        List<Element> second = service.getShowEpisodes(showId, next).execute().body();
        assertEquals(5, first.body().size());
        assertEquals("Late show #6", second.get(0).title);
        assertNull(service.getShowEpisodes(showId, next).execute().headers().get("next-token"));
        assertEquals(400, service.getShowEpisodes("302", next).execute().code());
    }

    @Test
    public void applicToiKeepsWhatUploadAndPublishReceive() throws Exception {
        HummingbirdService service = service(R.string.configuration_hummingbird_url, HummingbirdService.class);
        C3UserPlaylist playlist = new C3UserPlaylist();
        playlist.identifier = "p1";
        playlist.name = "My playlist";
        playlist.questions = service.getQuestions().execute().body();
        assertEquals("q1", playlist.questions.get(0).identifier);
        assertTrue(service.terms().execute().body().string().contains("Terms"));

        byte[] audio = {1, 2, 3, 4};
        Response<?> upload = service.uploadAnswer(RequestBody.create(MultipartBody.FORM, "p1"),
                RequestBody.create(MultipartBody.FORM, "1765700000000"),
                RequestBody.create(MultipartBody.FORM, "20251214_q1.3gp"),
                MultipartBody.Part.createFormData("file", "answer.tmp", RequestBody.create(MediaType.parse("audio/3gpp"), audio))).execute();
        assertTrue(upload.isSuccessful());
        assertTrue(service.publishPlaylist(playlist).execute().isSuccessful());

        assertEquals(4, Files.readAllBytes(new File(data, "received/p1/20251214_q1.3gp").toPath()).length);
        assertTrue(new String(Files.readAllBytes(new File(data, "received/p1/playlist.json").toPath())).contains("\"title\":\"My playlist\""));
        assertFalse(service.uploadAnswer(RequestBody.create(MultipartBody.FORM, "../p1"),
                RequestBody.create(MultipartBody.FORM, "1"), RequestBody.create(MultipartBody.FORM, "x.3gp"),
                MultipartBody.Part.createFormData("file", "x", RequestBody.create(null, audio))).execute().isSuccessful());
    }

    @Test
    public void spotifyTokensAreSwappedAndRenewed() throws Exception {
        HummingbirdSpotifyService service = service(R.string.configuration_hummingbird_url, HummingbirdSpotifyService.class);
        SpotifyToken token = service.spotifySwap("code-from-login").execute().body();
        SpotifyToken renewed = service.spotifyRenew(token.refresh_token).execute().body();
        assertNotEquals(token.access_token, renewed.access_token);
        assertEquals(token.refresh_token, renewed.refresh_token);
        assertEquals(400, service.spotifyRenew("unknown").execute().code());
    }

    @Test
    public void sekikiListsTheLatestTitleFirst() throws Exception {
        SekikiList list = service(R.string.sekiki_url, SekikiService.class).getSekikis().execute().body();
        assertEquals(3, list.list.size());
        assertEquals("14:10:45", list.list.get(0).diffusionTime);
    }

    @Test
    public void lastfmTrackSearchFindsMatchingTitles() {
        Caller.getInstance().setApiRootUrl(app().getString(R.string.lastfm_api_root));
        Caller.getInstance().setCache(null);
        Collection<Track> tracks = Track.search(null, "heroes", 10, "key");
        List<String> artists = new ArrayList<>();
        for (Track track : tracks) {
            artists.add(track.getArtist());
        }
        assertEquals("[David Bowie, The Beach Boys]", artists.toString());
    }
}
