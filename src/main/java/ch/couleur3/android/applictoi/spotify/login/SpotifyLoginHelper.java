/*
 * Wraps the Spotify authentication SDK for the login screen. connectRequest opens the SDK login
 * activity and asks for an authorization code with private-playlist and streaming scopes.
 * getAccessCode reads that code from the activity result. requestAccessToken passes the code to
 * the repository for exchange and keeps the returned Cancellable so that cancel can stop it.
 */
package ch.couleur3.android.applictoi.spotify.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.SpotifyDataSource;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

public class SpotifyLoginHelper {

    private static final String TAG = "SpotifyLoginHelper";
    private static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private Cancellable cancellable;

    void connectRequest(Activity activity, int requestCode) {
        AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder(CLIENT_ID, AuthenticationResponse.Type.CODE, getRedirectUri(activity).toString());
        builder.setScopes(new String[]{"playlist-read-private", "streaming"});
        AuthenticationRequest request = builder.build();

        AuthenticationClient.openLoginActivity(activity, requestCode, request);
    }

    private Uri getRedirectUri(Context context) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(context.getString(R.string.com_spotify_sdk_redirect_scheme))
                .authority(context.getString(R.string.com_spotify_sdk_redirect_host));

        return builder.build();
    }

    String getAccessCode(int resultCode, final Intent intent) {
        AuthenticationResponse authenticationResponse = AuthenticationClient.getResponse(resultCode, intent);
        // A missing response yields null, which the activity treats the same as an empty code.
        return authenticationResponse != null ? authenticationResponse.getCode() : null;
    }

    void requestAccessToken(SpotifyRepository spotifyRepository, String accessCode, SpotifyDataSource.SpotifyTokenCallback tokenCallback) {
        // Only the latest request is kept, so an earlier one can no longer be reached by cancel.
        this.cancellable = spotifyRepository.spotifySwap(accessCode, tokenCallback);
    }

    void cancel() {
        // Clearing the field makes repeated calls do nothing until a new request is started.
        if (this.cancellable != null) {
            this.cancellable.cancel();
            this.cancellable = null;
        }
    }
}
