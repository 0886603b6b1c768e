/*
 * Dagger members injector that fills the sekikiRepository field of SekikiActivity from a Provider.
 * injectMembers asks the provider for a repository on each call, so whether instances are shared
 * depends on the provider. The static injectSekikiRepository sets the field directly, without a
 * provider.
 */
package ch.couleur3.android.sekiki;

import ch.couleur3.android.repository.sekiki.SekikiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SekikiActivity_MembersInjector implements MembersInjector<SekikiActivity> {
  private final Provider<SekikiRepository> sekikiRepositoryProvider;

  public SekikiActivity_MembersInjector(Provider<SekikiRepository> sekikiRepositoryProvider) {
    this.sekikiRepositoryProvider = sekikiRepositoryProvider;
  }

  public static MembersInjector<SekikiActivity> create(
      Provider<SekikiRepository> sekikiRepositoryProvider) {
    return new SekikiActivity_MembersInjector(sekikiRepositoryProvider);
  }

  @Override
  public void injectMembers(SekikiActivity instance) {
    injectSekikiRepository(instance, sekikiRepositoryProvider.get());
  }

  public static void injectSekikiRepository(
      SekikiActivity instance, SekikiRepository sekikiRepository) {
    instance.sekikiRepository = sekikiRepository;
  }
}
