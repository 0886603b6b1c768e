/*
 * Sets a PlayerAudioFragment's repository and live-audio manager from two providers. injectMembers
 * asks each provider for a value at call time and passes it to the static setter for that field,
 * repository first.
 */
package ch.couleur3.android.player;

import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.service.LiveAudioManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerAudioFragment_MembersInjector implements MembersInjector<PlayerAudioFragment> {
  /**
   * Providers are stored instead of values, so each injection makes a new get().
   */
  private final Provider<HummingbirdRepository> repoProvider;

  private final Provider<LiveAudioManager> liveAudioManagerProvider;

  public PlayerAudioFragment_MembersInjector(Provider<HummingbirdRepository> repoProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    this.repoProvider = repoProvider;
    this.liveAudioManagerProvider = liveAudioManagerProvider;
  }

  public static MembersInjector<PlayerAudioFragment> create(
      Provider<HummingbirdRepository> repoProvider,
      Provider<LiveAudioManager> liveAudioManagerProvider) {
    return new PlayerAudioFragment_MembersInjector(repoProvider, liveAudioManagerProvider);
  }

  @Override
  public void injectMembers(PlayerAudioFragment instance) {
    injectRepo(instance, repoProvider.get());
    injectLiveAudioManager(instance, liveAudioManagerProvider.get());
  }

  /**
   * Assigns the package-visible field directly; the fragment's onCreate uses repo right after
   * injection, so this must be set first.
   */
  public static void injectRepo(PlayerAudioFragment instance, HummingbirdRepository repo) {
    instance.repo = repo;
  }

  public static void injectLiveAudioManager(PlayerAudioFragment instance,
      LiveAudioManager liveAudioManager) {
    instance.liveAudioManager = liveAudioManager;
  }
}
