/*
 * Show factory with String keys. Each create delegates to ShowListNextPageDataSource with the
 * stored service and initial call factory, keeps the source in dataSource and posts it to the
 * inherited LiveData.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.ShowListNextPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;

public class ShowListNextUrlDataSourceFactory extends IlListNextUrlDataSourceFactory<ShowListResult, Show> {

    public ShowListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<ShowListResult> initialCallFactory) {
        super(service, initialCallFactory);
    }

    @Override
    public DataSource<String, Show> create() {
        // A fresh source on every call replaces the previous one in the field, matching Paging's
        // need for a new instance after invalidation.
        dataSource = new ShowListNextPageDataSource(service, initialCallFactory);
        // The post reaches observers asynchronously, after create has returned.
        liveDataDataSource.postValue(dataSource);
        return dataSource;
    }
}
