/*
 * Builds a Tracker by resolving four dependencies from their providers (URL factory, Application,
 * Comscore config, TagCommander config) and passing them to AnalyticsModule.provideTracker. The
 * factory keeps the module and the providers and only queries them inside get. It does no caching
 * itself, so every get call reaches the module method and creates a new Tracker unless the caller
 * wraps this factory in a caching provider.
 */
package ch.couleur3.android.depencendies.modules;

import android.app.Application;

import ch.couleur3.android.analytics.Tracker;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each field holds a provider rather than a value, so a dependency is resolved anew on every get.
 */
public final class AnalyticsModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AnalyticsModule module;

  private final Provider<SRGUrlFactory> urlFactoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ComscoreAnalyticsConfig> comscoreConfigProvider;

  private final Provider<TagCommanderConfig> tagCommanderConfigProvider;

  public AnalyticsModule_ProvideTrackerFactory(
      AnalyticsModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ComscoreAnalyticsConfig> comscoreConfigProvider,
      Provider<TagCommanderConfig> tagCommanderConfigProvider) {
    this.module = module;
    this.urlFactoryProvider = urlFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.comscoreConfigProvider = comscoreConfigProvider;
    this.tagCommanderConfigProvider = tagCommanderConfigProvider;
  }

  @Override
  public Tracker get() {
    // Delegates to the static path so that the instance method and the static helpers share the
    // same logic.
    return provideInstance(
        module,
        urlFactoryProvider,
        applicationProvider,
        comscoreConfigProvider,
        tagCommanderConfigProvider);
  }

  public static Tracker provideInstance(
      AnalyticsModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ComscoreAnalyticsConfig> comscoreConfigProvider,
      Provider<TagCommanderConfig> tagCommanderConfigProvider) {
    // Providers are queried in argument order, URL factory first, so a dependency that fails to
    // resolve stops creation before later ones are touched.
    return proxyProvideTracker(
        module,
        urlFactoryProvider.get(),
        applicationProvider.get(),
        comscoreConfigProvider.get(),
        tagCommanderConfigProvider.get());
  }

  /**
   * Static entry point that only stores the arguments; no provider is queried until get.
   */
  public static AnalyticsModule_ProvideTrackerFactory create(
      AnalyticsModule module,
      Provider<SRGUrlFactory> urlFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ComscoreAnalyticsConfig> comscoreConfigProvider,
      Provider<TagCommanderConfig> tagCommanderConfigProvider) {
    return new AnalyticsModule_ProvideTrackerFactory(
        module,
        urlFactoryProvider,
        applicationProvider,
        comscoreConfigProvider,
        tagCommanderConfigProvider);
  }

  /**
   * The argument order must match provideTracker's parameter order exactly, because the two config
   * types differ and a swap would not compile.
   */
  public static Tracker proxyProvideTracker(
      AnalyticsModule instance,
      SRGUrlFactory urlFactory,
      Application application,
      ComscoreAnalyticsConfig comscoreAnalyticsConfig,
      TagCommanderConfig tagCommanderConfig) {
    // A null Tracker from the module method is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
		    instance.provideTracker(urlFactory, application, comscoreAnalyticsConfig, tagCommanderConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
