/*
 * Binds one episode row: an image, a title, a progress bar and a playing animation, and forwards a
 * click on the row to an action handler. Each setter stores its variable, sets a bit in
 * mDirtyFlags and requests a rebind. The player-state observable is also watched, so its property
 * changes set bits through onFieldChange. executeBindings takes and clears those bits, compares
 * the episode source's mediaUrn with the observable's urn, and writes only the views whose masks
 * contain a set bit.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.R;

public class ItemEpisodeIntegralBindingImpl extends ItemEpisodeIntegralBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The thumbnail frame is found by id into slot 5 of the bindings array; it gets a field
        // reference but no binding expressions.
        sViewsWithIds.put(R.id.media_thumbnail, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback7;

    public ItemEpisodeIntegralBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the array mapBindings fills: the root at slot 0 and the five child
        // views that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeIntegralBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the player-state observable.
        super(bindingComponent, root, 1
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.animationView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaImage.setTag(null);
        this.mediaTitle.setTag(null);
        this.progressBar2.setTag(null);
        setRootTag(root);
        // One listener with callback id 1 routes row clicks to _internalCallbackOnClick; it is
        // attached in executeBindings, not here.
        mCallback7 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // This replaces the all-ones start value of mDirtyFlags with 0x40. Every mask in
        // executeBindings contains 0x40, so the first pass writes every view and attaches the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including 0x4 from setActionHandler, which no view depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 8, 23 and 1 go to the three setters; any other id returns false and changes nothing.
        // A value of the wrong type throws ClassCastException at the cast.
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
        // This ties the observable to slot 0, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.shows.detail.EpisodeItemActionHandler ActionHandler) {
        // No view reads mActionHandler; the click callback reads it at click time, so a new
        // handler works without reattaching the listener.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot returns false, so no rebind is asked for.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
        // Field id 0 means all properties changed, so it shares bit 0x1 with replacing the
        // observable. Unknown ids return false and cause no rebind.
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
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change made during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean playerStateObservableLoading = false;
        boolean playerStateObservablePlaying = false;
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData episode = mEpisode;
        boolean posterIsCurrentTitle = false;
        int animationViewVisibility = 0;
        java.lang.String playerStateObservableUrn = null;
        ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
        ch.couleur3.android.repository.model.Element posterElement = null;
        boolean posterIsCurrentLoading = false;
        java.lang.String episodeTitle = null;
        int progressBar2Visibility = 0;
        ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler = mActionHandler;
        java.lang.String posterImageUrl = null;

        // 0x7b is every input bit except 0x4, so setting only the action handler skips all view
        // work.
        if ((dirtyFlags & 0x7bL) != 0) {
            if (episode != null) {
                // read episode.source
                posterElement = episode.source;
            }
            if (playerStateObservable != null) {
                // read playerStateObservable.urn
                playerStateObservableUrn = playerStateObservable.getUrn();
            }

                // read poster.mediaUrn
                java.lang.String posterMediaUrn = posterElement != null ? posterElement.mediaUrn : null;


                // read TextUtils.equals(poster.mediaUrn,playerStateObservable.urn)
                posterIsCurrentTitle = TextUtils.equals(posterMediaUrn, playerStateObservableUrn);
                // TextUtils.equals treats two nulls as equal, so an episode with no source and an
                // observable with no urn still count as the current title.
                if(posterIsCurrentTitle) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            // 0x4000 and 0x2000 record the match again for the animation path; isPlaying is read
            // only when 0x4000 is set.
            if ((dirtyFlags & 0x6bL) != 0) {
                if(posterIsCurrentTitle) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x42L) != 0) {

                    if (posterElement != null) {
                        // read poster.imageUrl
                        posterImageUrl = posterElement.imageUrl;
                    }
                    if (episode != null) {
                        // read episode.title
                        episodeTitle = episode.title;
                    }
            }
        }
        // Loading is read only for the current title; otherwise it stays false.
        if ((dirtyFlags & 0x100L) != 0 && playerStateObservable != null) {
                // read playerStateObservable.loading
                playerStateObservableLoading = playerStateObservable.isLoading();
        }
        if ((dirtyFlags & 0x4000L) != 0 && playerStateObservable != null) {
                // read playerStateObservable.playing
                playerStateObservablePlaying = playerStateObservable.isPlaying();
        }
        if ((dirtyFlags & 0x7bL) != 0) {
                posterIsCurrentLoading = posterIsCurrentTitle && playerStateObservableLoading;
                if (posterIsCurrentLoading) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
        }
        // 0x6b: the observable, the episode, fields 35 and 24, or a full invalidate.
        if ((dirtyFlags & 0x6bL) != 0) {
                boolean posterIsCurrentPlaying = posterIsCurrentTitle && playerStateObservablePlaying;
                if (posterIsCurrentPlaying) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                animationViewVisibility = posterIsCurrentPlaying ? View.VISIBLE : View.GONE;
        }
        // the progress bar shows while the current title is loading but not yet playing
        boolean playerStateObservableNotPlaying = false;
        // Example: the urns match, isLoading is true and isPlaying is false.
        // posterIsCurrentLoading is true and sets 0x400, isPlaying reads false, the progress bar
        // becomes VISIBLE and the animation stays GONE.
        if ((dirtyFlags & 0x400L) != 0) {
                // isPlaying is read again here because the earlier read happens only on the 0x6b
                // path; if only 0x10 is dirty, playerStateObservablePlaying is still false.
                playerStateObservableNotPlaying = !(playerStateObservable != null ? playerStateObservable.isPlaying() : playerStateObservablePlaying);
        }
        if ((dirtyFlags & 0x7bL) != 0) {
                boolean progressBar2Shown = posterIsCurrentLoading && playerStateObservableNotPlaying;
                if (progressBar2Shown) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                progressBar2Visibility = progressBar2Shown ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            this.animationView.setVisibility(animationViewVisibility);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The listener is attached only on the full-invalidate pass; it reads the handler and
            // episode when clicked.
            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.mediaImage, posterImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaTitle, episodeTitle);
            // titleDuration runs after setText on the same TextView, so whatever it writes to
            // mediaTitle is applied last.
            ch.couleur3.android.utils.CustomBindingAdapter.titleDuration(this.mediaTitle, episode);
        }
        if ((dirtyFlags & 0x7bL) != 0) {
            this.progressBar2.setVisibility(progressBar2Visibility);
        }
    }
    /**
     * sourceId is not checked because only callback id 1 exists. A null handler makes the click do
     * nothing, but a null episode is still passed to chapterClicked.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // episode
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData episode = mEpisode;
        // actionHandler
        ch.couleur3.android.shows.detail.EpisodeItemActionHandler actionHandler = mActionHandler;
        // actionHandler != null
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);


        if (actionHandlerJavaLangObjectNull) {

            actionHandler.chapterClicked(episode, callbackArg_0);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
