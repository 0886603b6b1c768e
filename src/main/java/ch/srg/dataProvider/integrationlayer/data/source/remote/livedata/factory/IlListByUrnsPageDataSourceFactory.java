/*
 * Base class for paging factories with Integer keys that load items for a fixed list of URNs.
 * Subclasses build the source in create, keep it in mediaDataSource and post it to
 * liveDataDataSource, so callers of getDataSource can watch for the current source.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListByUrnsPageDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;

import java.util.List;

public abstract class IlListByUrnsPageDataSourceFactory<IlListResult, IlType> extends DataSource.Factory<Integer, IlType> {

    /**
     * Holds the latest posted source. Because subclasses use postValue, the update reaches
     * observers asynchronously on the main thread.
     */
    protected MutableLiveData<IlListByUrnsPageDataSource<IlListResult, IlType>> liveDataDataSource =  new MutableLiveData<>();
    protected IlListByUrnsPageDataSource<IlListResult, IlType> mediaDataSource;
    /**
     * This is stored as given, without a copy, and handed to every source that is created.
     */
    protected List<String> listUrn;
    protected IlByUrnService service;

    public IlListByUrnsPageDataSourceFactory(IlByUrnService service, List<String> urns) {
        this.listUrn = urns;
        this.service = service;
    }

    public LiveData<IlListByUrnsPageDataSource<IlListResult, IlType>> getDataSource() {
        return liveDataDataSource;
    }
}
