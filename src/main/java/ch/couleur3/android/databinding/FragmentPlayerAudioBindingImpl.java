/*
 * Implements the player binding: maps the layout's views by index, observes the player state, and
 * during executeBindings sets the spinner's visibility from isLoading. The dirty bits listed at
 * the end record what changed; setPlayerState and the observable's change callbacks set bits and
 * request a rebind. executeBindings takes and clears the bits under a lock and updates the spinner
 * when any of the three is set. invalidateAll sets only bit 2, which is enough to force a first
 * pass.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ch.couleur3.android.R;
import ch.couleur3.android.utils.PlayerStateObservable;

/**
 * Binds fragment_player_audio: the spinner (binding_1) is visible while the player state is
 * loading. The player state is observed, so a change of its loading flag rebinds.
 */
public class FragmentPlayerAudioBindingImpl extends FragmentPlayerAudioBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to positions in the bindings array; positions 0 and 1, the root and the
        // spinner, have no entry and are found through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backgroudImage, 2);
        sViewsWithIds.put(R.id.imagePochette, 3);
        sViewsWithIds.put(R.id.label_title, 4);
        sViewsWithIds.put(R.id.label_subtitle, 5);
        sViewsWithIds.put(R.id.seekBar, 6);
        sViewsWithIds.put(R.id.seek_label_left, 7);
        sViewsWithIds.put(R.id.seek_label_right, 8);
        sViewsWithIds.put(R.id.player_audio_previous, 9);
        sViewsWithIds.put(R.id.player_audio_backward, 10);
        sViewsWithIds.put(R.id.player_audio_play, 11);
        sViewsWithIds.put(R.id.player_audio_pause, 12);
        sViewsWithIds.put(R.id.player_audio_stop, 13);
        sViewsWithIds.put(R.id.player_audio_forward, 14);
        sViewsWithIds.put(R.id.player_audio_next, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentPlayerAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, positions 0 to 15, the root and spinner included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, for the player state. Arguments follow the parent
        // constructor's order, so the title takes position 4 and the subtitle position 5 here.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared once the views are found; they serve only to locate the views during
        // mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the spinner's visibility is set even if no state is ever
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, clears any other bits; this makes no difference, since
                // executeBindings treats all three bits the same way.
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
        // 22 is the same id this class passes to notifyPropertyChanged for the player state; any
        // other id returns false, so a caller can tell that the variable is unknown here.
        if (22 == variableId) {
            setPlayerState((PlayerStateObservable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerState(@Nullable PlayerStateObservable PlayerState) {
        // Moves the change listener in slot 0 from the old state to the new one, so changes on the
        // new state reach onFieldChange with local field 0.
        updateRegistration(0, PlayerState);
        this.mPlayerState = PlayerState;
        synchronized(this) {
            // The bit is set before notifying and rebinding, so the pass that follows sees the
            // change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerState((PlayerStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerState(PlayerStateObservable PlayerState, int fieldId) {
        // A field id of 0 means the whole object changed. By the mapping below, 17 marks the
        // loading flag. Any other field returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a change made during this pass sets new bits
            // and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerStateObservable playerState = mPlayerState;
        boolean playerStateLoading = false;
        int playerStateLoadingViewVISIBLEViewGONE = 0;

        // 0x7 covers all three bits, so any change, or a full invalidation, recomputes the
        // visibility.
        if ((dirtyFlags & 0x7L) != 0) {

                if (playerState != null) {
                    playerStateLoading = playerState.isLoading();
                }
                // A null player state counts as not loading, so the spinner is gone.
                playerStateLoadingViewVISIBLEViewGONE = ((playerStateLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setVisibility(playerStateLoadingViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts at all ones until the constructor's invalidateAll replaces it with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerState
        flag 1 (0x2L): playerState.loading
        flag 2 (0x4L): null
    flag mapping end*/
}
