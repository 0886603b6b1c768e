/*
 * Supplies an IlListRepository by passing a remote data source, fetched from its provider on every
 * get call, to IlPlayModule.providerIlListRepository. The factory keeps no instance of its own, so
 * whether repeated calls share one repository depends only on what the module method returns.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlPlayModule_ProviderIlListRepositoryFactory
    implements Factory<IlListRepository> {
  private final IlPlayModule module;

  private final Provider<IlListRemoteDataSource> remoteDataSourceProvider;

  public IlPlayModule_ProviderIlListRepositoryFactory(
      IlPlayModule module, Provider<IlListRemoteDataSource> remoteDataSourceProvider) {
    this.module = module;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public IlListRepository get() {
    // A null result from the module stops here with a NullPointerException instead of being passed
    // on.
    return Preconditions.checkNotNull(
        module.providerIlListRepository(remoteDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IlListRepository> create(
      IlPlayModule module, Provider<IlListRemoteDataSource> remoteDataSourceProvider) {
    return new IlPlayModule_ProviderIlListRepositoryFactory(module, remoteDataSourceProvider);
  }
}
