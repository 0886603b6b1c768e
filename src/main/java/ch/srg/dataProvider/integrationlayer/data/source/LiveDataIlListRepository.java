/*
 * Builds LiveData for list screens in two ways: paged lists wrap a DataSource factory in a
 * LivePagedListBuilder through toPagedList, while single answers come straight from the LiveData
 * services. The next-URL factories get the list service and a function that builds a request from
 * the paging parameters; the by-URN factories get the by-URN service and the URN list. Every paged
 * method shares one config, so the first load and each later page ask for pageSize items, and no
 * placeholders are shown.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.MediaListByUrnsPageDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.MediaListNextUrlDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.SearchMediaListNextUrlDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.ShowListByUrnsPageDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.factory.ShowListNextUrlDataSourceFactory;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlByUrnService;
import ch.srg.dataProvider.integrationlayer.requests.IlListLiveDataService;
import ch.srg.dataProvider.integrationlayer.requests.IlListService;
import ch.srg.dataProvider.integrationlayer.retromodel.Media;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaListResult;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;

import java.util.List;

/**
 * Lists as LiveData: paged lists (loaded page by page as they are read) and single answers (null
 * when the request fails).
 */
public class LiveDataIlListRepository {
    private final IlListService listService;
    private final IlByUrnService byUrnService;
    private final IlListLiveDataService listLiveDataService;
    private final IlByUrnLiveDataService byUrnLiveDataService;

    public LiveDataIlListRepository(IlListService listService, IlByUrnService byUrnService,
                                    IlListLiveDataService listLiveDataService, IlByUrnLiveDataService byUrnLiveDataService) {
        this.listService = listService;
        this.byUrnService = byUrnService;
        this.listLiveDataService = listLiveDataService;
        this.byUrnLiveDataService = byUrnLiveDataService;
    }

    /**
     * The initial load hint equals the page size, so the first load asks for pageSize items rather
     * than the library default of three pages; with placeholders off, the list only grows as pages
     * arrive and its total size is not known in advance.
     */
    static <K, T> LiveData<PagedList<T>> toPagedList(DataSource.Factory<K, T> factory, int pageSize) {
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setEnablePlaceholders(false)
                .build();
        // The built LiveData creates a new data source from the factory whenever the previous one
        // is invalidated, so the factory must be able to produce a source more than once.
        return new LivePagedListBuilder<>(factory, config).build();
    }

    public LiveData<PagedList<Media>> getLatestAudioForChannel(String channelId, int pageSize) {
        // params.requestedLoadSize is passed as the request size, so the first page follows the
        // initial load size set in toPagedList.
        return toPagedList(new MediaListNextUrlDataSourceFactory(listService,
                params -> listService.getLatestAudioForChannel(channelId, params.requestedLoadSize)), pageSize);
    }

    public LiveData<PagedList<Show>> getRadioShowList(String channelId, int pageSize) {
        // This request does not read the paging parameters; pageSize only shapes the PagedList.
        return toPagedList(new ShowListNextUrlDataSourceFactory(listService,
                params -> listService.getRadioShowList(channelId)), pageSize);
    }

    public LiveData<PagedList<Media>> getMediaSearchResult(String query, int pageSize) {
        // The search request is built with a null media type and does not read the paging
        // parameters.
        return toPagedList(new SearchMediaListNextUrlDataSourceFactory(listService,
                params -> listService.getSearchMediaList(query, null)), pageSize);
    }

    public LiveData<PagedList<Media>> getMediaList(List<String> urns, int pageSize) {
        // The URN list goes to the factory as it is; the factory decides how it is split into
        // pages.
        return toPagedList(new MediaListByUrnsPageDataSourceFactory(byUrnService, urns), pageSize);
    }

    public LiveData<PagedList<Show>> getShowList(List<String> urns, int pageSize) {
        return toPagedList(new ShowListByUrnsPageDataSourceFactory(byUrnService, urns), pageSize);
    }

    public LiveData<MediaListResult> getAudioLivestreams() {
        // These three return the services' LiveData unchanged, with no paging.
        return listLiveDataService.getAudioLivestreams();
    }

    public LiveData<Media> getMedia(String urn) {
        return byUrnLiveDataService.getMedia(urn);
    }

    public LiveData<Show> getShow(String urn) {
        return byUrnLiveDataService.getShow(urn);
    }
}
