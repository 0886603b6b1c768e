/*
 * Show variant of the URN factory. Each create builds a ShowListByUrnsPageDataSource over the
 * stored service and URN list, records it and posts it for getDataSource observers.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.ShowListByUrnsPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;

import java.util.List;

public class ShowListByUrnsPageDataSourceFactory extends IlListByUrnsPageDataSourceFactory<ShowListResult, Show> {

    public ShowListByUrnsPageDataSourceFactory(IlByUrnService service, List<String> urns) {
        super(service, urns);
    }

    @Override
    public DataSource<Integer, Show> create() {
        // Kept in the inherited mediaDataSource field. Replacing it on each create leaves only the
        // newest source referenced.
        mediaDataSource = new ShowListByUrnsPageDataSource(service, listUrn);
        // Observers receive the source asynchronously through postValue.
        liveDataDataSource.postValue(mediaDataSource);
        return mediaDataSource;
    }
}
