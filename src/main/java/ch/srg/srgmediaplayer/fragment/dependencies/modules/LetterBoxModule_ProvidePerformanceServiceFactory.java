/*
 * Yields the Retrofit-backed PerformanceReportService by getting the URL factory from its provider
 * and letting the module build a client against that factory's performance URL.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvidePerformanceServiceFactory implements Factory<PerformanceReportService> {
  private final LetterBoxModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  public LetterBoxModule_ProvidePerformanceServiceFactory(LetterBoxModule module, Provider<SRGUrlFactory> urlFactoryProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
  }

  @Override
  public PerformanceReportService get() {
    // Each call builds a fresh Retrofit instance through the module; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePerformanceService(urlFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PerformanceReportService> create(LetterBoxModule module, Provider<SRGUrlFactory> urlFactoryProvider) {
    return new LetterBoxModule_ProvidePerformanceServiceFactory(module, urlFactoryProvider);
  }
}
