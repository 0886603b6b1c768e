/*
 * Declares the binding type for the item_episode_header layout: a title and a subtitle TextView,
 * plus two bindable values, the episode metadata and a chapter color. Both setters are abstract,
 * so the concrete binding decides how new values reach the views, and the getters return the
 * stored fields. The static inflate and bind methods differ only in whether a binding component is
 * given. Overloads without one use DataBindingUtil.getDefaultComponent(), and all of them go to
 * the ViewDataBinding helpers with R.layout.item_episode_header.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

public abstract class ItemEpisodeHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView mediaSubtitle;
    @NonNull
    public final TextView mediaTitle;
    /**
     * This may be null; the getter returns it unchanged.
     */
    @Bindable
    protected C3MediaMetaData mEpisode;
    @Bindable
    protected int mChapterColor;

    protected ItemEpisodeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView mediaSubtitle
        , TextView mediaTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaSubtitle = mediaSubtitle;
        this.mediaTitle = mediaTitle;
    }
    public abstract void setEpisode(@Nullable C3MediaMetaData Episode);
    @Nullable
    public C3MediaMetaData getEpisode() {
        return mEpisode;
    }
    public abstract void setChapterColor(int ChapterColor);
    public int getChapterColor() {
        return mChapterColor;
    }

    @NonNull
    public static ItemEpisodeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the view is added to root, and root also supplies layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ItemEpisodeHeaderBinding>inflateInternal(inflater, R.layout.item_episode_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and never attaches, so the caller must add the view to a
        // container.
        return ViewDataBinding.<ItemEpisodeHeaderBinding>inflateInternal(inflater, R.layout.item_episode_header, null, false, bindingComponent);
    }
    @NonNull
    public static ItemEpisodeHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemEpisodeHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from item_episode_header.
        return (ItemEpisodeHeaderBinding)bind(bindingComponent, view, R.layout.item_episode_header);
    }
}
