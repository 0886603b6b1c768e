/*
 * Drives an audio player screen that shows either a stored playlist element or the live channel,
 * and turns button and seek-bar input into commands for PlaylistSRGLetterboxService. onCreate
 * resolves the current URN and its element. onResume then either starts live-channel updates or
 * draws the element, and registers listeners that onPause removes. Controller position updates
 * move the seek bar unless the user is dragging it. For the live stream the right label shows a
 * wall-clock time kept in liveRefDate and liveRefPosition; other media show elapsed and remaining
 * time.
 */
package ch.couleur3.android.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.databinding.FragmentPlayerAudioBinding;
import ch.couleur3.android.deeplink.DeepLink;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.utils.CustomBindingAdapter;
import ch.couleur3.android.utils.PlayerStateFragment;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerAudioFragment extends PlayerStateFragment {
    public static final String EXTRA_URN = "LAST_PLAYED_URN";
    private static final String TAG = "PlayerAudioFragment";
    /**
     * Seek-bar scale of 0 to 1000; computePositionProgress multiplies by the same 1000, so the two
     * must change together.
     */
    private static final int PROGRESS_MAX_VALUE = 1000;

    /**
     * Negative, so duration - LIVE_THRESHOLD in onStopTrackingTouch adds 45 s to the duration.
     */
    private static final long LIVE_THRESHOLD = -45000; // 45 sec
    private static final long SECONDS_30 = 30 * 1000;

    @Inject
    HummingbirdRepository repo;
    @Inject
    LiveAudioManager liveAudioManager;

    ImageView imageBackground;

    ImageView imagePochette;

    TextView labelTitle;

    TextView labelSubtitle;

    SeekBar seekBar;

    TextView labelSeekLeft;

    TextView labelSeekRight;

    ImageButton buttonPause;

    ImageButton buttonPlay;

    ImageButton buttonStop;

    ImageButton buttonNextTrack;

    ImageButton buttonPreviousTrack;

    /**
     * True from touch start to touch stop. While it is set, controller position updates leave the
     * bar alone and the labels are computed from the bar.
     */
    private boolean userIsSeeking = false;
    /**
     * liveRefDate is when liveRefPosition was last brought up to date. liveRefPosition is the
     * wall-clock moment being played after a live seek, and it is advanced by elapsed time while
     * playing.
     */
    private long liveRefDate;
    private long liveRefPosition;
    /**
     * Wall-clock time when the drag began; in the live math it stands for the end of the stream
     * window.
     */
    private long startSeekingDate;
    /**
     * True while following the live edge. A live seek that ends short of the bar's maximum sets it
     * false, and one that ends at the maximum sets it true again.
     */
    private boolean isDirect = true;
    private String currentUrn;
    private C3MediaMetaData element;

    private static SimpleDateFormat HHMMSS = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat MMSS = new SimpleDateFormat("mm:ss");
    private Unbinder unbinder;
    private LiveData<Long> mediaPosition;
    private FragmentPlayerAudioBinding binding;

    private final IlChannelInformationChangeWatcher.Listener liveAudioChannelListener = new IlChannelInformationChangeWatcher.Listener() {
        @Override
        public void onChannelInformationChanged(@Nullable Channel channel) {
            if (channel != null) {
                updateViewAudioLive(channel);
            }
        }
    };


    /**
     * The URN goes into the arguments bundle so onCreate can read it after the fragment is
     * recreated.
     */
    public static PlayerAudioFragment newInstance(String urn) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URN, urn);
        PlayerAudioFragment fragment = new PlayerAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PlayerAudioFragment() {
        playerStateObservable = new PlaylistPlayerSateObservable();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because repo is used a few lines below.
        C3Application.getAppComponent(getContext()).inject(this);
        // The saved URN wins over the argument, and onMediaCompositionLoaded keeps currentUrn
        // current, so a restored screen shows the last played track rather than the one it was
        // opened with.
        if (savedInstanceState != null)
            currentUrn = savedInstanceState.getString(EXTRA_URN);
        else
            currentUrn = getArguments().getString(EXTRA_URN);

        // A null URN leaves element null, which onResume treats as the live-channel case.
        if (currentUrn != null) {
            element = repo.getElementByUrn(currentUrn);
        }
        mediaPosition = controller.getMediaPositionAsLiveData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(EXTRA_URN, currentUrn);
        super.onSaveInstanceState(outState);
    }
    private final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateSeekLabel();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            startSeekingDate = getNow();
            userIsSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Live example, with a duration of 3,600,000 ms and progress 500 of 1000.
            // currentPosition is 1,800,000 + startSeekingDate - 3,600,000, the wall time half an
            // hour before the drag began. If now is 2,000 ms after that start, position is
            // 3,600,000 - 1,802,000 = 1,798,000 ms.
            int progress = seekBar.getProgress();
            int max = seekBar.getMax();
            if (isLiveStream()) {
                long duration = controller.getMediaDuration();
                // Releasing at the maximum means a return to live: the target is the duration plus
                // 45 s, not below zero, and the label switches back to "direct".
                if (progress == max) {
                    long position = Math.max(duration - LIVE_THRESHOLD, 0);
                    seekTo(position);
                    isDirect = true;
                } else {
                    isDirect = false;
                    long currentPosition = (long) (duration * ((float) progress / max));
                    currentPosition += (startSeekingDate - duration);
                    long now = getNow();
                    // Subtracting the time elapsed since the chosen moment accounts for the stream
                    // end having moved on since the drag began; a negative result is clamped to
                    // zero.
                    long position = controller.getMediaDuration() - (now - currentPosition);
                    if (position < 0) {
                        position = 0;
                    }
                    seekTo(position);
                    liveRefDate = now;
                    liveRefPosition = currentPosition;
                }
            } else {
                // Non-live media map progress linearly onto the duration: 250 of 1000 on a 200,000
                // ms file seeks to 50,000 ms.
                long position = (long) (controller.getMediaDuration() * ((float) progress / max));
                if (position < 0) {
                    position = 0;
                }
                seekTo(position);
            }
            // Cleared last, so the bar keeps the user's value until the seek command has been
            // sent.
            userIsSeeking = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPlayerAudioBinding.inflate(inflater, container, false);
        unbinder = ButterKnife.bind(this, binding.getRoot());
        seekBar.setMax(PROGRESS_MAX_VALUE);
        binding.setPlayerState(playerStateObservable);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so updates stop once the view is destroyed and the bound
        // seekBar is no longer touched.
        mediaPosition.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                long position = aLong;
                long duration = controller.getMediaDuration();

                if (!userIsSeeking) {
                    // Example: position 90,000 ms in a 360,000 ms stream gives progress 250.
                    seekBar.setProgress(computePositionProgress(position, duration));
                }
            }
        });
    }

    @Override
    protected void updateStateObservable() {
        super.updateStateObservable();
        // Every inherited state change also refreshes the buttons and the seek labels.
        updateButtons();

    }

    @Override
    public void onResume() {
        super.onResume();
        liveAudioManager.register(liveAudioChannelListener);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // No element means the live channel or an unknown URN. Live audio is started only if
        // nothing is playing, the player is released, or no URN is loaded, so a track that is
        // already playing is not replaced.
        if (element == null) {
            if (!controller.isPlaying() || controller.isReleased() || controller.getUrn() == null) {
                liveAudioManager.start();
            }
        } else {
            updateView();
        }
        updatePlaylistButton();
        updatePlayingButtons();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        seekBar.setOnSeekBarChangeListener(null);
        liveAudioManager.unregister(liveAudioChannelListener);
        liveAudioManager.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onMediaPlayerEvent(@NonNull SRGMediaPlayerController controller, @NonNull SRGMediaPlayerController.Event event, @Nullable String urn, @Nullable MediaComposition mediaComposition) {
        super.onMediaPlayerEvent(controller, event, urn, mediaComposition);
        updateButtons();
    }

    @Override
    public void onMediaCompositionLoaded(@NonNull MediaComposition mediaComposition) {
        super.onMediaCompositionLoaded(mediaComposition);
        // Takes the URN from the controller, so playlist moves started by next or previous update
        // the element, title and image here.
        currentUrn = controller.getUrn();
        element = repo.getElementByUrn(currentUrn);
        updateView();
    }

    @Override
    public void onChannelInformationChanged(@Nullable Channel channel) {
        super.onChannelInformationChanged(channel);
        updateViewAudioLive(channel);
    }

    @OnClick(R.id.buttonStop)
    public void onPauseStopClicked() {
        stopOrPause();
    }

    @OnClick(R.id.buttonPlay)
    public void onPlayClicked() {
        playResume();
    }

    @OnClick(R.id.buttonNextTrack)
    public void onNextClicked() {
        // With no URN loaded, the playlist is first sent to the service and prepared at currentUrn
        // without playing, so NEXT has a position to move from.
        if (controller.getUrn() == null) {
            prepareController();
        }
        Intent intent = new Intent(getContext(), PlaylistSRGLetterboxService.class);
        intent.setAction("srg.PlaylistSRGLetterboxService.NEXT");
        getActivity().startService(intent);
    }

    @OnClick(R.id.buttonPreviousTrack)
    public void onPreviousClicked() {
        if (controller.getUrn() == null) {
            prepareController();
        }
        Intent intent = new Intent(getContext(), PlaylistSRGLetterboxService.class);
        intent.setAction("srg.PlaylistSRGLetterboxService.PREVIOUS");
        getActivity().startService(intent);
    }

    @OnClick(R.id.buttonForward)
    public void onForwardClicked() {

        // A missing position counts as zero. The target is clamped to the duration, then to zero
        // in case the duration is negative. Example: at 50,000 ms in a 60,000 ms file, 80,000
        // becomes 60,000.
        Long pos = controller.getMediaPosition();
        long position = pos != null ? pos : 0;
        position = position + SECONDS_30;
        position = Math.min(position, controller.getMediaDuration());
        if (position < 0) {
            position = 0;
        }
        seekTo(position);
    }

    @OnClick(R.id.buttonBackward)
    public void onBackwardClicked() {
        Long pos = controller.getMediaPosition();
        // Example: at 10,000 ms, 10,000 - 30,000 = -20,000 is clamped to 0.
        long position = pos != null ? pos : 0;
        position = position - SECONDS_30;
        position = Math.max(position, 0);
        seekTo(position);
    }

    private void updateButtons() {
        updatePlaylistButton();
        updatePlayingButtons();
        updateSeekLabel();

    }

    private void updatePlaylistButton() {
        // Each button is hidden, not disabled, when currentUrn is null or the audio playlist has
        // no neighbour of it.
        boolean haveNext = currentUrn != null && PlaylistManager.getInstanceAudio().hasNext(currentUrn);
        buttonNextTrack.setVisibility(haveNext ? View.VISIBLE : View.GONE);

        boolean havePrevious = currentUrn != null && PlaylistManager.getInstanceAudio().hasPrevious(currentUrn);
        buttonPreviousTrack.setVisibility(havePrevious ? View.VISIBLE : View.GONE);
    }

    private void updatePlayingButtons() {
        // Loading counts as playing, so play is hidden while buffering; live audio shows stop
        // instead of pause.
        if (playerStateObservable.isPlaying() || playerStateObservable.isLoading()) {
            buttonPlay.setVisibility(View.GONE);
            if (LiveAudioManager.isLiveAudio(playerStateObservable.getUrn())) {
                buttonStop.setVisibility(View.VISIBLE);
            } else {
                buttonPause.setVisibility(View.VISIBLE);
            }
        } else {
            buttonPlay.setVisibility(View.VISIBLE);
            buttonPause.setVisibility(View.GONE);
            buttonStop.setVisibility(View.GONE);
        }
    }


    private void prepareController() {
        prepareController(false);
    }

    private void prepareController(boolean play) {
        // The audio playlist is handed to the service on every call. Then play or prepare starts
        // at currentUrn, and the notification is shown.
        PlaylistSRGLetterboxService.setPlaylist(getContext(), PlaylistManager.getInstanceAudio().getPlaylist(), false);
        if (play) {
            PlaylistSRGLetterboxService.play(getContext(), currentUrn);
        } else {
            PlaylistSRGLetterboxService.prepare(getContext(), currentUrn);
        }
        PlaylistSRGLetterboxService.showNotification(getContext(), true);
    }


    private void stopOrPause() {
        if (controller.getUrn() == null) {
            prepareController();
        }
        if (controller.isPlaying()) {
            PlaylistSRGLetterboxService.pause(getContext());
        }
    }

    private void playResume() {
        if (controller.getUrn() == null) {
            // When nothing is loaded, the playlist is prepared and played from currentUrn;
            // otherwise the service resumes the loaded media.
            prepareController(true);
        } else {
            PlaylistSRGLetterboxService.resume(getContext());
        }
    }

    private void seekTo(long position) {
        if (controller.getUrn() == null) {
            prepareController();
        }

        PlaylistSRGLetterboxService.seekTo(getContext(), position);
    }

    private void updateView() {
        if (element != null) {
            labelSubtitle.setVisibility(View.VISIBLE);
            labelTitle.setText(element.title);
            if (TextUtils.isEmpty(element.subTitle)) {
                CustomBindingAdapter.relativeDateTimeLong(labelSubtitle, element.source.timestamp);
            } else {
                labelSubtitle.setText(element.subTitle);
            }
            EscenicImageUri uri = new EscenicImageUri(element.source.imageUrl);
            Glide.with(getContext()).load(uri).centerCrop().into(imagePochette);
            Glide.with(getContext()).load(uri).centerCrop().into(imageBackground);

            updateSeekLabel();
            updateButtons();
        }
    }

    private void updateViewAudioLive(Channel channel) {
        // Updates only when the channel has a current show; otherwise the previous labels stay.
        if (channel != null && channel.getNow() != null && channel.getNow().getShow() != null) {
            labelTitle.setText(channel.getNow().getShow().getTitle());
            labelSubtitle.setText(channel.getTitle());

            EscenicImageUri uri = new EscenicImageUri(channel.getNow().getImageUrl());
            Glide.with(getContext()).load(uri).centerCrop().into(imagePochette);
            Glide.with(getContext()).load(uri).centerCrop().into(imageBackground);
            updateButtons();
            updateSeekLabel();
        }
    }

    private void updateSeekLabel() {

        // Live: the left label shows "--.--" and the right one shows a time of day or "direct".
        // During a drag, the time is derived as in onStopTrackingTouch but without subtracting
        // elapsed time.
        if (isLiveStream()) {
            labelSeekLeft.setText("--.--");
            if (userIsSeeking) {
                long mediaDuration = controller.getMediaDuration();
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                if (progress == max) {
                    labelSeekRight.setText("direct");
                } else {
                    long position = startSeekingDate - mediaDuration + (long) (mediaDuration * ((float) progress / max));
                    labelSeekRight.setText(formatLiveTime(position));
                }
            } else {
                if (isDirect)
                    labelSeekRight.setText("direct");
                else {
                    // Only wall time spent playing is added; for example, 5,000 ms between
                    // refreshes adds 5,000 ms. Paused time is skipped because liveRefDate still
                    // moves to now.
                    long now = getNow();
                    if (controller.isPlaying()) {
                        liveRefPosition += (now - liveRefDate);
                    }

                    liveRefDate = now;
                    labelSeekRight.setText(formatLiveTime(liveRefPosition));
                }
            }
        } else {
            long mediaDuration = controller.getMediaDuration();
            if (userIsSeeking) {
                // Shows where the drag would land and what would remain: 250/1000 of 200,000 ms
                // gives 00:50 elapsed and 02:30 left.
                long position = ((long) (mediaDuration * ((float) seekBar.getProgress() / seekBar.getMax())));
                labelSeekLeft.setText(formatTime(position));
                labelSeekRight.setText(formatTime(mediaDuration - position));
            } else {
                long position = controller.getMediaPosition() != null ? controller.getMediaPosition() : 0L;
                long left = mediaDuration - position;
                labelSeekLeft.setText(formatTime(position));
                labelSeekRight.setText(formatTime(left));
            }
        }
    }

    private long getNow() {
        return System.currentTimeMillis();
    }

    private String formatTime(long time) {
        long hours, minutes, seconds;
        // Splits milliseconds into hours, minutes and seconds and drops leftover milliseconds:
        // 3,725,000 gives 01:02:05, and 125,000 gives 02:05 with no hours.
        hours = time / 3600000;
        minutes = (time / 60000) - hours * 60;
        seconds = time / 1000 - minutes * 60 - hours * 3600;
        if (hours >= 1) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

    }

    private String formatLiveTime(long time) {
        // The value is treated as Date milliseconds and shown in the default time zone; only
        // values below 3,600,000 use the mm:ss pattern.
        if (time < 3600000) { // smaller than one hour
            return MMSS.format(new Date(time));
        } else {
            return HHMMSS.format(new Date(time));
        }
    }

    private static int computePositionProgress(long position, long duration) {
        // A zero duration gives NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE;
        // the seek bar clamps the latter to its maximum.
        return (int) (((double) position / (double) duration) * 1000.0);
    }

    private boolean isLiveStream() {
        // Compares the controller's URN with one fixed value, so any other URN, or no controller
        // at all, is handled as non-live media.
        if (controller == null)
            return false;
        else
            return TextUtils.equals(controller.getUrn(), "urn:rts:audio:3262363");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareAudioMessage event) {
        if (!isDetached() && getActivity() != null) {
            if (element != null) {
                DeepLink.shareElement(getActivity(), element.source, event.getTracker());
            } else {

                // channel case

                Element fakeUrn = new Element();
                // Without an element, a substitute Element for the live channel is built. Its id
                // matches the number in the URN checked by isLiveStream, its text comes from
                // string resources, and two keys mark it as live.
                fakeUrn.id = 3262363;
                fakeUrn.mediaUrn = currentUrn;
                fakeUrn.type = Element.Type.audio;
                fakeUrn.title = getString(R.string.share_live_audio_title);
                fakeUrn.lead = getString(R.string.share_live_audio_lead);
                fakeUrn.imageUrl = "https://www.rts.ch/2017/08/30/15/58/8859074.image";
                fakeUrn.keys = new HashSet<String>(2);
                fakeUrn.keys.add("live");
                fakeUrn.keys.add("couleur3.liveaudio");
                DeepLink.shareElement(getActivity(), fakeUrn, event.getTracker());
            }
        }
    }
}
