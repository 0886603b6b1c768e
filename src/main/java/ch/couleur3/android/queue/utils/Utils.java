/*
 * Holds the app's static helpers for screen queries, dialogs and toasts, time formatting, and
 * sending media to a Cast receiver. The Cast path starts in castOrShowQueuePopup: when the local
 * queue already has items it shows a playlist bottom sheet; otherwise it fetches the playable
 * resource, turns it into MediaInfo with buildMediaInfo, wraps it in a queue item and hands it to
 * chromeCastPlay. chromeCastPlay appends to the receiver's queue when that queue is non-empty, or
 * loads a new queue when it is not. The rebuild helpers copy existing queue items with their item
 * ids cleared so they can be sent again.
 */
package ch.couleur3.android.queue.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import ch.couleur3.android.R;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.image.EscenicImageUriLoader;
import ch.couleur3.android.queue.QueueDataProvider;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.BottomSheetDialogPlaylist;
import ch.couleur3.android.utils.MultiDateFormatter;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Subtitle;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.mediaplayer.service.utils.AppUtils;
import ch.srg.srgmediaplayer.activities.ExpandedControlsActivity;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/** A collection of utility methods, all static. **/
public class Utils {

    private static final String TAG = "Utils";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * Preload time, in seconds, set on each queue item built in castOrShowQueuePopup.
     */
    public static final int PRELOAD_TIME_S = 20;

    private Utils() {
        // Prevents instantiation
    }

