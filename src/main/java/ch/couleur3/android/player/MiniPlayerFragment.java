/*
 * Shows a compact audio player bar: title, subtitle, image, play/pause and next-track buttons, fed
 * by the shared media controller and by metadata from HummingbirdRepository. Controller callbacks
 * are ignored whenever the controller's URN is a video. For audio, update() copies the controller
 * URN into the static currentUrn and re-looks up its element, then updateView() either renders
 * that element or, with no element, falls back to live-audio channel information. That information
 * comes from the controller or from a polling watcher. Playback actions are sent to
 * PlaylistSRGLetterboxService. A cast session listener hands the current item to a cast device and
 * stops local playback.
 */
package ch.couleur3.android.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.databinding.FragmentMiniPlayerBinding;
import ch.couleur3.android.pages.MainPresenter;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.utils.AppUtils;
import ch.couleur3.android.utils.MultiDateFormatter;
import ch.couleur3.android.utils.PlayerStateFragment;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import javax.inject.Inject;

/**
 * Mini player component
 */
public class MiniPlayerFragment extends PlayerStateFragment {
    private static final String TAG = "MiniPlayerFragment";
    /**
     * Static, so it is shared by every instance and outlives view and fragment recreation.
     * update() sets it from the controller, and it drives the element lookup, playlist reload,
     * next-track button and play/pause.
     */
    private static String currentUrn;
    /**
     * Static visibility flag for the bar. It becomes true after the first audio composition loads
     * and false after a failed load.
     */
    private static boolean firstVisible;

