/*
 * Builds and holds the app's object graph from an analytics module, a domain module and a required
 * IlPlayComponent. It hands the resulting objects out through its getters and fills the fields of
 * activities, fragments, services, presenters and adapters in its inject methods. Construction
 * goes through Builder, which supplies default modules and refuses to build without the
 * IlPlayComponent. initialize creates four thin adapters over IlPlayComponent first, because the
 * module-backed providers take those adapters as inputs. Each module-backed object is created
 * once, on first request, and then shared by every getter and injection of this component, while
 * values taken straight from IlPlayComponent are requested again at every injection.
 */
package ch.couleur3.android.depencendies.components;

import android.app.Application;
import android.content.Context;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.C3Application_MembersInjector;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.applictoi.ApplicToiActivity;
import ch.couleur3.android.applictoi.ApplicToiActivity_MembersInjector;
import ch.couleur3.android.applictoi.playlistType.ApplicToiPlaylistTypeFragment;
import ch.couleur3.android.applictoi.playlistType.ApplicToiPlaylistTypeFragment_MembersInjector;
import ch.couleur3.android.applictoi.recordaudio.RecordAudioActivity;
import ch.couleur3.android.applictoi.recordaudio.RecordAudioActivity_MembersInjector;
import ch.couleur3.android.applictoi.spotify.login.SpotifyLoginActivity;
import ch.couleur3.android.applictoi.spotify.login.SpotifyLoginActivity_MembersInjector;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistsFragment;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistsFragment_MembersInjector;
import ch.couleur3.android.applictoi.welcome.ApplicToiWelcomeFragment;
import ch.couleur3.android.applictoi.welcome.ApplicToiWelcomeFragment_MembersInjector;
import ch.couleur3.android.colors.detail.ColorDetailActivity;
import ch.couleur3.android.colors.detail.ColorDetailActivity_MembersInjector;
import ch.couleur3.android.colors.detail.ColorDetailPresenter;
import ch.couleur3.android.colors.detail.ColorDetailPresenter_MembersInjector;
import ch.couleur3.android.depencendies.modules.AnalyticsModule;
import ch.couleur3.android.depencendies.modules.AnalyticsModule_ProvideAnalyticsConfigFactory;
import ch.couleur3.android.depencendies.modules.AnalyticsModule_ProvideTagCommanderConfigFactory;
import ch.couleur3.android.depencendies.modules.AnalyticsModule_ProvideTrackerFactory;
import ch.couleur3.android.depencendies.modules.DomainModule;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideApplicToiRepositoryFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideC3ServiceMetaDataProviderFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideHummingbirdRepositoryFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideLiveAudioManagerFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideSekikiRepositoryFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideSpecialEventFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideSpotifyRepositoryFactory;
import ch.couleur3.android.depencendies.modules.DomainModule_ProvideUserRepositoryFactory;
import ch.couleur3.android.feed.FeedAdapter;
import ch.couleur3.android.feed.FeedAdapter_MembersInjector;
import ch.couleur3.android.feed.feedDetail.ImageElementActivity;
import ch.couleur3.android.feed.feedDetail.ImageElementActivity_MembersInjector;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.pages.MainActivity_MembersInjector;
import ch.couleur3.android.pages.MainPresenter;
import ch.couleur3.android.pages.MainPresenter_MembersInjector;
import ch.couleur3.android.player.C3PlayerActivity;
import ch.couleur3.android.player.C3PlayerActivity_MembersInjector;
import ch.couleur3.android.player.C3PlayerAudioActivity;
import ch.couleur3.android.player.C3PlayerAudioActivity_MembersInjector;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.LivePlayerActivity_MembersInjector;
import ch.couleur3.android.player.MiniPlayerFragment;
import ch.couleur3.android.player.MiniPlayerFragment_MembersInjector;
import ch.couleur3.android.player.PlayerActivity;
import ch.couleur3.android.player.PlayerActivity_MembersInjector;
import ch.couleur3.android.player.PlayerAudioFragment;
import ch.couleur3.android.player.PlayerAudioFragment_MembersInjector;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import ch.couleur3.android.sekiki.SekikiActivity;
import ch.couleur3.android.sekiki.SekikiActivity_MembersInjector;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.LiveAudioManager_MembersInjector;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.service.PlaylistSRGLetterboxService_MembersInjector;
import ch.couleur3.android.service.PlaylistUploadService;
import ch.couleur3.android.service.PlaylistUploadService_MembersInjector;
import ch.couleur3.android.shows.detail.ShowDetailActivity;
import ch.couleur3.android.shows.detail.ShowDetailActivity_MembersInjector;
import ch.couleur3.android.specialevent.SpecialEventDialog;
import ch.couleur3.android.specialevent.SpecialEventDialog_MembersInjector;
import ch.couleur3.android.specialevent.SpecialEventManager;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.SRGUrlFactory;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlPlayComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Has no public constructor, so an instance exists only after builder().build() has checked its
 * inputs; each instance owns its own set of cached objects, so two components never share a
 * Tracker or a repository.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Memoized provider: the first get() builds the Tracker from the URL factory, the application
     * and the two analytics configs, and every later get() returns that same object.
     */
    private Provider<Tracker> provideTrackerProvider;

    /**
     * Kept for the inject methods, which pull the media composition data source, the list
     * repository and the now-and-next repository from it directly at each injection rather than
     * through a cached provider.
     */
    private IlPlayComponent ilPlayComponent;

    /**
     * Built from the Context alone; it is also one of the inputs handed to the Tracker's factory.
     */
    private Provider<ComscoreAnalyticsConfig> provideAnalyticsConfigProvider;

    /**
     * This field and the next two, together with getIlSRGConfigProvider, are uncached adapters
     * over ilPlayComponent: each get() asks it again and throws NullPointerException if it answers
     * null.
     */
    private SRGUrlFactoryProvider getUrlFactoryProvider;

    private ApplicationProvider getApplicationProvider;

    private ContextProvider getContextProvider;

    private SRGConfigProvider getIlSRGConfigProvider;

    /**
     * Built from the SRG config that getIlSRGConfigProvider reads, and passed to the Tracker's
     * factory as its second analytics config.
     */
    private Provider<TagCommanderConfig> provideTagCommanderConfigProvider;

    /**
     * One shared special event manager: C3Application, MainActivity, FeedAdapter and
     * SpecialEventDialog all receive this same instance.
     */
    private Provider<SpecialEventManager> provideSpecialEventProvider;

    /**
     * The single LiveAudioManager that getLiveAudioManager returns and that MainPresenter,
     * C3PlayerActivity, PlayerAudioFragment and LivePlayerActivity receive.
     */
    private Provider<LiveAudioManager> provideLiveAudioManagerProvider;

    private Provider<C3ServiceMetaDataProvider> provideC3ServiceMetaDataProvider;

    /**
     * This provider and the four after it each build their repository from the Context alone, the
     * first time it is asked for.
     */
    private Provider<ApplicToiRepository> provideApplicToiRepositoryProvider;

    private Provider<UserRepository> provideUserRepositoryProvider;

    private Provider<SekikiRepository> provideSekikiRepositoryProvider;

    private Provider<SpotifyRepository> provideSpotifyRepositoryProvider;

    /**
     * Handed to thirteen injection targets, from MainActivity to the three player activities, so
     * all of them hold the same HummingbirdRepository object.
     */
    private Provider<HummingbirdRepository> provideHummingbirdRepositoryProvider;

    /**
     * All wiring happens in initialize; the builder reaching here has already passed build's
     * checks, so ilPlayComponent is non-null.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point: set at least ilPlayComponent on the returned Builder, then call build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: every provider is created before any factory that takes it as an argument,
     * because the factories receive the field's current value and would get null if the field were
     * still unset.
     */
    private void initialize(final Builder builder) {
        // These adapters come first since the analytics config, the tag commander config, the
        // Tracker and all domain bindings depend on them.
        this.getUrlFactoryProvider = new SRGUrlFactoryProvider(builder.ilPlayComponent);
        this.getApplicationProvider = new ApplicationProvider(builder.ilPlayComponent);
        this.getContextProvider = new ContextProvider(builder.ilPlayComponent);
        // DoubleCheck.provider wraps the factory so it runs at most once, on the first get(), with
        // locking for concurrent callers; every later get() returns the cached object.
        this.provideAnalyticsConfigProvider =
                DoubleCheck.provider(
                        AnalyticsModule_ProvideAnalyticsConfigFactory.create(
                                builder.analyticsModule, getContextProvider));
        // Must come after nothing else but before provideTagCommanderConfigProvider, which
        // receives it on the next line.
        this.getIlSRGConfigProvider = new SRGConfigProvider(builder.ilPlayComponent);
        this.provideTagCommanderConfigProvider =
                DoubleCheck.provider(
                        AnalyticsModule_ProvideTagCommanderConfigFactory.create(
                                builder.analyticsModule, getIlSRGConfigProvider));
        // Created after both configs because its factory takes their providers; passing providers
        // instead of values means nothing is built here, only wired, and the Tracker and its
        // inputs appear on the first get().
        this.provideTrackerProvider =
                DoubleCheck.provider(
                        AnalyticsModule_ProvideTrackerFactory.create(
                                builder.analyticsModule,
                                getUrlFactoryProvider,
                                getApplicationProvider,
                                provideAnalyticsConfigProvider,
                                provideTagCommanderConfigProvider));
        // Every domain-module binding takes only the Context adapter and none takes another
        // binding, so their order among themselves has no effect.
        this.provideLiveAudioManagerProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideLiveAudioManagerFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideC3ServiceMetaDataProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideC3ServiceMetaDataProviderFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideApplicToiRepositoryProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideApplicToiRepositoryFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideUserRepositoryProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideUserRepositoryFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideSekikiRepositoryProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideSekikiRepositoryFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideSpotifyRepositoryProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideSpotifyRepositoryFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideHummingbirdRepositoryProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideHummingbirdRepositoryFactory.create(
                                builder.domainModule, getContextProvider));
        this.provideSpecialEventProvider =
                DoubleCheck.provider(
                        DomainModule_ProvideSpecialEventFactory.create(
                                builder.domainModule, getContextProvider));
        // Stored last: the adapters above already received the builder's reference directly, and
        // this field is read only by the inject methods, which cannot run before construction
        // ends.
        this.ilPlayComponent = builder.ilPlayComponent;
    }

    /**
     * This getter and the nine below each return the object cached by its memoized provider; the
     * first call to any of them builds that object, and any later call returns the identical
     * instance.
     */
    @Override
    public Tracker getTracker() {
        return provideTrackerProvider.get();
    }

    @Override
    public ComscoreAnalyticsConfig getAnalyticsConfig() {
        return provideAnalyticsConfigProvider.get();
    }

    @Override
    public TagCommanderConfig getTagCommanderConfig() {
        return provideTagCommanderConfigProvider.get();
    }

    @Override
    public LiveAudioManager getLiveAudioManager() {
        return provideLiveAudioManagerProvider.get();
    }

    @Override
    public C3ServiceMetaDataProvider getC3ServiceMetaDataProvider() {
        return provideC3ServiceMetaDataProvider.get();
    }

    @Override
    public ApplicToiRepository getApplicToiRepository() {
        return provideApplicToiRepositoryProvider.get();
    }

    @Override
    public UserRepository getUserRepository() {
        return provideUserRepositoryProvider.get();
    }

    @Override
    public SekikiRepository getSekikiRepository() {
        return provideSekikiRepositoryProvider.get();
    }

    @Override
    public SpotifyRepository getSpotifyRepository() {
        return provideSpotifyRepositoryProvider.get();
    }

    @Override
    public HummingbirdRepository getHummingbirdRepository() {
        return provideHummingbirdRepositoryProvider.get();
    }

    /**
     * Each public inject overload forwards to a private method that sets the fields and returns
     * the instance, and the return value is dropped here; Java picks the overload from the
     * argument's static type, so an object passed as a supertype reaches a different overload or
     * none.
     */
    @Override
    public void inject(C3Application input) {
        injectC3Application(input);
    }

    @Override
    public void inject(MainActivity input) {
        injectMainActivity(input);
    }

    @Override
    public void inject(ColorDetailActivity input) {
        injectColorDetailActivity(input);
    }

    @Override
    public void inject(MainPresenter input) {
        injectMainPresenter(input);
    }

    @Override
    public void inject(ShowDetailActivity input) {
        injectShowDetailActivity(input);
    }

    @Override
    public void inject(ColorDetailPresenter input) {
        injectColorDetailPresenter(input);
    }

    @Override
    public void inject(C3PlayerActivity input) {
        injectC3PlayerActivity(input);
    }

    @Override
    public void inject(MiniPlayerFragment input) {
        injectMiniPlayerFragment(input);
    }

    @Override
    public void inject(PlayerAudioFragment input) {
        injectPlayerAudioFragment(input);
    }

    @Override
    public void inject(LiveAudioManager input) {
        injectLiveAudioManager(input);
    }

    @Override
    public void inject(ApplicToiActivity input) {
        injectApplicToiActivity(input);
    }

    @Override
    public void inject(ApplicToiWelcomeFragment input) {
        injectApplicToiWelcomeFragment(input);
    }

    @Override
    public void inject(ApplicToiPlaylistTypeFragment input) {
        injectApplicToiPlaylistTypeFragment(input);
    }

    @Override
    public void inject(RecordAudioActivity input) {
        injectRecordAudioActivity(input);
    }

    @Override
    public void inject(PlaylistUploadService input) {
        injectPlaylistUploadService(input);
    }

    @Override
    public void inject(ImageElementActivity input) {
        injectImageElementActivity(input);
    }

    @Override
    public void inject(SpotifyLoginActivity input) {
        injectSpotifyLoginActivity(input);
    }

    @Override
    public void inject(SpotifyPlaylistsFragment input) {
        injectSpotifyPlaylistsFragment(input);
    }

    @Override
    public void inject(SekikiActivity input) {
        injectSekikiActivity(input);
    }

    @Override
    public void inject(PlayerActivity input) {
        injectPlayerActivity(input);
    }

    @Override
    public void inject(LivePlayerActivity input) {
        injectLivePlayerActivity(input);
    }

    @Override
    public void inject(VideoPlayerActivity input) {
        injectVideoPlayerActivity(input);
    }

    @Override
    public void inject(C3PlayerAudioActivity input) {
        injectC3PlayerAudioActivity(input);
    }

    @Override
    public void inject(PlaylistSRGLetterboxService input) {
        injectPlaylistSRGLetterboxService(input);
    }

    @Override
    public void inject(FeedAdapter input) {
        injectFeedAdapter(input);
    }

    @Override
    public void inject(SpecialEventDialog input) {
        injectSpecialEventDialog(input);
    }

    /**
     * Fills two fields with the component-wide Tracker and special event manager, the same objects
     * every other target receives.
     */
    private C3Application injectC3Application(C3Application instance) {
        C3Application_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        C3Application_MembersInjector.injectSpecialEventManager(
                instance, provideSpecialEventProvider.get());
        return instance;
    }

    /**
     * Sets four fields, all from memoized providers, so these calls never reach into
     * ilPlayComponent directly; objects not yet built are created during this call.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        MainActivity_MembersInjector.injectRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        MainActivity_MembersInjector.injectSpecialEventManager(
                instance, provideSpecialEventProvider.get());
        MainActivity_MembersInjector.injectC3ServiceMetaDataProvider(
                instance, provideC3ServiceMetaDataProvider.get());
        MainActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    private ColorDetailActivity injectColorDetailActivity(ColorDetailActivity instance) {
        ColorDetailActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        return instance;
    }

    /**
     * Mixes cached domain objects with values read from ilPlayComponent at call time; if either of
     * those reads returns null, NullPointerException is thrown after the repository field is
     * already set, leaving the presenter partly filled.
     */
    private MainPresenter injectMainPresenter(MainPresenter instance) {
        MainPresenter_MembersInjector.injectRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        // Not cached by this component: each injection asks ilPlayComponent again, and the
        // checkNotNull turns a null answer into an immediate failure carrying the message below.
        MainPresenter_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        MainPresenter_MembersInjector.injectListRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getListRepository(),
                        "Cannot return null from a non-@Nullable component method"));
        MainPresenter_MembersInjector.injectLiveAudioManager(
                instance, provideLiveAudioManagerProvider.get());
        return instance;
    }

    /**
     * Three fields: the shared Hummingbird repository, a media composition source read fresh from
     * ilPlayComponent, and the shared Tracker, set in that order.
     */
    private ShowDetailActivity injectShowDetailActivity(ShowDetailActivity instance) {
        ShowDetailActivity_MembersInjector.injectRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        ShowDetailActivity_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        ShowDetailActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    private ColorDetailPresenter injectColorDetailPresenter(ColorDetailPresenter instance) {
        ColorDetailPresenter_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        ColorDetailPresenter_MembersInjector.injectRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        return instance;
    }

    /**
     * Fills five fields, the most of any target here, and makes two ilPlayComponent reads; a null
     * from either stops injection after the Tracker and Hummingbird repository are already set.
     */
    private C3PlayerActivity injectC3PlayerActivity(C3PlayerActivity instance) {
        C3PlayerActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        C3PlayerActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        C3PlayerActivity_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        C3PlayerActivity_MembersInjector.injectIlListRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getListRepository(),
                        "Cannot return null from a non-@Nullable component method"));
        C3PlayerActivity_MembersInjector.injectLiveAudioManager(
                instance, provideLiveAudioManagerProvider.get());
        return instance;
    }

    /**
     * The now-and-next repository is read from ilPlayComponent first, so a null answer there
     * throws before any field of the fragment is set.
     */
    private MiniPlayerFragment injectMiniPlayerFragment(MiniPlayerFragment instance) {
        MiniPlayerFragment_MembersInjector.injectIlNowAndNextRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getNowAndNextRepository(),
                        "Cannot return null from a non-@Nullable component method"));
        MiniPlayerFragment_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        MiniPlayerFragment_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    /**
     * Both values come from memoized providers, so this fragment shares its repository and
     * LiveAudioManager with the player screens and the main presenter.
     */
    private PlayerAudioFragment injectPlayerAudioFragment(PlayerAudioFragment instance) {
        PlayerAudioFragment_MembersInjector.injectRepo(
                instance, provideHummingbirdRepositoryProvider.get());
        PlayerAudioFragment_MembersInjector.injectLiveAudioManager(
                instance, provideLiveAudioManagerProvider.get());
        return instance;
    }

    /**
     * Fills only the now-and-next repository, read from ilPlayComponent when this runs, and leaves
     * every other field of the given instance as it was.
     */
    private LiveAudioManager injectLiveAudioManager(LiveAudioManager instance) {
        LiveAudioManager_MembersInjector.injectIlNowAndNextRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getNowAndNextRepository(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Four repositories, all from the domain module's cached providers; nothing here is read from
     * ilPlayComponent directly.
     */
    private ApplicToiActivity injectApplicToiActivity(ApplicToiActivity instance) {
        ApplicToiActivity_MembersInjector.injectUserRepository(
                instance, provideUserRepositoryProvider.get());
        ApplicToiActivity_MembersInjector.injectApplicToiRepository(
                instance, provideApplicToiRepositoryProvider.get());
        ApplicToiActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        ApplicToiActivity_MembersInjector.injectSpotifyRepository(
                instance, provideSpotifyRepositoryProvider.get());
        return instance;
    }

    /**
     * This fragment, ApplicToiPlaylistTypeFragment, RecordAudioActivity and
     * SpotifyPlaylistsFragment each get the one shared ApplicToi repository and nothing else.
     */
    private ApplicToiWelcomeFragment injectApplicToiWelcomeFragment(
            ApplicToiWelcomeFragment instance) {
        ApplicToiWelcomeFragment_MembersInjector.injectApplicToiRepository(
                instance, provideApplicToiRepositoryProvider.get());
        return instance;
    }

    private ApplicToiPlaylistTypeFragment injectApplicToiPlaylistTypeFragment(
            ApplicToiPlaylistTypeFragment instance) {
        ApplicToiPlaylistTypeFragment_MembersInjector.injectApplicToiRepository(
                instance, provideApplicToiRepositoryProvider.get());
        return instance;
    }

    private RecordAudioActivity injectRecordAudioActivity(RecordAudioActivity instance) {
        RecordAudioActivity_MembersInjector.injectRepository(
                instance, provideApplicToiRepositoryProvider.get());
        return instance;
    }

    /**
     * Receives two different repositories: the Hummingbird one through injectRepository and the
     * ApplicToi one through injectPlaylistRepository, so the two setter names must not be swapped.
     */
    private PlaylistUploadService injectPlaylistUploadService(PlaylistUploadService instance) {
        PlaylistUploadService_MembersInjector.injectRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        PlaylistUploadService_MembersInjector.injectPlaylistRepository(
                instance, provideApplicToiRepositoryProvider.get());
        return instance;
    }

    /**
     * Only the shared Tracker is set; the activity receives no repository from this component.
     */
    private ImageElementActivity injectImageElementActivity(ImageElementActivity instance) {
        ImageElementActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    /**
     * Gets the same SpotifyRepository instance that ApplicToiActivity holds, through the cached
     * provider.
     */
    private SpotifyLoginActivity injectSpotifyLoginActivity(SpotifyLoginActivity instance) {
        SpotifyLoginActivity_MembersInjector.injectSpotifyRepository(
                instance, provideSpotifyRepositoryProvider.get());
        return instance;
    }

    private SpotifyPlaylistsFragment injectSpotifyPlaylistsFragment(
            SpotifyPlaylistsFragment instance) {
        SpotifyPlaylistsFragment_MembersInjector.injectApplicToiRepository(
                instance, provideApplicToiRepositoryProvider.get());
        return instance;
    }

    /**
     * The only target that receives the Sekiki repository.
     */
    private SekikiActivity injectSekikiActivity(SekikiActivity instance) {
        SekikiActivity_MembersInjector.injectSekikiRepository(
                instance, provideSekikiRepositoryProvider.get());
        return instance;
    }

    /**
     * Four fields in a fixed order; the media composition source is read fresh from
     * ilPlayComponent, the other three are component-wide cached objects.
     */
    private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
        PlayerActivity_MembersInjector.injectAnalyticsTracker(
                instance, provideTrackerProvider.get());
        PlayerActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        PlayerActivity_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        PlayerActivity_MembersInjector.injectC3ServiceMetaDataProvider(
                instance, provideC3ServiceMetaDataProvider.get());
        return instance;
    }

    /**
     * Repeats the four PlayerActivity injector calls of injectPlayerActivity in the same order,
     * then adds the LiveAudioManager through its own injector; adding a field to PlayerActivity's
     * injection means repeating it here and in injectVideoPlayerActivity, since each lists the
     * calls separately.
     */
    private LivePlayerActivity injectLivePlayerActivity(LivePlayerActivity instance) {
        PlayerActivity_MembersInjector.injectAnalyticsTracker(
                instance, provideTrackerProvider.get());
        PlayerActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        PlayerActivity_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        PlayerActivity_MembersInjector.injectC3ServiceMetaDataProvider(
                instance, provideC3ServiceMetaDataProvider.get());
        LivePlayerActivity_MembersInjector.injectLiveAudioManager(
                instance, provideLiveAudioManagerProvider.get());
        return instance;
    }

    /**
     * Same four PlayerActivity injector calls as injectPlayerActivity and nothing further.
     */
    private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
        PlayerActivity_MembersInjector.injectAnalyticsTracker(
                instance, provideTrackerProvider.get());
        PlayerActivity_MembersInjector.injectHummingbirdRepository(
                instance, provideHummingbirdRepositoryProvider.get());
        PlayerActivity_MembersInjector.injectMediaCompositionRepository(
                instance,
                Preconditions.checkNotNull(
                        ilPlayComponent.getMediaCompositionRemoteDataSource(),
                        "Cannot return null from a non-@Nullable component method"));
        PlayerActivity_MembersInjector.injectC3ServiceMetaDataProvider(
                instance, provideC3ServiceMetaDataProvider.get());
        return instance;
    }

    /**
     * Only the Tracker is set; unlike C3PlayerActivity it gets no repositories or audio manager.
     */
    private C3PlayerAudioActivity injectC3PlayerAudioActivity(C3PlayerAudioActivity instance) {
        C3PlayerAudioActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
        return instance;
    }

    /**
     * Only the shared service metadata provider, the same instance MainActivity and the player
     * activities get.
     */
    private PlaylistSRGLetterboxService injectPlaylistSRGLetterboxService(
            PlaylistSRGLetterboxService instance) {
        PlaylistSRGLetterboxService_MembersInjector.injectC3ServiceMetaDataProvider(
                instance, provideC3ServiceMetaDataProvider.get());
        return instance;
    }

    /**
     * FeedAdapter and SpecialEventDialog below both get the component-wide special event manager,
     * so they see the same object as the application and MainActivity.
     */
    private FeedAdapter injectFeedAdapter(FeedAdapter instance) {
        FeedAdapter_MembersInjector.injectSpecialEventManager(
                instance, provideSpecialEventProvider.get());
        return instance;
    }

    private SpecialEventDialog injectSpecialEventDialog(SpecialEventDialog instance) {
        SpecialEventDialog_MembersInjector.injectSpecialEventManager(
                instance, provideSpecialEventProvider.get());
        return instance;
    }

    /**
     * Exposes IlPlayComponent.getApplication as a Provider without caching, so each get() calls
     * through again.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final IlPlayComponent ilPlayComponent;

        ApplicationProvider(IlPlayComponent ilPlayComponent) {
            this.ilPlayComponent = ilPlayComponent;
        }

        /**
         * Turns a null answer into NullPointerException with the message below, so a missing value
         * fails where it is requested rather than later inside a consumer.
         */
        @Override
        public Application get() {
            return Preconditions.checkNotNull(
                    ilPlayComponent.getApplication(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern for the Context, which every domain-module binding and the analytics config are
     * built from.
     */
    private static class ContextProvider implements Provider<Context> {
        private final IlPlayComponent ilPlayComponent;

        ContextProvider(IlPlayComponent ilPlayComponent) {
            this.ilPlayComponent = ilPlayComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(
                    ilPlayComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern for the SRG config, the only input of the tag commander config.
     */
    private static class SRGConfigProvider implements Provider<SRGConfig> {
        private final IlPlayComponent ilPlayComponent;

        SRGConfigProvider(IlPlayComponent ilPlayComponent) {
            this.ilPlayComponent = ilPlayComponent;
        }

        @Override
        public SRGConfig get() {
            return Preconditions.checkNotNull(
                    ilPlayComponent.getIlSRGConfig(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern for the URL factory, one of the Tracker's inputs.
     */
    private static class SRGUrlFactoryProvider implements Provider<SRGUrlFactory> {
        private final IlPlayComponent ilPlayComponent;

        SRGUrlFactoryProvider(IlPlayComponent ilPlayComponent) {
            this.ilPlayComponent = ilPlayComponent;
        }

        @Override
        public SRGUrlFactory get() {
            return Preconditions.checkNotNull(
                    ilPlayComponent.getUrlFactory(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Collects the three inputs; setters may be called in any order and a repeated call replaces
     * the earlier value.
     */
    public static final class Builder {
        private AnalyticsModule analyticsModule;

        private DomainModule domainModule;

        private IlPlayComponent ilPlayComponent;

        private Builder() {
        }

        /**
         * A null argument throws NullPointerException at once; to use the default module, skip
         * this call instead of passing null.
         */
        public Builder domainModule(DomainModule domainModule) {
            this.domainModule = Preconditions.checkNotNull(domainModule);
            return this;
        }

        /**
         * Fills in the defaults, checks the required input, then constructs; the builder's fields
         * are read only once, by initialize.
         */
        public AppComponent build() {
            // An unset module gets a fresh default, so builder().ilPlayComponent(c).build() yields
            // a component with a new AnalyticsModule and a new DomainModule.
            if (analyticsModule == null) {
                this.analyticsModule = new AnalyticsModule();
            }
            if (domainModule == null) {
                this.domainModule = new DomainModule();
            }
            // The only required input: without it build throws IllegalStateException whose message
            // is the IlPlayComponent canonical class name followed by " must be set".
            if (ilPlayComponent == null) {
                throw new IllegalStateException(IlPlayComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException, like the other setters.
         */
        public Builder analyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
            return this;
        }

        /**
         * Must be called before build; its value is shared by the four adapters and by the inject
         * methods.
         */
        public Builder ilPlayComponent(IlPlayComponent ilPlayComponent) {
            this.ilPlayComponent = Preconditions.checkNotNull(ilPlayComponent);
            return this;
        }
    }
}
