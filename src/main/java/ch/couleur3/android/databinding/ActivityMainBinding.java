/*
 * Binding base for the activity_main layout. It exposes its views as final fields, including a
 * ViewStubProxy for the lazily inflated cast mini controller and a nested MainMenuBinding for the
 * included menu layout. It also holds four bindable variables: an action handler, a player state
 * observable, the live URN and a favorites flag. Each variable has a getter that returns its
 * protected field, while the setters are abstract and are implemented by the subclass, which turns
 * them into dirty bits and view updates. The static inflate and bind overloads finish in
 * ViewDataBinding with this layout's resource id, using DataBindingUtil's default component when
 * none is given.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import ch.couleur3.android.R;
import ch.couleur3.android.pages.MainItemActionHandler;
import ch.couleur3.android.utils.PlayerStateObservable;

import com.google.android.material.tabs.TabLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonFavorites;

  @NonNull
  public final Button buttonStartLive;

  /**
   * Wraps a ViewStub. A binding for its contents exists only after the stub has been inflated, and
   * the subclass checks for that before binding it.
   */
  @NonNull
  public final ViewStubProxy castMiniControllerStub;

  @NonNull
  public final ImageButton castPlaylistButton;

  @NonNull
  public final TabLayout dotTab;

  @NonNull
  public final FrameLayout fragmentAudioIndicatorContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ViewPager mainViewpager;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton menuButton;

  /**
   * Binding of the included main_menu layout. The subclass forwards invalidation, pending-binding
   * checks, execution and the lifecycle owner to it.
   */
  @NonNull
  public final MainMenuBinding menuPlaceHolder;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topMain;

  @NonNull
  public final LinearLayout topShows;

  /**
   * Receives the live and favorites button clicks. The subclass reads it at click time, so a null
   * handler turns clicks into no-ops.
   */
  @Bindable
  protected MainItemActionHandler mActionHandler;

  /**
   * Observed by the subclass. Changes to its urn, playing and loading properties decide whether
   * the start-live button is shown.
   */
  @Bindable
  protected PlayerStateObservable mPlayerStateObservable;

  /**
   * Compared with the player's current URN to decide whether the player is on the live stream.
   */
  @Bindable
  protected String mLiveUrn;

  /**
   * Written by the subclass setter. The subclass never marks it dirty and does not read it when
   * binding views.
   */
  @Bindable
  protected boolean mHasFavorites;

  /**
   * Receives views already found by the subclass. _localFieldCount tells the base class how many
   * observed local fields the subclass registers.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonFavorites, Button buttonStartLive, ViewStubProxy castMiniControllerStub,
      ImageButton castPlaylistButton, TabLayout dotTab, FrameLayout fragmentAudioIndicatorContainer,
      ImageView logo, ViewPager mainViewpager, MediaRouteButton mediaRouteButton,
      ImageButton menuButton, MainMenuBinding menuPlaceHolder, TextView title,
      RelativeLayout topMain, LinearLayout topShows) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFavorites = buttonFavorites;
    this.buttonStartLive = buttonStartLive;
    this.castMiniControllerStub = castMiniControllerStub;
    this.castPlaylistButton = castPlaylistButton;
    this.dotTab = dotTab;
    this.fragmentAudioIndicatorContainer = fragmentAudioIndicatorContainer;
    this.logo = logo;
    this.mainViewpager = mainViewpager;
    this.mediaRouteButton = mediaRouteButton;
    this.menuButton = menuButton;
    this.menuPlaceHolder = menuPlaceHolder;
    this.title = title;
    this.topMain = topMain;
    this.topShows = topShows;
  }

  public abstract void setActionHandler(@Nullable MainItemActionHandler ActionHandler);

  @Nullable
  public MainItemActionHandler getActionHandler() {
    return mActionHandler;
  }

  public abstract void setPlayerStateObservable(@Nullable PlayerStateObservable PlayerStateObservable);

  @Nullable
  public PlayerStateObservable getPlayerStateObservable() {
    return mPlayerStateObservable;
  }

  public abstract void setLiveUrn(@Nullable String liveUrn);

  @Nullable
  public String getLiveUrn() {
    return mLiveUrn;
  }

  public abstract void setHasFavorites(boolean hasFavorites);

  public boolean getHasFavorites() {
    return mHasFavorites;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_main and builds its binding in one step, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller adds the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
