/*
 * Stand-in for the Spotify sign-in SDK com.spotify.sdk.android.authentication (no registry serves
 * this package): a plain sign-in that lets the app's login flow run. It holds no key and checks
 * none; the sign-in screen hands back a fresh authorization code, which the app swaps for tokens
 * at its own backend.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public class AuthenticationClient {

    static final String EXTRA_RESPONSE_TYPE = "com.spotify.sdk.android.authentication.RESPONSE_TYPE";
    static final String EXTRA_REDIRECT_URI = "com.spotify.sdk.android.authentication.REDIRECT_URI";
    static final String EXTRA_CODE = "com.spotify.sdk.android.authentication.CODE";

    /** Opens the sign-in screen; its answer comes back to the activity's onActivityResult. */
    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        // Only the response type and redirect URI reach the sign-in screen; the client id and
        // scopes are dropped, where the SDK sends them to Spotify's authorization service.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_RESPONSE_TYPE, request.responseType.name());
        intent.putExtra(EXTRA_REDIRECT_URI, request.redirectUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Reads the sign-in screen's answer: a code when it signed in, else an error or empty response. */
    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
        }
        String code = intent.getStringExtra(EXTRA_CODE);
        if (code == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.CODE, code);
    }
}
