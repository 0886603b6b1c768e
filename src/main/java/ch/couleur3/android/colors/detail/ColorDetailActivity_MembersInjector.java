/*
 * Fills ColorDetailActivity's injected repository field. The provider given at construction or to
 * create is called once on each injectMembers call, and its result is assigned through the static
 * helper. Callers can also use the helper directly to place any repository instance into the
 * field.
 */
package ch.couleur3.android.colors.detail;

import ch.couleur3.android.repository.HummingbirdRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ColorDetailActivity_MembersInjector implements MembersInjector<ColorDetailActivity> {
  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  public ColorDetailActivity_MembersInjector(
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider) {
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
  }

  public static MembersInjector<ColorDetailActivity> create(
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider) {
    return new ColorDetailActivity_MembersInjector(hummingbirdRepositoryProvider);
  }

  @Override
  public void injectMembers(ColorDetailActivity instance) {
    // The provider's get() is called each time injectMembers is called, so scoping decides whether
    // the same repository instance is returned.
    injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
  }

  public static void injectHummingbirdRepository(ColorDetailActivity instance,
      HummingbirdRepository hummingbirdRepository) {
    instance.hummingbirdRepository = hummingbirdRepository;
  }
}
