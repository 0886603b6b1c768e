/*
 * Sits between the repository, the fragment view and two letterbox controllers. start registers on
 * both controllers, refreshes the two player-state observables, and either loads the first page or
 * resumes the live preview; stop reverses this and cancels pending calls. loadFeed replaces the
 * list from offset 0 and loadMore appends from nextOffset, and each result hands the view a copy
 * of the list together with the controller and observables. Controller events only refresh the
 * observables, and every view call is guarded by isActive.
 */
package ch.couleur3.android.feed;

import android.text.TextUtils;

import androidx.databinding.ObservableField;

import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.utils.AppUtils;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed presenter: loads the home elements page by page, keeps the rows' player states in step with
 * the main controller and the live row's own controller, and routes the rows' actions to the view.
 * The live row's video plays muted while the row is in the window.
 */
public class FeedPresenter implements FeedContract.Presenter, SRGLetterboxController.Listener {

    /**
     * Elements asked per page; the home call's offset counts elements.
     */
    static final int PAGE_SIZE = 20;

    private final HummingbirdRepository repository;
    private final FeedContract.View view;
    /**
     * Passed through unchanged to view.setElements.
     */
    private final ObservableField<Channel> channelObservable;

    private final SRGLetterboxController mainController;
    /**
     * A second controller from the same repository, obtained with key -1 and used only for the
     * live row's preview.
     */
    private final SRGLetterboxController liveController;
    /**
     * Recomputed from its controller on every event and handed to the view with each list.
     */
    private final PlayerStateObservable mainPlayerStateObservable = new PlayerStateObservable();
    private final PlayerStateObservable livePlayerStateObservable = new PlayerStateObservable();

    /**
     * Holds every page loaded so far; the view only ever receives copies.
     */
    private final List<C3MediaMetaData> elements = new ArrayList<>();
    /**
     * Element offset of the next page: 20 after loadFeed, 40 after one loadMore. It grows by
     * PAGE_SIZE, not by the size of the page returned.
     */
    private int nextOffset;
    /**
     * Comes from the last callback, and is forced to false when a loadMore fails.
     */
    private boolean hasMore;
    /**
     * Non-null while a call is in flight; each callback resets its own field.
     */
    private Cancellable loadCall;
    private Cancellable loadMoreCall;
    /**
     * True between start and stop; liveInWindow is set by the view through setLiveInWindow and
     * onHolderRecycled.
     */
    private boolean started;
    private boolean liveInWindow;

    public FeedPresenter(HummingbirdRepository repository, FeedFragment view, ObservableField<Channel> channelObservable) {
        this.repository = repository;
        this.view = view;
        this.channelObservable = channelObservable;
        SRGLetterboxControllerRepository controllers = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository();
        mainController = controllers.getMainController();
        liveController = controllers.getOrCreateController(-1);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        started = true;
        // Listeners are registered first, then the states are read once, so rows start with the
        // current state instead of waiting for the next event.
        mainController.registerListener(this);
        liveController.registerListener(this);
        updatePlayerStates();
        // An empty list means nothing has loaded yet; otherwise the list from an earlier start is
        // kept and only the preview resumes.
        if (elements.isEmpty()) {
            loadFeed();
        } else {
            updateLivePreview();
        }
    }

    @Override
    public void stop() {
        started = false;
        // Only the first load shows the spinner, so only a pending loadCall needs it hidden.
        if (loadCall != null && view.isActive()) {
            view.setLoadingIndicator(false);
        }
        cancel(loadCall);
        cancel(loadMoreCall);
        // The cancelled callbacks are empty, so without these resets loadMore would keep refusing
        // because a call still looks pending.
        loadCall = null;
        loadMoreCall = null;
        mainController.unregisterListener(this);
        liveController.unregisterListener(this);
        // started is now false, so this pauses the live controller if it is playing.
        updateLivePreview();
    }

