/*
 * Retrofit interface that asks for the now-and-next programme of one channel key within a business
 * unit.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Programme on air now and next, relative to SRGUrlFactory.getIlBaseUrl().
 */
public interface NowAndNextService {
    /**
     * The business unit fills the first path segment, because this service works from the base URL
     * without it. A null configId is left out of the query.
     */
    @GET("{businessUnit}/nowAndNext/{nowNextKey}")
    Call<Channel> getNowAndNext(@Path("nowNextKey") String nowNextKey, @Path("businessUnit") String businessUnit, @Query("configId") String configId);
}
