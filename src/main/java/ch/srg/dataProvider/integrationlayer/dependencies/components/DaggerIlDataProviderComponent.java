/*
 * Builds and holds the integration-layer data provider's object graph: the builder collects three
 * modules, the private constructor passes it to initialize, which chains one provider per
 * dependency, and each public getter asks its provider for a value. Providers wrapped with
 * DoubleCheck create their value on the first get and return that same instance afterwards for the
 * life of this component, while the others run their module method on every get. The URL factory
 * and HTTP client are cached, so every Retrofit and token service built here reuses them.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.components;

import android.app.Application;
import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlNowAndNextRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule_ProvideApplicationFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule_ProvideContextFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideAkamaiTokenDataProviderFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideHttpClientFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideIlNowAndNextRemoteDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideMediaCompositionRemoteDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideMediaCompositionServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideMediaHitCountServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideNowAndNextServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideOkHttpClientBuilderFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideRetrofitBaseFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideRetrofitWithBuFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProvideTokenServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlModule_ProviderIlListRepositoryFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule_ProvideIlSRGConfigFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule_ProvideUrlFactoryFactory;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import ch.srg.dataProvider.integrationlayer.requests.MediaHitCountService;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Instances come only from Builder.build, which ensures that the modules read in initialize are
 * non-null.
 */
public final class DaggerIlDataProviderComponent implements IlDataProviderComponent {
  /**
   * Each provider field is assigned only in initialize, and the getters just call get on it.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<Context> provideContextProvider;

  private Provider<SRGUrlFactory> provideUrlFactoryProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing is cached here and the module method runs on every get.
   */
  private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<TokenService> provideTokenServiceProvider;

  private Provider<AkamaiTokenDataProvider> provideAkamaiTokenDataProvider;

  private Provider<SRGConfig> provideIlSRGConfigProvider;

  private Provider<Retrofit> provideRetrofitBaseProvider;

  private Provider<IlMediaCompositionService> provideMediaCompositionServiceProvider;

  private Provider<NowAndNextService> provideNowAndNextServiceProvider;

  private Provider<IlNowAndNextRemoteDataSource> provideIlNowAndNextRemoteDataSourceProvider;

  private Provider<IlNowAndNextRepository> providerIlListRepositoryProvider;

  private Provider<IlMediaCompositionRemoteDataSource> provideMediaCompositionRemoteDataSourceProvider;

  private Provider<Retrofit> provideRetrofitWithBuProvider;

  private Provider<MediaHitCountService> provideMediaHitCountServiceProvider;

  /**
   * The constructor is private so that the builder's module checks always run before any provider
   * is created.
   */
  private DaggerIlDataProviderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: each factory receives the current value of the provider fields it depends
   * on, so a field used before the line that assigns it would be passed as null.
   */
  private void initialize(final Builder builder) {
    this.provideApplicationProvider = DoubleCheck.provider(IlAppModule_ProvideApplicationFactory.create(builder.ilAppModule));
    this.provideContextProvider = DoubleCheck.provider(IlAppModule_ProvideContextFactory.create(builder.ilAppModule));
    this.provideUrlFactoryProvider = DoubleCheck.provider(SRGConfigModule_ProvideUrlFactoryFactory.create(builder.sRGConfigModule));
    // Gets the cached context and application, so every builder it produces is made from the same
    // two objects.
    this.provideOkHttpClientBuilderProvider = IlModule_ProvideOkHttpClientBuilderFactory.create(builder.ilModule, provideContextProvider, provideApplicationProvider);
    // Cached: the first get pulls one builder and builds the client. Builders obtained later
    // through getOkHttpClientBuilder do not change this shared client.
    this.provideHttpClientProvider = DoubleCheck.provider(IlModule_ProvideHttpClientFactory.create(builder.ilModule, provideOkHttpClientBuilderProvider));
    // The token service is not cached, but the cached Akamai provider on the next line keeps the
    // one it received on its first creation.
    this.provideTokenServiceProvider = IlModule_ProvideTokenServiceFactory.create(builder.ilModule, provideUrlFactoryProvider, provideHttpClientProvider);
    this.provideAkamaiTokenDataProvider = DoubleCheck.provider(IlModule_ProvideAkamaiTokenDataProviderFactory.create(builder.ilModule, provideTokenServiceProvider));
    this.provideIlSRGConfigProvider = DoubleCheck.provider(SRGConfigModule_ProvideIlSRGConfigFactory.create(builder.sRGConfigModule));
    // Not cached. Each get on a dependent uncached provider builds a new base Retrofit from the
    // shared URL factory and client. For example, two calls to getMediaCompositionRemoteDataSource
    // give two Retrofit instances but one client.
    this.provideRetrofitBaseProvider = IlModule_ProvideRetrofitBaseFactory.create(builder.ilModule, provideUrlFactoryProvider, provideHttpClientProvider);
    this.provideMediaCompositionServiceProvider = IlModule_ProvideMediaCompositionServiceFactory.create(builder.ilModule, provideRetrofitBaseProvider);
    // Cached, so the base Retrofit is built only once for this service. The now-and-next data
    // source and the repository above it are cached too, so each holds that single service.
    this.provideNowAndNextServiceProvider = DoubleCheck.provider(IlModule_ProvideNowAndNextServiceFactory.create(builder.ilModule, provideRetrofitBaseProvider));
    this.provideIlNowAndNextRemoteDataSourceProvider = DoubleCheck.provider(IlModule_ProvideIlNowAndNextRemoteDataSourceFactory.create(builder.ilModule, provideNowAndNextServiceProvider));
    this.providerIlListRepositoryProvider = DoubleCheck.provider(IlModule_ProviderIlListRepositoryFactory.create(builder.ilModule, provideIlNowAndNextRemoteDataSourceProvider));
    this.provideMediaCompositionRemoteDataSourceProvider = IlModule_ProvideMediaCompositionRemoteDataSourceFactory.create(builder.ilModule, provideMediaCompositionServiceProvider);
    // A second Retrofit variant, built from the same URL factory and client and used only by the
    // hit count service.
    this.provideRetrofitWithBuProvider = IlModule_ProvideRetrofitWithBuFactory.create(builder.ilModule, provideUrlFactoryProvider, provideHttpClientProvider);
    this.provideMediaHitCountServiceProvider = IlModule_ProvideMediaHitCountServiceFactory.create(builder.ilModule, provideRetrofitWithBuProvider);
  }

  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public AkamaiTokenDataProvider getAkamaiTokenDataProvider() {
    return provideAkamaiTokenDataProvider.get();
  }

