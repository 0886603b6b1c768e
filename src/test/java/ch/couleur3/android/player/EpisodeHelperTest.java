/*
 * Builds a small data set in a temporary folder, serves it from a BackendServer, and runs
 * EpisodeHelper.retrieveEpisodes for one of a show's videos to check which of the show's episodes
 * come back and in what order. Media compositions come from a Retrofit client aimed at the
 * server's integration layer path. HummingbirdRepository gets a context whose resources give the
 * server's address for configuration_hummingbird_url. The listener collects each result, and the
 * test waits until one list has arrived.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.backends.BackendServer;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** EpisodeHelper against the backends stand-in, with a show of video, audio and missing medias. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeHelperTest {

    /**
     * Deleted after each test, so every run starts from an empty data set.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created inside the test, since its data folder exists only then; stopped after each test.
     */
    private BackendServer server;

    /**
     * Builds one media JSON object; the URN is "urn:rts:" plus the lowercased type plus the id, so
     * media("2002", "VIDEO", …) gives urn:rts:video:2002 and title "Clip 2002". Values go in
     * unescaped, so they must not contain quotes.
     */
    private static String media(String id, String type, String date, String description) {
        return "{\"id\":\"" + id + "\",\"mediaType\":\"" + type + "\",\"urn\":\"urn:rts:" + type.toLowerCase() + ":" + id
                + "\",\"title\":\"Clip " + id + "\",\"description\":\"" + description + "\",\"date\":\"" + date
                + "\",\"imageUrl\":\"https://images.example.org/" + id + ".jpg\",\"show\":{\"id\":\"303\",\"title\":\"Clips\"}}";
    }

    private static String episode(String urn, String lead) {
        // The mediaUrn field is left out entirely when urn is null, giving an episode with no
        // media.
        return "{\"type\":\"audio\",\"title\":\"Episode\",\"lead\":\"" + lead + "\"" + (urn == null ? "" : ",\"mediaUrn\":\"" + urn + "\"") + "}";
    }

    private void write(File data, String name, String json) throws Exception {
        File file = new File(data, name);
        // Creates the sub-folder, so names like "il/medias.json" work in a new folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void episodesOfTheShowAreItsVideosNewestFirst() throws Exception {
        File data = folder.newFolder("data");
        write(data, "il/channels.json", "[]");
        // Two videos, the second dated later and with a description, plus one audio item.
        write(data, "il/medias.json", "[" + media("2001", "VIDEO", "2025-12-10T20:00:00+0100", "") + ","
                + media("2002", "VIDEO", "2025-12-12T20:00:00+0100", "Second clip") + ","
                + media("2004", "AUDIO", "2025-12-13T20:00:00+0100", "Audio") + "]");
        // Show 303 lists five episodes: videos 2001 and 2002, audio 2004, video 2009 that
        // medias.json lacks, and one with no URN.
        write(data, "hummingbird/shows.json", "[{\"type\":\"show\",\"id\":303,\"title\":\"Clips\",\"episodes\":["
                + episode("urn:rts:video:2001", "Lead from the list") + "," + episode("urn:rts:video:2002", "") + ","
                + episode("urn:rts:audio:2004", "") + "," + episode("urn:rts:video:2009", "Gone") + "," + episode(null, "No media") + "]}]");
        server = new BackendServer(data, 0, 0);
        // The port is read back from the server after it starts, not fixed.
        String host = "http://127.0.0.1:" + server.getPort();
        IlMediaCompositionRemoteDataSource compositions = new IlMediaCompositionRemoteDataSource(new Retrofit.Builder()
                .baseUrl(host + "/integrationlayer/2.0/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(IlMediaCompositionService.class));
        final Application app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the hummingbird URL is replaced, by the server's root; every other string
                // comes from the real resources.
                return id == R.string.configuration_hummingbird_url ? host + "/" : super.getString(id);
            }
        };
        // The wrapper hands the repository the changed resources and leaves everything else to the
        // application.
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        List<ArrayList<Element>> found = new ArrayList<>();

        new EpisodeHelper().retrieveEpisodes("urn:rts:video:2001", 25, compositions, new HummingbirdRepository(context),
                new EpisodeHelper.EpisodeHelperListener() {
                    // Always true, so the helper always delivers its result.
                    public boolean stillWantsResult() {
                        return true;
                    }

                    public void onEpisodesFound(ArrayList<Element> episodes) {
                        found.add(episodes);
                    }
                });
        // The result arrives asynchronously, so the test polls until the first list is in.
        Loopback.idleUntil(() -> !found.isEmpty());

        // The audio media and the media the integration layer doesn't know are left out.
        ArrayList<Element> episodes = found.get(0);
        // Of the five episodes only the two known videos remain.
        assertEquals(2, episodes.size());
        assertEquals("urn:rts:video:2002", episodes.get(0).mediaUrn);
        // 2002, with the later date, comes first; its empty lead is filled from the media's
        // description.
        assertEquals("Second clip", episodes.get(0).lead);
        assertEquals(Integer.valueOf(2001), episodes.get(1).id);
        assertEquals("Clip 2001", episodes.get(1).title);
        // A lead already in the show's list is kept over the media's empty description.
        assertEquals("Lead from the list", episodes.get(1).lead);
        // The type comes out as video, although the show's list gives every episode the type
        // audio.
        assertEquals(Element.Type.video, episodes.get(1).type);
    }
}
