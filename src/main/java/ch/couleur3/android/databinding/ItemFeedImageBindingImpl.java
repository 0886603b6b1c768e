/*
 * Concrete binding for an image feed item: it fills the title, loads the source image, shows or
 * hides the link views by source type and routes clicks from three views to the action handler.
 * Setters OR a bit into mDirtyFlags and request a rebind. executeBindings copies and clears the
 * flags under the lock, recomputes every value derived from the element when the element bit or
 * the initial bit is set, and attaches the listeners only on the initial pass. Each listener
 * carries a source id that _internalCallbackOnClick switches on, reading mActionHandler and
 * mElement at click time.
 */
package ch.couleur3.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public class ItemFeedImageBindingImpl extends ItemFeedImageBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // imageHeader and frameLayout have no expressions, so they are located by id into slots 5
        // and 6; slots 0 to 4 are filled from binding tags.
        sViewsWithIds.put(R.id.imageHeader, 5);
        sViewsWithIds.put(R.id.frameLayout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public ItemFeedImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five tagged views plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFeedImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example,
        // feedImageView comes from slot 4 and frameLayout from slot 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Only the tagged views are cleared here; the two views found by id are skipped.
        this.elementText.setTag(null);
        this.feedImageView.setTag(null);
        this.imageLink.setTag(null);
        this.linkText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new ch.couleur3.android.generated.callback.OnClickListener(this, 3);
        mCallback9 = new ch.couleur3.android.generated.callback.OnClickListener(this, 2);
        mCallback8 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x4, so the first pass attaches the listeners and fills the views from whatever
        // element is set, possibly null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value; 0x4 also lies inside mask 0x6, so this
                // one bit triggers both the listener block and the view block.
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
        // The ids match those the two setters pass to notifyPropertyChanged; any other id returns
        // false.
        if (1 == variableId) {
            setActionHandler((ch.couleur3.android.feed.FeedItemActionHandler) variable);
        }
        else if (7 == variableId) {
            setElement((ch.couleur3.android.repository.model.metadata.C3MediaMetaData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.feed.FeedItemActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Handler bit 0x1 is outside masks 0x4 and 0x6, so assigning a handler changes no
            // view; clicks pick it up through mActionHandler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setElement(@Nullable ch.couleur3.android.repository.model.metadata.C3MediaMetaData Element) {
        this.mElement = Element;
        synchronized(this) {
            // Element bit 0x2 triggers a full recompute of the title, image, link text and
            // visibility, but not of the listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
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
            // Reading and resetting happen under one lock, so a concurrent setter's bit is either
            // handled now or left for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;
        ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;
        java.lang.String descriptionElementTitle = null;
        ch.couleur3.android.repository.model.Element elementSource = null;
        java.lang.String urlElementSourceImageUrl = null;
        int elementSourceTypeImageImageViewVISIBLEViewGONE = 0;
        ch.couleur3.android.repository.model.Element.Type elementSourceType = null;
        java.lang.Boolean imageLinkImageViewGONEBooleanFalseImageLinkImageViewVISIBLEImageLinkImageViewGONE = null;
        boolean elementSourceTypeLink = false;

        // Every derived value starts as null, false or 0 and keeps it when element or
        // element.source is null. A null element therefore clears the title, passes a null URL to
        // loadImageCrop and hides both link views.
        if ((dirtyFlags & 0x6L) != 0) {


                if (element != null) {
                    // read element.title
                    descriptionElementTitle = element.title;
                    // read element.source
                    elementSource = element.source;
                }


                // elementSource can be non-null only when element was, so this one check covers
                // both levels.
                if (elementSource != null) {
                    // read element.source.imageUrl
                    urlElementSourceImageUrl = elementSource.imageUrl;
                    // read element.source.type
                    elementSourceType = elementSource.type;
                }


                // read (element.source.type) == (Element.Type.link)
                elementSourceTypeLink = (elementSourceType) == (ch.couleur3.android.repository.model.Element.Type.link);
            if((dirtyFlags & 0x6L) != 0) {
                if(elementSourceTypeLink) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (element.source.type) == (Element.Type.link) ? false : true
                imageLinkImageViewGONEBooleanFalseImageLinkImageViewVISIBLEImageLinkImageViewGONE = ((elementSourceTypeLink) ? (false) : (true));
                // link elements show the link views, all others hide them
                elementSourceTypeImageImageViewVISIBLEViewGONE = ((imageLinkImageViewGONEBooleanFalseImageLinkImageViewVISIBLEImageLinkImageViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Attached only on passes that carry the initial bit, since the listener objects never
        // change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.elementText.setOnClickListener(mCallback8);
            this.feedImageView.setOnClickListener(mCallback10);
            this.linkText.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elementText, descriptionElementTitle);
            // formatUrl receives the whole element, possibly null, rather than a string.
            ch.couleur3.android.utils.CustomBindingAdapter.loadImageCrop(this.feedImageView, urlElementSourceImageUrl);
            // Tracing the two ternaries above: a link type gives false, then VISIBLE; an image
            // type or a null type gives true, then GONE.
            this.imageLink.setVisibility(elementSourceTypeImageImageViewVISIBLEViewGONE);
            ch.couleur3.android.utils.CustomBindingAdapter.formatUrl(this.linkText, element);
            // imageLink and linkText always get the same visibility value, so they appear and
            // disappear together.
            this.linkText.setVisibility(elementSourceTypeImageImageViewVISIBLEViewGONE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when the listener was built: 1 for the title, 2 for the link
        // text, 3 for the image; any other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull = false;
                // actionHandler
                ch.couleur3.android.feed.FeedItemActionHandler actionHandler = mActionHandler;
                // element
                ch.couleur3.android.repository.model.metadata.C3MediaMetaData element = mElement;
                // element.source
                ch.couleur3.android.repository.model.Element elementSource = null;
                // element.source.type == Element.Type.image
                boolean elementSourceTypeImage = false;
                // element.source.url
                java.lang.String elementSourceUrl = null;


                // Title click: nothing happens unless the handler, element and element.source are
                // all non-null. An image source then calls imageClicked, and every other type,
                // link included, calls urlClicked with source.url.
                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                // actionHandler != null
                if (actionHandlerJavaLangObjectNull) {




                    // element != null
                    if (element != null) {

                        // element.source
                        elementSource = element.source;
                        // element.source != null
                        if (elementSource != null) {


                            elementSourceTypeImage = (elementSource.type) == (ch.couleur3.android.repository.model.Element.Type.image);
                            if (elementSourceTypeImage) {


                                actionHandler.imageClicked(element, callbackArg_0);
                            }
                            else {


                                // element.source.url
                                elementSourceUrl = elementSource.url;
                                actionHandler.urlClicked(elementSourceUrl, callbackArg_0);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull_1 = false;
                // actionHandler
                ch.couleur3.android.feed.FeedItemActionHandler actionHandler_1 = mActionHandler;
                // element
                ch.couleur3.android.repository.model.metadata.C3MediaMetaData element_1 = mElement;
                // element.source
                ch.couleur3.android.repository.model.Element elementSource_1 = null;
                // element.source != null
                boolean elementSourceElementJavaLangObjectNull_1 = false;
                // element.source.url
                java.lang.String urlElementSourceUrl_1 = null;


                // A link-text click ignores the type and always goes to urlClicked with
                // source.url, after the same three null checks as case 1.
                actionHandlerJavaLangObjectNull_1 = (actionHandler_1) != (null);
                // actionHandler != null
                if (actionHandlerJavaLangObjectNull_1) {


                    // element != null
                    actionHandlerJavaLangObjectNull_1 = (element_1) != (null);
                    if (actionHandlerJavaLangObjectNull_1) {




                        // element.source
                        elementSource_1 = element_1.source;
                        // element.source != null
                        elementSourceElementJavaLangObjectNull_1 = (elementSource_1) != (null);
                        if (elementSourceElementJavaLangObjectNull_1) {




                            // element.source.url
                            urlElementSourceUrl_1 = elementSource_1.url;
                            actionHandler_1.urlClicked(urlElementSourceUrl_1, callbackArg_0);
                        }
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull_2 = false;
                // actionHandler
                ch.couleur3.android.feed.FeedItemActionHandler actionHandler_2 = mActionHandler;
                // element
                ch.couleur3.android.repository.model.metadata.C3MediaMetaData element_2 = mElement;



                // An image click checks only the handler; element_2 is passed without a check and
                // may be null.
                actionHandlerJavaLangObjectNull_2 = (actionHandler_2) != (null);
                // actionHandler != null
                if (actionHandlerJavaLangObjectNull_2) {


                    actionHandler_2.imageClicked(element_2, callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionHandler
        flag 1 (0x2L): element
        flag 2 (0x4L): null
        flag 3 (0x8L): element.source.type is not link
        flag 4 (0x10L): element.source.type is link
    flag mapping end*/
}
