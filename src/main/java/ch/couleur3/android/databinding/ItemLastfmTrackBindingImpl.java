/*
 * Concrete binding for the track row: setting a track fills artist, title and image, and a click
 * on the root LinearLayout forwards the current track to the action handler. Setters OR bits into
 * mDirtyFlags (0x1 track, 0x2 handler) and request a rebind, while invalidateAll sets 0x4 for a
 * full pass. executeBindings redraws only when 0x1 or 0x4 is present, so changing the handler
 * alone updates nothing on screen. No observables are registered, so onFieldChange never reports a
 * change.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.generated.callback.OnClickListener;

public class ItemLastfmTrackBindingImpl extends ItemLastfmTrackBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views: each of the four array slots holds a bound view.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback26;

    /**
     * mapBindings fills four slots: root at 0, image at 1, title at 2, artist at 3.
     */
    public ItemLastfmTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLastfmTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing here is registered as an observable.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.trackArtist.setTag(null);
        this.trackImage.setTag(null);
        this.trackTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new OnClickListener(this, 1);
        // Called last so mCallback26 exists before the first full pass attaches it; this also
        // replaces the all-ones initial flags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (34 == variableId) {
            setTrack((de.umass.lastfm.Track) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.applictoi.manual.add.TrackItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in mask 0x5, so any new track, null included, rewrites all three views.
     */
    public void setTrack(@Nullable de.umass.lastfm.Track Track) {
        this.mTrack = Track;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask; the click callback reads mActionHandler when the click happens.
     */
    public void setActionHandler(@Nullable ch.couleur3.android.applictoi.manual.add.TrackItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter running meanwhile leaves its bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.umass.lastfm.Track track = mTrack;
        ch.couleur3.android.applictoi.manual.add.TrackItemActionHandler actionHandler = mActionHandler;
        java.lang.String trackGetName = null;
        java.lang.String trackGetArtist = null;
        java.lang.String trackGetImageURL = null;

        if ((dirtyFlags & 0x5L) != 0) {


                // A null track leaves name, artist and image URL null, and those nulls are still
                // passed to the views below rather than the previous values being kept.
                if (track != null) {
                    // read track.getName()
                    trackGetName = track.getName();
                    // read track.getArtist()
                    trackGetArtist = track.getArtist();
                    // read track.getImageURL(de.umass.lastfm.ImageSize.EXTRALARGE)
                    trackGetImageURL = track.getImageURL(de.umass.lastfm.ImageSize.EXTRALARGE);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The whole row is the click target, and the listener is attached only on a full pass.
            this.mboundView0.setOnClickListener(mCallback26);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackArtist, trackGetArtist);
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.trackImage, trackGetImageURL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackTitle, trackGetName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // actionHandler
        ch.couleur3.android.applictoi.manual.add.TrackItemActionHandler actionHandler = mActionHandler;
        // track
        de.umass.lastfm.Track track = mTrack;

        // Only the handler is checked, so a null track reaches itemClicked as is; sourceId is not
        // consulted.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

            actionHandler.itemClicked(track, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
