/*
 * Retrofit interface with one request for the information answer of the business unit.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.model.Information;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * General information of the business unit, relative to SRGUrlFactory.getIlBaseUrlWithBu().
 */
public interface IlGeneralService {
    @GET("information")
    Call<Information> getInformation();
}
