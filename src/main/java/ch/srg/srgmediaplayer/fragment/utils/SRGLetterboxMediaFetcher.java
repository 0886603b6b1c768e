/*
 * Resolves a media identifier into a media composition and one chosen resource, and reports each
 * outcome both to the performance reporter and to a caller callback. Both public methods ask the
 * remote data source for the composition and take its main chapter. A permanent block reason fails
 * early with IlMediaBlockedException; otherwise findResource sorts the chapter's resources with a
 * StreamComparator built from the player type, the audio flag, device DRM support and the
 * Configuration. getPlayableMedia also finds a start mark for a requested segment and maps the
 * streaming kind to an integer stream type. For token-protected resources it fetches a token
 * before calling back. The static order lists are shared, read-only inputs to that comparator.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import ch.srg.dataProvider.integrationlayer.IlMediaBlockedException;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.model.AkamaiTokenDataProvider;
import ch.srg.dataProvider.integrationlayer.model.BlockingReason;
import ch.srg.dataProvider.integrationlayer.model.TokenGson;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.DrmType;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Quality;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Segment;
import ch.srg.dataProvider.integrationlayer.retromodel.Streaming;
import ch.srg.dataProvider.integrationlayer.retromodel.TokenType;
import ch.srg.dataProvider.integrationlayer.utils.StreamComparator;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.srganalytics.PerformanceReporter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * SRG implementation of MediaFetcher.
 */
@SuppressWarnings("WeakerAccess")
public class SRGLetterboxMediaFetcher implements SRGMediaPlayerDataProvider {
	/**
	 * Configuration contract for external configuration of Letterbox
	 * (override configuration)
	 */
	public interface Configuration {
		/**
		 * Whether media with DRM encryption should be fetched with priority.
		 *
		 * @return true for media with DRM encryption to get priority
		 */
		Boolean getDrmPriority();

		/**
		 * Check if HD is allowed
		 *
		 * @return true for media with HD
		 */
		boolean isHdAllowed();
	}

	/* LOGGING **/
	public static final String TAG = "MediaFetcher";

	/** Order of stream for chromecast (video) */
	private static final transient List<Streaming> STREAMING_ORDER_CHROMECAST_VIDEO;

	static {
		// Position in each order list is the preference handed to StreamComparator; this video
		// order is the same as STREAMING_ORDER_DEFAULT.
		STREAMING_ORDER_CHROMECAST_VIDEO = Arrays.asList(Streaming.DASH, Streaming.HLS, Streaming.PROGRESSIVE);
	}

	/** Order of stream for chromecast (audio) */
	private static final transient List<Streaming> STREAMING_ORDER_CHROMECAST_AUDIO;

	static {
		// For audio on PLAYER_TYPE_CHROMECAST, progressive comes before HLS, unlike the video
		// order above.
		STREAMING_ORDER_CHROMECAST_AUDIO = Arrays.asList(Streaming.DASH, Streaming.PROGRESSIVE, Streaming.HLS);
	}

	/** Order of stream for standard exo player */
	private static final transient List<Streaming> STREAMING_ORDER_DEFAULT;

	static {
		STREAMING_ORDER_DEFAULT = Arrays.asList(Streaming.DASH, Streaming.HLS, Streaming.PROGRESSIVE);
	}

	/** Quality desired order List. */
	private static final transient List<Quality> QUALITY_ORDER = Arrays.asList(Quality.SD, Quality.HQ, Quality.HD);
	/**
	 * The exact reverse of QUALITY_ORDER; getStreamComparator uses it only when
	 * Configuration.isHdAllowed() returns true.
	 */
	private static final transient List<Quality> QUALITY_ORDER_HD = Arrays.asList(Quality.HD, Quality.HQ, Quality.SD);

	/** Drm desired order List. */
	private static final transient List<DrmType> DRM_SUPPORTED_EXOPLAYER;

	static {
		// getStreamComparator passes this list only for players other than PLAYER_TYPE_CHROMECAST,
		// and only when SRGMediaPlayerController.isDrmSupported() is true; otherwise the DRM order
		// is null.
		DRM_SUPPORTED_EXOPLAYER = Arrays.asList(DrmType.WIDEVINE);
	}

	/** The media composition datasource. */
	private final IlMediaCompositionRemoteDataSource mediaCompositionRemoteDataSource;
	/** The akamai token datasource */
	private final AkamaiTokenDataProvider akamaiTokenDataProvider;
	/** The configuration */
	private final Configuration configuration;
	/** Reporter for start and end of loading events */
	private final PerformanceReporter performanceReporter;

