/*
 * Produces the OfflineFirstDataProvider by asking its provider for a media fetcher and passing
 * that fetcher to the module. The factory holds only the module and that one provider, so whether
 * the result is shared is decided by whoever wraps this factory.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxMediaFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvideOfflineFirstDataProviderFactory implements Factory<OfflineFirstDataProvider> {
  private final LetterBoxModule module;

  private final Provider<SRGLetterboxMediaFetcher> srgLetterboxMediaFetcherProvider;

  public LetterBoxModule_ProvideOfflineFirstDataProviderFactory(LetterBoxModule module, Provider<SRGLetterboxMediaFetcher> srgLetterboxMediaFetcherProvider) {
    this.module = module;
    this.srgLetterboxMediaFetcherProvider = srgLetterboxMediaFetcherProvider;
  }

  @Override
  public OfflineFirstDataProvider get() {
    // Fails with NullPointerException and this message if the module returns null instead of a
    // provider.
    return Preconditions.checkNotNull(module.provideOfflineFirstDataProvider(srgLetterboxMediaFetcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OfflineFirstDataProvider> create(LetterBoxModule module, Provider<SRGLetterboxMediaFetcher> srgLetterboxMediaFetcherProvider) {
    return new LetterBoxModule_ProvideOfflineFirstDataProviderFactory(module, srgLetterboxMediaFetcherProvider);
  }
}
