/*
 * Wraps the Hummingbird HTTP API behind one object. The constructor builds an OkHttp client with a
 * disk cache, header logging and timeouts, hands a Retrofit service to HummingbirdDataSource, and
 * creates four metadata factories. Each content getter gives the data source a private adapter
 * callback. The adapter filters the raw Element list by type, converts each kept element with the
 * factory chosen for that content, stores the results in an in-memory map keyed by media URN, and
 * then forwards them to the caller. getElementByUrn reads that map, so it only finds items an
 * earlier load delivered. Questions, publishing, uploads and terms go straight to the data source.
 */
package ch.couleur3.android.repository;

import android.content.Context;
import android.util.Log;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.ElementPlaylist;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;
import ch.couleur3.android.repository.model.metadata.DefaultMediaMetaDataFactory;
import ch.couleur3.android.repository.model.metadata.EpisodeMediaMetaDataFactory;
import ch.couleur3.android.repository.model.metadata.FeedMediaMetaDataFactory;
import ch.couleur3.android.repository.model.metadata.MediaMetaDataFactory;
import ch.couleur3.android.repository.model.metadata.PlaylistMediaMetaDataFactory;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API Repository
 * Unique data entry point for all Hummingbird data sources
 * Keeping cache of data loaded
 */

public class HummingbirdRepository {

    /**
     * Performs the network calls; every public getter delegates to it and receives its results
     * through the adapter callbacks below.
     */
    private final HummingbirdDataSource dataSource;

    /**
     * Converts show episodes, used by filterShowEpisodes.
     */
    private final MediaMetaDataFactory episodeMediaMetaDataFactory;
    /**
     * Converts the audio items inside a color playlist.
     */
    private final MediaMetaDataFactory playlistMediaMetaDataFactory;
    /**
     * Converts home feed items, including those returned by getHomeAllVideos.
     */
    private final MediaMetaDataFactory feedMediaMetaDataFactory;
    /**
     * Converts single shows, the shows list, the colors list and a color playlist's own header.
     */
    private final MediaMetaDataFactory defaultMediaMetaDataFactory;

    public HummingbirdRepository(Context context) {
        Log.d("HummingbirdRepository", "HummingbirdRepository created");

        // One client is built per repository, so every request made through this instance shares
        // the disk cache, logger and timeouts set below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // create a cache of 2MB for caching API responses
        File cacheDirectory = new File(context.getCacheDir(), "c3_cache");
        // 1024 * 1024 * 2 is 2,097,152 bytes; OkHttp evicts older responses once the c3_cache
        // directory under the app cache folder exceeds that size.
        builder.cache(new Cache(cacheDirectory, 1024 * 1024 * 2)); // 2MB

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers but not the bodies, so
        // uploaded audio and JSON payloads are not written to the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(interceptor);


        // A read may stall up to 30 seconds and a connection attempt up to 20 before the call
        // fails; the write timeout keeps OkHttp's default.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);

        // The base URL is read from a string resource, and Retrofit rejects it unless it ends with
        // a slash; Gson maps the JSON onto the model types declared in HummingbirdService.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.configuration_hummingbird_url))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // Retrofit generates the implementation of the interface at runtime from its annotations.
        HummingbirdService hummingbirdService = retrofit.create(HummingbirdService.class);

        dataSource = new HummingbirdDataSource(hummingbirdService);

        // Factories

        episodeMediaMetaDataFactory = new EpisodeMediaMetaDataFactory(context);
        playlistMediaMetaDataFactory = new PlaylistMediaMetaDataFactory(context);
        feedMediaMetaDataFactory = new FeedMediaMetaDataFactory();
        defaultMediaMetaDataFactory = new DefaultMediaMetaDataFactory();
    }


    /**
     * limit and offset pass through unchanged. The caller receives only audio, video, image and
     * link items, minus highlight images, and each one is already cached.
     */
    public Cancellable getHomeElements(Integer limit, Integer offset, GetHomeElementsCallback callback) {
        return dataSource.getHomeElements(limit, offset, createSaveMediaListCallback(callback));
    }


    /**
     * Results go through the same home adapter as getHomeElements. They are therefore filtered by
     * filterHome as well, not restricted to video alone.
     */
    public Cancellable getHomeAllVideos(int offset, GetHomeElementsCallback callback) {
        return dataSource.getAllVideos(offset, createSaveMediaListCallback(callback));
    }

