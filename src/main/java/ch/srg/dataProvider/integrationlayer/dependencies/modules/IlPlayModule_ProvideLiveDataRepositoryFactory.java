/*
 * Builds LiveDataIlListRepository from four service providers: plain list, plain by-URN, LiveData
 * list and LiveData by-URN. Each get() resolves all four providers and passes the results to the
 * module's provideLiveDataRepository. The factory holds only the module and the providers, never a
 * built repository.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlListRepository;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlListLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlPlayModule_ProvideLiveDataRepositoryFactory implements Factory<LiveDataIlListRepository> {
  private final IlPlayModule module;

  private final Provider<IlListService> ilListServiceProvider;

  private final Provider<IlByUrnService> ilByUrnServiceProvider;

  private final Provider<IlListLiveDataService> ilListLiveDataServiceProvider;

  private final Provider<IlByUrnLiveDataService> ilByUrnLiveDataServiceProvider;

  /**
   * All four provider types are distinct, so passing them in the wrong order is a compile error
   * rather than a silent miswiring.
   */
  public IlPlayModule_ProvideLiveDataRepositoryFactory(
      IlPlayModule module,
      Provider<IlListService> ilListServiceProvider,
      Provider<IlByUrnService> ilByUrnServiceProvider,
      Provider<IlListLiveDataService> ilListLiveDataServiceProvider,
      Provider<IlByUrnLiveDataService> ilByUrnLiveDataServiceProvider) {
    this.module = module;
    this.ilListServiceProvider = ilListServiceProvider;
    this.ilByUrnServiceProvider = ilByUrnServiceProvider;
    this.ilListLiveDataServiceProvider = ilListLiveDataServiceProvider;
    this.ilByUrnLiveDataServiceProvider = ilByUrnLiveDataServiceProvider;
  }

  @Override
  public LiveDataIlListRepository get() {
    // The four providers are resolved left to right in the order the module method expects. If any
    // provider throws, the repository is not built. If the module returns null, checkNotNull
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideLiveDataRepository(
            ilListServiceProvider.get(),
            ilByUrnServiceProvider.get(),
            ilListLiveDataServiceProvider.get(),
            ilByUrnLiveDataServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same five arguments as the constructor and just forwards them.
   */
  public static Factory<LiveDataIlListRepository> create(
      IlPlayModule module,
      Provider<IlListService> ilListServiceProvider,
      Provider<IlByUrnService> ilByUrnServiceProvider,
      Provider<IlListLiveDataService> ilListLiveDataServiceProvider,
      Provider<IlByUrnLiveDataService> ilByUrnLiveDataServiceProvider) {
    return new IlPlayModule_ProvideLiveDataRepositoryFactory(module, ilListServiceProvider, ilByUrnServiceProvider, ilListLiveDataServiceProvider, ilByUrnLiveDataServiceProvider);
  }
}
