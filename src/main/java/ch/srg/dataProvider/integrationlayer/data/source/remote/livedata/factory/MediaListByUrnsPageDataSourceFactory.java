/*
 * Concrete Media variant of the URN factory. Each create builds a MediaListByUrnsPageDataSource
 * over the stored service and URN list, records it as the current source and posts it.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.MediaListByUrnsPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;

import java.util.List;

public class MediaListByUrnsPageDataSourceFactory extends IlListByUrnsPageDataSourceFactory<MediaListResult, Media> {

    public MediaListByUrnsPageDataSourceFactory(IlByUrnService service, List<String> urns) {
        super(service, urns);
    }

    @Override
    public DataSource<Integer, Media> create() {
        // A new source is made on every call because an invalidated Paging data source cannot be
        // reused. Overwriting the field keeps only the newest one.
        mediaDataSource = new MediaListByUrnsPageDataSource(service, listUrn);
        // postValue is asynchronous, so observers may get the source after create has already
        // returned it.
        liveDataDataSource.postValue(mediaDataSource);
        return mediaDataSource;
    }
}
