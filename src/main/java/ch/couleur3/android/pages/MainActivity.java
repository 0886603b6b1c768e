/*
 * Hosts the three-page main screen (pager positions 0, 1 and 2), a radial menu, a live-audio
 * control and Cast controls. Lifecycle callbacks drive a presenter, a connectivity receiver, a 250
 * ms player-state poll and Cast listeners. They start in onResume and are torn down in onPause or
 * onStop. Fragments in the pager ask for their presenters by EventBus message, and this activity
 * answers by building the matching presenter from injected dependencies. The selected colour
 * metadata, the current page and the favourites flag are kept in fields and written to the
 * saved-instance bundle, so they survive recreation.
 */
package ch.couleur3.android.pages;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.couleur3.android.BaseView;
import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.applictoi.ApplicToiActivity;
import ch.couleur3.android.challenge.ChallengeActivity;
import ch.couleur3.android.colors.ColorsFragment;
import ch.couleur3.android.colors.ColorsPresenter;
import ch.couleur3.android.colors.detail.ColorDetailFragment;
import ch.couleur3.android.colors.detail.ColorDetailPresenter;
import ch.couleur3.android.databinding.ActivityMainBinding;
import ch.couleur3.android.deeplink.DeepLink;
import ch.couleur3.android.feed.FeedFragment;
import ch.couleur3.android.feed.FeedPresenter;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.PlayInfo;
import ch.couleur3.android.player.PlaylistManager;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.queue.ui.QueueListViewActivity;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.sekiki.SekikiActivity;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.shows.RequestGoTopMessage;
import ch.couleur3.android.shows.ShowsFragment;
import ch.couleur3.android.shows.ShowsPresenter;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.specialevent.SpecialEventManager;
import ch.couleur3.android.utils.AppUtils;
import ch.couleur3.android.utils.ConnectedToInternetMessage;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.couleur3.android.views.RadialMenuView;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MainContract view, a letterbox player listener and a page-change listener at once;
 * the page-change role is attached only between onResume and onPause.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View, SRGLetterboxController.Listener, ViewPager.OnPageChangeListener {


    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String EXTRA_CURRENT_PAGE = "EXTRA_CURRENT_PAGE";
    /**
     * Intent extra read once in onCreate; when true, the first colour delivered to
     * activatePageCouleursDetail also switches the pager to the colours page.
     */
    public static final String MOVE_TO_COLORS = "ch.couleur3.android.pages.MainActivity.start";
    private static final String EXTRA_PLAYLIST = "EXTRA_PLAYLIST";
    /**
     * Interval between player-state polls in periodicRun, so the bound state refreshes about four
     * times a second.
     */
    private static final long UPDATE_PERIOD_MS = 250;
    private static final String EXTRA_HAS_FAVORITES = "EXTRA_HAS_FAVORITES";
    /**
     * Serializer used to store the colour metadata as a JSON string in the saved-instance bundle
     * and to parse it back.
     */
    static final Gson gson = new Gson();
    @BindView(R.id.botom_tab)
    TabLayout dotTab;
    @BindView(R.id.container)
    ViewPager viewPager;
    @BindView(R.id.activity_title)
    TextView title;
    @BindView(R.id.top_bar)
    RelativeLayout top;
    @BindView(R.id.top_shows)
    LinearLayout top_shows;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Assigned only through setPresenter. onResume, onPause and the connectivity receiver call it
     * without a null check, so it must be set before the first onResume.
     */
    private MainPresenter presenter;
    private MainPager pageAdapter;
    @Inject
    HummingbirdRepository repository;
    @Inject
    C3ServiceMetaDataProvider c3ServiceMetaDataProvider;
    /**
     * Last colour passed to activatePageCouleursDetail. It is handed to each new
     * ColorDetailPresenter and persisted across recreation.
     */
    private C3MediaMetaData color;
    private boolean moveToColors = false;
    /**
     * The same instance is given to every FeedPresenter created here, so one
     * setLiveAudioNowAndNext call reaches all of them.
     */
    private ObservableField<Channel> liveAudioChannelObservable;
    private ActivityMainBinding binding;
    @BindView(R.id.menu_button)
    ImageButton menuButton;
    @BindView(R.id.menu_view)
    View menuView;
    @Inject
    SpecialEventManager specialEventManager;
    /**
     * Bound into the layout in onCreate; periodicRun refreshes it from the main letterbox
     * controller.
     */
    private PlayerStateObservable playerStateObservable = new PlayerStateObservable();
    private Handler handler = new Handler();
    /**
     * Gate for periodicRun: true from onResume and false from onStop, so the poll stops
     * rescheduling itself once the activity is no longer visible.
     */
    boolean running;
    /**
     * Mirrors the pager position and starts at 1 to match the page onCreate selects. It drives the
     * favourites button and the top-bar click message.
     */
    private int currentPage = 1;
    private boolean hasFavorites;

    /**
     * Registered for connectivity broadcasts in onResume and unregistered in onPause.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Boolean noConnectivity = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // When connectivity is present the presenter is only started. On loss it is stopped
            // and started again, so both branches end with a running presenter.
            if (!noConnectivity){
                presenter.start();
            } else{
                presenter.stop();
                presenter.start();
            }
        }
    };

    /**
     * Each pass reads the main controller's state into playerStateObservable and reposts itself.
     * Clearing running, or the handler queue in onStop, ends the chain.
     */
    private Runnable periodicRun = new Runnable() {
        @Override
        public void run() {
            if (running) {
                SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
                AppUtils.updateStateWithController(letterboxController, playerStateObservable);
                handler.postDelayed(this, UPDATE_PERIOD_MS);
            }
        }
    };

    @Inject
    Tracker tracker;
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.cast_play_list_button)
    ImageButton castPlayListButton;
    private CastContext castContext;
    private CastStateListener castStateListener;
    private CastSession castSession;
    private IntroductoryOverlay introductoryOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(R.style.AppTheme_Main);
        // Registered before super.onCreate, so messages posted while restored fragments are
        // recreated can reach the subscribers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Restores the state written by onSaveInstanceState. An empty or missing JSON string
        // leaves color null, and missing page or favourites keys give 0 and false.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString(EXTRA_PLAYLIST, "");
            if (!TextUtils.isEmpty(json)) {
                color = gson.fromJson(json, C3MediaMetaData.class);
            }
            currentPage = savedInstanceState.getInt(EXTRA_CURRENT_PAGE);
            hasFavorites = savedInstanceState.getBoolean(EXTRA_HAS_FAVORITES);
        }

        liveAudioChannelObservable = new ObservableField<>();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // Fixed URN handed to the layout binding as its live identifier.
        binding.setLiveUrn("urn:rts:audio:3262363");
        binding.setPlayerStateObservable(playerStateObservable);

        // ButterKnife binding must come before any use of the @BindView fields, and injection must
        // come before changePageTitle, which uses tracker.
        ButterKnife.bind(this);
        C3Application.getAppComponent(this).inject(this);
        // Read only here, so an intent delivered later through onNewIntent does not change this
        // flag.
        moveToColors = getIntent().getBooleanExtra(MOVE_TO_COLORS, false);

        pageAdapter = new MainPager(getSupportFragmentManager(), this);
        // The tab strip follows the pager. The title is set explicitly because no page-selected
        // callback has run for the initial item 1.
        dotTab.setupWithViewPager(viewPager, true);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(1);
        changePageTitle(dotTab.getSelectedTabPosition());

        // This listener stays for the activity's lifetime and handles the title and keyboard. The
        // activity itself is added as a second listener only while resumed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changePageTitle(position);
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The instance is not kept here; the presenter field is filled when setPresenter is
        // called.
        new MainPresenter(this, this, binding);
        // Applies the favourites flag restored from the bundle, or false on a fresh start, to the
        // top-bar button.
        showFavoriteButton(hasFavorites);
        AppUtils.inflateCastMiniPlayerIfSupported(this);


        // Any Throwable from Cast setup is printed and swallowed. castContext then stays null, and
        // onResume and onPause skip all Cast listener work.
        try {
            castContext = CastContext.getSharedInstance(this);
            mediaRouteButton.setVisibility(castContext == null ? View.GONE : View.VISIBLE);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                    mediaRouteButton);
        } catch (Throwable t){
            t.printStackTrace();
        }
        // Any state other than NO_DEVICES_AVAILABLE means a Cast device is visible, which triggers
        // the introductory overlay.
        castStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Colour is stored only when set; onCreate reads an absent key as an empty string and
        // skips parsing.
        if (color != null) {
            outState.putString(EXTRA_PLAYLIST, gson.toJson(color));
        }
        outState.putInt(EXTRA_CURRENT_PAGE, currentPage);
        outState.putBoolean(EXTRA_HAS_FAVORITES, hasFavorites);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops player callbacks to this activity if a main controller exists; liveAudioUi is
        // where the listener gets registered.
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        if (letterboxController != null) {
            letterboxController.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        running = true;
        // Runs one poll at once, and the poll keeps rescheduling itself until onStop.
        periodicRun.run();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }

        // Cast listeners are added here and removed in onPause, so session changes are tracked
        // only while resumed. A session started meanwhile is taken from the session manager on
        // resume.
        if (castContext != null) {
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            if (castSession == null) {
                castSession = castContext.getSessionManager().getCurrentCastSession();
            }
            updatePlaylistButtonVisibility();
        }

        // Re-evaluated on each resume, so the special-event menu entry appears or disappears when
        // the event changes.
        if (menuView != null) {
            injectSpecialEventMenuButton(specialEventManager.getSpecialEvent());
        }

    }

    @Override
    public void onPause() {
        // Removed before super.onPause so that currentPage stops following the pager while paused.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }

        super.onPause();
        unregisterReceiver(receiver);
        presenter.stop();
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Deep links are handled on every start, including returns to an existing activity.
        initDeepLinks();
    }

    @Override
    protected void onStop() {
        super.onStop();
        running = false;
        // Drops any pending periodicRun post so that no poll runs after running is cleared.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * For example, position 2 shows the title with the adapter's title for page 2, hides the top
     * bar and sends the colours view event. Position 1 does the reverse and shows the top bar. Any
     * position outside 0 to 2 shows DEBUG and sends no event.
     */
    private void changePageTitle(int position) {
        switch (position) {
            case 0:
                title.setVisibility(View.VISIBLE);
                top.setVisibility(View.INVISIBLE);
                title.setText(pageAdapter.getTitle(position));
                tracker.sendViewEvent(getString(R.string.LEVEL_EMISSIONS), false, getString(R.string.LEVEL_APP));
                break;
            case 1:
                title.setVisibility(View.INVISIBLE);
                top.setVisibility(View.VISIBLE);
                tracker.sendViewEvent(getString(R.string.LEVEL_ACCUEIL), false, getString(R.string.LEVEL_APP));
                break;
            case 2:
                title.setVisibility(View.VISIBLE);
                top.setVisibility(View.INVISIBLE);
                title.setText(pageAdapter.getTitle(position));
                tracker.sendViewEvent(getString(R.string.LEVEL_COULEURS),false , getString(R.string.LEVEL_APP));
                break;
            default:
                title.setVisibility(View.VISIBLE);
                top.setVisibility(View.INVISIBLE);
                title.setText("DEBUG");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first instead of leaving the activity.
        if (menuView.getVisibility() == View.VISIBLE) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_applic_toi)
    public void onApplicToiClick() {
        closeMenu();
        tracker.sendViewEvent(getString(R.string.LEVEL_APPLIC_TOI), false, getString(R.string.LEVEL_APP), getString(R.string.LEVEL_INTERVIEW));
        ApplicToiActivity.start(this);
    }

    @OnClick(R.id.botompage3)
    public void onCouleursClick() {
        closeMenu();
        // Switches the pager only if another page is selected, but always posts the message, so
        // the page hears about a tap even when it is already shown.
        if (2 != dotTab.getSelectedTabPosition()) {
            viewPager.setCurrentItem(2, true);
        }
        EventBus.getDefault().post(new ClickedOnTopBarMessage(2));
    }

    @OnClick(R.id.botompage1)
    public void onEmissionsClick() {
        closeMenu();
        if (dotTab.getSelectedTabPosition() != 0) {
            viewPager.setCurrentItem(0, true);
        }
        EventBus.getDefault().post(new ClickedOnTopBarMessage(0));
    }

    @OnClick(R.id.botompage2)
    public void onActualiteClick() {
        closeMenu();
        if (1 != dotTab.getSelectedTabPosition()) {
            viewPager.setCurrentItem(1, true);
        }
        EventBus.getDefault().post(new ClickedOnTopBarMessage(1));

    }

    @OnClick(R.id.button_feedback)
    public void onFeedBackClick() {
        closeMenu();
        tracker.sendViewEvent(getString(R.string.LEVEL_FEEDBACK), false, getString(R.string.LEVEL_APP));
        AppUtils.openTypeForm(this);
    }

    @OnClick(R.id.button_information)
    public void onInformationClicked() {
        closeMenu();
        tracker.sendViewEvent(getString(R.string.LEVEL_INFORMATION), false, getString(R.string.LEVEL_APP));
        AppUtils.openUrl(this, getString(R.string.informations_url));
    }


    @OnClick(R.id.menu_button)
    public void onMenuClick() {
        hideKeyboard();
        tracker.sendViewEvent(getString(R.string.LEVEL_MENU), false, getString(R.string.LEVEL_APP));
        toggleMenu();
    }

    @OnClick(R.id.button_sekiki)
    public void onSekikiClick() {
        closeMenu();
        tracker.sendViewEvent(getString(R.string.LEVEL_SEKIKI), false, getString(R.string.LEVEL_APP));
        startActivity(new Intent(this, SekikiActivity.class));
    }

    @OnClick(R.id.button_rtschallenge)
    public void onRtsChallengeClick() {
        closeMenu();
        tracker.sendViewEvent(getString(R.string.LEVEL_CHALLANGE), false, getString(R.string.LEVEL_APP));
        startActivity(new Intent(this, ChallengeActivity.class));
    }

    @OnClick(R.id.menu_cancel_button)
    public void onCancelClick() {
        closeMenu();
    }

    @OnClick(R.id.top_show_selection)
    public void onClickTopBar() {
        // Posts the click for whichever page is current, as tracked by onPageSelected.
        EventBus.getDefault().post(new ClickedOnTopBarMessage(currentPage));
    }

    @OnClick(R.id.cast_play_list_button)
    public void onClickPlaylist() {
        startActivity(new Intent(this, QueueListViewActivity.class));
    }


    /**
     * Starting from a closed menu with a visible button, the menu becomes VISIBLE, the button
     * INVISIBLE, and updateBulletVisibility hides the tab dots.
     */
    private void toggleMenu() {
        menuView.setVisibility(menuView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        menuButton.setAnimation(null);
        menuButton.setVisibility(menuButton.getVisibility() == View.GONE ? View.VISIBLE : View.INVISIBLE);
        updateBulletVisibility();
    }

    /**
     * Forces the closed state whatever the current one is, with the button and dots visible.
     */
    private void closeMenu() {
        menuView.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        updateBulletVisibility();
    }

    private void updateBulletVisibility() {
        // Dots are shown exactly when the menu button is shown, so they are hidden while the menu
        // is open.
        dotTab.setVisibility(menuButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLiveAudioNowAndNext(Channel channel) {
        // notifyChange is called as well because ObservableField.set notifies only when the
        // reference changes, so setting the same Channel again would otherwise reach no observer.
        liveAudioChannelObservable.set(channel);
        liveAudioChannelObservable.notifyChange();
    }

    @Override
    public void liveAudioUi(String resourceUri) {
        // Castable media is wrapped in a minimal Element that carries only the URN, then it is
        // cast or offered in a queue popup.
        if (Utils.ableToCast(this, resourceUri)){
            Element element = new Element();
            element.mediaUrn= resourceUri;
            C3MediaMetaData data = new C3MediaMetaData(element, getString(R.string.app_name), getString(R.string.direct_audio));
            Utils.castOrShowQueuePopup(this, getSupportFragmentManager(), data, null, null);
        } else {
            // Local path: if the requested URN is already loaded, the call toggles between pause
            // and resume; otherwise it starts playback and shows the notification.
            PlaylistManager.getInstanceAudio().setMedia(resourceUri);
            SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();

            if (TextUtils.equals(letterboxController.getUrn(), resourceUri)) {
                // The listener is dropped on the toggle path and added on the new-playback path,
                // so player callbacks reach this activity after a fresh play.
                letterboxController.unregisterListener(this);
                // toggle playback of the media already loaded
                if (letterboxController.isPlaying()) {
                    PlaylistSRGLetterboxService.pause(this);
                } else {
                    PlaylistSRGLetterboxService.resume(this);
                }
            } else {
                PlaylistSRGLetterboxService.play(this, resourceUri);
                letterboxController.registerListener(this);
                showPlayerNotification();

            }
        }
    }


    @Override
    public void activatePageCouleursDetail(C3MediaMetaData couleur) {
        // Stored even when pageAdapter is null, so a later ColorDetailPresenter still receives it.
        this.color = couleur;
        if (pageAdapter != null) {
            pageAdapter.activateCouleurPageDetail(couleur);
            // Clearing the flag after the first jump keeps later colour updates from moving the
            // pager again.
            if (moveToColors) {
                onCouleursClick();
                moveToColors = false;
            }
        }
    }


    @Override
    public void activatePageCouleursList() {
        if (pageAdapter != null) {
            pageAdapter.activateCouleurPageList();
        }
    }


    @Override
    public void topFavoriteClicked() {
        EventBus.getDefault().post(new RequestGoTopMessage());
    }


    public void showPlayerNotification() {
        // The pending intent is configured before the notification is requested, so the
        // notification can use it.
        setupPlayerNotificationPendingIntent();
        PlaylistSRGLetterboxService.showNotification(this, true);
    }

    public void setupPlayerNotificationPendingIntent() {
        // Reopens this activity with its parent stack. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses one pending intent and refreshes its extras.
        Intent intentTakeToAppOnNotificationClick = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intentTakeToAppOnNotificationClick);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        c3ServiceMetaDataProvider.setDefaultNotificationPendingIntent(resultPendingIntent);
    }

    @Override
    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports active once ButterKnife has bound the views in onCreate.
        return dotTab != null;
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks skip the call when the service is unavailable or no view holds focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Fragments post this to obtain a presenter. Each branch builds the presenter matching the
     * fragment's type, and nothing keeps the instance here. A caller of any other type is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestPresenterMessage event) {
        BaseView caller = event.getCaller();
        if (caller instanceof ShowsFragment) {
            ShowsFragment showsFragment = (ShowsFragment) caller;
            new ShowsPresenter(repository, showsFragment);
        } else if (caller instanceof FeedFragment) {
            FeedFragment feedFragment = (FeedFragment) caller;
            new FeedPresenter(repository, feedFragment, liveAudioChannelObservable);
        } else if (caller instanceof ColorsFragment) {
            ColorsFragment colorsFragment = (ColorsFragment) caller;
            new ColorsPresenter(repository, colorsFragment);
        } else if (caller instanceof ColorDetailFragment) {
            ColorDetailFragment colorDetailFragment = (ColorDetailFragment) caller;
            // Receives the colour last given to activatePageCouleursDetail or restored from the
            // bundle, or null if neither has happened.
            new ColorDetailPresenter(this, colorDetailFragment, color);
        } else {
            Log.e(TAG, "can't instanciate presenter for caller " + caller);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectedToInternetMessage event) {
        // Reloads colours only while the colours page is unavailable, so a working page is not
        // reloaded on every reconnect.
        if (pageAdapter != null  &&  presenter != null && !pageAdapter.isCouleurPageAvailable()) {
            presenter.reloadColors();
        }
    }

    @Override
    public void onChannelInformationChanged(Channel channel) {

    }


    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
        // This and the following listener callbacks only log the main controller's current media
        // composition.
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        Log.d(TAG, "MediaDisconnected " + letterboxController.getMediaComposition());
    }


    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        Log.d(TAG, "onMediaPlayerConnected " + letterboxController.getMediaComposition());
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        Log.d(TAG, "onMediaCompositionLoaded " + letterboxController.getMediaComposition());
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String s, MediaComposition mediaComposition) {
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        Log.d(TAG, "onMediaPlayerEvent " + letterboxController.getMediaComposition());
    }

    @Override
    public void onLiveMediaCompleted(String urn) {

    }

    @Override
    public void onLoadingStateChanged() {
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        Log.d(TAG, "onLoadingStateChanged " + letterboxController.getMediaComposition());
    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {
        SRGLetterboxController letterboxController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        // Load failures are logged at error level with the exception; nothing else reacts here.
        Log.e(TAG, "onMediaLoadFailed " + letterboxController.getMediaComposition(), e);
    }

    @Override
    public void onLetterboxControllerReleased() {
    }

    /**
     * For example, with favourites on page 0 the button shows; on page 1 or 2, or without
     * favourites, it is gone. The flag is stored so that page changes can reapply it.
     */
    public void showFavoriteButton(boolean hasFavorites) {
        this.hasFavorites = hasFavorites;
        if (hasFavorites && currentPage == 0) {
            top_shows.setVisibility(View.VISIBLE);
        } else {
            top_shows.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPage in step with the pager and reapplies the favourites visibility for the
        // new page.
        currentPage = position;
        showFavoriteButton(hasFavorites);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Videos open the live or on-demand player depending on the element. Audio plays through the
     * letterbox service and shows the notification, as in liveAudioUi.
     */
    private void initDeepLinks() {
        DeepLink.handleDeepLink(this, new DeepLink.DeepLinkListener() {
            @Override
            public void onDeepLinkOpenVideo(Element element) {
                C3MediaMetaData metaData = new C3MediaMetaData();
                metaData.source = element;
                PlayInfo playInfo = new PlayInfo(metaData, 0L);
                if (element.isLiveVideo()) {
                    LivePlayerActivity.start(MainActivity.this, playInfo);
                } else {
                    VideoPlayerActivity.start(MainActivity.this, playInfo);
                }
            }

            @Override
            public void onDeepLinkOpenAudio(Element element) {
                PlaylistSRGLetterboxService.play(MainActivity.this, element.mediaUrn);
                showPlayerNotification();
            }
        });
    }



    @Override
    public void onNewIntent(Intent newIntent) {
        // Replaces the result of getIntent so later reads see this intent. moveToColors was read
        // in onCreate and is not updated.
        setIntent(newIntent);
    }

    private void showIntroductoryOverlay() {
        // Shows the overlay only when none is displayed and the Cast button is visible. Posting to
        // a new handler defers building it until after the current callback.
        if (introductoryOverlay == null && mediaRouteButton.getVisibility() == View.VISIBLE) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    introductoryOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, mediaRouteButton)
                            .setTitleText(R.string.INTRODUCING_CAST)
                            .setOverlayColor(R.color.colorPrimary)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Clearing the field on dismissal lets the null check
                                            // above pass again on a later cast-state change.
                                            introductoryOverlay = null;
                                        }
                                    })
                            .build();
                    introductoryOverlay.show();
                }
            });
        }
    }


    private void updatePlaylistButtonVisibility() {
        // The queue button is visible only while a connected Cast session is tracked.
        castPlayListButton.setVisibility(castSession != null && castSession.isConnected() ? View.VISIBLE : View.GONE);
    }


    SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {

        @Override
        public void onSessionEnded(CastSession session, int i) {
            // Clears castSession only when the ending session is the tracked one, so an unrelated
            // session ending leaves it in place; visibility is refreshed either way.
            if (session == castSession) {
                castSession = null;
            }
            updatePlaylistButtonVisibility();
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean b) {
            // Resumed and started sessions both become the tracked session.
            MainActivity.this.castSession = castSession;
            updatePlaylistButtonVisibility();
        }


        @Override
        public void onSessionStarted(CastSession castSession, String s) {
            MainActivity.this.castSession = castSession;
            updatePlaylistButtonVisibility();
        }

        // The remaining session callbacks do nothing.
        @Override
        public void onSessionResuming(CastSession castSession, String s) {
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int i) {
        }

        @Override
        public void onSessionEnding(CastSession castSession) {
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int i) {
        }

        @Override
        public void onSessionStarting(CastSession castSession) {
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int i) {
        }
    };

    private void injectSpecialEventMenuButton(SpecialEvent event) {
        RadialMenuView radialMenuView = menuView.findViewById(R.id.radialMenuView);
        // A null event removes the injected menu item if it is present.
        if (event == null) {
            View rtsc = menuView.findViewById(R.id.menu_item_rtsc);
            if (rtsc != null) {
                radialMenuView.removeView(rtsc);
            }
        } else {
            // The item is created only if absent, so repeated onResume calls do not add
            // duplicates.
            if (menuView.findViewById(R.id.menu_item_rtsc) == null) {
                TextView rtscButton = new TextView(this);
                rtscButton.setText(R.string.rtsc_title_button);
                // Relative compound drawables exist from API 17 on; older versions take the
                // drawable object instead of a resource id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    rtscButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.menu_button_rtsc_selector, 0, 0);
                } else {
                    rtscButton.setCompoundDrawables(null, AppCompatResources.getDrawable(this, R.drawable.menu_button_rtsc_selector), null, null);
                }
                // Behaves like the layout's challenge button: it closes the menu, sends the view
                // event and opens ChallengeActivity.
                rtscButton.setOnClickListener(v -> onRtsChallengeClick());
                rtscButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // This fixed id is what the lookups above use to find or remove the item.
                rtscButton.setId(R.id.menu_item_rtsc);
                rtscButton.setAllCaps(true);
                rtscButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rtscButton.setCompoundDrawablePadding(12);
                Typeface typeface = ResourcesCompat.getFont(this, R.font.gt_eesti_bold);
                rtscButton.setTypeface(typeface);
                radialMenuView.addView(rtscButton);
            }
        }
    }
}
