/*
 * Resolves a media URN to a playable URL or to media information, trying an offline provider first
 * and falling back to the online provider when the offline one reports failure. When no offline
 * provider is set, requests go straight to the online provider. For playable media, the callback,
 * the fallback and the returned Cancellable share a one-element flag and request slot under one
 * lock, so a cancel cannot miss a fallback that starts at the same moment. Success callbacks are
 * passed through unchanged, and only the online provider's failure ever reaches the caller.
 */
package ch.srg.srgmediaplayer.fragment;

import android.net.Uri;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;

public class OfflineFirstDataProvider implements SRGMediaPlayerDataProvider {

    /**
     * Used for every fallback and for all requests while no offline provider is set; the code
     * never checks it for null.
     */
    private SRGMediaPlayerDataProvider onlineDataProvider;
    /**
     * May be null, which turns the offline-first path off; it can be replaced later through
     * setOfflineDataProvider.
     */
    private SRGMediaPlayerDataProvider offlineDataProvider;

    public OfflineFirstDataProvider(SRGMediaPlayerDataProvider onlineDataProvider, SRGMediaPlayerDataProvider offlineDataProvider) {
        this.onlineDataProvider = onlineDataProvider;
        this.offlineDataProvider = offlineDataProvider;
    }

    @Override
    public Cancellable getPlayableMedia(String mediaUrn, int playbackPosition, final boolean onlineMedia, final GetPlayableMediaCallback callback) {
        if (offlineDataProvider != null) {
            // The returned Cancellable covers both the offline request and the online fallback
            // started on failure.
            final Cancellable[] onlineRequest = new Cancellable[1];
            // One-element arrays let the anonymous callback and the returned Cancellable share
            // mutable state, because anonymous classes can only capture effectively final locals.
            final boolean[] cancelled = new boolean[1];
            final Cancellable offlineRequest = offlineDataProvider.getPlayableMedia(mediaUrn, playbackPosition, onlineMedia, new GetPlayableMediaCallback() {

                @Override
                public void onMediaLoaded(Uri mediaUrl, MediaComposition mediaComposition, Resource selectedResource, Long position, int composedState) {
                    callback.onMediaLoaded(mediaUrl, mediaComposition, selectedResource, position, composedState);
                }

                @Override
                public void onMediaLoadFailed(String mediaUrn, final SRGMediaPlayerException e) {
                    // Checking the flag and storing the online request under the same lock that
                    // cancel() takes means either the fallback is stored before cancel runs, so it
                    // gets cancelled, or it is never started at all.
                    synchronized (onlineRequest) {
                        if (!cancelled[0]) {
                            // The offline exception is dropped here, so the caller sees the online
                            // result instead, whether that is a loaded media or the online
                            // failure.
                            onlineRequest[0] = getOnlineUri(mediaUrn, playbackPosition, onlineMedia, callback);
                        }
                    }
                }
            });
            return new Cancellable() {
                @Override
                public void cancel() {
                    synchronized (onlineRequest) {
                        cancelled[0] = true;
                        if (offlineRequest != null) {
                            offlineRequest.cancel();
                        }
                        if (onlineRequest[0] != null) {
                            onlineRequest[0].cancel();
                        }
                    }
                }
            };
        } else {
            // With no offline provider, the online provider's Cancellable is returned as is.
            return getOnlineUri(mediaUrn, playbackPosition, onlineMedia, callback);
        }
    }

    /**
     * Get the media uri from the online SRGMediaPlayerDataProvider
     */
    private Cancellable getOnlineUri(String mediaUrn, int playbackPosition, boolean onlineMedia, final GetPlayableMediaCallback callback) {
        // Forwards both outcomes to the caller's callback unchanged.
        return onlineDataProvider.getPlayableMedia(mediaUrn, playbackPosition, onlineMedia, new GetPlayableMediaCallback() {

            @Override
            public void onMediaLoaded(Uri mediaUrl, MediaComposition mediaComposition, Resource selectedResource, Long position, int composedState) {
                callback.onMediaLoaded(mediaUrl, mediaComposition, selectedResource, position, composedState);
            }

            @Override
            public void onMediaLoadFailed(String mediaUrn, final SRGMediaPlayerException e) {
                callback.onMediaLoadFailed(mediaUrn, e);
            }
        });
    }

    /**
     * Set the {@link SRGMediaPlayerDataProvider} to retrieve an offline Uri
     */
    public void setOfflineDataProvider(SRGMediaPlayerDataProvider offlineDataProvider) {
        // Takes effect on the next request only, because each request reads the field once when it
        // starts; passing null sends later requests straight online.
        this.offlineDataProvider = offlineDataProvider;
    }

    @Override
    public Cancellable getMediaInformation(String mediaUrn, int playbackPosition, final boolean onlineMedia, final GetMediaInformationCallback callback) {

        if (offlineDataProvider != null) {
            // The Cancellable returned here is the offline provider's own; an online lookup
            // started after an offline failure is not tracked by it.
            return offlineDataProvider.getMediaInformation(mediaUrn, playbackPosition, onlineMedia, new GetMediaInformationCallback() {

                @Override
                public void onMediaLoaded(MediaComposition mediaComposition, @androidx.annotation.Nullable Resource selectedResource) {
                    callback.onMediaLoaded(mediaComposition, selectedResource);
                }

                @Override
                public void onMediaLoadFailed(String mediaUrn, final SRGMediaPlayerException e) {
                    // Offline failure falls back to the online provider, and its success or
                    // failure goes to the caller.
                    getOnlineInformation(mediaUrn, playbackPosition, onlineMedia, callback);
                }
            });
        } else {
            return getOnlineInformation(mediaUrn, playbackPosition, onlineMedia, callback);
        }
    }

    /**
     * Get the media information from the online SRGMediaPlayerDataProvider
     */
    private Cancellable getOnlineInformation(String mediaUrn, int playbackPosition, boolean onlineMedia, final GetMediaInformationCallback callback) {
        return onlineDataProvider.getMediaInformation(mediaUrn, playbackPosition, onlineMedia, new GetMediaInformationCallback() {

            @Override
            public void onMediaLoaded(MediaComposition mediaComposition, @androidx.annotation.Nullable Resource selectedResource) {
                callback.onMediaLoaded(mediaComposition, selectedResource);
            }

            @Override
            public void onMediaLoadFailed(String mediaUrn, SRGMediaPlayerException e) {
                callback.onMediaLoadFailed(mediaUrn, e);
            }
        });
    }
}