    /**
     * Color entries are converted with the default factory without any type filter and are not
     * cached.
     */
    public Cancellable getColors(GetColorsCallback getElementsCallback) {
        return dataSource.getColors(createSaveMediaListCallback(getElementsCallback));
    }

    /**
     * Delivers a C3MediaPlaylist made of the color's header plus its audio items; only the audio
     * items are cached.
     */
    public Cancellable getColor(Integer colorId, GetColorCallback getElementsCallback) {
        return dataSource.getColor(colorId, createSaveMediaListCallback(getElementsCallback));
    }

    /**
     * Only elements of type show are delivered and cached.
     */
    public Cancellable getShows(GetShowsCallback getElementsCallback) {
        return dataSource.getShows(createSaveMediaListCallback(getElementsCallback));
    }

    /**
     * The single show is converted with the default factory and cached without any type check.
     */
    public Cancellable getShow(String showId, GetShowCallback getElementsCallback) {
        return dataSource.getShow(showId, createSaveMediaListCallback(getElementsCallback));
    }

    /**
     * pageToken is passed to the data source unchanged; the caller receives only audio episodes
     * plus the continuation reported by the data source.
     */
    public Cancellable getShowEpisodes(String showId, String pageToken, GetShowEpisodesCallback getElementsCallback) {
        return dataSource.getShowEpisodes(showId, pageToken, createSaveMediaListCallback(getElementsCallback));
    }

    /**
     * This call and the next three hand the caller's data source callback straight through, with
     * no conversion or caching.
     */
    public Cancellable getQuestions(HummingbirdDataSource.GetQuestionsCallback callback) {
        return dataSource.getQuestions(callback);
    }

    public Cancellable publishPlaylist(C3UserPlaylist playlist, HummingbirdDataSource.PublishPlaylistCallback callback) {
        return dataSource.publishPlaylist(playlist, callback);
    }

    public Cancellable uploadAnswer(String playlistId, C3UserQuestion answer, HummingbirdDataSource.UploadAnswerCallback callback) {
        return dataSource.uploadAnswer(playlistId, answer, callback);
    }

    /**
     * Unlike the overload above, progress is reported through ProgressRequestBody's callback, and
     * a String is returned instead of a Cancellable.
     */
    public String uploadAnswer(String playlistId, C3UserQuestion answer, ProgressRequestBody.ProgressCallback progressCallback) {
        return dataSource.uploadAnswer(playlistId, answer, progressCallback);
    }

    public Cancellable getTerms(HummingbirdDataSource.GetTermsCallback callback) {
        return dataSource.getTerms(callback);
    }

    /**
     * Get the cached element with the urn.
     */
    public C3MediaMetaData getElementByUrn(String urn) {
        // Returns null when no load has cached that URN; for an item loaded twice it returns the
        // most recent instance.
        return cachedElement.get(urn);
    }

    /*
    CallBacks
     */

    private HummingbirdDataSource.GetColorCallback createSaveMediaListCallback(GetColorCallback callback) {
        // The createSaveMediaListCallback overloads are picked at compile time by the type of the
        // caller's callback; each returns the matching data source callback type.
        return new HummingbirdDataSource.GetColorCallback() {
            @Override
            public void onColorLoaded(ElementPlaylist elementPlaylist) {
                // The playlist header is built with the default factory and is not stored in the
                // cache.
                C3MediaMetaData c3MediaMetaData = defaultMediaMetaDataFactory.create(elementPlaylist.playlist);

                // Non-audio elements of the playlist are dropped before wrapping.
                List<C3MediaMetaData> audios = filterPlaylist(elementPlaylist);
                // Caching happens before the caller is notified, here and in the other adapters,
                // so getElementByUrn already finds these items inside the caller's callback.
                saveElementListInCache(audios);

                C3MediaPlaylist c3MediaPlaylist = new C3MediaPlaylist(c3MediaMetaData, audios);
                callback.onColorLoaded(c3MediaPlaylist);
            }

            @Override
            public void onColorNotAvailable() {
                // Failure and cancellation carry no data and are forwarded as they are, here and
                // in every adapter below.
                callback.onColorNotAvailable();
            }

            @Override
            public void onColorCallCancelled() {
                callback.onColorCallCancelled();
            }
        };
    }

