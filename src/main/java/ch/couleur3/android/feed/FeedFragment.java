/*
 * Shows the feed as a pull-to-refresh vertical list and is the view half of a presenter contract.
 * When its view is built it asks for a presenter over the event bus. It starts and stops that
 * presenter on resume and pause, and draws whatever the presenter sends back: a list, an empty
 * state or an error state. Taps routed through the presenter come back here as calls that play
 * audio through a shared playlist service or open the video, image, URL or challenge screens.
 * While resumed, bus messages reload an empty feed once connectivity returns and jump to the top
 * on a top bar click.
 */
package ch.couleur3.android.feed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.challenge.ChallengeActivity;
import ch.couleur3.android.feed.feedDetail.ImageElementActivity;
import ch.couleur3.android.pages.ClickedOnTopBarMessage;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.PlayInfo;
import ch.couleur3.android.player.PlaylistManager;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.utils.ConnectedToInternetMessage;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFragment extends Fragment implements FeedContract.View, SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "FeedFragment";

    /**
     * Filled in from the inflated layout in onCreateView; these four view fields are null again
     * once the unbinder runs in onDestroy.
     */
    @BindView(R.id.feed_refresh_layout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.feed_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.error)
    TextView error;

    /**
     * Kept in a field rather than in the view, so it outlives a view rebuild and is only created
     * once, on the first setElements call.
     */
    private FeedAdapter feedAdapter;

    private Unbinder unbinder;

    /**
     * Set only through setPresenter; onResume, onPause and onRefresh use it without a null check.
     */
    private FeedContract.Presenter presenter;

    /**
     * Static, so it is shared by every instance; it is cleared and rebuilt from the current
     * adapter items on each audio tap.
     */
    private static ArrayList<String> audioPlaylist = new ArrayList<>();

    public FeedFragment() {
    }

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whoever handles this message has to call setPresenter before the fragment resumes,
        // because onResume calls presenter.start() directly.
        EventBus.getDefault().post(new RequestPresenterMessage(this));

        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // The returned unbinder is the only way to release the bound views, and it is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setItemViewCacheSize(1);

        recyclerView.setLayoutManager(layoutManager);
        swipeContainer.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "ConfigurationChanged " + newConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "LowMemory");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Registration is paired with unregister in onPause, so the @Subscribe handlers below only
        // fire while the fragment is resumed.
        EventBus.getDefault().register(this);

        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        presenter.stop();
    }

    @Override
    public void showElementsColorsError() {
        empty.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        swipeContainer.setRefreshing(active);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void setPresenter(FeedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNoElement() {
        empty.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void openElementDetailUi(C3MediaMetaData element) {

    }

    @Override
    public void startPlayerUi(C3MediaMetaData element, IlUrn urn, int playlistPosition) {
        // Casting takes priority: when the media can be cast, the local player and the audio
        // playlist are not touched at all.
        if (Utils.ableToCast(getContext(), element.source.mediaUrn)) {
            Utils.castOrShowQueuePopup(getContext(), getFragmentManager(), element, null,
                    new Utils.CastCallback() {
                        @Override
                        public void onCastStarted(String audioUrn) {
                        }
                    });
            return;
        }

        // The main controller's current URN decides whether an audio tap toggles the media already
        // loaded or starts a new one.
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance()
                .getSrgLetterboxControllerRepository().getMainController();

        if (urn.isAudio()) {
            //This is an audio
            audioPlaylist.clear();
            // A tap before the first setElements leaves elements null, so the playlist stays empty
            // and only the tapped URN is played.
            List<C3MediaMetaData> elements = feedAdapter == null ? null : feedAdapter.elements;

            //Audio playlist init
            if (elements != null) {
                for (int i = 0; i < elements.size(); i++) {
                    C3MediaMetaData e = elements.get(i);
                    // For example, items [podcast A, live radio, video, podcast B] give the
                    // playlist [A, B] in feed order; live audio, video and null entries are
                    // skipped.
                    if (e != null && e.source.isAudio() && !e.source.isLiveAudio()) {
                        audioPlaylist.add(e.source.mediaUrn);
                    }
                }
            }

            // The playlist is handed to the manager and then to the service before any play, pause
            // or resume call, so playback runs against the list built just above.
            PlaylistManager.getInstanceAudio().setPlaylist(audioPlaylist, false);
            PlaylistSRGLetterboxService.setPlaylist(getContext(), PlaylistManager.getInstanceAudio().getPlaylist(), false);
            // Toggle play/pause when the same media is already loaded
            if (TextUtils.equals(controller.getUrn(), urn.toString())) {
                // TextUtils.equals above also handles a null URN when nothing is loaded, which
                // falls through to the play branch.
                if (controller.isPlaying()) {
                    PlaylistSRGLetterboxService.pause(getContext());
                } else {
                    PlaylistSRGLetterboxService.resume(getContext());
                }

                // Show the player notification
                showPlayerNotification();
            } else {
                PlaylistSRGLetterboxService.play(getContext(), urn.toString());
                // Show the player notification
                showPlayerNotification();
            }
        } else {
            // Audio from the playlist service is stopped before a video opens, unless the main
            // controller already holds this same URN.
            if (!TextUtils.equals(urn.toString(), controller.getUrn())) {
                PlaylistSRGLetterboxService.stop(getContext());
            }

            PlayInfo playInfo = new PlayInfo(element, null);
            // Live video opens the live player and any other video opens the on-demand player,
            // each with the same PlayInfo.
            if (element.source.isLiveVideo()) {
                LivePlayerActivity.start(getActivity(), playInfo);
            } else {
                VideoPlayerActivity.start(getActivity(), playInfo);
            }
        }
    }


    @Override
    public void showImage(C3MediaMetaData element) {
        ImageElementActivity.startActivity(getActivity(), element);
    }

    @Override
    public void openUrl(String url) {
        // This is an implicit ACTION_VIEW intent, so startActivity throws
        // ActivityNotFoundException if no installed app handles the URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @Override
    public void openSpecialEvent(SpecialEvent event) {
        startActivity(new Intent(requireContext(), ChallengeActivity.class));
    }

    @Override
    public void showPlayerNotification() {
        // The pending intent is stored before the service is started, so the notification it shows
        // can take the user back to MainActivity.
        setupPlayerNotificationPendingIntent();

        Intent actionIntent = new Intent(
                "srg.PlaylistSRGLetterboxService.SHOW_NOTIFICATION", null, getActivity(), PlaylistSRGLetterboxService.class);
        getActivity().startService(actionIntent);
    }

    public void setupPlayerNotificationPendingIntent() {
        // create new intent for the MainActivity
        Intent notificationMainActivityIntent = new Intent(getActivity(), MainActivity.class);

        // wrap the new intent into a PendingIntent
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getActivity());
        // The back stack is built from the manifest parents of MainActivity; with request code 0
        // and FLAG_UPDATE_CURRENT, repeat calls update one PendingIntent instead of adding new
        // ones.
        taskStackBuilder.addNextIntentWithParentStack(notificationMainActivityIntent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // bind the created PendingIntent to the ServiceDataProvider
        ((C3Application) getActivity().getApplicationContext()).getServiceDataProvider()
                .setDefaultNotificationPendingIntent(pendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // The unbinder stays null if onCreateView never ran, for example when the fragment is
        // destroyed before its view was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe stays visible until the presenter calls
        // setLoadingIndicator(false).
        presenter.loadFeed();
    }

    @Override
    public void setElements(List<C3MediaMetaData> elements, SRGLetterboxController liveController, PlayerStateObservable livePlayerStateObservable, PlayerStateObservable mainPlayerStateObservable, ObservableField<Channel> channelObservable, boolean hasMore) {
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        error.setVisibility(View.GONE);

        // The controllers and observables are only used on this first call; later calls update the
        // data but keep the adapter built here.
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(requireContext(), presenter, liveController, livePlayerStateObservable, mainPlayerStateObservable, channelObservable);
        }
        // After the view is rebuilt, the new RecyclerView has no adapter, so the surviving adapter
        // is attached again here.
        if (recyclerView.getAdapter() != feedAdapter) {
            recyclerView.setAdapter(feedAdapter);
        }
        feedAdapter.setData(elements, hasMore);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectedToInternetMessage event) {
        // The feed reloads only when nothing is shown, so a reconnect does not replace a list that
        // is already filled.
        if (presenter != null && (feedAdapter == null || feedAdapter.getItemCount() == 0)) {
            // Reloading the feed when connected to the internet
            presenter.loadFeed();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickedOnTopBarMessage message) {
        // It reacts only to clicks whose page value is 1, and only while attached with a bound
        // list; scrollToPosition jumps to the top without animation.
        if (presenter != null && recyclerView != null && isActive() && message.getPage() == 1) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager != null) {
                manager.scrollToPosition(0);
            }
        }
    }
}
