/*
 * Dagger members injector for MainActivity: it holds one Provider per dependency and, in
 * injectMembers, pulls a value from each and assigns it straight to the activity's fields. Each
 * static inject method sets one field, so they can also be called on their own. Providers are only
 * queried when injectMembers runs, so nothing is resolved at construction.
 */
package ch.couleur3.android.pages;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.specialevent.SpecialEventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<HummingbirdRepository> repositoryProvider;

  private final Provider<SpecialEventManager> specialEventManagerProvider;

  private final Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider;

  private final Provider<Tracker> trackerProvider;

  public MainActivity_MembersInjector(
      Provider<HummingbirdRepository> repositoryProvider,
      Provider<SpecialEventManager> specialEventManagerProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider,
      Provider<Tracker> trackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.specialEventManagerProvider = specialEventManagerProvider;
    this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Factory used in place of the constructor; it just wraps the four providers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<HummingbirdRepository> repositoryProvider,
      Provider<SpecialEventManager> specialEventManagerProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider,
      Provider<Tracker> trackerProvider) {
    return new MainActivity_MembersInjector(
        repositoryProvider, specialEventManagerProvider, c3ServiceMetaDataProvider, trackerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in a fixed order: repository, special-event manager, metadata provider,
    // tracker. A Provider that throws leaves the later fields unset.
    injectRepository(instance, repositoryProvider.get());
    injectSpecialEventManager(instance, specialEventManagerProvider.get());
    injectC3ServiceMetaDataProvider(instance, c3ServiceMetaDataProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectRepository(MainActivity instance, HummingbirdRepository repository) {
    // Writes the field directly, so MainActivity's fields must be non-private and visible from
    // this package.
    instance.repository = repository;
  }

  public static void injectSpecialEventManager(MainActivity instance,
      SpecialEventManager specialEventManager) {
    instance.specialEventManager = specialEventManager;
  }

  public static void injectC3ServiceMetaDataProvider(MainActivity instance,
      C3ServiceMetaDataProvider c3ServiceMetaDataProvider) {
    instance.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
  }

  public static void injectTracker(MainActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
