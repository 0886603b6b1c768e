/*
 * Fades views in and out over 200 ms and records each view's direction in a shared map until its
 * fade ends, so callers can ask whether a view is fading in or out right now.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows and hides views with a fade, and tells whether a view is being shown or hidden.
 */
public class AnimationUtils {

    private static final long DURATION_MS = 200;
    /**
     * Weak keys let a view that is dropped elsewhere leave the map without any remove call.
     */
    private static final Map<View, Boolean> running = new WeakHashMap<>(); // true: expanding, false: collapsing

    private AnimationUtils() {
    }

    public static void expand(final View view) {
        running.put(view, true);
        // Cancelling first keeps an earlier collapse's end action from hiding the view, since end
        // actions run only when an animation ends normally.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(DURATION_MS).withEndAction(() -> running.remove(view));
    }

    public static void collapse(final View view) {
        running.put(view, false);
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(() -> {
            view.setVisibility(View.GONE);
            running.remove(view);
        });
    }

    public static boolean isCollapsing(View view) {
        return Boolean.FALSE.equals(running.get(view));
    }

    public static boolean isExpanding(View view) {
        return Boolean.TRUE.equals(running.get(view));
    }
}
