/*
 * Pages a show list by next URL. The caller's factory makes the first request, and later pages are
 * fetched from each page's next value through IlListService.getShowList.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;

import java.util.Collections;
import java.util.List;

public class ShowListNextPageDataSource extends IlListNextUrlDataSource<ShowListResult, Show> {

    public ShowListNextPageDataSource(IlListService service, CallFactory<ShowListResult> initialCallFactory) {
        // The key is the previous page's next URL, used as @Url for the following request.
        super(initialCallFactory, params -> service.getShowList(params.key));
    }

    @Override
    protected List<Show> processPage(ShowListResult page) {
        // A missing list becomes an empty page rather than null.
        return page.showList != null ? page.showList : Collections.emptyList();
    }

    @Override
    protected String getNextPageKey(ShowListResult page) {
        // A null next stops paging after this page.
        return page.next;
    }
}
