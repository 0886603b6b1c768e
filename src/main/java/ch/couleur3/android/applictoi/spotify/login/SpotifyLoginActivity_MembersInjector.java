/*
 * Supplies SpotifyLoginActivity with its SpotifyRepository. injectMembers takes an instance from
 * the provider and writes it straight into the activity's package-private field, which is why that
 * field cannot be private.
 */
package ch.couleur3.android.applictoi.spotify.login;

import ch.couleur3.android.repository.SpotifyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotifyLoginActivity_MembersInjector implements MembersInjector<SpotifyLoginActivity> {
  private final Provider<SpotifyRepository> spotifyRepositoryProvider;

  public SpotifyLoginActivity_MembersInjector(Provider<SpotifyRepository> spotifyRepositoryProvider) {
    this.spotifyRepositoryProvider = spotifyRepositoryProvider;
  }

  public static MembersInjector<SpotifyLoginActivity> create(
      Provider<SpotifyRepository> spotifyRepositoryProvider) {
    return new SpotifyLoginActivity_MembersInjector(spotifyRepositoryProvider);
  }

  @Override
  public void injectMembers(SpotifyLoginActivity instance) {
    // Calls get() on each injection, so what the activity receives depends on how the provider is
    // scoped.
    injectSpotifyRepository(instance, spotifyRepositoryProvider.get());
  }

  public static void injectSpotifyRepository(
      SpotifyLoginActivity instance, SpotifyRepository spotifyRepository) {
    instance.spotifyRepository = spotifyRepository;
  }
}
