/*
 * Base class for paging factories with String keys. It holds the service used for follow-up pages,
 * the call factory for the first page, and a LiveData that subclasses may post each created source
 * to. Only subclasses that assign and post in create fill dataSource and the LiveData.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;

public abstract class IlListNextUrlDataSourceFactory<IlListResult, IlType> extends DataSource.Factory<String, IlType> {

    protected MutableLiveData<IlListNextUrlDataSource<IlListResult, IlType>> liveDataDataSource =  new MutableLiveData<>();
    /**
     * Holds the most recent source in subclasses that assign it. It remains null for the others.
     */
    protected IlListNextUrlDataSource<IlListResult, IlType> dataSource;
    protected IlListNextUrlDataSource.CallFactory<IlListResult> initialCallFactory;
    protected IlListService service;

    public IlListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<IlListResult> initialCallFactory) {
        this.service = service;
        this.initialCallFactory = initialCallFactory;
    }

    /**
     * Exposed as read-only LiveData. It never gets a value for subclasses whose create does not
     * post.
     */
    public LiveData<IlListNextUrlDataSource<IlListResult, IlType>> getDataSource() {
        return liveDataDataSource;
    }
}
