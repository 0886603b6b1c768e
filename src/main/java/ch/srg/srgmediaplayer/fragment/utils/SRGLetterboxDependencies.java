/*
 * Holds the module's shared state. initialize builds the data-provider component, then the
 * letterbox component on top of it, then a single instance whose injected fields are filled
 * through that component. Other code reaches this state through getInstance, which throws until
 * initialize has run. The instance creates one Chromecast manager and one LiquidCinema manager on
 * first request and keeps them. It hands its injected repository to each controller it sets up and
 * exposes the injected providers. The components, the instance and the network receiver are
 * static, so they outlast any single caller.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.dependencies.components.DaggerIlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlDataProviderComponent;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.IlAppModule;
import ch.srg.dataProvider.integrationlayer.dependencies.modules.SRGConfigModule;
import ch.srg.srgmediaplayer.fragment.OfflineFirstDataProvider;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.dependencies.components.DaggerLetterboxComponent;
import ch.srg.srgmediaplayer.fragment.dependencies.components.LetterboxComponent;
import ch.srg.srgmediaplayer.fragment.dependencies.modules.LetterBoxModule;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;
import ch.srg.srgmediaplayer.srganalytics.local.NetworkConnectivityBroadCastReceiver;

import javax.inject.Inject;

/**
 * This class manages the instances of the LetterBox module: the dependency injection components and the shared managers.
 */
public class SRGLetterboxDependencies {

    /* CONSTANTS */
    public static final String TAG = "SRGLetterboxDep";

    /**
     * Image dimension on phones.
     */
    private static final int PHONE_IMAGE_DIMENSION = 1_000;
    /**
     * Same as PHONE_IMAGE_DIMENSION, but for tablets.
     */
    private static final int TABLET_IMAGE_DIMENSION = 2_000;


    /* AUDIO CONFIGURATION */
    /**
     * Default audio focus behavior flag.
     */
    public static int defaultAudioFocusBehaviorFlag = 10;


    /* INJECTED DEPENDENCIES */
    @Inject
    Context context;
    @Inject
    IlServiceMetaDataProvider serviceDataProvider;
    @Inject
    SRGLetterboxControllerRepository srgLetterboxControllerRepository;
    @Inject
    OfflineFirstDataProvider offlineFirstDataProvider;
    @Inject
    PerformanceReporter performanceReporter;

    /**
     * Configuration object containing the endpoints.
     */
    private SRGConfig srgConfig;
    /**
     * Stays null until the first getChromeCastManager call creates it; that object is then reused.
     */
    private SRGChromeCastManager srgChromeCastManager;
    private SRGLiquidCinemaManager liquidCinemaManager;
    /**
     * Read only when the LiquidCinema manager is first built.
     */
    private boolean debugMode;

    /* COMPONENTS */
    private static IlDataProviderComponent ilDataProviderComponent;
    /**
     * Rebuilt by every initialize call; the constructor injects through it, so it must be set
     * before any instance is created.
     */
    private static LetterboxComponent letterboxComponent;

    /**
     * Static and set once, so a later initialize does not register a second receiver.
     */
    private static NetworkConnectivityBroadCastReceiver networkBroadCastReceiver;


    /* INSTANCE */
    private static SRGLetterboxDependencies instance;

