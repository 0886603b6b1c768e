/*
 * Fills one question row from three values: the question text goes in a title, a recorded flag
 * chooses which of two buttons shows, and a handler receives clicks. Setters store a value, set
 * one bit in mDirtyFlags and request a rebind; executeBindings clears the bits and updates only
 * the views tied to them. The row and both buttons each get a listener, and their clicks reach
 * _internalCallbackOnClick, which passes the current question and the clicked view to the handler.
 * Nothing is observed, so values change only through the setters.
 */
package ch.couleur3.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.R;

public class ItemQuestionBindingImpl extends ItemQuestionBinding implements ch.couleur3.android.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // viewHolder is found by its id rather than by a binding tag, and is stored at index 4 of
        // the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewHolder, 4);
    }
    /**
     * Bits: 0x1 isRecorded, 0x2 actionHandler, 0x4 question, 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Three listeners with source ids 2 (record button), 3 (already-recorded button) and 1 (row).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    public ItemQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots: 0 root, 1 title, 2 record button, 3 already-recorded button,
        // 4 spacer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.legacy.widget.Space) bindings[4]
            );
        this.alreadyRecordButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionTitle.setTag(null);
        this.recordButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new ch.couleur3.android.generated.callback.OnClickListener(this, 2);
        mCallback45 = new ch.couleur3.android.generated.callback.OnClickListener(this, 3);
        mCallback44 = new ch.couleur3.android.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit alone passes every mask in executeBindings, so the first pass sets
                // all views and attaches the listeners.
                mDirtyFlags = 0x8L;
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
        // An unknown id returns false and stores nothing; a value of the wrong type throws at the
        // cast.
        if (14 == variableId) {
            setIsRecorded((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setActionHandler((ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler) variable);
        }
        else if (29 == variableId) {
            setQuestion((ch.couleur3.android.repository.model.C3UserQuestion) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsRecorded(@Nullable java.lang.Boolean IsRecorded) {
        this.mIsRecorded = IsRecorded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Handler changes set 0x2, which no mask tests; the handler is read only when a click
            // happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setQuestion(@Nullable ch.couleur3.android.repository.model.C3UserQuestion Question) {
        this.mQuestion = Question;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a setter running during this pass
            // triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isRecorded = mIsRecorded;
        ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler actionHandler = mActionHandler;
        ch.couleur3.android.repository.model.C3UserQuestion question = mQuestion;
        java.lang.String questionSummary = null;
        int recordButtonVisibility = 0;
        boolean isRecordedBooleanUnbox = false;
        int alreadyRecordButtonVisibility = 0;

        // 0x9 means isRecorded changed or a full rebind is due. safeUnbox turns null into false,
        // so an unset flag shows the record button. Example: true gives alreadyRecordButton
        // VISIBLE and recordButton GONE; false or null gives the reverse.
        if ((dirtyFlags & 0x9L) != 0) {

                    // read isRecorded.booleanValue()
                    isRecordedBooleanUnbox = ViewDataBinding.safeUnbox(isRecorded);
                if((dirtyFlags & 0x9L) != 0) {
                    if(isRecordedBooleanUnbox) {
                            // Bits 0x10 to 0x80 only record which branch was taken and stay local
                            // to this pass.
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read isRecorded.booleanValue() ? View.VISIBLE : View.GONE
                    alreadyRecordButtonVisibility = (isRecordedBooleanUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read isRecorded.booleanValue() ? View.GONE : View.VISIBLE
                    recordButtonVisibility = (isRecordedBooleanUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // 0xc means the question changed or a full rebind is due. A null question sets the title
        // text to null.
        if ((dirtyFlags & 0xcL) != 0) {
            if (question != null) {
                // read question.summary
                questionSummary = question.summary;
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionTitle, questionSummary);
        }
        // Listeners are attached once, on the full rebind; they read question and handler at click
        // time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.alreadyRecordButton.setOnClickListener(mCallback45);
            this.rootLayout.setOnClickListener(mCallback44);
            this.recordButton.setOnClickListener(mCallback43);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.alreadyRecordButton.setVisibility(alreadyRecordButtonVisibility);
            this.recordButton.setVisibility(recordButtonVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // All three sources call the same onQuestionClicked, so the handler can tell them apart
        // only by the view passed in.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // actionHandler
                ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler actionHandler = mActionHandler;
                // question
                ch.couleur3.android.repository.model.C3UserQuestion question = mQuestion;

                // With no handler set, the click is ignored.
                if (actionHandler != null) {
                    actionHandler.onQuestionClicked(question, callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // question
                ch.couleur3.android.repository.model.C3UserQuestion question = mQuestion;
                // actionHandler
                ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler actionHandler = mActionHandler;

                if (actionHandler != null) {
                    actionHandler.onQuestionClicked(question, callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // actionHandler
                ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler actionHandler = mActionHandler;
                // question
                ch.couleur3.android.repository.model.C3UserQuestion question = mQuestion;

                if (actionHandler != null) {
                    actionHandler.onQuestionClicked(question, callbackArg_0);
                }
                break;
            }
        }
    }
}
