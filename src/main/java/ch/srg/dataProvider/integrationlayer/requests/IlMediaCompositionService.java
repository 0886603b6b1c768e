package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Media compositions, relative to SRGUrlFactory.getIlBaseUrl() (the URN names the business unit).
 */
public interface IlMediaCompositionService {
    /**
     * @param cacheControl "no-cache" to skip cached answers, null to allow them
     */
    @GET("mediaComposition/byUrn/{urn}")
    Call<MediaComposition> getMediaComposition(@Path("urn") String urn, @Header("Cache-Control") String cacheControl);
}
