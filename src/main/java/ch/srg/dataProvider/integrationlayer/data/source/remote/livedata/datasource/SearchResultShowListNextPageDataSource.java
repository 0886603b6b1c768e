/*
 * Pages show search results by next URL. The caller's factory makes the first request, and later
 * pages come from IlSearchService.getSearchResultShowList with the previous page's next value.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShow;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShowList;

import java.util.Collections;
import java.util.List;

public class SearchResultShowListNextPageDataSource extends IlListNextUrlDataSource<SearchResultShowList, SearchResultShow> {

    public SearchResultShowListNextPageDataSource(IlSearchService service, CallFactory<SearchResultShowList> initialCallFactory) {
        // Each later page is requested with the next URL the previous page gave, passed as
        // params.key.
        super(initialCallFactory, params -> service.getSearchResultShowList(params.key));
    }

    @Override
    protected List<SearchResultShow> processPage(SearchResultShowList page) {
        // A missing list gives an empty page, and loading still continues while next is set.
        return page.searchResultShowList != null ? page.searchResultShowList : Collections.emptyList();
    }

    @Override
    protected String getNextPageKey(SearchResultShowList page) {
        // A null next makes this page the last one.
        return page.next;
    }
}
