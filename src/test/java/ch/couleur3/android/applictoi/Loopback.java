/*
 * Points the JVM-wide default ProxySelector at a MockWebServer, so every HTTP request the app
 * makes, whatever host its URL names, is sent to that server. A Routes dispatcher then answers
 * each request by matching its request line against substrings. Call route() before the client
 * code runs and reset() after each test, because the selector is global and stays set until it is
 * restored. routes() replaces the server's dispatcher and returns it, so a test can register
 * answers with on() and later read the requests it received.
 */
package ch.couleur3.android.applictoi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test plumbing: the app's HTTP clients keep the base URLs of their settings and reach a loopback
 * server through a proxy.
 */
public final class Loopback {

    /**
     * Captured when the class is first loaded, before any route() call replaces the default, so
     * reset() can put the JVM's own selector back.
     */
    private static final ProxySelector ORIGINAL = ProxySelector.getDefault();

    public static void route(final MockWebServer server) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI gets the server's address as an HTTP proxy, whatever its host. Proxied
                // requests therefore carry absolute URLs in their request line, and the tests
                // match on those.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            // Left empty, so a failed proxy connection is neither reported nor retried elsewhere.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /**
     * Answers the requests whose request line holds a route's text with that route's responses in
     * turn (the last one repeats), and anything else (traffic of other parts of the app) with 404.
     */
    public static Routes routes(MockWebServer server) {
        Routes routes = new Routes();
        server.setDispatcher(routes);
        return routes;
    }

    public static final class Routes extends Dispatcher {
        /**
         * Insertion-ordered: when several route texts match one request line, the route registered
         * first wins.
         */
        private final Map<String, Deque<MockResponse>> answers = new LinkedHashMap<>();
        /** The routed requests, in order. */
        public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());

        public synchronized Routes on(String part, MockResponse... responses) {
            // Calling on() again with the same text appends to that route's queue rather than
            // replacing it.
            answers.computeIfAbsent(part, key -> new ArrayDeque<>()).addAll(Arrays.asList(responses));
            return this;
        }

        @Override
        public synchronized MockResponse dispatch(RecordedRequest request) {
            for (Map.Entry<String, Deque<MockResponse>> route : answers.entrySet()) {
                if (request.getRequestLine().contains(route.getKey())) {
                    // Only matched requests are recorded; requests answered with 404 never reach
                    // this list.
                    requests.add(request);
                    Deque<MockResponse> responses = route.getValue();
                    // Example: with responses A and B queued, the first request polls A. B is then
                    // the only one left, so it is peeked and served to every later request.
                    return responses.size() > 1 ? responses.poll() : responses.peek();
                }
            }
            return new MockResponse().setResponseCode(404);
        }
    }

    public static void reset() {
        ProxySelector.setDefault(ORIGINAL);
    }
}
