/*
 * Supplies IlNowAndNextRepository. Each get() obtains an IlNowAndNextRemoteDataSource from
 * remoteDataSourceProvider and passes it to IlModule.providerIlListRepository, throwing a
 * NullPointerException if the module returns null.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlNowAndNextRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlModule_ProviderIlListRepositoryFactory
    implements Factory<IlNowAndNextRepository> {
  private final IlModule module;

  /**
   * This yields the data source that IlModule builds from NowAndNextService, which in turn comes
   * from the Retrofit named base.
   */
  private final Provider<IlNowAndNextRemoteDataSource> remoteDataSourceProvider;

  public IlModule_ProviderIlListRepositoryFactory(
      IlModule module, Provider<IlNowAndNextRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public IlNowAndNextRepository get() {
    // The data source is fetched first, so any error while building it surfaces here before a
    // repository exists.
    return Preconditions.checkNotNull(
        module.providerIlListRepository(remoteDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlNowAndNextRepository> create(
      IlModule module, Provider<IlNowAndNextRemoteDataSource> remoteDataSourceProvider) {
    // Static entry point that does the same as the constructor.
    return new IlModule_ProviderIlListRepositoryFactory(module, remoteDataSourceProvider);
  }
}
