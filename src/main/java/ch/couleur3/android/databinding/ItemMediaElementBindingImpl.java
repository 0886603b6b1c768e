/*
 * Binds one media row (title, play button, loading bar, animation and row background) from a media
 * item, a shared player-state object, the currently selected item and a list position. Each
 * setter, and each change reported by the two observed objects, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and recomputes only the
 * views whose inputs changed. Row and play-button clicks come back through
 * _internalCallbackOnClick, which reads the media, position and handler at click time and forwards
 * them to the action handler.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import ch.couleur3.android.R;
import ch.couleur3.android.colors.detail.ColorItemActionHandler;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.CustomBindingAdapter;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;

public class ItemMediaElementBindingImpl extends ItemMediaElementBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no views found by id alone, so mapBindings locates every
     * bound view by its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * One bit per input: 0x1 current, 0x2 player state object, 0x4 position, 0x8 media, 0x10
     * action handler, 0x20 urn, 0x40 playing, 0x80 loading, 0x100 isInPlaylist and 0x200 full
     * rebind. executeBindings tests them with combined masks such as 0x26a.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Row click listener, built with source id 1, so its clicks arrive in _internalCallbackOnClick
     * as case 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    /**
     * Play button listener with source id 2, routed to case 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback30;

    public ItemMediaElementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 bound views into an array indexed as the private constructor
        // expects: 0 root, 1 animation, 2 progress bar, 3 title, 4 play button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMediaElementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 holds current and slot 1 the player
        // state. These match the slot numbers used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view.
        this.animationView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mediaPlayButton.setTag(null);
        this.mediaTitle.setTag(null);
        this.progressBar2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        mCallback30 = new ch.couleur3.android.generated.callback.OnClickListener(this, 2);
        // Forces the first pass to set every view, including the click listeners, which are
        // attached only under the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them: 0x200 alone passes every mask in
                // executeBindings, so all views are recomputed.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit, whether from a setter or an observed change, means the views
            // are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps each variable id to its setter. A value of the wrong type throws ClassCastException
        // at the cast, and an unknown id returns false with nothing stored.
        boolean variableSet = true;
        if (27 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setCurrent((androidx.databinding.ObservableField<ch.couleur3.android.repository.model.metadata.C3MediaMetaData>) variable);
        }
        else if (23 == variableId) {
            setPlayerStateObservable((ch.couleur3.android.utils.PlaylistPlayerSateObservable) variable);
        }
        else if (19 == variableId) {
            setMedia((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.colors.detail.ColorItemActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position feeds no view, since no mask in executeBindings contains 0x4; only the row
            // click reads it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setCurrent(@Nullable androidx.databinding.ObservableField<ch.couleur3.android.repository.model.metadata.C3MediaMetaData> Current) {
        // updateRegistration moves slot 0's change listener from the previous ObservableField to
        // this one, so later changes to it reach onChangeCurrent.
        updateRegistration(0, Current);
        this.mCurrent = Current;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlaylistPlayerSateObservable PlayerStateObservable) {
        // Slot 1 listens to the player state object; its property changes arrive in
        // onChangePlayerStateObservable.
        updateRegistration(1, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setMedia(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Media) {
        this.mMedia = Media;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.colors.detail.ColorItemActionHandler ActionHandler) {
        // Like position, the handler feeds no view (0x10 is in no mask); clicks read
        // mActionHandler when they happen.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCurrent((androidx.databinding.ObservableField<ch.couleur3.android.repository.model.metadata.C3MediaMetaData>) object, fieldId);
            case 1 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlaylistPlayerSateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrent(androidx.databinding.ObservableField<ch.couleur3.android.repository.model.metadata.C3MediaMetaData> CurrentObj, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlaylistPlayerSateObservable PlayerStateObservableObj, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // urn
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // playing
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // loading
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // isInPlaylist
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter that runs while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works from one consistent set of inputs.
        java.lang.Integer position = mPosition;
        ObservableField<C3MediaMetaData> current = mCurrent;
        PlaylistPlayerSateObservable playerStateObservable = mPlayerStateObservable;
        C3MediaMetaData media = mMedia;
        ColorItemActionHandler actionHandler = mActionHandler;
        boolean isCurrentMedia = true;
        boolean notInPlaylist = false;
        java.lang.String urn = null;

        // Bits 0x400 to 0x800000 are set locally below to record which branch each condition took;
        // they never reach mDirtyFlags.
        if ((dirtyFlags & 0x3ebL) != 0) {
            if ((dirtyFlags & 0x30bL) != 0) {
                // read !playerStateObservable.isInPlaylist
                notInPlaylist = !((playerStateObservable != null) ? playerStateObservable.isInPlaylist() : false);
                if (notInPlaylist) {
                    // 0x800000 marks notInPlaylist as true and is the only way into the
                    // current-media comparison below.
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // Every view tied to the player needs urn; a change to isInPlaylist alone (0x100) does
            // not read it.
            if ((dirtyFlags & 0x2eaL) != 0 && playerStateObservable != null) {
                // read playerStateObservable.urn
                urn = playerStateObservable.getUrn();
            }
        }

        Element mediaSource = null;
        // media.source.mediaUrn == playerStateObservable.urn
        boolean isPlayerMedia = false;
        int rootBackgroundColor = 0;
        if ((dirtyFlags & 0x2eaL) != 0) {
            mediaSource = (media != null) ? media.source : null;
            // TextUtils.equals treats two nulls as equal, so a media with no source urn matches a
            // player with no urn. Example: source urn "a" and player urn "a" gives true; "a" and
            // null gives false.
            isPlayerMedia = TextUtils.equals(mediaSource != null ? mediaSource.mediaUrn : null, urn);
            if ((dirtyFlags & 0x26aL) != 0) {
                // 0x8000 marks this row as the player's media, the only case in which playing is
                // read. 0x80000 and 0x200000 do the same for loading and the background.
                dirtyFlags |= isPlayerMedia ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x2aaL) != 0) {
                dirtyFlags |= isPlayerMedia ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x22aL) != 0) {
                dirtyFlags |= isPlayerMedia ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x22aL) != 0) {
                // The row gets the playing colour only when it holds the player's own media; every
                // other row gets the overlay colour.
                rootBackgroundColor = getColorFromResource(this.rootLayout,
                        isPlayerMedia ? R.color.color_bg_item_playing : R.color.black_show_overlay);
            }
        }

        boolean loading = false;
        // Loading is read only for the player's media, so other rows never show the progress bar
        // while the player loads.
        if ((dirtyFlags & 0x80000L) != 0 && playerStateObservable != null) {
            // read playerStateObservable.loading
            loading = playerStateObservable.isLoading();
        }

        // The play button shows only when both hold: the item is not in the playlist, and the
        // selected item's source id equals this media's. Example: ids 7 and 7 give true, 7 and 8
        // give false, and two null ids compare equal under Objects.equals.
        if ((dirtyFlags & 0x800000L) != 0) {
            // read current.get()
            C3MediaMetaData currentMedia = (current != null) ? current.get() : null;
            if (media != null) {
                // mediaSource is reloaded here because the urn block above may not have run in
                // this pass, for example when only current changed.
                mediaSource = media.source;
            }
            Element currentSource = (currentMedia != null) ? currentMedia.source : null;
            java.lang.Integer mediaSourceId = (mediaSource != null) ? mediaSource.id : null;
            java.lang.Integer currentSourceId = (currentSource != null) ? currentSource.id : null;
            // current.get().source.id == media.source.id
            isCurrentMedia = java.util.Objects.equals(currentSourceId, mediaSourceId);
        }
        else {
            // When the item is in the playlist, the button stays hidden whatever the ids.
            isCurrentMedia = false;
        }

        boolean playing = false;
        if ((dirtyFlags & 0x8000L) != 0 && playerStateObservable != null) {
            // read playerStateObservable.playing
            playing = playerStateObservable.isPlaying();
        }

        int animationVisibility = 0;
        if ((dirtyFlags & 0x26aL) != 0) {
            // A playing player animates only its own row. Example: the player plays urn "a" and
            // this row has urn "b", so the animation is GONE.
            if (!isPlayerMedia) {
                playing = false;
            }
            dirtyFlags |= playing ? 0x20000L : 0x10000L;
            animationVisibility = playing ? View.VISIBLE : View.GONE;
        }

        int progressVisibility = 0;
        if ((dirtyFlags & 0x2aaL) != 0) {
            if (!isPlayerMedia) {
                loading = false;
            }
            dirtyFlags |= loading ? 0x2000L : 0x1000L;
            // INVISIBLE keeps the progress bar's space in the layout, while the animation above
            // uses GONE and gives up its space.
            progressVisibility = loading ? View.VISIBLE : View.INVISIBLE;
        }

        int playButtonVisibility = 0;
        if ((dirtyFlags & 0x30bL) != 0) {
            if (!notInPlaylist) {
                isCurrentMedia = false;
            }
            dirtyFlags |= isCurrentMedia ? 0x800L : 0x400L;
            // Example: isInPlaylist false with matching ids gives VISIBLE; isInPlaylist true gives
            // INVISIBLE whatever the ids.
            playButtonVisibility = isCurrentMedia ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 0x26aL) != 0) {
            animationView.setVisibility(animationVisibility);
        }
        if ((dirtyFlags & 0x22aL) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(rootBackgroundColor));
        }
        // Listeners are set only on a full rebind. They read handler, media and position when
        // clicked, so later changes to those need no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {
            this.rootLayout.setOnClickListener(mCallback29);
            this.mediaPlayButton.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0x30bL) != 0) {
            mediaPlayButton.setVisibility(playButtonVisibility);
        }
        // The title follows media alone; player state changes never touch it.
        if ((dirtyFlags & 0x208L) != 0) {
            CustomBindingAdapter.titleSubtitle(this.mediaTitle, media);
        }
        if ((dirtyFlags & 0x2aaL) != 0) {
            progressBar2.setVisibility(progressVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 for the row, 2 for the
        // play button.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                C3MediaMetaData media = mMedia;
                ColorItemActionHandler actionHandler = mActionHandler;
                // Clicks made before a handler is set are dropped.
                if (actionHandler != null) {
                    actionHandler.mediaPlayClicked(media, callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                C3MediaMetaData media = mMedia;
                java.lang.Integer position = mPosition;
                ColorItemActionHandler actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.mediaClicked(media, position, callbackArg_0);
                }
                break;
            }
        }
    }
}
