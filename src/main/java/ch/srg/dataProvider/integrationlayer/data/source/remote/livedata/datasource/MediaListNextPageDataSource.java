/*
 * Pages a media list by next URL. The caller's factory makes the first request, and every later
 * page is fetched from the page's next value through IlListService.getMediaList.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;

import java.util.Collections;
import java.util.List;

public class MediaListNextPageDataSource extends IlListNextUrlDataSource<MediaListResult, Media> {

    public MediaListNextPageDataSource(IlListService service, CallFactory<MediaListResult> initialCallFactory) {
        // The key is a full next URL, and it is passed as @Url to fetch the following page.
        super(initialCallFactory, params -> service.getMediaList(params.key));
    }

    @Override
    protected List<Media> processPage(MediaListResult page) {
        // A missing list gives an empty page, but paging still goes on while next is set.
        return page.mediaList != null ? page.mediaList : Collections.emptyList();
    }

    @Override
    protected String getNextPageKey(MediaListResult page) {
        // A null next makes this the last page.
        return page.next;
    }
}
