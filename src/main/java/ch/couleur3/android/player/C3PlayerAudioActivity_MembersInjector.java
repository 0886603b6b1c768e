/*
 * Injects the single Tracker field of C3PlayerAudioActivity. injectMembers fetches a value from
 * the stored provider on each call and writes it straight into the activity's package-visible
 * field through injectTracker.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C3PlayerAudioActivity_MembersInjector implements MembersInjector<C3PlayerAudioActivity> {
  private final Provider<Tracker> trackerProvider;

  public C3PlayerAudioActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<C3PlayerAudioActivity> create(Provider<Tracker> trackerProvider) {
    return new C3PlayerAudioActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(C3PlayerAudioActivity instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(C3PlayerAudioActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
