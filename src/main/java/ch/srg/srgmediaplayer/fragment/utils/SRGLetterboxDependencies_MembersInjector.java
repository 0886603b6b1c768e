/*
 * Copies one value from each of five providers into the package-visible injected fields of
 * SRGLetterboxDependencies. injectMembers fills all five in one pass, while each static inject
 * method fills a single field from the provider it is given. Every call queries its provider anew,
 * so whether repeated injections share objects depends on how those providers are scoped. The
 * fields are assigned directly, which is why they are not private in the target class.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;

import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SRGLetterboxDependencies_MembersInjector implements MembersInjector<SRGLetterboxDependencies> {
  /**
   * Held for the life of the injector and queried on each injection, not at construction.
   */
  private final Provider<OfflineFirstDataProvider> offlineFirstDataProvider;
  private final Provider<IlServiceMetaDataProvider> serviceDataProvider;
  private final Provider<SRGLetterboxControllerRepository> srgLetterboxControllerRepositoryProvider;
  private final Provider<PerformanceReporter> performanceReporterProvider;
  private final Provider<Context> contextProvider;

  public SRGLetterboxDependencies_MembersInjector(
      Provider<OfflineFirstDataProvider> offlineFirstDataProvider,
      Provider<IlServiceMetaDataProvider> serviceDataProvider,
      Provider<SRGLetterboxControllerRepository> srgLetterboxControllerRepositoryProvider,
      Provider<PerformanceReporter> performanceReporterProvider,
      Provider<Context> contextProvider) {
    this.offlineFirstDataProvider = offlineFirstDataProvider;
    this.serviceDataProvider = serviceDataProvider;
    this.srgLetterboxControllerRepositoryProvider = srgLetterboxControllerRepositoryProvider;
    this.performanceReporterProvider = performanceReporterProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SRGLetterboxDependencies> create(
      Provider<OfflineFirstDataProvider> offlineFirstDataProvider,
      Provider<IlServiceMetaDataProvider> serviceDataProvider,
      Provider<SRGLetterboxControllerRepository> srgLetterboxControllerRepositoryProvider,
      Provider<PerformanceReporter> performanceReporterProvider,
      Provider<Context> contextProvider) {
    // Same argument order as the constructor; each parameter type differs, so a mismatched order
    // does not compile.
    return new SRGLetterboxDependencies_MembersInjector(offlineFirstDataProvider, serviceDataProvider, srgLetterboxControllerRepositoryProvider, performanceReporterProvider, contextProvider);
  }

  @Override
  public void injectMembers(SRGLetterboxDependencies instance) {
    // A null target fails fast with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No field depends on another, so the order only decides which provider is queried first.
    instance.offlineFirstDataProvider = offlineFirstDataProvider.get();
    instance.serviceDataProvider = serviceDataProvider.get();
    instance.srgLetterboxControllerRepository = srgLetterboxControllerRepositoryProvider.get();
    instance.performanceReporter = performanceReporterProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Sets this one field and leaves the others as they were; the other static inject methods behave
   * the same way.
   */
  public static void injectOfflineFirstDataProvider(SRGLetterboxDependencies instance,
      Provider<OfflineFirstDataProvider> offlineFirstDataProvider) {
    instance.offlineFirstDataProvider = offlineFirstDataProvider.get();
  }

  public static void injectServiceDataProvider(SRGLetterboxDependencies instance,
      Provider<IlServiceMetaDataProvider> serviceDataProvider) {
    instance.serviceDataProvider = serviceDataProvider.get();
  }

  public static void injectSrgLetterboxControllerRepository(SRGLetterboxDependencies instance,
      Provider<SRGLetterboxControllerRepository> srgLetterboxControllerRepositoryProvider) {
    instance.srgLetterboxControllerRepository = srgLetterboxControllerRepositoryProvider.get();
  }

  public static void injectPerformanceReporter(SRGLetterboxDependencies instance,
      Provider<PerformanceReporter> performanceReporterProvider) {
    instance.performanceReporter = performanceReporterProvider.get();
  }

  public static void injectContext(SRGLetterboxDependencies instance,
      Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
