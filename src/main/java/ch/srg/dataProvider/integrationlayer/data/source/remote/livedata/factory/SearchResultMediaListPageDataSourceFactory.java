/*
 * Plain paging factory for search-result media with String keys. It is not derived from the shared
 * base, so it exposes no LiveData of its sources. Each create builds a new
 * SearchResultMediaListNextPageDataSource from the search service and call factory stored in the
 * constructor.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.SearchResultMediaListNextPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultMediaList;

public class SearchResultMediaListPageDataSourceFactory extends DataSource.Factory<String, SearchResultMedia> {

    /**
     * Set once in the constructor and shared by every source this factory creates.
     */
    private IlSearchService service;
    private IlListNextUrlDataSource.CallFactory<SearchResultMediaList> callFactory;

    public SearchResultMediaListPageDataSourceFactory(IlSearchService service, IlListNextUrlDataSource.CallFactory<SearchResultMediaList> callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    @Override
    public DataSource<String, SearchResultMedia> create() {
        // A new instance is built on every call so Paging can replace an invalidated source.
        return new SearchResultMediaListNextPageDataSource(service, callFactory);
    }
}
