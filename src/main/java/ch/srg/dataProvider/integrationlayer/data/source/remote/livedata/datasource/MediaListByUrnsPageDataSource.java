/*
 * Pages media by URN. Each window of URNs handed out by IlListByUrnsPageDataSource becomes one
 * mediaList/byUrns request, and the media list of the answer becomes the items of that page.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import android.text.TextUtils;

import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class MediaListByUrnsPageDataSource extends IlListByUrnsPageDataSource<MediaListResult, Media> {
    private final IlByUrnService service;

    public MediaListByUrnsPageDataSource(IlByUrnService service, List<String> urns) {
        super(urns);
        this.service = service;
    }

    @Override
    protected Call<MediaListResult> createCall(List<String> urns) {
        // The window's URNs are joined with commas into one query value. Example: the window [a,
        // b] gives "a,b".
        return service.getMediaList(TextUtils.join(",", urns));
    }

    @Override
    protected List<Media> processPage(MediaListResult page) {
        // A missing list becomes an empty page. The base class treats that like a window of
        // unknown URNs and reads the next window.
        return page.mediaList != null ? page.mediaList : Collections.emptyList();
    }
}
