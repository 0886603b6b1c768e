/*
 * Serves list queries by handing each one to a remote data source. For most queries it wraps the
 * caller's callback so that loaded media, shows and topics are stored in in-memory maps before the
 * caller sees them. The getCached methods then read those maps synchronously, so a screen can look
 * up an item that an earlier list already delivered. Not-available and cancelled outcomes pass
 * through unchanged. Nothing here removes a cache entry, and completeness flags decide whether a
 * newer object replaces an older one.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.data.source.remote.IlListRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.retromodel.Episode;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Program;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.Topic;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class IlListRepository implements IlListDataSource  {
    /**
     * All network work is delegated to this source; the repository itself never builds a request.
     */
    private IlListRemoteDataSource remoteDataSource;

    public IlListRepository(IlListRemoteDataSource remoteDataSource) {
        super();
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Media and shows are keyed by URN and topics by topic id. The maps are written only by the
     * callback wrappers and cache helpers and are read by the public getCached methods.
     */
    private HashMap<String, Media> cachedMedia = new HashMap<>();
    private HashMap<String, Show> cachedShow = new HashMap<>();
    private HashMap<String, Topic> cachedTopic = new HashMap<>();

    @Override
    public Cancellable getModuleConfigList(GetModuleConfigList callback) {
        // Module configurations go straight to the remote source with the caller's callback, so
        // nothing from them is cached.
        return remoteDataSource.getModuleConfigList(callback);
    }

    @Override
    public Cancellable getTopicList(final GetTopicListCallback callback) {
        return remoteDataSource.getTopicList(createSaveTopicListCallback(callback));
    }

    @Override
    public Cancellable getEvent(final String id, final GetMediaListCallback callback) {
        return remoteDataSource.getEvent(id, createSaveMediaListCallback(callback));
    }

    /**
     * Create a GetMediaListCallback that save media in cache before forwarding the list
     *
     * @param callback callback called after the media are saved
     * @return the wrapper callback that will call the callback passed as parameter
     */
    private GetMediaListCallback createSaveMediaListCallback(GetMediaListCallback callback) {

        // Each call builds a fresh wrapper around its own caller callback, so every request
        // forwards only to the callback it was given.
        return new GetMediaListCallback() {
            @Override
            public void onMediaListLoaded(MediaListResult mediaListResult) {
                // The cache is filled before forwarding, so a caller reacting to the list can
                // already read its items through getCachedMedia. No fallback show is passed here.
                // mediaList must be non-null, because the loop over it would throw a
                // NullPointerException otherwise.
                saveMediaListInCache(mediaListResult.mediaList, null);
                callback.onMediaListLoaded(mediaListResult);
            }

            @Override
            public void onMediaListNotAvailable() {
                callback.onMediaListNotAvailable();
            }

            @Override
            public void onMediaListCallCancelled() {
                callback.onMediaListCallCancelled();
            }
        };
    }

    /**
     * Create a GetTopicListCallback that save topic in cache before forwarding the topic list
     *
     * @param callback callback called after the topics are saved
     * @return the wrapper callback that will call the callback passed as parameter
     */
    private GetTopicListCallback createSaveTopicListCallback(GetTopicListCallback callback) {

        return new GetTopicListCallback() {
            @Override
            public void onTopicListLoaded(List<Topic> listTopic) {
                // A later topic with the same id replaces the earlier one; listTopic must be
                // non-null.
                for (Topic topic : listTopic) {
                    cachedTopic.put(topic.getId(), topic);
                }
                callback.onTopicListLoaded(listTopic);
            }

            @Override
            public void onTopicListNotAvailable() {
                callback.onTopicListNotAvailable();
            }

            @Override
            public void onTopicListCallCancelled() {
                callback.onTopicListCallCancelled();
            }
        };
    }

    @Override
    public Cancellable getLatestForTopic(final String urn, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestForTopic(urn, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getMostSeenForTopic(String urn, Integer pageSize, GetMediaListCallback callback) {
        return remoteDataSource.getMostSeenForTopic(urn, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getVideoTrendingAndEditorial(Integer pageSize, GetMediaListCallback callback) {
        return remoteDataSource.getVideoTrendingAndEditorial(pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getVideoEditorial(GetMediaListCallback callback) {
        // The caller's callback reaches the remote source unwrapped, so media from this query are
        // not stored, and getCachedMedia finds them only if another query cached them.
        return remoteDataSource.getVideoEditorial(callback);
    }

    @Override
    public Cancellable getMediaSearchResult(String query, MediaType mediaType, GetMediaListCallback callback) {
        // A null query throws IllegalArgumentException synchronously, before any request starts,
        // so the callback never fires in that case.
        if (query == null) {
            throw new IllegalArgumentException("Query cannot be null");
        }
        return remoteDataSource.getMediaSearchResult(query, mediaType, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getMediaSearchResult(String query, GetMediaListCallback callback) {
        return remoteDataSource.getMediaSearchResult(query, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getShowSearchResult(String query, MediaType mediaType, GetShowListCallback callback) {
        if (query == null) {
            throw new IllegalArgumentException("Query cannot be null");
        }
        return remoteDataSource.getShowSearchResult(query, mediaType, createSaveShowListCallback(callback));
    }

    @Override
    public Cancellable getShowSearchResult(String query, GetShowListCallback callback) {
        // The callback is passed unwrapped, so shows from this overload are not stored in the show
        // cache.
        return remoteDataSource.getShowSearchResult(query, callback);
    }

    @Override
    public Cancellable getMediaList(final String urn, final GetMediaListCallback callback) {
        return remoteDataSource.getMediaList(urn, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getMediaList(final List<String> urns, final GetMediaListCallback callback) {
        return remoteDataSource.getMediaList(urns, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getMedia(final String urn, final GetMediaListCallback callback) {
        return remoteDataSource.getMedia(urn, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getVideoByDate(Calendar calendar, final GetMediaListCallback callback) {
        return remoteDataSource.getVideoByDate(calendar, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getAudioByDate(final String channelId, Calendar calendar, final GetMediaListCallback callback) {
        return remoteDataSource.getAudioByDate(channelId, calendar, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getTvShowList(final GetShowListCallback callback) {
        return remoteDataSource.getTvShowList(createSaveShowListCallback(callback));
    }

    /**
     * Create a GetShowListCallback that save show list in cache before forwarding the list
     *
     * @param callback callback called after the shows are saved
     * @return the wrapper callback that will call the callback passed as parameter
     */
    private GetShowListCallback createSaveShowListCallback(GetShowListCallback callback) {

        return new GetShowListCallback() {
            @Override
            public void onShowListLoaded(List<Show> showLists, String nextPageToken) {
                // Shows are cached before the caller sees them; saveShowListInCache decides which
                // entries replace existing ones.
                saveShowListInCache(showLists);
                callback.onShowListLoaded(showLists, nextPageToken);
            }

            @Override
            public void onShowListNotAvailable() {
                callback.onShowListNotAvailable();
            }

            @Override
            public void onShowListCallCancelled() {
                callback.onShowListCallCancelled();
            }
        };
    }

    @Override
    public Cancellable getRadioShowList(String urnRadioChannel, GetShowListCallback callback) {
        return remoteDataSource.getRadioShowList(urnRadioChannel, createSaveShowListCallback(callback));
    }

    /**
     * Create a GetEpisodeCompositionCallback that save media in cache before forwarding the list
     *
     * @param callback callback called after the media are saved
     * @return the wrapper callback that will call the callback passed as parameter
     */
    private GetEpisodeCompositionCallback createEpisodeCompositionCallback(GetEpisodeCompositionCallback callback) {

        return new GetEpisodeCompositionCallback() {
            @Override
            public void onEpisodeCompositionLoaded(EpisodeComposition episodeComposition) {
                // Media of every episode are cached, and the composition's show is attached to any
                // media that lacks one, before the caller is notified.
                saveEpisodeCompositionMediaInCache(episodeComposition);
                callback.onEpisodeCompositionLoaded(episodeComposition);
            }

            @Override
            public void onEpisodeCompositionNotAvailable() {
                callback.onEpisodeCompositionNotAvailable();
            }

            @Override
            public void onEpisodeCompositionCallCancelled() {
                callback.onEpisodeCompositionCallCancelled();
            }
        };
    }

    @Override
    public Cancellable getEpisodeComposition(String urn, GetEpisodeCompositionCallback callback) {
        return remoteDataSource.getEpisodeComposition(urn, createEpisodeCompositionCallback(callback));
    }

    @Override
    public Cancellable getMoreEpisodeComposition(EpisodeComposition episodeComposition, GetEpisodeCompositionCallback callback) {
        // The caller's callback is passed unwrapped, so episodes loaded here do not go into the
        // media cache.
        return remoteDataSource.getMoreEpisodeComposition(episodeComposition, callback);
    }

    @Override
    public Cancellable getShow(final String urn, final GetShowCallback callback) {
        return remoteDataSource.getShow(urn, new GetShowCallback() {
            @Override
            public void onShowLoaded(Show show) {
                // A single show loaded here is stored with put, whatever its incomplete flag and
                // whatever version was cached, so it replaces any entry for that URN, even a
                // complete one.
                cachedShow.put(show.getUrn(), show);
                callback.onShowLoaded(show);
            }

            @Override
            public void onShowNotAvailable() {
                callback.onShowNotAvailable();
            }

            @Override
            public void onShowCallCancelled() {
                callback.onShowCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getListShow(final List<String> listUrn, final GetShowListPartialCallback callback) {
        return remoteDataSource.getListShow(listUrn, new GetShowListPartialCallback() {
            @Override
            public void onShowListLoaded(List<Show> showLists, boolean callMore) {
                // The partial flag is forwarded untouched, and caching follows the same rules as
                // any other show list.
                saveShowListInCache(showLists);
                callback.onShowListLoaded(showLists, callMore);
            }

            @Override
            public void onShowListNotAvailable() {
                callback.onShowListNotAvailable();
            }

            @Override
            public void onShowListCallCancelled() {
                callback.onShowListCallCancelled();
            }
        });
    }

    /**
     * A composition without an episode list, or an episode without a media list, adds nothing to
     * the cache.
     */
    private void saveEpisodeCompositionMediaInCache(EpisodeComposition episodeComposition) {
        if (episodeComposition.episodeList != null) {
            for (Episode episode : episodeComposition.episodeList) {
                List<Media> episodeMediaList = episode.getMediaList();

                if (episodeMediaList != null) {
                    // Passing the composition's show lets media that have no show of their own be
                    // attached to it.
                    saveMediaListInCache(episodeMediaList, episodeComposition.show);
                }
            }
        }
    }

    /**
     * A complete media always replaces the cached one for its URN, while an incomplete one is
     * stored only if the URN is new. Example: complete A is cached, then an incomplete A arrives
     * and is skipped, then another complete A arrives and replaces the first.
     */
    private void saveMediaListInCache(List<Media> mediaList, Show show) {
        for (Media media : mediaList) {
            // An incomplete media never replaces one that is already cached.
            if (!media.incomplete || !cachedMedia.containsKey(media.getUrn())) {
                // This only fills a missing show: a show the media already carries takes
                // precedence over the fallback parameter, which may itself be null.
                if (media.show == null) {
                    media.show = show;
                }
                cachedMedia.put(media.getUrn(), media);

                Show mediaShow = media.getShow();
                if (mediaShow != null) {
                    // This sets the flag on the very object the media holds, and it is what lets a
                    // show later loaded through a show list replace this entry.
                    mediaShow.incomplete = true;
                    Show cachedVersion = cachedShow.get(mediaShow.getUrn());
                    // The embedded show fills an empty slot or replaces another incomplete show,
                    // and never replaces a complete one.
                    if (cachedVersion == null || cachedVersion.incomplete) {
                        cachedShow.put(mediaShow.getUrn(), mediaShow);
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing with that URN has been cached. Otherwise it returns the same
     * object that was handed to the list callback, so a change made through either reference is
     * seen through both.
     */
    public Media getCachedMedia(String urn) {
        return cachedMedia.get(urn);
    }

    /**
     * The key is whatever Topic.getId() returned when the topic list was cached.
     */
    public Topic getCachedTopic(String urn) {
        return cachedTopic.get(urn);
    }

    /**
     * In effect a URN keeps its first complete show. Example: an incomplete S is cached from a
     * media, then a complete S arrives in a list and is stored; a second complete S is skipped
     * because the cached one is no longer incomplete; an incomplete S after that is skipped by the
     * outer check. Only getShow overwrites regardless.
     */
    private void saveShowListInCache(List<Show> showList) {
        for (Show show : showList) {
            // An incomplete show never replaces one that is already cached.
            if (!show.incomplete || !cachedShow.containsKey(show.getUrn())) {
                // Do not overwrite complete shows with incomplete versions.
                Show cachedVersion = cachedShow.get(show.getUrn());
                if (cachedVersion == null || cachedVersion.incomplete) {
                    cachedShow.put(show.getUrn(), show);
                }
            }
        }
    }

    private void saveShow(Program program) {
        if (program != null) {
            Show show = program.getShow();
            if (show != null && !cachedShow.containsKey(show.getUrn())) {
                show.incomplete = true;
                cachedShow.put(show.getUrn(), show);
            }
        }
    }

    /**
     * Returns null for an unknown URN; the returned show may carry incomplete set to true when it
     * came only from a media.
     */
    public Show getCachedShow(String urn) {
        return cachedShow.get(urn);
    }

    @Override
    public Cancellable getVideoLivestreams(GetMediaListCallback callback) {
        return remoteDataSource.getVideoLivestreams(createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getAudioLivestreams(GetMediaListCallback callback) {
        return remoteDataSource.getAudioLivestreams(createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getAudioLivestreamsByChannel(String urnChannel, GetMediaListCallback callback) {
        return remoteDataSource.getAudioLivestreamsByChannel(urnChannel, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getLatestVideoForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestVideoForChannel(channelId, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getVideoScheduledLiveStreams(final GetMediaListCallback callback) {
        return remoteDataSource.getVideoScheduledLiveStreams(createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getLatestAudioForTopic(final String topicId, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestAudioForTopic(topicId, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getMostClickedAudioForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getMostClickedAudioForChannel(channelId, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getLatestAudioForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestAudioForChannel(channelId, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getLatestAudioEpisodesForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestAudioEpisodesForChannel(channelId, pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getLatestEpisodes(Integer pageSize, final GetMediaListCallback callback) {
        return remoteDataSource.getLatestEpisodes(pageSize, createSaveMediaListCallback(callback));
    }

    @Override
    public Cancellable getRecommendedMediaList(String urn, GetMediaListCallback callback) {
        // The callback is passed unwrapped, so recommended media are not stored in the media
        // cache.
        return remoteDataSource.getRecommendedMediaList(urn, callback);
    }
}
