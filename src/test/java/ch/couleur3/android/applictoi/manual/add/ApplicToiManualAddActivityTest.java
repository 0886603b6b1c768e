/*
 * Drives the track search screen against a loopback server that answers the Last.fm track.search
 * call with fixed XML. A search typed into the field must send the method and the query to the
 * configured base URL and fill the list with the two matches. Picking a track must finish the
 * activity with result code 909 and the track as JSON in the result intent. An empty result and a
 * failed connection must each show their own message in the empty view.
 */
package ch.couleur3.android.applictoi.manual.add;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.Loopback;
import ch.couleur3.android.repository.model.C3UserTrack;

import de.umass.lastfm.Track;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApplicToiManualAddActivityTest {

    /**
     * Two matches: the first has a small and an extralarge image, the second has none. The pick
     * test expects the extralarge URL to become the track's imageUrl.
     */
    private static final String RESULTS = "<?xml version=\"1.0\" encoding=\"utf-8\"?><lfm status=\"ok\"><results for=\"hello\"><trackmatches>"
            + "<track><name>Hello</name><artist>Adele</artist><url>http://music/adele/hello</url><listeners>10</listeners>"
            + "<image size=\"small\">http://img/s.png</image><image size=\"extralarge\">http://img/xl.png</image></track>"
            + "<track><name>Hello Again</name><artist>Someone</artist><url>http://music/someone/hello-again</url><listeners>2</listeners></track>"
            + "</trackmatches></results></lfm>";

    private MockWebServer server;
    private ApplicToiManualAddActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // From here on, every HTTP request in the process goes to the mock server, including the
        // activity's own requests.
        Loopback.route(server);
        // not made visible: the result rows are data-bound, and the binding mapper is not in the build yet
        activity = Robolectric.buildActivity(ApplicToiManualAddActivity.class).create().start().resume().get();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default selector before shutdown, so later tests do not keep proxying to a
        // closed port.
        Loopback.reset();
        server.shutdown();
    }

    /**
     * Sets the query, then fires the search IME action as the keyboard's search key would, which
     * triggers the screen's search.
     */
    private void search(String text) {
        EditText search = activity.findViewById(R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchListsTheTracksAndThePickedOneGoesBackWithCode909() throws Exception {
        // No trailing space, so the route still matches when query parameters follow the path.
        Loopback.Routes routes = Loopback.routes(server).on("/lastfm/2.0/", new MockResponse().setBody(RESULTS));
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        search("hello");
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        RecordedRequest request = routes.requests.get(0);
        // The search parameters may travel in the request line or in the body, so both are joined.
        // The joined text also serves as the assertion message.
        String sent = request.getRequestLine() + " " + request.getBody().readUtf8();
        // The base URL appears in full because proxied requests use absolute URLs in their request
        // line.
        assertTrue(sent, sent.contains("http://localhost:8080/lastfm/2.0/"));
        assertTrue(sent, sent.contains("method=track.search") && sent.contains("track=hello"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // This library call also goes through the proxy, and the route serves RESULTS again
        // because the last response repeats. Its first element is the "Hello" match, which is
        // handed to the click handler.
        Track hello = Track.search(null, "hello", 30, "key").iterator().next();
        new TrackItemActionHandler(activity).itemClicked(hello, list);

        assertTrue(activity.isFinishing());
        assertEquals(909, shadowOf(activity).getResultCode());
        C3UserTrack picked = new Gson().fromJson(shadowOf(activity).getResultIntent()
                .getStringExtra(ApplicToiManualAddActivity.DATA_USER_TRACK), C3UserTrack.class);
        assertEquals("Hello", picked.title);
        assertEquals("Adele", picked.artist);
        assertEquals("http://img/xl.png", picked.imageUrl);
    }

    @Test
    public void aFailedOrEmptySearchSaysSo() throws Exception {
        final TextView empty = activity.findViewById(R.id.empty);
        // A reply with an empty trackmatches element must produce the empty message rather than
        // the error message.
        Loopback.routes(server).on("/lastfm/2.0/", new MockResponse().setBody("<lfm status=\"ok\"><results><trackmatches></trackmatches></results></lfm>"));
        search("nothing");
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.applictoi_manual_add_empty), empty.getText().toString());

        // Hiding the view first means the next VISIBLE state comes from the second search, not the
        // first.
        empty.setVisibility(View.GONE);
        // With the server gone, the search request fails, and the screen must show the error text.
        server.shutdown();
        search("hello");
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.applictoi_manual_add_error), empty.getText().toString());
    }
}
