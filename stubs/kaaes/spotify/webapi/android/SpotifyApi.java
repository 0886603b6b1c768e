/*
 * Stand-in for the Spotify Web API wrapper kaaes.spotify.webapi.android (no registry serves it):
 * only what the app's SpotifyDataSource uses, read over HTTP with Retrofit 1.9 and Gson.
 */
package kaaes.spotify.webapi.android;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class SpotifyApi {

    /**
     * Base URL of the Web API (no trailing slash). A setting: the app sets it from a resource
     * before its first call; it is read at each request.
     */
    public static String SPOTIFY_WEB_API_ENDPOINT;

    private String accessToken;

    private final SpotifyService service;

    public SpotifyApi() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // Read on each request from a field that is not final here, unlike the
                        // library's constant of the same name.
                        return SPOTIFY_WEB_API_ENDPOINT;
                    }

                    @Override
                    public String getName() {
                        return "spotify";
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        if (accessToken != null) {
                            request.addHeader("Authorization", "Bearer " + accessToken);
                        }
                    }
                })
                .build();
        service = restAdapter.create(SpotifyService.class);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public SpotifyService getService() {
        return service;
    }
}
