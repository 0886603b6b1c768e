/*
 * Wires the Integration Layer HTTP services and the repositories that wrap them into a Dagger
 * graph. Four named Retrofit instances are built from the shared SRGUrlFactory and OkHttpClient.
 * They differ in two ways: the base URL (plain or with BU) and whether LiveDataCallAdapterFactory
 * is registered. Each service interface is created from one of those Retrofit instances, and each
 * repository or data source receives services from this module. Only IlGeneralService and
 * IlGeneralRepository carry @PlayScope; every other binding is unscoped, so Dagger calls its
 * method again for each injection.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlGeneralRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlSearchRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.components.PlayScope;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlGeneralService;
import ch.srg.dataProvider.integrationlayer.requests.IlListLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.requests.callAdapter.LiveDataCallAdapterFactory;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class IlPlayModule {

    private static final String RETROFIT_BASE = "base";
    private static final String RETROFIT_WITH_BU = "withBu";
    private static final String RETROFIT_BASE_LIVE_DATA = "baseLiveData";
    private static final String RETROFIT_WITH_BU_LIVE_DATA = "withBuLiveData";

    /**
     * Uses the with-BU Retrofit without the LiveData adapter, so IlListService methods must return
     * types Retrofit's built-in call adapters accept, such as Call.
     */
    @Provides IlListService providerIlListService(@Named(RETROFIT_WITH_BU) Retrofit retrofit) {
        return retrofit.create(IlListService.class);
    }

    /**
     * Unlike the list service, by-URN lookups go through the plain base URL without BU.
     */
    @Provides IlByUrnService provideIlByUrnService(@Named(RETROFIT_BASE) Retrofit retrofit) {
        return retrofit.create(IlByUrnService.class);
    }

    /**
     * Receives both the plain and the LiveData variant of the list and by-URN services; the two
     * variants of each differ only in which Retrofit built them.
     */
    @Provides LiveDataIlListRepository provideLiveDataRepository(IlListService ilListService, IlByUrnService ilByUrnService,
                                                                 IlListLiveDataService ilListLiveDataService, IlByUrnLiveDataService ilByUrnLiveDataService) {
        return new LiveDataIlListRepository(ilListService, ilByUrnService, ilListLiveDataService, ilByUrnLiveDataService);
    }

    @Provides IlListRepository providerIlListRepository(IlListRemoteDataSource ilListRemoteDataSource) {
        return new IlListRepository(ilListRemoteDataSource);
    }

    @PlayScope @Provides IlGeneralService provideIlGeneralService(@Named(RETROFIT_WITH_BU_LIVE_DATA) Retrofit retrofit) {
        return retrofit.create(IlGeneralService.class);
    }

    @PlayScope @Provides IlGeneralRepository provideIlGeneralRepository(IlGeneralService ilGeneralService) {
        return new IlGeneralRepository(ilGeneralService);
    }

    /**
     * Shares the with-BU LiveData Retrofit with IlGeneralService and IlListLiveDataService.
     */
    @Provides IlSearchService provideIlSearchService(@Named(RETROFIT_WITH_BU_LIVE_DATA) Retrofit retrofit) {
        return retrofit.create(IlSearchService.class);
    }

    @Provides IlListLiveDataService provideIlListLiveDataService(@Named(RETROFIT_WITH_BU_LIVE_DATA) Retrofit retrofit) {
        return retrofit.create(IlListLiveDataService.class);
    }

    /**
     * By-URN requests again use the plain base URL, here paired with the LiveData adapter.
     */
    @Provides IlByUrnLiveDataService providerIlByUrnLiveDataService(@Named(RETROFIT_BASE_LIVE_DATA) Retrofit retrofit) {
        return retrofit.create(IlByUrnLiveDataService.class);
    }

    @Provides LiveDataIlSearchRepository provideLiveDataSearchRepository(IlSearchService ilSearchService) {
        return new LiveDataIlSearchRepository(ilSearchService);
    }

    /**
     * Takes the same two plain services as the LiveData list repository, but because they are
     * unscoped each consumer gets its own instances.
     */
    @Provides IlListRemoteDataSource provideIlListRemoteDataSource(IlListService ilListService, IlByUrnService ilByUrnService) {
        return new IlListRemoteDataSource(ilListService, ilByUrnService);
    }

    /**
     * String.valueOf turns whatever getIlBaseUrl returns into text for baseUrl, which throws
     * IllegalArgumentException if the text is not a valid HTTP URL or does not end in "/".
     */
    @Provides @Named(RETROFIT_BASE) Retrofit provideRetrofitBase(SRGUrlFactory urlFactory, OkHttpClient httpClient) {

        return new Retrofit.Builder()
                .baseUrl(String.valueOf(urlFactory.getIlBaseUrl()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Same URL and client as the base binding, plus LiveDataCallAdapterFactory, which Retrofit
     * consults before its built-in call adapters when matching interface return types.
     */
    @Provides @Named(RETROFIT_BASE_LIVE_DATA) Retrofit provideRetrofitBaseLiveData(SRGUrlFactory urlFactory, OkHttpClient httpClient) {

        return new Retrofit.Builder()
                .baseUrl(String.valueOf(urlFactory.getIlBaseUrl()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(httpClient)
                .build();
    }

    /**
     * Differs from the base binding only in taking getIlBaseUrlWithBu as the root, so relative
     * paths in IlListService resolve under it.
     */
    @Provides @Named(RETROFIT_WITH_BU) Retrofit provideRetrofitWithBu(SRGUrlFactory urlFactory, OkHttpClient httpClient) {

        return new Retrofit.Builder()
                .baseUrl(String.valueOf(urlFactory.getIlBaseUrlWithBu()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Combines the with-BU URL with the LiveData adapter; three services in this module are
     * created from it.
     */
    @Provides @Named(RETROFIT_WITH_BU_LIVE_DATA) Retrofit provideRetrofitWithBuLiveData(SRGUrlFactory urlFactory, OkHttpClient httpClient) {

        return new Retrofit.Builder()
                .baseUrl(String.valueOf(urlFactory.getIlBaseUrlWithBu()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(httpClient)
                .build();
    }
}
