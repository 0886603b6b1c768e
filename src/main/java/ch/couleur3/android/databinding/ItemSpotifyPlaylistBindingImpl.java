/*
 * Binds a selectable playlist to a row that shows its name and reacts to taps on its image.
 * setPlaylisthandler and setPlaylist store their value, set bit 0x1 or 0x2 in mDirtyFlags under
 * synchronized(this) and request a rebind. executeBindings then copies the playlist name into the
 * title and, on a full refresh (bit 0x4), attaches the single click listener. A tap reaches
 * _internalCallbackOnClick, which reads the current playlist and handler at that moment and passes
 * the playlist to the handler.
 */
package ch.couleur3.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.generated.callback.OnClickListener;

public class ItemSpotifyPlaylistBindingImpl extends ItemSpotifyPlaylistBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is found by id alone; all three bound views are located by their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemSpotifyPlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the LinearLayout root at 0, the track image at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSpotifyPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag keeps the mapBindings lookup markers off the captured views.
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.trackImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which both masks in executeBindings include,
                // so the title and the listener are both set again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 26 or 25 returns false.
        if (26 == variableId) {
            setPlaylisthandler((ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistHandler) variable);
        }
        else if (25 == variableId) {
            setPlaylist((ch.couleur3.android.repository.model.C3SelectablePlaylist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlaylisthandler(@Nullable ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistHandler Playlisthandler) {
        this.mPlaylisthandler = Playlisthandler;
        synchronized(this) {
            // Bit 0x1 is outside both masks in executeBindings, so a new handler updates no view;
            // the click callback reads mPlaylisthandler when the image is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setPlaylist(@Nullable ch.couleur3.android.repository.model.C3SelectablePlaylist Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock, so changes made during this pass set
            // new bits and schedule another one.
            mDirtyFlags = 0;
        }
        ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistHandler playlisthandler = mPlaylisthandler;
        ch.couleur3.android.repository.model.C3SelectablePlaylist playlist = mPlaylist;
        java.lang.String playlistName = null;

        // Example: setPlaylist leaves 0x2, and 0x2 & 0x6 is nonzero, so the title is set. A
        // handler change alone leaves 0x1, and 0x1 & 0x6 is zero.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null playlist sets the title to null.
                if (playlist != null) {
                    // read playlist.name
                    playlistName = playlist.name;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, playlistName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener object never changes, so it is attached only on a full refresh.
            this.trackImage.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // playlisthandler != null
        boolean playlisthandlerJavaLangObjectNull = false;
        // playlist
        ch.couleur3.android.repository.model.C3SelectablePlaylist playlist = mPlaylist;
        // playlisthandler
        ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistHandler playlisthandler = mPlaylisthandler;



        switch(sourceId) {
            case 1: {
                // playlisthandler != null
                playlisthandlerJavaLangObjectNull = (playlisthandler) != (null);
                // Without a handler the tap is ignored; the playlist, possibly null, is passed on
                // without the clicked view.
                if (playlisthandlerJavaLangObjectNull) {




                    playlisthandler.onPlayListClicked(playlist);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playlisthandler
        flag 1 (0x2L): playlist
        flag 2 (0x4L): null
    flag mapping end*/
}
