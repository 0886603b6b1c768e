/*
 * Video player screen that resolves a media URN to catalog metadata, builds a video playlist and
 * hands playback to PlaylistSRGLetterboxService, while an SRGLetterbox fragment shows the player.
 * start() or the notification's pending intent brings the URN and seek position in; onCreate
 * restores or reads them, onResume loads the playlist and play() starts the service and a 250 ms
 * polling loop that shows a next-video banner near the end of the current media. Letterbox and
 * controller callbacks then refresh the titles, switch live/on-demand text, and finish the
 * activity when the media turns out to be audio, fails to load or has no catalog element. The URN,
 * position and title texts are kept in fields and saved state so rotation and re-entry resume the
 * same media.
 */
package ch.couleur3.android.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.LiveAudioManager;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.data.source.IlListRepository;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.mediaplayer.helper.SystemUiHelper;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;
import ch.srg.srgmediaplayer.fragment.utils.SRGActivityUtils;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

/**
 * Listens both to the letterbox fragment and to the shared main controller; the fragment listener
 * is attached only while resumed (or while in picture-in-picture), the controller listener from
 * onCreate until onDestroy.
 */
public class C3PlayerActivity extends AppCompatActivity implements SRGLetterbox.Listener, SRGLetterboxController.Listener {
    public static final String ACTION_RESTORE = "actionRestore";
    /**
     * Key shared by the launch intent, the notification pending intent and the saved instance
     * state.
     */
    public static final String ARG_URN = "urn";

    private static final String ARG_TITLE = "title";
    private static final String ARG_SUBTITLE = "subtitle";
    private static final String ARG_LEAD = "lead";
    private static final String ARG_IS_LIVE = "isLive";
    /**
     * Position in milliseconds; -1 is used as the "no position" value when the extra is missing.
     */
    private static final String ARG_SEEK_POSITION = "position";
    private static final String ARG_INITIAL_PLAYLIST_POSITION = "playlistposition";
    private static final String TAG = "C3PlayerActivity";
    /**
     * The banner shows only while the remaining time is above 0 and at most this many
     * milliseconds.
     */
    private static final long TIME_BEFORE_NEXT_VIDEO = 7_000; // 7 seconds
    private static final long NEXT_VIDEO_CHECK_INTERVAL = 250; // 0.25 seconds
    /**
     * While false, the picture-in-picture menu is neither inflated nor handled, whatever the API
     * level.
     */
    private static boolean ACTIVATE_PIP = false;

    @Inject
    HummingbirdRepository hummingbirdRepository;

    @Inject
    IlListRepository ilListRepository;

    @Inject
    IlMediaCompositionRemoteDataSource mediaCompositionRepository;

    @Inject
    LiveAudioManager liveAudioManager;

    @Inject
    Tracker tracker;

