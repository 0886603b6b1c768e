/*
 * Connects a PlayerAudioFragment to its inflated layout. The constructor looks up each labelled
 * view under the given root, stores it in the fragment's fields, and attaches click listeners that
 * call the fragment's handler methods. Seven clickable views are also kept in this object so that
 * unbind can later detach their listeners and drop every reference, leaving the fragment with null
 * view fields. The constructor must run once the layout exists, and unbind may run only once after
 * it.
 */
package ch.couleur3.android.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

/**
 * The type Player audio fragment view binding.
 */
public class PlayerAudioFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private PlayerAudioFragment target;

    /**
     * Each of these holds a view that was given a click listener in the constructor, so unbind can
     * clear that listener. The forward and backward views are held only here, because the fragment
     * has no field for them.
     */
    private View view2131296532;
    private View view2131296534;
    private View view2131296536;
    private View view2131296530;
    private View view2131296531;
    private View view2131296528;
    private View view2131296544;

    /**
     * Instantiates a new Player audio fragment view binding.
     *
     * @param target the target
     * @param source the source
     */
    public PlayerAudioFragment_ViewBinding(final PlayerAudioFragment target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'labelTitle'", TextView.class);
        target.labelSubtitle = Utils.findRequiredViewAsType(source, R.id.label_subtitle, "field 'labelSubtitle'", TextView.class);
        target.imagePochette = Utils.findRequiredViewAsType(source, R.id.imagePochette, "field 'imagePochette'", ImageView.class);
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.backgroudImage, "field 'imageBackground'", ImageView.class);
        // Each clickable view is found once, cast into its fragment field, remembered locally, and
        // then given a listener. A DebouncingOnClickListener drops clicks that arrive in quick
        // succession, so a double tap reaches onPlayClicked only once.
        view = Utils.findRequiredView(source, R.id.player_audio_play, "field 'buttonPlay' and method 'onPlayClicked'");
        target.buttonPlay = Utils.castView(view, R.id.player_audio_play, "field 'buttonPlay'", ImageButton.class);
        view2131296532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClicked();
            }
        });
        // Pause and stop both route to onPauseStopClicked, so the fragment cannot tell which of
        // the two was pressed.
        view = Utils.findRequiredView(source, R.id.player_audio_pause, "field 'buttonPause' and method 'onPauseStopClicked'");
        target.buttonPause = Utils.castView(view, R.id.player_audio_pause, "field 'buttonPause'", ImageButton.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseStopClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_audio_stop, "field 'buttonStop' and method 'onPauseStopClicked'");
        target.buttonStop = Utils.castView(view, R.id.player_audio_stop, "field 'buttonStop'", ImageButton.class);
        view2131296536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseStopClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_audio_next, "field 'buttonNextTrack' and method 'onNextClicked'");
        target.buttonNextTrack = Utils.castView(view, R.id.player_audio_next, "field 'buttonNextTrack'", ImageButton.class);
        view2131296530 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_audio_previous, "field 'buttonPreviousTrack' and method 'onPreviousClicked'");
        target.buttonPreviousTrack = Utils.castView(view, R.id.player_audio_previous, "field 'buttonPreviousTrack'", ImageButton.class);
        view2131296531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClicked();
            }
        });
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.labelSeekLeft = Utils.findRequiredViewAsType(source, R.id.seek_label_left, "field 'labelSeekLeft'", TextView.class);
        target.labelSeekRight = Utils.findRequiredViewAsType(source, R.id.seek_label_right, "field 'labelSeekRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.player_audio_forward, "method 'onForwardClicked'");
        view2131296528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForwardClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_audio_backward, "method 'onBackwardClicked'");
        view2131296544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackwardClicked();
            }
        });
    }

    /**
     * Reverses the constructor: it releases the target, nulls every view field on it and removes
     * the listeners. After this, the fragment and its former views no longer reference each other.
     */
    @Override
    public void unbind() {
        PlayerAudioFragment target = this.target;
        // A second call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the clean-up below, even though the
        // field is already null.
        this.target = null;

        target.labelTitle = null;
        target.labelSubtitle = null;
        target.imagePochette = null;
        target.imageBackground = null;
        target.buttonPlay = null;
        target.buttonPause = null;
        target.buttonStop = null;
        target.buttonNextTrack = null;
        target.buttonPreviousTrack = null;
        target.seekBar = null;
        target.labelSeekLeft = null;
        target.labelSeekRight = null;

        // The anonymous listeners call the fragment's handlers, so removing them breaks the link
        // from each view back to the fragment. The fields are then nulled so this object holds no
        // views.
        view2131296532.setOnClickListener(null);
        view2131296532 = null;
        view2131296534.setOnClickListener(null);
        view2131296534 = null;
        view2131296536.setOnClickListener(null);
        view2131296536 = null;
        view2131296530.setOnClickListener(null);
        view2131296530 = null;
        view2131296531.setOnClickListener(null);
        view2131296531 = null;
        view2131296528.setOnClickListener(null);
        view2131296528 = null;
        view2131296544.setOnClickListener(null);
        view2131296544 = null;
    }
}
