/*
 * Retrofit interface for the lists of the business unit. Most methods build a path from the base
 * URL plus ids, topic URNs or dates. The @Url methods take a full next URL, which Retrofit uses in
 * place of the base URL, and the NextPage data sources use them for every page after the first.
 */
package ch.srg.dataProvider.integrationlayer.requests;

import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.ModuleConfigList;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultListMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultListShow;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Lists of the business unit, relative to SRGUrlFactory.getIlBaseUrlWithBu(). A null pageSize
 * leaves the page size to the server. The methods taking only a URL load the page a "next" value
 * names.
 */
public interface IlListService {
    /**
     * Takes no parameters; the answer is the module configuration list.
     */
    @GET("moduleConfigList")
    Call<ModuleConfigList> getModuleConfigList();

    /**
     * The answer is a bare JSON array, so it maps to a List of Topic directly.
     */
    @GET("topicList")
    Call<List<Topic>> getTopicList();

    /**
     * The id is encoded into the path; this list has no page size parameter.
     */
    @GET("mediaList/byEvent/{id}")
    Call<MediaListResult> getEventMediaList(@Path("id") String id);

    /**
     * A null pageSize sends no pageSize parameter.
     */
    @GET("mediaList/video/latestByTopic/{topicUrn}")
    Call<MediaListResult> getLatestForTopic(@Path("topicUrn") String topicUrn, @Query("pageSize") Integer pageSize);

    @GET("mediaList/video/mostSeenByTopic/{topicUrn}")
    Call<MediaListResult> getMostSeenForTopic(@Path("topicUrn") String topicUrn, @Query("pageSize") Integer pageSize);

    /**
     * A null pageSize leaves the page size to the server.
     */
    @GET("mediaList/video/trendingAndEditorial")
    Call<MediaListResult> getVideoTrendingAndEditorial(@Query("pageSize") Integer pageSize);

    @GET("mediaList/video/editorial")
    Call<MediaListResult> getVideoEditorial();

    @GET("searchResultListMedia")
    Call<SearchResultListMedia> getSearchMediaList(@Query("q") String query, @Query("mediaType") String mediaType);

    /**
     * Follows a next URL from an earlier search answer.
     */
    @GET
    Call<SearchResultListMedia> getSearchMediaList(@Url String next);

    /**
     * Starts a show search; null query or mediaType values are left out of the request.
     */
    @GET("searchResultListShow")
    Call<SearchResultListShow> getSearchShowList(@Query("q") String query, @Query("mediaType") String mediaType);

    /**
     * @param date yyyy-MM-dd
     */
    @GET("mediaList/video/episodesByDate/{date}")
    Call<MediaListResult> getVideoByDate(@Path("date") String date);

    /**
     * @param date yyyy-MM-dd
     */
    @GET("mediaList/audio/episodesByDate/{date}")
    Call<MediaListResult> getAudioByDate(@Path("date") String date, @Query("channelId") String channelId);

    /**
     * Takes no parameters and gives the whole TV show list in one answer.
     */
    @GET("showList/tv")
    Call<ShowListResult> getTvShowList();

    /**
     * A null channelId sends no channelId parameter.
     */
    @GET("showList/radio")
    Call<ShowListResult> getRadioShowList(@Query("channelId") String channelId);

    /**
     * Loads the next page of an episode composition. The first page comes from
     * IlByUrnService.getEpisodeComposition.
     */
    @GET
    Call<EpisodeComposition> getEpisodeComposition(@Url String next);

    /**
     * Takes no parameters; the answer is a plain media list.
     */
    @GET("mediaList/video/livestreams")
    Call<MediaListResult> getVideoLivestreams();

    @GET("mediaList/audio/livestreams")
    Call<MediaListResult> getAudioLivestreams();

    /**
     * The channelId is a path segment here, not a query parameter as in getRadioShowList.
     */
    @GET("mediaList/audio/livestreamsByChannel/{channelId}")
    Call<MediaListResult> getAudioLivestreamsByChannel(@Path("channelId") String channelId);

    /**
     * The channelId is encoded into the path, and a null pageSize is left out of the query.
     */
    @GET("mediaList/video/latestByChannel/{channelId}")
    Call<MediaListResult> getLatestVideoForChannel(@Path("channelId") String channelId, @Query("pageSize") Integer pageSize);

    /**
     * Takes no parameters; the answer is a plain media list.
     */
    @GET("mediaList/video/scheduledLivestreams")
    Call<MediaListResult> getVideoScheduledLiveStreams();

    /**
     * The topic URN is encoded into the path, and a null pageSize is left out.
     */
    @GET("mediaList/audio/latestByTopic/{topicUrn}")
    Call<MediaListResult> getLatestAudioForTopic(@Path("topicUrn") String topicUrn, @Query("pageSize") Integer pageSize);

    /**
     * The channelId is encoded into the path, and a null pageSize is left out.
     */
    @GET("mediaList/audio/mostClickedByChannel/{channelId}")
    Call<MediaListResult> getMostClickedAudioForChannel(@Path("channelId") String channelId, @Query("pageSize") Integer pageSize);

    /**
     * The channelId is encoded into the path, and a null pageSize is left out.
     */
    @GET("mediaList/audio/latestByChannel/{channelId}")
    Call<MediaListResult> getLatestAudioForChannel(@Path("channelId") String channelId, @Query("pageSize") Integer pageSize);

    /**
     * The channelId is encoded into the path, and a null pageSize is left out.
     */
    @GET("mediaList/audio/latestEpisodesByChannel/{channelId}")
    Call<MediaListResult> getLatestAudioEpisodesForChannel(@Path("channelId") String channelId, @Query("pageSize") Integer pageSize);

    /**
     * A null pageSize sends no pageSize parameter.
     */
    @GET("mediaList/video/latestEpisodes")
    Call<MediaListResult> getLatestEpisodes(@Query("pageSize") Integer pageSize);

    /**
     * Used by MediaListNextPageDataSource for every page after the first.
     */
    @GET
    Call<MediaListResult> getMediaList(@Url String next);

    /**
     * Used by ShowListNextPageDataSource for every page after the first.
     */
    @GET
    Call<ShowListResult> getShowList(@Url String next);
}
