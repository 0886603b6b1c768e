/*
 * Binds C3PlayerActivity's views with ButterKnife. The constructor looks up each required view by
 * id under the given root, stores it in the activity's field, and attaches click handlers to both
 * next-video banners. A missing or wrongly typed view makes the lookup throw, and the quoted text
 * names the field in the error. unbind reverses all of this.
 */
package ch.couleur3.android.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class C3PlayerActivity_ViewBinding implements Unbinder {
  private C3PlayerActivity target;

  /**
   * Kept so that unbind can detach the click listener independently of the activity's own field.
   */
  private View nextVideoPortraitView;

  private View nextVideoLandscapeView;

  public C3PlayerActivity_ViewBinding(C3PlayerActivity target) {
    // Uses the window's decor view as root, so it must run after the activity's content is set,
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public C3PlayerActivity_ViewBinding(final C3PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'playerContainer'", RelativeLayout.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.container2, "field 'toolbarContainer'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.lead = Utils.findRequiredViewAsType(source, R.id.lead, "field 'lead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextVideoPortrait, "field 'nextVideoPortrait' and method 'onNextVideoBannerClicked'");
    target.nextVideoPortrait = Utils.castView(view, R.id.nextVideoPortrait, "field 'nextVideoPortrait'", LinearLayout.class);
    nextVideoPortraitView = view;
    // The portrait and landscape banners both call the same handler. The debouncing listener drops
    // a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextVideoBannerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextVideoLandscape, "field 'nextVideoLandscape' and method 'onNextVideoBannerClicked'");
    target.nextVideoLandscape = Utils.castView(view, R.id.nextVideoLandscape, "field 'nextVideoLandscape'", LinearLayout.class);
    nextVideoLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextVideoBannerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    C3PlayerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerContainer = null;
    target.toolbarContainer = null;
    target.toolbar = null;
    target.title = null;
    target.subtitle = null;
    target.lead = null;
    target.nextVideoPortrait = null;
    target.nextVideoLandscape = null;

    // Removing the listeners stops the banner views from keeping a reference to the activity
    // through the click handlers.
    nextVideoPortraitView.setOnClickListener(null);
    nextVideoPortraitView = null;
    nextVideoLandscapeView.setOnClickListener(null);
    nextVideoLandscapeView = null;
  }
}
