package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.model.TokenGson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Token service, relative to SRGUrlFactory.getTokenBaseUrl().
 */
public interface TokenService {
    /**
     * @param acl the path pattern the token must authorize, e.g. "/hls/playingLive/*"
     */
    @GET("token")
    Call<TokenGson> getToken(@Query("acl") String acl);
}
