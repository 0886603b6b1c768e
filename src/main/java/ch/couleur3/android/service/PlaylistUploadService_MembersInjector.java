/*
 * Sets the two injected fields of a PlaylistUploadService from providers. injectMembers calls get
 * on each provider on every call and assigns the results to repository and playlistRepository,
 * while the static inject methods assign a given value directly. Both fields must be set before
 * the service's onHandleIntent uses them. create does nothing beyond calling the constructor. The
 * fields have package access, so these assignments only compile from this same package.
 */
package ch.couleur3.android.service;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistUploadService_MembersInjector implements MembersInjector<PlaylistUploadService> {
  private final Provider<HummingbirdRepository> repositoryProvider;

  private final Provider<ApplicToiRepository> playlistRepositoryProvider;

  public PlaylistUploadService_MembersInjector(Provider<HummingbirdRepository> repositoryProvider,
      Provider<ApplicToiRepository> playlistRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  public static MembersInjector<PlaylistUploadService> create(
      Provider<HummingbirdRepository> repositoryProvider,
      Provider<ApplicToiRepository> playlistRepositoryProvider) {
    return new PlaylistUploadService_MembersInjector(repositoryProvider, playlistRepositoryProvider);}

  @Override
  public void injectMembers(PlaylistUploadService instance) {
    injectRepository(instance, repositoryProvider.get());
    injectPlaylistRepository(instance, playlistRepositoryProvider.get());
  }

  public static void injectRepository(PlaylistUploadService instance,
      HummingbirdRepository repository) {
    instance.repository = repository;
  }

  public static void injectPlaylistRepository(PlaylistUploadService instance,
      ApplicToiRepository playlistRepository) {
    instance.playlistRepository = playlistRepository;
  }
}
