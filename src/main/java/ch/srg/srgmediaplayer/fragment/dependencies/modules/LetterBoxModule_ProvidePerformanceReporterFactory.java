/*
 * Creates a PerformanceReporter by pulling the report service and a Context from their providers
 * and passing both to the module. Each get() call queries both providers again and then calls the
 * module once.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import android.content.Context;

import ch.srg.srgmediaplayer.srganalytics.PerformanceReportService;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LetterBoxModule_ProvidePerformanceReporterFactory implements Factory<PerformanceReporter> {
  private final LetterBoxModule module;

  private final Provider<PerformanceReportService> performanceReportServiceProvider;

  private final Provider<Context> contextProvider;

  public LetterBoxModule_ProvidePerformanceReporterFactory(LetterBoxModule module, Provider<PerformanceReportService> performanceReportServiceProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.performanceReportServiceProvider = performanceReportServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PerformanceReporter get() {
    // The service is fetched before the context, matching the module's parameter order; the module
    // then swaps the two when it calls the reporter constructor. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.providePerformanceReporter(performanceReportServiceProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PerformanceReporter> create(LetterBoxModule module, Provider<PerformanceReportService> performanceReportServiceProvider, Provider<Context> contextProvider) {
    return new LetterBoxModule_ProvidePerformanceReporterFactory(module, performanceReportServiceProvider, contextProvider);
  }
}
