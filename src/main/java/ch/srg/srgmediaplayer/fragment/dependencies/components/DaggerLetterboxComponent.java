/*
 * Builds the object graph for the letterbox layer from a LetterBoxModule and an
 * IlDataProviderComponent passed in through Builder. initialize creates one Provider per
 * dependency, each after the providers it takes as input. Values owned by the
 * IlDataProviderComponent are fetched through small delegating factories. Module bindings wrapped
 * in DoubleCheck are created once and then shared by every getter and injector of this component.
 * The getters hand out provider values, and the inject methods push them into the members of
 * SRGLetterboxController and SRGLetterboxDependencies.
 */
package ch.srg.srgmediaplayer.fragment.dependencies.components;

import android.app.Application;
import android.content.Context;

import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController_MembersInjector;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvideIlServiceMetaDataProviderFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvideOfflineFirstDataProviderFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvidePerformanceReporterFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvidePerformanceServiceFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvideSRGLetterboxControllerRepositoryFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvideSRGLetterboxMediaFetcherFactory;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule_ProvideUrlDecoratorFactory;
import ch.srg.srgmediaplayer.fragment.utils.IlServiceMetaDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.LetterBoxUrlDecorator;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies_MembersInjector;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxMediaFetcher;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReportService;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerLetterboxComponent implements LetterboxComponent {
  private Provider<Context> getContextProvider;

  private Provider<Application> getApplicationProvider;

  private Provider<AkamaiTokenDataProvider> getAkamaiTokenDataProvider;

  private Provider<SRGUrlFactory> getUrlFactoryProvider;

  private Provider<PerformanceReportService> providePerformanceServiceProvider;

  private Provider<PerformanceReporter> providePerformanceReporterProvider;

  private Provider<IlMediaCompositionRemoteDataSource>
      getMediaCompositionRemoteDataSourceProvider;

  private Provider<SRGLetterboxMediaFetcher> provideSRGLetterboxMediaFetcherProvider;

  private Provider<OfflineFirstDataProvider> provideOfflineFirstDataProvider;

  private Provider<LetterBoxUrlDecorator> provideUrlDecoratorProvider;

  private Provider<IlServiceMetaDataProvider> provideIlServiceMetaDataProvider;

  private Provider<SRGLetterboxControllerRepository>
      provideSRGLetterboxControllerRepositoryProvider;

  private Provider<IlDataProviderComponent> ilDataProviderComponentProvider;

  private Provider<IlNowAndNextRepository> getNowAndNextRepositoryProvider;

  /**
   * Set once in initialize and reused for every inject call of this type.
   */
  private MembersInjector<SRGLetterboxController> sRGLetterboxControllerMembersInjector;

  private MembersInjector<SRGLetterboxDependencies> sRGLetterboxDependenciesMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which checks both inputs first.
   */
  private DaggerLetterboxComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each Provider is built before any factory that receives it. For example,
   * getUrlFactoryProvider comes before providePerformanceServiceProvider, which comes before
   * providePerformanceReporterProvider. Passing a field that is not yet set would hand the factory
   * a null Provider.
   */
  private void initialize(final Builder builder) {

    // InstanceFactory returns the exact object given to the builder on each get.
    this.ilDataProviderComponentProvider = InstanceFactory.create(builder.ilDataProviderComponent);

    // Each anonymous Factory copies builder.ilDataProviderComponent into a final field at this
    // point and calls the matching getter on every get. Preconditions.checkNotNull turns a null
    // result into a NullPointerException carrying the given message.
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

    // Not wrapped in DoubleCheck, so each get goes back to the module factory rather than reusing
    // an earlier result.
    this.providePerformanceServiceProvider =
        LetterBoxModule_ProvidePerformanceServiceFactory.create(
            builder.letterBoxModule, getUrlFactoryProvider);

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

    // DoubleCheck memoizes: the first get builds the reporter from the service and context
    // providers, and later gets on this component return that same instance. This one reporter is
    // shared by the media fetcher and by both members injectors.
    this.providePerformanceReporterProvider =
        DoubleCheck.provider(
            LetterBoxModule_ProvidePerformanceReporterFactory.create(
                builder.letterBoxModule, providePerformanceServiceProvider, getContextProvider));

    this.getMediaCompositionRemoteDataSourceProvider =
        new Factory<IlMediaCompositionRemoteDataSource>() {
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

    // Needs the token, reporter and remote data source providers, so all three must already exist.
    // The fetcher is built once and then shared with the offline-first provider.
    this.provideSRGLetterboxMediaFetcherProvider =
        DoubleCheck.provider(
            LetterBoxModule_ProvideSRGLetterboxMediaFetcherFactory.create(
                builder.letterBoxModule,
                getAkamaiTokenDataProvider,
                providePerformanceReporterProvider,
                getMediaCompositionRemoteDataSourceProvider));

    // Worked trace: a first getOfflineFirstDataProvider call resolves the fetcher. That resolves
    // the token provider, then the reporter (its service via the URL factory, plus the context),
    // then the remote data source. A second call returns the cached OfflineFirstDataProvider
    // without touching any of them.
    this.provideOfflineFirstDataProvider =
        DoubleCheck.provider(
            LetterBoxModule_ProvideOfflineFirstDataProviderFactory.create(
                builder.letterBoxModule, provideSRGLetterboxMediaFetcherProvider));

    this.provideUrlDecoratorProvider =
        DoubleCheck.provider(
            LetterBoxModule_ProvideUrlDecoratorFactory.create(
                builder.letterBoxModule, getContextProvider));

    // Unscoped: each getIlServiceMetaDataProvider call or SRGLetterboxDependencies injection asks
    // the module again, though the decorator it receives is the single cached one.
    this.provideIlServiceMetaDataProvider =
        LetterBoxModule_ProvideIlServiceMetaDataProviderFactory.create(
            builder.letterBoxModule, getContextProvider, provideUrlDecoratorProvider);

    // Takes only the module, so it has no ordering constraint against the other providers; it is
    // still cached once per component.
    this.provideSRGLetterboxControllerRepositoryProvider =
        DoubleCheck.provider(
            LetterBoxModule_ProvideSRGLetterboxControllerRepositoryFactory.create(
                builder.letterBoxModule));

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

    // Injectors are created last because they take providers from both sources. The Application
    // and now-and-next repository are fetched from the IlDataProviderComponent again on each
    // injection.
    this.sRGLetterboxControllerMembersInjector =
        SRGLetterboxController_MembersInjector.create(
            getApplicationProvider,
            getNowAndNextRepositoryProvider,
            provideOfflineFirstDataProvider,
            providePerformanceReporterProvider);

    this.sRGLetterboxDependenciesMembersInjector =
        SRGLetterboxDependencies_MembersInjector.create(
            provideOfflineFirstDataProvider,
            provideIlServiceMetaDataProvider,
            provideSRGLetterboxControllerRepositoryProvider,
            providePerformanceReporterProvider,
            getContextProvider);
  }

  @Override
  public IlDataProviderComponent getIlDataProviderComponent() {
    // Returns the very instance passed to Builder.ilDataProviderComponent.
    return ilDataProviderComponentProvider.get();
  }

  @Override
  public OfflineFirstDataProvider getOfflineFirstDataProvider() {
    return provideOfflineFirstDataProvider.get();
  }

  @Override
  public IlServiceMetaDataProvider getIlServiceMetaDataProvider() {
    return provideIlServiceMetaDataProvider.get();
  }

  @Override
  public SRGLetterboxControllerRepository getSRGLetterboxControllerRepository() {
    return provideSRGLetterboxControllerRepositoryProvider.get();
  }

  @Override
  public SRGLetterboxMediaFetcher getSRGLetterboxMediaFetcher() {
    return provideSRGLetterboxMediaFetcherProvider.get();
  }

  @Override
  public LetterBoxUrlDecorator getLetterBoxUrlDecorator() {
    return provideUrlDecoratorProvider.get();
  }

  @Override
  public void inject(SRGLetterbox srgLetterbox) {
    // Injects nothing: the no-op injector leaves the SRGLetterbox unchanged.
    MembersInjectors.<SRGLetterbox>noOp().injectMembers(srgLetterbox);
  }

  @Override
  public void inject(SRGLetterboxController srgLetterboxController) {
    sRGLetterboxControllerMembersInjector.injectMembers(srgLetterboxController);
  }

  @Override
  public void inject(SRGLetterboxDependencies srgLetterboxDependencies) {
    sRGLetterboxDependenciesMembersInjector.injectMembers(srgLetterboxDependencies);
  }

  /**
   * Collects the module and the upstream component; it is only reachable through builder(),
   * because its constructor is private.
   */
  public static final class Builder {
    private LetterBoxModule letterBoxModule;

    private IlDataProviderComponent ilDataProviderComponent;

    private Builder() {}

    /**
     * Both inputs are required, and build throws IllegalStateException naming whichever class is
     * unset. The setters already reject null through Preconditions.checkNotNull. Each build
     * returns a new component with its own set of cached instances.
     */
    public LetterboxComponent build() {
      if (letterBoxModule == null) {
        throw new IllegalStateException(
            LetterBoxModule.class.getCanonicalName() + " must be set");
      }
      if (ilDataProviderComponent == null) {
        throw new IllegalStateException(
            IlDataProviderComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLetterboxComponent(this);
    }

    public Builder letterBoxModule(LetterBoxModule letterBoxModule) {
      this.letterBoxModule = Preconditions.checkNotNull(letterBoxModule);
      return this;
    }

    public Builder ilDataProviderComponent(IlDataProviderComponent ilDataProviderComponent) {
      this.ilDataProviderComponent = Preconditions.checkNotNull(ilDataProviderComponent);
      return this;
    }
  }
}