	/**
	 * Instantiates a new media fetcher.
	 *
	 * @param mediaCompositionRemoteDataSource the media composition datasource
	 * @param akamaiTokenDataProvider          the akamai token provider
	 * @param configuration                    the configuration of Letterbox
	 * @param performanceReporter              the reporter for loading events
	 */
	public SRGLetterboxMediaFetcher(IlMediaCompositionRemoteDataSource mediaCompositionRemoteDataSource,
			AkamaiTokenDataProvider akamaiTokenDataProvider, Configuration configuration, PerformanceReporter performanceReporter) {
		// The collaborators are stored as given without null checks; configuration is queried
		// again on every lookup, so a change in its answers applies to later requests.
		this.mediaCompositionRemoteDataSource = mediaCompositionRemoteDataSource;
		this.akamaiTokenDataProvider = akamaiTokenDataProvider;
		this.configuration = configuration;
		this.performanceReporter = performanceReporter;
	}

	/**
	 * Gets the media composition and the best resource for the given player type.
	 *
	 * @param mediaIdentifier the media identifier
	 * @param forceRefresh    should we invalidate cache and re fetch a playable stream.
	 * @return the cancellable request
	 */
	@Override
	public Cancellable getMediaInformation(final String mediaIdentifier, final int playerType, final boolean forceRefresh,
			final GetMediaInformationCallback callback) {
		// The start event is sent before the request. Each start is then followed by one
		// onIlBlocked, onIlSuccess or onIlError, except when the call is cancelled: then neither
		// the reporter nor the callback hears anything more.
		performanceReporter.onIlStart(mediaIdentifier, playerType);
		return mediaCompositionRemoteDataSource.getMediaComposition(mediaIdentifier, forceRefresh, new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
				@Override
				public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {
					Chapter chapter = mediaComposition.findMainChapter();
					String blockingReason = chapter.getBlockReason();
					// Retrofit's Response.headers().get returns null when the X-Varnish header is
					// absent, so cacheStatus may be null in every report below.
					String cacheStatus = response.headers().get("X-Varnish");
					String url = call.request().url().toString();

					// Only a permanent block stops the lookup here; any other block reason falls
					// through to resource selection, and the caller still receives a resource.
					if (BlockingReason.isPermanentlyBlocked(blockingReason)) {
						performanceReporter.onIlBlocked(mediaIdentifier, url, blockingReason, chapter.playableAbroad, cacheStatus, response.code());
						callback.onMediaLoadFailed(mediaIdentifier,
								new IlMediaBlockedException(blockingReason));
					} else {
						// A null result means the chapter had no usable resource list, or the
						// best-sorted resource scored Integer.MAX_VALUE; both cases become a
						// RENDERER failure below.
						Resource ilResource = findResource(chapter, playerType, configuration.getDrmPriority(), configuration.isHdAllowed());
						if (ilResource != null) {
							performanceReporter.onIlSuccess(mediaIdentifier, url, chapter.playableAbroad, response.code(), cacheStatus);
							callback.onMediaLoaded(mediaComposition, ilResource);
						} else {
							SRGMediaPlayerException exception = new SRGMediaPlayerException("No stream  for " + mediaIdentifier, null, SRGMediaPlayerException.Reason.RENDERER);
							performanceReporter.onIlError(mediaIdentifier, url, response.code(), exception.getMessage(), chapter.playableAbroad, cacheStatus);
							callback.onMediaLoadFailed(mediaIdentifier, exception);
						}
					}
				}

				// Unlike the loaded path, response may be null here, so the cache status stays
				// null and the error code stays 0.
				@Override
				public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable t) {
					String cacheStatus = null;
					int errorCode = 0;
					if (response != null) {
						cacheStatus = response.headers().get("X-Varnish");
						errorCode = response.code();
					}

					performanceReporter.onIlError(mediaIdentifier, call.request().url().toString(), errorCode, t.getMessage(), null, cacheStatus);
					callback.onMediaLoadFailed(mediaIdentifier,
							new SRGMediaPlayerException("data not available", t, SRGMediaPlayerException.Reason.DATASOURCE));
				}

				// Cancellation ends the request silently: no reporter event and no callback.
				@Override
				public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {

				}
			}
		);
	}

	/**
	 * Gets the playable media url, with token if needed, for the given player type.
	 *
	 * @param mediaIdentifier the media identifier
	 * @param forceRefresh    should we invalidate cache and re fetch a playable stream.
	 * @return the cancellable request
	 */
	@Override
	public Cancellable getPlayableMedia(final String mediaIdentifier, final int playerType, final boolean forceRefresh,
			final GetPlayableMediaCallback callback) {
		performanceReporter.onIlStart(mediaIdentifier, playerType);

		return mediaCompositionRemoteDataSource.getMediaComposition(mediaIdentifier, forceRefresh, new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
			@Override
			public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {
				final Chapter chapter = mediaComposition.findMainChapter();
				final String cacheStatus = response.headers().get("X-Varnish");
				final String url = call.request().url().toString();

				// Success is reported as soon as the composition arrives, before the block and
				// resource checks. A blocked or resource-less media therefore yields a success
				// event followed by a blocked, not-found or error event.
				performanceReporter.onIlSuccess(mediaIdentifier, url, chapter.playableAbroad, response.code(), cacheStatus);

				String blockingReason = chapter.getBlockReason();
				if (BlockingReason.isPermanentlyBlocked(blockingReason)) {
					performanceReporter.onIlBlocked(mediaIdentifier, url, blockingReason, chapter.playableAbroad, cacheStatus, response.code());
					callback.onMediaLoadFailed(mediaIdentifier,
							new IlMediaBlockedException(blockingReason));
					return;
				}

				Resource mediaResource = findResource(chapter, playerType, configuration.getDrmPriority(), configuration.isHdAllowed());

				// A missing resource and a resource with a null url both reach the not-found
				// branch at the end of this method.
				String resourceUrl = mediaResource != null ? mediaResource.url : null;

				// Both are final so the token callback below can capture them; every path that
				// reaches a callback assigns them first.
				final int streamType;
				final Long markIn;

				if (resourceUrl != null) {

					// Differing URNs mean a segment inside the chapter was requested, so its
					// markIn is looked up by URN and handed on as the start position. For example,
					// with chapter URN A, segment URN B, and a segment B whose markIn is 30000,
					// markIn becomes 30000. If no segment matches, markIn stays null and no start
					// position is given.
					if (!TextUtils.equals(mediaComposition.getSegmentUrn(), mediaComposition.getChapterUrn())) {
						// Look for the start time for the asked segment
						Segment segment = null;
						for (Segment s : chapter.getSegmentList()) {
							if (TextUtils.equals(s.urn, mediaComposition.getSegmentUrn())) {
								segment = s;
								break;
							}
						}
						if (segment != null) {
							markIn = segment.markIn;
						} else {
							markIn = null;
						}
					} else {
						markIn = null;
					}

					// A resource with a url but no streaming value fails as DATASOURCE, before the
					// switch could dereference it.
					if (mediaResource.streaming == null) {
						performanceReporter.onIlResourceNotFound(mediaIdentifier, url, chapter.playableAbroad, response.code());
						callback.onMediaLoadFailed(mediaIdentifier,
								new SRGMediaPlayerException("No streaming for " + mediaIdentifier, null, SRGMediaPlayerException.Reason.DATASOURCE));
						return;
					}

					// The integers 1, 2 and 3 are what onMediaLoaded receives as streamType; any
					// other Streaming constant ends in an error report and a DATASOURCE failure.
					switch (mediaResource.streaming) {
						case HLS:
							streamType = 1;
							break;
						case PROGRESSIVE:
							streamType = 2;
							break;
						case DASH:
							streamType = 3;
							break;
						default:
							performanceReporter.onIlError(mediaIdentifier, url, response.code(), "Unknown stream type", chapter.playableAbroad, cacheStatus);
							callback.onMediaLoadFailed(mediaIdentifier,
									new SRGMediaPlayerException("No stream  for " + mediaIdentifier, null, SRGMediaPlayerException.Reason.DATASOURCE));
							return;
					}

					Uri mediaUrl = Uri.parse(resourceUrl);
					// Akamai-tokenized resources need a second request; the callback then fires
					// from the token callback, and a token failure is reported against the asset
					// URN given to fetch, the media identifier.
					if (TokenType.AKAMAI.equals(mediaResource.tokenType)) {
						performanceReporter.onTokenStart(mediaIdentifier);
						akamaiTokenDataProvider.fetch(mediaUrl, mediaIdentifier, new AkamaiTokenDataProvider.GetUriWithTokenCallback() {
							@Override
							public void onTokenLoaded(Call<TokenGson> call, Response<TokenGson> response, Uri uriWithToken) {
								// The token response code is reported when present and null
								// otherwise; the caller gets the tokenized URI with the same
								// markIn and streamType as the untokenized path.
								Integer errorCode = null;
								if (response != null) {
									errorCode = response.code();
								}
								performanceReporter.onTokenSuccess(mediaIdentifier, call.request().url().toString(), errorCode);
								callback.onMediaLoaded(uriWithToken, mediaComposition, mediaResource, markIn, streamType);
							}

							@Override
							public void onTokenLoadFailed(Call<TokenGson> call, Response<TokenGson> response, String assetUrn, SRGMediaPlayerException exception) {
								// A placeholder path is reported when no call object is passed;
								// the message and code are likewise null when the exception or
								// response is absent.
								String url = "no path";
								if (call != null) {
									url = call.request().url().toString();
								}
								performanceReporter.onTokenError(assetUrn, url, exception != null ? exception.getMessage() : null, response != null ? response.code() : null);
								callback.onMediaLoadFailed(assetUrn,
										new SRGMediaPlayerException("Token issue for: " + assetUrn, null, SRGMediaPlayerException.Reason.TOKEN));
							}
						});
					} else {
						// Without a token the callback fires directly inside the composition
						// callback, with no extra request.
						callback.onMediaLoaded(mediaUrl, mediaComposition, mediaResource, markIn, streamType);
					}
				} else {
					performanceReporter.onIlResourceNotFound(mediaIdentifier, url, chapter.playableAbroad, response.code());
					callback.onMediaLoadFailed(mediaIdentifier,
							new SRGMediaPlayerException("No stream  for " + mediaIdentifier, null, SRGMediaPlayerException.Reason.RENDERER));
				}
			}


			@Override
			public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable t) {
				String cacheStatus = null;
				// Here the error code is an Integer and stays null when there is no response,
				// whereas getMediaInformation reports 0 in the same case.
				Integer errorCode = null;
				if (response != null) {
					cacheStatus = response.headers().get("X-Varnish");
					errorCode = response.code();
				}
				performanceReporter.onIlError(mediaIdentifier, call.request().url().toString(), errorCode, t.getMessage(), null, cacheStatus);
				callback.onMediaLoadFailed(mediaIdentifier,
						new SRGMediaPlayerException("data not available", t, SRGMediaPlayerException.Reason.DATASOURCE));
			}

			@Override
			public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {

			}
		});
	}

	/* Resource selection methods **/

	private static Resource findResource(Chapter mainChapter, int playerType, Boolean drmPriority, boolean hdAllowed) {
		// Find stream sources
		if (mainChapter != null) {
			// Sort the resources and take the best scored one
			List<Resource> resources;

			// PLAYER_TYPE_LIQUID_CINEMA draws only from the chapter's 360 resources; every other
			// player type uses the full resource list.
			if (playerType == SRGMediaPlayerDataProvider.PLAYER_TYPE_LIQUID_CINEMA) {
				resources = mainChapter.findResource360List();
			} else {
				resources = mainChapter.getResourceList();
			}

			if (resources == null || resources.isEmpty()) {
				return null;
			}

			StreamComparator comparator = getStreamComparator(mainChapter.mediaType == MediaType.AUDIO, playerType, drmPriority, hdAllowed);
			// Sorts the returned list in place so the best-scored resource comes first, as the
			// method's own comment states.
			Collections.sort(resources, comparator);

			// In debug mode every candidate is logged verbosely with its comparator score, in
			// sorted order.
			if (SRGLetterboxDependencies.getInstance().getDebugMode()) {
				debugPrintResourceList(resources, comparator);
			}

			Resource resource = resources.get(0);

			// Integer.MAX_VALUE is the comparator's score for an unusable resource. Because the
			// list is sorted, a top entry with that score means no resource is returned.
			int score = comparator.score(resource);
			if (score == Integer.MAX_VALUE) {
				return null;
			}

			return resource;
		}
		return null;
	}

	private static void debugPrintResourceList(List<Resource> resources, StreamComparator comparator) {
		for (Resource r : resources) {
			int score = comparator.score(r);
			Log.v(TAG, r.toShortString() + " -> " + score);
		}
	}

	private static StreamComparator getStreamComparator(boolean isAudio, int playerType, Boolean drmPriority, boolean hdAllowed) {
		List<Streaming> streamingOrder;
		// Stays null for PLAYER_TYPE_CHROMECAST and on devices without DRM support, so the
		// comparator then gets no DRM order.
		List<DrmType> drmOrder = null; // Not mandatory

		if (playerType == SRGMediaPlayerDataProvider.PLAYER_TYPE_CHROMECAST) {
			streamingOrder = isAudio ? STREAMING_ORDER_CHROMECAST_AUDIO : STREAMING_ORDER_CHROMECAST_VIDEO;
		} else {
			streamingOrder = STREAMING_ORDER_DEFAULT;
			if (SRGMediaPlayerController.isDrmSupported()) {
				drmOrder = DRM_SUPPORTED_EXOPLAYER;
			}
		}

		// Quality order follows hdAllowed. drmPriority is passed through unchanged and, as a
		// Boolean, may be null.
		return new StreamComparator(
				hdAllowed ? QUALITY_ORDER_HD : QUALITY_ORDER,
				streamingOrder,
				drmOrder,
				true,
				drmPriority);
	}
}
