/*
 * Presenter of the shows page. The repository's list is cached in shows: start reuses the cache,
 * and only a forced refresh or the first load calls the repository. showShows rebuilds the
 * ShowItems from the cache, marks favourites from FavoriteShowsRepository, sorts them and passes
 * the query-filtered list on. Every view call is guarded by view.isActive, because callbacks can
 * arrive after the view has gone.
 */
package ch.couleur3.android.shows;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.repository.FavoriteShowsRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.FavoriteShow;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the shows from the repository, marks the ones kept as favourites and hands them to the
 * view favourites first, then by name.
 */
public class ShowsPresenter implements ShowsContract.Presenter {

    private final HummingbirdRepository repository;
    private final ShowsContract.View view;
    /**
     * The shows last loaded from the repository; null until the first load answers.
     */
    private List<C3MediaMetaData> shows;
    /**
     * Rebuilt by each showShows; filter and removeFromFavorites work on this list in place.
     */
    private ArrayList<ShowItem> showItems = new ArrayList<>();
    /**
     * Null or empty means no filtering; the query survives reloads, so new data is filtered the
     * same way.
     */
    private String query;
    @Nullable
    private Cancellable request;

    public ShowsPresenter(@NonNull HummingbirdRepository repository, @NonNull ShowsContract.View view) {
        this.repository = repository;
        this.view = view;
        // The presenter registers itself with the view, so creating it is enough to wire the two.
        view.setPresenter(this);
    }

    /**
     * Shows already loaded are shown again with the favourites as stored now, since a show detail
     * may have changed them meanwhile.
     */
    @Override
    public void start() {
        loadShows(false);
    }

    @Override
    public void stop() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void loadShows(boolean forceRefresh) {
        // Example: a second start after a successful load shows the cached list again and makes no
        // request.
        if (!forceRefresh && shows != null) {
            showShows();
            return;
        }
        if (view.isActive()) {
            view.setLoadingIndicator(true);
        }
        request = repository.getShows(new HummingbirdRepository.GetShowsCallback() {
            @Override
            public void onShowsLoaded(List<C3MediaMetaData> elements) {
                // The result is cached even when the view is inactive, so the next start shows it
                // without loading.
                shows = elements;
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    showShows();
                }
            }

            @Override
            public void onShowsNotAvailable() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    view.showLoadingShowsError();
                }
            }

            @Override
            public void onShowsCallCancelled() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                }
            }
        });
    }

    private void showShows() {
        SparseArray<FavoriteShow> favoriteShows = FavoriteShowsRepository.getFavoriteShows();
        showItems = new ArrayList<>(shows.size());
        for (C3MediaMetaData show : shows) {
            // A show counts as a favourite when the favourites store holds an entry under its
            // source id.
            showItems.add(new ShowItem(show, favoriteShows.get(show.source.id) != null));
        }
        ShowItem.sort(showItems);
        if (!view.isActive()) {
            return;
        }
        // Emptiness is judged on the full list; a query that matches nothing still goes through
        // showShows, with an empty list.
        if (showItems.isEmpty()) {
            view.showNoShows();
        } else {
            view.showShows(filtered());
        }
    }

    @Override
    public void openShowDetails(ShowItem show) {
        if (view.isActive()) {
            view.openShowDetailUi(show);
        }
    }

    @Override
    public void removeFromFavorites(ShowItem show) {
        FavoriteShowsRepository.removeFromFavorite(show);
        show.setFavorite(false);
        // Re-sorting moves the show out of the favourites group before the view is updated.
        ShowItem.sort(showItems);
        if (view.isActive()) {
            view.onFavoriteChanged(filtered());
        }
    }

    @Override
    public void filter(String query) {
        this.query = query;
        if (view.isActive()) {
            view.showShows(filtered());
        }
    }

    /**
     * The shows whose name holds the query, ignoring case; all of them without a query.
     */
    private List<ShowItem> filtered() {
        if (query == null || query.isEmpty()) {
            return showItems;
        }
        List<ShowItem> result = new ArrayList<>();
        for (ShowItem item : showItems) {
            // Both sides are lower-cased, so "rock" matches "Rock Show"; shows without a name
            // never match a query.
            if (item.getShowName() != null && item.getShowName().toLowerCase().contains(query.toLowerCase())) {
                result.add(item);
            }
        }
        return result;
    }
}
