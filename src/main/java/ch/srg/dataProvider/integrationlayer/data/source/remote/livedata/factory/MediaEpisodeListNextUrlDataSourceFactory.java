/*
 * Pages through episode compositions like the episode factory, but flattens each page's episodes
 * into their media, so the paged items are Media. The first page uses the initial call factory,
 * and later pages pass the previous next value to getEpisodeComposition.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Episode;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaEpisodeListNextUrlDataSourceFactory extends IlListNextUrlDataSourceFactory<EpisodeComposition, Media> {

    public MediaEpisodeListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<EpisodeComposition> initialCallFactory) {
        super(service, initialCallFactory);
    }

    @Override
    public DataSource<String, Media> create() {

        // Returned directly, without storing it in dataSource or posting it to the LiveData.
        return new IlListNextUrlDataSource<EpisodeComposition, Media>(
                initialCallFactory,
                (params) -> service.getEpisodeComposition(params.key)) {

            @Override
            protected List<Media> processPage(EpisodeComposition episodeComposition) {
                // A missing composition or episode list gives an immutable empty list, so that
                // page adds no items.
                if( episodeComposition == null || episodeComposition.episodeList == null) {
                    return Collections.emptyList();
                }
                List<Media> listMedia = new ArrayList<>();
                // Media keep episode order. For example, two episodes with 2 and 3 media yield 5
                // items. A null media list would make addAll throw NullPointerException.
                for(Episode episode : episodeComposition.episodeList) {
                    listMedia.addAll(episode.getMediaList());
                }

                return listMedia;
            }

            @Override
            protected String getNextPageKey(EpisodeComposition episodeComposition) {
                // This key is passed as params.key to getEpisodeComposition for the next load.
                return episodeComposition.next;
            }
        };
    }

}
