/*
 * Declares the play-level Dagger component under PlayScope; it takes IlDataProviderComponent as a
 * dependency and adds IlPlayModule bindings. Because it also extends that interface, callers can
 * use it wherever the parent type is expected, and inherited getters are answered by forwarding to
 * the parent. The four overrides keep the parent's return types unchanged.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.components;

import android.app.Application;
import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlGeneralRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlSearchRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;

import dagger.Component;

@PlayScope
@Component(dependencies = {IlDataProviderComponent.class}, modules = {IlPlayModule.class })
public interface IlPlayComponent extends IlDataProviderComponent {

    @Override
    Application getApplication();

    @Override
    Context getContext();

    @Override
    SRGConfig getIlSRGConfig();

    @Override
    SRGUrlFactory getUrlFactory();

    // Returns the parent instance the component was built with, not a new graph.
    IlDataProviderComponent getIlDataProviderComponent();

    IlListService getListService();

    IlByUrnService getByUrnService();

    IlSearchService getSearchService();

    IlListRepository getListRepository();

    // Despite its name, this returns the list remote data source built from the list and by-urn
    // services.
    IlListRemoteDataSource getTopicRemoteDataSource();

    // In DaggerIlPlayComponent, this is the only getter declared here whose result is cached, so
    // repeated calls return one repository.
    IlGeneralRepository getIlGeneralRepository();

    LiveDataIlListRepository getLiveDataIlListRepository();

    LiveDataIlSearchRepository getLiveDataIlSearchRepository();
}
