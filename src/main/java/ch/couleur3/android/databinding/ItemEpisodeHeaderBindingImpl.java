/*
 * Fills the episode header: the title and subtitle come from the episode, and the root's
 * background comes from the chapter color. Setters store a value, set their bit (0x1 for color,
 * 0x2 for episode) and request a rebind. executeBindings takes and clears the bits under the lock
 * and updates only what those bits cover. Bit 0x4 stands for a full invalidation and is part of
 * both masks. There are no observable slots, so changes inside the episode object are not seen
 * until setEpisode is called again.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public class ItemEpisodeHeaderBindingImpl extends ItemEpisodeHeaderBinding  {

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

    public ItemEpisodeHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the root ConstraintLayout at 0, the title at 1 and the subtitle
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEpisodeHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes the subtitle first, so bindings[2] goes in before
        // bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mediaSubtitle.setTag(null);
        this.mediaTitle.setTag(null);
        setRootTag(root);
        // Bit 0x4 makes the first pass write the texts and the background even if no values were
        // set, so the texts become null and the color becomes 0.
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
        if (3 == variableId) {
            // Unboxing cast: a null value throws NullPointerException, and a value that is not an
            // Integer throws ClassCastException.
            setChapterColor((int) variable);
        }
        else if (8 == variableId) {
            setEpisode((C3MediaMetaData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChapterColor(int ChapterColor) {
        this.mChapterColor = ChapterColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setEpisode(@Nullable C3MediaMetaData Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // New bits set by a setter during this pass stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int chapterColor = mChapterColor;
        C3MediaMetaData episode = mEpisode;
        java.lang.String episodeSubTitle = null;
        java.lang.String episodeTitle = null;

        // 0x6 is the episode bit or invalidate all. A null episode leaves both strings null, which
        // clears both texts.
        if ((dirtyFlags & 0x6L) != 0) {


                if (episode != null) {
                    // read episode.title
                    episodeTitle = episode.title;
                    // read episode.subTitle
                    episodeSubTitle = episode.subTitle;
                }
        }

        // 0x5 is the color bit or invalidate all. Example: after setChapterColor the flags are
        // 0x1, and 0x1 & 0x5 is not zero, so the background is set. The texts are not touched
        // because 0x1 & 0x6 is zero.
        if ((dirtyFlags & 0x5L) != 0) {


            // View.setBackground only exists from API 16. On older platforms this check skips the
            // call, and the chapter color is not applied there.
            if (getBuildSdkInt() >= 16) {
                    // api target 16

                this.mboundView0.setBackground(androidx.databinding.adapters.Converters.convertColorToDrawable(chapterColor));
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both texts are set together, even when only one string changed, because they share
            // the episode bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaSubtitle, episodeSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaTitle, episodeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chapterColor
        flag 1 (0x2L): episode
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
