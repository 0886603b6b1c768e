/*
 * Concrete binding for the feed header: it maps the inflated views, writes the event's description
 * into the description text and routes clicks on the card to the presenter. Setters OR a bit into
 * mDirtyFlags and request a rebind; executeBindings later copies and clears the flags under the
 * lock and touches only views whose inputs changed. The card listener is built once in the
 * constructor and reads mPresenter and mEvent at click time, so swapping either takes effect on
 * the next click without rebinding the listener.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public class ItemFeedHeaderBindingImpl extends ItemFeedHeaderBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // A view with no binding expressions is located by id; challenge_image goes to slot 3 of
        // the four-slot array that mapBindings fills.
        sViewsWithIds.put(R.id.challenge_image, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * Single listener with source id 1; clicks come back through _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    public ItemFeedHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views indexed by slot, four
        // slots here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFeedHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views, so the views keep no binding
        // tags.
        this.description.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Marks the first bind, so the listener is attached and the text is set even if no
        // variable is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: bit 0x4 alone falls inside both masks that
                // executeBindings tests, so the presenter and event bits are not needed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id matches the one setPresenter passes to notifyPropertyChanged; an unknown id
        // returns false to tell the caller this layout does not declare it.
        if (28 == variableId) {
            setPresenter((ch.couleur3.android.feed.FeedContract.Presenter) variable);
        }
        else if (9 == variableId) {
            setEvent((ch.couleur3.android.specialevent.SpecialEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable ch.couleur3.android.feed.FeedContract.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Presenter bit 0x1 lies outside both masks in executeBindings, so a new presenter
            // changes no view; it is read only when the card is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setEvent(@Nullable ch.couleur3.android.specialevent.SpecialEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            // Event bit 0x2 falls inside mask 0x6, so a new event rewrites the description but
            // does not reattach the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under one lock, so a concurrent setter's bit is either
            // handled now or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.feed.FeedContract.Presenter presenter = mPresenter;
        java.lang.String descriptionEventDescription = null;
        ch.couleur3.android.specialevent.SpecialEvent event = mEvent;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null event leaves the description null, so setEvent(null) hands null to the
                // text view.
                if (event != null) {
                    // read event.description
                    descriptionEventDescription = event.getDescription();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionEventDescription);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback24);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ch.couleur3.android.feed.FeedContract.Presenter presenter = mPresenter;
        // event
        ch.couleur3.android.specialevent.SpecialEvent event = mEvent;



        // A click before setPresenter, or after setPresenter(null), does nothing; the event is
        // passed as it is and may be null.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.headerClicked(event);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Presenter
        flag 1 (0x2L): Event
        flag 2 (0x4L): null
    flag mapping end*/
}
