/*
 * Supplies LiveDataIlSearchRepository by resolving an IlSearchService from its provider and
 * passing it to the module's provideLiveDataSearchRepository. No repository is stored, so each
 * get() builds a new one around whatever service the provider returns.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlSearchRepository;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlPlayModule_ProvideLiveDataSearchRepositoryFactory implements Factory<LiveDataIlSearchRepository> {
  private final IlPlayModule module;

  private final Provider<IlSearchService> ilSearchServiceProvider;

  public IlPlayModule_ProvideLiveDataSearchRepositoryFactory(
      IlPlayModule module, Provider<IlSearchService> ilSearchServiceProvider) {
    this.module = module;
    this.ilSearchServiceProvider = ilSearchServiceProvider;
  }

  @Override
  public LiveDataIlSearchRepository get() {
    // A null repository from the module is turned into a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideLiveDataSearchRepository(ilSearchServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method with the constructor's arguments.
   */
  public static Factory<LiveDataIlSearchRepository> create(
      IlPlayModule module, Provider<IlSearchService> ilSearchServiceProvider) {
    return new IlPlayModule_ProvideLiveDataSearchRepositoryFactory(module, ilSearchServiceProvider);
  }
}
