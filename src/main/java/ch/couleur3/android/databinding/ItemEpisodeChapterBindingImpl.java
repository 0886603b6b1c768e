/*
 * Binds one chapter row: the episode's title, a click handler, and an animation shown only while
 * the player is playing this episode's media. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. Changes inside the player state object reach
 * onFieldChange through the registration made in setPlayerStateObservable and set bits of their
 * own. Clicks on the row go to _internalCallbackOnClick, which reads the current handler and
 * episode when the click happens.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemEpisodeChapterBindingImpl extends ItemEpisodeChapterBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback23;

    public ItemEpisodeChapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views by index: 0 is the root ConstraintLayout, 1 the Lottie
        // animation and 2 the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeChapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives one observable slot, index 0, which
        // setPlayerStateObservable uses.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The views were found through bindings, so their tags are set back to null.
        this.animationView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // The 0x20 bit is part of every mask tested in executeBindings, so the first pass writes
        // the title, the visibility and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not ORed, because 0x20 alone already makes every update
                // in executeBindings run.
                mDirtyFlags = 0x20L;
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
        // Each id maps to one setter, and that setter passes the same id to notifyPropertyChanged.
        // Any other id returns false and changes nothing.
        if (8 == variableId) {
            setEpisode((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else if (23 == variableId) {
            setPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.shows.detail.EpisodeItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEpisode(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable) {
        // Registering at local field 0 removes the listener from the previous observable and adds
        // one to the new one, so its property changes come in as onFieldChange(0, ...). Passing
        // null leaves nothing registered.
        updateRegistration(0, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true means a bit was set and a rebind is needed. Slot 0 is the only observable
        // slot here.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
        // Field id 0 is the library's id for a change of the whole object and is treated like a
        // new object. Ids 35 and 24 set 0x8 and 0x10, which are both inside the 0x3b mask, so
        // either one recomputes the animation's visibility. Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData Episode = mEpisode;
        java.lang.String episodeTitle = null;
        boolean playerStateObservablePlayerStatePlayer = false;
        ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable = mPlayerStateObservable;
        boolean androidUtilTextUtilsEqualsEpisodeSourceMediaUrnPlayerStateObservableUrn = false;
        ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler = mActionHandler;
        int animationViewVisibleInvisibleGone = 0;
        java.lang.String playerStateObservableUrn = null;
        ch.couleur3.android.repository.model.Element episodeSource = null;

        // 0x3b covers the observable, the episode, both observable properties and invalidate all,
        // but not the action handler. Example: setEpisode gives 0x2, and 0x2 & 0x3b is not zero,
        // so the URNs are compared again.
        if ((dirtyFlags & 0x3bL) != 0) {



                if (Episode != null) {
                    // read Episode.source
                    episodeSource = Episode.source;
                }
                if (PlayerStateObservable != null) {
                    // read PlayerStateObservable.urn
                    playerStateObservableUrn = PlayerStateObservable.getUrn();
                }


                // read TextUtils.equals(Episode.source.mediaUrn, PlayerStateObservable.urn)
                androidUtilTextUtilsEqualsEpisodeSourceMediaUrnPlayerStateObservableUrn = android.text.TextUtils.equals((episodeSource != null) ? episodeSource.mediaUrn : null, playerStateObservableUrn);
                // The comparison result is stored as a local bit, 0x80 for equal and 0x40 for not
                // equal, so the next block knows whether it must read the playing state.
                if((dirtyFlags & 0x3bL) != 0) {
                    if(androidUtilTextUtilsEqualsEpisodeSourceMediaUrnPlayerStateObservableUrn) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            if ((dirtyFlags & 0x22L) != 0) {
                if (Episode != null) {
                    // read Episode.title
                    episodeTitle = Episode.title;
                }
            }
        }
        // The playing state is read only when the URNs match. When they differ it stays false, and
        // the animation is hidden without asking the player. Two null URNs also count as equal in
        // TextUtils.equals.
        if ((dirtyFlags & 0x80L) != 0) {
                if (PlayerStateObservable != null) {
                    // read PlayerStateObservable.playing
                    playerStateObservablePlayerStatePlayer = PlayerStateObservable.isPlaying();
                }
        }

        if ((dirtyFlags & 0x3bL) != 0) {

                // read android.text.TextUtils.equals(Episode.source.mediaUrn, PlayerStateObservable.urn) && PlayerStateObservable.playing

                animationViewVisibleInvisibleGone = ((androidUtilTextUtilsEqualsEpisodeSourceMediaUrnPlayerStateObservableUrn) && playerStateObservablePlayerStatePlayer) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            this.animationView.setVisibility(animationViewVisibleInvisibleGone);
        }
        // The listener never changes, so it is attached only during a full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView0.setOnClickListener(mCallback23);
        }
        // 0x22 means the episode changed or all bindings were invalidated. A null episode sets
        // null text.
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaTitle, episodeTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Episode
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData Episode = mEpisode;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // actionHandler
        ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler = mActionHandler;



        // A click with no handler set does nothing. The episode is passed as it is, which can be
        // null.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {




            actionHandler.chapterClicked(Episode, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PlayerStateObservable
        flag 1 (0x2L): Episode
        flag 2 (0x4L): actionHandler
        flag 3 (0x8L): PlayerStateObservable property 35
        flag 4 (0x10L): PlayerStateObservable property 24
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): android.text.TextUtils.equals(Episode.source.mediaUrn, PlayerStateObservable.urn) is false
        flag 7 (0x80L): android.text.TextUtils.equals(Episode.source.mediaUrn, PlayerStateObservable.urn) is true
    flag mapping end*/
}
