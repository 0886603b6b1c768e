/*
 * Builds the integration-layer networking stack for dependency injection. One OkHttpClient.Builder
 * gets a 2 MB disk cache, header logging, a user-agent header, a URL-rewriting interceptor and
 * 60-second timeouts, and is then built into the OkHttpClient. That client backs two Gson Retrofit
 * instances, told apart by the names base and withBu, plus a separate Retrofit for the token
 * service. Service interfaces created from these are wrapped into remote data sources, a
 * repository and a token data provider.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.modules;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlNowAndNextRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import ch.srg.dataProvider.integrationlayer.requests.MediaHitCountService;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;
import ch.srg.dataProvider.integrationlayer.utils.UserAgentInterceptor;
import ch.srg.dataProvider.integrationlayer.utils.UserAgentUtils;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class IlModule {

    /**
     * Both values are in seconds, so a connect or a read may wait up to one minute before it
     * fails.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 60;
    private static final long READ_TIMEOUT_SECONDS = 60;
    private static final String DEFAULT_CACHE_DIR = "play_cache";

    private static final String RETROFIT_BASE = "base";
    private static final String RETROFIT_WITH_BU = "withBu";

    @ConfiguredScope
    @Provides
    AkamaiTokenDataProvider provideAkamaiTokenDataProvider(TokenService tokenService) {
        return new AkamaiTokenDataProvider(tokenService);
    }

    @Provides
    TokenService provideTokenService(SRGUrlFactory urlFactory, OkHttpClient client) {
        // Token requests use their own Retrofit with the token base URL. They share the
        // OkHttpClient, so they also pass through the cache and the interceptors configured below.
        return new Retrofit.Builder().baseUrl(urlFactory.getTokenBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(TokenService.class);
    }

    /**
     * Hit-count calls use the base URL that includes the business unit. Media composition and
     * now-and-next calls use the plain base URL.
     */
    @Provides
    MediaHitCountService provideMediaHitCountService(@Named(RETROFIT_WITH_BU) Retrofit ilRetrofitWithBu) {
        return ilRetrofitWithBu.create(MediaHitCountService.class);
    }

    @Provides
    IlMediaCompositionService provideMediaCompositionService(@Named(RETROFIT_BASE) Retrofit ilRetrofitBase) {
        return ilRetrofitBase.create(IlMediaCompositionService.class);
    }

    @ConfiguredScope
    @Provides
    NowAndNextService provideNowAndNextService(@Named(RETROFIT_BASE) Retrofit ilRetrofitBase) {
        return ilRetrofitBase.create(NowAndNextService.class);
    }

    @Provides
    OkHttpClient.Builder provideOkHttpClientBuilder(Context context, Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The cache lives in a play_cache subfolder of the app cache directory and is capped at 2
        // * 1024 * 1024 = 2,097,152 bytes. The interceptor below captures this same Cache object
        // so that it can evict everything on a fatal error.
        Cache cache = new Cache(new File(context.getCacheDir(), DEFAULT_CACHE_DIR), 2 * 1024 * 1024); // 2Mb
        builder.cache(cache);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(logging);

        // Application interceptors run in the order they are added, so logging sees each request
        // before the user agent and the vector parameter are applied.
        builder.addInterceptor(new UserAgentInterceptor(UserAgentUtils.createUserAgent(application)));

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Add vector param in URL
                Request request = chain.request();
                // Appends vector=appplay to every URL, so /media/123 becomes
                // /media/123?vector=appplay. addQueryParameter appends rather than replaces, so a
                // URL that already has a vector parameter gets a second one.
                HttpUrl url = request.url()
                        .newBuilder()
                        .addQueryParameter("vector", "appplay")
                        .build();
                request = request.newBuilder().url(url).build();

                // Try to proceed
                try {
                    return chain.proceed(request);
                } catch (IOException e) {
                    // I/O failures are rethrown unchanged, so callers see ordinary network errors.
                    throw e;
                } catch (Throwable e) {
                    // An OkHttp fatal error occurred
                    Log.e("IlModule", "OkHttp Fatal Error. Clearing cache", e);
                    // Any other throwable clears the whole cache. Instead of throwing, the
                    // interceptor returns a 501 response with an empty body, tied to the original
                    // request without the vector parameter.
                    cache.evictAll();
                    // Forward error using a 501 response with a detailed message
                    return new Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(501)
                            .message("OkHttp Cache Fatal Error " + e)
                            .body(EMPTY_BODY)
                            .sentRequestAtMillis(-1L)
                            .receivedResponseAtMillis(System.currentTimeMillis())
                            .build();
                }
            }
        });

        // Configure timeouts
        builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        return builder;
    }

    @Provides
    IlMediaCompositionRemoteDataSource provideMediaCompositionRemoteDataSource(IlMediaCompositionService mediaCompositionService) {
        return new IlMediaCompositionRemoteDataSource(mediaCompositionService);
    }

    @Provides
    @Named(RETROFIT_BASE)
    Retrofit provideRetrofitBase(SRGUrlFactory urlFactory, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(String.valueOf(urlFactory.getIlBaseUrl()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    @Provides
    @Named(RETROFIT_WITH_BU)
    Retrofit provideRetrofitWithBu(SRGUrlFactory urlFactory, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(String.valueOf(urlFactory.getIlBaseUrlWithBu()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    @ConfiguredScope
    @Provides
    OkHttpClient provideHttpClient(OkHttpClient.Builder builder) {
        // Builds the client from the builder configured in provideOkHttpClientBuilder, with its
        // cache, interceptors and timeouts.
        return builder.build();
    }

    @ConfiguredScope
    @Provides
    IlNowAndNextRepository providerIlListRepository(IlNowAndNextRemoteDataSource ilNowAndNextRemoteDataSource) {
        return new IlNowAndNextRepository(ilNowAndNextRemoteDataSource);
    }

    @ConfiguredScope
    @Provides
    IlNowAndNextRemoteDataSource provideIlNowAndNextRemoteDataSource(NowAndNextService service) {
        return new IlNowAndNextRemoteDataSource(service);
    }

    /**
     * Empty body for the 501 response, with no content type, a length of zero and an empty Buffer
     * as its source.
     */
    private static final ResponseBody EMPTY_BODY = new ResponseBody() {
        @Override
        public MediaType contentType() {
            return null;
        }

        @Override
        public long contentLength() {
            return 0;
        }

        @Override
        public BufferedSource source() {
            return new Buffer();
        }
    };
}