  @Override
  public SRGConfig getIlSRGConfig() {
    return provideIlSRGConfigProvider.get();
  }

  @Override
  public SRGUrlFactory getUrlFactory() {
    return provideUrlFactoryProvider.get();
  }

  @Override
  public OkHttpClient.Builder getOkHttpClientBuilder() {
    return provideOkHttpClientBuilderProvider.get();
  }

  /**
   * Each call reruns the media composition factory, which builds a fresh base Retrofit. Cache the
   * result if one shared instance is needed.
   */
  @Override
  public IlMediaCompositionService getIlByUrnService() {
    return provideMediaCompositionServiceProvider.get();
  }

  @Override
  public NowAndNextService getNowAndNextService() {
    return provideNowAndNextServiceProvider.get();
  }

  @Override
  public IlNowAndNextRepository getNowAndNextRepository() {
    // Returns the same repository on every call to this component. A second component from another
    // build has its own repository.
    return providerIlListRepositoryProvider.get();
  }

  @Override
  public IlMediaCompositionRemoteDataSource getMediaCompositionRemoteDataSource() {
    return provideMediaCompositionRemoteDataSourceProvider.get();
  }

  @Override
  public MediaHitCountService getMediaHitCountService() {
    return provideMediaHitCountServiceProvider.get();
  }

  /**
   * This is the same client that every Retrofit and token service from this component uses.
   */
  @Override
  public OkHttpClient getOkHttpClient() {
    return provideHttpClientProvider.get();
  }

  @Override
  public TokenService getTokenService() {
    return provideTokenServiceProvider.get();
  }

  /**
   * Holds the modules until build. Each build makes an independent component with its own cached
   * instances.
   */
  public static final class Builder {
    private IlAppModule ilAppModule;

    private IlModule ilModule;

    private SRGConfigModule sRGConfigModule;

    private Builder() {
    }

    /**
     * The application and config modules are required, and a missing one throws
     * IllegalStateException naming its class. The IL module is optional.
     */
    public IlDataProviderComponent build() {
      if (ilAppModule == null) {
        throw new IllegalStateException(IlAppModule.class.getCanonicalName() + " must be set");
      }
      if (sRGConfigModule == null) {
        throw new IllegalStateException(SRGConfigModule.class.getCanonicalName() + " must be set");
      }
      // The default module is stored in the builder, so a later build on this builder reuses it.
      if (ilModule == null) {
        this.ilModule = new IlModule();
      }
      // Modules are read only during construction, so setters called after build affect only later
      // builds.
      return new DaggerIlDataProviderComponent(this);
    }

    public Builder ilAppModule(IlAppModule ilAppModule) {
      // checkNotNull throws NullPointerException on null, so a null module fails here rather than
      // at build.
      this.ilAppModule = Preconditions.checkNotNull(ilAppModule);
      return this;
    }

    public Builder ilModule(IlModule ilModule) {
      this.ilModule = Preconditions.checkNotNull(ilModule);
      return this;
    }

    public Builder sRGConfigModule(SRGConfigModule sRGConfigModule) {
      this.sRGConfigModule = Preconditions.checkNotNull(sRGConfigModule);
      return this;
    }
  }
}
