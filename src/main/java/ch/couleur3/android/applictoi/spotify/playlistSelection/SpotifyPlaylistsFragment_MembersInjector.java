/*
 * Sets the fragment's applicToiRepository field from a Dagger provider. injectMembers fetches one
 * instance per call and passes it to the static setter, which writes the package-private field
 * directly.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import ch.couleur3.android.repository.ApplicToiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotifyPlaylistsFragment_MembersInjector implements MembersInjector<SpotifyPlaylistsFragment> {
    private final Provider<ApplicToiRepository> applicToiRepositoryProvider;

    public SpotifyPlaylistsFragment_MembersInjector(Provider<ApplicToiRepository> applicToiRepositoryProvider) {
        this.applicToiRepositoryProvider = applicToiRepositoryProvider;
    }

    public static MembersInjector<SpotifyPlaylistsFragment> create(Provider<ApplicToiRepository> applicToiRepositoryProvider) {
        return new SpotifyPlaylistsFragment_MembersInjector(applicToiRepositoryProvider);
    }

    @Override
    public void injectMembers(SpotifyPlaylistsFragment instance) {
        // The provider is asked again on each injection; whether it returns a shared instance
        // depends on its scope.
        injectApplicToiRepository(instance, applicToiRepositoryProvider.get());
    }

    public static void injectApplicToiRepository(SpotifyPlaylistsFragment instance, ApplicToiRepository applicToiRepository) {
        instance.applicToiRepository = applicToiRepository;
    }
}
