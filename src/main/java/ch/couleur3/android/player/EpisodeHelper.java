/*
 * Builds a newest-first list of video episodes for the show a given media URN belongs to, in three
 * asynchronous steps. The media composition of the URN supplies the show id, and the show's
 * episode list supplies up to limit media URNs. Each of those URNs is then resolved to a
 * composition whose first usable video chapter becomes an Element. nbRequests counts the
 * per-episode calls still outstanding, and when it falls back to zero the collected list is sorted
 * and handed to the listener. A failure before the per-episode step ends the chain silently, and
 * the listener is not called.
 */
package ch.couleur3.android.player;

import android.text.TextUtils;

import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * retrieve a list of episodes of the show of a URN
 */
public class EpisodeHelper {

    /**
     * Parses dates carrying a numeric zone offset such as +0100; one formatter is shared by every
     * instance.
     */
    private static SimpleDateFormat isoTzSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    /**
     * Raised as each per-episode request is issued and lowered in every outcome branch, so
     * delivery waits for all of them.
     */
    private int nbRequests = 0;
    /**
     * Never cleared, so a second retrieval on the same instance adds to the earlier results.
     */
    private ArrayList<Element> episodes = new ArrayList<>();

    public void retrieveEpisodes(String urnVideoEpisode,
                                 int limit,
                                 IlMediaCompositionRemoteDataSource mediaCompositionRepository,
                                 HummingbirdRepository hummingbirdRepository,
                                 EpisodeHelperListener listener) {
        requestShow(urnVideoEpisode, limit, mediaCompositionRepository, hummingbirdRepository, listener);
    }

    /**
     * A missing composition, missing show or empty show id stops here, as does a failed or
     * cancelled call, and the listener is never called.
     */
    private void requestShow(String urnVideoEpisode,
                             int limit,
                             IlMediaCompositionRemoteDataSource mediaCompositionRepository,
                             HummingbirdRepository hummingbirdRepository,
                             EpisodeHelperListener listener) {
        mediaCompositionRepository.getMediaComposition(urnVideoEpisode, true, new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
            @Override
            public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {
                if (!(listener.stillWantsResult()))
                    return;
                if (mediaComposition == null)
                    return;
                Show show = mediaComposition.getShow();
                if (show == null)
                    return;
                String showUrn = show.getId();
                if (TextUtils.isEmpty(showUrn))
                    return;
                requestEpisodes(showUrn, limit, mediaCompositionRepository, hummingbirdRepository, listener);
            }

            @Override
            public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable error) {

            }

            @Override
            public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {

            }
        });
    }

    private void requestEpisodes(String showUrn,
                                 int limit,
                                 IlMediaCompositionRemoteDataSource mediaCompositionRepository,
                                 HummingbirdRepository repository,
                                 EpisodeHelperListener listener) {
        // Passes no page token and ignores nextToken, so only the episodes in this one response
        // are considered.
        repository.getShowEpisodes(showUrn, null, new HummingbirdRepository.GetShowEpisodesCallback() {
            @Override
            public void onShowEpisodesLoaded(List<C3MediaMetaData> episodes, String nextToken) {
                if (!(listener.stillWantsResult()))
                    return;
                // At most limit entries are examined, and those without a media URN are skipped.
                // With limit 3 and no URN on the second entry, two requests go out. If none goes
                // out, nbRequests stays zero and the listener is never called, which is also the
                // case for a limit of zero.
                for (int i = 0; i < episodes.size() && i < limit; i++) {
                    Element element = episodes.get(i).source;
                    if (!TextUtils.isEmpty(element.mediaUrn)) {
                        nbRequests++;
                        requestEpisode(element.mediaUrn, element.lead, mediaCompositionRepository, listener);
                    }
                }
            }

            @Override
            public void onShowEpisodesNotAvailable() {

            }

            @Override
            public void onShowEpisodesCallCancelled() {

            }
        });
    }

    private void requestEpisode(String episodeUrn,
                                String lead,
                                IlMediaCompositionRemoteDataSource mediaCompositionRepository,
                                EpisodeHelperListener listener) {
        mediaCompositionRepository.getMediaComposition(episodeUrn, true, new IlMediaCompositionRemoteDataSource.GetMediaCompositionCallback() {
            @Override
            public void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition) {
                // Decremented first so the count stays right even when this episode yields no
                // element.
                nbRequests--;
                List<Chapter> chapters = mediaComposition.getChapterList();
                if (chapters != null) {
                    // Keeps only the first VIDEO chapter with a numeric id per episode; a
                    // non-numeric id moves on to the next VIDEO chapter.
                    for (Chapter chapter : chapters) {
                        if (TextUtils.equals(chapter.getMediaType(), "VIDEO")) {
                            Element element = new Element();
                            try {
                                element.id = Integer.parseInt(chapter.id);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            element.mediaUrn = chapter.urn;
                            element.title = chapter.title;
                            element.type = Element.Type.video;
                            // The lead falls back from the chapter description to the lead from
                            // the episode list, then to the episode title. If all are missing, the
                            // lead is left unset.
                            if (!TextUtils.isEmpty(chapter.description)) {
                                element.lead = chapter.description;
                            } else if (!TextUtils.isEmpty(lead)) {
                                element.lead = lead;
                            } else {
                                if (mediaComposition.getEpisode() != null) {
                                    element.lead = mediaComposition.getEpisode().getTitle();
                                }
                            }
                            element.imageUrl = chapter.imageUrl;
                            try {
                                // An unparsable date is replaced by the current time, which sorts
                                // that episode as the newest.
                                element.timestamp = isoTzSdf.parse(chapter.date).getTime();
                            } catch (ParseException e) {
                                element.timestamp = System.currentTimeMillis();
                            }
                            episodes.add(element);
                            break;
                        }
                    }
                }
                sendResultIfLastRequest(listener);
            }

            @Override
            public void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable error) {
                nbRequests--;
                sendResultIfLastRequest(listener);
            }

            @Override
            public void onMediaCompositionCallCancelled(Call<MediaComposition> call) {
                nbRequests--;
                sendResultIfLastRequest(listener);
            }
        });
    }

    private void sendResultIfLastRequest(EpisodeHelperListener listener) {
        if (nbRequests == 0 && listener.stillWantsResult()) {
            // Sorts newest first in whole seconds. Timestamps of 12000 and 5000 ms give (12000 -
            // 5000) / 1000 = 7, so the later one comes first. Entries less than a second apart
            // compare equal and keep their arrival order, since Collections.sort is stable.
            Collections.sort(episodes, new Comparator<Element>() {
                @Override
                public int compare(Element o1, Element o2) {
                    return (int) ((o2.timestamp - o1.timestamp) / 1000);
                }
            });
            listener.onEpisodesFound(episodes);
        }
    }

    /**
     * stillWantsResult is polled before each chained step and before delivery, so returning false
     * stops further requests and the delivery. Per-episode calls already issued still complete and
     * still add to the list.
     */
    interface EpisodeHelperListener {
        boolean stillWantsResult();

        void onEpisodesFound(ArrayList<Element> episodes);
    }

}
