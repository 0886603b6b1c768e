/*
 * Retrofit interface whose methods return LiveData through LiveDataCallAdapterFactory. Each
 * request starts when the LiveData gets its first active observer.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import androidx.lifecycle.LiveData;

import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The by-URN lookups of IlByUrnService as LiveData (null when the request fails), relative to
 * SRGUrlFactory.getIlBaseUrl().
 */
public interface IlByUrnLiveDataService {
    /**
     * The URN is URL-encoded into one path segment.
     */
    @GET("media/byUrn/{urn}")
    LiveData<Media> getMedia(@Path("urn") String urn);

    /**
     * Same lookup as IlByUrnService.getShow, delivered as LiveData.
     */
    @GET("show/byUrn/{urn}")
    LiveData<Show> getShow(@Path("urn") String urn);
}
