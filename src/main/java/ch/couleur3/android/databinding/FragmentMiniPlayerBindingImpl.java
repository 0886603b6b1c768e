/*
 * Drives the mini player views from five bound values and a PlayerStateObservable. Image, title
 * and subtitle are copied straight across. The play button icon and the progress bar visibility
 * are derived from the observable's playing, loading and urn state, together with the live URN.
 * Setters and change callbacks from the observable each OR a bit into mDirtyFlags and request a
 * rebind. executeBindings takes the bits, adds local bits for branch results, and touches a view
 * only when one of its inputs changed. A full rebind uses bit 0x200, which lies in every mask.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.utils.PlayerStateObservable;

public class FragmentMiniPlayerBindingImpl extends FragmentMiniPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views looked up by id fill slots 6 to 11. The constructor takes slots 0 to 5 by position
        // as the audio indicator root, the image, the progress bar, the play button, the title and
        // the subtitle.
        sViewsWithIds.put(R.id.separator, 6);
        sViewsWithIds.put(R.id.vignette_place_holder, 7);
        sViewsWithIds.put(R.id.mini_player_button_container, 8);
        sViewsWithIds.put(R.id.mini_player_nextTrack, 9);
        sViewsWithIds.put(R.id.label_container, 10);
        sViewsWithIds.put(R.id.separatorBottom, 11);
    }

    public FragmentMiniPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, index 0, which setPlayerStateObservable uses.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[7]
            );
        // Clears tags on the six views at slots 0 to 5 after lookup, then attaches this binding to
        // the root.
        this.audioIndicator.setTag(null);
        this.miniPlayerImageView.setTag(null);
        this.miniPlayerLiveSubtitle.setTag(null);
        this.miniPlayerLiveTitle.setTag(null);
        this.miniPlayerPausePlay.setTag(null);
        this.progressBar2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the invalidate-all bit. Every mask in executeBindings includes it, so
                // the next pass refreshes each view.
                mDirtyFlags = 0x200L;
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
        // Dispatches by variable id. Ids match those the notifying setters pass to
        // notifyPropertyChanged, and unknown ids return false.
        if (16 == variableId) {
            setLiveUrn((String) variable);
        }
        else if (11 == variableId) {
            setImageUrl((String) variable);
        }
        else if (32 == variableId) {
            setSubTitle((String) variable);
        }
        else if (6 == variableId) {
            setCurrentUrn((String) variable);
        }
        else if (23 == variableId) {
            setPlayerStateObservable((PlayerStateObservable) variable);
        }
        else if (33 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLiveUrn(@Nullable String LiveUrn) {
        this.mLiveUrn = LiveUrn;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x383, so a new live URN recomputes the play button
            // icon and nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            // 0x4 pairs with 0x200 in mask 0x204, which reloads the image.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setSubTitle(@Nullable String SubTitle) {
        this.mSubTitle = SubTitle;
        synchronized(this) {
            // 0x8 reaches only the subtitle text, through mask 0x208.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setCurrentUrn(@Nullable String CurrentUrn) {
        // Stores the value only: no dirty bit, notification or rebind request follows.
        this.mCurrentUrn = CurrentUrn;
    }

    @Override
    public void setPlayerStateObservable(@Nullable PlayerStateObservable PlayerStateObservable) {
        // Moves the observer in slot 0 from the old object to the new one before storing it, so
        // later field changes on the new object reach onFieldChange.
        updateRegistration(0, PlayerStateObservable);
        this.mPlayerStateObservable = PlayerStateObservable;
        synchronized(this) {
            // 0x1 is in masks 0x2c1 and 0x383, so replacing the observable recomputes both the
            // loading-driven progress bar and the playing-driven icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // 0x20 reaches only the title text, through mask 0x220.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered object, so every callback that returns true comes from the
        // player state observable.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerStateObservable((PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerStateObservable(PlayerStateObservable PlayerStateObservable, int fieldId) {
        // Maps the changed field id to a dirty bit. 0 maps to 0x1, the same bit as replacing the
        // object; 17 maps to 0x40, 24 to 0x80 and 35 to 0x100. 0x40 feeds only the loading mask
        // 0x2c1, 0x100 only the playing mask 0x383, and 0x80 both. Other ids return false and
        // schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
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
        else if (fieldId == 35) {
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
            // Flags are copied and cleared under the lock. Bits from 0x400 upward are added only
            // to the local copy to record branch results and are never stored back.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveUrn = mLiveUrn;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String subTitle = mSubTitle;
        boolean playerStateObservablePlaying = false;
        boolean playerStateObservableIsLoading = false;
        boolean showProgressBar = false;
        ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
        java.lang.String title = mTitle;
        int progressBar2Visibility = 0;
        boolean javaLangStringLiveUrnPlayerStateObservableUrn = false;
        java.lang.String playerStateObservableUrn = null;
        android.graphics.drawable.Drawable stopOrPauseDrawable = null;
        android.graphics.drawable.Drawable pausePlayDrawable = null;

        // 0x3c3 is the union of the loading mask 0x2c1 and the playing mask 0x383.
        if ((dirtyFlags & 0x3c3L) != 0) {


            if ((dirtyFlags & 0x2c1L) != 0) {

                    if (playerStateObservable != null) {
                        // read playerStateObservable.isLoading
                        playerStateObservableIsLoading = playerStateObservable.isLoading();
                    }
                // Records loading as 0x20000 when true or 0x10000 when false; only the true bit is
                // tested later.
                if((dirtyFlags & 0x2c1L) != 0) {
                    if(playerStateObservableIsLoading) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }


            if ((dirtyFlags & 0x383L) != 0) {

                    if (playerStateObservable != null) {
                        // read playerStateObservable.isPlaying
                        playerStateObservablePlaying = playerStateObservable.isPlaying();
                    }
                // Playing true adds 0x2000, which later enables the URN comparison; false adds
                // 0x1000.
                if((dirtyFlags & 0x383L) != 0) {
                    if(playerStateObservablePlaying) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
        }

        // Runs only when loading is true. isPlaying is read again because a change hitting only
        // the loading mask, such as 0x40 alone, skips the earlier playing read and would leave
        // playing false.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (playerStateObservable != null) {
                    // read playerStateObservable.isPlaying
                    playerStateObservablePlaying = playerStateObservable.isPlaying();
                }
            if((dirtyFlags & 0x383L) != 0) {
                if(playerStateObservablePlaying) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read !playerStateObservable.isPlaying
                showProgressBar = !playerStateObservablePlaying;
        }
        // Example: loading true with playing false gives showProgressBar true and VISIBLE. Loading
        // true with playing true gives GONE. Loading false gives GONE whatever playing is, because
        // showProgressBar is forced to false.
        if ((dirtyFlags & 0x2c1L) != 0) {

                // read playerStateObservable.isLoading ? !playerStateObservable.isPlaying : false
                showProgressBar = playerStateObservableIsLoading ? showProgressBar : false;
            if((dirtyFlags & 0x2c1L) != 0) {
                if(showProgressBar) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read playerStateObservable.isLoading ? !playerStateObservable.isPlaying : false ? View.VISIBLE : View.GONE
                progressBar2Visibility = showProgressBar ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Reached only when playing is true. TextUtils.equals treats two nulls as equal, so a null
        // live URN and a null player urn also select the stop icon.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (playerStateObservable != null) {
                    // read playerStateObservable.urn
                    playerStateObservableUrn = playerStateObservable.getUrn();
                }

                // read TextUtils.equals(liveUrn, playerStateObservable.urn)
                javaLangStringLiveUrnPlayerStateObservableUrn = android.text.TextUtils.equals(liveUrn, playerStateObservableUrn);
            if((dirtyFlags & 0x2000L) != 0) {
                if(javaLangStringLiveUrnPlayerStateObservableUrn) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                if(javaLangStringLiveUrnPlayerStateObservableUrn) {
                        stopOrPauseDrawable = AppCompatResources.getDrawable(miniPlayerPausePlay.getContext(), R.drawable.ic_miniplayer_stop_enable);
                }
                else {
                        stopOrPauseDrawable = AppCompatResources.getDrawable(miniPlayerPausePlay.getContext(), R.drawable.ic_miniplayer_pause_enable);
                }
        }

        // When playing, the icon is the stop or pause drawable chosen above. When not playing, it
        // is the play icon, and stopOrPauseDrawable is still null and goes unused.
        if ((dirtyFlags & 0x383L) != 0) {

                if(playerStateObservablePlaying) {
                        pausePlayDrawable = stopOrPauseDrawable;
                }
                else {
                        pausePlayDrawable = AppCompatResources.getDrawable(miniPlayerPausePlay.getContext(), R.drawable.ic_miniplayer_play_enable);
                }
        }
        // Each remaining view updates only when its own bit or 0x200 is set; for example, setTitle
        // alone yields 0x20, which passes only the 0x220 test.
        if ((dirtyFlags & 0x204L) != 0) {
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.miniPlayerImageView, imageUrl);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.miniPlayerLiveSubtitle, subTitle);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.miniPlayerLiveTitle, title);
        }
        if ((dirtyFlags & 0x383L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.miniPlayerPausePlay, pausePlayDrawable);
        }
        // Visibility is written under the same mask that computed it, so progressBar2Visibility is
        // never left at its initial 0 here.
        if ((dirtyFlags & 0x2c1L) != 0) {
            this.progressBar2.setVisibility(progressBar2Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
