package ch.srg.srgmediaplayer.fragment.utils;

import android.net.Uri;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;

/**
 * The player type constants choose which resources are ranked and in which order.
 */
public interface SRGMediaPlayerDataProvider {
    int PLAYER_TYPE_EXOPLAYER = 0;
    int PLAYER_TYPE_CHROMECAST = 1;
    int PLAYER_TYPE_LIQUID_CINEMA = 2;

    /**
     * Only one of the two methods is called per request, and none after cancellation; for
     * tokenized media it comes after a second network call.
     */
    interface GetPlayableMediaCallback {
        /**
         * The identifier of the media is provided on success.
         *
         * @param uri          the Uri resolved for the playable media - this resolution can take
         *                     time an a additional network call(is the Uri contains a token request).
         * @param resource     the resource resolved
         * @param startTimeMs  if a media has a start position, it will be provided here.
         * @param mediaComposition the mediaComposition resolved
         * @param streamType   the stream type of the resource
         */
        void onMediaLoaded(Uri uri, MediaComposition mediaComposition, Resource resource, Long startTimeMs, int streamType);

        /**
         * The identifier of the media is provided on failure.
         *
         * @param mediaIdentifier The identifier for which we could not find a playable url.
         * @param exception       Callback to forward the error if we could not resolve a playable media url
         */
        void onMediaLoadFailed(String mediaIdentifier, SRGMediaPlayerException exception);
    }

    interface GetMediaInformationCallback {
        void onMediaLoaded(MediaComposition media, Resource resource);

        void onMediaLoadFailed(String mediaIdentifier, SRGMediaPlayerException exception);
    }

    /**
     * A callback is needed since the request can include a token retrieval.
     */
    Cancellable getPlayableMedia(String srgIdentifier, int playerType, boolean revalidate, GetPlayableMediaCallback getPlayableMediaCallback);

    /**
     * Returns the composition with the best ranked resource, without token resolution or stream
     * type.
     */
    Cancellable getMediaInformation(String srgIdentifier, int playerType, boolean revalidate, GetMediaInformationCallback getMediaInformationCallback);
}
