/*
 * Drives the Spotify branch of the ApplicToi wizard: sign-in through SpotifyLoginActivity with its
 * code swapped for tokens at the back end, then the playlist list, one playlist and its twenty
 * tracks, ending on the details page. A MockWebServer dispatcher answers by request path and
 * rejects any call that lacks the swapped bearer token, so each later reply proves the token was
 * stored and sent. Results pass between activities by hand through receiveResult, with the wizard
 * paused and stopped around each as if covered.
 */
package ch.couleur3.android.applictoi;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.spotify.sdk.android.authentication.LoginActivity;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.spotify.login.SpotifyLoginActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.ApplicToiData;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicToiSpotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncer is re-enabled by a main-looper post, which a test that ends
        // right after a click leaves unrun for the next one
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        server = new MockWebServer();
        server.start();
        Loopback.route(server);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a tracks reply of count items, T0 to T(count-1), each by artist A on album Al with no
     * images, and with total equal to count.
     */
    private static String tracks(int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"track\":{\"name\":\"T").append(i)
                    .append("\",\"artists\":[{\"name\":\"A\"}],\"album\":{\"name\":\"Al\",\"images\":[]},\"duration_ms\":1000}}");
        }
        return "{\"tracks\":{\"total\":" + count + ",\"items\":[" + items + "]}}";
    }

    @Test
    public void choosingSpotifySignsInThenAPlaylistAndItsTracksLeadToTheDetails() throws Exception {
        ActivityController<ApplicToiActivity> controller = Robolectric.buildActivity(ApplicToiActivity.class).setup();
        ApplicToiActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        activity.findViewById(R.id.startButton).performClick();
        idle();
        assertFalse(SpotifyRepository.hasAccessToken(app));
        activity.findViewById(R.id.spotifyButton).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SpotifyLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        final java.util.List<String> swapped = new java.util.ArrayList<>();
        // Replaces the server's dispatcher for the rest of this test.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String line = request.getRequestLine();
                // Paths are matched with a trailing space, up to the HTTP version in the request
                // line, so a longer path or a query string does not match.
                if (line.contains("/spotify/swap ")) {
                    swapped.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"expires_in\":3600}");
                } else if (!"Bearer t1".equals(request.getHeader("Authorization"))) {
                    return new MockResponse().setResponseCode(401);
                } else if (line.contains("/spotify/v1/me/playlists ")) {
                    return new MockResponse().setBody("{\"items\":[{\"id\":\"p1\",\"name\":\"Road\",\"owner\":{\"id\":\"u1\"},\"images\":[]}],\"total\":1}");
                } else if (line.contains("/spotify/v1/users/u1/playlists/p1 ")) {
                    return new MockResponse().setBody(tracks(20));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // the sign-in screen hands back a code, swapped for tokens at the backend
        SpotifyLoginActivity spotifyLogin = Robolectric.buildActivity(SpotifyLoginActivity.class, login.intent).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(spotifyLogin).getNextStartedActivityForResult();
        Activity signInScreen = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        shadowOf(spotifyLogin).receiveResult(signIn.intent, shadowOf(signInScreen).getResultCode(), shadowOf(signInScreen).getResultIntent());
        // The swap completes asynchronously, and the login screen finishes once it is done.
        idleUntil(spotifyLogin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(spotifyLogin).getResultCode());
        assertEquals("r1", new SpotifyRepository(app).getAccessToken().refresh_token);
        // Exactly one swap request, whose form body begins with code=.
        assertEquals(1, swapped.size());
        assertTrue(swapped.get(0).startsWith("code="));

        // The wizard is stopped while the login result is delivered and then restarted, as after
        // returning from another screen.
        controller.pause().stop();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(spotifyLogin).getResultIntent());
        controller.restart().resume();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(ApplicToiData.PlaylistType.SPOTIFY, new ApplicToiRepository(app).getType());

        idleUntil(() -> {
            RecyclerView playlists = activity.findViewById(R.id.spotify_playlist_recyclerview);
            return playlists.getAdapter().getItemCount() == 1 && playlists.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView playlists = activity.findViewById(R.id.spotify_playlist_recyclerview);
        // Tapping the first playlist's image picks it: the wizard moves to page 3 and stores the
        // playlist's id.
        playlists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.track_image).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("p1", new ApplicToiRepository(app).load().playlistSource.id);

        Button next = activity.findViewById(R.id.next_button);
        // The tracks come from a further request, so the test waits for next to become enabled
        // rather than checking it at once.
        idleUntil(next::isEnabled);
        next.performClick();
        idle();
        assertEquals(4, pager.getCurrentItem());
        // All 20 tracks of the reply must land in the user playlist.
        assertEquals(20, new ApplicToiRepository(app).load().userPlaylist.trackList.size());
    }
}
