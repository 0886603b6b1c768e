/*
 * Retrofit interface with two methods that follow next URLs for search results. Each feeds one of
 * the search NextPage data sources.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMediaList;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShowList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Search, relative to SRGUrlFactory.getIlBaseUrlWithBu(). Each method loads the page a "next"
 * value names.
 */
public interface IlSearchService {
    /**
     * Used by SearchResultMediaListNextPageDataSource for pages after the first. The first page
     * comes from its initial CallFactory.
     */
    @GET
    Call<SearchResultMediaList> getSearchResultMediaList(@Url String next);

    /**
     * Used by SearchResultShowListNextPageDataSource in the same way, with the previous page's
     * next value.
     */
    @GET
    Call<SearchResultShowList> getSearchResultShowList(@Url String next);
}
