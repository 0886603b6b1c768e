/*
 * Supplies IlMediaCompositionRemoteDataSource. Each get() obtains an IlMediaCompositionService
 * from serviceProvider and passes it to IlModule.provideMediaCompositionRemoteDataSource,
 * rejecting a null result with a NullPointerException.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlModule_ProvideMediaCompositionRemoteDataSourceFactory
    implements Factory<IlMediaCompositionRemoteDataSource> {
  private final IlModule module;

  /**
   * Queried on every get() rather than in the constructor, so each data source receives whatever
   * service the provider returns at that moment.
   */
  private final Provider<IlMediaCompositionService> serviceProvider;

  public IlModule_ProvideMediaCompositionRemoteDataSourceFactory(
      IlModule module, Provider<IlMediaCompositionService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IlMediaCompositionRemoteDataSource get() {
    // The module builds a new data source on each call, so two get() calls return two separate
    // instances.
    return Preconditions.checkNotNull(
        module.provideMediaCompositionRemoteDataSource(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlMediaCompositionRemoteDataSource> create(
      IlModule module, Provider<IlMediaCompositionService> serviceProvider) {
    // Static entry point that does the same as the constructor.
    return new IlModule_ProvideMediaCompositionRemoteDataSourceFactory(module, serviceProvider);
  }
}
