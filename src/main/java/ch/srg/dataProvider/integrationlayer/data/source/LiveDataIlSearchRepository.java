/*
 * Wraps the IlSearchService passed to its constructor; instances only carry that service.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.requests.IlSearchService;

/**
 * The search repository of the play component; the app runs no search.
 */
public class LiveDataIlSearchRepository {
    private final IlSearchService searchService;

    public LiveDataIlSearchRepository(IlSearchService searchService) {
        this.searchService = searchService;
    }
}
