/*
 * Loads a show's episodes from the repository one page at a time, keeps them in an EpisodeList and
 * pushes that list to the view. A full load (start or refreshData) clears the list and appends the
 * first page. It then fetches the media composition of the first episode to add its audio
 * chapters, and only after that does it show the list. loadMore appends further pages using the
 * next token saved from the previous response. The two request handles are kept so that stop() can
 * cancel the pending page and chapter requests.
 */
package ch.couleur3.android.shows.detail;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodesListPresenter implements EpisodesListContract.Presenter {
    private final HummingbirdRepository repository;
    private final IlMediaCompositionRemoteDataSource mediaCompositionRepository;
    private final EpisodesListContract.View showDetailView;
    private String showId;
    /**
     * Next-page token from the latest response; null means loadMore sends no request. It is reset
     * to null when a page fails to load.
     */
    private String lastNextToken = null;
    /**
     * Holds both the episodes and the chapters extracted from the first episode; only a full load
     * clears it, and loadMore only appends to it.
     */
    private EpisodeList episodeList;


    /**
     * Handle of the latest episode-page request; loadMore overwrites it, so stop() cancels only
     * the most recent page request.
     */
    @Nullable
    private Cancellable request;
    /**
     * Handle of the media-composition request for the first episode's chapters.
     */
    @Nullable
    private Cancellable requestHighlight;

    public EpisodesListPresenter(@NonNull HummingbirdRepository repository, @NonNull IlMediaCompositionRemoteDataSource mediaCompositionRepository, @NonNull EpisodesListContract.View showDetailView, @NonNull String showId) {
        this.repository = repository;
        this.mediaCompositionRepository = mediaCompositionRepository;
        this.showDetailView = showDetailView;
        this.showId = showId;
        this.episodeList = new EpisodeList();
        // Constructing the presenter is enough to wire it, because the view receives it here
        // through setPresenter.
        showDetailView.setPresenter(this);
    }

    @Override
    public void start() {
        getMediaForShow();
    }

    @Override
    public void refreshData() {
        // A refresh is a full reload: the first page is fetched again and replaces the current
        // list.
        getMediaForShow();
    }

    public void getMediaForShow() {
        showDetailView.setLoadingIndicator(true);
        // A null token asks for the first page.
        request = repository.getShowEpisodes(showId, null, new HummingbirdRepository.GetShowEpisodesCallback() {
            @Override
            public void onShowEpisodesLoaded(final List<C3MediaMetaData> mediaList, String nextToken) {
                lastNextToken = nextToken;
                // Clearing before appending makes a refresh replace the old episodes instead of
                // duplicating them.
                episodeList.clear();
                appendToExistingList(mediaList);

                // The view is updated only after the chapter request for the first episode
                // answers; if it fails, the episodes are shown without chapters.
                if (!mediaList.isEmpty()) {
                    getChapters(mediaList.get(0));
                } else {

                    // An empty first page ends the load here, with no chapter request, and shows
                    // the empty state.
                    showDetailView.setLoadingIndicator(false);
                    showDetailView.setEmpty();
                }
            }

            @Override
            public void onShowEpisodesNotAvailable() {
                if (showDetailView.isActive()) {
                    showDetailView.setLoadingIndicator(false);
                    // Clearing the token stops loadMore from requesting further pages after a
                    // failed first load.
                    lastNextToken = null;
                    showDetailView.showLoadingShowDetailError();
                }
            }

            @Override
            public void onShowEpisodesCallCancelled() {
                // A cancelled load only hides the indicator; the list keeps whatever it already
                // held.
                if (showDetailView.isActive()) {
                    showDetailView.setLoadingIndicator(false);
                }
            }
        });
    }

    /**
     * Appends in response order, so each page lands after the episodes already loaded.
     */
    private void appendToExistingList(List<C3MediaMetaData> mediaList) {
        for (final C3MediaMetaData mediaS : mediaList) {
            episodeList.appendEpisode(mediaS);
        }
    }


    /**
     * load more episodes.
     * Get the next page of episodes using the last next token and add it to the existing list
     */
    @Override
    public void loadMore() {
        // Without a saved token, no request is made and the view is not touched.
        if (lastNextToken != null) {
            this.request = repository.getShowEpisodes(showId, lastNextToken, new HummingbirdRepository.GetShowEpisodesCallback() {
                @Override
                public void onShowEpisodesLoaded(final List<C3MediaMetaData> mediaList, String nextToken) {
                    // A page that arrives while the view is inactive is dropped entirely, and its
                    // token is not stored either.
                    if (showDetailView.isActive()) {
                        lastNextToken = nextToken;
                        if (!mediaList.isEmpty()) {
                            appendToExistingList(mediaList);
                        }
                        // The "more" flag is true only when the new token is neither null nor
                        // empty.
                        showDetailView.setMedia(episodeList, !TextUtils.isEmpty(lastNextToken));
                    }

                }

                @Override
                public void onShowEpisodesNotAvailable() {
                    if (showDetailView.isActive()) {
                        lastNextToken = null;
                        // On failure the list stays as it is, and paging ends with the "more" flag
                        // false.
                        showDetailView.setMedia(episodeList, false);
                    }
                }

                @Override
                public void onShowEpisodesCallCancelled() {
                }
            });

        }
    }

    @Override
    public void processChapter(C3MediaMetaData aChapter, View view) {
        if (showDetailView.isActive()) {
            ArrayList<C3MediaMetaData> episodes = episodeList.getListChapters();
            int idx = episodes.indexOf(aChapter);
            if (idx >= 0) {
                showDetailView.playWithPlaylistUi(episodes, idx, view);
            }
        }
    }

    /**
     * get the chapters of the given episode. If its main chapter is an episode with several chapters,
     * add its audio clips and the last non-clip audio chapter to the chapter list.
     */
    private void getChapters(C3MediaMetaData mainEpisode) {
        // Requests the composition of the first episode by its media URN; the view update waits
        // for one of the callbacks below.
        requestHighlight = mediaCompositionRepository.getMediaComposition(mainEpisode.source.mediaUrn, true, new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
                    @Override
                    public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {

                        List<Chapter> mediaList = mediaComposition.getChapterList();

                        Chapter mainChapter = mediaComposition.findMainChapter();
                        // Chapters are added only when the main chapter is an episode and the
                        // composition holds more than one chapter.
                        if (mainChapter.getType() == Type.EPISODE) {
                            if (mediaList.size() > 1) {
                                Chapter unwantedHighlight = null;
                                // Audio clips are appended in composition order. Each non-clip
                                // chapter overwrites unwantedHighlight, so only the last one
                                // survives. For example, [episode A, audio clip B, video clip C]
                                // appends B, skips C, and then adds A afterwards if A is audio.
                                for (Chapter iChapter : mediaList) {
                                    if (iChapter.getType() == Type.CLIP) {
                                        if (TextUtils.equals(iChapter.getMediaType(), MediaType.AUDIO.value())) {
                                            C3MediaMetaData chapter = convertTo(mainEpisode, iChapter);
                                            // A chapter is written to the repository cache only
                                            // when appendChapter reports it as added.
                                            if (episodeList.appendChapter(chapter)) {
                                                repository.saveElementInCache(chapter);
                                            }
                                        }
                                    } else {
                                        unwantedHighlight = iChapter;
                                    }
                                }
                                // The last non-clip chapter goes after all clips, and only if it
                                // is audio.
                                if ((unwantedHighlight != null) && (TextUtils.equals(unwantedHighlight.getMediaType(), MediaType.AUDIO.value()))) {
                                    C3MediaMetaData chapter = convertTo(mainEpisode, unwantedHighlight);
                                    if (episodeList.appendChapter(chapter)) {
                                        repository.saveElementInCache(chapter);
                                    }
                                }
                            }
                        }

                        // The list is shown whether or not any chapters were added.
                        if (showDetailView.isActive()) {
                            showDetailView.setLoadingIndicator(false);
                            showDetailView.setMedia(episodeList, !TextUtils.isEmpty(lastNextToken));
                        }
                    }

                    @Override
                    public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {
                        if (showDetailView.isActive()) {
                            showDetailView.setLoadingIndicator(false);
                        }
                    }

                    @Override
                    public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable throwable) {
                        if (showDetailView.isActive()) {
                            showDetailView.setLoadingIndicator(false);
                            // A failed chapter request still shows the loaded episodes, with the
                            // "more" flag taken from the saved token.
                            showDetailView.setMedia(episodeList, !TextUtils.isEmpty(lastNextToken));
                        }
                    }
                }
        );
    }

    /**
     * create a media meta data from a chapter.
     */
    private C3MediaMetaData convertTo(C3MediaMetaData mainRoute, Chapter chapter) {
        Element element = new Element();
        element.type = Element.Type.episode;
        element.id = chapter.getId().hashCode();
        element.imageUrl = chapter.getImageUrl();
        element.imageAlt = chapter.getImageTitle();
        element.title = (chapter.getType() == Type.CLIP) ? chapter.getTitle() : "L'intégrale de l'émission";
        element.lead = chapter.getLead();
        element.timestamp = mainRoute.source.timestamp;
        element.mediaUrn = chapter.getUrn();
        element.mediaDuration = chapter.getDuration();
        element.url = chapter.getUrn();
        element.keys = new HashSet<>();
        return new C3MediaMetaData(element, element.title, null);
    }

    @Override
    public void processMedia(C3MediaMetaData aChapter, View view) {
        if (showDetailView.isActive()) {
            ArrayList<C3MediaMetaData> episodes = episodeList.getListEpisodes();
            if (episodes.indexOf(aChapter) >= 0) {
                showDetailView.playWithPlaylistUi(episodes, episodes.indexOf(aChapter), view);
            }
        }
    }

    @Override
    public void stop() {
        if (request != null) {
            request.cancel();
        }
        if (requestHighlight != null) {
            requestHighlight.cancel();
        }

    }
}
