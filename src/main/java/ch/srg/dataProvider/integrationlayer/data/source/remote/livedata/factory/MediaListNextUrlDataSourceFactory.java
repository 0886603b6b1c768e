/*
 * Media factory with String keys. Each create delegates to MediaListNextPageDataSource with the
 * stored service and initial call factory, keeps the source in dataSource and posts it to the
 * inherited LiveData.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.MediaListNextPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;

public class MediaListNextUrlDataSourceFactory extends IlListNextUrlDataSourceFactory<MediaListResult, Media> {

    public MediaListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<MediaListResult> initialCallFactory) {
        super(service, initialCallFactory);
    }

    @Override
    public DataSource<String, Media> create() {
        // Overwrites the previous source, so the field refers only to the one Paging is currently
        // using.
        dataSource = new MediaListNextPageDataSource(service, initialCallFactory);
        // The post lands asynchronously on the main thread, after this method returns.
        liveDataDataSource.postValue(dataSource);
        return dataSource;
    }
}
