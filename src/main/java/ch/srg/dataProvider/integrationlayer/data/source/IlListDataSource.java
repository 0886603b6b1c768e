/*
 * Declares the asynchronous queries for media lists, shows, topics, episode compositions and
 * module configurations. Every query takes a callback and returns a Cancellable that stops the
 * pending request. Results come back through the callback, never through the return value, and
 * each callback type reports one of three outcomes: a loaded result, data not available, or the
 * call cancelled.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.ModuleConfigList;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.Topic;

import java.util.Calendar;
import java.util.List;

public interface IlListDataSource {

    Cancellable getModuleConfigList(GetModuleConfigList callback);

    Cancellable getTopicList(GetTopicListCallback callback);

    Cancellable getEvent(final String id, final GetMediaListCallback callback);

    /**
     * pageSize is a boxed Integer so that callers can pass DEFAULT_PAGE_SIZE, which is null.
     */
    Cancellable getLatestForTopic(final String urn, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getMostSeenForTopic(final String urn, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getVideoTrendingAndEditorial(Integer pageSize, final GetMediaListCallback callback);

    Cancellable getVideoEditorial(GetMediaListCallback callback);

    /**
     * Media search and show search each have two overloads: one also takes a MediaType, and the
     * other takes only the query string.
     */
    Cancellable getMediaSearchResult(String query, MediaType mediaType, final GetMediaListCallback callback);

    Cancellable getMediaSearchResult(String query, GetMediaListCallback callback);

    Cancellable getShowSearchResult(String query, MediaType mediaType, final GetShowListCallback callback);

    Cancellable getShowSearchResult(String query, final GetShowListCallback callback);

    Cancellable getMediaList(final String urn, final GetMediaListCallback callback);

    /**
     * This overload loads the media for a whole list of URNs through a single callback.
     */
    Cancellable getMediaList(final List<String> urns, final GetMediaListCallback callback);

    Cancellable getMedia(final String urn, final GetMediaListCallback callback);

    Cancellable getVideoByDate(Calendar calendar, final GetMediaListCallback callback);

    Cancellable getAudioByDate(final String channelId, Calendar calendar, final GetMediaListCallback callback);

    Cancellable getTvShowList(final GetShowListCallback callback);

    Cancellable getRadioShowList(final String urnRadioChannel, final GetShowListCallback callback);

    Cancellable getEpisodeComposition(final String urn, final GetEpisodeCompositionCallback callback);

    /**
     * Takes an earlier EpisodeComposition instead of a URN, so it can only follow a composition
     * that has already been loaded.
     */
    Cancellable getMoreEpisodeComposition(final EpisodeComposition episodeComposition, final GetEpisodeCompositionCallback callback);

    Cancellable getShow(final String urn, final GetShowCallback callback);

    /**
     * Its callback reports a boolean isPartial next to the shows, where the plain show list
     * callback reports a next page token.
     */
    Cancellable getListShow(final List<String> listUrn, final GetShowListPartialCallback callback);

    Cancellable getVideoLivestreams(final GetMediaListCallback callback);

    Cancellable getAudioLivestreams(final GetMediaListCallback callback);

    Cancellable getAudioLivestreamsByChannel(final String channelId, final GetMediaListCallback callback);

    Cancellable getLatestVideoForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getVideoScheduledLiveStreams(final GetMediaListCallback callback);

    Cancellable getLatestAudioForTopic(final String urn, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getMostClickedAudioForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getLatestAudioForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getLatestAudioEpisodesForChannel(final String channelId, Integer pageSize, final GetMediaListCallback callback);

    Cancellable getLatestEpisodes(final Integer pageSize, final GetMediaListCallback callback);

    Cancellable getRecommendedMediaList(final String urn, final GetMediaListCallback callback);

    /**
     * Loaded, not available and cancelled are the three outcomes shared by every callback
     * interface below; only the loaded method carries data.
     */
    interface GetMediaListCallback {
        void onMediaListLoaded(MediaListResult mediaListResult);

        void onMediaListNotAvailable();

        void onMediaListCallCancelled();
    }

    interface GetShowListCallback {
        void onShowListLoaded(List<Show> showLists, String nextPageToken);

        void onShowListNotAvailable();

        void onShowListCallCancelled();
    }

    interface GetShowListPartialCallback {
        void onShowListLoaded(List<Show> showLists, boolean isPartial);

        void onShowListNotAvailable();

        void onShowListCallCancelled();
    }

    interface GetTopicListCallback {
        void onTopicListLoaded(List<Topic> listTopic);

        void onTopicListNotAvailable();

        void onTopicListCallCancelled();
    }

    /**
     * This is the callback for getModuleConfigList; its methods are named after events, but the
     * loaded method receives a ModuleConfigList.
     */
    interface GetModuleConfigList {
        void onEventListLoaded(ModuleConfigList eventsResult);

        void onEventListNotAvailable();

        void onEventListCallCancelled();
    }

    interface GetEpisodeCompositionCallback {
        void onEpisodeCompositionLoaded(EpisodeComposition episodeComposition);

        void onEpisodeCompositionNotAvailable();

        void onEpisodeCompositionCallCancelled();
    }

    interface GetShowCallback {
        void onShowLoaded(Show show);

        void onShowNotAvailable();

        void onShowCallCancelled();
    }

    /**
     * Has the same three methods as IlNowAndNextDataSource.GetNowAndNextCallback but is a separate
     * type, so an instance of one cannot be passed where the other is expected.
     */
    interface GetNowAndNextCallback {
        void onNowAndNextLoaded(Channel channel);

        void onNowAndNextNotAvailable();

        void onNowAndNextCallCancelled();
    }

    /**
     * Fields declared in an interface are implicitly public, static and final; this one holds
     * null, and callers pass it as pageSize to give no size.
     */
    Integer DEFAULT_PAGE_SIZE = null;
}
