/*
 * Declares the app-wide Dagger graph, which is built from AnalyticsModule and DomainModule and
 * depends on IlPlayComponent. Each inject method fills the @Inject members of an existing
 * activity, fragment, presenter, adapter, service or manager that Dagger does not construct
 * itself. The getter methods hand scoped instances to code that cannot take field injection.
 * Because the component carries @AppScope, every @AppScope binding in the two modules is created
 * at most once per component instance, so all injected classes share the same repositories,
 * tracker and configs.
 */
package ch.couleur3.android.depencendies.components;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.applictoi.ApplicToiActivity;
import ch.couleur3.android.applictoi.playlistType.ApplicToiPlaylistTypeFragment;
import ch.couleur3.android.applictoi.recordaudio.RecordAudioActivity;
import ch.couleur3.android.applictoi.spotify.login.SpotifyLoginActivity;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistsFragment;
import ch.couleur3.android.applictoi.welcome.ApplicToiWelcomeFragment;
import ch.couleur3.android.colors.detail.ColorDetailActivity;
import ch.couleur3.android.colors.detail.ColorDetailPresenter;
import ch.couleur3.android.depencendies.modules.AnalyticsModule;
import ch.couleur3.android.depencendies.modules.DomainModule;
import ch.couleur3.android.depencendies.scope.AppScope;
import ch.couleur3.android.feed.FeedAdapter;
import ch.couleur3.android.feed.feedDetail.ImageElementActivity;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.pages.MainPresenter;
import ch.couleur3.android.player.C3PlayerActivity;
import ch.couleur3.android.player.C3PlayerAudioActivity;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.MiniPlayerFragment;
import ch.couleur3.android.player.PlayerActivity;
import ch.couleur3.android.player.PlayerAudioFragment;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import ch.couleur3.android.sekiki.SekikiActivity;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.service.PlaylistUploadService;
import ch.couleur3.android.shows.detail.ShowDetailActivity;
import ch.couleur3.android.specialevent.SpecialEventDialog;
import ch.srg.analytics.ComscoreAnalyticsConfig;
import ch.srg.analytics.TagCommanderConfig;
import ch.srg.dataProvider.integrationlayer.dependencies.components.IlPlayComponent;

import dagger.Component;

/**
 * The listed modules take a Context and an SRGConfig without providing them, so those bindings
 * must reach the graph from elsewhere, such as the IlPlayComponent dependency.
 */
@AppScope
@Component(dependencies = {IlPlayComponent.class}, modules = {AnalyticsModule.class, DomainModule.class})
public interface AppComponent {

    // Dagger picks the injection method by the declared parameter type, so passing a subclass only
    // fills the fields its declared type has; a new class with @Inject fields needs its own method
    // here.
    void inject(C3Application application);

	void inject(MainActivity mainActivity);

	void inject(MainPresenter mainPresenter);

	void inject(FeedAdapter feedAdapter);

	void inject(ShowDetailActivity showDetailActivity);

	void inject(ColorDetailActivity colorDetailActivity);

	void inject(ColorDetailPresenter colorDetailPresenter);

	// Each player class has its own method because members injection does not fill fields added in
	// a subclass.
	void inject(PlayerActivity playerActivity);

	void inject(C3PlayerActivity c3PlayerActivity);

	void inject(C3PlayerAudioActivity playerAudioActivity);

	void inject(LivePlayerActivity playerActivity);

	void inject(VideoPlayerActivity playerActivity);

	// Services and managers are injected the same way, by passing the existing instance in after
	// it is created.
	void inject(PlaylistUploadService playlistUploadService);

	void inject(PlaylistSRGLetterboxService playlistSRGLetterboxService);

	void inject(PlayerAudioFragment playerAudioFragment);

	void inject(MiniPlayerFragment miniPlayerFragment);

	// LiveAudioManager is both provided by DomainModule and injectable here, so an instance built
	// with new can still receive its @Inject fields.
	void inject(LiveAudioManager liveAudioManager);

	void inject(ImageElementActivity imageDetailActivity);

	void inject(SpecialEventDialog specialEventDialog);

	void inject(ApplicToiWelcomeFragment applicToiWelcomeFragment);

	void inject(ApplicToiActivity applicToiActivity);

	void inject(ApplicToiPlaylistTypeFragment applicToiPlaylistTypeFragment);

	void inject(SpotifyPlaylistsFragment spotifyPlaylistsFragment);


	void inject(SpotifyLoginActivity spotifyLoginActivity);

	void inject(RecordAudioActivity recordAudioActivity);

	// Getters return the same @AppScope instance on every call to the same component, the same one
	// that is handed to injected classes.
	SekikiRepository getSekikiRepository();

    ComscoreAnalyticsConfig getAnalyticsConfig();

    TagCommanderConfig getTagCommanderConfig();

    Tracker getTracker();

    LiveAudioManager getLiveAudioManager();

    SpotifyRepository getSpotifyRepository();

	C3ServiceMetaDataProvider getC3ServiceMetaDataProvider();

	// The order of methods in the interface has no effect; this injection method can sit among the
	// getters.
	void inject(SekikiActivity sekikiActivity);

	HummingbirdRepository getHummingbirdRepository();

	UserRepository getUserRepository();

	ApplicToiRepository getApplicToiRepository();
}
