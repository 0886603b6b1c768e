/*
 * Declares the binding type for the item_episode_footer layout: its mediaThumbnail FrameLayout and
 * a bindable chapterColor. setChapterColor is abstract, so the concrete binding decides how a new
 * color reaches the view, and getChapterColor returns the stored field. The static inflate and
 * bind methods differ only in whether a binding component is passed in. Overloads without one use
 * DataBindingUtil.getDefaultComponent(), and all of them go to the ViewDataBinding helpers with
 * R.layout.item_episode_footer.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public abstract class ItemEpisodeFooterBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout mediaThumbnail;
    @Bindable
    protected int mChapterColor;

    protected ItemEpisodeFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout mediaThumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaThumbnail = mediaThumbnail;
    }
    public abstract void setChapterColor(int ChapterColor);
    public int getChapterColor() {
        return mChapterColor;
    }

    @NonNull
    public static ItemEpisodeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Whether the view is added to root depends on attachToRoot, but root is still used to
        // size the layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemEpisodeFooterBinding>inflateInternal(inflater, R.layout.item_episode_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // There is no parent here, so the view is inflated without layout params from a container
        // and is never attached.
        return ViewDataBinding.<ItemEpisodeFooterBinding>inflateInternal(inflater, R.layout.item_episode_footer, null, false, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeFooterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from item_episode_footer.
        return (ItemEpisodeFooterBinding)bind(bindingComponent, view, R.layout.item_episode_footer);
    }
}
