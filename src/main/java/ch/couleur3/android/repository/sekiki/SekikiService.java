/*
 * Retrofit interface for the single track-list request. The leading slash makes this path replace
 * any path that the base URL carries.
 */
package ch.couleur3.android.repository.sekiki;

import ch.couleur3.android.repository.model.SekikiList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SekikiService {

    @GET("/couleur3/quel-titre/?f=json/quel-titre&v=1.1")
    Call<SekikiList> getSekikis();
}
