/*
 * Declares the bindable state and view references for the item_question layout: a recorded flag, a
 * click handler and a question, plus two buttons, a title and a spacer. The setters are abstract;
 * the concrete binding implements them and decides how each value reaches the views. Getters only
 * return the stored fields. The static inflate and bind methods create or attach that binding for
 * R.layout.item_question.
 */
package ch.couleur3.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.questions.ApplicToiQuestionClickHandler;
import ch.couleur3.android.repository.model.C3UserQuestion;

public abstract class ItemQuestionBinding extends ViewDataBinding {

  // variables
  @Bindable
  protected Boolean mIsRecorded;
  @Bindable
  protected ApplicToiQuestionClickHandler mActionHandler;
  @Bindable
  protected C3UserQuestion mQuestion;

  // views
  public final ImageButton alreadyRecordButton;
  public final AppCompatTextView questionTitle;
  public final ImageButton recordButton;
  public final Space viewHolder;
  // variable setters

  public abstract void setActionHandler(@Nullable ApplicToiQuestionClickHandler ActionHandler);

  public abstract void setIsRecorded(@Nullable Boolean IsRecorded);

  public abstract void setQuestion(@Nullable C3UserQuestion Question);

  // getters

  @Nullable
  public C3UserQuestion getQuestion() {
    return this.mQuestion;
  }

  public Boolean getIsRecorded() {
    return this.mIsRecorded;
  }

  @Nullable
  public ApplicToiQuestionClickHandler getActionHandler() {
    return this.mActionHandler;
  }

  /**
   * localFieldCount is the number of observable slots the subclass will register. The four views
   * are passed in already resolved from the inflated layout.
   */
  protected ItemQuestionBinding(Object bindingComponent, View root, int localFieldCount,
      ImageButton alreadyRecordButton, AppCompatTextView questionTitle, ImageButton recordButton,
      Space viewHolder) {
    super(bindingComponent, root, localFieldCount);
    this.alreadyRecordButton = alreadyRecordButton;
    this.questionTitle = questionTitle;
    this.recordButton = recordButton;
    this.viewHolder = viewHolder;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; the deprecated overloads let a caller pass its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_question and returns its binding. The cast relies on
    // that layout being bound to this class.
    return (ItemQuestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_question, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return (ItemQuestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_question, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from item_question, returns its binding using the default
   * component.
   */
  public static ItemQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQuestionBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemQuestionBinding)bind(bindingComponent, view, R.layout.item_question);
  }
}
