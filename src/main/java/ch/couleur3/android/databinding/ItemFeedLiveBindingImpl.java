/*
 * Binds the live-feed item layout: three observable sources (the main player state, this item's
 * player state and an observable channel) plus a live audio URN, an action handler and a media
 * element drive view visibility, image and text. Each setter and each observable callback ORs a
 * bit into mDirtyFlags and asks for a rebind. executeBindings then snapshots and clears those bits
 * and reruns only the blocks whose masks they hit. Bit 0x400, set by invalidateAll, belongs to
 * every mask, so a full invalidation refreshes every view. The action handler and element drive no
 * view; the button's click callback reads them at the moment of the click.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.Element;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.Program;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;

public class ItemFeedLiveBindingImpl extends ItemFeedLiveBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id and given fixed slots after the bound
        // ones: textViewLiveVideo at 8 and letterbox_view at 9, while slots 0 to 7 are the views
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textViewLiveVideo, 8);
        sViewsWithIds.put(R.id.letterbox_view, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress bar whose visibility follows this item's loading state through mask 0x602.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    // listeners
    private final View.OnClickListener mCallback6;

    /**
     * mapBindings walks the root and fills a 10-slot array of views, which the private constructor
     * then hands out to the fields.
     */
    public ItemFeedLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemFeedLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the count of observable local fields; ids 0, 1 and 2 are the ones the three
        // observable setters pass to updateRegistration and that onFieldChange switches on.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (ch.couleur3.android.service.C3SRGLetterboxView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that marked these views for mapBindings.
        this.button2.setTag(null);
        this.fakeFlou.setTag(null);
        this.imageView.setTag(null);
        this.labelShowLive.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.muteImage.setTag(null);
        this.textViewShow.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mCallback6 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback6 exists, so the first full pass, gated by bit 0x400, can attach it
        // to button2. It also replaces the all-ones initial value of mDirtyFlags with 0x400.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: 0x400 sits in every mask of executeBindings, so any other pending
     * bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Any bit, whether from a setter, an observable change or invalidateAll, means a rebind is
     * still due.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter; an unknown id returns false so the caller
     * learns this layout has no such variable, and a value of the wrong type for a known id fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setMainPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) variable);
        }
        else if (15 == variableId) {
            setLiveAudioUrn((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.feed.FeedItemActionHandler) variable);
        }
        else if (7 == variableId) {
            setElement((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else if (2 == variableId) {
            setChannel((androidx.databinding.ObservableField<ch.srg.dataProvider.integrationlayer.retromodel.Channel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the observable under local field 0 so its property changes reach onFieldChange
     * case 0, then marks bit 0x1, which lies in mask 0x4c9 and forces the URN comparison to be
     * recomputed.
     */
    public void setMainPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable MainPlayerStateObservable) {
        updateRegistration(0, MainPlayerStateObservable);
        this.mMainPlayerStateObservable = MainPlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Plain value with no registration, so only this call marks bit 0x8. That bit is also in mask
     * 0x4c9, so replacing the URN re-evaluates whether this item matches the main player.
     */
    public void setLiveAudioUrn(@Nullable java.lang.String LiveAudioUrn) {
        this.mLiveAudioUrn = LiveAudioUrn;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Registered as local field 1; bit 0x2 lies in masks 0x502, 0x602 and 0x702, so a new
     * observable refreshes every visibility that depends on playing or loading.
     */
    public void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable) {
        updateRegistration(1, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in no mask of executeBindings, so this changes no view; the click callback reads
     * mActionHandler when the click happens.
     */
    public void setActionHandler(@Nullable ch.couleur3.android.feed.FeedItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x20 drives no view either; the element is read only on click, and a null element makes
     * clicks do nothing.
     */
    public void setElement(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Registered as local field 2; bit 0x4 selects mask 0x404, which reads the image and show
     * title again through channel.get().getNow().
     */
    public void setChannel(@Nullable androidx.databinding.ObservableField<ch.srg.dataProvider.integrationlayer.retromodel.Channel> Channel) {
        updateRegistration(2, Channel);
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Receives changes from inside a registered observable; localFieldId is the id given to
     * updateRegistration, and true reports that the change mapped to a dirty bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
            case 1 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
            case 2 :
                return onChangeChannel((androidx.databinding.ObservableField<ch.srg.dataProvider.integrationlayer.retromodel.Channel>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets the same bit 0x1 as replacing the observable. Ids 35 and 24 set 0x40 and
     * 0x80, both inside mask 0x4c9, so any of the three reruns the URN match and the playing
     * check. Other ids are ignored.
     */
    private boolean onChangeMainPlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable MainPlayerStateObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 sets 0x2, like a new observable. Id 24 sets 0x100, which is in 0x502 and 0x702 but not
     * 0x602, so only playing-driven views refresh. Id 17 sets 0x200, which is in 0x602 and 0x702,
     * so the progress bar and live label refresh.
     */
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only field id 0 counts; it sets bit 0x4 so the image and title are read again from the
     * current channel value.
     */
    private boolean onChangeChannel(androidx.databinding.ObservableField<ch.srg.dataProvider.integrationlayer.retromodel.Channel> Channel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies every field into a local once, runs computation blocks gated by masks, then applies
     * the results to views under the same masks. The local dirtyFlags also gains higher bits that
     * record which branch a condition took; 0x40000 and 0x8000 gate later reads.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock means a change that arrives while this runs sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.utils.PlayerStateObservable mainPlayerStateObservable = mMainPlayerStateObservable;
        java.lang.String liveAudioUrn = mLiveAudioUrn;
        ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
        ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;
        java.lang.String urn = null;
        boolean eq = false;
        boolean mainPlayerStateObservablePlaying = false;
        boolean eqMainPlayerStateObservablePlaying = false;
        androidx.databinding.ObservableField<ch.srg.dataProvider.integrationlayer.retromodel.Channel> channel = mChannel;
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;
        int playerStateObservablePlayingViewINVISIBLEViewVISIBLE = 0;
        int playerStateObservablePlayingViewVISIBLEViewGONE = 0;
        boolean playingOrLoading = false;
        int playingOrLoadingViewINVISIBLEViewVISIBLE = 0;
        boolean playerStateObservableLoading = false;
        int playerStateObservableViewVISIBLEViewINVISIBLE = 0;
        Channel channelGetValue = null;
        Program channelNow = null;
        Show channelNowShow = null;
        java.lang.String imageUrl = null;
        boolean playerStateObservablePlaying = false;
        java.lang.String showTitle = null;

        // Mask 0x4c9 covers the main observable (0x1, 0x40, 0x80), the URN (0x8) and a full
        // rebind. A null main observable leaves urn null, so a null liveAudioUrn then counts as
        // equal.
        if ((dirtyFlags & 0x4c9L) != 0) {


                if (mainPlayerStateObservable != null) {
                    // read mainPlayerStateObservable.urn
                    urn = mainPlayerStateObservable.getUrn();
                }


                // read TextUtils.equals(liveAudioUrn, mainPlayerStateObservable.getUrn())
                eq = TextUtils.equals(liveAudioUrn, urn);
            // Bit 0x40000 records a URN match, the only case in which the main player's playing
            // flag is read further down.
            if((dirtyFlags & 0x4c9L) != 0) {
                if(eq) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // Groups everything driven by this item's own player: 0x602 for loading, 0x502 for
        // playing, and 0x702 for either.
        if ((dirtyFlags & 0x702L) != 0) {

            if ((dirtyFlags & 0x602L) != 0) {

                if (playerStateObservable != null) {
                    // read playerStateObservable.loading
                    playerStateObservableLoading = playerStateObservable.isLoading();
                }
            if((dirtyFlags & 0x602L) != 0) {
                if(playerStateObservableLoading) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // read playerStateObservable.loading ? View.VISIBLE : View.INVISIBLE
                playerStateObservableViewVISIBLEViewINVISIBLE = ((playerStateObservableLoading) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }


                // Playing is read for any bit in 0x702, including loading-only changes, because
                // the live label combines both flags.
                if (playerStateObservable != null) {
                    // read playerStateObservable.playing
                    playerStateObservablePlaying = playerStateObservable.isPlaying();
                }
            if((dirtyFlags & 0x502L) != 0) {
                if(playerStateObservablePlaying) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80000L;
                }
            }
            // Bit 0x8000 marks playing as false. Only then does playingOrLoading need the loading
            // flag, and the block below reads it even when the loading bits of 0x602 were not
            // dirty.
            if((dirtyFlags & 0x702L) != 0) {
                if(playerStateObservablePlaying) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x502L) != 0) {
                // read playerStateObservable.playing ? View.INVISIBLE : View.VISIBLE
                playerStateObservablePlayingViewINVISIBLEViewVISIBLE = ((playerStateObservablePlaying) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read playerStateObservable.playing ? View.VISIBLE : View.GONE
                playerStateObservablePlayingViewVISIBLEViewGONE = ((playerStateObservablePlaying) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each link of channel value, current program, image URL and show is null-checked; a null
        // anywhere leaves imageUrl or showTitle null, and those nulls are still passed to the
        // views.
        if ((dirtyFlags & 0x404L) != 0) {


                if (channel != null) {
                    // read channel.get()
                    channelGetValue = channel.get();
                }
                if (channelGetValue != null) {
                    // read channel.get().getNow()
                    channelNow = channelGetValue.getNow();
                }
                if (channelNow != null) {
                    // read channel.get().getNow().getImageUrl()
                    imageUrl = channelNow.getImageUrl();
                    // read channel.get().getNow().getShow()
                    channelNowShow = channelNow.getShow();
                }
                if (channelNowShow != null) {
                    // read channel.get().getNow().getShow().getTitle()
                    showTitle = channelNowShow.getTitle();
                }
        }
        // Reached only when the URNs matched; otherwise mainPlayerStateObservablePlaying stays
        // false.
        if ((dirtyFlags & 0x40000L) != 0) {

                if (mainPlayerStateObservable != null) {
                    // read mainPlayerStateObservable.playing
                    mainPlayerStateObservablePlaying = mainPlayerStateObservable.isPlaying();
                }
        }
        // Example: a field 24 change on this item's observable sets 0x100, so the loading block
        // above is skipped. If playing is now false, 0x8000 makes this block read loading and the
        // live label follows it; if playing is true, loading is never read.
        if ((dirtyFlags & 0x8000L) != 0) {


                if (playerStateObservable != null) {
                    // read playerStateObservable.loading
                    playerStateObservableLoading = playerStateObservable.isLoading();
                }
            if((dirtyFlags & 0x602L) != 0) {
                if(playerStateObservableLoading) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
        }
        // playingOrLoading is true while playing and otherwise equals loading; the live label
        // turns INVISIBLE, keeping its space, while either holds.
        if ((dirtyFlags & 0x702L) != 0) {


                // read playerStateObservable.playing ? true : playerStateObservable.loading
                playingOrLoading = ((playerStateObservablePlaying) ? (true) : (playerStateObservableLoading));
            if((dirtyFlags & 0x702L) != 0) {
                if(playingOrLoading) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                // read (playerStateObservable.playing ? true : playerStateObservable.loading) ? View.INVISIBLE : View.VISIBLE
                playingOrLoadingViewINVISIBLEViewVISIBLE = ((playingOrLoading) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // True only when the URNs match and the main player is playing; for example, equal URNs
        // with the main player stopped give false.
        if ((dirtyFlags & 0x4c9L) != 0) {


                // read TextUtils.equals(liveAudioUrn, mainPlayerStateObservable.getUrn()) ? mainPlayerStateObservable.playing : false
                eqMainPlayerStateObservablePlaying = ((eq) ? (mainPlayerStateObservablePlaying) : (false));
            if((dirtyFlags & 0x4c9L) != 0) {
                if(eqMainPlayerStateObservablePlaying) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {

            // The listener and the static label text change only on a full rebind, since no
            // variable feeds them.
            this.button2.setOnClickListener(mCallback6);
            // Label text comes from the start_live string resource.
            TextViewBindingAdapter.setText(this.labelShowLive, this.labelShowLive.getResources().getString(R.string.start_live));
        }
        // Playing hides the blur overlay and the image with INVISIBLE and shows the mute image;
        // not playing shows the first two and removes the mute image with GONE.
        if ((dirtyFlags & 0x502L) != 0) {

            this.fakeFlou.setVisibility(playerStateObservablePlayingViewINVISIBLEViewVISIBLE);
            this.imageView.setVisibility(playerStateObservablePlayingViewINVISIBLEViewVISIBLE);
            this.muteImage.setVisibility(playerStateObservablePlayingViewVISIBLEViewGONE);
        }
        // Runs on channel changes and full rebinds; a null URL or title goes to
        // CustomBindingAdapter as is.
        if ((dirtyFlags & 0x404L) != 0) {

            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.imageView, imageUrl);
            ch.couleur3.android.utils.CustomBindingAdapter.safeText(this.textViewShow, showTitle);
        }
        if ((dirtyFlags & 0x702L) != 0) {

            this.labelShowLive.setVisibility(playingOrLoadingViewINVISIBLEViewVISIBLE);
        }
        // Progress bar is VISIBLE only while loading, INVISIBLE otherwise.
        if ((dirtyFlags & 0x602L) != 0) {

            this.mboundView4.setVisibility(playerStateObservableViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x4c9L) != 0) {

            // This sets the title visibility on every URN-related rebind, from the computed
            // match.
            this.textViewShow.setVisibility(((eqMainPlayerStateObservablePlaying) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE)));
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;
        boolean actionHandlerJavaLangObjectNull = false;
        boolean mediaJavaLangObjectNull = false;
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData media = mElement;

        // The click does nothing unless both the handler and the element are set and the element
        // has a source; the handler then receives the element, the source's mediaUrn and the
        // clicked view. sourceId is not consulted.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        mediaJavaLangObjectNull = (media) != (null);
        if ((actionHandlerJavaLangObjectNull) && (mediaJavaLangObjectNull)) {
            Element source = media.source;
            if (source != null) {
                actionHandler.liveClicked(media, source.mediaUrn, callbackArg_0);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
