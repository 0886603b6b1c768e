/*
 * Fills the injected fields of LivePlayerActivity through Dagger's MembersInjector contract, with
 * one Provider kept per dependency. injectMembers asks each provider for a value and writes it
 * into the given instance. Four values go through PlayerActivity_MembersInjector's static helpers
 * for the fields the activity inherits. The fifth, liveAudioManager, is written by this class's
 * own static injectLiveAudioManager. create only forwards its arguments to the constructor.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.LiveAudioManager;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LivePlayerActivity_MembersInjector implements MembersInjector<LivePlayerActivity> {
  private final Provider<Tracker> analyticsTrackerProvider;

  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;

  private final Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider;

  private final Provider<LiveAudioManager> liveAudioManagerProvider;

  /**
   * Only stores the providers. No dependency is resolved until injectMembers calls get, so
   * constructing the injector has no side effects on the graph.
   */
  public LivePlayerActivity_MembersInjector(Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
    this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
    this.liveAudioManagerProvider = liveAudioManagerProvider;
  }

  public static MembersInjector<LivePlayerActivity> create(
      Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    return new LivePlayerActivity_MembersInjector(analyticsTrackerProvider, hummingbirdRepositoryProvider, mediaCompositionRepositoryProvider, c3ServiceMetaDataProvider, liveAudioManagerProvider);
  }

  @Override
  public void injectMembers(LivePlayerActivity instance) {
    // Inherited fields are filled first and the subclass field last. Whether each get() returns a
    // new or a shared object depends on how the binding is scoped.
    PlayerActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    PlayerActivity_MembersInjector.injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    PlayerActivity_MembersInjector.injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
    PlayerActivity_MembersInjector.injectC3ServiceMetaDataProvider(instance, c3ServiceMetaDataProvider.get());
    injectLiveAudioManager(instance, liveAudioManagerProvider.get());
  }

  /**
   * Public and static so the assignment can be made without an injector instance. It writes the
   * package-private field directly, which requires this class to share the activity's package.
   */
  public static void injectLiveAudioManager(LivePlayerActivity instance,
      LiveAudioManager liveAudioManager) {
    instance.liveAudioManager = liveAudioManager;
  }
}
