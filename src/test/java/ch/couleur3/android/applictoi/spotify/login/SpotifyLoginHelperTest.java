/*
 * Runs the Spotify sign-in through SpotifyLoginHelper: the helper starts the SDK's LoginActivity
 * for a result, and the test reads the code from that result. It then swaps the code for tokens at
 * the backend, which the loopback server answers with fixed JSON. The recorded request shows that
 * the swap is a POST to the configured backend URL, with the code as its form body.
 */
package ch.couleur3.android.applictoi.spotify.login;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.spotify.sdk.android.authentication.LoginActivity;

import ch.couleur3.android.applictoi.Loopback;
import ch.couleur3.android.repository.SpotifyDataSource;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.SpotifyToken;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SpotifyLoginHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Loopback.route(server);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    @Test
    public void signingInGivesACodeThatIsSwappedForTokensAtTheBackend() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpotifyLoginHelper helper = new SpotifyLoginHelper();
        // Starts the login for a result with request code 1, which the next assertion reads back
        // from the host's shadow.
        helper.connectRequest(host, 1);

        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, signIn.requestCode);
        // Running the SDK's LoginActivity from the started intent makes it finish with RESULT_OK
        // and an intent from which the helper reads a non-empty code.
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn.intent).setup().get();
        int resultCode = shadowOf(login).getResultCode();
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, resultCode);
        String code = helper.getAccessCode(resultCode, result);
        assertTrue(code != null && !code.isEmpty());
        // A cancelled result with no intent gives a null code.
        assertEquals(null, helper.getAccessCode(Activity.RESULT_CANCELED, null));

        // The trailing space makes the route match only when the path ends at /spotify/swap, since
        // a space follows the URL in the request line.
        Loopback.Routes routes = Loopback.routes(server).on("/spotify/swap ", new MockResponse().setBody("{\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"expires_in\":3600}"));
        // A one-element array lets the anonymous callback hand the token back, because a local
        // captured by it must be effectively final.
        final SpotifyToken[] token = new SpotifyToken[1];
        helper.requestAccessToken(new SpotifyRepository(app), code, new SpotifyDataSource.SpotifyTokenCallback() {
            @Override
            public void onTokenSuccess(SpotifyToken spotifyToken) {
                token[0] = spotifyToken;
            }

            @Override
            public void onTokenFailure() {
            }
        });
        idleUntil(() -> token[0] != null);

        assertEquals("r1", token[0].refresh_token);
        RecordedRequest swap = routes.requests.get(0);
        // The request line carries the backend base URL in full, because it travelled to the mock
        // server as a proxied request.
        assertTrue(swap.getRequestLine().startsWith("POST http://127.0.0.1:8080/api/couleur3/v2/spotify/swap "));
        // The code is sent as a form body, not in the URL.
        assertEquals("code=" + code, swap.getBody().readUtf8());
    }
}
