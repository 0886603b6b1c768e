/*
 * Hosts the episode list screen: it shows the list, an empty message or an error, runs
 * swipe-to-refresh, and plays or casts a tapped item. Views are bound in onCreateView. The
 * presenter is started in onResume and stopped in onPause, and the scroll-to-top event
 * subscription is live only between those two calls. The adapter and its PlayerStateObservable are
 * made on the first setMedia call and then kept, so a stored chapter color and a recreated
 * RecyclerView both reach the same adapter.
 */
package ch.couleur3.android.shows.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.player.PlaylistManager;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.shows.RequestGoTopMessage;
import ch.couleur3.android.utils.PlayerStateFragment;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.couleur3.android.views.C3EpisodesRecyclerViewDivider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpisodesListFragment extends PlayerStateFragment implements EpisodesListContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "EpisodesListFragment";
    @BindView(R.id.episodes_refresh_layout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.episodes_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty) TextView empty;
    @BindView(R.id.error) TextView error;
    /**
     * Set through setPresenter; onResume calls presenter.start, so it must be set before the
     * fragment resumes.
     */
    private EpisodesListContract.Presenter presenter;
    private EpisodeAdapter episodeAdapter;
    private Unbinder unbinder;
    /**
     * Gray until setChapterColor is called; read when the adapter is first made.
     */
    private int chapterColor;

    public static EpisodesListFragment newInstance() {
        return new EpisodesListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        this.chapterColor = ContextCompat.getColor(getContext(), R.color.gray);

        Context context = view.getContext();
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        recyclerView.addItemDecoration(new C3EpisodesRecyclerViewDivider(view.getContext(), R.drawable.gray_line_divider));

        swipeContainer.setOnRefreshListener(this);
        return view;
    }

    /**
     * Stores the color for an adapter not yet made and passes it to an existing one, which then
     * rebinds its rows.
     */
    public void setChapterColor(int chapterColor) {
        this.chapterColor = chapterColor;
        if (episodeAdapter != null) {
            episodeAdapter.setChapterColor(chapterColor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so onMessageEvent receives nothing after onPause.
        EventBus.getDefault().register(this);
        presenter.start();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        presenter.stop();
    }

    @Override
    public void showLoadingShowDetailError() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        swipeContainer.setRefreshing(active);
    }

    /**
     * True only while the fragment is attached and its views are bound; unbind in onDestroy sets
     * recyclerView to null.
     */
    @Override
    public boolean isActive() {
        return isAdded() && recyclerView != null;
    }

    @Override
    public void setPresenter(EpisodesListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRefresh() {
        presenter.refreshData();
    }

    /**
     * Shows the list, hides both messages and hands the data to the adapter.
     */
    @Override
    public void setMedia(EpisodeList episodeList, boolean hasMore) {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        // playerStateObservable is inherited from PlayerStateFragment; it and the adapter are made
        // once and shared by all rows.
        if (episodeAdapter == null) {
            playerStateObservable = new PlayerStateObservable();
            episodeAdapter = new EpisodeAdapter(presenter, playerStateObservable, chapterColor);
        }
        // After the view is recreated, the new RecyclerView has no adapter, so the kept one is
        // attached again; an adapter that is already attached is not set a second time.
        if (recyclerView.getAdapter() != episodeAdapter) {
            recyclerView.setAdapter(episodeAdapter);
        }
        episodeAdapter.setData(episodeList, hasMore);
    }

    /**
     * Three outcomes for the item at position. If the live controller already holds that item's
     * urn, a tap toggles pause and resume. Otherwise, a castable urn goes to casting or the queue
     * popup. Otherwise, the whole list becomes the audio playlist and playback starts at position,
     * which must be a valid index into itemList.
     */
    @Override
    public void playWithPlaylistUi(final List<C3MediaMetaData> itemList, final int position, View playView) {
        if (controller != null && !controller.isReleased() && TextUtils.equals(itemList.get(position).source.mediaUrn, controller.getUrn())) {
            if (controller.isPlaying()) {
                PlaylistSRGLetterboxService.pause(getContext());
            } else {
                PlaylistSRGLetterboxService.resume(getContext());
            }
        } else if (Utils.ableToCast(getContext(), itemList.get(position).source.mediaUrn)) {
            Utils.castOrShowQueuePopup(getContext(), getFragmentManager(), itemList.get(position), null, new Utils.CastCallback() {
                @Override
                public void onCastStarted(String metadata) {
                    if (controller != null) {
                        controller.release();
                    }
                }
            });
        } else {
            // The playlist is loaded and handed to the service before playItemAtPosition, whose
            // position is an index into that playlist.
            PlaylistManager.getInstanceAudio().loadPlaylist(itemList, false);
            PlaylistSRGLetterboxService.setPlaylist(getContext(), PlaylistManager.getInstanceAudio().getPlaylist(), false);
            PlaylistSRGLetterboxService.playItemAtPosition(getContext(), position);
            ((ShowDetailActivity) getActivity()).setupPlayerNotificationPendingIntent();
            // The cast on the previous line requires the host activity to be a ShowDetailActivity;
            // the notification is shown only after its pending intent has been set.
            PlaylistSRGLetterboxService.showNotification(getContext(), true);
        }
    }

    @Override
    public void setEmpty() {
        empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread, where views must be touched; it scrolls to the top only while the
     * fragment is active and has a layout manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestGoTopMessage event) {
        if (presenter != null && recyclerView != null && isActive()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    }
}
