package ch.srg.dataProvider.integrationlayer.data.source;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.SearchResultMediaListPageDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.SearchResultShowListPageDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShow;

/**
 * Search results as paged lists, loaded page by page as they are read.
 */
public class LiveDataIlSearchRepository {
    private final IlSearchService searchService;

    public LiveDataIlSearchRepository(IlSearchService searchService) {
        this.searchService = searchService;
    }

    public LiveData<PagedList<SearchResultMedia>> searchMedia(String query, int pageSize) {
        return LiveDataIlListRepository.toPagedList(new SearchResultMediaListPageDataSourceFactory(searchService,
                params -> searchService.getSearchResultMediaList(query, params.requestedLoadSize)), pageSize);
    }

    public LiveData<PagedList<SearchResultShow>> searchShows(String query, int pageSize) {
        return LiveDataIlListRepository.toPagedList(new SearchResultShowListPageDataSourceFactory(searchService,
                params -> searchService.getSearchResultShowList(query, params.requestedLoadSize)), pageSize);
    }
}
