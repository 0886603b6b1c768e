/*
 * Keeps an episode row in step with its episode and with the player's state. Title, subtitle and
 * cropped image come from the episode, while a Lottie animation and a progress bar appear only
 * when the episode's media URN matches the player's. Setters and observer callbacks raise bits in
 * mDirtyFlags; executeBindings takes and clears them, adds branch bits from the current-media,
 * loading and playing results, and writes only the views whose inputs changed. The player
 * observable is registered in local slot 0, so its property changes arrive through onFieldChange.
 * Row clicks go through one callback to the handler's mediaClicked.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.R;

public class ItemEpisodeBindingImpl extends ItemEpisodeBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no expression get indices after the bound ones: root and five bound
        // views take 0 to 5, these three take 6 to 8, giving the 9 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.media_thumbnail, 6);
        sViewsWithIds.put(R.id.spacer, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;

    public ItemEpisodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, which updateRegistration uses for the player observable.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.legacy.widget.Space) bindings[7]
            );
        // Tags are cleared only on the root and the five views with binding expressions; the three
        // found by id are left as they are.
        this.animationView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaImage.setTag(null);
        this.mediaSubtitle.setTag(null);
        this.mediaTitle.setTag(null);
        this.progressBar2.setTag(null);
        setRootTag(root);
        mCallback25 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit and belongs to each input mask (0x7b, 0x6b, 0x42,
                // 0x40), so the first pass sets text, image, both visibilities and the click
                // listener.
                mDirtyFlags = 0x40L;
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

    /**
     * Ids 8, 23 and 1 select episode, player observable and handler; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    public void setEpisode(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable) {
        // Moves slot 0's listener to this observable before the field is replaced, so later
        // property changes reach onFieldChange.
        updateRegistration(0, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in no mask in executeBindings, so a new handler changes no view; clicks read the
     * field when they happen.
     */
    public void setActionHandler(@Nullable ch.couleur3.android.shows.detail.EpisodeItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; returning true asks for a rebind, false
        // ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the observable's field ids to bits: 0 marks the whole observable (0x1), 35 the URN
     * (0x8), 17 loading (0x10), 24 playing (0x20); any other id is ignored.
     */
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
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
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change that arrives mid-pass raises its bit
        // again and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData episode = mEpisode;
        ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
        ch.couleur3.android.repository.model.Element episodeSource = null;
        java.lang.String episodeSubTitle = null;
        java.lang.String episodeTitle = null;
        java.lang.String elementImageUrl = null;
        java.lang.String playerStateObservableUrn = null;
        boolean isCurrentMedia = false;
        boolean isLoading = false;
        boolean isPlaying = false;
        boolean showAnimation = false;
        boolean showProgress = false;
        int animationVisibility = 0;
        int progressVisibility = 0;

        // 0x7b is every input except the handler; any of them can change which media is current,
        // so the URN comparison is redone.
        if ((dirtyFlags & 0x7bL) != 0) {

                // Title, subtitle and image URL are read only when the episode or a full refresh
                // is pending (0x42); a player change alone leaves them null and their views
                // untouched.
                if ((dirtyFlags & 0x42L) != 0 && episode != null) {
                    episodeSubTitle = episode.subTitle;
                    episodeTitle = episode.title;
                }

                if (episode != null) {
                    episodeSource = episode.source;
                }

                // A null observable leaves the URN null, and two nulls compare equal, so an
                // episode without a source counts as current; loading and playing still stay
                // false, so nothing is shown.
                if (playerStateObservable != null) {
                    playerStateObservableUrn = playerStateObservable.getUrn();
                }

                if ((dirtyFlags & 0x42L) != 0 && episodeSource != null) {
                    elementImageUrl = episodeSource.imageUrl;
                }

                // the episode is the one currently loaded in the player
                isCurrentMedia = TextUtils.equals(episodeSource != null ? episodeSource.mediaUrn : null, playerStateObservableUrn);

            // Records which branch the current-media choice took; only the true bit 0x100 lets the
            // loading state be read below.
            if(isCurrentMedia) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            // The playing branch bit is set only when an animation input changed (0x6b, which
            // leaves out the loading bit 0x10).
            if((dirtyFlags & 0x6bL) != 0) {
                if(isCurrentMedia) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        // The player is queried only when this episode is current; other rows never read its
        // state.
        if ((dirtyFlags & 0x100L) != 0 && playerStateObservable != null) {
                isLoading = playerStateObservable.isLoading();
        }
        if ((dirtyFlags & 0x4000L) != 0 && playerStateObservable != null) {
                isPlaying = playerStateObservable.isPlaying();
        }
        if ((dirtyFlags & 0x7bL) != 0) {

                // Loading counts only for the current media; the result selects bit 0x400 or
                // 0x200.
                isLoading = isCurrentMedia ? isLoading : false;
            if(isLoading) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        else {
                isLoading = false;
        }
        // The animation shows only while the current media is playing; 8 is View.GONE, and the
        // default 0 is View.VISIBLE.
        if ((dirtyFlags & 0x6bL) != 0) {

                showAnimation = isCurrentMedia ? isPlaying : false;
            if(showAnimation) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            if (!showAnimation) {
                animationVisibility = 8;
            }
        }
        // Reads isPlaying from the observable instead of the local, because the local is filled
        // only under bit 0x4000, which a loading-only change (0x10) never sets, so it would read
        // false.
        if ((dirtyFlags & 0x400L) != 0) {
                showProgress = !((playerStateObservable != null) ? (playerStateObservable.isPlaying()) : (false));
        }
        // Progress shows only while the current media is loading and not yet playing. For example,
        // current with loading true and playing false gives visibility 0; after playing turns true
        // (0x20), the next pass gives GONE.
        if ((dirtyFlags & 0x7bL) != 0) {

                showProgress = isLoading ? showProgress : false;
            if(showProgress) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            if (!showProgress) {
                progressVisibility = 8;
            }
        }

        // Each view is written only when one of its inputs is dirty, using the same mask that
        // computed its value.
        if ((dirtyFlags & 0x6bL) != 0) {

            this.animationView.setVisibility(animationVisibility);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView0.setOnClickListener(mCallback25);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.mediaImage, elementImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaSubtitle, episodeSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaTitle, episodeTitle);
        }
        // The progress bar uses the wider 0x7b mask because a loading-only change affects it but
        // not the animation.
        if ((dirtyFlags & 0x7bL) != 0) {

            this.progressBar2.setVisibility(progressVisibility);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

		// Copied to locals so the check and the call see the same handler; when there is no
		// handler, nothing happens, and sourceId is not consulted because only source 1 exists
		// here.
		final ch.couleur3.android.repository.model.metadata.C3MediaMetaData episode = mEpisode;
		final ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler = mActionHandler;
		// localize variables for thread safety
		boolean actionHandlerJavaLangObjectNull = false;



		actionHandlerJavaLangObjectNull = (actionHandler) != (null);
		if (actionHandlerJavaLangObjectNull) {




            actionHandler.mediaClicked(episode, callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerStateObservable
        flag 1 (0x2L): episode
        flag 2 (0x4L): actionHandler
        flag 3 (0x8L): playerStateObservable urn
        flag 4 (0x10L): playerStateObservable loading state
        flag 5 (0x20L): playerStateObservable playing state
        flag 6 (0x40L): null
        flag 7 (0x80L): current media ? ... : false (false branch)
        flag 8 (0x100L): current media ? ... : false (true branch)
        flag 9 (0x200L): loading (false branch)
        flag 10 (0x400L): loading (true branch)
        flag 11 (0x800L): progress visible (false branch)
        flag 12 (0x1000L): progress visible (true branch)
        flag 13 (0x2000L): current media ? playing : false (false branch)
        flag 14 (0x4000L): current media ? playing : false (true branch)
        flag 15 (0x8000L): animation visible (false branch)
        flag 16 (0x10000L): animation visible (true branch)
    flag mapping end*/
}
