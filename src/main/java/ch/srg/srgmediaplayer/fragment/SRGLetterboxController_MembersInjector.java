/*
 * Fills the application context, now-and-next repository, offline-first data provider and
 * performance reporter fields of an SRGLetterboxController from four Provider instances. The
 * create factory builds an injector holding the providers, and injectMembers sets all four fields
 * in one call. The static inject methods each set a single field from a given provider, without
 * needing an injector instance. Each get() is called at injection time, so every call receives
 * whatever the provider returns at that moment.
 */
package ch.srg.srgmediaplayer.fragment;

import android.app.Application;

import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SRGLetterboxController_MembersInjector implements MembersInjector<SRGLetterboxController> {
    private final Provider<Application> contextProvider;
    private final Provider<IlNowAndNextRepository> ilListRepositoryProvider;
    /**
     * Holds the provider for the controller's offlineFirstDataProvider field, despite the name
     * lacking the Provider suffix used by the other fields.
     */
    private final Provider<OfflineFirstDataProvider> offlineFirstDataProvider;
    private final Provider<PerformanceReporter> performanceReporterProvider;

    public SRGLetterboxController_MembersInjector(Provider<Application> contextProvider, Provider<IlNowAndNextRepository> ilListRepositoryProvider, Provider<OfflineFirstDataProvider> offlineFirstDataProvider, Provider<PerformanceReporter> performanceReporterProvider) {
        this.contextProvider = contextProvider;
        this.ilListRepositoryProvider = ilListRepositoryProvider;
        this.offlineFirstDataProvider = offlineFirstDataProvider;
        this.performanceReporterProvider = performanceReporterProvider;
    }

    public static MembersInjector<SRGLetterboxController> create(Provider<Application> contextProvider, Provider<IlNowAndNextRepository> ilListRepositoryProvider, Provider<OfflineFirstDataProvider> offlineFirstDataProvider, Provider<PerformanceReporter> performanceReporterProvider) {
        return new SRGLetterboxController_MembersInjector(contextProvider, ilListRepositoryProvider, offlineFirstDataProvider, performanceReporterProvider);
    }

    @Override
    public void injectMembers(SRGLetterboxController instance) {
        // A null target fails fast with a NullPointerException before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The fields are assigned directly, which requires them to be visible from this
            // package.
            instance.context = contextProvider.get();
            instance.ilListRepository = ilListRepositoryProvider.get();
            instance.offlineFirstDataProvider = offlineFirstDataProvider.get();
            instance.performanceReporter = performanceReporterProvider.get();
        }
    }

    /**
     * Each static injector below queries its provider once and overwrites only that field.
     */
    public static void injectContext(SRGLetterboxController instance, Provider<Application> contextProvider) {
        instance.context = contextProvider.get();
    }

    public static void injectIlListRepository(SRGLetterboxController instance, Provider<IlNowAndNextRepository> ilListRepositoryProvider) {
        instance.ilListRepository = ilListRepositoryProvider.get();
    }

    public static void injectOfflineFirstDataProvider(SRGLetterboxController instance, Provider<OfflineFirstDataProvider> offlineFirstDataProvider) {
        instance.offlineFirstDataProvider = offlineFirstDataProvider.get();
    }

    public static void injectPerformanceReporter(SRGLetterboxController instance, Provider<PerformanceReporter> performanceReporterProvider) {
        instance.performanceReporter = performanceReporterProvider.get();
    }
}
