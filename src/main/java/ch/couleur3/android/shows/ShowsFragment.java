/*
 * View side of the shows page, driven by a ShowsContract.Presenter that the host supplies through
 * setPresenter. Taps and refreshes go to the presenter, and its results come back through
 * showShows, showNoShows and showLoadingShowsError. Each of these leaves exactly one of the list,
 * empty and error views visible. While resumed, the fragment is registered on EventBus for
 * scroll-to-top messages, and it runs the presenter's start and stop. The presenter checks
 * isActive before every call back, which is true only once the views exist.
 */
package ch.couleur3.android.shows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.couleur3.android.R;
import ch.couleur3.android.pages.ClickedOnTopBarMessage;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.pages.MainPager;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.shows.detail.ShowDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First page of the main pager: the shows, favourites first. The favourites button of the main
 * screen and a tap on its title bring the list back to its top.
 */
public class ShowsFragment extends Fragment implements ShowsContract.View, SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeContainer;
    RecyclerView recyclerView;
    TextView empty;
    TextView error;

    private ShowsContract.Presenter presenter;
    private ShowsAdapter adapter;

    public static ShowsFragment newInstance() {
        return new ShowsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host answers with a presenter, which calls setPresenter before the adapter is built.
        EventBus.getDefault().post(new RequestPresenterMessage(this));

        View root = inflater.inflate(R.layout.fragment_shows, container, false);
        swipeContainer = root.findViewById(R.id.shows_refresh_layout);
        recyclerView = root.findViewById(R.id.shows_recyclerview);
        empty = root.findViewById(R.id.empty);
        error = root.findViewById(R.id.error);

        // This needs the presenter already set by the message posted above; the adapter receives
        // the value held at this moment.
        adapter = new ShowsAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        // A swipe calls onRefresh, which forces a network reload instead of reusing loaded shows.
        swipeContainer.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so scroll
        // messages are handled only while the page is resumed.
        EventBus.getDefault().register(this);
        // start reuses already loaded shows with the current favourites, or loads them the first
        // time.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // stop cancels a pending load, so its callbacks find nothing to update.
        presenter.stop();
    }

    @Override
    public void onRefresh() {
        presenter.loadShows(true);
    }

    @Override
    public void setPresenter(ShowsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // recyclerView is assigned in onCreateView, so this stays false until the views exist.
        return isAdded() && recyclerView != null;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        swipeContainer.setRefreshing(active);
    }

    @Override
    public void showShows(List<ShowItem> shows) {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        adapter.setShows(shows);
        // The favourites button follows the same list that is shown.
        showFavoriteButton(shows);
    }

    @Override
    public void showLoadingShowsError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoShows() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    @Override
    public void openShowDetailUi(ShowItem show) {
        ShowDetailActivity.start(requireContext(), show.getShowId());
    }

    @Override
    public void onFavoriteChanged(List<ShowItem> shows) {
        // Only the adapter content and button change; view visibility is left as it is.
        adapter.setShows(shows);
        showFavoriteButton(shows);
    }

    /**
     * The main screen shows its favourites button while at least one listed show is a favourite.
     */
    private void showFavoriteButton(List<ShowItem> shows) {
        // Checking the first item is enough because the presenter sorts favourites first. For
        // example, [A favourite, B] gives true, and [B, C] with no favourite gives false.
        boolean hasFavorites = !shows.isEmpty() && shows.get(0).isFavorite();
        // The button exists only on MainActivity; under any other host, nothing happens.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showFavoriteButton(hasFavorites);
        }
    }

    private void scrollToTop() {
        // isActive guards against messages that arrive before the views are made.
        if (isActive() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Favourites are listed first, so the favourites button brings the list to its top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestGoTopMessage event) {
        scrollToTop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickedOnTopBarMessage message) {
        // Top-bar taps for other pages of the pager are ignored.
        if (message.getPage() == MainPager.PAGE_SHOW) {
            scrollToTop();
        }
    }
}