    /**
     * Returns the default display's width and height in pixels, as reported by the window manager.
     */
    public static Point getDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        return new Point(width, height);
    }

    public static boolean isOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Builds and shows a modal error dialog; its single OK button only cancels the dialog.
     */
    public static void showErrorDialog(Context context, String errorString) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.error)
                .setMessage(errorString)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Returns the installed package's version name, or null when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // ignore
        }
        return versionName;
    }

    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, context.getString(resourceId),
                Toast.LENGTH_LONG).show();

    }

    public static void showOopsDialog(Context context, int messageRessourceId) {
    }


    /**
     * Splits milliseconds into hours, minutes and seconds, for example 3,725,000 ms gives 3725 s,
     * which is 1 h, 2 min, 5 s, shown as "1:02:05", while 65,000 ms gives "1:05".
     */
    public static String formatMillis(int millisec) {
        int seconds = (int) (millisec / 1000);
        int hours = seconds / (60 * 60);
        int minutes = (seconds % (60 * 60)) / 60;
        seconds = (seconds % (60 * 60)) % 60;

        String time;
        // The hours field appears only when non-zero; minutes are then zero-padded, and
        // Locale.ROOT keeps the digits ASCII whatever the device locale.
        if (hours > 0) {
            time = String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
        }
        return time;
    }

    /**
     * Decides whether the given URN can be played on the current Cast device, and returns false
     * when there is no connected session or device.
     */
    public static boolean ableToCast(Context context, String urn) {

        boolean ableToCast = false;

        try {
            CastContext castContext = CastContext.getSharedInstance(context);
            SessionManager sessionManager = null;
            boolean hasConnectedCastSession = false;
            if (castContext != null) {
                sessionManager = castContext.getSessionManager();
            }
            // The session must both exist and be connected; an existing but disconnected session
            // counts as no session.
            if (sessionManager != null && sessionManager.getCurrentCastSession() != null &&
                    sessionManager.getCurrentCastSession()
                            .isConnected()) {
                hasConnectedCastSession = true;
            }

            if (hasConnectedCastSession) {
                CastDevice castDevice = sessionManager.getCurrentCastSession().getCastDevice();
                if (castDevice != null) {
                    // Audio URNs may go to any device, while other media need a device that
                    // reports video output.
                    if (IlUrn.isAudio(urn)
                            || castDevice.hasCapability(CastDevice.CAPABILITY_VIDEO_OUT)) {
                        ableToCast = true;
                    } else {
                        //the media is video but the cast target is not
                    }
                }
            }
        } catch (Exception e) {
        }

        // Any exception thrown while querying the Cast framework leaves the result at false.
        return ableToCast;
    }

    /**
     * Notified once a single item has been sent to the receiver, with the path of the resolved
     * media URI as its argument.
     */
    public interface CastCallback {
        void onCastStarted(String title);
    }


    /**
     * Displays confirmation dialog and start casting.
     */
    public static void castOrShowQueuePopup(final Context context, final FragmentManager fragmentManager,
                                            final C3MediaMetaData mediaMetaData, final Long playPosition, final CastCallback callback) {
        // The shared local queue decides the branch: a non-empty queue lets the user choose
        // through the playlist sheet, and an empty one casts straight away.
        final QueueDataProvider dataProvider = QueueDataProvider.getInstance(context);

        if (dataProvider.getCount() > 0) {
            BottomSheetDialogPlaylist bottomSheetDialogPlaylist = new BottomSheetDialogPlaylist(mediaMetaData, callback);
            bottomSheetDialogPlaylist.show(fragmentManager, "bottomSheetDialogPlaylist");
        } else {
            // Resolves the media URN to a playable resource asynchronously; casting continues only
            // in the success callback.
            SRGLetterboxDependencies srgLetterboxDependencies = SRGLetterboxDependencies.getInstance();
            srgLetterboxDependencies
                    .getLetterboxComponent()
                    .getSRGLetterboxMediaFetcher()
                    .getPlayableMedia(mediaMetaData.source.mediaUrn,
                            1, false, new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
                                @Override
                                public void onMediaLoaded(Uri mediaUri, MediaComposition mediaComposition, Resource mediaResource, Long lastPosition, int resourceQueueIndex) {
                                    int preloadTimeSec = PRELOAD_TIME_S;
                                    // Caps poster images at 320 dp, converted to pixels for the
                                    // current screen density.
                                    int maxImageSizePx = (int) AppUtils.convertDpToPixel(context, 320);
                                    MediaInfo mediaInfo = buildMediaInfo(mediaMetaData, mediaComposition.findMainChapter(), mediaResource, context, maxImageSizePx);

                                    // buildMediaInfo returns null for a missing or non-URN
                                    // identifier; the fallback then passes the main chapter's
                                    // title, or the application name when that title is empty, as
                                    // the builder's content id.
                                    if(mediaInfo == null) {
                                        mediaInfo = new MediaInfo.Builder(TextUtils.isEmpty(mediaComposition.findMainChapter().title) ? getApplicationName(context) : mediaComposition.findMainChapter().title)
                                                .build();
                                    }

                                    // Autoplay starts the item as soon as it becomes current, and
                                    // the preload time lets the receiver begin buffering it before
                                    // the previous item ends.
                                    MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo)
                                            .setAutoplay(true)
                                            .setPreloadTime(preloadTimeSec)
                                            .build();

                                    MediaQueueItem[] items = new MediaQueueItem[]{mediaQueueItem};
                                    // The boolean result of chromeCastPlay is not checked, so the
                                    // callback below runs even when no Cast session exists.
                                    chromeCastPlay(context, items, CastContext.getSharedInstance(context), playPosition);

                                    if(callback != null) {
                                        callback.onCastStarted(mediaUri.getPath());
                                    }
                                }

                                @Override
                                public void onMediaLoadFailed(String mediaUrn, SRGMediaPlayerException e) {
                                    // A failure is only logged; the callback is not invoked.
                                    Log.e(TAG, "onResourceFailed: " + mediaUrn);
                                }
                            });
        }
    }


    /**
     * Returns a copy of each item with its item id cleared, in the same order, or null when the
     * list is null or empty.
     */
    public static MediaQueueItem[] rebuildQueue(List<MediaQueueItem> mediaQueueItems) {
        MediaQueueItem[] mediaQueueItemList = null;
        if (mediaQueueItems != null && !mediaQueueItems.isEmpty()) {
            mediaQueueItemList = new MediaQueueItem[mediaQueueItems.size()];
            for (int i = 0; i < mediaQueueItems.size(); i++) {
                mediaQueueItemList[i] = rebuildQueueItem(mediaQueueItems.get(i));
            }
        }
        return mediaQueueItemList;
    }

    /**
     * Returns the rebuilt items followed by the given item, for example three queued items give an
     * array of four; a null or empty list gives a one-element array.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> mediaQueueItems, MediaQueueItem mediaQueueItem) {
        MediaQueueItem[] mediaQueueItemArray = null;
        if (mediaQueueItems != null && !mediaQueueItems.isEmpty()) {
            mediaQueueItemArray = new MediaQueueItem[mediaQueueItems.size() + 1];
            for (int i = 0; i < mediaQueueItems.size(); i++) {
                mediaQueueItemArray[i] = rebuildQueueItem(mediaQueueItems.get(i));
            }
            // The appended item is placed as is, without clearing its item id.
            mediaQueueItemArray[mediaQueueItems.size()] = mediaQueueItem;
        } else {
            mediaQueueItemArray = new MediaQueueItem[]{mediaQueueItem};
        }
        return mediaQueueItemArray;
    }

    /**
     * Copies the item through its builder and drops the item id, so the copy can be sent to the
     * receiver as a new entry.
     */
    public static MediaQueueItem rebuildQueueItem(MediaQueueItem mediaQueueItem) {
        return new MediaQueueItem.Builder(mediaQueueItem)
                .clearItemId()
                .build();
    }

    /**
     * Returns false without sending anything when there is no current Cast session; otherwise it
     * always returns true.
     */
    private static boolean chromeCastPlay(Context context, MediaQueueItem[] mediaQueueItems, CastContext castContext, Long playPosition) {
        MediaQueueItem[] mediaQueueItemList = mediaQueueItems;

        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        if (session == null) {
            return false;
        }
        final RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        // Opens the expanded controls on the first status update, then stops listening
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                // The listener is registered before any request is sent, so the status update
                // caused by the request below opens the expanded controls.
                Intent intent = new Intent(context, ExpandedControlsActivity.class);
                context.startActivity(intent);
                // Removing the listener inside its own callback makes the expanded controls open
                // only once per cast.
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }

            @Override
            public void onMetadataUpdated() {

            }
        });
        // When the receiver already holds a queue, only the first given item is appended;
        // otherwise all items are loaded as a new queue from index 0 with repeat off, seeking to
        // playPosition or to 0 when it is null.
        MediaStatus status = remoteMediaClient.getMediaStatus();

        if (status != null) {
            List<MediaQueueItem> queue = status.getQueueItems();
            if (queue != null && !queue.isEmpty()) {
                remoteMediaClient.queueAppendItem(mediaQueueItemList[0], null);
                Toast.makeText(context, R.string.queue_item_added_to_queue, Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        // If nothing is currently queued, load the items as a new queue
        remoteMediaClient.queueLoad(mediaQueueItemList, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, playPosition != null ? playPosition : 0, null);
        return true;

    }


    /*
     * Build MediaInfo for export to Chromecast or media player
     */
    public static MediaInfo buildMediaInfo(C3MediaMetaData C3MediaMetaData, Chapter chapter, Resource resource, Context context, int maxImageSizePx) {

        // Returns null when the metadata or its media URN is missing, or when the URN is not
        // recognised as one.
        if (C3MediaMetaData == null || C3MediaMetaData.source.mediaUrn == null || !IlUrn.isUrn(C3MediaMetaData.source.mediaUrn)) {
            return null;
        }

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        // The metadata title wins; the chapter title is used only when the metadata title is
        // empty.
        movieMetadata.putString(MediaMetadata.KEY_TITLE, TextUtils.isEmpty(C3MediaMetaData.title) ? chapter.title : C3MediaMetaData.title);
        String chapterSubtitle = C3MediaMetaData.subTitle;
        // With no explicit subtitle, a relative date built from the source timestamp is used; when
        // the timestamp is also null, the subtitle stays as it was.
        if (TextUtils.isEmpty(chapterSubtitle) && C3MediaMetaData.source.timestamp != null) {

            chapterSubtitle = MultiDateFormatter.formatRelativeDateTime(context.getResources(), C3MediaMetaData.source.timestamp);
        }
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, chapterSubtitle);


        // The source image is preferred, falling back to the chapter image when the source URL is
        // empty.
        String posterUrl = TextUtils.isEmpty(C3MediaMetaData.source.imageUrl) ? chapter.imageUrl : C3MediaMetaData.source.imageUrl;
        if (posterUrl != null) {
            Uri templateUri = new EscenicImageUri(posterUrl).getUri();
            int imageWidth = maxImageSizePx;
            // Video chapters get a half-width image, for example 640 px becomes 320 px wide with
            // the height kept at 640 px.
            if (IlUrn.isVideo(chapter.urn)) {
                imageWidth = imageWidth / 2;
            }

            // The resized image is added first and the original URL second, so receivers that take
            // the first image get the resized one.
            String decoratedUrl = EscenicImageUriLoader.decorate(templateUri, imageWidth, maxImageSizePx);
            movieMetadata.addImage(new WebImage(Uri.parse(decoratedUrl)));
            // Also add the undecorated image
            movieMetadata.addImage(new WebImage(Uri.parse(posterUrl)));

        }

        // Add subtitle if available
        List<MediaTrack> mediaTracks = new ArrayList<>();
        // Each subtitle becomes a text track with ids counted from 1 in list order, for example
        // three subtitles get ids 1, 2 and 3.
        if (chapter.subtitleList != null && !chapter.subtitleList.isEmpty()) {
            int subtitleIndex = 1;
            for (Subtitle subtitle : chapter.subtitleList) {
                MediaTrack mediaTrack = new MediaTrack.Builder(subtitleIndex, MediaTrack.TYPE_TEXT)
                        .setName(subtitle.language)
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(subtitle.url)
                        .setLanguage(subtitle.locale)
                        .build();

                mediaTracks.add(mediaTrack);
                subtitleIndex++;
            }
        }

        MediaInfo mediaInfo = null;
        // The stream is marked live or buffered from the resource, and its duration comes from the
        // chapter.
        mediaInfo = new MediaInfo.Builder(resource.url)
                .setStreamType(resource.live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(resource.mimeType)
                .setMetadata(movieMetadata)
                .setMediaTracks(mediaTracks)
                .setStreamDuration(chapter.duration)
                .build();

        return mediaInfo;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of zero means the label was given as plain text, so nonLocalizedLabel is
        // used; otherwise the label string resource is resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
