/*
 * Hosts the playlist-choosing step of a multi-step flow. It lays playlists out in a two-column
 * grid, switches between list, empty and error states, and turns pull-to-refresh into a reload.
 * The presenter is not created here: onCreateView posts a RequestPresenterMessage on the EventBus,
 * and the presenter comes back through setPresenter. Each resume restarts loading and each pause
 * stops the presenter. Choosing a playlist stores it, with the Spotify type, in the saved
 * ApplicToiData and asks the main presenter to move on.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class SpotifyPlaylistsFragment extends ApplicToiFragment implements SpotifyPlaylistContract.View, SwipeRefreshLayout.OnRefreshListener {

    @Inject
    ApplicToiRepository applicToiRepository;

    private SpotifyPlaylistContract.Presenter presenter;

    private SpotifyPlaylistAdapter adapter;

    private Unbinder unbinder;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.spotify_playlist_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.spotify_playlist_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.error)
    TextView error;


    public static SpotifyPlaylistsFragment newInstance() {
        return new SpotifyPlaylistsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before any view exists, so applicToiRepository is set before a
        // selection can be handled.
        C3Application.getAppComponent(getContext()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onResume calls the presenter without a null check, so setPresenter must have run by
        // then; this message is how the fragment asks for a presenter.
        EventBus.getDefault().post(new RequestPresenterMessage(this));

        View view = inflater.inflate(R.layout.fragment_spotify_playlists, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Set the adapter
        Context context = recyclerView.getContext();
        adapter = new SpotifyPlaylistAdapter();

        // Tells the grid that its own size does not depend on the adapter's contents, so item
        // changes need not re-measure it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void showUserPlaylists(List<C3SelectablePlaylist> listPlayLists) {
        // A new handler is built on each call, so clicks always go to the presenter that is
        // current at that moment.
        adapter.setListPlaylist(listPlayLists, new SpotifyPlaylistHandler(presenter));

        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);

        // Two or more playlists get the plural title, while one playlist or a null list gets the
        // singular.
        if (listPlayLists != null && listPlayLists.size() >= 2) {
            title.setText(R.string.applictoi_spotify_playlists_title);
        } else {
            title.setText(R.string.applictoi_spotify_playlist_title);
        }
    }


    @Override
    public void showEmpty() {
        // INVISIBLE hides the grid but keeps its space in the layout.
        recyclerView.setVisibility(View.INVISIBLE);
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }


    @Override
    public void showLoadingIndacator(boolean show){
        swipeRefreshLayout.setRefreshing( show );
    }


    @Override
    public void showPlayListTracks(C3SelectablePlaylist playlistSource) {
        // Loads, changes and saves the whole stored record, so fields set in earlier steps are
        // kept.
        ApplicToiData applicToiData = applicToiRepository.load();
        applicToiData.playlistSource = playlistSource;
        applicToiData.playlistType = ApplicToiData.PlaylistType.SPOTIFY;
        applicToiRepository.save(applicToiData);
        getMainPresenter().nextStep();
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.INVISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(SpotifyPlaylistContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Active means attached to an activity; the presenter ignores callbacks while this is
        // false.
        return isAdded();
    }

    @Override
    public void onRefresh() {
        presenter.loadUserPlayLists(true);
    }
}
