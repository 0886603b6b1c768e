/*
 * Process-wide holder of the cast receiver's queue. The session manager listener attaches to the
 * RemoteMediaClient of a started or resumed session and detaches when the session ends. Status and
 * queue callbacks from that client feed updateQueue. updateQueue copies the items and the current
 * item id into this object and notifies the single registered listener. Construction runs inside a
 * try, so on devices without the cast framework the provider stays empty and detached.
 */
package ch.couleur3.android.queue;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast receiver's queue as the RemoteMediaClient of the current cast session reports it. When
 * the receiver no longer holds a queue (its queue ended, or the session did), the last known items
 * stay here and the queue is "detached": they can be loaded again.
 */
public class QueueDataProvider {

    private static final String TAG = "QueueDataProvider";

    /**
     * Created lazily by the synchronized getInstance and then shared for the life of the process.
     */
    private static QueueDataProvider instance;

    /**
     * Reused list that getItems hands out directly, so readers see its content change on the next
     * update.
     */
    private final List<MediaQueueItem> queue = new ArrayList<>();
    /**
     * Stays INVALID_ITEM_ID until a status with items arrives, and keeps its last value while
     * detached.
     */
    private int currentItemId = MediaQueueItem.INVALID_ITEM_ID;
    /**
     * True from the start because no queue has been received yet.
     */
    private boolean detached = true;
    private RemoteMediaClient remoteMediaClient;
    /**
     * Only one listener is held; setting another replaces it, and null clears it.
     */
    private OnQueueDataChangedListener listener;

    public interface OnQueueDataChangedListener {
        void onQueueDataChanged();
    }

    /**
     * Both callbacks re-read the client's whole current status and pass it to updateQueue.
     */
    private final RemoteMediaClient.Callback remoteMediaClientCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateQueue(remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus());
        }

        @Override
        public void onQueueStatusUpdated() {
            updateQueue(remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus());
        }
    };

    private final SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            attach(session);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            attach(session);
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // A null session drops the client, which marks the queue detached.
            attach(null);
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    };

    private QueueDataProvider(Context context) {
        try {
            // The application context is used so this long-lived object does not keep the calling
            // activity.
            SessionManager sessionManager = CastContext.getSharedInstance(context.getApplicationContext()).getSessionManager();
            sessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
            // The listener only reports later events, so a session already running when the
            // provider is built is picked up here.
            attach(sessionManager.getCurrentCastSession());
        } catch (Exception e) {
            // No cast framework on this device (Google Play services): the queue stays empty.
            Log.w(TAG, "cast framework unavailable", e);
        }
    }

    /**
     * The context matters only on the first call, which builds the instance.
     */
    public static synchronized QueueDataProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QueueDataProvider(context);
        }
        return instance;
    }

    private void attach(CastSession session) {
        // The old client's callback is removed first; otherwise it would keep calling updateQueue
        // after a switch.
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(remoteMediaClientCallback);
        }
        remoteMediaClient = session == null ? null : session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(remoteMediaClientCallback);
        }
        // Refreshes immediately, so the new state is known without waiting for the first callback.
        updateQueue(remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus());
    }

    /**
     * Takes the queue of the receiver's status; a status without queue items keeps the last
     * known items, detached.
     */
    void updateQueue(MediaStatus status) {
        List<MediaQueueItem> items = status == null ? null : status.getQueueItems();
        // Example: a status with an empty queue sets detached to true and leaves the earlier items
        // and current id untouched.
        if (items == null || items.isEmpty()) {
            detached = true;
        } else {
            queue.clear();
            queue.addAll(items);
            currentItemId = status.getCurrentItemId();
            detached = false;
        }
        // The listener hears of every update, including one that only changes the detached flag.
        if (listener != null) {
            listener.onQueueDataChanged();
        }
    }

    public void setOnQueueDataChangedListener(OnQueueDataChangedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return queue.size();
    }

    public boolean isQueueDetached() {
        return detached;
    }

    public List<MediaQueueItem> getItems() {
        return queue;
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    /**
     * Index of the item with this id in the queue, -1 when it is not there.
     */
    public int getPositionByItemId(int itemId) {
        // Linear scan over the queue, matching on item id rather than position.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public MediaQueueItem getItem(int position) {
        // Position must lie between 0 and getCount() - 1, or the list throws
        // IndexOutOfBoundsException.
        return queue.get(position);
    }
}
