/*
 * Gson-mapped OAuth token response whose field names match the JSON keys one for one. It
 * implements Serializable so it can be handed on through Java serialization.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpotifyToken implements Serializable {

    @SerializedName("access_token")
    @Expose
    public String access_token;
    @SerializedName("token_type")
    @Expose
    public String token_type;
    @SerializedName("scope")
    @Expose
    public String scope;
    /**
     * Under the OAuth 2.0 convention this is a lifetime in seconds. If the key is absent from the
     * JSON, the primitive stays 0.
     */
    @SerializedName("expires_in")
    @Expose
    public int expires_in;
    @SerializedName("refresh_token")
    @Expose
    public String refresh_token;

    @Override
    public String toString() {
        return "SpotifyToken{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", scope='" + scope + '\'' +
                ", expires_in=" + expires_in +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }
}
