/*
 * Runs one shared letterbox player controller through an ordered list of media identifiers and
 * keeps a media notification matched to playback. Requests arrive as intents whose action string
 * picks a branch in onStartCommand. The static helpers at the end build those intents, and bound
 * clients can call the public methods directly through LocalBinder. The playlist and the static
 * repeat flag decide what nextTrack and previousTrack prepare, and which previous and next buttons
 * the notification offers. Showing the notification is asynchronous: showNotification waits for a
 * media composition, asks the metadata provider for data, and only a callback for the
 * still-current identifier moves the service to the foreground and posts.
 */
package ch.couleur3.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import ch.couleur3.android.C3Application;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.mediaplayer.service.NotificationData;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements both listener interfaces, so player events and media session buttons both come back
 * into this instance and act on the same playlist and notification state.
 */
public class PlaylistSRGLetterboxService extends Service implements SRGLetterboxController.Listener, MediaSessionCallbackManager.Listener {

    /**
     * Ten minutes in milliseconds (600000). A live stream shorter than this has no DVR window, so
     * its notification offers no pause.
     */
    private static final int MIN_DVR_MEDIA_DURATION = 10 * 60 * 1000;

    public static final String TAG = "LetterboxService";

    /**
     * Android notification channel id; on API 26 and above the channel is created under this id
     * before each post.
     */
    public static final String CHANNEL_ID = "PlaylistSRGLetterboxService";

    /**
     * Every action string below starts with this prefix, and onStartCommand matches the full
     * strings exactly.
     */
    private static final String PREFIX = "srg.PlaylistSRGLetterboxService";

    public static final String ACTION_PREVIOUS = PREFIX + ".PREVIOUS";
    public static final String ACTION_NEXT = PREFIX + ".NEXT";
    public static final String ACTION_PLAY = PREFIX + ".PLAY";
    public static final String ACTION_PREPARE = PREFIX + ".PREPARE";
    public static final String ACTION_RESUME = PREFIX + ".RESUME";
    public static final String ACTION_PAUSE = PREFIX + ".PAUSE";
    public static final String ACTION_SEEK = PREFIX + ".SEEK";
    public static final String ACTION_STOP = PREFIX + ".STOP";
    public static final String ACTION_TOGGLE_PLAYBACK = PREFIX + ".TOGGLE_PLAYBACK";
    public static final String ACTION_APPEND = PREFIX + ".APPEND";
    public static final String ACTION_CLEAR = PREFIX + ".CLEAR";
    public static final String ACTION_SET_PLAYLIST = PREFIX + ".SET_PLAYLIST";

    /**
     * Accepted by onStartCommand without doing anything beyond handing the intent to the media
     * session, so it does not reach the exception in the default branch.
     */
    public static final String ACTION_BROADCAST_STATUS = PREFIX + ".BROADCAST_STATUS";

    public static final String ACTION_SHOW_NOTIFICATION = PREFIX + ".SHOW_NOTIFICATION";
    public static final String ACTION_HIDE_NOTIFICATION = PREFIX + ".HIDE_NOTIFICATION";
    public static final String ACTION_PREPARE_ITEM_AT_POSITION = PREFIX + ".PREPARE_ITEM_AT_POSITION";
    public static final String ACTION_PLAY_ITEM_AT_POSITION = PREFIX + ".PLAY_ITEM_AT_POSITION";

    /**
     * Absolute position: the start point for ACTION_PLAY and the target for ACTION_SEEK, compared
     * against durations in milliseconds.
     */
    public static final String ARG_POSITION = "position";
    /**
     * Signed offset added to the current position for a relative seek; when present it wins over
     * ARG_POSITION.
     */
    public static final String ARG_POSITION_INCREMENENT = "positionIncrement";

    public static final String ARG_REPEAT_MODE = "reapeat";
    public static final String ARG_MEDIA_IDENTIFIER = "mediaIdentifier";

    public static final String ARG_PLAYLIST = "playlist";

    /**
     * When true on RESUME or PAUSE, the notification is rebuilt at once instead of waiting for the
     * next player event.
     */
    public static final String ARG_FROM_NOTIFICATION = "fromNotification";

