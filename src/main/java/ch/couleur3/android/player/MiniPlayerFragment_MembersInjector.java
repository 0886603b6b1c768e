/*
 * Dagger members injector for MiniPlayerFragment. It sets the fragment's repository, tracker and
 * now-and-next repository fields, in that order, calling each provider's get once per
 * injectMembers. The static per-field methods let a component set a single field without building
 * an injector, so the fields must stay non-private.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniPlayerFragment_MembersInjector implements MembersInjector<MiniPlayerFragment> {
  /**
   * Providers are kept instead of values, so each injection takes whatever the provider returns at
   * that moment.
   */
  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider;

  /**
   * The parameter order must match create and the order in which the fields are filled.
   */
  public MiniPlayerFragment_MembersInjector(
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<Tracker> trackerProvider,
      Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider) {
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.trackerProvider = trackerProvider;
    this.ilNowAndNextRepositoryProvider = ilNowAndNextRepositoryProvider;
  }

  public static MembersInjector<MiniPlayerFragment> create(
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<Tracker> trackerProvider,
      Provider<IlNowAndNextRepository> ilNowAndNextRepositoryProvider) {
    return new MiniPlayerFragment_MembersInjector(hummingbirdRepositoryProvider, trackerProvider, ilNowAndNextRepositoryProvider);
  }

  @Override
  public void injectMembers(MiniPlayerFragment instance) {
    // Fields are filled in declaration order; nothing here checks for null values.
    injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectIlNowAndNextRepository(instance, ilNowAndNextRepositoryProvider.get());
  }

  public static void injectHummingbirdRepository(MiniPlayerFragment instance,
      HummingbirdRepository hummingbirdRepository) {
    instance.hummingbirdRepository = hummingbirdRepository;
  }

  public static void injectTracker(MiniPlayerFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectIlNowAndNextRepository(MiniPlayerFragment instance,
      IlNowAndNextRepository ilNowAndNextRepository) {
    instance.ilNowAndNextRepository = ilNowAndNextRepository;
  }
}
