/*
 * Sets up local back ends for whole-app tests: exampleData copies the example tree into a fresh
 * temp folder, and start serves that folder on fixed ports. start then makes the server reachable
 * over HTTPS by writing its certificate into trust.p12 inside the served folder and setting
 * JVM-wide system properties, so it affects every later connection in the test process.
 */
package ch.couleur3.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.stream.Stream;

import ch.couleur3.backends.BackendServer;

/**
 * The backends stand-in for tests of the whole app: a copy of the example data served on the port the
 * app's settings name (configuration_hummingbird_url and sekiki_url: 8080), its HTTPS side named by the
 * integration-layer settings and trusted through the javax.net.ssl trust store settings.
 */
public final class AppBackends {
    public static final int PORT = 8080;

    private AppBackends() {
    }

    /** A copy of the example data in a new temporary folder. */
    public static File exampleData() throws Exception {
        File data = Files.createTempDirectory("backends").toFile();
        // This relative path resolves against the working directory, so tests must run where stubs
        // sits.
        Path example = new File("stubs/ch/couleur3/backends/example-data").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Walk lists a folder before its contents, so each parent exists before files are
                // copied into the mirrored tree.
                Path target = data.toPath().resolve(example.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return data;
    }

    /**
     * Serves the folder; call before the application is created (in @BeforeClass). While another run on
     * this machine holds the port, it waits for it (5 minutes at most).
     */
    public static BackendServer start(File data) throws Exception {
        BackendServer server = null;
        // Retries every second. The deadline is checked only after a failed bind, so the last
        // BindException is rethrown once 300000 ms have passed.
        for (long end = System.currentTimeMillis() + 300000; server == null; ) {
            try {
                server = new BackendServer(data, PORT, PORT + 1);
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading null creates an empty store for the one certificate.
        trusted.load(null, null);
        trusted.setCertificateEntry("backends", server.getCertificate());
        File trustStore = new File(data, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "backends".toCharArray());
        }
        // The default trust manager reads these properties when it is first built, so they must be
        // set before the first HTTPS use in this JVM.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "backends");
        String host = "127.0.0.1:" + server.getHttpsPort();
        System.setProperty("il.host", host);
        System.setProperty("token.host", host);
        System.setProperty("performance.host", host);
        return server;
    }
}
