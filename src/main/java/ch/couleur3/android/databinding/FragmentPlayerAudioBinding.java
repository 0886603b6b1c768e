/*
 * Data binding class for the fragment_player_audio layout. Each view with an id is exposed as a
 * final field, and the player state is a bindable variable whose setter is left to the subclass.
 * Every static inflate and bind factory passes R.layout.fragment_player_audio to the
 * ViewDataBinding helpers, using the default component when none is given. A caller inflates or
 * binds, then calls setPlayerState; getPlayerState returns the last value set.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.utils.PlayerStateObservable;

/**
 * Abstract binding for the fragment_player_audio layout: the audio player's views, and the player
 * state whose loading flag shows the spinner over the play controls.
 */
public abstract class FragmentPlayerAudioBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backgroudImage;
    @NonNull
    public final ImageView imagePochette;
    @NonNull
    public final TextView labelSubtitle;
    @NonNull
    public final TextView labelTitle;
    @NonNull
    public final ImageButton playerAudioBackward;
    @NonNull
    public final ImageButton playerAudioForward;
    @NonNull
    public final ImageButton playerAudioNext;
    @NonNull
    public final ImageButton playerAudioPause;
    @NonNull
    public final ImageButton playerAudioPlay;
    @NonNull
    public final ImageButton playerAudioPrevious;
    @NonNull
    public final ImageButton playerAudioStop;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView seekLabelLeft;
    @NonNull
    public final TextView seekLabelRight;
    /**
     * Written by the subclass setter and read by getPlayerState; it is null until a state is set.
     */
    @Bindable
    protected PlayerStateObservable mPlayerState;

    /**
     * _localFieldCount is the number of observable slots the binding watches; the implementation
     * passes 1, for the player state.
     */
    protected FragmentPlayerAudioBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroudImage
        , ImageView imagePochette
        , TextView labelSubtitle
        , TextView labelTitle
        , ImageButton playerAudioBackward
        , ImageButton playerAudioForward
        , ImageButton playerAudioNext
        , ImageButton playerAudioPause
        , ImageButton playerAudioPlay
        , ImageButton playerAudioPrevious
        , ImageButton playerAudioStop
        , SeekBar seekBar
        , TextView seekLabelLeft
        , TextView seekLabelRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroudImage = backgroudImage;
        this.imagePochette = imagePochette;
        this.labelSubtitle = labelSubtitle;
        this.labelTitle = labelTitle;
        this.playerAudioBackward = playerAudioBackward;
        this.playerAudioForward = playerAudioForward;
        this.playerAudioNext = playerAudioNext;
        this.playerAudioPause = playerAudioPause;
        this.playerAudioPlay = playerAudioPlay;
        this.playerAudioPrevious = playerAudioPrevious;
        this.playerAudioStop = playerAudioStop;
        this.seekBar = seekBar;
        this.seekLabelLeft = seekLabelLeft;
        this.seekLabelRight = seekLabelRight;
    }

    /**
     * Abstract so the implementation can register the observable and schedule a rebind as it
     * stores the value.
     */
    public abstract void setPlayerState(@Nullable PlayerStateObservable PlayerState);

    @Nullable
    public PlayerStateObservable getPlayerState() {
        return mPlayerState;
    }

    @NonNull
    public static FragmentPlayerAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and passes the parent and the attach choice through.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPlayerAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout into the parent given, or attaches it only when attachToRoot is
        // true.
        return ViewDataBinding.<FragmentPlayerAudioBinding>inflateInternal(inflater, R.layout.fragment_player_audio, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPlayerAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentPlayerAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so the root's layout parameters are not
        // resolved against any container.
        return ViewDataBinding.<FragmentPlayerAudioBinding>inflateInternal(inflater, R.layout.fragment_player_audio, null, false, component);
    }
    public static FragmentPlayerAudioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPlayerAudioBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the cast assumes it comes from
        // fragment_player_audio.
        return (FragmentPlayerAudioBinding)bind(component, view, R.layout.fragment_player_audio);
    }
}
