/*
 * Binds MainActivity's layout to its fields and click handlers using Butterknife. The constructor
 * looks up each view by id and fails if a required one is absent. It stores typed views on the
 * activity and attaches debounced click listeners that forward to activity methods, keeping its
 * own reference to each clicked view. unbind reverses this once: it clears the activity's view
 * fields, detaches every listener and drops the references, after which a second call throws.
 */
package ch.couleur3.android.pages;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * The views below are kept only so unbind can detach their listeners; several of them are never
   * stored on the activity.
   */
  private View viewMenuButton;

  private View viewTitle;

  private View viewCastPlaylistButton;

  private View viewMenuItemApplicToi;

  private View viewMenuItemCouleurs;

  private View viewMenuItemEmission;

  private View viewMenuItemActu;

  private View viewMenuItemFeedback;

  private View viewMenuButtonInformation;

  private View viewMenuItemSkiki;

  private View viewRadialMenu;

  private View viewMenuCancel;

  private View viewLogo;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
    target.dotTab = Utils.findRequiredViewAsType(source, R.id.dotTab, "field 'dotTab'", TabLayout.class);
    target.menuView = Utils.findRequiredView(source, R.id.menu_place_holder, "field 'menuView'");
    // The view is looked up once, cast into the field, and reused for the listener; castView
    // throws if it is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'menuButton' and method 'onMenuClick'");
    target.menuButton = Utils.castView(view, R.id.menu_button, "field 'menuButton'", ImageButton.class);
    viewMenuButton = view;
    // Debounced listener: repeated clicks arriving in quick succession are dropped, so the handler
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick();
      }
    });
    // Both the title and, further down, the logo route to onClickTopBar.
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClickTopBar'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTopBar();
      }
    });
    target.top = Utils.findRequiredViewAsType(source, R.id.top_main, "field 'top'", RelativeLayout.class);
    target.top_shows = Utils.findRequiredViewAsType(source, R.id.top_shows, "field 'top_shows'", LinearLayout.class);
    // The media route button is only stored; it gets no listener here.
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    view = Utils.findRequiredView(source, R.id.cast_playlist_button, "field 'castPlayListButton' and method 'onClickPlaylist'");
    target.castPlayListButton = Utils.castView(view, R.id.cast_playlist_button, "field 'castPlayListButton'", ImageButton.class);
    viewCastPlaylistButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlaylist();
      }
    });
    // Menu items have no activity field; only their click handler is bound.
    view = Utils.findRequiredView(source, R.id.menu_item_applictoi, "method 'onApplicToiClick'");
    viewMenuItemApplicToi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplicToiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_couleurs, "method 'onCouleursClick'");
    viewMenuItemCouleurs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCouleursClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_emission, "method 'onEmissionsClick'");
    viewMenuItemEmission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmissionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_actu, "method 'onActualiteClick'");
    viewMenuItemActu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActualiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_feedback, "method 'onFeedBackClick'");
    viewMenuItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_information, "method 'onInformationClicked'");
    viewMenuButtonInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInformationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_skiki, "method 'onSekikiClick'");
    viewMenuItemSkiki = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSekikiClick();
      }
    });
    // The radial menu container and the cancel button share onCancelClick, so a click on either
    // goes through the same handler.
    view = Utils.findRequiredView(source, R.id.radialMenuView, "method 'onCancelClick'");
    viewRadialMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_cancel, "method 'onCancelClick'");
    viewMenuCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'onClickTopBar'");
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTopBar();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before the fields are, so any second unbind throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views stored on the activity are nulled here; the menu item views never were.
    target.viewPager = null;
    target.dotTab = null;
    target.menuView = null;
    target.menuButton = null;
    target.title = null;
    target.top = null;
    target.top_shows = null;
    target.mediaRouteButton = null;
    target.castPlayListButton = null;

    // Listeners are removed because the anonymous classes capture target, and would otherwise keep
    // the views pointing back into the activity.
    viewMenuButton.setOnClickListener(null);
    viewMenuButton = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewCastPlaylistButton.setOnClickListener(null);
    viewCastPlaylistButton = null;
    viewMenuItemApplicToi.setOnClickListener(null);
    viewMenuItemApplicToi = null;
    viewMenuItemCouleurs.setOnClickListener(null);
    viewMenuItemCouleurs = null;
    viewMenuItemEmission.setOnClickListener(null);
    viewMenuItemEmission = null;
    viewMenuItemActu.setOnClickListener(null);
    viewMenuItemActu = null;
    viewMenuItemFeedback.setOnClickListener(null);
    viewMenuItemFeedback = null;
    viewMenuButtonInformation.setOnClickListener(null);
    viewMenuButtonInformation = null;
    viewMenuItemSkiki.setOnClickListener(null);
    viewMenuItemSkiki = null;
    viewRadialMenu.setOnClickListener(null);
    viewRadialMenu = null;
    viewMenuCancel.setOnClickListener(null);
    viewMenuCancel = null;
    // The logo was the last listener bound and is the last released; the order has no other
    // effect.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
