/*
 * Sits in front of SpotifyDataSource, adding persistence and token renewal. The constructor
 * restores the saved token and code from private SharedPreferences. It builds an OkHttp-backed
 * Retrofit client for the Hummingbird service, points the Spotify Web API at a configured URL and,
 * when a token was saved, installs it on the data source. setAccessToken keeps memory, storage and
 * the data source in step. The playlist methods pass results straight through, but on HTTP 401
 * they renew with the stored refresh token, save the new token and repeat the same request.
 */
package ch.couleur3.android.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.SpotifyToken;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kaaes.spotify.webapi.android.SpotifyApi;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SpotifyRepository {


    private static final String PREFS_NAME = "Prefs_SpotifyRepository";
    private static final String PREFS_CODE = "code";
    private static final String PREFS_TOKEN = "token";
    private static final String TAG = "SpotifyRepository";

    private final SpotifyDataSource dataSource;
    /**
     * Read from storage once, in the constructor.
     */
    private String currentAccessCode;

    /**
     * Null until a token has been saved or set; the 401 retry paths read its refresh_token.
     */
    private SpotifyToken currentAccessToken;

    private Context context;
    
    public SpotifyRepository(Context context) {
        this.context = context;
        this.currentAccessToken = loadAccessToken(context);
        this.currentAccessCode = loadAccessCode(context);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Responses are cached on disk in a c3_spotify folder under the app cache directory,
        // capped at 2097152 bytes (2 × 1024 × 1024, i.e. 2 MiB).
        httpClient.cache(new Cache(new File(context.getCacheDir(), "c3_spotify"), 2097152));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // HEADERS level logs request and response lines with their headers, but no bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        httpClient.addInterceptor(interceptor);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.connectTimeout(20, TimeUnit.SECONDS);


        // Initialize Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.configuration_hummingbird_url))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final HummingbirdSpotifyService service = retrofit.create(HummingbirdSpotifyService.class);

        // The Spotify Web API's base URL is a setting.
        SpotifyApi.SPOTIFY_WEB_API_ENDPOINT = context.getString(R.string.spotify_web_api_url);
        // The endpoint above is a static field, so the assignment affects every SpotifyApi in the
        // process; it is made before the data source creates its client.
        dataSource = new SpotifyDataSource(service);
        // A restored token is installed at once, so playlist calls made right after construction
        // are authorized without a new swap.
        if (currentAccessToken != null) {
            dataSource.setAccessToken(currentAccessToken);
        }
    }

    /**
     * Updates all three copies together: the field feeds later refresh_token reads, the
     * synchronous commit survives a restart, and the data source uses the new access token on its
     * next request.
     */
    public void setAccessToken(Context context, SpotifyToken accesToken) {
        this.currentAccessToken = accesToken;
        saveAccessToken(context, accesToken);
        dataSource.setAccessToken(currentAccessToken);

    }

    /**
     * Persists the value synchronously under the code key.
     */
    public void setAccessCode(Context context, String accesToken) {
        saveAccessCode(context, accesToken);
    }

    public SpotifyToken getAccessToken(){
        return this.currentAccessToken;
    }

    public String getAccessCode(){
        return this.currentAccessCode;
    }

    /**
     * The returned token is installed on the data source, but it is not saved or kept in
     * currentAccessToken until the caller passes it to setAccessToken.
     */
    public Cancellable spotifySwap(String code, final SpotifyDataSource.SpotifyTokenCallback callback) {
        return dataSource.spotifiySwap(code , callback);
    }

    /**
     * Unlike the 401 retry paths below, this does not save the renewed token.
     */
    public Cancellable spotifyRenew(String refreshToken, final SpotifyDataSource.SpotifyTokenCallback callback) {
        return dataSource.spotifyRenew(refreshToken , callback);
    }

    public void getPlaylistTacks(final C3SelectablePlaylist playlist, final SpotifyDataSource.SpotifyGetPlaylistCallback callback) {
        dataSource.getPlaylistTacks(playlist, new SpotifyDataSource.SpotifyGetPlaylistCallback() {
            @Override
            public void onSpotifyPlaylistsLoaded(C3SelectablePlaylist playlist) {
                callback.onSpotifyPlaylistsLoaded(playlist);
            }

            @Override
            public void onSpotifyPlaylistsNotAvaible(int error) {
                // A 401 triggers renewal with the refresh token of currentAccessToken; on success
                // the token is saved and the whole request is issued again through this method, so
                // the caller's callback receives the retried result.
                if (error == 401) {
                    Log.d(TAG, "getPlaylistTacks spotifyRenew");
                    dataSource.spotifyRenew(currentAccessToken.refresh_token, new SpotifyDataSource.SpotifyTokenCallback() {
                        @Override
                        public void onTokenSuccess(SpotifyToken token) {
                            Log.d(TAG, "getPlaylistTacks spotifyRenew OK");
                            setAccessToken(context, token);
                            getPlaylistTacks(playlist, callback);
                        }

                        @Override
                        public void onTokenFailure() {
                            Log.d(TAG, "getPlaylists spotifyRenew FAILED");
                            // A failed renewal is surfaced to the caller as the original 401.
                            callback.onSpotifyPlaylistsNotAvaible(401);
                        }
                    });
                } else {
                    // Any other status, including -1 for no response, passes through unchanged.
                    Log.d(TAG, "getPlaylistTacks error " + error);
                    callback.onSpotifyPlaylistsNotAvaible(error);
                }
            }


        });
    }

    public void getPlaylists(final SpotifyDataSource.SpotifyGetPlaylistsCallback callback) {
        dataSource.getPlaylists(new SpotifyDataSource.SpotifyGetPlaylistsCallback() {
            @Override
            public void onSpotifyPlaylistsLoaded(List<C3SelectablePlaylist> playlists) {
                    callback.onSpotifyPlaylistsLoaded(playlists);
            }

            @Override
            public void onSpotifyPlaylistsNotAvaible(int error) {
                // Same renewal and retry as in getPlaylistTacks, applied to the playlist list.
                if (error == 401) {
                    Log.d(TAG, "getPlaylists spotifyRenew");
                    dataSource.spotifyRenew(currentAccessToken.refresh_token, new SpotifyDataSource.SpotifyTokenCallback() {
                        @Override
                        public void onTokenSuccess(SpotifyToken token) {
                            Log.d(TAG, "getPlaylists spotifyRenew OK");
                            setAccessToken(context, token);
                            getPlaylists(callback);
                        }

                        @Override
                        public void onTokenFailure() {
                            Log.d(TAG, "getPlaylists spotifyRenew FAILED");
                            callback.onSpotifyPlaylistsNotAvaible(401);
                        }
                    });
                } else {
                    Log.d(TAG, "getPlaylists error " + error);
                    callback.onSpotifyPlaylistsNotAvaible(error);
                }
            }
        });
    }

    /**
     * Stores the token as Gson JSON; commit writes synchronously, so the value is on disk before
     * the method returns.
     */
    private void saveAccessToken(Context context, SpotifyToken accesToken) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        Gson gson = new Gson();
        String json = gson.toJson(accesToken);
        sharedPrefs.edit().putString(PREFS_TOKEN, json).commit();
    }

    /**
     * Returns null when no token JSON was ever saved.
     */
    private SpotifyToken loadAccessToken(Context context) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        SpotifyToken token = null;
        Gson gson = new Gson();
        String json = sharedPrefs.getString(PREFS_TOKEN, null);
        if (json != null) {
            token = gson.fromJson(json, SpotifyToken.class);
        }
        return token;
    }

    /**
     * Static so callers can test for a saved token without building a repository; it checks only
     * that the key exists, not that the token parses or is still accepted.
     */
    public static boolean hasAccessToken(Context context) {
        return getSharedPrefs(context).contains(PREFS_TOKEN);
    }

    private void saveAccessCode(Context context, String accesCode) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);
        sharedPrefs.edit().putString(PREFS_CODE, accesCode).commit();
    }

    /**
     * Returns null when no code was saved.
     */
    private String loadAccessCode(Context context) {
        SharedPreferences sharedPrefs = getSharedPrefs(context);

        String json = sharedPrefs.getString(PREFS_CODE, null);

        return json;
    }

    /**
     * The token and the code share one private preferences file named by PREFS_NAME.
     */
    private static SharedPreferences getSharedPrefs(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPrefs;
    }

}
