/*
 * Declares the Hummingbird endpoints that Retrofit turns into HTTP calls. The interface is
 * package-private, so only code in this package can call it. Each method returns a Call that does
 * nothing until it is executed or enqueued. JSON bodies are mapped by the Gson converter installed
 * by the repository.
 */
package ch.couleur3.android.repository;

import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.ElementPlaylist;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface HummingbirdService {

    /**
     * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
     * that is part of the configured base URL.
     */
    @GET("/api/couleur3/v2/home")
    Call<List<Element>> getHomeElements(@Query("count") Integer count, @Query("offset") Integer offset);

    @GET("/api/couleur3/v2/couleurs")
    Call<List<Element>> getColors();

    @GET("/api/couleur3/v2/couleurs/{colorId}")
    Call<ElementPlaylist> getColor(@Path("colorId") Integer colorId);

    @GET("/api/couleur3/v2/shows/{showId}")
    Call<Element> getShowDetail(@Path("showId") String showId);

    @GET("/api/couleur3/v2/shows")
    Call<List<Element>> getShows();

    @GET("/api/couleur3/v2/shows/{showId}/episodes")
    Call<List<Element>> getShowEpisodes(@Path("showId") String showId, @Query("next") String next);

    /**
     * Return the questionsList for the application ToiMeme.
     */
    @GET("/api/couleur3/v2/applictoi/questions")
    Call<List<C3UserQuestion>> getQuestions();

    /**
     * Push the user publish on Hummingbird.
     */
    @POST("/api/couleur3/v2/applictoi/publish")
    Call<ResponseBody> publishPlaylist(@Body C3UserPlaylist userPlaylist);

    /**
     * Get the terms of use for applictoi.
     */
    @GET("/api/couleur3/v2/applictoi/terms")
    Call<ResponseBody> terms();

    @Multipart
    @POST("/api/couleur3/v2/applictoi/upload")
    Call<ResponseBody> uploadAnswer(@Part("playlist") RequestBody playlist,
                                    @Part("timestamp") RequestBody timestamp,
                                    @Part("filename") RequestBody filename,
                                    @Part MultipartBody.Part file);
}
