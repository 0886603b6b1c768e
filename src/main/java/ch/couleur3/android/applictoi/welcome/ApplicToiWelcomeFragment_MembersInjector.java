/*
 * Dagger members injector for the welcome page. It keeps a Provider and, on injectMembers, takes
 * one repository from it and writes it into the fragment's field. The static helper lets a caller
 * assign a given repository directly, without a Provider.
 */
package ch.couleur3.android.applictoi.welcome;

import ch.couleur3.android.repository.ApplicToiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the page's ApplicToiRepository into its package-visible field.
 */
public final class ApplicToiWelcomeFragment_MembersInjector implements MembersInjector<ApplicToiWelcomeFragment> {
  private final Provider<ApplicToiRepository> applicToiRepositoryProvider;

  public ApplicToiWelcomeFragment_MembersInjector(Provider<ApplicToiRepository> applicToiRepositoryProvider) {
    this.applicToiRepositoryProvider = applicToiRepositoryProvider;
  }

  public static MembersInjector<ApplicToiWelcomeFragment> create(
      Provider<ApplicToiRepository> applicToiRepositoryProvider) {
    return new ApplicToiWelcomeFragment_MembersInjector(applicToiRepositoryProvider);
  }

  @Override
  public void injectMembers(ApplicToiWelcomeFragment instance) {
    // get is called on every injection; whether each call returns the same repository depends on
    // how the provider's binding is scoped.
    injectApplicToiRepository(instance, applicToiRepositoryProvider.get());
  }

  public static void injectApplicToiRepository(ApplicToiWelcomeFragment instance,
      ApplicToiRepository applicToiRepository) {
    // Direct field access works only because the field is package-visible and this class lives in
    // the same package.
    instance.applicToiRepository = applicToiRepository;
  }
}
