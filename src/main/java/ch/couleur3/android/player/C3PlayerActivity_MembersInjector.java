/*
 * Fills the five injected fields of C3PlayerActivity: the tracker, the Hummingbird repository, the
 * media composition source, the list repository and the live audio manager. One Provider is kept
 * per dependency. injectMembers asks each provider for a value and passes it to a static inject
 * method that assigns the activity's package-visible field. The static methods can also set a
 * single field alone, and create builds the injector exactly as the constructor does.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.LiveAudioManager;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C3PlayerActivity_MembersInjector implements MembersInjector<C3PlayerActivity> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;

  private final Provider<IlListRepository> ilListRepositoryProvider;

  private final Provider<LiveAudioManager> liveAudioManagerProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers is called.
   */
  public C3PlayerActivity_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<IlListRepository> ilListRepositoryProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    this.trackerProvider = trackerProvider;
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
    this.ilListRepositoryProvider = ilListRepositoryProvider;
    this.liveAudioManagerProvider = liveAudioManagerProvider;
  }

  /**
   * Static factory taking the same five providers in the same order as the constructor.
   */
  public static MembersInjector<C3PlayerActivity> create(Provider<Tracker> trackerProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<IlListRepository> ilListRepositoryProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    return new C3PlayerActivity_MembersInjector(trackerProvider, hummingbirdRepositoryProvider, mediaCompositionRepositoryProvider, ilListRepositoryProvider, liveAudioManagerProvider);
  }

  @Override
  public void injectMembers(C3PlayerActivity instance) {
    // Assigns in a fixed order (tracker first, live audio manager last), querying each provider
    // once per call.
    injectTracker(instance, trackerProvider.get());
    injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
    injectIlListRepository(instance, ilListRepositoryProvider.get());
    injectLiveAudioManager(instance, liveAudioManagerProvider.get());
  }

  /**
   * Direct field write, possible only because the activity's fields are not private and this class
   * sits in the same package.
   */
  public static void injectTracker(C3PlayerActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectHummingbirdRepository(C3PlayerActivity instance,
      HummingbirdRepository hummingbirdRepository) {
    instance.hummingbirdRepository = hummingbirdRepository;
  }

  public static void injectMediaCompositionRepository(C3PlayerActivity instance,
      IlMediaCompositionRemoteDataSource mediaCompositionRepository) {
    instance.mediaCompositionRepository = mediaCompositionRepository;
  }

  public static void injectIlListRepository(C3PlayerActivity instance,
      IlListRepository ilListRepository) {
    instance.ilListRepository = ilListRepository;
  }

  public static void injectLiveAudioManager(C3PlayerActivity instance,
      LiveAudioManager liveAudioManager) {
    instance.liveAudioManager = liveAudioManager;
  }
}
