/*
 * Builds paging data sources that list episodes page by page under String keys. The first page
 * comes from the supplied initial call factory, and each later page comes from passing the
 * previous page's next value to the service's getEpisodeComposition. Create returns the source
 * directly and does not store it in the inherited dataSource field or post it to the LiveData.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Episode;
import ch.srg.dataProvider.integrationlayer.retromodel.EpisodeComposition;

import java.util.List;

public class EpisodeListNextUrlDataSourceFactory extends IlListNextUrlDataSourceFactory<EpisodeComposition, Episode> {

    public EpisodeListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<EpisodeComposition> initialCallFactory) {
        super(service, initialCallFactory);
    }

    @Override
    public DataSource<String, Episode> create() {

        // Each create call builds a fresh anonymous source over the same service and initial call
        // factory, so a new instance is available whenever Paging asks for one.
        IlListNextUrlDataSource<EpisodeComposition, Episode> nextPageDataSource =
                new IlListNextUrlDataSource<EpisodeComposition, Episode>(
                        initialCallFactory,
                        (params) -> service.getEpisodeComposition(params.key)) {

                    @Override
                    protected List<Episode> processPage(EpisodeComposition episodeComposition) {
                        // The list is returned as is, with no null check. A null composition
                        // throws NullPointerException, and a null episodeList is passed on
                        // unchanged.
                        return episodeComposition.episodeList;
                    }

                    @Override
                    protected String getNextPageKey(EpisodeComposition episodeComposition) {
                        // The next value returned here becomes params.key for the following
                        // getEpisodeComposition request.
                        return episodeComposition.next;
                    }
                };

        return nextPageDataSource;
    }

}
