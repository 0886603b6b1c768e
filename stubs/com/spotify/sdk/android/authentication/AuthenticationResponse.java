/*
 * Stand-in for the Spotify sign-in SDK com.spotify.sdk.android.authentication (no registry serves
 * this package): a plain sign-in that lets the app's login flow run. It holds no key and checks
 * none; the sign-in screen hands back a fresh authorization code, which the app swaps for tokens
 * at its own backend.
 */
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {

    public enum Type {
        CODE,
        /**
         * Never produced by this stub, which has no access token getter, unlike the SDK's token
         * flow.
         */
        TOKEN,
        ERROR,
        EMPTY
    }

    private final Type type;
    private final String code;

    AuthenticationResponse(Type type, String code) {
        this.type = type;
        this.code = code;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
