/*
 * Retrofit interface whose methods return LiveData through LiveDataCallAdapterFactory. The request
 * runs only once the LiveData is first observed.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import androidx.lifecycle.LiveData;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;

import retrofit2.http.GET;

/**
 * Lists of IlListService as LiveData (null when the request fails), relative to
 * SRGUrlFactory.getIlBaseUrlWithBu().
 */
public interface IlListLiveDataService {
    /**
     * Same path as IlListService.getAudioLivestreams, delivered as LiveData.
     */
    @GET("mediaList/audio/livestreams")
    LiveData<MediaListResult> getAudioLivestreams();
}
