/*
 * Retrofit interface for lookups by URN. The paging sources call the list methods with
 * comma-joined URN windows.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Lookups by URN, relative to SRGUrlFactory.getIlBaseUrl() (the URNs name the business unit).
 * "urns" is a comma separated list of URNs.
 */
public interface IlByUrnService {
    @GET("media/byUrn/{urn}")
    Call<Media> getMedia(@Path("urn") String urn);

    /**
     * Called by MediaListByUrnsPageDataSource with one window of URNs joined by commas.
     */
    @GET("mediaList/byUrns")
    Call<MediaListResult> getMediaList(@Query("urns") String urns);

    @GET("show/byUrn/{urn}")
    Call<Show> getShow(@Path("urn") String urn);

    /**
     * Called by ShowListByUrnsPageDataSource with one window of URNs joined by commas.
     */
    @GET("showList/byUrns")
    Call<ShowListResult> getShowList(@Query("urns") String urns);

    @GET("episodeComposition/byShowUrn/{showUrn}")
    Call<EpisodeComposition> getEpisodeComposition(@Path("showUrn") String showUrn, @Query("pageSize") Integer pageSize);

    /**
     * The URN is encoded into the path; the answer uses the same MediaListResult shape as the
     * other media lists.
     */
    @GET("mediaList/recommended/byUrn/{urn}")
    Call<MediaListResult> getRecommendedMediaList(@Path("urn") String urn);
}
