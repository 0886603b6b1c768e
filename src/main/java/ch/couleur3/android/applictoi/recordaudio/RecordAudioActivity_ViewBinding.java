/*
 * Butter Knife binding for RecordAudioActivity: it looks up the toolbar and title views by id and
 * assigns them to the activity's fields. unbind() clears them again.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class RecordAudioActivity_ViewBinding implements Unbinder {
  private RecordAudioActivity target;

  @UiThread
  public RecordAudioActivity_ViewBinding(RecordAudioActivity target) {
    // Falls back to the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAudioActivity_ViewBinding(RecordAudioActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, so the layout must contain both views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.label_show_title = Utils.findRequiredViewAsType(source, R.id.label_show_title, "field 'label_show_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAudioActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.label_show_title = null;
  }
}
