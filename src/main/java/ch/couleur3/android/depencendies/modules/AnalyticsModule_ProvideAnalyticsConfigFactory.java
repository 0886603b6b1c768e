/*
 * Creates a ComscoreAnalyticsConfig on demand by passing a Context taken from its provider to
 * AnalyticsModule.provideAnalyticsConfig.
 */
package ch.couleur3.android.depencendies.modules;

import android.content.Context;

import ch.srg.analytics.ComscoreAnalyticsConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsConfigFactory
        implements Factory<ComscoreAnalyticsConfig> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsConfigFactory(AnalyticsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ComscoreAnalyticsConfig get() {
    // Looks up the Context again and calls the module method again on every call, with no caching
    // here; one-per-scope behavior only holds if the caller wraps this factory in a caching
    // provider.
    return provideInstance(module, contextProvider);
  }

  public static ComscoreAnalyticsConfig provideInstance(AnalyticsModule module,
      Provider<Context> contextProvider) {
    // Resolves the Context at call time, not at construction.
    return proxyProvideAnalyticsConfig(module, contextProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsConfigFactory create(AnalyticsModule module,
      Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsConfigFactory(module, contextProvider);
  }

  public static ComscoreAnalyticsConfig proxyProvideAnalyticsConfig(AnalyticsModule instance,
      Context context) {
    // A null from the module method fails here with a NullPointerException carrying this message
    // instead of entering the graph.
    return Preconditions.checkNotNull(instance.provideAnalyticsConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