    /**
     * Taken from the shared controller repository when the activity is constructed, so every
     * player screen sees the same controller.
     */
    private SRGLetterboxController mainController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_container)
    FrameLayout toolbarContainer;

    @BindView(R.id.txtTitle)
    TextView title;

    @BindView(R.id.txtSubtitle)
    TextView subtitle;

    @BindView(R.id.txtLead)
    TextView lead;

    @BindView(R.id.playerContainer)
    RelativeLayout playerContainer;

    @BindView(R.id.nextVideoPortrait)
    LinearLayout nextVideoPortrait;

    @BindView(R.id.nextVideoLandscape)
    LinearLayout nextVideoLandscape;

    private SRGLetterbox srgLetterbox;
    private String mediaPlayerFragmentTag;
    /**
     * Null or -1 makes play() start from 0.
     */
    private Long startPosition;
    private String titleTxt;
    private String subtitleTxt;
    private String leadTxt;
    /**
     * Catalog entry for the current URN; a null lookup leads to stopping playback and finishing.
     */
    private C3MediaMetaData element;
    /**
     * Runs the next-video polling loop on the looper of the thread that constructs the activity.
     */
    private Handler nextVideoHandler = new Handler();
    /**
     * Guards startCheckNextVideo so only one polling loop is scheduled at a time.
     */
    boolean isNextVideoRunning = false;
    /**
     * Countdown view of whichever banner was visible when the banner video last changed.
     */
    TextView nextVideoCountDown;

    /**
     * Identity of the video shown in the banner; compared by reference so the preview is not
     * reloaded on every tick.
     */
    private C3MediaMetaData nextVideo;
    private boolean isLandscape;
    private String urn;
    private SystemUiHelper uiHelper;
    private boolean isLiveVideo;
    private SRGActivityUtils activityUtils;
    private int initialPlaylistPosition;

    /**
     * Registered with the live audio manager in onResume and removed in onPause, so channel
     * updates only touch the views while resumed.
     */
    private IlChannelInformationChangeWatcher.Listener channelListener = new IlChannelInformationChangeWatcher.Listener() {
        @Override
        public void onChannelInformationChanged(Channel channel) {
            setLiveAudioNowAndNext(channel);
        }
    };

    private Runnable checkNextVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling when it was stopped or the playlist has at most
            // one entry, since there is then no other video to announce.
            if (!isNextVideoRunning || PlaylistManager.getInstanceVideo().getCount() <= 1) {
                isNextVideoRunning = false;
            } else {
                if (srgLetterbox != null) {
                    // get time remaining
                    Long position = (srgLetterbox.getMediaPosition() != null) ? srgLetterbox.getMediaPosition() : 0L;
                    long duration = srgLetterbox.getMediaDuration();
                    long timeRemaining = duration - position;

                    // Example: duration 60000 and position 54500 leave 5500 ms, so the banner
                    // shows the next video with a countdown of 6.
                    if (timeRemaining > 0 && timeRemaining <= TIME_BEFORE_NEXT_VIDEO) {
                        // display next video
                        C3MediaMetaData nextVideo = getNextVideo();
                        updateNextVideoLayout(nextVideo, timeRemaining);
                    } else {
                        // hide next video
                        updateNextVideoLayout(null, 0);
                    }
                }
                // Reschedules itself even while the fragment is null, so the loop keeps running
                // until stopCheckNextVideo or the exit condition above.
                nextVideoHandler.postDelayed(checkNextVideoRunnable, NEXT_VIDEO_CHECK_INTERVAL);
            }
        }
    };

    /**
     * Launches the player for a URN with a seek position and the index of the media in the home
     * video list, which preparePlaylist uses to choose which page to load.
     */
    public static void start(Activity activity, String urn, Long startPosition, int playlistPosition, Bundle transition) {
        Intent intent = new Intent(activity, C3PlayerActivity.class);
        intent.putExtra(C3PlayerActivity.ARG_URN, urn);
        intent.putExtra(C3PlayerActivity.ARG_SEEK_POSITION, startPosition);
        intent.putExtra(C3PlayerActivity.ARG_INITIAL_PLAYLIST_POSITION, playlistPosition);
        // if the activity already exists, return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivity(activity, intent, transition);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate " + savedInstanceState);
        setContentView(R.layout.activity_player);
        // Keeps the screen awake while the video screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayerFragmentTag = getString(R.string.srg_letterbox_tag);
        // Views must be bound before updateNextVideoLayout touches the banner layouts on the next
        // line.
        ButterKnife.bind(this);
        // Starts with both banners hidden.
        updateNextVideoLayout(null, 0);
        // Injection has to happen before the repository lookup further down.
        C3Application.getAppComponent(this).inject(this);
        if (savedInstanceState != null) {
            titleTxt = savedInstanceState.getString(ARG_TITLE, "");
            subtitleTxt = savedInstanceState.getString(ARG_SUBTITLE, "");
            leadTxt = savedInstanceState.getString(ARG_LEAD, "");
            isLiveVideo = savedInstanceState.getBoolean(ARG_IS_LIVE, false);
            // onSaveInstanceState stores 0 instead of null, so after recreation the position
            // restarts from the saved value rather than the -1 sentinel.
            startPosition = savedInstanceState.getLong(ARG_SEEK_POSITION, -1L);
            initialPlaylistPosition = savedInstanceState.getInt(ARG_INITIAL_PLAYLIST_POSITION, 0);
            // Restores the same fragment instance saved with putFragment in onSaveInstanceState.
            srgLetterbox = (SRGLetterbox) getSupportFragmentManager().getFragment(savedInstanceState, mediaPlayerFragmentTag);
            srgLetterbox.setSegmentsEnabled(false);
            urn = savedInstanceState.getString(ARG_URN);
        } else {
            // On a fresh start the fragment is looked up by its tag; the cast and the following
            // call need a fragment under that tag.
            srgLetterbox = (SRGLetterbox) getSupportFragmentManager().findFragmentByTag(mediaPlayerFragmentTag);
            srgLetterbox.setSegmentsEnabled(false);

            final Bundle extras = getIntent().getExtras();

            if (extras != null) {
                urn = extras.getString(ARG_URN);
                startPosition = extras.getLong(ARG_SEEK_POSITION, -1L);
                initialPlaylistPosition = extras.getInt(ARG_INITIAL_PLAYLIST_POSITION, 0);
            }
            // Shows the letterbox controls on a fresh start; after recreation the restored
            // fragment keeps its own state.
            srgLetterbox.setUserInterface(true, true);
        }
        updateToolbar();
        // When launched already in landscape, the system bars are hidden right away for
        // full-screen playback, but only if a URN was given.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (urn != null) {
                uiHelper = new SystemUiHelper(this, 3, 2);
                uiHelper.hide();
            }
        }

        // A null URN or an unknown one yields no element, which stops playback and finishes the
        // screen.
        element = hummingbirdRepository.getElementByUrn(urn);
        if (element == null) {
            // je n'ai pas d'élement on affiche rien
            Log.w(TAG, "No element for " + urn);
            stopPlaying();
            finish();
        }

        // Texts are null on a fresh start and are filled later by onMediaCompositionLoaded or the
        // channel listeners.
        title.setText(titleTxt);
        subtitle.setText(subtitleTxt);
        lead.setText(leadTxt);
        activityUtils = new SRGActivityUtils(this);
        updateTitlesView();
        // Balanced by unregisterListener in onDestroy.
        mainController.registerListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume element=" + element);
        // Channel updates reach the title and subtitle only between this call and onPause.
        liveAudioManager.register(channelListener);
        srgLetterbox.setListener(this);
        activityUtils.onResume();

        updateTitlesView();
        // Re-shows the banner in the current orientation; -1 ms gives -1/1000 + 1 = 1 in the
        // countdown, and a null nextVideo hides both banners.
        updateNextVideoLayout(nextVideo, -1);

        if (element == null) {
            throw new IllegalArgumentException("No element found!");
        }
        analytics();
        // Runs on each resume; play() only starts the service when the main controller is not
        // already playing, so returning to the screen does not restart the media.
        preparePlaylist(element);
    }


    /**
     * Live channel updates set the title to the channel name and the subtitle to the current show,
     * leaving the subtitle unchanged when no show is airing.
     */
    private void setLiveAudioNowAndNext(Channel channel) {

        if (channel.getNow() != null) {
            Show show = channel.getNow().getShow();
            if (show != null) {
                String newSubTitle = show.getTitle();
                subtitle.setText(newSubTitle);
                subtitleTxt = newSubTitle;
            }
        }

        String name = channel.getTitle();
        title.setText(name);
        titleTxt = name;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause element=" + element);
        // Remembers where playback stood so the notification intent and a later play() can resume
        // there.
        startPosition = srgLetterbox.getMediaPosition();

        activityUtils.onPause();
        srgLetterbox.setListener(null);
        // In picture-in-picture the activity is paused but still visible, so the toolbar is hidden
        // and the letterbox listener is attached again to keep receiving callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isInPictureInPictureMode()) {
                toolbar.setVisibility(View.GONE);
                srgLetterbox.setListener(this);
            }
            // The next-video loop stops on every pause, in both branches.
            stopCheckNextVideo();
        } else {
            stopCheckNextVideo();
        }
        liveAudioManager.unregister(channelListener);
        // Live channel polling is stopped together with the listener removal.
        liveAudioManager.stop();
        super.onPause();
    }

    /* The pending intent of the player notification sends a new intent to the already opened activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent " + intent.getExtras());
        // Stays null when the intent carries no extras, which then differs from the current URN
        // and leads to an empty lookup and finish.
        String urn = null;
        updateNextVideoLayout(null, 0);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Replaces the stored intent so later getIntent calls see the newest URN.
            setIntent(intent);
            urn = extras.getString(ARG_URN);
            startPosition = extras.getLong(ARG_SEEK_POSITION, -1L);
            // An audio URN releases the player and finishes this screen, since audio is played
            // elsewhere.
            finishIfAudio(urn);

        }
        // TextUtils.equals accepts nulls; the same URN only refreshes the controls below without
        // reloading.
        if (!TextUtils.equals(this.urn, urn)) {
            this.urn = urn;
            element = hummingbirdRepository.getElementByUrn(urn);
            if (element != null) {
                preparePlaylist(element);
            } else {
                // Not anymore playing nothing to display
                stopPlaying();
                finish();
            }
        }

        srgLetterbox.setUserInterface(true, true);
    }

    /**
     * Null or empty URNs are ignored; audio URNs release the player, hide the notification and
     * close the screen, using the exit transition on API 21 and above.
     */
    private void finishIfAudio(String urn) {
        if (!TextUtils.isEmpty(urn)) {
            IlUrn ilUrn = new IlUrn(urn);
            if (ilUrn.isAudio()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    stopPlaying();
                    finishAfterTransition();
                } else {
                    stopPlaying();
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false shows no menu, so the picture-in-picture item only exists on API 26+
        // with the switch enabled.
        if (!ACTIVATE_PIP || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_activity_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (!ACTIVATE_PIP || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (item.getItemId() == R.id.menu_pip) {
            // Enter Picture in Picture mode
            PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder();
            // Fixed 16:9 window for the video in picture-in-picture.
            paramsBuilder.setAspectRatio(new Rational(16, 9));
            enterPictureInPictureMode(paramsBuilder.build());
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the screen first; video playback is then released unless the
        // activity is only being recreated or the media is audio, which keeps playing in the
        // background.
        super.onBackPressed();
        if (srgLetterbox.getUrn() != null) {
            IlUrn ilUrn = new IlUrn(srgLetterbox.getUrn());
            if (!this.isChangingConfigurations() && !ilUrn.isAudio()) {
                stopPlaying();
            }
        }
    }

    /**
     * Does nothing while no fragment is attached; otherwise releases the player and removes the
     * playback notification.
     */
    private void stopPlaying() {
        if (srgLetterbox != null) {
            srgLetterbox.release();
            PlaylistSRGLetterboxService.showNotification(this, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mainController.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Installs the toolbar as action bar when none exists yet, then shows only the up arrow with
     * no title or logo.
     */
    private void updateToolbar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        toolbar.setTitle("");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fragment is saved by reference under its tag so onCreate can restore the same
        // instance.
        if (srgLetterbox != null) {
            getSupportFragmentManager()
                    .putFragment(outState, mediaPlayerFragmentTag, srgLetterbox);

            // Save last used position (to restore on rotation for example)
            Long position = srgLetterbox.getMediaPosition();
            // A null position is written as 0.
            outState.putLong(ARG_SEEK_POSITION, position == null ? 0 : position);
        }


        outState.putString(ARG_TITLE, titleTxt);
        outState.putString(ARG_SUBTITLE, subtitleTxt);
        outState.putString(ARG_LEAD, leadTxt);
        outState.putString(ARG_URN, urn);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onControlVisibilityChanged(int controlVisibility) {
        // A value of 0 means the player controls are hidden; any other value means they are shown.
        boolean controlsAreVisible = controlVisibility != 0;

        // Acts only in landscape full screen, where uiHelper is set, and not while the toolbar is
        // GONE, as in picture-in-picture.
        if (uiHelper != null && View.GONE != toolbar.getVisibility()) {

            toolbar.setVisibility(controlsAreVisible ? View.VISIBLE : View.INVISIBLE);
            if (!controlsAreVisible) {
                // Hides the system bars again together with the controls.
                uiHelper.hide();
            }
        }
    }

    @Override
    public void onFullScreenClick(boolean isCurrentlyFullScreen) {
        // The requested orientation follows the full-screen flag passed in: true locks to sensor
        // portrait, false to sensor landscape.
        if (isCurrentlyFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onMediaDisplayed(String urn, String segmentId) {
        // Closes the video screen if the letterbox switched to an audio media.
        if (!TextUtils.isEmpty(urn)) {
            finishIfAudio(urn);
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String s, MediaComposition mediaComposition) {
        // Keeps the latest playback position from every player event.
        startPosition = event.mediaPosition;


        boolean finishActivity = false;
        if (mediaPlayerController.isReleased()) {
            // Finishes only when this controller was released and the main controller has no URN
            // left, meaning nothing else took over playback.
            finishActivity = mainController == null || TextUtils.isEmpty(mainController.getUrn());
        }
        if (finishActivity) {
            finish();
        }
    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {
        // Any load failure ends the screen after releasing the player and notification.
        Log.e(TAG, "can't load media", e);
        stopPlaying();
        finish();
    }

    @Override
    public void onLoadingStateChanged() {

    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {

        Log.d(TAG, "onMediaCompositionLoaded=" + mediaComposition);
        // The main chapter decides whether the media is audio, live, and which URN is now current.
        Chapter chapter = mediaComposition.findMainChapter();
        finishIfAudio(chapter.getUrn());
        isLiveVideo = chapter.isLive();
        if (isLiveVideo) {
            // For live video, the live audio manager starts polling channel information, which
            // feeds channelListener.
            liveAudioManager.start();
        }

        urn = chapter.getUrn();
        // Looks up the catalog element again for the chapter's URN, which may differ from the one
        // requested, for example after the service moved to the next item.
        element = hummingbirdRepository.getElementByUrn(urn);
        if (element == null) {
            stopPlaying();
            finish();
            return;
        }

        // Rebuilt here so the notification reopens the player on the URN that is actually playing.
        setupPlayerNotificationPendingIntent();
        if (srgLetterbox.isPlaying()) {
            PlaylistSRGLetterboxService.showNotification(this, true);
        }

        String newTitle = mediaComposition.findMainChapter().title;
        // A missing chapter title is shown as an empty string.
        if (TextUtils.isEmpty(newTitle)) {
            newTitle = "";
        }
        title.setText(newTitle);
        titleTxt = newTitle;

        // The lead comes from the catalog element, not the media composition.
        String newLead = element.source.lead;
        lead.setText(newLead);
        leadTxt = newLead;

        updateTitlesView();
    }

    /**
     * Idempotent; the first check runs immediately on the calling thread and later checks are
     * posted on the handler.
     */
    private void startCheckNextVideo() {
        if (!isNextVideoRunning) {
            Log.d(TAG, "startCheckNextVideo");
            isNextVideoRunning = true;
            checkNextVideoRunnable.run();
        }
    }

    private void stopCheckNextVideo() {
        Log.d(TAG, "stopCheckNextVideo");
        isNextVideoRunning = false;
        // Removes any pending tick so no check runs after the stop.
        nextVideoHandler.removeCallbacks(checkNextVideoRunnable);
    }

    /**
     * Returns the entry after the current one, wrapping around; with 5 items and the current at
     * index 4, (4 + 1) % 5 = 0 gives the first. It is only reached from the loop when the playlist
     * has more than one item, so the modulo never divides by zero.
     */
    private C3MediaMetaData getNextVideo() {
        C3MediaMetaData mediaMetaData = null;
        if (element != null) {
            PlaylistManager playlistManager = PlaylistManager.getInstanceVideo();
            int currentPosition = playlistManager.getPosition(element.source.mediaUrn);
            int nextPosition = (currentPosition + 1) % playlistManager.getCount();
            mediaMetaData = hummingbirdRepository.getElementByUrn(playlistManager.getPlaylist().get(nextPosition));
        }
        return mediaMetaData;
    }

    /**
     * Fills and shows the banner matching the current orientation and keeps the other one hidden;
     * a null video hides both and forgets the cached one.
     */
    private void updateNextVideoLayout(C3MediaMetaData nextVideo, long timeBeforeNextVideo) {


        LinearLayout nextVideoVisible = isLandscape ? nextVideoLandscape : nextVideoPortrait;
        LinearLayout nextVideoHidden = isLandscape ? nextVideoPortrait : nextVideoLandscape;

        if (nextVideo != null) {
            // The title and preview are only set up when the video changes, not on every 250 ms
            // tick.
            if (this.nextVideo != nextVideo) {
                this.nextVideo = nextVideo;

                nextVideoCountDown = (TextView) nextVideoVisible.findViewById(R.id.nextVideoCountDown);
                // Title
                ((TextView) nextVideoVisible.findViewById(R.id.nextVideoDescription)).setText(nextVideo.title);
                // Image

                ImageView nextVideoPreview = (ImageView) nextVideoVisible.findViewById(R.id.nextVideoPreview);
                // Clears the old preview and cancels any pending Glide load before loading the new
                // image, so a late response cannot show the previous video.
                nextVideoPreview.setImageResource(0);
                Glide.with(this).clear(nextVideoPreview);
                if (!TextUtils.isEmpty(nextVideo.source.imageUrl)) {
                    Glide.with(this)
                            .load(new EscenicImageUri(nextVideo.source.imageUrl))
                            .centerCrop()
                            .into(nextVideoPreview);
                }
            }
            // CountDown
            int countDown = (int) (timeBeforeNextVideo / 1000 + 1);
            if (countDown < 1) {
                countDown = 1;
            }
            // Null until a banner video has been set; then the chosen banner is shown and the
            // other hidden.
            if (nextVideoCountDown != null) {
                nextVideoCountDown.setText(Integer.toString(countDown));
                nextVideoVisible.setVisibility(View.VISIBLE);
                nextVideoHidden.setVisibility(View.GONE);
            }
        } else {
            nextVideoVisible.setVisibility(View.GONE);
            nextVideoHidden.setVisibility(View.GONE);
            this.nextVideo = null;
        }
    }

    @Override
    public void onChannelInformationChanged(Channel channel) {
        // Letterbox channel updates set only the subtitle to the current show's title, or an empty
        // string when no show is airing.
        String newSubtitle = channel.getNow() != null && channel.getNow().getShow() != null ? channel.getNow().getShow().getTitle() : null;
        if (TextUtils.isEmpty(newSubtitle)) {
            newSubtitle = "";
        }
        subtitle.setText(newSubtitle);
        subtitleTxt = newSubtitle;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes are handled in place by rearranging the layout rather than
        // rebuilding it.
        adjustFullScreen(newConfig);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the full-screen state when focus returns, since dialogs or system UI may
            // have brought the system bars back.
            adjustFullScreen(getResources().getConfiguration());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // In picture-in-picture only the video stays: texts, toolbar and letterbox controls are
        // removed, and they are restored when leaving it.
        if (isInPictureInPictureMode) {
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            lead.setVisibility(View.GONE);
            srgLetterbox.setUserInterface(false, false);
            srgLetterbox.setSegmentsEnabled(false);
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            lead.setVisibility(View.VISIBLE);
            srgLetterbox.setUserInterface(true, true);
            srgLetterbox.setSegmentsEnabled(false);
        }
    }

    /**
     * Switches between landscape full screen and the portrait layout with texts; clearing
     * nextVideo forces the next tick to rebuild the banner inside the container for the new
     * orientation.
     */
    private void adjustFullScreen(Configuration newConfig) {
        nextVideo = null;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            toolbar.setVisibility(View.INVISIBLE);

            // A new helper hides the system bars; its presence also enables the bar handling in
            // onControlVisibilityChanged.
            uiHelper = new SystemUiHelper(this, 3, 2);
            uiHelper.hide();

            toolbarContainer.setFitsSystemWindows(false);
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            lead.setVisibility(View.GONE);
            playerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            isLandscape = false;
            // Restores the system bars and drops the helper so control visibility changes stop
            // hiding them in portrait.
            if (uiHelper != null) {
                uiHelper.show();
                uiHelper = null;
            }

            toolbar.setVisibility(View.VISIBLE);
            toolbarContainer.setFitsSystemWindows(true);
            updateTitlesView();
            playerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Live video shows the channel title and current show; on-demand video shows the lead instead.
     */
    private void updateTitlesView() {
        title.setVisibility(isLiveVideo ? View.VISIBLE : View.GONE);
        subtitle.setVisibility(isLiveVideo ? View.VISIBLE : View.GONE);
        lead.setVisibility(isLiveVideo ? View.GONE : View.VISIBLE);
    }

    /**
     * Set the pending intent to the notification to return to the player
     */
    private void setupPlayerNotificationPendingIntent() {
        // Same extras as start(), so tapping the notification reopens the player on the current
        // URN and position.
        Intent intent = new Intent(this, C3PlayerActivity.class);
        intent.putExtra(C3PlayerActivity.ARG_URN, urn);
        intent.putExtra(C3PlayerActivity.ARG_SEEK_POSITION, startPosition);
        intent.putExtra(C3PlayerActivity.ARG_INITIAL_PLAYLIST_POSITION, initialPlaylistPosition);
        // if the activity already exists, return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused and its
        // extras are replaced on each call.
        PendingIntent pendingIntentPlayer = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((C3Application) getApplicationContext()).getServiceDataProvider().setDefaultNotificationPendingIntent(pendingIntentPlayer);
    }

    public void onNextVideoBannerClicked() {
        Log.d(TAG, "nextVideoClicked");
        // ask to service to play next media
        Intent intent = new Intent(this, PlaylistSRGLetterboxService.class);
        // Asks the playlist service to skip to the next media; the screen updates when the new
        // media composition loads.
        intent.setAction("srg.PlaylistSRGLetterboxService.NEXT");
        startService(intent);
    }

    /**
     * Starts the service only when nothing is playing yet; on-demand media resumes at the saved
     * position, live media at the live edge.
     */
    private void play(C3MediaMetaData element) {
        if (!mainController.isPlaying()) {
            // Null or -1 start at 0; for example a saved 42000 resumes 42 seconds in.
            long position = startPosition != null && startPosition != -1 ? startPosition : 0;
            if (!element.source.isLiveVideo()) {
                PlaylistSRGLetterboxService.play(this, element.source.mediaUrn, position);
            } else {
                PlaylistSRGLetterboxService.play(this, element.source.mediaUrn);
            }
        }
        setupPlayerNotificationPendingIntent();

        // Shows the notification and starts the next-video loop even when playback was already
        // running.
        PlaylistSRGLetterboxService.showNotification(this, true);
        startCheckNextVideo();
    }

    /**
     * On-demand video loads a page of home videos as the playlist before playing; live video plays
     * alone as a one-item playlist.
     */
    private void preparePlaylist(C3MediaMetaData element) {
        if (!element.source.isLiveVideo()) {
            // Load some videos for playlists
            int offset = Math.max(initialPlaylistPosition - 25, 0);
            hummingbirdRepository.getHomeAllVideos(offset, new HummingbirdRepository.GetHomeElementsCallback() {
                @Override
                public void onHomeElementsLoaded(List<C3MediaMetaData> contents, boolean hasMore) {
                    // The loaded page replaces the previous playlist, is passed to the service,
                    // and only then does playback start.
                    PlaylistManager.getInstanceVideo().clearPlaylist();
                    PlaylistManager.getInstanceVideo().loadPlaylist(contents, true);
                    PlaylistSRGLetterboxService.setPlaylist(C3PlayerActivity.this, PlaylistManager.getInstanceVideo().getPlaylist(), true);
                    play(element);
                }

                @Override
                public void onHomeElementsNotAvailable() {
                    // Not anymore playing nothing to display
                    stopPlaying();
                    // Without playlist data the screen stops playback and closes.
                    finish();
                }

                @Override
                public void onHomeElementsCallCancelled() {

                }
            });
        } else {
            String mediaUrn = element.source.mediaUrn;
            // Live video uses a playlist made of this single media.
            PlaylistManager.getInstanceVideo().setMedia(mediaUrn);
            PlaylistSRGLetterboxService.setPlaylist(this, PlaylistManager.getInstanceVideo().getPlaylist(), false);
            play(element);
        }
    }

    private void analytics() {
        // Views are tracked under the element's title, or "N/A" when there is none.
        String source = element != null && element.source.title != null ? element.source.title : "N/A";
        tracker.sendViewEvent(source, false, getString(R.string.LEVEL_APP), getString(R.string.LEVEL_PLAYER));
    }

    @Override
    public void onLetterboxControllerReleased() {

    }

    @Override
    public void onLiveMediaCompleted(String s) {

    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController controller) {

    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController controller) {

    }

    @Override
    public void onUserSegmentClick() {

    }
}