    /**
     * Filled by the injection in onCreate; showNotification depends on it, so it must be set
     * before any intent is handled.
     */
    @Inject
    C3ServiceMetaDataProvider c3ServiceMetaDataProvider;

    /**
     * Index into the playlist; a missing extra reads as -1, which playItemAtPosition rejects.
     */
    public static final String ARG_ITEM_AT_POSITION = "itemAtPosition";

    /**
     * startForeground and doNotify share this id, so each post replaces the foreground
     * notification rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Relative seeks are capped this far before the end. Example: duration 300000, position
     * 295000, increment 30000 gives min(290000, 325000) = 290000.
     */
    private static final long SEEK_END_SAFETY_MARGIN_MS = 10 * 1000;

    private static SRGLetterboxController.PlaybackSettings playerOptions = new SRGLetterboxController.PlaybackSettings();

    /**
     * Builder last passed to startForeground; cleared when the service leaves the foreground. Only
     * setForegroundState writes it.
     */
    PlaylistServiceNotificationBuilder currentServiceNotification;

    /**
     * Set to null by showNotification and filled by the provider callbacks; doNotify posts nothing
     * while it is null, and setForegroundState(true) only logs.
     */
    private NotificationData currentNotificationData;

    /**
     * Identifier the pending notification request was made for. The callbacks compare against it
     * to drop stale results, and hideNotification nulls it so results still in flight are ignored.
     */
    private String notificationMediaIdentifier;

    /**
     * Fetched lazily by getPlayer; stopPlayer nulls it, so the next getPlayer fetches the main
     * controller again and registers this listener on it.
     */
    private SRGLetterboxController player;

    private boolean isForeground;

    /**
     * Last playing state seen in onMediaPlayerEvent; used to detect changes and as the play state
     * of the notification built for startForeground.
     */
    private boolean currentlyPlaying;

    /**
     * Static, so it is shared by every instance and readable through getShouldRepeat without a
     * running service; when true, next and previous wrap around the playlist ends.
     */
    private static boolean shouldRepeat = false;

    /**
     * Links the player's media session buttons to the Listener callbacks of this service once
     * notification data has loaded.
     */
    private MediaSessionCallbackManager callbackManager = new MediaSessionCallbackManager();

