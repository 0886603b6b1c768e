/*
 * Builds a system UI visibility bit mask from a chosen level and option flags, and applies it to
 * the activity's decor view. Levels add up: each higher level adds bits to those of the lower
 * levels. hide() and show() each replace the whole mask, so they can be called in any order and as
 * often as needed.
 */
package ch.srg.mediaplayer.helper;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars of an activity's window, for full-screen playback.
 */
public class SystemUiHelper {
    /** Dims the system bars. */
    public static final int LEVEL_LOW_PROFILE = 0;
    /** Hides the status bar. */
    public static final int LEVEL_HIDE_STATUS_BAR = 1;
    /** Hides the status and navigation bars; they come back on any touch. */
    public static final int LEVEL_LEAN_BACK = 2;
    /** Hides the status and navigation bars; they come back on a swipe from an edge. */
    public static final int LEVEL_IMMERSIVE = 3;

    /** The content is laid out behind the system bars even while they show. */
    public static final int FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES = 1;
    /** In immersive level, bars brought back by a swipe hide again by themselves. */
    public static final int FLAG_IMMERSIVE_STICKY = 2;

    private final Activity activity;
    private final int level;
    private final int flags;

    public SystemUiHelper(Activity activity, int level, int flags) {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
    }

    public void hide() {
        int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Level 1 and above hide the status bar. The LAYOUT bits keep the content laid out full
        // screen, so it does not move when the bars toggle.
        if (level >= LEVEL_HIDE_STATUS_BAR) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (level >= LEVEL_LEAN_BACK) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (level >= LEVEL_IMMERSIVE) {
            // For example, level 3 with flags 2 picks IMMERSIVE_STICKY, while level 3 with flags 0
            // or 1 picks plain IMMERSIVE.
            visibility |= (flags & FLAG_IMMERSIVE_STICKY) != 0 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public void show() {
        int visibility = View.SYSTEM_UI_FLAG_VISIBLE;
        // Keeps the full-screen layout bits while the bars show, but only when the flag is set and
        // the level hides at least the status bar. In every other case the mask is VISIBLE alone,
        // which is 0.
        if ((flags & FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES) != 0 && level >= LEVEL_HIDE_STATUS_BAR) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
