/*
 * Dagger members injector for FeedAdapter. injectMembers takes a SpecialEventManager from the
 * provider and writes it into the adapter's package-private field. The static
 * injectSpecialEventManager does the same assignment with a value already resolved.
 */
package ch.couleur3.android.feed;

import ch.couleur3.android.specialevent.SpecialEventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedAdapter_MembersInjector implements MembersInjector<FeedAdapter> {
  private final Provider<SpecialEventManager> specialEventManagerProvider;

  public FeedAdapter_MembersInjector(Provider<SpecialEventManager> specialEventManagerProvider) {
    this.specialEventManagerProvider = specialEventManagerProvider;
  }

  public static MembersInjector<FeedAdapter> create(
      Provider<SpecialEventManager> specialEventManagerProvider) {
    return new FeedAdapter_MembersInjector(specialEventManagerProvider);
  }

  @Override
  public void injectMembers(FeedAdapter instance) {
    // Asks the provider on each injection, so whether adapters share one manager depends on the
    // provider's binding.
    injectSpecialEventManager(instance, specialEventManagerProvider.get());
  }

  public static void injectSpecialEventManager(
      FeedAdapter instance, SpecialEventManager specialEventManager) {
    instance.specialEventManager = specialEventManager;
  }
}
