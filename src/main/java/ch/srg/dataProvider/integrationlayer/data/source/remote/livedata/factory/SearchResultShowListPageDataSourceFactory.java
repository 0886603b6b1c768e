/*
 * Plain paging factory for search-result shows with String keys. It is not derived from the shared
 * base, so it exposes no LiveData of its sources. Each create builds a new
 * SearchResultShowListNextPageDataSource from the search service and call factory stored in the
 * constructor.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.SearchResultShowListNextPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShow;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultShowList;

public class SearchResultShowListPageDataSourceFactory extends DataSource.Factory<String, SearchResultShow> {

    /**
     * Set once in the constructor and shared by every source this factory creates.
     */
    private IlSearchService service;
    private IlListNextUrlDataSource.CallFactory<SearchResultShowList> callFactory;

    public SearchResultShowListPageDataSourceFactory(IlSearchService service, IlListNextUrlDataSource.CallFactory<SearchResultShowList> callFactory) {
        this.service = service;
        this.callFactory = callFactory;
    }

    @Override
    public DataSource<String, SearchResultShow> create() {
        // A new instance is built on every call so Paging can replace an invalidated source.
        return new SearchResultShowListNextPageDataSource(service, callFactory);
    }
}
