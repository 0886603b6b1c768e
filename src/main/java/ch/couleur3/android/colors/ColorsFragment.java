/*
 * Displays the colours in a pull-to-refresh list and switches between the list, empty and error
 * views as the presenter reports. The presenter arrives through setPresenter after the
 * RequestPresenterMessage posted in onCreateView, and it must be set before onResume, which calls
 * presenter.start. While resumed, the fragment listens on the EventBus so that a top-bar tap on
 * the colours page scrolls back to the first row. Each row gets a ColorItemActionHandler whose tap
 * goes to the presenter, which calls back openColorUi.
 */
package ch.couleur3.android.colors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.couleur3.android.BaseView;
import ch.couleur3.android.R;
import ch.couleur3.android.colors.detail.ColorDetailActivity;
import ch.couleur3.android.databinding.ItemColorBinding;
import ch.couleur3.android.pages.ClickedOnTopBarMessage;
import ch.couleur3.android.pages.MainPager;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Third page of the main pager when there are several colours: the list of colours, each opening
 * its playlist.
 */
public class ColorsFragment extends Fragment implements BaseView<ColorsPresenter>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Package-visible views assigned in onCreateView; they are null before it runs, which isActive
     * checks through recyclerView.
     */
    SwipeRefreshLayout swipeContainer;
    RecyclerView recyclerView;
    TextView empty;
    TextView error;

    private ColorsPresenter presenter;
    /**
     * Created with the fragment, so it keeps its list across view recreation and is attached again
     * to each new RecyclerView.
     */
    private final ColorsAdapter adapter = new ColorsAdapter();

    public static ColorsFragment newInstance() {
        return new ColorsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host answers with a presenter, which calls setPresenter.
        EventBus.getDefault().post(new RequestPresenterMessage(this));

        View root = inflater.inflate(R.layout.fragment_colors, container, false);
        swipeContainer = root.findViewById(R.id.colors_refresh_layout);
        recyclerView = root.findViewById(R.id.colors_recyclerview);
        empty = root.findViewById(R.id.empty);
        error = root.findViewById(R.id.error);

        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        swipeContainer.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register and unregister are paired in onResume and onPause, so top-bar messages arrive
        // only while the page is resumed.
        EventBus.getDefault().register(this);
        // Loads the colours again each time the page is resumed.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Cancels the last colours request, so its callback reports a cancel instead of a result.
        presenter.stop();
    }

    @Override
    public void onRefresh() {
        presenter.loadColors();
    }

    @Override
    public void setPresenter(ColorsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before every view call, because an answer may arrive after the
        // fragment was detached or before its view exists.
        return isAdded() && recyclerView != null;
    }

    public void setLoadingIndicator(boolean active) {
        swipeContainer.setRefreshing(active);
    }

    public void setColors(List<C3MediaMetaData> colors) {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        // Copied into a new list, so later changes to the caller's list do not reach the adapter;
        // the whole list is then redrawn.
        adapter.colors = new ArrayList<>(colors);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes only visibility; the adapter keeps its former rows hidden behind the empty view.
     */
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    public void showError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    public void openColorUi(C3MediaMetaData color) {
        ColorDetailActivity.start(requireContext(), color);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickedOnTopBarMessage message) {
        // Ignores taps meant for other pages and does nothing until the list has a layout manager.
        if (message.getPage() == MainPager.PAGE_COULEURS && isActive() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Inner class, not static, so each bind can read the fragment's presenter.
     */
    private class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ViewHolder> {

        private List<C3MediaMetaData> colors = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.binding.setColor(colors.get(position));
            // A new handler for each bind, built with the presenter that is set at bind time.
            holder.binding.setActionHandler(new ColorItemActionHandler(presenter));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemColorBinding binding;

            ViewHolder(ItemColorBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
