/*
 * Stand-in for the Spotify sign-in SDK com.spotify.sdk.android.authentication (no registry serves
 * this package): a plain sign-in that lets the app's login flow run. It holds no key and checks
 * none; the sign-in screen hands back a fresh authorization code, which the app swaps for tokens
 * at its own backend.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * The sign-in screen: it signs the listener in at once and answers with a new authorization code
 * when a code was asked for; any other request is answered as cancelled.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(AuthenticationClient.EXTRA_RESPONSE_TYPE);
        if (AuthenticationResponse.Type.CODE.name().equals(type)) {
            Intent result = new Intent();
            // A random UUID stands in for the code that Spotify's accounts service issues after
            // the user signs in.
            result.putExtra(AuthenticationClient.EXTRA_CODE, UUID.randomUUID().toString());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