    private HummingbirdDataSource.GetHomeElementsCallback createSaveMediaListCallback(GetHomeElementsCallback callback) {
        return new HummingbirdDataSource.GetHomeElementsCallback() {

            @Override
            public void onHomeElementsLoaded(List<Element> elements, boolean hasMore) {
                // hasMore comes from the data source and is forwarded unchanged, even when
                // filtering removed every element of this page.
                List<C3MediaMetaData> audios = filterHome(elements);
                saveElementListInCache(audios);
                callback.onHomeElementsLoaded(audios, hasMore);
            }

            @Override
            public void onHomeElementsNotAvailable() {
                callback.onHomeElementsNotAvailable();
            }

            @Override
            public void onHomeElementsCallCancelled() {
                callback.onHomeElementsCallCancelled();
            }
        };
    }

    private HummingbirdDataSource.GetShowEpisodesCallback createSaveMediaListCallback(GetShowEpisodesCallback callback) {
        return new HummingbirdDataSource.GetShowEpisodesCallback() {

            @Override
            public void onShowEpisodesLoaded(List<Element> elements, String continuation) {
                // Non-audio episodes are dropped, while the continuation string is forwarded
                // unchanged.
                List<C3MediaMetaData> audios = filterShowEpisodes(elements);
                saveElementListInCache(audios);
                callback.onShowEpisodesLoaded(audios, continuation);
            }

            @Override
            public void onShowEpisodesNotAvailable() {
                callback.onShowEpisodesNotAvailable();
            }

            @Override
            public void onShowEpisodesCallCancelled() {
                callback.onShowEpisodesCallCancelled();
            }
        };
    }

    private HummingbirdDataSource.GetShowsCallback createSaveMediaListCallback(GetShowsCallback callback) {
        return new HummingbirdDataSource.GetShowsCallback() {

            @Override
            public void onShowsLoaded(List<Element> elements) {
                // Only show elements survive; for example, a list of show, audio, show yields two
                // entries in the original order.
                List<C3MediaMetaData> audios = filterShow(elements);
                saveElementListInCache(audios);
                callback.onShowsLoaded(audios);
            }

            @Override
            public void onShowsNotAvailable() {
                callback.onShowsNotAvailable();
            }

            @Override
            public void onShowsCallCancelled() {
                callback.onShowsCallCancelled();
            }
        };
    }

    private HummingbirdDataSource.GetShowCallback createSaveMediaListCallback(GetShowCallback callback) {
        return new HummingbirdDataSource.GetShowCallback() {

            @Override
            public void onShowLoaded(Element element) {
                // Unlike the list adapters, the single element is converted and cached without
                // checking its type.
                C3MediaMetaData c3MediaMetaData = defaultMediaMetaDataFactory.create(element);
                saveElementInCache(c3MediaMetaData);
                callback.onShowLoaded(c3MediaMetaData);
            }

            @Override
            public void onShowNotAvailable() {
                callback.onShowNotAvailable();
            }

            @Override
            public void onShowCallCancelled() {
                callback.onShowCallCancelled();
            }
        };
    }

    private HummingbirdDataSource.GetColorsCallback createSaveMediaListCallback(GetColorsCallback callback) {
        return new HummingbirdDataSource.GetColorsCallback() {

            @Override
            public void onColorsLoaded(List<Element> elements) {
                // Unlike the other list adapters there is no type filter and no caching here, so
                // colors loaded through this path are not added to the URN map.
                List<C3MediaMetaData> colors = new ArrayList<>(elements.size());
                for (Element element : elements) {
                    C3MediaMetaData mediaMetaData = defaultMediaMetaDataFactory.create(element);
                    colors.add(mediaMetaData);
                }
                callback.onColorsLoaded(colors);
            }

            @Override
            public void onColorsNotAvailable() {
                callback.onColorsNotAvailable();
            }

            @Override
            public void onColorsCallCancelled() {
                callback.onColorsCallCancelled();
            }
        };
    }


    /*
    Content of the repo
     */
    private final HashMap<String, C3MediaMetaData> cachedElement = new HashMap<>();

    /**
     * Keys on element.source.mediaUrn. A later element with the same URN replaces the earlier one,
     * and a null element is ignored. No method of this class removes entries.
     */
    public void saveElementInCache(C3MediaMetaData element) {
        if (element != null) {
            String urn = element.source.mediaUrn;
            cachedElement.put(urn, element);
        }
    }

    /**
     * A null list is ignored; each element goes through saveElementInCache, so null entries inside
     * the list are skipped too.
     */
    public void saveElementListInCache(List<C3MediaMetaData> elements) {
        if (elements != null) {
            for (C3MediaMetaData element : elements) {
                saveElementInCache(element);
            }
        }
    }


    /*
    Filters
     */

