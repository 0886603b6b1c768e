/*
 * Stand-in for the Spotify sign-in SDK com.spotify.sdk.android.authentication (no registry serves
 * this package): a plain sign-in that lets the app's login flow run. It holds no key and checks
 * none; the sign-in screen hands back a fresh authorization code, which the app swaps for tokens
 * at its own backend.
 */
package com.spotify.sdk.android.authentication;

public class AuthenticationRequest {

    /**
     * clientId and scopes go unread here; the SDK sends them with the authorization request.
     */
    final String clientId;
    final AuthenticationResponse.Type responseType;
    final String redirectUri;
    final String[] scopes;

    private AuthenticationRequest(Builder builder) {
        this.clientId = builder.clientId;
        this.responseType = builder.responseType;
        this.redirectUri = builder.redirectUri;
        this.scopes = builder.scopes;
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes;

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