    @BindView(R.id.miniPlayerView)
    ConstraintLayout miniPlayerView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subTitle)
    TextView subTitle;

    @BindView(R.id.mini_player_nextTrack)
    ImageButton miniPlayerNextTrack;

    @Inject
    HummingbirdRepository hummingbirdRepository;

    /**
     * Metadata for currentUrn. It is null when currentUrn is null or the repository has no match,
     * and updateView then takes the live-audio path.
     */
    private C3MediaMetaData element;

    private Unbinder unbinder;

    private CastContext castContext;

    /**
     * At most one watcher exists at a time; null means no polling is running.
     */
    private IlChannelInformationChangeWatcher watcherLiveAudioChannel;

    private Channel liveAudioNowAndNext;

    @Inject
    Tracker tracker;

    @Inject
    IlNowAndNextRepository ilNowAndNextRepository;

    private FragmentMiniPlayerBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // the view is rebuilt.
        setRetainInstance(true);
        C3Application.getAppComponent(getActivity()).inject(this);

        // Create the player controller state observable

        playerStateObservable = new PlayerStateObservable();
        // The observable is seeded with the static URN so button state matches the last known item
        // before any controller event arrives.
        playerStateObservable.setUrn(currentUrn);
        AppUtils.updateStateWithController(controller, playerStateObservable);

        // Looked up here and again in onResume, because currentUrn may have changed while the
        // fragment was off screen.
        element = getCurrentElement();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        // ButterKnife and data binding are both attached to the same view; onDestroyView releases
        // both.
        binding = DataBindingUtil.bind(view);
        // The fixed live URN given to the layout is the same one checked in
        // onChannelInformationChanged and passed to the watcher.
        binding.setLiveUrn("urn:rts:audio:3262363");
        binding.setPlayerStateObservable(playerStateObservable);
        binding.setCurrentUrn(currentUrn);
        binding.setTitle("");
        binding.setSubTitle("");

        // Restores visibility from the static flag, so a rebuilt view shows or hides as the
        // previous one did.
        miniPlayerView.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
        toggleButtonNextTrack();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any failure is caught and castContext stays null; the cast listener is then never
            // added or removed in onResume and onPause.
            castContext = CastContext.getSharedInstance(getActivity());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Resume");
        element = getCurrentElement();
        // With no URN, the empty title and subtitle set in onCreateView stay in place.
        if (currentUrn != null) updateView();

        // Listen for the onSessionStarted() callback.
        if (castContext != null)
            castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "Pause");
        // Polling stops on every pause and restarts only through a later updateView.
        stopWatchingLiveAudioChannel();

        if (castContext != null)
            castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending image load into the view before the bindings are released.
        Glide.with(this).clear(binding.miniPlayerImageView);
        if (unbinder != null) unbinder.unbind();
        binding.unbind();
        super.onDestroyView();
    }

    // Cast management
    SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {

        @Override
        public void onSessionEnded(CastSession session, int error) {

        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {

        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {

        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            // Hand-off happens only while something plays locally with a URN and the fragment is
            // attached to a context.
            if (controller == null || controller.isReleased()
                    || !controller.isPlaying()
                    || TextUtils.isEmpty(controller.getUrn())
                    || getContext() == null)
                return;
            if (getCurrentElement() == null) return;

            // The guard above already required isPlaying, so this normally takes the current
            // position and the cast can resume from it.
            Long position = controller.isPlaying() ? controller.getMediaPosition() : null;
            Utils.castOrShowQueuePopup(getContext(), getFragmentManager(), getCurrentElement(), position, new Utils.CastCallback() {
                @Override
                public void onCastStarted(String urn) {
                    //Notify the service to stop playback
                    PlaylistSRGLetterboxService.stop(getContext());
                }
            });

        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Log.e(TAG, "onSessionStartFailed");
        }

        @Override
        public void onSessionEnding(CastSession castSession){
        }

        @Override
        public void onSessionResuming(CastSession castSession,String s){
        }
    };

    // Actions management
    // ------------------

    @OnClick(R.id.mini_player_playPause)
    public void onPlayPauseClicked(View view) {
        playPauseMedia();
    }

    @OnClick(R.id.mini_player_nextTrack)
    public void onNextTrackClicked(View view) {
        // Next-track clicks do nothing while the controller plays live audio.
        if (!MainPresenter.isLiveAudio(controller))
            nextTrack();

    }

    @OnClick(R.id.miniPlayerView)
    public void onMiniPlayerClicked(View view) {
        showAudioPlayer();
    }

    // MediaController callbacks
    // -------------------------

    @Override
    public void onLetterboxMainControllerChange(SRGLetterboxController oldController, SRGLetterboxController newController) {
        Log.d(TAG, "onLetterboxMainControllerChange old=" + oldController + " new=" + newController);
        super.onLetterboxMainControllerChange(oldController, newController);
    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        Log.d(TAG, "onMediaPlayerConnected isVideo=" + isVideo() + " old urn = " + controller.getUrn() + " currentUrn=" + currentUrn);
        // The bar handles audio only. Each controller callback below is skipped when the
        // controller URN is a video, and a null URN counts as not video.
        if (!isVideo()) {
            super.onMediaPlayerConnected(mediaPlayerController);
        }
    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
        Log.d(TAG, "onMediaPlayerDisconnected " + controller.getUrn());
        if (!isVideo()) {
            super.onMediaPlayerDisconnected(mediaPlayerController);
        }
    }

     @Override
    public void onMediaCompositionLoaded(MediaComposition segment) {
         Log.d(TAG, "onMediaCompositionLoaded " + segment);
        if (!isVideo()) {
            super.onMediaCompositionLoaded(segment);
            // The first loaded audio composition reveals the bar. Because the flag is static, it
            // stays visible for later instances too.
            if (!firstVisible) firstVisible = true;
            update();
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String urn, MediaComposition segment) {
        Log.d(TAG, "onMediaPlayerEvent " + urn + "current=" + currentUrn + " event=" + event);
        if (!isVideo()) {
            super.onMediaPlayerEvent(mediaPlayerController, event, urn, segment);
        }
    }

    @Override
    public void onLoadingStateChanged() {
        super.onLoadingStateChanged();
    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException error) {
        Log.w(TAG, "onMediaLoadFailed", error);
        if (!isVideo()) {
            super.onMediaLoadFailed(error);
            // A failed load hides the bar again through update().
            firstVisible = false;

            update();
        }
    }

    @Override
    public void onChannelInformationChanged(Channel channel) {
        Log.w(TAG, "onChannelInformationChanged " + channel);
        if (!isVideo()) {
            super.onChannelInformationChanged(channel);
            // Channel data is shown only while the controller plays the fixed live URN.
            if (TextUtils.equals("urn:rts:audio:3262363", controller.getUrn())) {
                setLiveAudioNowAndNext(channel);
            }
        }
    }

    // Private
    // -------

    /**
     * Sends the local audio playlist (PlaylistManager.getInstanceAudio()) to the playback service
     */
    private void reloadPlaylist() {
        // The service playlist is always cleared first. If the audio PlaylistManager contains
        // currentUrn, the whole list is sent with its loop setting. Otherwise the item plays alone
        // with repeat turned off.
        Log.d(TAG, "reaload local playlist to service");
        PlaylistSRGLetterboxService.clearPlaylist(getContext());
        PlaylistManager playlistManager = PlaylistManager.getInstanceAudio();
        boolean current_loop_playlist = playlistManager.isLooping();
        if (playlistManager.contain(currentUrn)) {
            PlaylistSRGLetterboxService.setPlaylist(getContext(), playlistManager.getPlaylist(), current_loop_playlist);
        } // Else play in lonley mode
        else {
            PlaylistSRGLetterboxService.setShouldRepeat(false);
        }
    }


    private void setLiveAudioNowAndNext(Channel channel) {
        // A channel without a current program is ignored, so the previous title and image stay.
        if (channel == null || channel.getNow() == null) return;
        liveAudioNowAndNext = channel;
        binding.setTitle(channel.getNow().getShow().getTitle());

        // subTitle can be null when ButterKnife has not bound the view.
        if (subTitle != null) subTitle.setVisibility(View.VISIBLE);
        binding.setSubTitle(channel.getTitle());
        binding.setImageUrl(channel.getNow().getImageUrl());
        binding.executePendingBindings();
    }

    /**
     * Updates the player title and logo
     */
    private void update() {
        // Example: if the controller moves from URN A to B, currentUrn becomes B and the element
        // is fetched again. If the URN is unchanged, the cached element is reused.
        miniPlayerView.setVisibility(firstVisible ? View.VISIBLE : View.GONE);
        String urn = controller.getUrn();
        if (!TextUtils.equals(urn, currentUrn)) {
            currentUrn = urn;
            element = getCurrentElement();
        }
        updateView();
    }

    private void initPlaylist() {
        // Live audio has no playlist, so the service playlist is reloaded only for other URNs.
        // This runs on every updateView.
        if (!LiveAudioManager.isLiveAudio(currentUrn))
            reloadPlaylist(); // send playlist to service
    }

    private void showAudioPlayer() {
        C3PlayerAudioActivity.startPlayAudio(getContext(), currentUrn);
    }

    private void playMedia() {
        PlaylistSRGLetterboxService.play(getContext(), currentUrn);
    }


    /**
     * The button is hidden and disabled when currentUrn is null or the audio playlist has no item
     * after it.
     */
    private void toggleButtonNextTrack() {
        boolean hasNext = false;
        if (currentUrn != null) {
            hasNext = PlaylistManager.getInstanceAudio().hasNext(currentUrn);
        }
        miniPlayerNextTrack.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        miniPlayerNextTrack.setEnabled(hasNext);
    }

    private boolean isVideo(String urn) {
        return urn != null && new IlUrn(urn).isVideo();
    }

    private boolean isVideo() {
        return isVideo(controller.getUrn());
    }

    private void nextTrack() {
        Log.d(TAG, "nextTrack");
        // If the bar shows a different item than the controller, the service first gets the
        // playlist and is prepared with currentUrn. NEXT then advances from the item the user
        // sees.
        if (currentUrn != null && !TextUtils.equals(currentUrn, controller.getUrn()))
            if (!TextUtils.equals(currentUrn, controller.getUrn())) {
                Log.d(TAG, "prepare controller with miniplayer urn " + currentUrn);
                reloadPlaylist();
                PlaylistSRGLetterboxService.prepare(getContext(), currentUrn);
            }
        // Asks the playback service to advance through an intent action, then shows its
        // notification.
        Intent intent = new Intent("srg.PlaylistSRGLetterboxService.NEXT", null, getActivity(), PlaylistSRGLetterboxService.class);
        getActivity().startService(intent);
        PlaylistSRGLetterboxService.showNotification(getContext(), true);
    }

    private void playPauseMedia() {
        // When casting is possible, the item goes to the cast device. A live stream has no
        // repository element, so a minimal element carrying only the URN is built.
        if (Utils.ableToCast(getContext(), currentUrn)) {
            C3MediaMetaData element = getCurrentElement();
            if (element == null) {
                // LiveStream is not a show i'm not able to find element
                Element item = new Element();
                item.mediaUrn = currentUrn;
                element = new C3MediaMetaData(item, null, null);
            }

            Utils.castOrShowQueuePopup(getContext(), getFragmentManager(), element, null, new Utils.CastCallback() {
                @Override
                public void onCastStarted(String urn) {
                    PlaylistSRGLetterboxService.stop(getContext());
                }
            });
        } else if (!TextUtils.isEmpty(currentUrn)) {
            if (controller.isPlaying()) {

                // When playing, a live stream is stopped while on-demand audio is paused.
                if (controller.isLive()) {
                    PlaylistSRGLetterboxService.stop(getContext());
                } else {
                    PlaylistSRGLetterboxService.pause(getContext());
                }
            } else {
                // When not playing, playback of currentUrn is requested and the notification is
                // shown.
                playMedia();
                PlaylistSRGLetterboxService.showNotification(getContext(), true);
            }
        }
    }

    private void stopWatchingLiveAudioChannel() {
        Log.d(TAG, "stopWatchingLiveAudioChannel");
        if (watcherLiveAudioChannel != null) {
            watcherLiveAudioChannel.stop();
            watcherLiveAudioChannel = null;
        }
    }

    private void startWatchingLiveAudioChannel() {
        Log.d(TAG, "startWatchingLiveAudioChannel");
        // Calling this twice is a no-op, so repeated updateView calls never create a second
        // watcher.
        if (watcherLiveAudioChannel == null) {
            // The watcher's callback stores each channel update and renders it like any other
            // channel update.
            watcherLiveAudioChannel = new IlChannelInformationChangeWatcher(ilNowAndNextRepository, "8ceb28d9b3f1dd876d1df1780f908578cbefc3d7", "radio", "urn:rts:audio:3262363", new IlChannelInformationChangeWatcher.Listener() {
                @Override
                public void onChannelInformationChanged(Channel channelInformation) {
                    liveAudioNowAndNext = channelInformation;
                    setLiveAudioNowAndNext(liveAudioNowAndNext);
                }
            });
            watcherLiveAudioChannel.start();
        } else Log.d(TAG, "Already started...");
    }

    private void updateView() {
        Log.d(TAG, "updateView");
        initPlaylist();
        // With an element, live polling stops. The subtitle falls back to a relative date of the
        // source timestamp when the element has none.
        if (element != null) {
            stopWatchingLiveAudioChannel();
            binding.setTitle(element.title);
            if (TextUtils.isEmpty(element.subTitle)) {
                binding.setSubTitle(MultiDateFormatter.formatRelativeDateTime(getContext(), element.source.timestamp));
            } else {
                binding.setSubTitle(element.subTitle);
            }
            binding.setImageUrl(element.source.imageUrl);
            binding.setCurrentUrn(currentUrn);
            binding.executePendingBindings();

        } else {
            Log.d(TAG, "updateView with live audio");
            // Without an element, two cases apply. If the controller has a live audio URN, its own
            // channel information is shown and polling stops, since the controller supplies
            // updates. If the controller has no URN but currentUrn is live audio, the watcher is
            // started to fetch channel information itself.
            String urn = controller.getUrn();
            if (urn != null) {
                boolean isAudio = new IlUrn(urn).isAudio();
                boolean isLiveAudio = LiveAudioManager.isLiveAudio(urn);
                if (isAudio && isLiveAudio) {
                    stopWatchingLiveAudioChannel();
                    Channel info = controller.getChannelInformation();
                    if (info != null) {
                        setLiveAudioNowAndNext(controller.getChannelInformation());
                    }
                }
            } else {
                if (currentUrn != null) {
                    boolean isAudio = new IlUrn(currentUrn).isAudio();
                    boolean isLiveAudio = LiveAudioManager.isLiveAudio(currentUrn);
                    if (isAudio && isLiveAudio) {
                        startWatchingLiveAudioChannel();
                    }
                } else {
                    Log.d(TAG, "can't do anything, nothing was playing or playing");
                }

            }
        }

        // The next-track button is refreshed after every view update, since currentUrn or the
        // playlist may have changed.
        toggleButtonNextTrack();
    }

    /**
     * Returns null when currentUrn is null; otherwise it returns the repository result, which may
     * also be null.
     */
    private C3MediaMetaData getCurrentElement() {
        if (currentUrn != null) {
            return hummingbirdRepository.getElementByUrn(currentUrn);
        }
        return null;
    }


}
