/*
 * Dagger injector for VideoPlayerActivity that fills only the four dependencies declared on
 * PlayerActivity. It keeps one Provider for each dependency and resolves nothing at construction.
 * At each injectMembers call it invokes get on every provider. It hands each value to the matching
 * static setter of PlayerActivity_MembersInjector, in the order tracker, Hummingbird repository,
 * media composition source, metadata provider.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<Tracker> analyticsTrackerProvider;

  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;

  private final Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider;

  public VideoPlayerActivity_MembersInjector(
      Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider
  ) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
    this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
  }

  /**
   * Static factory with the same arguments and effect as the constructor.
   */
  public static MembersInjector<VideoPlayerActivity> create(
      Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider
  ) {
    return new VideoPlayerActivity_MembersInjector(
    		analyticsTrackerProvider,
    		hummingbirdRepositoryProvider,
    		mediaCompositionRepositoryProvider,
    		c3ServiceMetaDataProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    // All four setters come from the parent's injector, since only inherited fields receive
    // dependencies here.
    PlayerActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    PlayerActivity_MembersInjector.injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    PlayerActivity_MembersInjector.injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
    PlayerActivity_MembersInjector.injectC3ServiceMetaDataProvider(instance, c3ServiceMetaDataProvider.get());
  }
}
