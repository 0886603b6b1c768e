// Stand-in for the app's servers, which can't be had: the content API, the Sekiki list, the Spotify Web API,
// Last.fm's track search and the integration layer with its token and performance report services.
package ch.couleur3.backends;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the content API behind HummingbirdService and HummingbirdSpotifyService, the Sekiki "quel titre"
 * list (SekikiService), the Spotify Web API (me/playlists, [users/{user}/]playlists/{id}, under /spotify/v1/),
 * Last.fm's track.search as lastfm-java calls it (API root /lastfm/2.0/) and the integration layer's services.
 * It answers from the JSON documents of a data folder (see example-data) and keeps what publish and
 * upload receive in the folder's received/&lt;playlist identifier&gt;/. The folder holds:
 * hummingbird/home.json (elements, paged by count/offset), hummingbird/couleurs.json ({playlist,
 * elements} per colour, found by playlist id), hummingbird/shows.json (show elements, found by id,
 * each with its "episodes", paged by the next-token header), hummingbird/questions.json,
 * hummingbird/terms.html, sekiki.json ({list}), spotify/playlists.json (Web API playlists with
 * tracks.items), lastfm/tracks.json (name, artist, url, listeners, images by size), and the
 * integration layer's il/*.json (see addIlRoutes).
 * It binds to loopback only: plain HTTP on the given port, and HTTPS on a second port (a self-signed
 * certificate for 127.0.0.1 made with the JDK's keytool at start) for the https URLs SRGUrlFactory builds.
 * Start: java ch.couleur3.backends.BackendServer <data folder> <port> [<https port>, default port + 1]
 * The app finds it through its settings: the resources configuration_hummingbird_url, sekiki_url,
 * spotify_web_api_url and lastfm_api_root (host:port of the HTTP port), and the system properties
 * il.host, token.host and performance.host (127.0.0.1:<https port>).
 */
public class BackendServer {

    private static final int EPISODES_PAGE_SIZE = 5;
    private static final String HB = "/api/couleur3/v2";
    private static final Pattern MULTIPART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    interface Route {
        void handle(HttpExchange exchange, Matcher path, Map<String, String> params) throws IOException;
    }

    private final File data;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final X509Certificate certificate;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Object[]> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** A next token: the list it pages (request path) and the offset of the page it asks for. */
    private final Map<String, String> pageTokens = new ConcurrentHashMap<>();
    /** Spotify access token: expiry time in ms. */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final byte[] tokenKey = new byte[32];

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: BackendServer <data folder> <port> [<https port>]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[1]);
        BackendServer server = new BackendServer(new File(args[0]), port,
                args.length > 2 ? Integer.parseInt(args[2]) : port + 1);
        File pem = File.createTempFile("backends", ".pem");
        Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(server.getCertificate().getEncoded())
                + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
        System.out.println("Backends on http://127.0.0.1:" + server.getPort() + "/ and https://127.0.0.1:"
                + server.getHttpsPort() + "/ (certificate " + pem + ") serving " + new File(args[0]).getAbsolutePath());
    }

    public BackendServer(File dataFolder, int port, int httpsPort) throws Exception {
        if (!dataFolder.isDirectory()) {
            throw new IOException("no data folder " + dataFolder);
        }
        data = dataFolder;
        random.nextBytes(tokenKey);
        addRoutes();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        KeyStore keyStore = makeKeyStore();
        certificate = (X509Certificate) keyStore.getCertificate("backends");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, new char[0]);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::dispatch);
            server.setExecutor(executor);
            server.start();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getHttpsPort() {
        return https.getAddress().getPort();
    }

    /** The self-signed certificate the HTTPS port presents, for a client to trust. */
    public X509Certificate getCertificate() {
        return certificate;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    private void route(String method, String path, Route route) {
        routes.add(new Object[]{method, Pattern.compile(path), route});
    }

    private void addRoutes() {
        // Content API (HummingbirdService, HummingbirdSpotifyService)
        route("GET", HB + "/home", (ex, m, p) -> {
            JsonArray home = array("hummingbird/home.json");
            int offset = intParam(p, "offset", 0);
            int count = intParam(p, "count", home.size());
            JsonArray page = new JsonArray();
            for (int i = offset; i < home.size() && i < offset + count; i++) {
                page.add(home.get(i));
            }
            sendJson(ex, 200, page);
        });
        route("GET", HB + "/couleurs", (ex, m, p) -> {
            JsonArray colors = new JsonArray();
            for (JsonElement color : array("hummingbird/couleurs.json")) {
                colors.add(color.getAsJsonObject().get("playlist"));
            }
            sendJson(ex, 200, colors);
        });
        route("GET", HB + "/couleurs/([^/]+)", (ex, m, p) -> {
            for (JsonElement color : array("hummingbird/couleurs.json")) {
                if (m.group(1).equals(string(color.getAsJsonObject().getAsJsonObject("playlist"), "id"))) {
                    sendJson(ex, 200, color);
                    return;
                }
            }
            sendError(ex, 404, "no colour " + m.group(1));
        });
        route("GET", HB + "/shows", (ex, m, p) -> {
            JsonArray shows = new JsonArray();
            for (JsonElement show : array("hummingbird/shows.json")) {
                shows.add(withoutEpisodes(show.getAsJsonObject()));
            }
            sendJson(ex, 200, shows);
        });
        route("GET", HB + "/shows/([^/]+)", (ex, m, p) -> {
            JsonObject show = findShow(m.group(1));
            if (show == null) {
                sendError(ex, 404, "no show " + m.group(1));
            } else {
                sendJson(ex, 200, withoutEpisodes(show));
            }
        });
        route("GET", HB + "/shows/([^/]+)/episodes", (ex, m, p) -> {
            String showId = m.group(1);
            JsonObject show = findShow(showId);
            int offset = pageOffset(ex, p);
            if (offset < 0) {
                return;
            }
            if (show == null) {
                sendError(ex, 404, "no show " + showId);
                return;
            }
            JsonArray episodes = show.has("episodes") ? show.getAsJsonArray("episodes") : new JsonArray();
            JsonArray page = new JsonArray();
            for (int i = offset; i < episodes.size() && i < offset + EPISODES_PAGE_SIZE; i++) {
                page.add(episodes.get(i));
            }
            if (offset + EPISODES_PAGE_SIZE < episodes.size()) {
                ex.getResponseHeaders().set("next-token", nextToken(ex, offset + EPISODES_PAGE_SIZE));
            }
            sendJson(ex, 200, page);
        });
        route("GET", HB + "/applictoi/questions", (ex, m, p) -> sendJson(ex, 200, array("hummingbird/questions.json")));
        route("GET", HB + "/applictoi/terms", (ex, m, p) ->
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(data, "hummingbird/terms.html").toPath())));
        route("POST", HB + "/applictoi/publish", (ex, m, p) -> {
            JsonObject playlist;
            try {
                playlist = JsonParser.parseString(new String(readBody(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                sendError(ex, 400, "body is no JSON object");
                return;
            }
            String id = string(playlist, "identifier");
            File folder = receivedFolder(id);
            if (folder == null) {
                sendError(ex, 400, "bad identifier");
                return;
            }
            Files.write(new File(folder, "playlist.json").toPath(), gson.toJson(playlist).getBytes(StandardCharsets.UTF_8));
            JsonObject answer = new JsonObject();
            answer.addProperty("identifier", id);
            sendJson(ex, 200, answer);
        });
        route("POST", HB + "/applictoi/upload", (ex, m, p) -> {
            Map<String, byte[]> parts = multipart(ex);
            File folder = parts == null ? null : receivedFolder(text(parts.get("playlist")));
            String filename = parts == null ? null : text(parts.get("filename"));
            if (folder == null || !safeName(filename) || parts.get("file") == null) {
                sendError(ex, 400, "needs playlist, filename and file parts");
                return;
            }
            Files.write(new File(folder, filename).toPath(), parts.get("file"));
            JsonObject answer = new JsonObject();
            answer.addProperty("filename", filename);
            answer.addProperty("size", parts.get("file").length);
            answer.addProperty("timestamp", text(parts.get("timestamp")));
            sendJson(ex, 200, answer);
        });
        route("POST", HB + "/spotify/swap", (ex, m, p) -> {
            if (isBlank(p.get("code"))) {
                sendJson(ex, 400, spotifyError("invalid_request", "code missing"));
                return;
            }
            String refresh = newToken();
            refreshTokens.add(refresh);
            sendJson(ex, 200, issueAccessToken(refresh));
        });
        route("POST", HB + "/spotify/renew", (ex, m, p) -> {
            if (!refreshTokens.contains(p.get("refresh_token"))) {
                sendJson(ex, 400, spotifyError("invalid_grant", "Invalid refresh token"));
                return;
            }
            sendJson(ex, 200, issueAccessToken(p.get("refresh_token")));
        });

        // Sekiki "quel titre": the titles played, the latest first
        route("GET", "/couleur3/quel-titre/?", (ex, m, p) -> {
            if (!"json/quel-titre".equals(p.get("f"))) {
                sendError(ex, 400, "only f=json/quel-titre is served");
                return;
            }
            JsonObject sekiki = JsonParser.parseString(read("sekiki.json")).getAsJsonObject();
            List<JsonElement> list = new ArrayList<>();
            sekiki.getAsJsonArray("list").forEach(list::add);
            list.sort((a, b) -> string(b.getAsJsonObject(), "diffusionTime").compareTo(string(a.getAsJsonObject(), "diffusionTime")));
            JsonObject answer = new JsonObject();
            answer.add("list", gson.toJsonTree(list));
            sendJson(ex, 200, answer);
        });

        // Spotify Web API
        route("GET", "/spotify/v1/me/playlists", (ex, m, p) -> {
            if (authorized(ex)) {
                JsonArray playlists = new JsonArray();
                for (JsonElement playlist : array("spotify/playlists.json")) {
                    JsonObject simple = playlist.deepCopy().getAsJsonObject();
                    JsonObject tracks = new JsonObject();
                    // The tracks object carries only total, without the href that the Spotify Web
                    // API puts beside it in a simplified playlist.
                    tracks.addProperty("total", tracks(playlist.getAsJsonObject()).size());
                    simple.add("tracks", tracks);
                    playlists.add(simple);
                }
                // Any limit is taken as given, with a negative one raised to 0, while the Spotify
                // Web API accepts at most 50 for this list and answers 400 to a larger one.
                sendJson(ex, 200, pager(playlists, intParam(p, "offset", 0), intParam(p, "limit", 20)));
            }
        });
        Route playlist = (ex, m, p) -> {
            if (!authorized(ex)) {
                return;
            }
            for (JsonElement each : array("spotify/playlists.json")) {
                JsonObject found = each.getAsJsonObject();
                if (m.group(2).equals(string(found, "id"))
                        && (m.group(1) == null || m.group(1).equals(string(found.getAsJsonObject("owner"), "id")))) {
                    JsonObject full = found.deepCopy();
                    full.add("tracks", pager(tracks(found), intParam(p, "offset", 0), intParam(p, "limit", 100)));
                    sendJson(ex, 200, full);
                    return;
                }
            }
            JsonObject error = new JsonObject();
            error.addProperty("status", 404);
            error.addProperty("message", "Not found.");
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            sendJson(ex, 404, answer);
        };
        route("GET", "/spotify/v1/(?:users/([^/]+)/)?playlists/([^/]+)", playlist);

        addIlRoutes();

        // Last.fm API root as lastfm-java calls it (form POST of method, api_key and the arguments)
        route("(GET|POST)", "/lastfm/2.0/?", (ex, m, p) -> {
            // Any non-blank api_key passes here, whereas Last.fm answers error 10 to a key it did
            // not issue.
            if (isBlank(p.get("api_key"))) {
                sendLastfmError(ex, 10, "Invalid API key - You must be granted a valid key by last.fm");
            } else if (!"track.search".equals(p.get("method"))) {
                sendLastfmError(ex, 3, "Invalid Method - No method with that name in this package");
            } else if (isBlank(p.get("track"))) {
                sendLastfmError(ex, 6, "Invalid parameters - Your request is missing a required parameter");
            } else {
                searchTracks(ex, p);
            }
        });
    }

    /**
     * Integration layer: base URL /integrationlayer/2.0/ and the business-unit one below it (the
     * business unit segment is optional in each path), and the token service at the host's root.
     * Medias (with their show, channelId, topicUrns, eventIds, playCount, editorial, episodeId and the URNs of
     * the medias that follow the media itself as its composition's "chapters"), shows and channels (with a
     * daily "schedule" of programs, each with its "time" of day and its show) come from il/medias.json, il/shows.json and
     * il/channels.json.
     */
    private void addIlRoutes() {
        String il = "/integrationlayer/2\\.0/";
        String bu = il + "(?:[^/]+/)?";
        route("GET", il + "mediaComposition/byUrn/([^/]+)", (ex, m, p) -> {
            JsonObject media = find("il/medias.json", "urn", m.group(1));
            if (media == null) {
                sendError(ex, 404, "no media " + m.group(1));
                return;
            }
            JsonObject composition = new JsonObject();
            composition.addProperty("chapterUrn", m.group(1));
            composition.add("episode", episode(media));
            composition.add("show", media.get("show"));
            JsonObject channel = find("il/channels.json", "id", string(media, "channelId"));
            if (channel != null) {
                channel.remove("schedule");
                composition.add("channel", channel);
            }
            JsonArray chapters = new JsonArray();
            chapters.add(media);
            for (JsonElement urn : media.has("chapters") ? media.getAsJsonArray("chapters") : new JsonArray()) {
                JsonObject chapter = find("il/medias.json", "urn", urn.getAsString());
                if (chapter != null) {
                    chapters.add(chapter);
                }
            }
            composition.add("chapterList", chapters);
            sendJson(ex, 200, composition);
        });
        route("GET", bu + "media/byUrn/([^/]+)", (ex, m, p) -> sendFound(ex, find("il/medias.json", "urn", m.group(1)), m.group(1)));
        route("GET", bu + "show/byUrn/([^/]+)", (ex, m, p) -> sendFound(ex, find("il/shows.json", "urn", m.group(1)), m.group(1)));
        route("GET", bu + "(media|show)List/byUrns", (ex, m, p) -> {
            List<JsonObject> found = new ArrayList<>();
            for (String urn : (p.get("urns") == null ? "" : p.get("urns")).split(",")) {
                JsonObject item = find("il/" + m.group(1) + "s.json", "urn", urn);
                if (item != null) {
                    found.add(item);
                }
            }
            sendIlPage(ex, p, found, m.group(1) + "List", null);
        });
        route("GET", bu + "mediaList/recommended/byUrn/([^/]+)", (ex, m, p) -> {
            JsonObject media = find("il/medias.json", "urn", m.group(1));
            String showUrn = media == null ? null : string(media.getAsJsonObject("show"), "urn");
            sendIlPage(ex, p, medias(o -> !m.group(1).equals(string(o, "urn"))
                    && showUrn != null && showUrn.equals(string(o.getAsJsonObject("show"), "urn")), LATEST), "mediaList", null);
        });
        route("GET", bu + "mediaList/byEvent/([^/]+)", (ex, m, p) ->
                sendIlPage(ex, p, medias(o -> has(o, "eventIds", m.group(1)), LATEST), "mediaList", null));
        route("GET", bu + "mediaList/(video|audio)/([A-Za-z]+)(?:/([^/]+))?", (ex, m, p) -> {
            String type = m.group(1).toUpperCase();
            String arg = m.group(3);
            Filter filter;
            Comparator<JsonObject> order = LATEST;
            switch (m.group(2) + (arg == null ? "" : "/")) {
                case "latestByTopic/": filter = o -> has(o, "topicUrns", arg); break;
                case "mostSeenByTopic/": filter = o -> has(o, "topicUrns", arg); order = MOST_PLAYED; break;
                case "latestByChannel/": filter = o -> has(o, "channelId", arg); break;
                case "mostClickedByChannel/": filter = o -> has(o, "channelId", arg); order = MOST_PLAYED; break;
                case "latestEpisodesByChannel/": filter = o -> has(o, "channelId", arg) && has(o, "type", "EPISODE"); break;
                case "livestreamsByChannel/": filter = o -> has(o, "channelId", arg) && has(o, "type", "LIVESTREAM"); break;
                case "episodesByDate/": filter = o -> string(o, "date").startsWith(arg)
                        && (p.get("channelId") == null || has(o, "channelId", p.get("channelId"))); break;
                case "livestreams": filter = o -> has(o, "type", "LIVESTREAM"); break;
                case "scheduledLivestreams": filter = o -> has(o, "type", "SCHEDULED_LIVESTREAM"); order = LATEST.reversed(); break;
                case "editorial": filter = o -> has(o, "editorial", "true"); break;
                case "trendingAndEditorial": filter = o -> has(o, "editorial", "true") || o.has("playCount"); order = MOST_PLAYED; break;
                case "latestEpisodes": filter = o -> has(o, "type", "EPISODE"); break;
                default:
                    sendError(ex, 404, "no list " + m.group(2));
                    return;
            }
            sendIlPage(ex, p, medias(o -> has(o, "mediaType", type) && filter.keep(o), order), "mediaList", null);
        });
        route("GET", bu + "episodeComposition/byShowUrn/([^/]+)", (ex, m, p) -> {
            JsonObject show = find("il/shows.json", "urn", m.group(1));
            if (show == null) {
                sendError(ex, 404, "no show " + m.group(1));
                return;
            }
            Map<String, JsonObject> episodes = new LinkedHashMap<>();
            for (JsonObject media : medias(o -> m.group(1).equals(string(o.getAsJsonObject("show"), "urn")), LATEST)) {
                JsonObject episode = episodes.computeIfAbsent(string(episode(media), "id"), id -> episode(media));
                if (!episode.has("mediaList")) {
                    episode.add("mediaList", new JsonArray());
                }
                episode.getAsJsonArray("mediaList").add(media);
            }
            JsonObject page = ilPage(ex, p, new ArrayList<>(episodes.values()), "episodeList", null);
            if (page != null) {
                page.add("show", show);
                sendJson(ex, 200, page);
            }
        });
        route("GET", bu + "showList/(tv|radio)", (ex, m, p) -> {
            List<JsonObject> shows = new ArrayList<>();
            for (JsonElement show : array("il/shows.json")) {
                JsonObject o = show.getAsJsonObject();
                if (has(o, "transmission", m.group(1).toUpperCase()) && (p.get("channelId") == null || has(o, "channelId", p.get("channelId")))) {
                    shows.add(o);
                }
            }
            shows.sort(Comparator.comparing(o -> string(o, "title")));
            sendIlPage(ex, p, shows, "showList", null);
        });
        route("GET", bu + "(searchResultListMedia|searchResultList/media|searchResultListShow|searchResultList/show)", (ex, m, p) -> {
            boolean media = m.group(1).contains("edia");
            String q = p.get("q") == null ? "" : p.get("q").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement each : array(media ? "il/medias.json" : "il/shows.json")) {
                JsonObject o = each.getAsJsonObject();
                if ((string(o, "title") + " " + string(o, "lead") + " " + string(o, "description")).toLowerCase().contains(q)
                        && (p.get("mediaType") == null || !media || has(o, "mediaType", p.get("mediaType")))) {
                    found.add(o);
                }
            }
            boolean urnsOnly = m.group(1).contains("/");
            String list = urnsOnly ? (media ? "searchResultMediaList" : "searchResultShowList") : m.group(1);
            JsonObject page = ilPage(ex, p, found, list, p.get("q"));
            if (page != null && urnsOnly) {
                for (JsonElement item : page.getAsJsonArray(list)) {
                    item.getAsJsonObject().entrySet().removeIf(field -> !field.getKey().equals("urn"));
                }
            }
            if (page != null) {
                sendJson(ex, 200, page);
            }
        });
        route("GET", bu + "topicList", (ex, m, p) -> sendJson(ex, 200, array("il/topics.json")));
        route("GET", bu + "moduleConfigList", (ex, m, p) -> sendJson(ex, 200, JsonParser.parseString(read("il/moduleConfigList.json"))));
        route("GET", bu + "information", (ex, m, p) -> sendJson(ex, 200, JsonParser.parseString(read("il/information.json"))));
        route("GET", il + "([^/]+)/nowAndNext/([^/]+)", (ex, m, p) -> {
            JsonObject channel = find("il/channels.json", "id", m.group(2));
            if (channel == null) {
                sendError(ex, 404, "no channel " + m.group(2));
                return;
            }
            nowAndNext(channel, ZonedDateTime.now());
            sendJson(ex, 200, channel);
        });
        // The letterbox's loading reports (PerformanceReportService at the performance.host setting)
        route("POST", "/report", (ex, m, p) -> {
            JsonObject report;
            try {
                report = JsonParser.parseString(new String(readBody(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                sendError(ex, 400, "body is no JSON object");
                return;
            }
            File folder = receivedFolder("performance");
            synchronized (this) {
                Files.write(new File(folder, "reports.jsonl").toPath(), (gson.toJson(report) + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            send(ex, 204, "application/json", new byte[0]);
        });
        route("GET", "/token", (ex, m, p) -> {
            if (isBlank(p.get("acl"))) {
                sendError(ex, 400, "acl missing");
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            String fields = "st=" + now + "~exp=" + (now + 3600) + "~acl=" + p.get("acl");
            JsonObject token = new JsonObject();
            token.addProperty("authparams", "hdnts=" + fields + "~hmac=" + hmac(fields));
            JsonObject answer = new JsonObject();
            answer.add("token", token);
            sendJson(ex, 200, answer);
        });
    }

    interface Filter {
        boolean keep(JsonObject item);
    }

    private static final Comparator<JsonObject> LATEST = (a, b) -> string(b, "date").compareTo(string(a, "date"));
    private static final Comparator<JsonObject> MOST_PLAYED = Comparator.comparingLong(
            (JsonObject o) -> o.has("playCount") ? o.get("playCount").getAsLong() : 0).reversed();

    private List<JsonObject> medias(Filter filter, Comparator<JsonObject> order) throws IOException {
        List<JsonObject> medias = new ArrayList<>();
        for (JsonElement media : array("il/medias.json")) {
            if (filter.keep(media.getAsJsonObject())) {
                medias.add(media.getAsJsonObject());
            }
        }
        medias.sort(order);
        return medias;
    }

    /** The episode a media belongs to: its episodeId, or the media itself. */
    private static JsonObject episode(JsonObject media) {
        JsonObject episode = new JsonObject();
        episode.addProperty("id", media.has("episodeId") ? string(media, "episodeId") : string(media, "id"));
        episode.addProperty("title", string(media, "title"));
        episode.addProperty("lead", string(media, "lead"));
        episode.addProperty("publishedDate", string(media, "date"));
        episode.addProperty("imageUrl", string(media, "imageUrl"));
        return episode;
    }

    /** Sets the channel's now and next programs from its daily schedule, at the given time. */
    static void nowAndNext(JsonObject channel, ZonedDateTime at) {
        List<JsonObject> schedule = new ArrayList<>();
        channel.remove("schedule").getAsJsonArray().forEach(program -> schedule.add(program.getAsJsonObject()));
        schedule.sort(Comparator.comparing(o -> LocalTime.parse(string(o, "time"))));
        int now = schedule.size() - 1;
        while (now >= 0 && LocalTime.parse(string(schedule.get(now), "time")).isAfter(at.toLocalTime())) {
            now--;
        }
        // Before the day's first program, the previous day's last one is on.
        ZonedDateTime day = now < 0 ? at.minusDays(1) : at;
        now = now < 0 ? schedule.size() - 1 : now;
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
        for (int i = 0; i < 2 && !schedule.isEmpty(); i++) {
            JsonObject program = schedule.get((now + i) % schedule.size());
            ZonedDateTime start = day.with(LocalTime.parse(string(program, "time"))).plusDays(now + i >= schedule.size() ? 1 : 0);
            JsonObject following = schedule.get((now + i + 1) % schedule.size());
            ZonedDateTime end = day.with(LocalTime.parse(string(following, "time"))).plusDays(now + i + 1 >= schedule.size() ? 1 : 0);
            program = program.deepCopy();
            program.remove("time");
            program.addProperty("startTime", start.format(format));
            program.addProperty("endTime", end.format(format));
            channel.add(i == 0 ? "now" : "next", program);
        }
    }

    private String hmac(String fields) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(fields.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One page of an IL list with its total and the absolute URL of the next page, or null once a 400 is sent. */
    private JsonObject ilPage(HttpExchange ex, Map<String, String> p, List<JsonObject> items, String listName, String searchTerm) throws IOException {
        int offset = pageOffset(ex, p);
        if (offset < 0) {
            return null;
        }
        int size = intParam(p, "pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + size; i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        if (searchTerm != null) {
            page.addProperty("searchTerm", searchTerm);
        }
        if (offset + size < items.size()) {
            StringBuilder next = new StringBuilder(ex instanceof HttpsExchange ? "https://" : "http://")
                    .append(ex.getRequestHeaders().getFirst("Host")).append(ex.getRequestURI().getRawPath())
                    .append("?pageSize=").append(size).append("&next=").append(nextToken(ex, offset + size));
            for (String kept : new String[]{"q", "mediaType", "urns", "channelId"}) {
                if (p.get(kept) != null) {
                    next.append('&').append(kept).append('=').append(URLEncoder.encode(p.get(kept), "UTF-8"));
                }
            }
            page.addProperty("next", next.toString());
        }
        page.add(listName, list);
        return page;
    }

    private void sendIlPage(HttpExchange ex, Map<String, String> p, List<JsonObject> items, String listName, String searchTerm) throws IOException {
        JsonObject page = ilPage(ex, p, items, listName, searchTerm);
        if (page != null) {
            sendJson(ex, 200, page);
        }
    }

    private void sendFound(HttpExchange ex, JsonObject found, String what) throws IOException {
        if (found == null) {
            sendError(ex, 404, "nothing for " + what);
        } else {
            sendJson(ex, 200, found);
        }
    }

    private JsonObject find(String file, String field, String value) throws IOException {
        for (JsonElement each : array(file)) {
            if (has(each.getAsJsonObject(), field, value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the field is the value, or a list holding it. */
    private static boolean has(JsonObject o, String field, String value) {
        JsonElement v = o.get(field);
        if (v == null || v.isJsonNull() || value == null) {
            return false;
        }
        if (v.isJsonArray()) {
            for (JsonElement each : v.getAsJsonArray()) {
                if (value.equals(each.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return value.equals(v.getAsString());
    }

    private void searchTracks(HttpExchange ex, Map<String, String> p) throws IOException {
        String track = p.get("track").toLowerCase();
        String artist = p.get("artist") == null ? "" : p.get("artist").toLowerCase();
        int limit = intParam(p, "limit", 30);
        int page = intParam(p, "page", 1);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement each : array("lastfm/tracks.json")) {
            JsonObject t = each.getAsJsonObject();
            if (string(t, "name").toLowerCase().contains(track) && string(t, "artist").toLowerCase().contains(artist)) {
                matches.add(t);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<lfm status=\"ok\">\n")
                .append("<results for=\"").append(xml(p.get("track"))).append("\" xmlns:opensearch=\"http://a9.com/-/spec/opensearch/1.1/\">\n")
                .append("<opensearch:totalResults>").append(matches.size()).append("</opensearch:totalResults>\n")
                .append("<opensearch:startIndex>").append((page - 1) * limit).append("</opensearch:startIndex>\n")
                .append("<opensearch:itemsPerPage>").append(limit).append("</opensearch:itemsPerPage>\n<trackmatches>\n");
        for (int i = (page - 1) * limit; i >= 0 && i < matches.size() && i < page * limit; i++) {
            JsonObject t = matches.get(i);
            xml.append("<track>");
            for (String field : new String[]{"name", "artist", "url", "streamable", "listeners", "mbid"}) {
                xml.append('<').append(field).append('>').append(xml(string(t, field))).append("</").append(field).append('>');
            }
            if (t.has("images")) {
                for (Map.Entry<String, JsonElement> image : t.getAsJsonObject("images").entrySet()) {
                    xml.append("<image size=\"").append(xml(image.getKey())).append("\">")
                            .append(xml(image.getValue().getAsString())).append("</image>");
                }
            }
            xml.append("</track>\n");
        }
        xml.append("</trackmatches>\n</results>\n</lfm>\n");
        send(ex, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (m.matches() && ex.getRequestMethod().matches((String) route[0])) {
                    ((Route) route[2]).handle(ex, m, params(ex));
                    return;
                }
            }
            sendError(ex, 404, "nothing at " + ex.getRequestMethod() + " " + path);
        } catch (NumberFormatException e) {
            sendError(ex, 400, "not a number: " + e.getMessage());
        } catch (IOException | RuntimeException e) {
            sendError(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    // --- requests

    /** Query parameters, and the fields of a form-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readBody(ex), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        return isBlank(value) ? fallback : Math.max(0, Integer.parseInt(value));
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        return readAll(ex.getRequestBody());
    }

    /** The parts of a multipart/form-data body by name, or null when the body is none. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.startsWith("multipart/")) {
            return null;
        }
        byte[] body = readBody(ex);
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher name = MULTIPART_NAME.matcher(new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8));
            if (name.find()) {
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The offset the request's next token asks for (0 without one), or -1 once a 400 is sent. */
    private int pageOffset(HttpExchange ex, Map<String, String> params) throws IOException {
        if (params.get("next") == null) {
            return 0;
        }
        String page = pageTokens.get(params.get("next"));
        String path = ex.getRequestURI().getPath() + " ";
        if (page == null || !page.startsWith(path)) {
            sendError(ex, 400, "unknown next token");
            return -1;
        }
        return Integer.parseInt(page.substring(path.length()));
    }

    private String nextToken(HttpExchange ex, int offset) {
        String token = UUID.randomUUID().toString();
        pageTokens.put(token, ex.getRequestURI().getPath() + " " + offset);
        return token;
    }

    private boolean authorized(HttpExchange ex) throws IOException {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = header == null || !header.startsWith("Bearer ") ? null : accessTokens.get(header.substring(7));
        if (expiry != null && expiry > System.currentTimeMillis()) {
            return true;
        }
        JsonObject error = new JsonObject();
        error.addProperty("status", 401);
        error.addProperty("message", expiry == null ? "Invalid access token" : "The access token expired");
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        sendJson(ex, 401, answer);
        return false;
    }

    // --- data

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private JsonArray array(String name) throws IOException {
        return JsonParser.parseString(read(name)).getAsJsonArray();
    }

    private JsonObject findShow(String id) throws IOException {
        for (JsonElement show : array("hummingbird/shows.json")) {
            if (id.equals(string(show.getAsJsonObject(), "id"))) {
                return show.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject withoutEpisodes(JsonObject show) {
        JsonObject copy = show.deepCopy();
        copy.remove("episodes");
        return copy;
    }

    private static JsonArray tracks(JsonObject playlist) {
        JsonObject tracks = playlist.getAsJsonObject("tracks");
        return tracks != null && tracks.has("items") ? tracks.getAsJsonArray("items") : new JsonArray();
    }

    /** A Spotify paging object over items. */
    private static JsonObject pager(JsonArray items, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            page.add(items.get(i));
        }
        // The paging object holds only items, limit, offset and total, whereas the Spotify Web
        // API's paging objects also carry href, next and previous, so a client that follows next
        // links finds none here.
        JsonObject pager = new JsonObject();
        pager.add("items", page);
        pager.addProperty("limit", limit);
        pager.addProperty("offset", offset);
        pager.addProperty("total", items.size());
        return pager;
    }

    private JsonObject issueAccessToken(String refresh) {
        String access = newToken();
        accessTokens.put(access, System.currentTimeMillis() + 3600 * 1000L);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        token.addProperty("scope", "playlist-read-private streaming");
        token.addProperty("expires_in", 3600);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static JsonObject spotifyError(String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return answer;
    }

    /** received/<id>/ for what a playlist sends, or null when id can't name a folder. */
    private File receivedFolder(String id) {
        File folder = new File(data, "received/" + id);
        return safeName(id) && (folder.isDirectory() || folder.mkdirs()) ? folder : null;
    }

    private static boolean safeName(String name) {
        return !isBlank(name) && !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // --- responses

    private void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        sendJson(ex, code, error);
    }

    private void sendLastfmError(HttpExchange ex, int code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<lfm status=\"failed\">\n<error code=\"" + code + "\">"
                + xml(message) + "</error>\n</lfm>\n";
        send(ex, 400, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File folder = Files.createTempDirectory("backends").toFile();
        File file = new File(folder, "backends.p12");
        String password = UUID.randomUUID().toString();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "backends", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        byte[] output = readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password.toCharArray());
        }
        // The key is re-protected with an empty password for the key manager.
        KeyStore memory = KeyStore.getInstance("PKCS12");
        memory.load(null, null);
        memory.setKeyEntry("backends", store.getKey("backends", password.toCharArray()), new char[0],
                store.getCertificateChain("backends"));
        file.delete();
        folder.delete();
        return memory;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
