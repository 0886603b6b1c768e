/*
 * Drives the main page by wiring itself to the view and the layout binding and getting its
 * dependencies injected. Between start() and stop() it listens for live-audio channel updates,
 * follows the shared letterbox player, and asks the colors repository which colors page to show.
 * Channel updates from both the live audio manager and the letterbox controller end in
 * setLiveAudioNowAndNext, which stores the channel and pushes it to the view only while the view
 * is active. Playback events turn channel watching off while the live audio stream itself is
 * playing, and back on otherwise. start() and stop() must be paired, since every registration made
 * in start() is undone in stop().
 */
package ch.couleur3.android.pages;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.databinding.ActivityMainBinding;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.LiveAudioManager;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.List;

import javax.inject.Inject;

public class MainPresenter implements MainContract.Presenter, SRGLetterboxController.Listener {

    /**
     * Compared against the letterbox controller's current URN to detect live audio, and handed to
     * the view when live audio is clicked.
     */
    public static final String LIVE_AUDIO_URN = "urn:rts:audio:3262363";
    private static final String TAG = "MainPresenter";
    /**
     * Injected fields are filled by the app component inside the constructor, so they are set
     * before start() can use them.
     */
    @Inject
    HummingbirdRepository repository;
    @Inject
    IlMediaCompositionRemoteDataSource mediaCompositionRepository;
    @Inject
    IlListRepository listRepository;
    @Inject
    LiveAudioManager liveAudioManager;

    private MainContract.View mainView;
    private SRGLetterboxController mainController;
    /**
     * Handle of the latest colors request, which stop() cancels. reloadColors replaces it, so only
     * the newest request is held.
     */
    private Cancellable callGetColor;
    private Channel liveAudioNowAndNext;
    /**
     * Receives channel updates from the live audio manager between start() and stop(), and routes
     * them through the same path as the controller's updates.
     */
    private IlChannelInformationChangeWatcher.Listener channelWatcherListener = new IlChannelInformationChangeWatcher.Listener() {
        @Override
        public void onChannelInformationChanged(Channel channel) {
            setLiveAudioNowAndNext(channel);
        }
    };

    /**
     * The view receives this presenter before injection runs, and the letterbox main controller is
     * taken from the library's controller repository rather than injected.
     */
    public MainPresenter(Context context, MainContract.View mainView, ActivityMainBinding binding) {
        this.mainView = mainView;
        this.mainView.setPresenter(this);

        MainItemActionHandler actionHandler = new MainItemActionHandler(this);
        binding.setActionHandler(actionHandler);
        // Must come before any use of repository or liveAudioManager, which start() relies on.
        C3Application.getAppComponent(context).inject(this);
        mainController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
    }

    @Override
    public void start() {
        liveAudioManager.register(channelWatcherListener);
        startWatchingLiveAudioChannel();
        mainController.registerListener(this);
        // Colors are loaded again on every start, so returning to the page re-evaluates which
        // colors page is active.
        loadColors();
    }

    @Override
    public void reloadColors() {
        loadColors();
    }

    @Override
    public void topFavoriteClicked(View v) {
        if (mainView.isActive()) {
            mainView.topFavoriteClicked();
        }
    }

    /**
     * Picks the colors page from the count of entries: one entry opens its detail page, two or
     * more open the list, and none leaves the page as it is. Results that arrive after the view
     * became inactive are dropped, and a failure or cancellation changes nothing.
     */
    private void loadColors() {
        callGetColor = repository.getColors(new HummingbirdRepository.GetColorsCallback() {
            @Override
            public void onColorsLoaded(List<C3MediaMetaData> colors) {
                if (!mainView.isActive()) {
                    return;
                }
                if (colors.isEmpty()) {
                    return;
                }
                if (colors.size() == 1) {
                    mainView.activatePageCouleursDetail(colors.get(0));
                } else if (colors.size() > 1) {
                    mainView.activatePageCouleursList();
                }
            }

            @Override
            public void onColorsNotAvailable() {

            }

            @Override
            public void onColorsCallCancelled() {

            }
        });
    }

    @Override
    public void stop() {
        // Null until the first loadColors call, so the guard covers a stop() without a prior
        // start().
        if (callGetColor != null) {
            callGetColor.cancel();
        }
        liveAudioManager.unregister(channelWatcherListener);
        stopWatchingLiveAudioChannel();
        mainController.unregisterListener(this);
    }

    @Override
    public void liveAudioClicked(View v) {
        if (mainView.isActive()) {
            mainView.liveAudioUi(LIVE_AUDIO_URN);
        }
    }

    /**
     * The channel is stored even while the view is inactive; only the view update is skipped.
     */
    public void setLiveAudioNowAndNext(Channel channel) {
        Log.d(TAG, "setLiveAudioNowAndNext=" + channel);
        liveAudioNowAndNext = channel;
        if (mainView.isActive()) {
            mainView.setLiveAudioNowAndNext(channel);
        }
    }

    @Override
    public void stopWatchingLiveAudioChannel() {
        liveAudioManager.stop();
    }

    @Override
    public void startWatchingLiveAudioChannel() {
        liveAudioManager.start();
    }

    @Override
    public void onLetterboxControllerReleased() {

    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {

    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {

    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {

    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {

    }

    /**
     * Runs for every player event whatever its type. Watching stops while the controller holds the
     * live audio URN and is playing, and resumes otherwise, for example when playback pauses or
     * another URN is loaded.
     */
    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {

        if (isLiveAudioPlaying(mainController)) {
            stopWatchingLiveAudioChannel();
        } else {
            startWatchingLiveAudioChannel();
        }

    }

    public static boolean isLiveAudio(SRGLetterboxController controller) {
        // TextUtils.equals accepts null, so a controller with no URN yields false instead of
        // throwing.
        return TextUtils.equals(controller.getUrn(), LIVE_AUDIO_URN);
    }

    public static boolean isLiveAudioPlaying(SRGLetterboxController controller) {
        return isLiveAudio(controller) && controller.isPlaying();
    }

    /**
     * Letterbox channel updates end in the same setLiveAudioNowAndNext path as the live audio
     * manager's listener.
     */
    @Override
    public void onChannelInformationChanged(Channel channel) {
        Log.d(TAG, "[MainController] channelChanged=" + channel);
        liveAudioNowAndNext = channel;
        setLiveAudioNowAndNext(channel);
    }

    @Override
    public void onLiveMediaCompleted(String urn) {

    }

    @Override
    public void onLoadingStateChanged() {

    }
}
