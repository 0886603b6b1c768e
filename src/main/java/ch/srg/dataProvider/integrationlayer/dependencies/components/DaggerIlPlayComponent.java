/*
 * Assembles the play-level object graph on top of an already built IlDataProviderComponent, which
 * it takes from its Builder. Each interface method returns the result of a Provider field that
 * initialize creates once. Thirteen of those providers forward to the parent component and reject
 * null results. The rest come from IlPlayModule factory methods, chained as Retrofit to service,
 * then data source, then repository, and fed by the forwarded URL factory and HTTP client. Only
 * the general service and the general repository are cached per component; every other
 * module-backed getter asks IlPlayModule again on each call.
 */
package ch.srg.dataProvider.integrationlayer.dependencies.components;

import android.app.Application;
import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlGeneralRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.LiveDataIlSearchRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlByUrnServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlGeneralRepositoryFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlGeneralServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlListLiveDataServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlListRemoteDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideIlSearchServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideLiveDataRepositoryFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideLiveDataSearchRepositoryFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideRetrofitBaseFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideRetrofitBaseLiveDataFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideRetrofitWithBuFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProvideRetrofitWithBuLiveDataFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProviderIlByUrnLiveDataServiceFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProviderIlListRepositoryFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlPlayModule_ProviderIlListServiceFactory;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlGeneralService;
import ch.srg.dataProvider.integrationlayer.requests.IlListLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;
import ch.srg.dataProvider.integrationlayer.requests.MediaHitCountService;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;
import ch.srg.dataProvider.integrationlayer.requests.TokenService;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerIlPlayComponent implements IlPlayComponent {
  /**
   * This field and the next twelve, up to getUrlFactoryProvider, hold anonymous Factory objects.
   * They keep no value of their own and call the parent component on every get().
   */
  private Provider<AkamaiTokenDataProvider> getAkamaiTokenDataProvider;

  private Provider<OkHttpClient.Builder> getOkHttpClientBuilderProvider;

  private Provider<IlMediaCompositionService> getIlByUrnServiceProvider;

  private Provider<NowAndNextService> getNowAndNextServiceProvider;

  private Provider<IlNowAndNextRepository> getNowAndNextRepositoryProvider;

  private Provider<IlMediaCompositionRemoteDataSource> getMediaCompositionRemoteDataSourceProvider;

  private Provider<MediaHitCountService> getMediaHitCountServiceProvider;

  private Provider<OkHttpClient> getOkHttpClientProvider;

  private Provider<TokenService> getTokenServiceProvider;

  private Provider<Application> getApplicationProvider;

  private Provider<Context> getContextProvider;

  private Provider<SRGConfig> getIlSRGConfigProvider;

  private Provider<SRGUrlFactory> getUrlFactoryProvider;

  /**
   * The four Retrofit-typed fields are kept apart because each is bound to a different
   * IlPlayModule method, and each feeds a different set of services.
   */
  private Provider<Retrofit> provideRetrofitWithBuProvider;

  private Provider<IlListService> providerIlListServiceProvider;

  private Provider<Retrofit> provideRetrofitBaseProvider;

  private Provider<IlByUrnService> provideIlByUrnServiceProvider;

  private Provider<Retrofit> provideRetrofitWithBuLiveDataProvider;

  private Provider<IlSearchService> provideIlSearchServiceProvider;

  private Provider<IlListRemoteDataSource> provideIlListRemoteDataSourceProvider;

  private Provider<IlListRepository> providerIlListRepositoryProvider;

  private Provider<IlGeneralService> provideIlGeneralServiceProvider;

  /**
   * Wrapped in DoubleCheck in initialize, so it hands back one repository for the lifetime of this
   * component.
   */
  private Provider<IlGeneralRepository> provideIlGeneralRepositoryProvider;

  private Provider<IlListLiveDataService> provideIlListLiveDataServiceProvider;

  private Provider<Retrofit> provideRetrofitBaseLiveDataProvider;

  private Provider<IlByUrnLiveDataService> providerIlByUrnLiveDataServiceProvider;

  private Provider<LiveDataIlListRepository> provideLiveDataRepositoryProvider;

  private Provider<LiveDataIlSearchRepository> provideLiveDataSearchRepositoryProvider;

  /**
   * Returns the exact parent object passed to the builder, not a copy.
   */
  private Provider<IlDataProviderComponent> ilDataProviderComponentProvider;

  /**
   * Only Builder.build calls this, and build has already made sure that both ilPlayModule and
   * ilDataProviderComponent are non-null.
   */
  private DaggerIlPlayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The instance initializer copies the parent reference into a final field. get() calls the
    // parent each time, and checkNotNull turns a null result into a NullPointerException carrying
    // the message shown.
    this.getAkamaiTokenDataProvider = new Factory<AkamaiTokenDataProvider>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public AkamaiTokenDataProvider get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getAkamaiTokenDataProvider(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getOkHttpClientBuilderProvider = new Factory<OkHttpClient.Builder>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public OkHttpClient.Builder get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getOkHttpClientBuilder(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getIlByUrnServiceProvider = new Factory<IlMediaCompositionService>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public IlMediaCompositionService get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getIlByUrnService(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getNowAndNextServiceProvider = new Factory<NowAndNextService>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public NowAndNextService get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getNowAndNextService(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getNowAndNextRepositoryProvider = new Factory<IlNowAndNextRepository>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public IlNowAndNextRepository get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getNowAndNextRepository(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getMediaCompositionRemoteDataSourceProvider = new Factory<IlMediaCompositionRemoteDataSource>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public IlMediaCompositionRemoteDataSource get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getMediaCompositionRemoteDataSource(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getMediaHitCountServiceProvider = new Factory<MediaHitCountService>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public MediaHitCountService get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getMediaHitCountService(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    // This client provider, together with getUrlFactoryProvider, is the input to all four Retrofit
    // factories further down.
    this.getOkHttpClientProvider = new Factory<OkHttpClient>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public OkHttpClient get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getOkHttpClient(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getTokenServiceProvider = new Factory<TokenService>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public TokenService get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getTokenService(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getApplicationProvider = new Factory<Application>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public Application get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getApplication(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getContextProvider = new Factory<Context>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getIlSRGConfigProvider = new Factory<SRGConfig>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public SRGConfig get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getIlSRGConfig(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    // Besides serving getUrlFactory, this provider goes into every Retrofit factory in this
    // method.
    this.getUrlFactoryProvider = new Factory<SRGUrlFactory>() {
      private final IlDataProviderComponent ilDataProviderComponent;

      {
        this.ilDataProviderComponent = builder.ilDataProviderComponent;
      }

      @Override
      public SRGUrlFactory get() {
        return Preconditions.checkNotNull(
            ilDataProviderComponent.getUrlFactory(),
                "Cannot return null from a non-@Nullable component method");
      }
    };
    // This Retrofit instance feeds only providerIlListServiceProvider on the next line.
    this.provideRetrofitWithBuProvider = IlPlayModule_ProvideRetrofitWithBuFactory.create(builder.ilPlayModule, getUrlFactoryProvider, getOkHttpClientProvider);
    this.providerIlListServiceProvider = IlPlayModule_ProviderIlListServiceFactory.create(builder.ilPlayModule, provideRetrofitWithBuProvider);
    // The base Retrofit feeds only the by-urn service. That service is then shared by the list
    // remote data source and the live data repository.
    this.provideRetrofitBaseProvider = IlPlayModule_ProvideRetrofitBaseFactory.create(builder.ilPlayModule, getUrlFactoryProvider, getOkHttpClientProvider);
    this.provideIlByUrnServiceProvider = IlPlayModule_ProvideIlByUrnServiceFactory.create(builder.ilPlayModule, provideRetrofitBaseProvider);
    // This live data Retrofit has three consumers: the search service, the general service and the
    // list live data service.
    this.provideRetrofitWithBuLiveDataProvider = IlPlayModule_ProvideRetrofitWithBuLiveDataFactory.create(builder.ilPlayModule, getUrlFactoryProvider, getOkHttpClientProvider);
    this.provideIlSearchServiceProvider = IlPlayModule_ProvideIlSearchServiceFactory.create(builder.ilPlayModule, provideRetrofitWithBuLiveDataProvider);
    // Combines the list service and the by-urn service; getTopicRemoteDataSource returns what this
    // produces.
    this.provideIlListRemoteDataSourceProvider = IlPlayModule_ProvideIlListRemoteDataSourceFactory.create(builder.ilPlayModule, providerIlListServiceProvider, provideIlByUrnServiceProvider);
    this.providerIlListRepositoryProvider = IlPlayModule_ProviderIlListRepositoryFactory.create(builder.ilPlayModule, provideIlListRemoteDataSourceProvider);
    // DoubleCheck calls the module factory on the first get() only and returns the stored result
    // from then on. It uses double-checked locking, so concurrent first calls still get the same
    // instance.
    this.provideIlGeneralServiceProvider = DoubleCheck.provider(IlPlayModule_ProvideIlGeneralServiceFactory.create(builder.ilPlayModule, provideRetrofitWithBuLiveDataProvider));
    // Also cached. Its factory receives the cached service provider above, so the single
    // repository is built from the single general service.
    this.provideIlGeneralRepositoryProvider = DoubleCheck.provider(IlPlayModule_ProvideIlGeneralRepositoryFactory.create(builder.ilPlayModule, provideIlGeneralServiceProvider));
    this.provideIlListLiveDataServiceProvider = IlPlayModule_ProvideIlListLiveDataServiceFactory.create(builder.ilPlayModule, provideRetrofitWithBuLiveDataProvider);
    // The base live data Retrofit has only one consumer, the by-urn live data service on the next
    // line.
    this.provideRetrofitBaseLiveDataProvider = IlPlayModule_ProvideRetrofitBaseLiveDataFactory.create(builder.ilPlayModule, getUrlFactoryProvider, getOkHttpClientProvider);
    this.providerIlByUrnLiveDataServiceProvider = IlPlayModule_ProviderIlByUrnLiveDataServiceFactory.create(builder.ilPlayModule, provideRetrofitBaseLiveDataProvider);
    // Takes four service providers. The list and by-urn ones are the same providers behind
    // getListService and getByUrnService, but they are not cached, so each call may get fresh
    // service objects.
    this.provideLiveDataRepositoryProvider = IlPlayModule_ProvideLiveDataRepositoryFactory.create(builder.ilPlayModule, providerIlListServiceProvider, provideIlByUrnServiceProvider, provideIlListLiveDataServiceProvider, providerIlByUrnLiveDataServiceProvider);
    this.provideLiveDataSearchRepositoryProvider = IlPlayModule_ProvideLiveDataSearchRepositoryFactory.create(builder.ilPlayModule, provideIlSearchServiceProvider);
    // InstanceFactory returns the stored object unchanged on every get().
    this.ilDataProviderComponentProvider = InstanceFactory.create(builder.ilDataProviderComponent);
  }

  /**
   * This getter and the others up to getUrlFactory return whatever the parent returns through the
   * forwarding factories. They throw NullPointerException if the parent gives null.
   */
  @Override
  public AkamaiTokenDataProvider getAkamaiTokenDataProvider() {
    return getAkamaiTokenDataProvider.get();
  }

  @Override
  public OkHttpClient.Builder getOkHttpClientBuilder() {
    return getOkHttpClientBuilderProvider.get();
  }

  @Override
  public IlMediaCompositionService getIlByUrnService() {
    return getIlByUrnServiceProvider.get();
  }

  @Override
  public NowAndNextService getNowAndNextService() {
    return getNowAndNextServiceProvider.get();
  }

  @Override
  public IlNowAndNextRepository getNowAndNextRepository() {
    return getNowAndNextRepositoryProvider.get();
  }

  @Override
  public IlMediaCompositionRemoteDataSource getMediaCompositionRemoteDataSource() {
    return getMediaCompositionRemoteDataSourceProvider.get();
  }

  @Override
  public MediaHitCountService getMediaHitCountService() {
    return getMediaHitCountServiceProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return getOkHttpClientProvider.get();
  }

  @Override
  public TokenService getTokenService() {
    return getTokenServiceProvider.get();
  }

  @Override
  public Application getApplication() {
    return getApplicationProvider.get();
  }

  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  @Override
  public SRGConfig getIlSRGConfig() {
    return getIlSRGConfigProvider.get();
  }

  @Override
  public SRGUrlFactory getUrlFactory() {
    return getUrlFactoryProvider.get();
  }

  /**
   * From here on, results come from IlPlayModule-backed providers; getIlGeneralRepository is the
   * only one of them that returns the same object on repeated calls.
   */
  @Override
  public IlListService getListService() {
    return providerIlListServiceProvider.get();
  }

  @Override
  public IlByUrnService getByUrnService() {
    return provideIlByUrnServiceProvider.get();
  }

  @Override
  public IlSearchService getSearchService() {
    return provideIlSearchServiceProvider.get();
  }

  @Override
  public IlListRepository getListRepository() {
    return providerIlListRepositoryProvider.get();
  }

  @Override
  public IlListRemoteDataSource getTopicRemoteDataSource() {
    return provideIlListRemoteDataSourceProvider.get();
  }

  @Override
  public IlGeneralRepository getIlGeneralRepository() {
    return provideIlGeneralRepositoryProvider.get();
  }

  @Override
  public LiveDataIlListRepository getLiveDataIlListRepository() {
    return provideLiveDataRepositoryProvider.get();
  }

  @Override
  public LiveDataIlSearchRepository getLiveDataIlSearchRepository() {
    return provideLiveDataSearchRepositoryProvider.get();
  }

  /**
   * Gives callers the parent graph itself, i.e. the object that was passed to
   * Builder.ilDataProviderComponent.
   */
  @Override
  public IlDataProviderComponent getIlDataProviderComponent() {
    return ilDataProviderComponentProvider.get();
  }

  /**
   * The only way to get an instance. The parent component is required; the module is optional.
   */
  public static final class Builder {
    private IlPlayModule ilPlayModule;

    private IlDataProviderComponent ilDataProviderComponent;

    private Builder() {
    }

    /**
     * A missing module is replaced by a new IlPlayModule. A missing parent fails with
     * IllegalStateException naming the IlDataProviderComponent type. Each call builds a new
     * component. Because the default module is stored back into the builder, later builds from the
     * same builder reuse that module object.
     */
    public IlPlayComponent build() {
      if (ilPlayModule == null) {
        this.ilPlayModule = new IlPlayModule();
      }
      if (ilDataProviderComponent == null) {
        throw new IllegalStateException(IlDataProviderComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIlPlayComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException. Calling this again replaces the earlier
     * module.
     */
    public Builder ilPlayModule(IlPlayModule ilPlayModule) {
      this.ilPlayModule = Preconditions.checkNotNull(ilPlayModule);
      return this;
    }

    /**
     * Null is rejected here, so build's missing-parent check only fires when this setter was never
     * called.
     */
    public Builder ilDataProviderComponent(IlDataProviderComponent ilDataProviderComponent) {
      this.ilDataProviderComponent = Preconditions.checkNotNull(ilDataProviderComponent);
      return this;
    }
  }
}
