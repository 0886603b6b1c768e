/*
 * Assigns C3Application's two injected fields from providers. injectMembers asks each provider for
 * an instance once per call, tracker first, then specialEventManager, and the static setters let
 * the same assignment happen with a value already in hand instead of a provider.
 */
package ch.couleur3.android;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.specialevent.SpecialEventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C3Application_MembersInjector implements MembersInjector<C3Application> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SpecialEventManager> specialEventManagerProvider;

  public C3Application_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<SpecialEventManager> specialEventManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.specialEventManagerProvider = specialEventManagerProvider;
  }

  public static MembersInjector<C3Application> create(
      Provider<Tracker> trackerProvider,
      Provider<SpecialEventManager> specialEventManagerProvider) {
    return new C3Application_MembersInjector(trackerProvider, specialEventManagerProvider);
  }

  /**
   * Each call fetches values from the providers again; whether they are new or shared objects
   * depends on the providers' bindings.
   */
  @Override
  public void injectMembers(C3Application instance) {
    injectTracker(instance, trackerProvider.get());
    injectSpecialEventManager(instance, specialEventManagerProvider.get());
  }

  /**
   * Writes the field directly, which works only because C3Application leaves it package-private in
   * this same package.
   */
  public static void injectTracker(C3Application instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSpecialEventManager(C3Application instance,
      SpecialEventManager specialEventManager) {
    instance.specialEventManager = specialEventManager;
  }
}
