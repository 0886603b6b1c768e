/*
 * Assembles IlListRemoteDataSource from two providers, one for IlListService and one for
 * IlByUrnService, by passing their results to the module's provideIlListRemoteDataSource. Each
 * get() resolves both providers again and stores nothing.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlPlayModule_ProvideIlListRemoteDataSourceFactory implements Factory<IlListRemoteDataSource> {
  private final IlPlayModule module;

  private final Provider<IlListService> serviceProvider;

  /**
   * Its field name breaks the pattern of serviceProvider, which holds the list service.
   */
  private final Provider<IlByUrnService> ilByUrnServiceProvider;

  public IlPlayModule_ProvideIlListRemoteDataSourceFactory(
      IlPlayModule module,
      Provider<IlListService> serviceProvider,
      Provider<IlByUrnService> ilByUrnServiceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.ilByUrnServiceProvider = ilByUrnServiceProvider;
  }

  @Override
  public IlListRemoteDataSource get() {
    // Arguments are resolved left to right, list service before by-URN service, and passed in the
    // order the module method declares them; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideIlListRemoteDataSource(
            serviceProvider.get(), ilByUrnServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor; the two provider parameters have distinct types, so a swapped order
   * fails to compile.
   */
  public static Factory<IlListRemoteDataSource> create(
      IlPlayModule module,
      Provider<IlListService> serviceProvider,
      Provider<IlByUrnService> ilByUrnServiceProvider) {
    return new IlPlayModule_ProvideIlListRemoteDataSourceFactory(module, serviceProvider, ilByUrnServiceProvider);
  }
}
