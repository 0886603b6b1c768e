package ch.srg.srgmediaplayer.activities;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full screen controls of a media played on a Cast device.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
