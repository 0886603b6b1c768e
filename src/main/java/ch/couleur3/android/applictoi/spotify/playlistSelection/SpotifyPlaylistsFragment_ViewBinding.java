/*
 * Binds and releases the fragment's views for ButterKnife. The constructor finds the title, grid,
 * refresh layout, empty and error views by id in the inflated layout and writes them into the
 * fragment's fields. unbind later clears those same fields.
 */
package ch.couleur3.android.applictoi.spotify.playlistSelection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class SpotifyPlaylistsFragment_ViewBinding implements Unbinder {
  private SpotifyPlaylistsFragment target;

  public SpotifyPlaylistsFragment_ViewBinding(SpotifyPlaylistsFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent from the layout or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.spotify_playlist_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.spotify_playlist_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", TextView.class);
  }

  @Override
  public void unbind() {
    SpotifyPlaylistsFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.empty = null;
    target.error = null;
  }
}
