/*
 * Sets the four injected fields of MainPresenter, keeping one Provider per dependency.
 * injectMembers asks each provider for a value and hands it to the matching static inject method,
 * which writes the field directly. The static methods also let a single field be set on its own.
 * create is a factory with the same effect as the constructor. MainPresenter's constructor
 * triggers injection through the app component.
 */
package ch.couleur3.android.pages;

import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.LiveAudioManager;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<HummingbirdRepository> repositoryProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider;

  private final Provider<IlListRepository> listRepositoryProvider;

  private final Provider<LiveAudioManager> liveAudioManagerProvider;

  /**
   * Providers are only stored here; values are fetched when injectMembers runs, so each injection
   * receives whatever the providers return at that moment.
   */
  public MainPresenter_MembersInjector(Provider<HummingbirdRepository> repositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<IlListRepository> listRepositoryProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mediaCompositionRepositoryProvider = mediaCompositionRepositoryProvider;
    this.listRepositoryProvider = listRepositoryProvider;
    this.liveAudioManagerProvider = liveAudioManagerProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<HummingbirdRepository> repositoryProvider,
      Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRepositoryProvider,
      Provider<IlListRepository> listRepositoryProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    return new MainPresenter_MembersInjector(
        repositoryProvider, mediaCompositionRepositoryProvider, listRepositoryProvider, liveAudioManagerProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Fields are assigned in declaration order, and each provider is queried exactly once per
    // injection.
    injectRepository(instance, repositoryProvider.get());
    injectMediaCompositionRepository(instance, mediaCompositionRepositoryProvider.get());
    injectListRepository(instance, listRepositoryProvider.get());
    injectLiveAudioManager(instance, liveAudioManagerProvider.get());
  }

  /**
   * Writes the field directly, which requires this class to share MainPresenter's package because
   * the fields are package-private.
   */
  public static void injectRepository(
      MainPresenter instance, HummingbirdRepository repository) {
    instance.repository = repository;
  }

  public static void injectMediaCompositionRepository(
      MainPresenter instance,
      IlMediaCompositionRemoteDataSource mediaCompositionRepository) {
    instance.mediaCompositionRepository = mediaCompositionRepository;
  }

  public static void injectListRepository(MainPresenter instance,
      IlListRepository listRepository) {
    instance.listRepository = listRepository;
  }

  public static void injectLiveAudioManager(MainPresenter instance,
      LiveAudioManager liveAudioManager) {
    instance.liveAudioManager = liveAudioManager;
  }
}
