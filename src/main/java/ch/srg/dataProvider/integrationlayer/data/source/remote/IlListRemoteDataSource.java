/*
 * Turns each IlListDataSource request into a Retrofit call and routes its result through one
 * generic enqueue helper, which maps a successful non-null body to loaded, any other HTTP answer
 * to not available, and a failure to cancelled or not available depending on whether the call was
 * cancelled. Small adapters then turn those three outcomes into the request's callback, filling
 * null lists with empty ones, wrapping single media or search results in list results and
 * computing flags such as isPartial. Requests for several URNs join them with commas into one
 * call, and dates are sent as yyyy-MM-dd in the calendar's own time zone.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote;

import android.text.TextUtils;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlListDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.ModuleConfigList;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultListMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultListShow;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.Topic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * IlListDataSource on the list and by-URN services. Every request ends in exactly one of its
 * callback's loaded, not available (HTTP error, empty body, network failure) or cancelled
 * methods; the returned Cancellable cancels the request.
 */
public class IlListRemoteDataSource implements IlListDataSource {
    /**
     * listService serves lists, searches, dates and follow-up pages by URL; byUrnService serves
     * lookups by URN and recommendations.
     */
    private final IlListService listService;
    private final IlByUrnService byUrnService;

    public IlListRemoteDataSource(IlListService listService, IlByUrnService byUrnService) {
        this.listService = listService;
        this.byUrnService = byUrnService;
    }

    /**
     * The three outcomes of a request; loaded gets a non-null body.
     */
    private interface Outcome<T> {
        void loaded(T body);

        void notAvailable();

        void cancelled();
    }

