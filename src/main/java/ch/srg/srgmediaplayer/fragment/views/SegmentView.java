/*
 * A horizontal RecyclerView showing a PlayerSegmentAdapter; it forwards every touch event it
 * receives to a listener before normal dispatch to its children.
 */
package ch.srg.srgmediaplayer.fragment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.srg.srgmediaplayer.fragment.adapters.PlayerSegmentAdapter;

/**
 * Horizontal list of the segments of the current media; touches are reported to the listener.
 */
public class SegmentView extends RecyclerView {

    public interface Listener {
        void onSegmentTouchEvent(MotionEvent event);
    }

    private Listener listener;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * @param listener null to stop reporting touches
     */
    public void setup(PlayerSegmentAdapter adapter, Listener listener) {
        // Setting the same adapter again would make the list drop and rebind its views, so the
        // adapter is only set when it differs.
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            // The listener only observes: it sees each event, including those a child later
            // consumes, and cannot stop the dispatch or change its result.
            listener.onSegmentTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
