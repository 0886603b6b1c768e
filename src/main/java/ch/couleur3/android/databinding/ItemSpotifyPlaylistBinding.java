/*
 * Declares the binding type for a playlist row. It keeps final references to the title text and
 * the track image, and holds the playlist and its handler as bindable fields, with the setters
 * left to a concrete subclass. The getters return whatever was last stored. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.item_spotify_playlist, and bind attaches
 * to a view already inflated from that layout. Overloads without a component use DataBindingUtil's
 * default one.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistHandler;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;

public abstract class ItemSpotifyPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView trackImage;

  @Bindable
  protected SpotifyPlaylistHandler mPlaylisthandler;

  @Bindable
  protected C3SelectablePlaylist mPlaylist;

  /**
   * The views come already found and cast by the subclass; this constructor only stores them.
   */
  protected ItemSpotifyPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, AppCompatImageView trackImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.trackImage = trackImage;
  }

  /**
   * The subclass sets bit 0x1 and requests a rebind when this is called.
   */
  public abstract void setPlaylisthandler(@Nullable SpotifyPlaylistHandler playlisthandler);

  @Nullable
  public SpotifyPlaylistHandler getPlaylisthandler() {
    return mPlaylisthandler;
  }

  public abstract void setPlaylist(@Nullable C3SelectablePlaylist playlist);

  @Nullable
  public C3SelectablePlaylist getPlaylist() {
    return mPlaylist;
  }

  @NonNull
  public static ItemSpotifyPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the inflated view stays
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpotifyPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSpotifyPlaylistBinding>inflateInternal(inflater, R.layout.item_spotify_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpotifyPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpotifyPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false: the view gets no parent layout parameters and no attachment.
    return ViewDataBinding.<ItemSpotifyPlaylistBinding>inflateInternal(inflater, R.layout.item_spotify_playlist, null, false, component);
  }

  public static ItemSpotifyPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpotifyPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_spotify_playlist.
    return (ItemSpotifyPlaylistBinding)bind(component, view, R.layout.item_spotify_playlist);
  }
}
