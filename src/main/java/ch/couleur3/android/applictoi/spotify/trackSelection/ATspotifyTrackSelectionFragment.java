/*
 * Shows a Spotify playlist's tracks as a selectable list and relays row taps, the select-all
 * toggle, swipe-to-refresh and the next button to the presenter. The presenter's constructor hands
 * itself over through setPresenter, and loading restarts on each resume and whenever the pager
 * reports the track list page. Views are bound twice: ButterKnife for fields and clicks, data
 * binding for the playlist header.
 */
package ch.couleur3.android.applictoi.spotify.trackSelection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.applictoi.ApplicToiPagerAdapter;
import ch.couleur3.android.databinding.FragmentAtSpotifyTrackSelectionBinding;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.views.LineDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class ATspotifyTrackSelectionFragment extends ApplicToiFragment implements ATSpotifyTrackSelectionContract.View, SwipeRefreshLayout.OnRefreshListener {

    public static ATspotifyTrackSelectionFragment newInstance() {
        return new ATspotifyTrackSelectionFragment();
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.next_button)
    Button buttonNext;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.playlistImage)
    ImageView playlistImage;

    /**
     * Set to true in onCreate, so the first select-all tap sends false and deselects every track,
     * the next selects them all.
     */
    private boolean selectAll;
    private ATSpotifyTrackSelectionContract.Presenter presenter;
    private Unbinder unbinder;
    private FragmentAtSpotifyTrackSelectionBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectAll = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran; unbinding clears the ButterKnife fields and click
        // listeners.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts a request carrying this fragment; presenter is only assigned through setPresenter,
        // and onResume needs it set by then.
        EventBus.getDefault().post(new RequestPresenterMessage(this));
        View view = inflater.inflate(ch.couleur3.android.R.layout.fragment_at_spotify_track_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        binding = FragmentAtSpotifyTrackSelectionBinding.bind(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineDividerItemDecoration(view.getContext()));

        return view;
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        // Saves the selection before advancing so the next step reads the current user playlist.
        presenter.saveUserPlaylist();
        getMainPresenter().nextStep();
    }

    @OnClick(R.id.selectAll)
    public void onSelectAllClicked() {
        selectAll = !selectAll;
        presenter.selectAll(selectAll);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.setOnRefreshListener(this);
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshLayout.setOnRefreshListener(this);
        presenter.stop();

    }

    @Override
    public void showTrack(C3SelectablePlaylist playlist) {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // A new adapter and handler are built on each call, rebinding every row to the given
        // playlist instance.
        recyclerView.setAdapter(new SelectableTrackAdapter(playlist, new SelectableTrackActionHandler(presenter)));
        binding.setPlaylist(playlist);
    }

    @Override
    public void showNoTracks() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableNextStep(int selected, int size) {
        // Example: (12, 20) disables the button and labels it "12 / 20"; (20, 20) or more enables
        // it with the next-step text.
        if (selected >= size) {
            buttonNext.setEnabled(true);
            buttonNext.setText(R.string.applictoi_manual_next);
        } else {
            buttonNext.setEnabled(false);
            buttonNext.setText(selected + " / " + size);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        refreshLayout.setRefreshing(active);
    }

    @Override
    public boolean isActive() {
        // The presenter skips view updates while this is false, such as when a fetch completes
        // after the fragment was removed.
        return isAdded();
    }

    @Override
    public void setPresenter(ATSpotifyTrackSelectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTrackSelected() {
        // Redraws every row from the adapter's playlist, whose track objects the presenter updated
        // in place; needs showTrack to have set an adapter first.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPageChanged(int fragmentPosition, ApplicToiPagerAdapter.DisplayState display) {
        super.onPageChanged(fragmentPosition, display);
        // Stop then start makes getTracks run again each time the track list page is shown; the
        // null check covers page changes before a presenter is set.
        if (display == ApplicToiPagerAdapter.DisplayState.SelectTracklist && presenter != null){
            presenter.stop();
            presenter.start();
        }
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }

}
