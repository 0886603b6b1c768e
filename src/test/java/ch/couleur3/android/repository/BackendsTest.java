/*
 * Runs the app's back-end clients end to end against a BackendServer on loopback. The hummingbird,
 * Spotify and Sekiki repositories use plain HTTP, and the integration layer's media, now-and-next,
 * token and performance clients use HTTPS. The server starts once, on the first @Before, from a
 * copy of the example data and stops after the class, so later tests see what earlier ones sent
 * it. Each test registers callbacks that append to results, idles the looper until the expected
 * number has arrived, and then asserts on the returned objects or on files the server wrote.
 */
package ch.couleur3.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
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
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3UserAnswer;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.repository.model.SpotifyToken;
import ch.couleur3.android.repository.sekiki.SekikiDataSource;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import ch.couleur3.backends.BackendServer;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.model.TokenGson;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReportService;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's back-end clients against the stand-in server (stubs/ch/couleur3/backends), started on
 * loopback with a copy of the example data; the app's settings keep their paths and get its port.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendsTest {

    /**
     * A class-wide folder, so the data copy lives as long as the single server.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    /**
     * Static so that the server and its data outlive each test instance, since JUnit creates a new
     * instance for every test.
     */
    private static BackendServer server;
    private static File data;
    /**
     * Filled by callbacks in arrival order; each test waits on its size before reading it.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Only the first test to run starts the server; later ones reuse it along with anything
        // earlier tests made it store.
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
        // Both ports are given as 0, and the tests read the real ones back through getPort and
        // getHttpsPort.
        server = new BackendServer(data, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The application with its back-end URL settings moved to the server's port. */
    private static Context context() {
        final Application app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        // A Resources built on the same assets, metrics and configuration, whose getString
        // rewrites only the three back-end URLs.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                String value = super.getString(id);
                if (id == R.string.configuration_hummingbird_url || id == R.string.sekiki_url
                        || id == R.string.spotify_web_api_url) {
                    return value.replaceFirst("^http://[^/]+", "http://127.0.0.1:" + server.getPort());
                }
                return value;
            }
        };
        // The wrapper hands out the rewritten resources, so a repository built with it reads the
        // moved URLs while every other call goes to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void applicToiAnswersAreUploadedThenThePlaylistPublished() throws Exception {
        HummingbirdRepository repository = new HummingbirdRepository(context());
        repository.getQuestions(new HummingbirdDataSource.GetQuestionsCallback() {
            public void onQuestionsRetrieved(List<C3UserQuestion> questions) {
                results.add(questions);
            }

            public void onQuestionsFailure() {
                results.add("failure");
            }
        });
        // Waits for the questions; the single entry is removed next so that results is empty again
        // for the publish wait.
        Loopback.idleUntil(() -> !results.isEmpty());
        C3UserPlaylist playlist = new C3UserPlaylist();
        playlist.identifier = "p1";
        playlist.name = "My playlist";
        playlist.questions = (List<C3UserQuestion>) results.remove(0);

        C3UserQuestion question = playlist.questions.get(0);
        question.answer = new C3UserAnswer();
        // The answer starts as a local temporary file, filled with four bytes below.
        question.answer.filename = folder.newFile("answer.tmp").getPath();
        question.answer.timestamp = 1765700000000L;
        Files.write(new File(question.answer.filename).toPath(), new byte[]{1, 2, 3, 4});
        // uploadAnswer returns the server-side name at once, and that name replaces the local
        // path. The progress listener ignores its updates.
        question.answer.filename = repository.uploadAnswer(playlist.identifier, question, (done, total) -> { });
        // Publishing comes after the upload, so the playlist carries the uploaded file's name.
        repository.publishPlaylist(playlist, new HummingbirdDataSource.PublishPlaylistCallback() {
            public void onSuccess() {
                results.add("published");
            }

            public void onError() {
                results.add("error");
            }
        });
        Loopback.idleUntil(() -> !results.isEmpty());

        assertEquals("published", results.get(0));
        assertTrue(question.answer.filename.endsWith("_q1.3gp"));
        // The server stores uploads under received/ followed by the playlist id, here
        // received/p1/, and keeps the four bytes written above.
        assertEquals(4, new File(data, "received/p1/" + question.answer.filename).length());
        String published = new String(Files.readAllBytes(new File(data, "received/p1/playlist.json").toPath()));
        // The published playlist JSON refers to the uploaded file by that returned name.
        assertTrue(published.contains("\"filename\":\"" + question.answer.filename + "\""));
    }

    @Test
    public void spotifyCodeIsSwappedThenPlaylistsAndTracksRead() throws Exception {
        // The token swap is awaited before the playlists are requested, so the later calls run
        // only after the token callback has fired.
        SpotifyRepository repository = new SpotifyRepository(context());
        repository.spotifySwap("code-from-login", new SpotifyDataSource.SpotifyTokenCallback() {
            public void onTokenSuccess(SpotifyToken token) {
                results.add(token);
            }

            public void onTokenFailure() {
                results.add("failure");
            }
        });
        Loopback.idleUntil(() -> !results.isEmpty());
        repository.getPlaylists(new SpotifyDataSource.SpotifyGetPlaylistsCallback() {
            public void onSpotifyPlaylistsLoaded(List<C3SelectablePlaylist> playlists) {
                results.add(playlists);
            }

            public void onSpotifyPlaylistsNotAvaible(int error) {
                results.add(error);
            }
        });
        // results now holds the token at index 0 and the playlists at index 1.
        Loopback.idleUntil(() -> results.size() == 2);
        // Takes the second playlist from the example data.
        C3SelectablePlaylist playlist = ((List<C3SelectablePlaylist>) results.get(1)).get(1);
        // The assertions read the tracks from the playlist object passed in here, so
        // getPlaylistTacks leaves them set on that instance.
        repository.getPlaylistTacks(playlist, new SpotifyDataSource.SpotifyGetPlaylistCallback() {
            public void onSpotifyPlaylistsLoaded(C3SelectablePlaylist loaded) {
                results.add(loaded);
            }

            public void onSpotifyPlaylistsNotAvaible(int error) {
                results.add(error);
            }
        });
        Loopback.idleUntil(() -> results.size() == 3);

        assertEquals("Chill", playlist.name);
        assertEquals("listener1", playlist.userId);
        assertEquals("Teardrop", playlist.tracks.get(0).title);
        assertEquals("Massive Attack", playlist.tracks.get(0).artist);
    }

    @Test
    public void sekikiListsTheLatestTitleFirst() throws Exception {
        new SekikiRepository(context()).getSekikis(new SekikiDataSource.GetSekikiCallback() {
            public void sekikiLoaded(List<SekikiTrack> list) {
                results.add(list);
            }

            public void sekikiError() {
                results.add("error");
            }

            public void sekikiCancel() {
                results.add("cancelled");
            }
        });
        Loopback.idleUntil(() -> !results.isEmpty());
        List<SekikiTrack> list = (List<SekikiTrack>) results.get(0);
        // The example data holds three tracks, and the first one listed is the latest by diffusion
        // time.
        assertEquals(3, list.size());
        assertEquals("14:10:45", list.get(0).diffusionTime);
    }

    @Test
    public void integrationLayerComposesMediasTellsNowAndNextSignsTokensAndKeepsReports() throws Exception {
        // A PKCS12 trust store holding only the server's certificate, written to a file so that
        // the JVM's SSL properties can point at it.
        File trust = folder.newFile("trust.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("backends", server.getCertificate());
        try (FileOutputStream out = new FileOutputStream(trust)) {
            keyStore.store(out, "secret".toCharArray());
        }
        // Points the il, token and performance host properties at the server's HTTPS port, and the
        // JVM trust store at the file above.
        String[][] settings = {{"il.host", "127.0.0.1:" + server.getHttpsPort()}, {"token.host", "127.0.0.1:" + server.getHttpsPort()},
                {"performance.host", "127.0.0.1:" + server.getHttpsPort()},
                {"javax.net.ssl.trustStore", trust.getPath()}, {"javax.net.ssl.trustStorePassword", "secret"},
                {"javax.net.ssl.trustStoreType", "PKCS12"}};
        for (String[] setting : settings) {
            System.setProperty(setting[0], setting[1]);
        }
        // The finally block clears every property again, so other tests see the default hosts and
        // trust store.
        try {
            // Builds the integration-layer component with Dagger; its media data source,
            // now-and-next repository, token provider and URL factory are all used below.
            IlDataProviderComponent il = DaggerIlDataProviderComponent.builder()
                    .ilAppModule(new IlAppModule(RuntimeEnvironment.getApplication(), "1.0", "test"))
                    .sRGConfigModule(new SRGConfigModule(new SRGConfig(SRGConfig.IlHost.PROD, "RTS")))
                    .build();
            // The three requests run together, and each callback adds one result in whatever order
            // the answers come.
            il.getMediaCompositionRemoteDataSource().getMediaComposition("urn:rts:audio:1000101", false,
                    new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
                        public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition composition) {
                            results.add(composition);
                        }

                        public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable t) {
                            results.add(t);
                        }

                        public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {
                            results.add("cancelled");
                        }
                    });
            il.getNowAndNextRepository().getNowAndNext("8ceb28d9b3f1dd876d1df1780f908578cbefc3d7", "radio", "urn:rts:audio:3262363",
                    new IlNowAndNextDataSource.GetNowAndNextCallback() {
                        public void onNowAndNextLoaded(Channel channel) {
                            results.add(channel);
                        }

                        public void onNowAndNextNotAvailable() {
                            results.add("no channel");
                        }

                        public void onNowAndNextCallCancelled() {
                            results.add("cancelled");
                        }
                    });
            il.getAkamaiTokenDataProvider().fetch(Uri.parse("https://streams.example.org/audio/3262363/master.m3u8"), "urn:rts:audio:3262363",
                    new AkamaiTokenDataProvider.GetUriWithTokenCallback() {
                        public void onTokenLoaded(Call<TokenGson> call, Response<TokenGson> response, Uri uri) {
                            results.add(uri);
                        }

                        public void onTokenLoadFailed(Call<TokenGson> call, Response<TokenGson> response, String urn, SRGMediaPlayerException e) {
                            results.add(e);
                        }
                    });
            // A performance reporter whose Retrofit service uses the integration layer's
            // performance URL, which the property above moved to the server.
            PerformanceReporter reporter = new PerformanceReporter(RuntimeEnvironment.getApplication(), new Retrofit.Builder()
                    .baseUrl(il.getUrlFactory().getPerformanceUrl()).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(PerformanceReportService.class));
            // A token start followed by a token success for the same URN produces the report that
            // the server appends to received/performance/reports.jsonl.
            reporter.onTokenStart("urn:rts:audio:3262363");
            reporter.onTokenSuccess("urn:rts:audio:3262363", "https://streams.example.org/audio/3262363/master.m3u8", 200);
            // Waits for all three callbacks and also for the report file, because the reporter
            // adds nothing to results.
            Loopback.idleUntil(() -> results.size() == 3 && new File(data, "received/performance/reports.jsonl").exists());
        } finally {
            for (String[] setting : settings) {
                System.clearProperty(setting[0]);
            }
        }
        // Results arrive in any order, so they are picked out by type; an error or a string leaves
        // the matching variable null.
        MediaComposition composition = null;
        Channel channel = null;
        Uri signed = null;
        for (Object result : results) {
            if (result instanceof MediaComposition) {
                composition = (MediaComposition) result;
            } else if (result instanceof Channel) {
                channel = (Channel) result;
            } else if (result instanceof Uri) {
                signed = (Uri) result;
            }
        }
        assertEquals("urn:rts:audio:1000101", composition.chapterUrn);
        assertEquals("urn:rts:show:radio:301", composition.show.getUrn());
        assertEquals(2, composition.chapterList.get(0).resourceList.size());
        // The current programme must span this moment and the next one must start where it ends,
        // which holds whenever the test runs only if the server builds the times around the
        // present.
        long now = System.currentTimeMillis();
        assertTrue(channel.now.getParsedStartTimeInt() <= now && now < channel.now.getParsedEndTimeInt());
        assertEquals(channel.now.getParsedEndTimeInt(), channel.next.getParsedStartTimeInt());
        // The signed URI carries an hdnts query parameter whose acl covers the stream's directory.
        assertTrue(signed.getQueryParameter("hdnts").contains("acl=/audio/3262363/*"));
        assertFalse(signed.getQueryParameter("hdnts").contains("hmac=~"));
        // The report file must contain a line for the token step.
        assertTrue(new String(Files.readAllBytes(new File(data, "received/performance/reports.jsonl").toPath())).contains("\"step\":\"token\""));
    }
}