    private List<C3MediaMetaData> filterPlaylist(ElementPlaylist elementPlaylist) {
        // Keeps only the color's audio elements and converts them with the playlist factory.
        return filterAudio(elementPlaylist.elements, playlistMediaMetaDataFactory);
    }

    private List<C3MediaMetaData> filterHome(List<Element> elements) {
        // Accepts audio, video, image and link elements, then drops highlight images. For example,
        // [audio, show, image with lead "[x]", link] yields the audio and the link.
        return filterVideoAndAudio(elements, feedMediaMetaDataFactory, Element.Type.audio, Element.Type.video, Element.Type.image, Element.Type.link);
    }

    private List<C3MediaMetaData> filterShow(List<Element> elements) {
        return filterType(elements, defaultMediaMetaDataFactory, Element.Type.show);
    }

    private List<C3MediaMetaData> filterShowEpisodes(List<Element> elements) {
        // Keeps only audio episodes and converts them with the episode factory.
        return filterAudio(elements, episodeMediaMetaDataFactory);
    }

    private List<C3MediaMetaData> filterAudio(List<Element> elements, MediaMetaDataFactory factory) {
        return filterType(elements, factory, Element.Type.audio);
    }

    /**
     * Compares types with ==, so an element whose type is null never matches. The result keeps
     * input order and is an empty list, not null, when nothing matches.
     */
    private List<C3MediaMetaData> filterType(List<Element> elements, MediaMetaDataFactory factory, Element.Type filter) {
        List<C3MediaMetaData> audios = new ArrayList<>();
        for (Element element : elements) {
            if (element.type == filter) {
                C3MediaMetaData mediaMetaData = factory.create(element);
                audios.add(mediaMetaData);
            }
        }
        return audios;
    }

    private List<C3MediaMetaData> filterVideoAndAudio(List<Element> elements, MediaMetaDataFactory factory) {
        List<C3MediaMetaData> audios = new ArrayList<>();
        for (Element element : elements) {
            if (element.type == Element.Type.audio || element.type == Element.Type.video) {
                C3MediaMetaData mediaMetaData = factory.create(element);
                audios.add(mediaMetaData);
            }
        }
        return audios;
    }


    /**
     * Any types passed in are accepted, not just video and audio. An element is kept when its type
     * equals one of them and it is not a highlight image, and input order is preserved.
     */
    private List<C3MediaMetaData> filterVideoAndAudio(List<Element> elements, MediaMetaDataFactory factory, Element.Type... filter) {
        List<C3MediaMetaData> feeds = new ArrayList<>();
        List<Element.Type> types = Arrays.asList(filter);
        for (Element element : elements) {
            boolean contains = false;
            for (Element.Type type : types) {
                if (element.type.equals(type)) {
                    contains = true;
                    break;
                }
            }

            if (contains && !isHighlights(element)) {
                C3MediaMetaData mediaMetaData = factory.create(element);
                feeds.add(mediaMetaData);
            }
        }
        return feeds;
    }

    private boolean isHighlights(Element element) {
        // An image counts as a highlight when its lead text contains both '[' and ']' anywhere, in
        // either order; for example, "a]b[" also matches.
        return element.type == Element.Type.image && element.lead.contains("[") && element.lead.contains("]");
    }


    /**
     * The callback interfaces below mirror the data source callbacks but carry converted
     * C3MediaMetaData instead of raw Element, already filtered and cached.
     */
    public interface GetHomeElementsCallback {

        void onHomeElementsLoaded(List<C3MediaMetaData> elements, boolean hasMore);

        void onHomeElementsNotAvailable();

        void onHomeElementsCallCancelled();
    }
    public interface GetColorsCallback {

        void onColorsLoaded(List<C3MediaMetaData> elements);

        void onColorsNotAvailable();

        void onColorsCallCancelled();
    }

    public interface GetColorCallback {

        void onColorLoaded(C3MediaPlaylist playlist);

        void onColorNotAvailable();

        void onColorCallCancelled();
    }

    public interface GetShowsCallback {

        void onShowsLoaded(List<C3MediaMetaData> elements);

        void onShowsNotAvailable();

        void onShowsCallCancelled();
    }

    public interface GetShowCallback {

        void onShowLoaded(C3MediaMetaData element);

        void onShowNotAvailable();

        void onShowCallCancelled();
    }

    public interface GetShowEpisodesCallback {

        void onShowEpisodesLoaded(List<C3MediaMetaData> elements, String continuation);

        void onShowEpisodesNotAvailable();

        void onShowEpisodesCallCancelled();
    }



}
