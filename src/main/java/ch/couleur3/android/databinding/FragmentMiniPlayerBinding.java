/*
 * Exposes the views of the fragment_mini_player layout as public fields and holds six bindable
 * values: the player state object, the live and current URNs, the title, the subtitle and the
 * image URL. The setters are abstract. FragmentMiniPlayerBindingImpl stores each value, and for
 * all but the current URN it also marks the value dirty and schedules a rebind. Static inflate and
 * bind overloads pass the layout id to ViewDataBinding, using the default binding component unless
 * one is given. A caller inflates or binds, then sets the values, and the views change when the
 * pending bindings run.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.utils.PlayerStateObservable;

public abstract class FragmentMiniPlayerBinding extends ViewDataBinding {

    public final ConstraintLayout audioIndicator;

    public final LinearLayout labelContainer;

    public final LinearLayout miniPlayerButtonContainer;

    public final ImageView miniPlayerImageView;

    public final TextView miniPlayerLiveSubtitle;

    public final TextView miniPlayerLiveTitle;

    public final ImageButton miniPlayerNextTrack;

    public final ImageButton miniPlayerPausePlay;

    public final ProgressBar progressBar2;

    public final FrameLayout separator;

    public final FrameLayout separatorBottom;

    public final FrameLayout vignettePlaceHolder;

    /**
     * Playback state. The implementation registers a listener on this object, so changes to its
     * fields trigger a rebind, not only replacing the object.
     */
    @Bindable
    protected PlayerStateObservable mPlayerStateObservable;

    /**
     * While the player is playing, this is compared with the player's urn: a match puts the stop
     * icon on the play button, and no match puts the pause icon.
     */
    @Bindable
    protected String mLiveUrn;

    /**
     * The implementation's setter only stores this value and neither marks a change nor notifies
     * listeners.
     */
    @Bindable
    protected String mCurrentUrn;

    @Bindable
    protected String mTitle;

    @Bindable
    protected String mSubTitle;

    @Bindable
    protected String mImageUrl;

    /**
     * _localFieldCount sizes the base class's table of observed objects; the implementation passes
     * 1, for the player state object.
     */
    protected FragmentMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout audioIndicator, LinearLayout labelContainer
        , LinearLayout miniPlayerButtonContainer, ImageView miniPlayerImageView
        , TextView miniPlayerLiveSubtitle, TextView miniPlayerLiveTitle
        , ImageButton miniPlayerNextTrack, ImageButton miniPlayerPausePlay, ProgressBar progressBar2
        , FrameLayout separator, FrameLayout separatorBottom, FrameLayout vignettePlaceHolder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioIndicator = audioIndicator;
        this.labelContainer = labelContainer;
        this.miniPlayerButtonContainer = miniPlayerButtonContainer;
        this.miniPlayerImageView = miniPlayerImageView;
        this.miniPlayerLiveSubtitle = miniPlayerLiveSubtitle;
        this.miniPlayerLiveTitle = miniPlayerLiveTitle;
        this.miniPlayerNextTrack = miniPlayerNextTrack;
        this.miniPlayerPausePlay = miniPlayerPausePlay;
        this.progressBar2 = progressBar2;
        this.separator = separator;
        this.separatorBottom = separatorBottom;
        this.vignettePlaceHolder = vignettePlaceHolder;
    }

    public abstract void setPlayerStateObservable(@Nullable PlayerStateObservable playerStateObservable);

    public abstract void setLiveUrn(@Nullable String liveUrn);

    public abstract void setCurrentUrn(@Nullable String currentUrn);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubTitle(@Nullable String subTitle);

    public abstract void setImageUrl(@Nullable String imageUrl);

    public PlayerStateObservable getPlayerStateObservable() {
        return mPlayerStateObservable;
    }

    public String getLiveUrn() {
        return mLiveUrn;
    }

    public String getCurrentUrn() {
        return mCurrentUrn;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * attachToRoot decides whether the inflated root is added to root; with a null root nothing is
     * attached.
     */
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as passing a null parent with attachToRoot false, so the returned view is detached.
     */
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets the caller supply a binding component in place of the default one.
     */
    @Deprecated
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMiniPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_player, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static FragmentMiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentMiniPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_player, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from fragment_mini_player, using the given component instead
     * of the default.
     */
    @Deprecated
    public static FragmentMiniPlayerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentMiniPlayerBinding)bind(bindingComponent, view, R.layout.fragment_mini_player);
    }

    /**
     * Same as the overload above with the default binding component.
     */
    public static FragmentMiniPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
