/*
 * Abstract binding for the track row layout: it holds the artist, image and title views plus a
 * bindable de.umass.lastfm Track and action handler. Its static inflate and bind overloads all
 * resolve R.layout.item_lastfm_track. The setters are left to a subclass, and the getters return
 * mTrack and mActionHandler, so a setter must store there for them to see the value.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.manual.add.TrackItemActionHandler;

import de.umass.lastfm.Track;

public abstract class ItemLastfmTrackBinding extends ViewDataBinding {
  @NonNull
  public final TextView trackArtist;

  @NonNull
  public final ImageView trackImage;

  @NonNull
  public final TextView trackTitle;

  @Bindable
  protected Track mTrack;

  @Bindable
  protected TrackItemActionHandler mActionHandler;

  /**
   * The views arrive from the subclass, which takes them from the mapped bindings array;
   * _localFieldCount is passed on to ViewDataBinding unchanged.
   */
  protected ItemLastfmTrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView trackArtist, ImageView trackImage, TextView trackTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trackArtist = trackArtist;
    this.trackImage = trackImage;
    this.trackTitle = trackTitle;
  }

  public abstract void setTrack(@Nullable Track track);

  @Nullable
  public Track getTrack() {
    return mTrack;
  }

  public abstract void setActionHandler(@Nullable TrackItemActionHandler actionHandler);

  @Nullable
  public TrackItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  /**
   * Overloads without a component pass DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static ItemLastfmTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLastfmTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemLastfmTrackBinding)inflateInternal(inflater, R.layout.item_lastfm_track, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ItemLastfmTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLastfmTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemLastfmTrackBinding)inflateInternal(inflater, R.layout.item_lastfm_track, null, false, bindingComponent);
  }

  /**
   * The view must be the root of item_lastfm_track, since bind resolves the binding through that
   * layout id.
   */
  @NonNull
  public static ItemLastfmTrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLastfmTrackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemLastfmTrackBinding)bind(bindingComponent, view, R.layout.item_lastfm_track);
  }
}
