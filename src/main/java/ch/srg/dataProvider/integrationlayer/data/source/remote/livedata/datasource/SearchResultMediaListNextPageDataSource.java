/*
 * Pages media search results by next URL. The caller's factory loads the first page, and each
 * later page is fetched by passing the previous page's next value to
 * IlSearchService.getSearchResultMediaList.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMediaList;

import java.util.Collections;
import java.util.List;

public class SearchResultMediaListNextPageDataSource extends IlListNextUrlDataSource<SearchResultMediaList, SearchResultMedia> {

    public SearchResultMediaListNextPageDataSource(IlSearchService service, CallFactory<SearchResultMediaList> initialCallFactory) {
        // The key here is the next URL, taken from getNextPageKey of the previous page.
        super(initialCallFactory, params -> service.getSearchResultMediaList(params.key));
    }

    @Override
    protected List<SearchResultMedia> processPage(SearchResultMediaList page) {
        // A missing result list becomes an empty page rather than a null, which the base class
        // would pass on to the paging library.
        return page.searchResultMediaList != null ? page.searchResultMediaList : Collections.emptyList();
    }

    @Override
    protected String getNextPageKey(SearchResultMediaList page) {
        // A null next ends the list.
        return page.next;
    }
}
