package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.views.RadialMenuView;

/**
 * Binding for the main_menu layout. It exposes nine views by id and has no variables to bind.
 */
public abstract class MainMenuBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton menuButtonInformation;
    @NonNull
    public final ImageButton menuCancel;
    @NonNull
    public final TextView menuItemActu;
    @NonNull
    public final TextView menuItemApplictoi;
    @NonNull
    public final TextView menuItemCouleurs;
    @NonNull
    public final TextView menuItemEmission;
    @NonNull
    public final TextView menuItemFeedback;
    @NonNull
    public final TextView menuItemSkiki;
    @NonNull
    public final RadialMenuView radialMenuView;
    /**
     * The views are stored in this parameter order, which the concrete class must follow when
     * casting slots.
     */
    protected MainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton menuButtonInformation, ImageButton menuCancel, TextView menuItemActu, TextView menuItemApplictoi, TextView menuItemCouleurs, TextView menuItemEmission, TextView menuItemFeedback, TextView menuItemSkiki, RadialMenuView radialMenuView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuButtonInformation = menuButtonInformation;
        this.menuCancel = menuCancel;
        this.menuItemActu = menuItemActu;
        this.menuItemApplictoi = menuItemApplictoi;
        this.menuItemCouleurs = menuItemCouleurs;
        this.menuItemEmission = menuItemEmission;
        this.menuItemFeedback = menuItemFeedback;
        this.menuItemSkiki = menuItemSkiki;
        this.radialMenuView = radialMenuView;
    }
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for inflating views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed to main_menu.
        return ViewDataBinding.<MainMenuBinding>inflateInternal(inflater, ch.couleur3.android.R.layout.main_menu, root, attachToRoot, component);
    }
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for inflating views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    @NonNull
    public static MainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root receives no parent layout params and is not attached.
        return ViewDataBinding.<MainMenuBinding>inflateInternal(inflater, ch.couleur3.android.R.layout.main_menu, null, false, component);
    }
    /**
     * The view must be the root of a main_menu layout.
     */
    public static MainMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This varient should be used by application developers only for binding views
     * which weren't generated using a resource layout. It is recommended to
     * generate and use overloads of this method in the data binding component.
     */
    @Deprecated
    public static MainMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding found for main_menu is a MainMenuBinding.
        return (MainMenuBinding)bind(component, view, ch.couleur3.android.R.layout.main_menu);
    }
}
