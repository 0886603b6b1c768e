/*
 * A single-button control that passes a click on its 360° video button to a Listener; it keeps no
 * playback state, so both refresh hooks are empty.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ch.srg.srgmediaplayer.fragment.R;

public class PlayerVideo360ControlView extends RelativeLayout implements LetterboxControlSubView {

    public interface Listener {
        void onStartVideo360();
    }

    Listener listener;

    ImageButton buttonPlayVideo360;

    public PlayerVideo360ControlView(Context context) {
        this(context, null);
    }

    public PlayerVideo360ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVideo360ControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_video360_control_view, this, true);
        ButterKnife.bind(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener the click does nothing. Disabling and re-enabling happen within this
     * call, so the button is enabled again as soon as onStartVideo360 returns, and stays disabled
     * if the listener throws.
     */
    public void buttonPlayVideo360Clicked() {
        // The button is disabled while the listener handles the click
        if (listener != null) {
            buttonPlayVideo360.setEnabled(false);
            listener.onStartVideo360();
            buttonPlayVideo360.setEnabled(true);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void updatePeriodic() {
    }
}
