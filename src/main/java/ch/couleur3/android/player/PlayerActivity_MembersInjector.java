/*
 * Fills the four injected fields of a PlayerActivity from providers. create or the constructor
 * stores one provider per dependency, and injectMembers asks each provider for a value at that
 * moment and hands it to the matching static setter. The order is tracker, repository,
 * media-composition data source, then metadata provider. The static setters can also be called on
 * their own to set a single field.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  /**
   * Each provider is held instead of its value, so every injectMembers call makes a new get();
   * whether that yields a fresh or a shared object depends on the provider's binding.
   */
  private final Provider<Tracker> analyticsTrackerProvider;

  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;

  private final Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider;

  public PlayerActivity_MembersInjector(
      Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
    this.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
  }

  /**
   * Same as calling the constructor, but returned as the MembersInjector interface.
   */
  public static MembersInjector<PlayerActivity> create(
      Provider<Tracker> analyticsTrackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<C3ServiceMetaDataProvider> c3ServiceMetaDataProvider) {
    return new PlayerActivity_MembersInjector(
        analyticsTrackerProvider,
        hummingbirdRepositoryProvider,
        mediaCompositionRepositoryProvider,
        c3ServiceMetaDataProvider);
  }

  /**
   * If a provider throws, the fields before it are already set and the ones after it stay unset.
   */
  @Override
  public void injectMembers(PlayerActivity instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
    injectC3ServiceMetaDataProvider(instance, c3ServiceMetaDataProvider.get());
  }

  /**
   * Assigns the field directly, so analyticsTracker must not be private and must be visible in
   * this package; the three setters below work the same way.
   */
  public static void injectAnalyticsTracker(PlayerActivity instance,
      Tracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectHummingbirdRepository(PlayerActivity instance,
      HummingbirdRepository hummingbirdRepository) {
    instance.hummingbirdRepository = hummingbirdRepository;
  }

  public static void injectMediaCompositionRepository(PlayerActivity instance,
      IlMediaCompositionRemoteDataSource mediaCompositionRepository) {
    instance.mediaCompositionRepository = mediaCompositionRepository;
  }

  public static void injectC3ServiceMetaDataProvider(PlayerActivity instance,
      C3ServiceMetaDataProvider c3ServiceMetaDataProvider) {
    instance.c3ServiceMetaDataProvider = c3ServiceMetaDataProvider;
  }
}