    @Override
    public void loadFeed() {
        // A pending loadMore is dropped because its page would be appended to a list that is about
        // to be replaced.
        cancel(loadCall);
        cancel(loadMoreCall);
        loadMoreCall = null;
        view.setLoadingIndicator(true);
        loadCall = repository.getHomeElements(PAGE_SIZE, 0, new HummingbirdRepository.GetHomeElementsCallback() {
            @Override
            public void onHomeElementsLoaded(List<C3MediaMetaData> page, boolean more) {
                loadCall = null;
                elements.clear();
                elements.addAll(page);
                // Set to PAGE_SIZE whatever the size of the first page.
                nextOffset = PAGE_SIZE;
                hasMore = more;
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    showElements();
                }
                // Runs even when the view is inactive; updateLivePreview checks started itself.
                updateLivePreview();
            }

            @Override
            public void onHomeElementsNotAvailable() {
                loadCall = null;
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    // The error shows only when there is nothing else to show; otherwise the old
                    // list stays.
                    if (elements.isEmpty()) {
                        view.showElementsColorsError();
                    }
                }
            }

            @Override
            public void onHomeElementsCallCancelled() {
            }
        });
    }

    /**
     * Asks for the next page unless one is on its way (the load-more row can be bound more than
     * once for a page) or the last page came back short.
     */
    @Override
    public void loadMore() {
        // For example, with hasMore true and a page still pending in loadMoreCall, the call
        // returns at once.
        if (!hasMore || loadCall != null || loadMoreCall != null) {
            return;
        }
        loadMoreCall = repository.getHomeElements(PAGE_SIZE, nextOffset, new HummingbirdRepository.GetHomeElementsCallback() {
            @Override
            public void onHomeElementsLoaded(List<C3MediaMetaData> page, boolean more) {
                loadMoreCall = null;
                elements.addAll(page);
                nextOffset += PAGE_SIZE;
                hasMore = more;
                if (view.isActive()) {
                    showElements();
                }
            }

            @Override
            public void onHomeElementsNotAvailable() {
                loadMoreCall = null;
                // A failure stops further paging; showElements then passes hasMore as false.
                hasMore = false;
                if (view.isActive()) {
                    showElements();
                }
            }

            @Override
            public void onHomeElementsCallCancelled() {
            }
        });
    }

    private void showElements() {
        // An empty list still goes to setElements while hasMore is true.
        if (elements.isEmpty() && !hasMore) {
            view.showNoElement();
        } else {
            // A copy, so the view does not see later appends.
            view.setElements(new ArrayList<>(elements), liveController, livePlayerStateObservable, mainPlayerStateObservable, channelObservable, hasMore);
        }
    }

    @Override
    public void mediaClicked(C3MediaMetaData element, String source, android.view.View anchor, int position) {
        if (view.isActive()) {
            view.startPlayerUi(element, new IlUrn(source), position);
        }
    }

    @Override
    public void liveClicked(C3MediaMetaData element, String source, android.view.View anchor) {
        if (view.isActive()) {
            // Unlike mediaClicked, the position is found with indexOf, which gives -1 for an
            // element not in the list.
            view.startPlayerUi(element, new IlUrn(source), elements.indexOf(element));
        }
    }

    @Override
    public void imageClicked(C3MediaMetaData element) {
        if (view.isActive()) {
            view.showImage(element);
        }
    }

    @Override
    public void urlClicked(String url) {
        // TextUtils.isEmpty treats null as empty, so both null and blank URLs are ignored.
        if (view.isActive() && !TextUtils.isEmpty(url)) {
            view.openUrl(url);
        }
    }

    @Override
    public void openElementDetail(C3MediaMetaData element) {
        if (view.isActive()) {
            view.openElementDetailUi(element);
        }
    }

    @Override
    public void headerClicked(SpecialEvent event) {
        if (view.isActive()) {
            view.openSpecialEvent(event);
        }
    }

    @Override
    public void onHolderRecycled(String mediaUrn) {
        C3MediaMetaData live = liveElement();
        // Only the recycling of the live row marks it out of the window, which pauses the preview;
        // TextUtils.equals copes with null URNs.
        if (live != null && TextUtils.equals(mediaUrn, live.source.mediaUrn)) {
            setLiveInWindow(false);
        }
    }

    @Override
    public void setLiveInWindow(boolean inWindow) {
        liveInWindow = inWindow;
        updateLivePreview();
    }

    /**
     * The live row is the first element when it is a live video (as FeedAdapter shows it).
     */
    private C3MediaMetaData liveElement() {
        if (!elements.isEmpty() && elements.get(0).source.isLiveVideo()) {
            return elements.get(0);
        }
        return null;
    }

    private void updateLivePreview() {
        C3MediaMetaData live = liveElement();
        if (started && liveInWindow && live != null) {
            // Restarts only when the controller is on another URN or not playing, so a running
            // preview is not restarted; it is muted before play.
            if (!TextUtils.equals(liveController.getUrn(), live.source.mediaUrn) || !liveController.isPlaying()) {
                liveController.setMute(true);
                liveController.play(live.source.mediaUrn, null);
            }
        } else if (liveController.isPlaying()) {
            liveController.pause();
        }
    }

    private void updatePlayerStates() {
        AppUtils.updateStateWithController(mainController, mainPlayerStateObservable);
        AppUtils.updateStateWithController(liveController, livePlayerStateObservable);
    }

    private static void cancel(Cancellable call) {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String urn, MediaComposition mediaComposition) {
        // Any event from either controller refreshes both observables.
        updatePlayerStates();
    }

    @Override
    public void onLoadingStateChanged() {
        updatePlayerStates();
    }
}