    /**
     * Enqueues without blocking and returns at once; the Cancellable cancels this same call. A 2xx
     * answer whose body is null, such as a 204, is treated like an HTTP error.
     */
    private static <T> Cancellable enqueue(final Call<T> call, final Outcome<T> outcome) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> ilCall, Response<T> response) {
                // Example: an HTTP 404 gives null here, so notAvailable runs without the error
                // body being read.
                T body = response.isSuccessful() ? response.body() : null;
                if (body != null) {
                    outcome.loaded(body);
                } else {
                    outcome.notAvailable();
                }
            }

            @Override
            public void onFailure(Call<T> ilCall, Throwable t) {
                // Cancelling makes Retrofit report onFailure, so isCanceled separates a deliberate
                // cancel from a network error such as a timeout.
                if (ilCall.isCanceled()) {
                    outcome.cancelled();
                } else {
                    outcome.notAvailable();
                }
            }
        });
        return call::cancel;
    }

    /**
     * Shared by every request whose answer is a MediaListResult.
     */
    private static Cancellable enqueueMediaList(Call<MediaListResult> call, final GetMediaListCallback callback) {
        return enqueue(call, new Outcome<MediaListResult>() {
            @Override
            public void loaded(MediaListResult body) {
                // The body is changed in place before it is handed over, so callers can iterate
                // mediaList without a null check.
                if (body.mediaList == null) {
                    body.mediaList = new ArrayList<>();
                }
                callback.onMediaListLoaded(body);
            }

            @Override
            public void notAvailable() {
                callback.onMediaListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onMediaListCallCancelled();
            }
        });
    }

    private static Cancellable enqueueShowList(Call<ShowListResult> call, final GetShowListCallback callback) {
        return enqueue(call, new Outcome<ShowListResult>() {
            @Override
            public void loaded(ShowListResult body) {
                // Only the show list and the next-page link are passed on, and the list is never
                // null.
                callback.onShowListLoaded(nonNull(body.showList), body.next);
            }

            @Override
            public void notAvailable() {
                callback.onShowListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onShowListCallCancelled();
            }
        });
    }

    private static Cancellable enqueueEpisodeComposition(Call<EpisodeComposition> call, final GetEpisodeCompositionCallback callback) {
        return enqueue(call, new Outcome<EpisodeComposition>() {
            @Override
            public void loaded(EpisodeComposition body) {
                // The composition goes through unchanged; its next field is what
                // getMoreEpisodeComposition uses to fetch the following page.
                callback.onEpisodeCompositionLoaded(body);
            }

            @Override
            public void notAvailable() {
                callback.onEpisodeCompositionNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onEpisodeCompositionCallCancelled();
            }
        });
    }

    /**
     * Returns the given list itself when present, otherwise a new, mutable, empty list.
     */
    private static <T> List<T> nonNull(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    /**
     * A null type is passed on as null, which is what the overloads without a type rely on.
     */
    private static String mediaTypeValue(MediaType mediaType) {
        return mediaType != null ? mediaType.value() : null;
    }

    private static String formatDate(Calendar calendar) {
        // A new formatter on each call, because SimpleDateFormat instances must not be shared
        // between threads; Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Formatting in the calendar's own zone keeps its day: a calendar at 00:30 in UTC+1 still
        // gives its own date, not the previous UTC day.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    @Override
    public Cancellable getModuleConfigList(final GetModuleConfigList callback) {
        return enqueue(listService.getModuleConfigList(), new Outcome<ModuleConfigList>() {
            @Override
            public void loaded(ModuleConfigList body) {
                callback.onEventListLoaded(body);
            }

            @Override
            public void notAvailable() {
                callback.onEventListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onEventListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getTopicList(final GetTopicListCallback callback) {
        // Here the body is the list itself, which enqueue already guarantees is not null; it is
        // not copied or filtered.
        return enqueue(listService.getTopicList(), new Outcome<List<Topic>>() {
            @Override
            public void loaded(List<Topic> body) {
                callback.onTopicListLoaded(body);
            }

            @Override
            public void notAvailable() {
                callback.onTopicListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onTopicListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getEvent(String id, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getEventMediaList(id), callback);
    }

    @Override
    public Cancellable getLatestForTopic(String urn, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestForTopic(urn, pageSize), callback);
    }

    @Override
    public Cancellable getMostSeenForTopic(String urn, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getMostSeenForTopic(urn, pageSize), callback);
    }

    @Override
    public Cancellable getVideoTrendingAndEditorial(Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getVideoTrendingAndEditorial(pageSize), callback);
    }

    @Override
    public Cancellable getVideoEditorial(GetMediaListCallback callback) {
        return enqueueMediaList(listService.getVideoEditorial(), callback);
    }

    @Override
    public Cancellable getMediaSearchResult(String query, MediaType mediaType, final GetMediaListCallback callback) {
        return enqueue(listService.getSearchMediaList(query, mediaTypeValue(mediaType)), new Outcome<SearchResultListMedia>() {
            @Override
            public void loaded(SearchResultListMedia body) {
                // Search answers have their own type and are converted by the MediaListResult
                // constructor before the media list callback sees them.
                callback.onMediaListLoaded(new MediaListResult(body));
            }

            @Override
            public void notAvailable() {
                callback.onMediaListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onMediaListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getMediaSearchResult(String query, GetMediaListCallback callback) {
        return getMediaSearchResult(query, null, callback);
    }

    @Override
    public Cancellable getShowSearchResult(String query, MediaType mediaType, final GetShowListCallback callback) {
        return enqueue(listService.getSearchShowList(query, mediaTypeValue(mediaType)), new Outcome<SearchResultListShow>() {
            @Override
            public void loaded(SearchResultListShow body) {
                // The list and the next link come from the search result's getters, not through
                // nonNull, so null handling is whatever SearchResultListShow does.
                callback.onShowListLoaded(body.getSearchResultListShow(), body.getNext());
            }

            @Override
            public void notAvailable() {
                callback.onShowListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onShowListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getShowSearchResult(String query, GetShowListCallback callback) {
        return getShowSearchResult(query, null, callback);
    }

    @Override
    public Cancellable getMediaList(String urn, GetMediaListCallback callback) {
        // A single URN goes through the multi-URN request as a list of one, so its answer is a
        // list result as well.
        return getMediaList(Collections.singletonList(urn), callback);
    }

    @Override
    public Cancellable getMediaList(List<String> urns, GetMediaListCallback callback) {
        // URNs are joined with commas into one request: ["a", "b"] is sent as "a,b", and an empty
        // list sends an empty string.
        return enqueueMediaList(byUrnService.getMediaList(TextUtils.join(",", urns)), callback);
    }

    /**
     * The media comes as a list of one.
     */
    @Override
    public Cancellable getMedia(String urn, final GetMediaListCallback callback) {
        return enqueue(byUrnService.getMedia(urn), new Outcome<Media>() {
            @Override
            public void loaded(Media body) {
                // Wrapped in a list result, so the list callback serves both single and multiple
                // media.
                List<Media> mediaList = new ArrayList<>();
                mediaList.add(body);
                callback.onMediaListLoaded(new MediaListResult(1, null, null, mediaList));
            }

            @Override
            public void notAvailable() {
                callback.onMediaListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onMediaListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getVideoByDate(Calendar calendar, GetMediaListCallback callback) {
        // The request carries only the calendar's day as yyyy-MM-dd; the time of day is dropped.
        return enqueueMediaList(listService.getVideoByDate(formatDate(calendar)), callback);
    }

    @Override
    public Cancellable getAudioByDate(String channelId, Calendar calendar, GetMediaListCallback callback) {
        // The service takes the formatted date first, then the channel id.
        return enqueueMediaList(listService.getAudioByDate(formatDate(calendar), channelId), callback);
    }

    @Override
    public Cancellable getTvShowList(GetShowListCallback callback) {
        return enqueueShowList(listService.getTvShowList(), callback);
    }

    @Override
    public Cancellable getRadioShowList(String urnRadioChannel, GetShowListCallback callback) {
        return enqueueShowList(listService.getRadioShowList(urnRadioChannel), callback);
    }

    @Override
    public Cancellable getEpisodeComposition(String urn, GetEpisodeCompositionCallback callback) {
        // The first page is requested with a null second argument; later pages go through
        // getMoreEpisodeComposition.
        return enqueueEpisodeComposition(byUrnService.getEpisodeComposition(urn, null), callback);
    }

    /**
     * Loads the page that episodeComposition.next names; with no next page there is nothing more
     * and the callback hears "not available" at once.
     */
    @Override
    public Cancellable getMoreEpisodeComposition(EpisodeComposition episodeComposition, GetEpisodeCompositionCallback callback) {
        if (episodeComposition.next == null) {
            callback.onEpisodeCompositionNotAvailable();
            // Nothing was enqueued, so the handle has nothing to cancel, and the callback has
            // already run synchronously before this returns.
            return Cancellable.NOT_CANCELLABLE;
        }
        // next is used as given, as the address of the following page, and goes to listService
        // rather than byUrnService.
        return enqueueEpisodeComposition(listService.getEpisodeComposition(episodeComposition.next), callback);
    }

    @Override
    public Cancellable getShow(String urn, final GetShowCallback callback) {
        return enqueue(byUrnService.getShow(urn), new Outcome<Show>() {
            @Override
            public void loaded(Show body) {
                callback.onShowLoaded(body);
            }

            @Override
            public void notAvailable() {
                callback.onShowNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onShowCallCancelled();
            }
        });
    }

    /**
     * isPartial is true when fewer shows came back than URNs were asked for.
     */
    @Override
    public Cancellable getListShow(final List<String> listUrn, final GetShowListPartialCallback callback) {
        return enqueue(byUrnService.getShowList(TextUtils.join(",", listUrn)), new Outcome<ShowListResult>() {
            @Override
            public void loaded(ShowListResult body) {
                // A null list counts as zero shows, so the answer is partial unless listUrn is
                // empty.
                List<Show> shows = nonNull(body.showList);
                // Example: three URNs requested and two shows returned gives isPartial true; only
                // the counts are compared, not which URNs came back.
                callback.onShowListLoaded(shows, shows.size() < listUrn.size());
            }

            @Override
            public void notAvailable() {
                callback.onShowListNotAvailable();
            }

            @Override
            public void cancelled() {
                callback.onShowListCallCancelled();
            }
        });
    }

    @Override
    public Cancellable getVideoLivestreams(GetMediaListCallback callback) {
        // The remaining list requests differ only in the service call; each goes through
        // enqueueMediaList and so gets a non-null mediaList.
        return enqueueMediaList(listService.getVideoLivestreams(), callback);
    }

    @Override
    public Cancellable getAudioLivestreams(GetMediaListCallback callback) {
        return enqueueMediaList(listService.getAudioLivestreams(), callback);
    }

    @Override
    public Cancellable getAudioLivestreamsByChannel(String channelId, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getAudioLivestreamsByChannel(channelId), callback);
    }

    @Override
    public Cancellable getLatestVideoForChannel(String channelId, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestVideoForChannel(channelId, pageSize), callback);
    }

    @Override
    public Cancellable getVideoScheduledLiveStreams(GetMediaListCallback callback) {
        return enqueueMediaList(listService.getVideoScheduledLiveStreams(), callback);
    }

    @Override
    public Cancellable getLatestAudioForTopic(String urn, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestAudioForTopic(urn, pageSize), callback);
    }

    @Override
    public Cancellable getMostClickedAudioForChannel(String channelId, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getMostClickedAudioForChannel(channelId, pageSize), callback);
    }

    @Override
    public Cancellable getLatestAudioForChannel(String channelId, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestAudioForChannel(channelId, pageSize), callback);
    }

    @Override
    public Cancellable getLatestAudioEpisodesForChannel(String channelId, Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestAudioEpisodesForChannel(channelId, pageSize), callback);
    }

    @Override
    public Cancellable getLatestEpisodes(Integer pageSize, GetMediaListCallback callback) {
        return enqueueMediaList(listService.getLatestEpisodes(pageSize), callback);
    }

    @Override
    public Cancellable getRecommendedMediaList(String urn, GetMediaListCallback callback) {
        // Recommendations for a URN come from the by-URN service, not the list service.
        return enqueueMediaList(byUrnService.getRecommendedMediaList(urn), callback);
    }
}
