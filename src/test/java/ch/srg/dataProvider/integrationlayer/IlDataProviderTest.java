/*
 * Exercises the integration layer data sources through the same Dagger components the app builds,
 * against one HTTPS MockWebServer on localhost. setUp must keep its order. First the server gets a
 * certificate for localhost, then the JVM's default trust store is replaced by one holding only
 * that certificate. Next the il.host and token.host properties are pointed at the server's port,
 * and only then is the component built. Each test enqueues canned responses in the order the
 * client will ask for them and waits for its callback. It then reads the recorded requests to
 * check paths, query parameters and headers. tearDown clears the paging executor delegate and
 * every system property set here.
 */
package ch.srg.dataProvider.integrationlayer;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.paging.PagedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlListDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlPlayComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlPlayComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.model.TokenGson;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.Transmission;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The integration layer jobs through the components the app builds, against a loopback HTTPS
 * server that the IL and token host settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class IlDataProviderTest {
    private MockWebServer server;
    private IlPlayComponent component;

    @Before
    public void setUp() throws Exception {
        // The subject alternative name must match the host the clients dial, localhost, or the TLS
        // handshake fails hostname verification.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server = new MockWebServer();
        // The false argument makes the server speak TLS directly rather than through a proxy
        // tunnel.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        // Port 0 lets the system pick a free port, read back with getPort() for the host
        // properties.
        server.start(InetAddress.getByName("localhost"), 0);
        trustOnly(certificate);
        System.setProperty("il.host", "localhost:" + server.getPort());
        System.setProperty("token.host", "localhost:" + server.getPort());

        // Built last in setUp, after the host and trust properties are in place.
        component = DaggerIlPlayComponent.builder()
                .ilDataProviderComponent(DaggerIlDataProviderComponent.builder()
                        .ilAppModule(new IlAppModule(RuntimeEnvironment.getApplication(), "1.0", "test"))
                        .sRGConfigModule(new SRGConfigModule(new SRGConfig(SRGConfig.IlHost.PROD, "RTS")))
                        .build())
                .build();
    }

    /** Makes the JVM's default trust store hold only the server's certificate. */
    private static void trustOnly(HeldCertificate certificate) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store to which the single certificate is
        // added.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("loopback", certificate.certificate());
        File file = File.createTempFile("trust", ".p12");
        // The store file is removed when the JVM exits, not in tearDown.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes pageOnThisThread; a null delegate returns ArchTaskExecutor to its default
        // executor.
        ArchTaskExecutor.getInstance().setDelegate(null);
        server.shutdown();
        for (String property : new String[]{"il.host", "token.host", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(property);
        }
    }

    /**
     * Records which of the three callbacks ran and with what arguments; outcome stays null until
     * one does, which is what the tests wait on.
     */
    private static class CompositionResult implements IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback {
        String outcome;
        MediaComposition mediaComposition;
        Response<MediaComposition> response;
        Throwable error;

        @Override
        public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {
            outcome = "loaded";
            this.response = response;
            this.mediaComposition = mediaComposition;
        }

        @Override
        public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable t) {
            outcome = "not available";
            this.response = response;
            error = t;
        }

        @Override
        public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {
            outcome = "cancelled";
        }
    }

    @Test
    public void mediaCompositionByUrn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"chapterUrn\":\"urn:rts:audio:2\",\"segmentUrn\":\"urn:rts:audio:2\","
                + "\"show\":{\"title\":\"Show\"},\"chapterList\":[{\"urn\":\"urn:rts:audio:1\",\"title\":\"Other\"},"
                + "{\"urn\":\"urn:rts:audio:2\",\"title\":\"Main\",\"mediaType\":\"AUDIO\",\"type\":\"EPISODE\",\"playableAbroad\":true,"
                + "\"resourceList\":[{\"url\":\"https://cdn.example/a.mp3\",\"quality\":\"HD\",\"streaming\":\"PROGRESSIVE\"}]}]}"));
        CompositionResult result = new CompositionResult();
        // The true flag is what puts a no-cache Cache-Control header on the request, as the next
        // test's false call shows by its absence.
        component.getMediaCompositionRemoteDataSource().getMediaComposition("urn:rts:audio:2", true, result);
        idleUntil(() -> result.outcome != null);

        assertEquals("loaded", result.outcome);
        // findMainChapter returns the chapter whose urn equals chapterUrn, so "Main" is chosen
        // over "Other", which comes first in the list.
        assertEquals("Main", result.mediaComposition.findMainChapter().getTitle());
        assertEquals("AUDIO", result.mediaComposition.findMainChapter().getMediaType());
        assertEquals(Boolean.TRUE, result.mediaComposition.findMainChapter().playableAbroad);
        assertEquals("Show", result.mediaComposition.getShow().getTitle());
        RecordedRequest request = server.takeRequest();
        // vector=appplay is added to the composition request, and to the next-page URLs further
        // down too.
        assertEquals("/integrationlayer/2.0/mediaComposition/byUrn/urn:rts:audio:2?vector=appplay", request.getPath());
        assertEquals("no-cache", request.getHeader("Cache-Control"));
        // The User-Agent begins with the app's package name and a slash.
        assertTrue(request.getHeader("User-Agent").startsWith(RuntimeEnvironment.getApplication().getPackageName() + "/"));
    }

    @Test
    public void mediaCompositionNotAvailableAndCancelled() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        CompositionResult missing = new CompositionResult();
        IlMediaCompositionRemoteDataSource dataSource = component.getMediaCompositionRemoteDataSource();
        dataSource.getMediaComposition("urn:rts:audio:404", false, missing);
        idleUntil(() -> missing.outcome != null);
        assertEquals("not available", missing.outcome);
        // The failure callback still receives the HTTP response, so its 404 is readable, along
        // with a Throwable that has a message.
        assertEquals(404, missing.response.code());
        assertNotNull(missing.error.getMessage());
        assertNull(server.takeRequest().getHeader("Cache-Control"));

        // Delaying the headers by two seconds keeps the call in flight, so cancel() below lands
        // before any response.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(2, java.util.concurrent.TimeUnit.SECONDS));
        CompositionResult cancelled = new CompositionResult();
        Cancellable cancellable = dataSource.getMediaComposition("urn:rts:audio:3", false, cancelled);
        cancellable.cancel();
        idleUntil(() -> cancelled.outcome != null);
        assertEquals("cancelled", cancelled.outcome);
    }

    @Test
    public void nowAndNextForAChannel() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"title\":\"Radio\",\"transmission\":\"RADIO\","
                + "\"now\":{\"title\":\"Morning\",\"show\":{\"title\":\"Morning show\"}},\"next\":{\"title\":\"Noon\"}}"));
        AtomicReference<Object> result = new AtomicReference<>();
        // "radio" becomes a path segment and the third argument the configId query parameter; the
        // callback stores the channel or a marker string, so result is null until one of them
        // runs.
        component.getNowAndNextRepository().getNowAndNext("key1", "radio", "urn:rts:audio:3262363", new IlNowAndNextDataSource.GetNowAndNextCallback() {
            @Override
            public void onNowAndNextLoaded(Channel channel) {
                result.set(channel);
            }

            @Override
            public void onNowAndNextNotAvailable() {
                result.set("not available");
            }

            @Override
            public void onNowAndNextCallCancelled() {
                result.set("cancelled");
            }
        });
        idleUntil(() -> result.get() != null);

        Channel channel = (Channel) result.get();
        assertEquals(Transmission.RADIO, channel.getTransmission());
        assertEquals("Morning show", channel.getNow().getShow().getTitle());
        assertEquals("Noon", channel.getNext().getTitle());
        RecordedRequest request = server.takeRequest();
        // The channel key, key1, is the last path segment under radio/nowAndNext.
        assertEquals("/integrationlayer/2.0/radio/nowAndNext/key1", request.getRequestUrl().encodedPath());
        assertEquals("urn:rts:audio:3262363", request.getRequestUrl().queryParameter("configId"));
    }

    @Test
    public void tokenForAProtectedResource() throws Exception {
        AkamaiTokenDataProvider tokenProvider = component.getAkamaiTokenDataProvider();
        List<Uri> uris = new ArrayList<>();
        AkamaiTokenDataProvider.GetUriWithTokenCallback callback = new AkamaiTokenDataProvider.GetUriWithTokenCallback() {
            @Override
            public void onTokenLoaded(Call<TokenGson> call, Response<TokenGson> response, Uri uri) {
                uris.add(uri);
            }

            @Override
            public void onTokenLoadFailed(Call<TokenGson> call, Response<TokenGson> response, String assetUrn, SRGMediaPlayerException exception) {
                // Throwing here turns any call to the failure callback into a test error, so both
                // fetches below are expected to end in onTokenLoaded.
                throw new AssertionError("token errors are ignored by default");
            }
        };

        server.enqueue(new MockResponse().setBody("{\"token\":{\"authparams\":\"hdnts=exp%3D9~acl%3D/hls/show/*\"}}"));
        tokenProvider.fetch(Uri.parse("https://cdn.example/hls/show/master.m3u8?start=1"), "urn:rts:video:1", callback);
        idleUntil(() -> uris.size() == 1);
        assertEquals("/hls/show/*", server.takeRequest().getRequestUrl().queryParameter("acl"));
        assertEquals("1", uris.get(0).getQueryParameter("start"));
        // The returned uri keeps its own query, start=1, and gains the authparams as a decoded
        // query parameter: exp%3D9 reads back as exp=9.
        assertEquals("exp=9~acl=/hls/show/*", uris.get(0).getQueryParameter("hdnts"));

        // A failing token service leaves the stream uri as it was.
        server.enqueue(new MockResponse().setResponseCode(500));
        Uri live = Uri.parse("https://cdn.example/hls/playingLive/channel/master.m3u8");
        tokenProvider.fetch(live, "urn:rts:audio:2", callback);
        idleUntil(() -> uris.size() == 2);
        assertEquals("/hls/playingLive/*", server.takeRequest().getRequestUrl().queryParameter("acl"));
        // On a 500 the uri passed in comes back unchanged.
        assertEquals(live, uris.get(1));
    }

    @Test
    public void episodesOfAShowCachedAndContinuedByNextUrl() throws Exception {
        IlListRepository repository = component.getListRepository();
        List<Object> results = new ArrayList<>();
        IlListDataSource.GetEpisodeCompositionCallback callback = new IlListDataSource.GetEpisodeCompositionCallback() {
            @Override
            public void onEpisodeCompositionLoaded(EpisodeComposition episodeComposition) {
                results.add(episodeComposition);
            }

            @Override
            public void onEpisodeCompositionNotAvailable() {
                results.add("not available");
            }

            @Override
            public void onEpisodeCompositionCallCancelled() {
                results.add("cancelled");
            }
        };
        // The next link is an absolute URL on the same server, so the follow-up request reaches
        // the second enqueued response.
        String next = server.url("/episodes/2").toString();
        server.enqueue(new MockResponse().setBody("{\"show\":{\"urn\":\"urn:rts:show:radio:9\",\"title\":\"Show\"},\"next\":\"" + next + "\","
                + "\"episodeList\":[{\"title\":\"E1\",\"mediaList\":[{\"urn\":\"urn:rts:audio:11\"}]}]}"));
        server.enqueue(new MockResponse().setBody("{\"episodeList\":[{\"title\":\"E2\",\"mediaList\":[{\"urn\":\"urn:rts:audio:12\"}]}]}"));

        repository.getEpisodeComposition("urn:rts:show:radio:9", callback);
        idleUntil(() -> results.size() == 1);
        // The media is cached with the composition's show, which is kept as incomplete.
        assertEquals("Show", repository.getCachedMedia("urn:rts:audio:11").getShow().getTitle());
        assertTrue(repository.getCachedShow("urn:rts:show:radio:9").incomplete);
        // The show urn goes into the path as it is, colons included.
        assertEquals("/integrationlayer/2.0/episodeComposition/byShowUrn/urn:rts:show:radio:9",
                server.takeRequest().getRequestUrl().encodedPath());

        // getMoreEpisodeComposition follows the previous composition's next URL as given, only
        // adding vector=appplay.
        repository.getMoreEpisodeComposition((EpisodeComposition) results.get(0), callback);
        idleUntil(() -> results.size() == 2);
        EpisodeComposition last = (EpisodeComposition) results.get(1);
        assertEquals("E2", last.episodeList.get(0).getTitle());
        assertEquals("/episodes/2?vector=appplay", server.takeRequest().getPath());

        // The last page names no next one: nothing more is asked for.
        repository.getMoreEpisodeComposition(last, callback);
        // With no next URL the callback reports not available at once, before any idling, and the
        // request count stays at two.
        assertEquals("not available", results.get(2));
        assertEquals(2, server.getRequestCount());
    }

    /** The paging library's loads run at once on the test thread. */
    private static void pageOnThisThread() {
        // Running disk IO and main-thread tasks inline, and reporting every thread as main, makes
        // the PagedList load pages within the calls that trigger them, so the assertions need no
        // waiting.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
    }

    @Test
    public void listPagedByNextUrl() throws Exception {
        pageOnThisThread();
        String next = server.url("/page/2").toString();
        server.enqueue(new MockResponse().setBody("{\"next\":\"" + next + "\",\"mediaList\":[{\"urn\":\"urn:rts:audio:1\"},{\"urn\":\"urn:rts:audio:2\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"mediaList\":[{\"urn\":\"urn:rts:audio:3\"}]}"));

        AtomicReference<PagedList<Media>> list = new AtomicReference<>();
        // With the inline executor observeForever hands over the first PagedList at once, holding
        // the two media of the first page of size 2.
        component.getLiveDataIlListRepository().getLatestAudioForChannel("channel1", 2).observeForever(list::set);
        assertEquals(2, list.get().size());
        // Touching index 1, the last loaded item, makes the list fetch the next page from the next
        // URL, so it grows to three.
        list.get().loadAround(1);

        assertEquals(3, list.get().size());
        assertEquals("urn:rts:audio:3", list.get().get(2).getUrn());
        assertEquals("/integrationlayer/2.0/RTS/mediaList/audio/latestByChannel/channel1?pageSize=2&vector=appplay",
                server.takeRequest().getPath());
        assertEquals("/page/2?vector=appplay", server.takeRequest().getPath());
        // The second page names no next URL, so no third request is made.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void listByUrnsGoesOnPastAPageOfUnknownUrns() throws Exception {
        pageOnThisThread();
        server.enqueue(new MockResponse().setBody("{\"mediaList\":[{\"urn\":\"urn:rts:audio:1\"},{\"urn\":\"urn:rts:audio:2\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"mediaList\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"mediaList\":[{\"urn\":\"urn:rts:audio:5\"}]}"));
        List<String> urns = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            urns.add("urn:rts:audio:" + i);
        }

        AtomicReference<PagedList<Media>> list = new AtomicReference<>();
        // Six urns at two per page give three requests; the second answer is empty, yet paging
        // goes on to the third, whose urn 5 becomes the list's third item.
        component.getLiveDataIlListRepository().getMediaList(urns, 2).observeForever(list::set);
        list.get().loadAround(1);

        assertEquals(3, list.get().size());
        assertEquals("urn:rts:audio:5", list.get().get(2).getUrn());
        assertEquals(3, server.getRequestCount());
    }
}
