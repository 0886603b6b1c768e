/*
 * Supplies IlNowAndNextRemoteDataSource. Each get() obtains a NowAndNextService from
 * serviceProvider and hands it to IlModule.provideIlNowAndNextRemoteDataSource, throwing a
 * NullPointerException if the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlNowAndNextRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlModule_ProvideIlNowAndNextRemoteDataSourceFactory
    implements Factory<IlNowAndNextRemoteDataSource> {
  private final IlModule module;

  /**
   * Resolved inside get() rather than in the constructor, so a NowAndNextService is requested only
   * when a data source is actually needed.
   */
  private final Provider<NowAndNextService> serviceProvider;

  public IlModule_ProvideIlNowAndNextRemoteDataSourceFactory(
      IlModule module, Provider<NowAndNextService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IlNowAndNextRemoteDataSource get() {
    return Preconditions.checkNotNull(
        module.provideIlNowAndNextRemoteDataSource(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlNowAndNextRemoteDataSource> create(
      IlModule module, Provider<NowAndNextService> serviceProvider) {
    // Static entry point that does the same as the constructor and stores both arguments.
    return new IlModule_ProvideIlNowAndNextRemoteDataSourceFactory(module, serviceProvider);
  }
}
