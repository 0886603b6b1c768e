/*
 * Pages shows by URN. Each URN window from IlListByUrnsPageDataSource becomes one showList/byUrns
 * request, and the show list of the answer becomes the items of that page.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import android.text.TextUtils;

import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.dataProvider.integrationlayer.retromodel.ShowListResult;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class ShowListByUrnsPageDataSource extends IlListByUrnsPageDataSource<ShowListResult, Show> {
    private final IlByUrnService service;

    public ShowListByUrnsPageDataSource(IlByUrnService service, List<String> urns) {
        super(urns);
        this.service = service;
    }

    @Override
    protected Call<ShowListResult> createCall(List<String> urns) {
        // The window's URNs are sent as one comma-joined query value, for example "a,b" for the
        // window [a, b].
        return service.getShowList(TextUtils.join(",", urns));
    }

    @Override
    protected List<Show> processPage(ShowListResult page) {
        // A missing list gives an empty page, so the base class moves on to the next window.
        return page.showList != null ? page.showList : Collections.emptyList();
    }
}