    /**
     * @return true if an instance has been initialized
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Holds a static instance.
     *
     * @return an instance of the class.
     */
    public static SRGLetterboxDependencies getInstance() {
        // Throwing instead of returning null lets callers skip null checks, but initialize must
        // run first; hasInstance tests the same condition without throwing.
        if (instance == null) {
            Log.e(TAG, "No SRGLetterboxDependencies instance was found, did you forget to initialize it?");
            throw new IllegalStateException("No SRGLetterboxDependencies instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    // CONSTRUCTORS

    /**
     * This static method creates a static instance with the mandatory dependencies
     *
     * @param application the application under which the instance will live.
     * @param srgConfig   the configuration to use against the IL
     */
    public static SRGLetterboxDependencies initialize(Application application, SRGConfig srgConfig) {
        // Uses a configuration that allows HD and returns null for DRM priority.
        SRGLetterboxMediaFetcher.Configuration configuration = getDefaultMediaFetcherConfiguration();
        return initialize(application, srgConfig, configuration);
    }

    public static SRGLetterboxDependencies initialize(Application appContext, SRGConfig srgConfig, SRGLetterboxMediaFetcher.Configuration mediaFetcherConfiguration) {
        // Built first because the letterbox component below takes it as its parent.
        ilDataProviderComponent = DaggerIlDataProviderComponent.builder()
                .ilAppModule(new IlAppModule(appContext, "2.23.23", "ch.srg.srgmediaplayer.fragment"))
                .sRGConfigModule(new SRGConfigModule(srgConfig))
                .build();

        letterboxComponent = DaggerLetterboxComponent.builder()
                .ilDataProviderComponent(ilDataProviderComponent)
                .letterBoxModule(new LetterBoxModule(mediaFetcherConfiguration))
                .build();

        // Must come after letterboxComponent is assigned, since the constructor injects through
        // it; calling initialize again replaces the previous instance and both components.
        instance = new SRGLetterboxDependencies();
        // Assigned after construction, so it is not available during injection;
        // getChromeCastManager reads it later.
        instance.srgConfig = srgConfig;

        return instance;
    }

    public static void startListenNetworkConnectivityIfNecessary() {
        // Only the first call registers. Registration uses the injected context, and getInstance
        // throws if initialize has not run.
        if (networkBroadCastReceiver == null) {
            networkBroadCastReceiver = new NetworkConnectivityBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getInstance().context.registerReceiver(networkBroadCastReceiver, filter);
        }
    }

    private static SRGLetterboxMediaFetcher.Configuration getDefaultMediaFetcherConfiguration() {
        return new SRGLetterboxMediaFetcher.Configuration() {

            @Override
            public boolean isHdAllowed() {
                return true;
            }

            @Override
            public Boolean getDrmPriority() {
                return null;
            }
        };
    }

    public SRGLetterboxDependencies() {
        // Fills the injected fields; if no letterbox component has been built yet, this throws
        // NullPointerException.
        letterboxComponent.inject(this);
    }

    public IlServiceMetaDataProvider getServiceDataProvider() {
        return serviceDataProvider;
    }

    /**
     * Sets the debug mode, also applied to the LiquidCinema manager when it is created.
     *
     * @param debugMode true to enable the debug mode
     */
    public void setDebugMode(boolean debugMode) {
        // Only stored; an already created LiquidCinema manager keeps the value it was given.
        this.debugMode = debugMode;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public IlDataProviderComponent getIlDataProviderComponent() {
        return ilDataProviderComponent;
    }

    public LetterboxComponent getLetterboxComponent() {
        return letterboxComponent;
    }

    public void setupLetterbox(SRGLetterbox srgLetterbox) {
        letterboxComponent.inject(srgLetterbox);
    }

    public void setupController(SRGLetterboxController srgLetterboxController) {
        letterboxComponent.inject(srgLetterboxController);
        // Uses this object's repository field, so a repository swapped in with
        // setSrgLetterboxControllerRepository reaches only controllers set up afterwards.
        srgLetterboxController.setRepository(srgLetterboxControllerRepository);
    }

    public SRGLetterboxControllerRepository getSrgLetterboxControllerRepository() {
        return srgLetterboxControllerRepository;
    }

    public void setSrgLetterboxControllerRepository(SRGLetterboxControllerRepository srgLetterboxControllerRepository) {
        this.srgLetterboxControllerRepository = srgLetterboxControllerRepository;
    }

    public void setOfflineDataProvider(SRGMediaPlayerDataProvider offlineDataProvider) {
        // Forwards to the injected offline-first provider, the same object handed to the
        // LiquidCinema manager.
        offlineFirstDataProvider.setOfflineDataProvider(offlineDataProvider);
    }

    public OfflineFirstDataProvider getOfflineFirstDataProvider() {
        return offlineFirstDataProvider;
    }

    /**
     * @return singleton of the Chromecast manager
     */
    public SRGChromeCastManager getChromeCastManager() {
        if (srgChromeCastManager == null) {
            // The manager's constructor reads the service provider back through getInstance, so
            // the static instance must already be set; the config is passed here because the
            // constructor does not take it.
            srgChromeCastManager = new SRGChromeCastManager(context);
            srgChromeCastManager.setConfig(srgConfig);
        }
        return srgChromeCastManager;
    }

    /**
     * @return the Letterbox url decorator
     */
    public LetterBoxUrlDecorator getUrlDecorator() {
        return getLetterboxComponent().getLetterBoxUrlDecorator();
    }

    /**
     * Return LiquidCinema Manager
     *
     * @return LiquidCinemaManager
     */
    public SRGLiquidCinemaManager getLiquidCinemaManager() {
        if (liquidCinemaManager == null) {
            // Built once with the injected offline-first provider; debugMode is copied at this
            // point only.
            liquidCinemaManager = new SRGLiquidCinemaManager(offlineFirstDataProvider, "liquidcinema_sdk_sample");
            liquidCinemaManager.setDebugMode(this.debugMode);
        }
        return liquidCinemaManager;
    }

    public PerformanceReporter getPerformanceReporter() {
        return performanceReporter;
    }
}
