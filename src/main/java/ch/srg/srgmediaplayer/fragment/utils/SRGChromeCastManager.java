package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.model.SRGDisplayableMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.service.utils.AppUtils;
import ch.srg.srgmediaplayer.activities.ExpandedControlsActivity;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to start a Cast session with the corresponding MediaInfo
 */
public class SRGChromeCastManager {

    private static final String TAG = SRGChromeCastManager.class.getSimpleName();

    private Class<?> expandedControllerActivityClass = ExpandedControlsActivity.class;

    private Integer imageSize;
    private final IlServiceMetaDataProvider serviceDataProvider;
    private Tracker tracker;
    private SRGConfig config;

    SRGChromeCastManager(Context context) {
        imageSize = AppUtils.convertDpToPixel(context, 320.0F);
        serviceDataProvider = SRGLetterboxDependencies.getInstance().getServiceDataProvider();
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The config will be used for the MediaInfo custom data
     */
    public void setConfig(SRGConfig config) {
        this.config = config;
    }

    /**
     * Activity to launch once the remote media status is updated
     */
    public void setExpandedControllerActivityClass(Class<?> activity) {
        this.expandedControllerActivityClass = activity;
    }

    /**
     * Start the Chromecast for a given urn
     *
     * @param context      Activity context
     * @param mediaUrn     The urn of the media to play
     * @param startPosition The position to start if needed
     * @param callback     Callback notified of the cast result
     */
    public void startChromeCastSession(final Context context, String mediaUrn, Long startPosition, StartCastCallback callback) {
        Media media = new Media();
        media.urn = mediaUrn;
        startChromeCastSession(context, media, startPosition, callback);
    }

    /**
     * Start the Chromecast for a given urn
     *
     * @param context      Activity context
     * @param media        Media with title, lead and thumbnail from the integration layer
     * @param startPosition The position to start if needed
     * @param callback     Callback notified of the cast result
     */
    public void startChromeCastSession(final Context context, SRGDisplayableMedia media, Long startPosition, StartCastCallback callback) {
        // Only the urn, title, lead and image URL of the media are read; the urn alone decides
        // whether an audio-only device is acceptable.
        String mediaUrn = media.getUrn();

        // Two flags separate three outcomes: no connected session, a connected session that cannot
        // take this media, and a session that can.
        boolean chromeCastSessionConnected = false;
        boolean wouldCastSucceed = false;

        // Any exception while reaching the Cast framework is treated as "not connected", so
        // callers get onCastNotConnected rather than a crash.
        try {
            CastContext castContext = CastContext.getSharedInstance(context);
            SessionManager sessionManager = castContext == null ? null : castContext.getSessionManager();
            chromeCastSessionConnected = sessionManager != null && sessionManager.getCurrentCastSession() != null && sessionManager.getCurrentCastSession().isConnected();

            if (chromeCastSessionConnected) {
                CastDevice device = sessionManager.getCurrentCastSession().getCastDevice();
                // Audio urns are accepted by any device; everything else requires the device to
                // report video output. A null device never counts as capable.
                wouldCastSucceed = device != null && (IlUrn.isAudio(mediaUrn) || device.hasCapability(CastDevice.CAPABILITY_VIDEO_OUT));
            }
        } catch (Exception ignored) {
            // Fails when Google Play Services are not available or not ready
            chromeCastSessionConnected = false;
        }

        // Reached only when a connected session exists and its device fits the media type.
        if (wouldCastSucceed) {
            // We're already connected to a media capable device

            // Create a MediaInfo object for the content to cast
            MediaInfo mediaInfo = buildMediaInfo(mediaUrn, media.getTitle(), media.getLead(), media.getImageUrl());
            // The shared CastContext is fetched again here; the earlier lookup is not kept outside
            // the try block.
            if (chromeCastPlay(context, mediaInfo, startPosition, CastContext.getSharedInstance(context))) {
                // The tracker is optional and is notified before the callback, and only when the
                // load request was actually issued.
                if (tracker != null) {
                    tracker.onCastStarted(mediaUrn);
                }
                callback.onCastStarted(mediaUrn);
            } else {
                callback.onCastFailed(mediaUrn);
            }
        } else if (chromeCastSessionConnected) {
            callback.onCastFailed(mediaUrn);
        } else {
            callback.onCastNotConnected(mediaUrn);
        }
    }

    /**
     * Try to pass a Letterbox media to a ChromeCast.
     *
     * @param letterboxController The controller of the media to pass to the ChromeCast
     * @param callback            Callback notified of the cast result
     */
    public static void playOnChromecast(final Context context, SRGLetterboxController letterboxController, StartCastCallback callback) {
        // A null controller reports failure with a null urn, while a controller without a urn
        // produces no callback at all.
        if (letterboxController != null) {
            String urn = letterboxController.getUrn();
            Long startPosition = letterboxController.getMediaPosition();
            if (urn != null) {
                MediaComposition mediaComposition = letterboxController.getMediaComposition();
                Chapter media = null;
                // Prefer the chapter from the loaded composition so that the title, lead and image
                // reach the receiver; otherwise fall back to casting by urn alone, with no
                // metadata.
                if (mediaComposition != null) {
                    media = mediaComposition.findChapter(urn);
                }
                SRGChromeCastManager instance = SRGLetterboxDependencies.getInstance().getChromeCastManager();
                if (media != null) {
                    instance.startChromeCastSession(context, media, startPosition, callback);
                } else {
                    instance.startChromeCastSession(context, urn, startPosition, callback);
                }
            }
        } else {
            callback.onCastFailed(null);
        }
    }

    /**
     * Returns true once the load request has been sent, not when playback has started on the
     * receiver. The only false case is a missing session.
     */
    private boolean chromeCastPlay(final Context context, MediaInfo mediaInfo, Long mediaPosition, CastContext castContext) {

        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        if (castSession == null) {
            return false;
        }

        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

        // The listener removes itself after the first status update, so the expanded controls
        // activity opens once per cast start. It must be registered before load so that the first
        // update is not missed.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(context, expandedControllerActivityClass);
                context.startActivity(intent);
                remoteMediaClient.unregisterCallback(this);

            }
        });

        // Add the start position if any
        MediaLoadOptions.Builder loadOptionsBuilder = new MediaLoadOptions.Builder();
        // A null position leaves the player's default start point in place.
        if (mediaPosition != null) {
            loadOptionsBuilder.setPlayPosition(mediaPosition);
        }
        remoteMediaClient.load(mediaInfo, loadOptionsBuilder.build());

        return true;
    }

    /**
     * Build the MediaInfo for the given data, thumbnail should be shown for receiver device to have a better experience
     */
    private MediaInfo buildMediaInfo(String mediaUrn, String title, String lead, String thumbnail) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);

        mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, lead);

        // Two images are added in this order, the resized one before the original. With a 320 dp
        // base at density 2.0, imageSize is 640 and the resized image is requested at 320.
        if (thumbnail != null) {
            String thumbnailCloudinary = serviceDataProvider.decorateUrlWithCloudinary(thumbnail, imageSize / 2);
            mediaMetadata.addImage(new WebImage(Uri.parse(thumbnailCloudinary)));
            mediaMetadata.addImage(new WebImage(Uri.parse(thumbnail)));
        }

        JSONObject customData = new JSONObject();
        // Without a config, the custom data is sent as an empty JSON object rather than being
        // omitted.
        if (config != null) {
            try {
                customData.put("server", config.getIlHost().getValue());
            } catch (JSONException ignored) {
            }
        }
        return new MediaInfo.Builder(mediaUrn)
                .setMetadata(mediaMetadata)
                .setCustomData(customData)
                .build();
    }

    public interface Tracker {
        void onCastStarted(String urn);
    }

    public interface StartCastCallback {
        void onCastStarted(String urn);

        void onCastFailed(String urn);

        void onCastNotConnected(String urn);
    }
}
