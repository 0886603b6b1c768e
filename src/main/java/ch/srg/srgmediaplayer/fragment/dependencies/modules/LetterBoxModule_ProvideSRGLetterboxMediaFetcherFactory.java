/*
 * Assembles a SRGLetterboxMediaFetcher from three providers: a token data provider, a performance
 * reporter and a remote media composition source. Each get() call fetches all three and passes
 * them to the module, which adds the configuration it was constructed with.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxMediaFetcher;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvideSRGLetterboxMediaFetcherFactory implements Factory<SRGLetterboxMediaFetcher> {
  private final LetterBoxModule module;

  private final Provider<AkamaiTokenDataProvider> akamaiTokenRepositoryProvider;

  private final Provider<PerformanceReporter> performanceReporterProvider;

  private final Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRemoteDataSourceProvider;

  public LetterBoxModule_ProvideSRGLetterboxMediaFetcherFactory(LetterBoxModule module, Provider<AkamaiTokenDataProvider> akamaiTokenRepositoryProvider, Provider<PerformanceReporter> performanceReporterProvider, Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRemoteDataSourceProvider) {
    this.module = module;
    this.akamaiTokenRepositoryProvider = akamaiTokenRepositoryProvider;
    this.performanceReporterProvider = performanceReporterProvider;
    this.mediaCompositionRemoteDataSourceProvider = mediaCompositionRemoteDataSourceProvider;
  }

  @Override
  public SRGLetterboxMediaFetcher get() {
    // The providers are called in the module's parameter order: token provider, then reporter,
    // then data source. The module reorders them so the data source comes first in the fetcher
    // constructor and the configuration comes before the reporter. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideSRGLetterboxMediaFetcher(akamaiTokenRepositoryProvider.get(), performanceReporterProvider.get(), mediaCompositionRemoteDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SRGLetterboxMediaFetcher> create(LetterBoxModule module, Provider<AkamaiTokenDataProvider> akamaiTokenRepositoryProvider, Provider<PerformanceReporter> performanceReporterProvider, Provider<IlMediaCompositionRemoteDataSource> mediaCompositionRemoteDataSourceProvider) {
    return new LetterBoxModule_ProvideSRGLetterboxMediaFetcherFactory(module, akamaiTokenRepositoryProvider, performanceReporterProvider, mediaCompositionRemoteDataSourceProvider);
  }
}
