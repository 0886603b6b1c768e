/*
 * Binds one feed row: an image, a title and a media-type label, plus play, pause and progress
 * views driven by a player-state observable. A click on the row is passed to a feed action
 * handler. Most setters and the observable's callbacks set bits in mDirtyFlags under the instance
 * lock and request a rebind. executeBindings takes and clears those bits, compares the source's
 * mediaUrn with the player's urn, and writes only the views whose masks contain a set bit. Pause
 * shows while the matched title plays, progress while it loads, and play hides during either.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.R;

public class ItemFeedBindingImpl extends ItemFeedBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // frameLayout is found by id into slot 7 and gets no binding expressions.
        sViewsWithIds.put(R.id.frameLayout, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback17;

    public ItemFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: the root at slot 0 and the seven child views at
        // slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, which setPlayerStateObservable fills.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaTitle.setTag(null);
        this.pauseButton.setTag(null);
        this.playButton.setTag(null);
        this.progressBar3.setTag(null);
        this.textViewMediaType.setTag(null);
        setRootTag(root);
        mCallback17 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // This replaces the all-ones start value with 0x80. Every view mask contains 0x80, so the
        // first pass writes all views and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
        // Ids 23, 13, 1 and 7 go to the four setters; other ids return false. For id 13 the
        // Boolean is unboxed, so a null throws NullPointerException; a wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (23 == variableId) {
            setPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) variable);
        }
        else if (13 == variableId) {
            setIsAudio((Boolean) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.feed.FeedItemActionHandler) variable);
        }
        else if (7 == variableId) {
            setElement((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerStateObservable(@Nullable ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable) {
        // Puts the observable in slot 0, so its property changes arrive at onFieldChange with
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
    public void setIsAudio(boolean IsAudio) {
        // Only stores the value: it sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings does not read it.
        this.mIsAudio = IsAudio;
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.feed.FeedItemActionHandler ActionHandler) {
        // Bit 0x4 is in no view mask; the click callback reads mActionHandler when the row is
        // clicked.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setElement(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x8 is in every view mask, so a new element rewrites the image, both texts and
            // all three player-state views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
        // Field id 0 means all properties changed, so it shares bit 0x1 with a replaced
        // observable. Id 35 (0x10) reaches all three player views. Id 17 (0x20) misses the pause
        // mask 0xd9, and id 24 (0x40) misses the progress mask 0xb9. Other ids return false, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step keeps bits set during this pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int textViewMediaTypeAndroidDefaultText = 0;
        java.lang.String posterImageUrl = null;
        boolean playerStateObservableLoading = false;
        java.lang.String textViewMediaTypeAndroidDefaultTextJavaLangObjectPosterTypeAudioIntegerAudioElse = null;
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;
        ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
        ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;

        boolean posterIsCurrentTitle = false;
        ch.couleur3.android.repository.model.Element posterElement = null;
        boolean playerStateObservablePlaying = false;
        int pauseButtonVisibility = 0;
        int playButtonVisibility = 0;
        int progressBar3Visibility = 0;
        java.lang.String playerStateObservableUrn = null;
        ch.couleur3.android.repository.model.Element.Type posterType = null;
        java.lang.String posterMediaUrn = null;
        java.lang.String posterTitle = null;
        boolean posterIsCurrentLoading1 = false;

        // 0xf9 is every input bit except 0x4, so a new action handler alone updates nothing.
        if ((dirtyFlags & 0xf9L) != 0) {
                    if (playerStateObservable != null) {
                        // read playerStateObservable.urn
                        playerStateObservableUrn = playerStateObservable.getUrn();
                    }
                    if (element != null) {
                        // read element.source
                        posterElement = element.source;
                    }
                    if (posterElement != null) {
                        // read poster.mediaUrn
                        posterMediaUrn = posterElement.mediaUrn;
                    }


                // read TextUtils.equals(poster.mediaUrn,playerStateObservable.urn)
                posterIsCurrentTitle = TextUtils.equals(posterMediaUrn, playerStateObservableUrn);
            // The one urn comparison is recorded once per view path: 0x20000/0x10000 for pause,
            // 0x80000/0x40000 for play, and 0x200000/0x100000 for progress. TextUtils.equals
            // counts two nulls as equal, so a missing source and a missing urn still match.
            if ((dirtyFlags & 0xd9L) != 0) {
                if(posterIsCurrentTitle) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xf9L) != 0) {
                if(posterIsCurrentTitle) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xb9L) != 0) {
                if(posterIsCurrentTitle) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // Only an element change or a full invalidate refreshes the image, the title and the
            // type label.
            if ((dirtyFlags & 0x88L) != 0) {

                    if (posterElement != null) {
                        // read poster.type
                        posterType = posterElement.type;
                        // read poster.imageUrl
                        posterImageUrl = posterElement.imageUrl;
                    }

                    // read poster.type == Type.audio
                    boolean posterTypeAudio = posterType==(ch.couleur3.android.repository.model.Element.Type.audio);
                    if(posterTypeAudio) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }

                // A null source leaves posterType null, which is not audio, so the label falls
                // back to R.string.video.
                if (posterTypeAudio) {
                        textViewMediaTypeAndroidDefaultText = R.string.audio;
                }
                else {
                        textViewMediaTypeAndroidDefaultText = R.string.video;
                }
                // The string is resolved through the label TextView's own resources.
                textViewMediaTypeAndroidDefaultTextJavaLangObjectPosterTypeAudioIntegerAudioElse = this.textViewMediaType.getResources().getString(textViewMediaTypeAndroidDefaultText);

                    // The title comes from the element itself, not from its source.
                    if (element != null) {
                        // read element.title
                        posterTitle = element.title;
                    }
            }
        }
        // 0x2a0000 is the match bit of any of the three paths. Without a match, loading and
        // playing stay false and neither is read.
        if ((dirtyFlags & 0x2a0000L) != 0) {
                    // The progress and play paths both need loading; 0x2000/0x1000 record its
                    // value for the play path only.
                    if ((dirtyFlags & 0x280000L) != 0) {
                        if (playerStateObservable != null) {
                            // read playerStateObservable.loading
                            playerStateObservableLoading = playerStateObservable.isLoading();
                        }
                        if ((dirtyFlags & 0x80000L) != 0) {
                            if (playerStateObservableLoading) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }
                    }
                    // Playing is read here for the pause path only.
                    if ((dirtyFlags & 0x20000L) != 0 && playerStateObservable != null) {
                        // read playerStateObservable.playing
                        playerStateObservablePlaying = playerStateObservable.isPlaying();
                    }
        }
        if ((dirtyFlags & 0xd9L) != 0) {
                boolean posterIsCurrentPlaying = posterIsCurrentTitle && playerStateObservablePlaying;
                if (posterIsCurrentPlaying) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                pauseButtonVisibility = posterIsCurrentPlaying ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xb9L) != 0) {
                boolean posterIsCurrentLoading = posterIsCurrentTitle && playerStateObservableLoading;
                if (posterIsCurrentLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                progressBar3Visibility = posterIsCurrentLoading ? View.VISIBLE : View.GONE;
        }
        // 0x1000 means the play path matched and loading is false. Playing is read again because
        // the pause-path read happens only when a 0xd9 bit is dirty, which is not the case when
        // only id 17 changed.
        if ((dirtyFlags & 0x1000L) != 0 && playerStateObservable != null) {
                // read playerStateObservable.playing
                playerStateObservablePlaying = playerStateObservable.isPlaying();
        }
        if ((dirtyFlags & 0x80000L) != 0) {
                // When loading is true the play path skips the isPlaying read, since loading alone
                // already hides play.
                posterIsCurrentLoading1 = playerStateObservableLoading || playerStateObservablePlaying;
        }
        // Example: on a full invalidate the urns match, isLoading is false and isPlaying is true.
        // Pause becomes VISIBLE and progress GONE; 0x1000 is set, isPlaying reads true, and play
        // becomes GONE. With both false, only play is VISIBLE.
        if ((dirtyFlags & 0xf9L) != 0) {
                // the play button is hidden while the current title is loading or playing
                boolean playButtonHidden = posterIsCurrentTitle && posterIsCurrentLoading1;
                if (playButtonHidden) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                playButtonVisibility = playButtonHidden ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x88L) != 0) {
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.imageView, posterImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaTitle, posterTitle);
            // feedTitle runs after setText on mediaTitle, so whatever it writes is applied last.
            ch.couleur3.android.utils.CustomBindingAdapter.feedTitle(this.mediaTitle, element);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMediaType, textViewMediaTypeAndroidDefaultTextJavaLangObjectPosterTypeAudioIntegerAudioElse);
        }
        // The listener is set only on the full-invalidate pass; the callback reads the current
        // fields at click time.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView0.setOnClickListener(mCallback17);
        }
        // Each visibility is written under the same mask it was computed under.
        if ((dirtyFlags & 0xd9L) != 0) {
            this.pauseButton.setVisibility(pauseButtonVisibility);
        }
        if ((dirtyFlags & 0xf9L) != 0) {
            this.playButton.setVisibility(playButtonVisibility);
        }
        if ((dirtyFlags & 0xb9L) != 0) {
            this.progressBar3.setVisibility(progressBar3Visibility);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // actionHandler
        ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;
        // element
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;

        // The click reaches mediaClicked only when the handler, the element and its source are all
        // non-null; otherwise it does nothing. The source's mediaUrn is passed as it is, even when
        // null.
        if ((actionHandler != null) && (element != null)) {
            // element.source
            ch.couleur3.android.repository.model.Element elementSource = element.source;

            if (elementSource != null) {
                actionHandler.mediaClicked(element, elementSource.mediaUrn, callbackArg_0);
            }
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x80.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
