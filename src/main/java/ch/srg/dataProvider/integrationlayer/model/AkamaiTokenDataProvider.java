package ch.srg.dataProvider.integrationlayer.model;

import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.Log;

import ch.srg.dataProvider.integrationlayer.requests.TokenService;
import ch.srg.mediaplayer.SRGMediaPlayerException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appends a token's auth params to a stream uri. By default token failures are swallowed and the
 * plain uri is delivered instead.
 */
public class AkamaiTokenDataProvider {
    private static final String TAG = "AkamaiTokenDataProvider";

    private TokenService tokenService;
    private boolean ignoreServerError = true;

    public AkamaiTokenDataProvider(TokenService tokenService) {
        this.tokenService = tokenService;
    }

    /**
     * Fetches akamai token related to a specific uri
     * @param uri the uri to authorize
     * @param callback the callback to execute on success/failure
     */
    public void fetch(final Uri uri, final String mediaIdentifier, final GetUriWithTokenCallback callback) {
        String path = uri.getPath();
        // With no path, no acl can be derived, so the caller gets a failure with no call, response
        // or exception.
        if (path == null) {
            // Ensure we have some kind of path...
            callback.onTokenLoadFailed(null, null, mediaIdentifier, null);
            return;
        }

        // The token is requested for an acl covering the stream's directory.
        String acl;
        if (path.contains("/hls/playingLive/")){
            // Live streams under "/hls/playingLive/" share one acl for all subdirectories
            acl = "/hls/playingLive/*";
        } else {
            // The aim is to create a token for all the segments
            acl = path.substring(0, path.lastIndexOf("/") + 1) + "*";
        }

        Log.d(TAG, "token acl: " + acl);

        // The callbacks run asynchronously, and ignoreServerError is read when the response
        // arrives, not when fetch is called.
        tokenService.getToken(acl).enqueue(new Callback<TokenGson>() {
            @Override
            public void onResponse(Call<TokenGson> call, Response<TokenGson> response) {
                TokenGson tokenGson = response.body();
                String authParams = null;
                if (tokenGson != null) {
                    authParams = tokenGson.getAuthParams();
                    Log.d(TAG, "token received");
                } else {
                    Log.e(TAG, "No token for " + mediaIdentifier + " (" + response.code() +")");
                }

                Uri resultUri;

                // An empty or missing body counts the same as an HTTP error.
                if (!TextUtils.isEmpty(authParams)) {
                    // Akamai token came as plain text string
                    UrlQuerySanitizer params = new UrlQuerySanitizer("u.rl/p?" + authParams);
                    params.parseQuery(authParams);

                    // Add auth params as query parameters
                    Uri.Builder uriBuilder = uri.buildUpon();
                    // Parameters are appended to any existing query. The sanitizer may change
                    // values, and duplicate names keep only one value.
                    for (String name : params.getParameterSet()) {
                        String value = params.getValue(name);
                        uriBuilder.appendQueryParameter(name, value);
                    }
                    resultUri = uriBuilder.build();
                } else {
                    if (ignoreServerError) {
                        // On a token error the uri is returned unchanged, and playback goes on
                        // without auth.
                        resultUri = uri;
                    } else {    // In case of server error bubble it up
                        callback.onTokenLoadFailed(call, response,  mediaIdentifier,
                                new SRGMediaPlayerException("token error HTTP " + response.code(), null, SRGMediaPlayerException.Reason.TOKEN));
                        return;
                    }
                }
                callback.onTokenLoaded(call, response, resultUri);
            }

            @Override
            public void onFailure(Call<TokenGson> call, Throwable t) {
                if (ignoreServerError) {
                    Log.e(TAG, "Ignoring token error", t);
                    // response is null here, since no HTTP response exists on transport failure.
                    callback.onTokenLoaded(call, null, uri);
                } else {
                    callback.onTokenLoadFailed(call, null,  mediaIdentifier,
                            new SRGMediaPlayerException(null, t, SRGMediaPlayerException.Reason.TOKEN));
                }
            }
        });
    }

    /**
     * Set false to report token errors to onTokenLoadFailed instead of falling back to the bare
     * uri.
     */
    public void setIgnoreServerError(boolean ignore) {
        ignoreServerError = ignore;
    }

    /**
     * Callback triggered when uri with auth params has been retrieved
     */
    public interface GetUriWithTokenCallback {
        void onTokenLoaded(Call<TokenGson> call, Response<TokenGson> response, Uri uri);

        void onTokenLoadFailed(Call<TokenGson> call, Response<TokenGson> response, String assetUrn, SRGMediaPlayerException exception);
    }
}
