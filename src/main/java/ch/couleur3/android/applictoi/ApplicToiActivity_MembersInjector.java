/*
 * Fills the four @Inject fields of ApplicToiActivity for Dagger. Each provider is asked once per
 * injectMembers call, and the static setters write the fields directly, which is why those fields
 * cannot be private.
 */
package ch.couleur3.android.applictoi;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the wizard activity's four repositories into its package-visible fields.
 */
public final class ApplicToiActivity_MembersInjector implements MembersInjector<ApplicToiActivity> {
  /**
   * Providers are kept rather than instances, so nothing is obtained until injectMembers runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ApplicToiRepository> applicToiRepositoryProvider;

  private final Provider<HummingbirdRepository> hummingbirdRepositoryProvider;

  private final Provider<SpotifyRepository> spotifyRepositoryProvider;

  public ApplicToiActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ApplicToiRepository> applicToiRepositoryProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<SpotifyRepository> spotifyRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.applicToiRepositoryProvider = applicToiRepositoryProvider;
    this.hummingbirdRepositoryProvider = hummingbirdRepositoryProvider;
    this.spotifyRepositoryProvider = spotifyRepositoryProvider;
  }

  /**
   * Factory used by the component; it does the same as the constructor.
   */
  public static MembersInjector<ApplicToiActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ApplicToiRepository> applicToiRepositoryProvider,
      Provider<HummingbirdRepository> hummingbirdRepositoryProvider,
      Provider<SpotifyRepository> spotifyRepositoryProvider) {
    return new ApplicToiActivity_MembersInjector(userRepositoryProvider,
        applicToiRepositoryProvider, hummingbirdRepositoryProvider, spotifyRepositoryProvider);
  }

  @Override
  public void injectMembers(ApplicToiActivity instance) {
    // Sets the fields in the order below, asking each provider once per call.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectApplicToiRepository(instance, applicToiRepositoryProvider.get());
    injectHummingbirdRepository(instance, hummingbirdRepositoryProvider.get());
    injectSpotifyRepository(instance, spotifyRepositoryProvider.get());
  }

  /**
   * Static so a component can set a single field without building the injector; the other three
   * setters work the same way.
   */
  public static void injectUserRepository(ApplicToiActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectApplicToiRepository(ApplicToiActivity instance,
      ApplicToiRepository applicToiRepository) {
    instance.applicToiRepository = applicToiRepository;
  }

  public static void injectHummingbirdRepository(ApplicToiActivity instance,
      HummingbirdRepository hummingbirdRepository) {
    instance.hummingbirdRepository = hummingbirdRepository;
  }

  public static void injectSpotifyRepository(ApplicToiActivity instance,
      SpotifyRepository spotifyRepository) {
    instance.spotifyRepository = spotifyRepository;
  }
}
