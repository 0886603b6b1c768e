/*
 * Supplies the objects a Letterbox component injects: a URL decorator, a media fetcher, an
 * offline-first data provider that wraps that fetcher, a performance reporter backed by a Retrofit
 * service, a service metadata provider and a controller repository. Dependencies chain through the
 * method parameters, so the container builds the Retrofit service first, then the reporter, then
 * the fetcher, and finally the offline-first provider. The only state is the fetcher configuration
 * given to the constructor. Methods marked @LetterboxScope yield one shared instance per scoped
 * component, and the other methods yield a fresh instance per request.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.modules;

import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.dependencies.scope.LetterboxScope;
import ch.srg.srgmediaplayer.fragment.utils.IlServiceMetaDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxMediaFetcher;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReportService;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class LetterBoxModule {

    /**
     * Passed unchanged into each media fetcher this module builds; nothing else here reads it.
     */
    private SRGLetterboxMediaFetcher.Configuration mediaFetcherConfiguration;

    public LetterBoxModule(SRGLetterboxMediaFetcher.Configuration configuration) {
        this.mediaFetcherConfiguration = configuration;
    }

    @LetterboxScope
    @Provides
    LetterBoxUrlDecorator provideUrlDecorator(Context context) {
        return new LetterBoxUrlDecorator(context);
    }

    @LetterboxScope
    @Provides
    OfflineFirstDataProvider provideOfflineFirstDataProvider(SRGLetterboxMediaFetcher srgLetterboxMediaFetcher) {
        // Receives the scoped fetcher, so this provider shares the same fetcher instance with
        // everything else in the scope; the second constructor argument is given as null.
        return new OfflineFirstDataProvider(srgLetterboxMediaFetcher, null);
    }

    @Provides
    IlServiceMetaDataProvider provideIlServiceMetaDataProvider(Context context, LetterBoxUrlDecorator letterBoxUrlDecorator) {
        return new IlServiceMetaDataProvider(context, letterBoxUrlDecorator);
    }

    @LetterboxScope
    @Provides
    SRGLetterboxMediaFetcher provideSRGLetterboxMediaFetcher(AkamaiTokenDataProvider akamaiTokenRepository,
                                                             PerformanceReporter reporter,
                                                             IlMediaCompositionRemoteDataSource mediaCompositionRemoteDataSource) {
        return new SRGLetterboxMediaFetcher(mediaCompositionRemoteDataSource, akamaiTokenRepository, mediaFetcherConfiguration, reporter);
    }

    @Provides
    PerformanceReportService providePerformanceService(SRGUrlFactory urlFactory) {
        // Unscoped, so each request builds a new Retrofit client; baseUrl throws
        // IllegalArgumentException if the performance URL cannot be parsed, and Gson decodes
        // response bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlFactory.getPerformanceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(PerformanceReportService.class);
    }

    @LetterboxScope
    @Provides
    PerformanceReporter providePerformanceReporter(PerformanceReportService service, Context context) {
        return new PerformanceReporter(context, service);
    }

    @LetterboxScope
    @Provides
    SRGLetterboxControllerRepository provideSRGLetterboxControllerRepository() {
        return new SRGLetterboxControllerRepository();
    }

}
