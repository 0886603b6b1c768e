/*
 * Sets the page's single @Inject field for Dagger. The provider is asked once per injectMembers
 * call and the value is written straight into the field, which therefore cannot be private.
 */
package ch.couleur3.android.applictoi.playlistType;

import ch.couleur3.android.repository.ApplicToiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the page's ApplicToiRepository into its package-visible field.
 */
public final class ApplicToiPlaylistTypeFragment_MembersInjector implements MembersInjector<ApplicToiPlaylistTypeFragment> {
  private final Provider<ApplicToiRepository> applicToiRepositoryProvider;

  /**
   * Keeps the provider rather than an instance, so nothing is obtained until injection.
   */
  public ApplicToiPlaylistTypeFragment_MembersInjector(Provider<ApplicToiRepository> applicToiRepositoryProvider) {
    this.applicToiRepositoryProvider = applicToiRepositoryProvider;
  }

  public static MembersInjector<ApplicToiPlaylistTypeFragment> create(
      Provider<ApplicToiRepository> applicToiRepositoryProvider) {
    return new ApplicToiPlaylistTypeFragment_MembersInjector(applicToiRepositoryProvider);
  }

  @Override
  public void injectMembers(ApplicToiPlaylistTypeFragment instance) {
    injectApplicToiRepository(instance, applicToiRepositoryProvider.get());
  }

  public static void injectApplicToiRepository(ApplicToiPlaylistTypeFragment instance,
      ApplicToiRepository applicToiRepository) {
    // Static so a component can set the field without an injector instance.
    instance.applicToiRepository = applicToiRepository;
  }
}
