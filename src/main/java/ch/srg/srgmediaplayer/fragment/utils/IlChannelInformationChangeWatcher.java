/*
 * Repeatedly asks the repository for a channel's now-and-next data. start issues a request at
 * once, and each loaded or unavailable answer posts the next request 30 s later on the main-thread
 * handler. stop clears the running flag, drops the posted poll and cancels the request in flight.
 * Every answer is checked against running, so answers arriving after stop neither reach the
 * listener nor schedule another poll.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.os.Handler;
import android.os.Looper;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextDataSource;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

/**
 * Polls the now-and-next information of a live channel and hands each result to its listener,
 * from start() until stop().
 */
public class IlChannelInformationChangeWatcher {
    static final long POLL_PERIOD_MS = 30_000;

    public interface Listener {
        void onChannelInformationChanged(Channel channel);
    }

    private final IlNowAndNextRepository repository;
    private final String channelId;
    private final String channelType;
    private final String urn;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    /**
     * The request in flight, kept only so stop can cancel it; null between polls.
     */
    private Cancellable pendingRequest;
    private boolean running;

    public IlChannelInformationChangeWatcher(IlNowAndNextRepository repository, String channelId, String channelType, String urn, Listener listener) {
        this.repository = repository;
        this.channelId = channelId;
        this.channelType = channelType;
        this.urn = urn;
        this.listener = listener;
    }

    public void start() {
        // A second start while running does not begin a second polling chain.
        if (!running) {
            running = true;
            poll();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void poll() {
        pendingRequest = repository.getNowAndNext(channelId, channelType, urn, new IlNowAndNextDataSource.GetNowAndNextCallback() {
            @Override
            public void onNowAndNextLoaded(Channel channel) {
                if (running) {
                    listener.onChannelInformationChanged(channel);
                    scheduleNext();
                }
            }

            @Override
            public void onNowAndNextNotAvailable() {
                // A failed load keeps polling at the same period but does not tell the listener.
                scheduleNext();
            }

            @Override
            public void onNowAndNextCallCancelled() {
            }
        });
    }

    private void scheduleNext() {
        pendingRequest = null;
        if (running) {
            // Removing first keeps at most one poll posted at a time.
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, POLL_PERIOD_MS);
        }
    }
}
