/*
 * Holds the token answer and reads its auth params without a NullPointerException when the token
 * object is missing.
 */
package ch.srg.dataProvider.integrationlayer.model;

/**
 * Token answer: {"token": {"authparams": "a=b&amp;c=d"}}, the query parameters that authorize a
 * stream.
 */
public class TokenGson {
    /**
     * Null when the answer holds no token object.
     */
    public Token token;

    /**
     * Null when the answer holds no token.
     */
    public String getAuthParams() {
        return token != null ? token.authparams : null;
    }

    public static class Token {
        public String authparams;
    }
}
