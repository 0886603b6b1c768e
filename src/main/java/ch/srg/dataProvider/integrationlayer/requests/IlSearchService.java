package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMediaList;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShowList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Search, relative to SRGUrlFactory.getIlBaseUrlWithBu(). The methods taking only a URL load the
 * page a "next" value names.
 */
public interface IlSearchService {
    @GET("searchResultList/media")
    Call<SearchResultMediaList> getSearchResultMediaList(@Query("q") String query, @Query("pageSize") Integer pageSize);

    @GET
    Call<SearchResultMediaList> getSearchResultMediaList(@Url String next);

    @GET("searchResultList/show")
    Call<SearchResultShowList> getSearchResultShowList(@Query("q") String query, @Query("pageSize") Integer pageSize);

    @GET
    Call<SearchResultShowList> getSearchResultShowList(@Url String next);
}
