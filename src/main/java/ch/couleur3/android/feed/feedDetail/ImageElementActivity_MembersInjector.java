/*
 * Dagger members injector that sets the activity's non-private tracker field. injectMembers calls
 * the provider's get on every injection, and the static injectTracker sets the field directly.
 */
package ch.couleur3.android.feed.feedDetail;

import ch.couleur3.android.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageElementActivity_MembersInjector implements MembersInjector<ImageElementActivity> {
  private final Provider<Tracker> trackerProvider;

  public ImageElementActivity_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ImageElementActivity> create(Provider<Tracker> trackerProvider) {
    return new ImageElementActivity_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ImageElementActivity instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(ImageElementActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
