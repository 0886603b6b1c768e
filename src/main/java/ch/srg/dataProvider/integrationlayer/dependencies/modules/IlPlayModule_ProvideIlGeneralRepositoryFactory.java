/*
 * Builds IlGeneralRepository by resolving an IlGeneralService from its provider and handing it to
 * the module's provideIlGeneralRepository. The factory stores no instance itself, so each get()
 * calls the module method anew.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.IlGeneralRepository;
import ch.srg.dataProvider.integrationlayer.requests.IlGeneralService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IlPlayModule_ProvideIlGeneralRepositoryFactory implements Factory<IlGeneralRepository> {
  private final IlPlayModule module;

  private final Provider<IlGeneralService> serviceProvider;

  public IlPlayModule_ProvideIlGeneralRepositoryFactory(
      IlPlayModule module, Provider<IlGeneralService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IlGeneralRepository get() {
    // The service is fetched first; if the module then returns null, checkNotNull throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideIlGeneralRepository(serviceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory over the same module and provider.
   */
  public static Factory<IlGeneralRepository> create(
      IlPlayModule module, Provider<IlGeneralService> serviceProvider) {
    return new IlPlayModule_ProvideIlGeneralRepositoryFactory(module, serviceProvider);
  }
}
