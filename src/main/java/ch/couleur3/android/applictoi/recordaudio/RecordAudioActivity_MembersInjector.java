/*
 * Dagger members injector for RecordAudioActivity: it takes a repository from the provider and
 * stores it in the activity's repository field. This is the injection that C3Application's
 * component performs in onCreate.
 */
package ch.couleur3.android.applictoi.recordaudio;

import ch.couleur3.android.repository.ApplicToiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordAudioActivity_MembersInjector implements MembersInjector<RecordAudioActivity> {
  private final Provider<ApplicToiRepository> repositoryProvider;

  public RecordAudioActivity_MembersInjector(Provider<ApplicToiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<RecordAudioActivity> create(
      Provider<ApplicToiRepository> repositoryProvider) {
    return new RecordAudioActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(RecordAudioActivity instance) {
    // A fresh get() happens on each injection, so the provider's scoping decides whether instances
    // are shared.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the field directly, so repository must stay non-private and in this package.
   */
  public static void injectRepository(RecordAudioActivity instance, ApplicToiRepository repository) {
    instance.repository = repository;
  }
}
