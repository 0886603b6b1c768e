/*
 * Builds the test doubles the player tests wire to: an HTTPS server for integration-layer
 * requests, a plain HTTP server that streams a generated WAV with byte-range support, and media
 * composition JSON that points at that WAV. The first HTTPS start creates a key pair with keytool,
 * builds a server SSLContext from it and writes a trust store holding only its certificate. Both
 * are cached in static fields and reused by every later start. Each start then points the JVM
 * trust store settings at that file and sets il.host, token.host and performance.host to the new
 * server's port.
 */
package ch.srg.srgmediaplayer.fragment;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A loopback integration layer for tests: an HTTPS MockWebServer (self-signed certificate made
 * with the JDK's keytool, trusted through the javax.net.ssl trust store settings) named by the
 * il.host, token.host and performance.host settings.
 */
public final class IlLoopback {
    /**
     * Created once by sslContext() and shared by every HTTPS server started in this JVM.
     */
    private static SSLContext serverContext;
    /**
     * Written by sslContext() together with serverContext, and null until that first call.
     */
    private static File trustStore;

    private IlLoopback() {
    }

    /**
     * Calling sslContext() before reading trustStore matters, because trustStore stays null until
     * the first context is built.
     */
    public static MockWebServer start(Dispatcher dispatcher) throws Exception {
        MockWebServer server = new MockWebServer();
        // false makes the server answer TLS directly rather than act as a tunnel proxy.
        server.useHttps(sslContext().getSocketFactory(), false);
        // Set at each start: other tests point these settings at their own servers.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "loopback");
        server.setDispatcher(dispatcher);
        server.start();
        // All three host settings get the same value, e.g. "localhost:54321", so one dispatcher
        // has to answer integration-layer, token and performance paths.
        String host = "localhost:" + server.getPort();
        System.setProperty("il.host", host);
        System.setProperty("token.host", host);
        System.setProperty("performance.host", host);
        return server;
    }

    /**
     * Serves the media compositions given by URN (404 for the others).
     */
    public static MockWebServer start(Map<String, String> compositionsByUrn) throws Exception {
        return start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath excludes the query, so query parameters never affect the lookup. The
                // URN is the rest of the path after the prefix, and a URN that the URL
                // percent-encodes would not match its map key.
                String path = request.getRequestUrl().encodedPath();
                String prefix = "/integrationlayer/2.0/mediaComposition/byUrn/";
                String composition = path.startsWith(prefix) ? compositionsByUrn.get(path.substring(prefix.length())) : null;
                return composition != null ? new MockResponse().setBody(composition) : new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * A plain HTTP server answering every request with a WAV of the given length.
     */
    public static MockWebServer startMedia(int seconds) throws Exception {
        return startMedia(seconds, 0);
    }

    /** With bytesPerSecond above 0, the server sends the file no faster than that. */
    public static MockWebServer startMedia(int seconds, long bytesPerSecond) throws Exception {
        // The file is generated once per server, and every request is cut from this array.
        byte[] wav = wav(seconds).readByteArray();
        MockWebServer media = new MockWebServer();
        media.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Byte ranges, so that a seek (or a live start past the beginning) reads from the middle of the file.
                String range = request.getHeader("Range");
                // Only the first number of "bytes=1000-" or "bytes=1000-2000" is used, and the
                // body always runs to the end of the file. For the 4-second file (64044 bytes),
                // "bytes=1000-" gives 206, Content-Range "bytes 1000-64043/64044" and 63044 bytes.
                // A header that does not fit the pattern leaves non-digits, and parseInt throws.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                MockResponse response = new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setHeader("Content-Range", "bytes " + from + "-" + (wav.length - 1) + "/" + wav.length)
                        .setBody(new Buffer().write(wav, from, wav.length - from));
                // Sends bytesPerSecond/10 bytes every 100 ms. For example, 16000 gives 1600 bytes
                // per tick, which is one second of this WAV per second.
                return bytesPerSecond > 0 ? response.throttleBody(bytesPerSecond / 10, 100, TimeUnit.MILLISECONDS) : response;
            }
        });
        media.start();
        return media;
    }

    /**
     * Synchronized so that concurrent first callers build only one key pair.
     */
    private static synchronized SSLContext sslContext() throws Exception {
        if (serverContext == null) {
            File folder = Files.createTempDirectory("il-loopback").toFile();
            File keys = new File(folder, "keys.p12");
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "il", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "loopback", "-keypass", "loopback")
                    .redirectErrorStream(true).start();
            // A non-zero exit fails the calling test; keytool's output is merged into one stream
            // but never read.
            assertTrue("keytool failed", keytool.waitFor() == 0);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, "loopback".toCharArray());
            }
            // The trust store holds the certificate only, with no private key, under the same
            // password that start passes as javax.net.ssl.trustStorePassword.
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("il", keyStore.getCertificate("il"));
            trustStore = new File(folder, "trust.p12");
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, "loopback".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, "loopback".toCharArray());
            serverContext = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source select the defaults.
            serverContext.init(keyManagers.getKeyManagers(), null, null);
        }
        return serverContext;
    }

    /**
     * A WAV file of 16-bit mono PCM at 8 kHz (a tone): a stream the player reads without a codec.
     */
    public static Buffer wav(int seconds) {
        // The header is a 12-byte RIFF part, a 24-byte fmt chunk and an 8-byte data header, 44
        // bytes in all, so the RIFF size 36 + dataSize is the file length minus 8. At 2 bytes per
        // sample, 4 seconds give 32000 samples and a dataSize of 64000.
        int rate = 8000;
        int dataSize = rate * 2 * seconds;
        Buffer b = new Buffer();
        b.writeUtf8("RIFF").writeIntLe(36 + dataSize).writeUtf8("WAVE");
        // The fmt chunk holds size 16, PCM format 1, one channel, 8000 samples/s, 16000 bytes/s,
        // 2-byte blocks and 16 bits per sample.
        b.writeUtf8("fmt ").writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate * 2).writeShortLe(2).writeShortLe(16);
        b.writeUtf8("data").writeIntLe(dataSize);
        for (int i = 0; i < rate * seconds; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the signed 16-bit range.
            b.writeShortLe((int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b;
    }

    /**
     * A media composition with one audio chapter played from the given URL (progressive), its
     * analytics labels, and for a live one the radio channel "chan1".
     */
    public static String mediaComposition(String urn, String url, boolean live, boolean is360) {
        // urn and url are pasted in without escaping, so they must hold no quotes or backslashes.
        // The exact text "tokenType":"NONE" is what a caller can string-replace to ask for another
        // token type.
        String resource = "{\"url\":\"" + url + "\",\"quality\":\"HQ\",\"streaming\":\"PROGRESSIVE\",\"live\":" + live
                + ",\"presentation\":\"" + (is360 ? "VIDEO_360" : "DEFAULT") + "\",\"tokenType\":\"NONE\"}";
        // chapterUrn, segmentUrn and the single chapter's urn are all the given urn, and the
        // duration is always 4000. live adds channel chan1 and type LIVESTREAM; is360 sets
        // presentation VIDEO_360 and mediaType VIDEO.
        return "{\"chapterUrn\":\"" + urn + "\",\"segmentUrn\":\"" + urn + "\","
                + (live ? "\"channel\":{\"id\":\"chan1\",\"title\":\"Channel\",\"transmission\":\"RADIO\"}," : "")
                + "\"analyticsData\":{\"ns_st_ci\":\"1\"},\"analyticsMetadata\":{\"media_urn\":\"" + urn + "\"},"
                + "\"chapterList\":[{\"urn\":\"" + urn + "\",\"id\":\"1\",\"title\":\"Title " + urn + "\",\"mediaType\":\""
                + (is360 ? "VIDEO" : "AUDIO") + "\",\"type\":\"" + (live ? "LIVESTREAM" : "EPISODE") + "\",\"duration\":4000,"
                + "\"analyticsData\":{\"ns_st_ep\":\"" + urn + "\"},\"analyticsMetadata\":{\"media_title\":\"Title\"},"
                + "\"resourceList\":[" + resource + "],\"segmentList\":[]}]}";
    }
}
