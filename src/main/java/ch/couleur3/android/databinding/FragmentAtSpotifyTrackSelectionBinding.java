/*
 * Gives typed access to the views of the track-selection layout and to one bindable value, a
 * C3SelectablePlaylist. The static inflate and bind overloads pass the layout id to
 * ViewDataBinding, which builds the concrete binding. FragmentAtSpotifyTrackSelectionBindingImpl
 * implements setPlaylist and decides which views change when the playlist is set. Callers inflate
 * or bind first, then set the playlist, and the binding later pushes its name and image onto the
 * views.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

public abstract class FragmentAtSpotifyTrackSelectionBinding
        extends ViewDataBinding {

    public final Button nextButton;
    public final ConstraintLayout playlistHeader;
    public final ImageView playlistImage;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final ImageButton selectAll;

    /**
     * Last value passed to setPlaylist, possibly null; executeBindings in the implementation reads
     * it and getPlaylist returns it.
     */
    @Bindable
    protected C3SelectablePlaylist mPlaylist;

    /**
     * The views arrive already looked up by the implementation. _localFieldCount is the number of
     * observed-object slots the base class tracks, and the implementation passes 0.
     */
    protected FragmentAtSpotifyTrackSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button nextButton, ConstraintLayout playlistHeader, ImageView playlistImage
        , RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, ImageButton selectAll
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.playlistHeader = playlistHeader;
        this.playlistImage = playlistImage;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.selectAll = selectAll;
    }

    /**
     * The implementation stores the value and schedules a rebind instead of updating the views
     * immediately.
     */
    public abstract void setPlaylist(@Nullable C3SelectablePlaylist playlist);

    public C3SelectablePlaylist getPlaylist() {
        return mPlaylist;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned view is not
     * added to it.
     */
    public static FragmentAtSpotifyTrackSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the returned root view is detached.
     */
    public static FragmentAtSpotifyTrackSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAtSpotifyTrackSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentAtSpotifyTrackSelectionBinding>inflateInternal(inflater, R.layout.fragment_at_spotify_track_selection, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static FragmentAtSpotifyTrackSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentAtSpotifyTrackSelectionBinding>inflateInternal(inflater, R.layout.fragment_at_spotify_track_selection, null, false, bindingComponent);
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one,
     * using the default binding component.
     */
    public static FragmentAtSpotifyTrackSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAtSpotifyTrackSelectionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentAtSpotifyTrackSelectionBinding)bind(bindingComponent, view, R.layout.fragment_at_spotify_track_selection);
    }

}
