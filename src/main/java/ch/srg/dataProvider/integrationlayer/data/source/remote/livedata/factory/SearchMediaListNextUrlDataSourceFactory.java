/*
 * Pages media search results under String keys. The first page comes from the initial call
 * factory, and later pages come from passing the previous next value to getSearchMediaList. Each
 * SearchResultListMedia page is converted into a Media list through MediaListResult, and the
 * source is returned without being posted to the LiveData.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory;

import androidx.paging.DataSource;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource.IlListNextUrlDataSource;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.SearchResultListMedia;

import java.util.List;

public class SearchMediaListNextUrlDataSourceFactory extends IlListNextUrlDataSourceFactory<SearchResultListMedia, Media> {

    public SearchMediaListNextUrlDataSourceFactory(IlListService service, IlListNextUrlDataSource.CallFactory<SearchResultListMedia> initialCallFactory) {
        super(service, initialCallFactory);
    }

    @Override
    public DataSource<String, Media> create() {

        IlListNextUrlDataSource<SearchResultListMedia, Media> nextPageDataSource =
                new IlListNextUrlDataSource<SearchResultListMedia, Media>(
                        initialCallFactory,
                        (params) -> service.getSearchMediaList(params.key)) {

                    @Override
                    protected List<Media> processPage(SearchResultListMedia episodeComposition) {
                        // Wraps the search page in a MediaListResult and returns that object's
                        // media list, so the conversion rules live in MediaListResult.
                        return new MediaListResult(episodeComposition).getMediaList();
                    }

                    @Override
                    protected String getNextPageKey(SearchResultListMedia episodeComposition) {
                        // Read through getNext rather than a field. The value becomes params.key
                        // for the following getSearchMediaList call.
                        return episodeComposition.getNext();
                    }
                };

        return nextPageDataSource;
    }

}
