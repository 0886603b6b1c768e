/*
 * Stands in for the remote list data source with fixed in-memory data, so callers get answers
 * without any network access. Most methods finish synchronously: they invoke the callback before
 * returning and then return Cancellable.NOT_CANCELLABLE, since no work is left to cancel.
 * Media-list requests ignore their arguments and go through sendMockList, which wraps one media
 * built by createMockMedia. The topic request yields a single topic, while show,
 * episode-composition and module-config requests go straight to their not-available or cancelled
 * callback. No fields are kept, so calls share no state and may come in any order.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Topic;
import ch.srg.dataProvider.integrationlayer.retromodel.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MockIlListRepository implements IlListDataSource {

    @Override
    public Cancellable getTopicList(GetTopicListCallback callback) {
        // A new list is built on every call, so a caller that changes the delivered list does not
        // affect later calls.
        List<Topic> topicList = new ArrayList<>();
        Topic topic = new Topic("1", "topic 1", "vendor 1", "urn:topic:1", new ArrayList<>());
        topicList.add(topic);
        // The callback runs on the caller's thread before the method returns, which is why
        // NOT_CANCELLABLE is returned afterwards.
        callback.onTopicListLoaded(topicList);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestForTopic(String topicId, Integer limit, final GetMediaListCallback callback) {
        // topicId and limit are ignored; every topic gets the same one-item list.
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getVideoTrendingAndEditorial(Integer limit, GetMediaListCallback callback) {
        // Delegates with a fixed topic id, but getLatestForTopic ignores it, so the callback
        // receives the same one-item list and is invoked exactly once; the delegate's own return
        // value is discarded.
        getLatestForTopic("EDITORIAL", limit, callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getEvent(String id, final GetMediaListCallback callback) {
        // Passing null as limit is harmless here because getLatestForTopic never reads it.
        getLatestForTopic(id, null, callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getModuleConfigList(GetModuleConfigList callback) {
        // Module config always reports absence, through the callback's onEventListNotAvailable
        // method.
        callback.onEventListNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMediaSearchResult(String query, MediaType mediaType, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMediaSearchResult(String query, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMediaList(String topicId, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMedia(String id, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMediaList(List<String> id, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    /**
     * Public and static so the same sample media can be built without an instance; each call
     * returns a new object, so callers may change it freely.
     */
    public static Media createMockMedia() {
        Media media = new Media();
        media.type = Type.EPISODE;
        media.date = "2016-05-02T14:56:00+02:00";
        // 60 * 60 * 1000 = 3,600,000, the number of milliseconds in one hour; the L suffix makes
        // the value long.
        media.duration = 60 * 60 * 1000L;
        media.title = "Media Title";
        return media;
    }

    /**
     * Shared by all media-list methods: builds a one-element list from createMockMedia, wraps it
     * in a MediaListResult and delivers it through onMediaListLoaded.
     */
    private void sendMockList(GetMediaListCallback callback) {
        List<Media> mediaList = new ArrayList<>();
        Media media1 = createMockMedia();
        mediaList.add(media1);
        // The count passed first is mediaList.size(), which is 1 here; it is read from the list so
        // it stays right if more items are added above.
        MediaListResult result = new MediaListResult(mediaList.size(), null, null, mediaList);
        callback.onMediaListLoaded(result);
    }

    @Override
    public Cancellable getTvShowList(GetShowListCallback callback) {
        callback.onShowListNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getEpisodeComposition(String showName, GetEpisodeCompositionCallback callback) {
        callback.onEpisodeCompositionNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMoreEpisodeComposition(EpisodeComposition episodeComposition, GetEpisodeCompositionCallback callback) {
        callback.onEpisodeCompositionNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getShow(String showName, GetShowCallback callback) {
        callback.onShowNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getListShow(List<String> ids, GetShowListPartialCallback callback) {
        // The requested ids are ignored and the cancelled path is reported at once.
        callback.onShowListCallCancelled();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getShowSearchResult(String query, GetShowListCallback callback) {
        return null;
    }

    @Override
    public Cancellable getShowSearchResult(String query, MediaType mediaType, GetShowListCallback callback) {
        // Unlike the overload above, this one reports through onShowListNotAvailable and returns
        // NOT_CANCELLABLE.
        callback.onShowListNotAvailable();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getAudioByDate(String channelId, Calendar date, GetMediaListCallback callback) {
        // Channel and date are ignored, so every day and channel yields the same single media.
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getVideoByDate(Calendar date, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getVideoEditorial(GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getVideoLivestreams(GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getAudioLivestreams(GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getAudioLivestreamsByChannel(String channelId, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestVideoForChannel(String channelId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getVideoScheduledLiveStreams(GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestAudioForTopic(String topicId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMostSeenForTopic(String topicId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getMostClickedAudioForChannel(String channelId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestAudioForChannel(String channelId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    /**
     * Radio shows report the cancelled path, while getTvShowList reports not-available; callers
     * see different callbacks for the two show lists.
     */
    @Override
    public Cancellable getRadioShowList(String channelId, GetShowListCallback callback) {
        callback.onShowListCallCancelled();
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestAudioEpisodesForChannel(String channelId, Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    @Override
    public Cancellable getLatestEpisodes(Integer limit, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

    /**
     * The urn is ignored; recommendations are the same one-item list as every other media request.
     */
    @Override
    public Cancellable getRecommendedMediaList(String urn, GetMediaListCallback callback) {
        sendMockList(callback);
        return Cancellable.NOT_CANCELLABLE;
    }

}
