/*
 * Concrete binding for the main screen. The constructor maps 15 view slots, wraps the cast stub,
 * links the included menu binding, creates click callbacks with source ids 1 and 2, and schedules
 * a full refresh. Variable setters set dirty bits. The player state observable is registered as
 * local field 1, so its property changes also set bits through onChangePlayerStateObservable.
 * executeBindings works out whether the player is on the live URN and playing or loading, hides
 * the start-live button in that case, attaches the click listeners on a full refresh, and then
 * runs the nested bindings. Clicks come back through _internalCallbackOnClick and are routed to
 * the action handler.
 */
package ch.couleur3.android.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import ch.couleur3.android.R;
import ch.couleur3.android.pages.MainItemActionHandler;
import ch.couleur3.android.utils.PlayerStateObservable;

/**
 * The listener interface lets each click callback object call _internalCallbackOnClick with its
 * own source id.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized to the 15 slots. It declares that slot 0 (the root) contains the main_menu include,
    // whose binding fills slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, 
        new String[] {"main_menu"},
        new int[] {3},
        new int[] {R.layout.main_menu});
    // Maps view ids to slots. Slots 1 and 2 (the two buttons) are absent here, and their tags are
    // cleared in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.top_main, 5);
    sViewsWithIds.put(R.id.logo, 6);
    sViewsWithIds.put(R.id.top_shows, 7);
    sViewsWithIds.put(R.id.media_route_button, 8);
    sViewsWithIds.put(R.id.cast_playlist_button, 9);
    sViewsWithIds.put(R.id.fragment_audio_indicator_container, 10);
    sViewsWithIds.put(R.id.castMiniController_stub, 11);
    sViewsWithIds.put(R.id.main_viewpager, 12);
    sViewsWithIds.put(R.id.dotTab, 13);
    sViewsWithIds.put(R.id.menu_button, 14);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Source id 2 goes to the favorites button and id 1 to the start-live button; see
   * _internalCallbackOnClick.
   */
  private final android.view.View.OnClickListener mCallback2;
  private final android.view.View.OnClickListener mCallback1;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields: 0 for menuPlaceHolder and 1 for playerStateObservable, matching
    // the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[11])
        , (android.widget.ImageButton) bindings[9]
        , (com.google.android.material.tabs.TabLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.ImageView) bindings[6]
        , (androidx.viewpager.widget.ViewPager) bindings[12]
        , (androidx.mediarouter.app.MediaRouteButton) bindings[8]
        , (android.widget.ImageButton) bindings[14]
        , (ch.couleur3.android.databinding.MainMenuBinding) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        );
    this.buttonFavorites.setTag(null);
    this.buttonStartLive.setTag(null);
    // Ties the stub to this binding so that, once inflated, its binding can be executed from
    // executeBindings.
    this.castMiniControllerStub.setContainingBinding(this);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the included menu binding to this one as a child binding.
    setContainedBinding(this.menuPlaceHolder);
    setRootTag(root);
    mCallback2 = new ch.couleur3.android.generated.callback.OnClickListener(this, 2);
    mCallback1 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
    // Must run after the callbacks are created, because the full refresh attaches them to the
    // buttons.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is the full-refresh bit. It lies inside the mask 0x1e6 used for the visibility
        // logic, so one refresh both computes visibility and attaches listeners.
        mDirtyFlags = 0x100L;
    }
    // The included menu refreshes as well, so the whole screen is rebound together.
    menuPlaceHolder.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Bindings are also pending when only the included menu has unbound changes.
    if (menuPlaceHolder.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 16, 10, 23 and 1 select the live URN, favorites flag, player observable and action
    // handler. Any other id returns false.
    if (16 == variableId) {
      setLiveUrn((java.lang.String) variable);
    }
    else if (10 == variableId) {
      // The cast unboxes to boolean, so a null value for id 10 throws a NullPointerException.
      setHasFavorites((boolean) variable);
    }
    else if (23 == variableId) {
      setPlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) variable);
    }
    else if (1 == variableId) {
      setActionHandler((ch.couleur3.android.pages.MainItemActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLiveUrn(@Nullable String LiveUrn) {
    this.mLiveUrn = LiveUrn;
    synchronized(this) {
      // 0x4 is part of mask 0x1e6, so a new live URN recomputes the start-live button's
      // visibility.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setHasFavorites(boolean HasFavorites) {
    // Only the field is written: no dirty bit, no notification and no rebind.
    this.mHasFavorites = HasFavorites;
  }

  @Override
  public void setPlayerStateObservable(@Nullable PlayerStateObservable PlayerStateObservable) {
    // Moves observation from the previous observable to this one at local field 1, so its property
    // changes reach onFieldChange.
    updateRegistration(1, PlayerStateObservable);
    this.mPlayerStateObservable = PlayerStateObservable;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  public void setActionHandler(@Nullable MainItemActionHandler ActionHandler) {
    this.mActionHandler = ActionHandler;
    synchronized(this) {
      // 0x10 is outside both the 0x1e6 and 0x100 masks, so a new handler changes no views. It only
      // affects which handler clicks reach.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the lifecycle owner so the included menu binding follows the same lifecycle.
    this.menuPlaceHolder.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case values match the local field indexes given to the base constructor. Unknown fields
    // return false and cause no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeMenuPlaceHolder((ch.couleur3.android.databinding.MainMenuBinding) object, fieldId);
      case 1 :
        return onChangePlayerStateObservable((ch.couleur3.android.utils.PlayerStateObservable) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMenuPlaceHolder(ch.couleur3.android.databinding.MainMenuBinding MenuPlaceHolder, int fieldId) {
    switch (fieldId) {
      // Field id 0 stands for a change of the whole object. Bit 0x1 is not tested in
      // executeBindings, but the menu binding is executed on every pass anyway.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangePlayerStateObservable(ch.couleur3.android.utils.PlayerStateObservable PlayerStateObservable, int fieldId) {
    switch (fieldId) {
      // Field id 0 marks the whole observable dirty. Ids 35, 24 and 17 are its playing, loading
      // and urn properties, as the flag mapping shows. All of these bits fall within mask 0x1e6.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 35: {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
      }
      case 24: {
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
      }
      case 17: {
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String liveUrn = mLiveUrn;
    java.lang.String playerStateObservableUrn = null;
    ch.couleur3.android.utils.PlayerStateObservable playerStateObservable = mPlayerStateObservable;
    ch.couleur3.android.pages.MainItemActionHandler actionHandler = mActionHandler;
    boolean isLiveTouched = false;
    boolean playerStateObservablePlaying = false;
    boolean playerStateObservableLoading = false;
    boolean isLiveTouchedAndPlaying = false;
    int isLiveTouchedAndPlayingButtonStartLiveAndroidViewVisibleButtonStartLiveAndroidViewGONE = 0;

    // Example: a change to the player's playing property sets 0x20, and 0x20 & 0x1e6 is nonzero,
    // so the whole live/playing chain is recomputed.
    if ((dirtyFlags & 0x1e6L) != 0) {

        // A null observable leaves the URN null. TextUtils.equals treats two nulls as equal, so a
        // null live URN also counts as on live.
        if (playerStateObservable != null) {
          // read playerStateObservable.urn
          playerStateObservableUrn = playerStateObservable.getUrn();
        }
      // the player is on the live stream
      isLiveTouched = TextUtils.equals(playerStateObservableUrn, liveUrn);
      if ((dirtyFlags & 0x1e6L) != 0) {
        if (isLiveTouched) {
                // 0x4000 and 0x2000 are set only on the local copy, to choose which of the later
                // reads run during this pass.
                dirtyFlags |= 0x4000L;
        }
        else {
                dirtyFlags |= 0x2000L;
        }
      }
    }
    // playing is read only when the player is on the live URN.
    if ((dirtyFlags & 0x4000L) != 0) {

        if (playerStateObservable != null) {
          // read playerStateObservable.playing
          playerStateObservablePlaying = playerStateObservable.isPlaying();
        }
      if ((dirtyFlags & 0x4000L) != 0) {
        if (playerStateObservablePlaying) {
                dirtyFlags |= 0x400L;
        }
        else {
                dirtyFlags |= 0x200L;
        }
      }
    }

    // loading is read only when on live and not playing, because otherwise the result no longer
    // depends on it.
    if ((dirtyFlags & 0x200L) != 0) {

        if (playerStateObservable != null) {
          // read playerStateObservable.loading
          playerStateObservableLoading = playerStateObservable.isLoading();
        }
    }
    if ((dirtyFlags & 0x4000L) != 0) {

        // True when the player is either playing or still loading.
        isLiveTouchedAndPlaying = playerStateObservablePlaying ? true : playerStateObservableLoading;
    }
    if ((dirtyFlags & 0x1e6L) != 0) {

        // Example: the URNs match, playing is false and loading is true, so the result is true and
        // the button is hidden. If the URNs differ, the result is false and the button is shown.
        isLiveTouchedAndPlaying = isLiveTouched ? isLiveTouchedAndPlaying : false;
      if ((dirtyFlags & 0x1e6L) != 0) {
        if (isLiveTouchedAndPlaying) {
                dirtyFlags |= 0x1000L;
        }
        else {
                dirtyFlags |= 0x800L;
        }
      }

        if (isLiveTouchedAndPlaying) {
                isLiveTouchedAndPlayingButtonStartLiveAndroidViewVisibleButtonStartLiveAndroidViewGONE = View.GONE;
        }
        else {
                isLiveTouchedAndPlayingButtonStartLiveAndroidViewVisibleButtonStartLiveAndroidViewGONE = View.VISIBLE;
        }
    }
    // Listeners are attached only on a full refresh, normally the first pass after construction.
    if ((dirtyFlags & 0x100L) != 0) {

        this.buttonFavorites.setOnClickListener(mCallback2);
        this.buttonStartLive.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x1e6L) != 0) {

        this.buttonStartLive.setVisibility(isLiveTouchedAndPlayingButtonStartLiveAndroidViewVisibleButtonStartLiveAndroidViewGONE);
    }
    // The included menu is executed on every pass, whatever bits are set here.
    executeBindingsOn(menuPlaceHolder);
    // The stub's binding exists only after the stub has been inflated, so it is skipped until
    // then.
    if (castMiniControllerStub.getBinding() != null) {
        executeBindingsOn(castMiniControllerStub.getBinding());
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch (sourceId) {
      case 1: {
        // localize variables for thread safety
        ch.couleur3.android.pages.MainItemActionHandler actionHandler = mActionHandler;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;

        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

          actionHandler.liveAudioClicked(callbackArg_0);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        ch.couleur3.android.pages.MainItemActionHandler actionHandler = mActionHandler;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;

        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

          actionHandler.topFavoriteClicked(callbackArg_0);
        }
        break;
      }
    }
  }

  /**
   * Starts as all ones, but the constructor immediately resets it to the full-refresh bit through
   * invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuPlaceHolder
        flag 1 (0x2L): playerStateObservable
        flag 2 (0x4L): liveUrn
        flag 4 (0x10L): ActionHandler
        flag 5 (0x20L): playerStateObservable.playing
        flag 6 (0x40L): playerStateObservable.loading
        flag 7 (0x80L): playerStateObservable.urn
        flag 8 (0x100L): null
        flag 9 (0x200L): !playerStateObservable.playing
        flag 10 (0x400L): playerStateObservable.playing
        flag 11 (0x800L): !IsLiveTouchedAndPlaying
        flag 12 (0x1000L): IsLiveTouchedAndPlaying
        flag 13 (0x2000L): !IsLiveTouched
        flag 14 (0x4000L): IsLiveTouched
    flag mapping end*/
}