    /**
     * Binder giving clients direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        /**
         * Gives bound clients this running instance so they can call its public methods
         * in-process.
         */
        public PlaylistSRGLetterboxService getService() {
            // Return this instance so clients can call public methods
            return PlaylistSRGLetterboxService.this;
        }
    }

    /**
     * Set in onDestroy so holders of the binder can tell the instance is finished.
     */
    public boolean isDestroyed;

    @Override
    public void onLetterboxControllerReleased() {

    }

    /**
     * One binder per service instance; every onBind returns the same object.
     */
    private LocalBinder binder = new LocalBinder();

    /**
     * Set when showNotification found no media composition yet; onMediaCompositionLoaded runs
     * showNotification again and clears it.
     */
    private boolean futureShowNotification = false;

    public PlaylistSRGLetterboxService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v(TAG, toString() + " onCreate");

        // Injection has to come first, because a later intent can lead to showNotification, which
        // uses the injected provider.
        C3Application.getAppComponent(this).inject(this);

        // Fetching the controller here means player events reach the service from creation on,
        // before any intent arrives.
        getPlayer().registerListener(this);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, toString() + " onDestroy");
        isDestroyed = true;
        // Detaches from the controller so it stops calling into this destroyed instance.
        getPlayer().unregisterListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is no action to run, so the service stops itself.
        if (intent == null) {
            stopSelf();
        } else {
            // Each intent goes to the media session first so media button intents reach its
            // callbacks; the action switch below still runs afterwards.
            if (getMediaSession() != null) {
                MediaButtonReceiver.handleIntent(getMediaSession(), intent);
            }
            String action = intent.getAction();
            Log.v(TAG, toString() + " Action: " + action);
            switch (action) {
                case ACTION_PREPARE:
                case ACTION_PLAY: {
                    final String mediaIdentifier = intent.getStringExtra(ARG_MEDIA_IDENTIFIER);
                    if (mediaIdentifier != null) {
                        // An identifier already in a playlist of two or more keeps that playlist,
                        // and the repeat flag keeps its value unless the intent sets it. Anything
                        // else becomes a one-item playlist with repeat off by default. Example:
                        // with [a, b, c], playing b leaves the list alone; playing x gives [x].
                        if (playlist.size() > 1 && playlist.contains(mediaIdentifier)) {
                            shouldRepeat = intent.getBooleanExtra(ARG_REPEAT_MODE, shouldRepeat);
                        } else {
                            Log.d(TAG, "play none playlist item or AoD");

                            // Play a non playlist item or AoD clear the playlist
                            clearPlaylist();
                            // Add this item in a playlist so that go to the next program stop the player.
                            appendTrack(mediaIdentifier);
                            shouldRepeat = intent.getBooleanExtra(ARG_REPEAT_MODE, false);
                        }


                        // A missing position stays null so the player uses its own start point
                        // instead of 0.
                        final Long position = intent.hasExtra(ARG_POSITION) ? intent.getLongExtra(ARG_POSITION, 0) : null;
                        // PLAY and PREPARE share this branch; only the play-when-ready flag
                        // differs.
                        prepare(mediaIdentifier, position, TextUtils.equals(action, ACTION_PLAY));
                    } else {
                        Log.e(TAG, "Skipping action play for null media identifier");
                    }
                    break;
                }

                case ACTION_SET_PLAYLIST: {
                    // This local shadows the field, so the lines below use this.playlist to
                    // replace the service's list in place. A null extra leaves both the playlist
                    // and the repeat flag unchanged.
                    final ArrayList<String> playlist = intent.getStringArrayListExtra(ARG_PLAYLIST);
                    if (playlist != null) {
                        shouldRepeat = intent.getBooleanExtra(ARG_REPEAT_MODE, shouldRepeat);
                        if (shouldRepeat) {
                            Log.i(TAG, "test Bug");
                        }
                        this.playlist.clear();
                        this.playlist.addAll(playlist);
                    }
                    break;
                }

                case ACTION_PREVIOUS: {
                    previousTrack();
                    break;
                }

                case ACTION_HIDE_NOTIFICATION: {
                    hideNotification();
                    break;
                }

                case ACTION_TOGGLE_PLAYBACK: {
                    toggle();
                    break;
                }

                case ACTION_APPEND: {
                    final String mediaIdentifier = intent.getStringExtra(ARG_MEDIA_IDENTIFIER);
                    appendTrack(mediaIdentifier);
                    break;
                }

                case ACTION_RESUME: {
                    resume();

                    // Rebuilds the notification right away so its play or pause button matches the
                    // new state.
                    if (intent.getBooleanExtra(ARG_FROM_NOTIFICATION, false)) {
                        doNotify();
                    }
                    break;
                }

                case ACTION_NEXT: {
                    nextTrack();
                    break;
                }

                case ACTION_SEEK: {
                    final long position = intent.getLongExtra(ARG_POSITION, -1);
                    final Long relativePosition = intent.hasExtra(ARG_POSITION_INCREMENENT) ? intent.getLongExtra(ARG_POSITION_INCREMENENT, 0) : null;

                    // -1 marks a missing absolute position; the relative increment is checked
                    // first, so it wins when both are given.
                    if (position == -1 && relativePosition == null) {
                        Log.w(TAG, "Undefined position and position increment for seek");
                    } else if (relativePosition != null) {
                        final long mediaDuration = getDuration();

                        final long seekPosition = Math.min(mediaDuration - SEEK_END_SAFETY_MARGIN_MS, getPosition() + relativePosition);
                        seekTo(seekPosition);
                    } else {
                        seekTo(position);
                    }
                    break;
                }

                case ACTION_STOP: {
                    Log.d(TAG, "Stop");
                    stopPlayer();
                    // Removes the notifications this app has posted, in addition to the hide done
                    // by stopPlayer.
                    NotificationManagerCompat.from(this).cancelAll();
                    try {
                        // A NullPointerException from stopForeground is swallowed so the stop
                        // still completes.
                        stopForeground(true);
                    } catch (NullPointerException ignored) {
                    }
                    break;
                }

                case ACTION_PLAY_ITEM_AT_POSITION:
                case ACTION_PREPARE_ITEM_AT_POSITION: {
                    final Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // A missing index reads as -1 and is rejected by the range check in
                        // playItemAtPosition.
                        int positionIndex = extras.getInt(ARG_ITEM_AT_POSITION, -1);
                        playItemAtPosition(positionIndex, TextUtils.equals(action, ACTION_PLAY_ITEM_AT_POSITION));
                    }
                    break;
                }
                case ACTION_BROADCAST_STATUS: {
                    break;
                }

                // Media button intents were already handed to the session above; this case only
                // keeps them out of the default branch.
                case "android.intent.action.MEDIA_BUTTON": {
                    Log.d("MEDIA_BUTTON", "handle that");
                    break;
                }

                case ACTION_SHOW_NOTIFICATION: {
                    showNotification();
                    break;
                }

                case ACTION_CLEAR: {
                    clearPlaylist();
                    break;
                }

                case ACTION_PAUSE: {
                    pause();
                    if (intent.getBooleanExtra(ARG_FROM_NOTIFICATION, false)) {
                        doNotify();
                    }
                    break;
                }

                default: {
                    // Any action not listed here ends in this exception.
                    throw new IllegalArgumentException("Unknown action: " + action);
                }
            }
        }

        // If the process is killed, the system does not recreate the service until a new start
        // request comes in.
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds only while in the foreground, because showNotification would otherwise bring back a
     * notification the user hid.
     */
    private void updateNotificationIfNeeded() {
        if (this.isForeground) {
            showNotification();
        }
    }

    private void hideNotification() {
        // Nulling the identifier makes pending provider callbacks fail their match, so a late load
        // cannot undo the hide.
        this.notificationMediaIdentifier = null;
        setForegroundState(false);
    }

    private void showNotification() {

        this.notificationMediaIdentifier = getPlayer().getUrn();
        // Clears the previous item's data so doNotify cannot post stale content while the new data
        // loads.
        this.currentNotificationData = null;

        final MediaComposition mediaComposition = getPlayer().getMediaComposition();
        if (mediaComposition == null) {
            // wait the mediaComposition to be ready
            futureShowNotification = true;
        } else {
            // A final copy of the request-time identifier lets the callbacks compare it with the
            // field's value when they are delivered.
            final String requestedMediaIdentifier = notificationMediaIdentifier;
            if (requestedMediaIdentifier != null) {
                c3ServiceMetaDataProvider.getNotificationData(requestedMediaIdentifier, mediaComposition, new C3ServiceMetaDataProvider.GetNotificationDataCallback() {
                    @Override
                    public void onNotificationDataLoaded(NotificationData notificationData) {
                        Log.d(TAG, "onNotificationDataLoaded: " + notificationData);
                        if (requestedMediaIdentifier.equals(PlaylistSRGLetterboxService.this.notificationMediaIdentifier)) {
                            PlaylistSRGLetterboxService.this.currentNotificationData = notificationData;

                            MediaSessionCompat mediaSessionCompat = PlaylistSRGLetterboxService.this.getMediaSession();
                            if (mediaSessionCompat != null) {
                                // Connects the session's transport buttons to onPlayPressed,
                                // onNextPressed and the other callbacks of this service.
                                callbackManager.registerLister(mediaSessionCompat, PlaylistSRGLetterboxService.this);
                            }
                            // On the first load this posts through startForeground; if the service
                            // is already in the foreground, setForegroundState does nothing and
                            // doNotify refreshes the posted notification.
                            PlaylistSRGLetterboxService.this.setForegroundState(true);
                            PlaylistSRGLetterboxService.this.doNotify();
                        }
                    }

                    @Override
                    public void onImageLoaded(NotificationData notificationData) {
                        Log.d(TAG, "onImageLoaded: " + notificationData);
                        if (requestedMediaIdentifier.equals(PlaylistSRGLetterboxService.this.notificationMediaIdentifier)) {
                            PlaylistSRGLetterboxService.this.currentNotificationData = notificationData;
                            PlaylistSRGLetterboxService.this.setForegroundState(true);
                            PlaylistSRGLetterboxService.this.doNotify();
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // Nothing is posted; the data was cleared above, so doNotify stays silent
                        // until a later request loads data.
                        Log.d(TAG, "no data for " + notificationMediaIdentifier);

                    }
                });
            }
        }
    }

    /**
     * True when the controller has not been released and has a current URN.
     */
    private boolean hasNonDeadPlayer() {
        return !getPlayer().isReleased() && getPlayer().getUrn() != null;
    }

    /**
     * Registers the listener each time a controller is fetched, so one obtained again after
     * stopPlayer also sends its events here.
     */
    private SRGLetterboxController getPlayer() {
        if (player == null) {
            player = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
            player.registerListener(this);
        }

        return player;
    }

    private String getNotificationMediaIdentifier() {
        return getPlayer().getUrn();
    }

    /**
     * A null position is passed to the controller unchanged.
     */
    public void prepare(String mediaIdentifier, Long position, boolean playOnReady) {
        if (playOnReady) {
            getPlayer().play(mediaIdentifier, position);
        } else {
            getPlayer().prepare(mediaIdentifier, position);
        }
    }

    /**
     * appendTrack refuses duplicates, but setPlaylist and ACTION_SET_PLAYLIST copy lists as given;
     * when an identifier appears twice, indexOf resolves to its first occurrence.
     */
    private List<String> playlist = new ArrayList<>();

    /**
     * Needs both notification data and a media session; if either is missing it posts nothing.
     * Uses the live isPlaying() state for the button.
     */
    private void doNotify() {
        Log.d(TAG, "doNotify");
        if (currentNotificationData != null && getMediaSession() != null) {
            // A live stream with a media duration under ten minutes counts as having no DVR
            // window.
            boolean isLiveWithoutDvr = getPlayer().isLive() && getPlayer().getMediaDuration() < MIN_DVR_MEDIA_DURATION;
            int itemIndex = playlist.indexOf(getPlayer().getUrn() != null ? getPlayer().getUrn() : "");
            // Example: with [a, b, c] and a playing without repeat, previous is off and next is
            // on; with repeat both are on; a one-item playlist or an item not in the list shows
            // neither.
            boolean displayInfo = playlist.size() > 1 && itemIndex > -1;

            // display info only if more than one item and if next or previous or implicitly AoD item
            boolean canPlayPrevious = displayInfo && (shouldRepeat || (itemIndex > 0));
            boolean canPlayNext = displayInfo && (shouldRepeat || (itemIndex < playlist.size() - 1));


            PlaylistServiceNotificationBuilder builder = new PlaylistServiceNotificationBuilder(currentNotificationData,
                    isPlaying(),
                    isLiveWithoutDvr,
                    canPlayPrevious,
                    canPlayNext);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // API 26 and above drops notifications posted to a channel that does not exist, so the
            // channel is ensured before each post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(manager);
            }

            try {
                // Building can run out of memory, for example on a large image; the notification
                // is then skipped for this call only.
                manager.notify(NOTIFICATION_ID, builder.buildNotification(this, getMediaSession()));
            } catch (OutOfMemoryError error) {
                Log.d(TAG, "An out of memory occured when trying to build notification, image size?", error);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager manager) {
        NotificationChannel channel = manager.getNotificationChannel(CHANNEL_ID);
        if (channel == null) {
            // Low importance and no sound, so the repeated reposts on each play or pause change
            // stay quiet. Android keeps a channel's settings once it is created, so changes here
            // do not reach channels that already exist.
            channel = new NotificationChannel(CHANNEL_ID, "Play", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Acts only when the requested state differs from isForeground. It builds with
     * currentlyPlaying rather than querying the player, and it needs both data and a session to
     * start.
     */
    private void setForegroundState(boolean foreground) {
        Log.d(TAG, "setForegroundState: " + foreground);
        try {
            if (foreground != isForeground) {
                // Call startForeground or stopForeground at most once.
                if (foreground) {
                    if (currentNotificationData != null) {
                        boolean isLiveWithoutDvr = getPlayer().isLive() && getPlayer().getMediaDuration() < MIN_DVR_MEDIA_DURATION;
                        int itemIndex = playlist.indexOf(getPlayer().getUrn() != null ? getPlayer().getUrn() : "");
                        boolean displayInfo = playlist.size() > 1 && itemIndex > -1;

                        // display info only if more than one item and if next or previous or implicitly AoD item
                        boolean canPlayPrevious = displayInfo && (shouldRepeat || (itemIndex > 0));
                        boolean canPlayNext = displayInfo && (shouldRepeat || (itemIndex < playlist.size() - 1));

                        PlaylistServiceNotificationBuilder builder = new PlaylistServiceNotificationBuilder(currentNotificationData,
                                currentlyPlaying,
                                isLiveWithoutDvr,
                                canPlayPrevious,
                                canPlayNext);

                        if (getMediaSession() != null) {
                            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                createNotificationChannel(manager);
                            }
                            currentServiceNotification = builder;

                            // Posts under the same id that doNotify later reuses for updates.
                            startForeground(NOTIFICATION_ID, builder.buildNotification(this, getMediaSession()));
                        }
                    } else {
                        Log.e(TAG, "foreground without notification data");
                    }
                } else {
                    // The true argument also removes the notification.
                    stopForeground(true);
                    currentServiceNotification = null;
                }
                // Updated even when the start was refused for missing data, so a later
                // setForegroundState(true) will not try again.
                isForeground = foreground;
            }
        } catch (Throwable t) {
            Log.e(TAG, "setForegroundState", t);
        }
    }

    /**
     * Without a current URN there is nothing to resume, so the call is skipped.
     */
    public void resume() {
        Log.d(TAG, "resume");
        final SRGLetterboxController player = getPlayer();
        if (player.getUrn() != null) {
            player.play();
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        getPlayer().pause();
    }

    /**
     * Clears the playlist, releases and detaches the controller, then drops the reference so the
     * next getPlayer fetches and registers again, and finally hides the notification.
     */
    public void stopPlayer() {
        Log.d(TAG, "stopPlayer");

        clearPlaylist();

        getPlayer().release();
        player.unregisterListener(this);
        player = null;
        hideNotification();
    }

    private boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    private long getPosition() {
        // A negative player position is clamped to 0, so relative seeks start from no earlier than
        // the beginning.
        return Math.max(0, getPlayer().getMediaPosition());
    }

    private long getDuration() {
        return getPlayer().getMediaDuration();
    }

    void seekTo(long position) {
        Log.d(TAG, "seekTo: " + position);
        getPlayer().seekTo(position);
    }

    private SRGMediaPlayerController.State getState() {
        return getPlayer().getPlayerState();
    }

    /**
     * A released controller is not resumed; in that case the toggle does nothing.
     */
    private void toggle() {
        Log.d(TAG, "toggle");
        if (getPlayer().isPlaying()) {
            this.pause();
        } else if (!getPlayer().isReleased()) {
            this.resume();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        // Service's default returns false, so later binds get onBind again rather than onRebind.
        return super.onUnbind(intent);
    }

    @Override
    public void onPlayPressed() {
        this.resume();
    }

    @Override
    public void onPausePressed() {
        this.pause();
    }

    @Override
    public void onStopPressed() {
        this.stopPlayer();
    }

    /**
     * Time of the last play/pause press handled as a toggle; reset to 0 after a double press.
     */
    private long playPauseClickDate;

    /**
     * Two presses within 500 ms skip to the next track. Example: a press at 1000 toggles and
     * stores 1000; a press at 1300 differs by 300, so it skips and resets to 0; a press at 1600
     * toggles again.
     */
    @Override
    public void onPlayPausePressed() {
        long currentDate = System.currentTimeMillis();

        boolean skipForwardMedia = Math.abs(currentDate - playPauseClickDate) < 500;
        if (skipForwardMedia) {
            this.nextTrack();

            // Resumes after nextTrack, which also covers the end of a playlist without repeat,
            // where nextTrack prepares nothing.
            this.resume();

            playPauseClickDate = 0;
        } else {
            if (this.isPlaying()) {
                this.pause();
            } else {
                this.resume();
            }

            playPauseClickDate = currentDate;
        }
    }

    @Override
    public void onNextPressed() {
        this.nextTrack();
    }

    @Override
    public void onPreviousPressed() {
        this.previousTrack();
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        if (futureShowNotification) {
            showNotification();
            // Cleared after the retry; showNotification itself sets it again if the composition is
            // still missing.
            futureShowNotification = false;
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {
        // Runs on every event, whatever its type, so the notification's play state follows the
        // player even for events not handled below.
        if (currentlyPlaying != isPlaying()) {
            currentlyPlaying = isPlaying();

            if (isForeground) {
                doNotify();
            }
        }

        switch (event.type) {
            case MEDIA_READY_TO_PLAY:
                // A different URN becoming ready on this controller while a non-empty playlist
                // does not contain it drops the playlist, so next and previous do not jump back
                // into it, and the notification loses its buttons.
                if (mediaPlayerController != null && urn != null &&
                        mediaPlayerController == getPlayer().getMediaPlayerController() &&
                        !playlist.isEmpty() && !playlist.contains(urn)) {
                    Log.d(TAG, "onMediaPlayerEvent: try to play a urn outside the playlist.");
                    playlist.clear();
                    updateNotificationIfNeeded();
                }
                break;
            case MEDIA_COMPLETED:
                // Advances when an item ends; at the end of the list without repeat nextTrack
                // returns false and nothing more plays.
                nextTrack();
                break;
        }
    }

    @Override
    public void onChannelInformationChanged(Channel channel) {

    }

    @Override
    public void onLiveMediaCompleted(String mediaId) {

    }

    @Override
    public void onLoadingStateChanged() {
        Log.d(TAG, "onLoadingStateChanged");
    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {
        Log.e(TAG, "onMediaLoadFailed", e);
    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
    }

    /**
     * Returns true only when the identifier was added; null and duplicate identifiers are logged
     * and refused.
     */
    public boolean appendTrack(String mediaIdentifier) {
        if (mediaIdentifier != null) {
            if (!playlist.contains(mediaIdentifier)) {
                playlist.add(mediaIdentifier);
                return true;
            } else {
                Log.e(TAG, "Skipping append for media identifier already in the playlist");
            }
        } else {
            Log.e(TAG, "Skipping append for null media identifier");
        }

        return false;
    }

    public void setPlaylist(List<String> mediaIdentifiers) {
        // A null or empty argument leaves the playlist empty.
        playlist.clear();

        if (mediaIdentifiers != null && mediaIdentifiers.size() > 0) {
            playlist.addAll(mediaIdentifiers);
        }
    }

    public boolean playItemAtPosition(int position, boolean play) {
        // Out-of-range indexes, including the -1 from a missing extra, return false without
        // touching the player.
        if (position >= 0 && position < playlist.size()) {
            prepare(playlist.get(position), null, play);
            updateNotificationIfNeeded();
            return true;
        }

        return false;
    }

    /**
     * Steps back from the current URN's index, or wraps to the last item when repeat is on.
     * Example: [a, b, c] with a playing goes to c under repeat and returns false without it. A URN
     * not in the list returns false; the notification is refreshed on every path.
     */
    public boolean previousTrack() {
        final String mediaIdentifier = getPlayer().getUrn();
        if (mediaIdentifier != null) {
            Log.d(TAG, "previousTrack");
            int position = playlist.indexOf(mediaIdentifier);
            if (position > -1) {
                int nextPosition = position - 1;
                if (nextPosition >= 0 && nextPosition < playlist.size()) {
                    prepare(playlist.get(nextPosition), null, true);
                    updateNotificationIfNeeded();
                    return true;
                } else if (shouldRepeat) {
                    prepare(playlist.get(playlist.size() - 1), null, true);
                    updateNotificationIfNeeded();
                    return true;
                }
            }
        }

        updateNotificationIfNeeded();
        return false;
    }

    /**
     * Steps forward from the current URN's index, or wraps to the first item when repeat is on.
     * Example: [a, b, c] with c playing goes to a under repeat and returns false without it.
     */
    public boolean nextTrack() {
        final String mediaIdentifier = getPlayer().getUrn();
        if (mediaIdentifier != null) {
            Log.d(TAG, "nextTrack");
            int position = playlist.indexOf(mediaIdentifier);
            if (position > -1) {
                int nextPosition = position + 1;
                if (nextPosition < playlist.size()) {
                    prepare(playlist.get(nextPosition), null, true);
                    updateNotificationIfNeeded();
                    return true;
                } else if (PlaylistSRGLetterboxService.shouldRepeat) {
                    prepare(playlist.get(0), null, true);
                    updateNotificationIfNeeded();
                    return true;
                }
            }
        }

        updateNotificationIfNeeded();
        return false;
    }

    public List<String> getPlaylist() {
        // Returns the service's own list, so changes made by a caller change what next and
        // previous use.
        return playlist;
    }

    public void clearPlaylist() {
        playlist.clear();
    }

    public static void setShouldRepeat(boolean shouldRepeat) {
        // Takes effect without an intent, for the next track change and the next notification
        // build.
        PlaylistSRGLetterboxService.shouldRepeat = shouldRepeat;
    }

    private MediaSessionCompat getMediaSession() {
        // No media player controller means no session, and callers treat null as nothing to notify
        // or handle.
        if (this.getPlayer().getMediaPlayerController() != null) {
            return this.getPlayer().getMediaPlayerController().getMediaSession();
        } else {
            return null;
        }
    }

    // helpers

    public static boolean getShouldRepeat() {
        return shouldRepeat;
    }

    public static void setPlaylist(Context context, ArrayList<String> mediaIdentifiers, boolean reapeat) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_SET_PLAYLIST);
        intent.putStringArrayListExtra(PlaylistSRGLetterboxService.ARG_PLAYLIST, mediaIdentifiers);
        // Repeat is only sent for lists of more than one item. Example: [a] with repeat true sends
        // false.
        intent.putExtra(PlaylistSRGLetterboxService.ARG_REPEAT_MODE, reapeat && mediaIdentifiers.size() > 1);
        if (reapeat) {
            Log.i(TAG, "test bug");
        }
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void clearPlaylist(Context context) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_CLEAR);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void playItemAtPosition(Context context, int position) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PLAY_ITEM_AT_POSITION);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_ITEM_AT_POSITION, position);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void prepareItemAtPosition(Context context, int position) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PREPARE_ITEM_AT_POSITION);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_ITEM_AT_POSITION, position);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void play(Context context, String mediaIdentifier) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PLAY);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER, mediaIdentifier);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    /**
     * Adds a start position, which onStartCommand passes on instead of null.
     */
    public static void play(Context context, String mediaIdentifier, long position) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PLAY);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER, mediaIdentifier);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_POSITION, position);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void prepare(Context context, String mediaIdentifier) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PREPARE);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER, mediaIdentifier);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void showNotification(Context context, boolean visible) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        // One helper covers both actions, chosen by the visible flag.
        intent.setAction(visible
                ? PlaylistSRGLetterboxService.ACTION_SHOW_NOTIFICATION
                : PlaylistSRGLetterboxService.ACTION_HIDE_NOTIFICATION
        );
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void resume(Context context) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_RESUME);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void pause(Context context) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_PAUSE);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_STOP);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    /**
     * Sends only an absolute position; relative seeks need an intent carrying
     * ARG_POSITION_INCREMENENT.
     */
    public static void seekTo(Context context, long position) {
        Intent intent = new Intent(context, PlaylistSRGLetterboxService.class);
        intent.setAction(PlaylistSRGLetterboxService.ACTION_SEEK);
        intent.putExtra(PlaylistSRGLetterboxService.ARG_POSITION, position);
        PlaylistSRGLetterboxService.startService(context, intent);
    }

    /**
     * Every helper above goes through this plain startService call.
     */
    private static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
