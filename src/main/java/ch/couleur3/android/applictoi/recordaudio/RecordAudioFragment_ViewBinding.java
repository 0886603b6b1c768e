/*
 * Connects the fragment's views and click handlers to its layout for ButterKnife. The constructor
 * looks up each view by id, fails if one is missing or of the wrong type, stores it in the
 * fragment's field, and gives each of the five buttons a debouncing click listener that calls the
 * matching press method. unbind reverses all of this and may run only once.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class RecordAudioFragment_ViewBinding implements Unbinder {
  private RecordAudioFragment target;

  /**
   * Button views are kept here so unbind can still remove their listeners after the fragment's
   * fields are cleared.
   */
  private View recordButtonView;

  private View playButtonView;

  private View stopButtonView;

  private View retryButtonView;

  private View nextButtonView;

  @UiThread
  public RecordAudioFragment_ViewBinding(final RecordAudioFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and where present the method, in the error raised
    // when the view is missing.
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'questionTextView'", TextView.class);
    target.recordAudioWave = Utils.findRequiredViewAsType(source, R.id.recordAudioWave, "field 'recordAudioWave'", RecordAudioWave.class);
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.counterTextView, "field 'counterTextView'", CounterTextView.class);
    view = Utils.findRequiredView(source, R.id.recordButton, "field 'recordButton' and method 'recordPressed'");
    target.recordButton = Utils.castView(view, R.id.recordButton, "field 'recordButton'", ImageButton.class);
    recordButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a double tap does not reach
    // recordPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'playPressed'");
    target.playButton = Utils.castView(view, R.id.playButton, "field 'playButton'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopButton, "field 'stopButton' and method 'stopPressed'");
    target.stopButton = Utils.castView(view, R.id.stopButton, "field 'stopButton'", ImageButton.class);
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.retryButton, "field 'retryButton' and method 'retryPressed'");
    target.retryButton = Utils.castView(view, R.id.retryButton, "field 'retryButton'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'nextPressed'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAudioFragment target = this.target;
    // target is nulled first, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields become null, which the null checks in initFeedback, stopPlaying and
    // the record loop rely on.
    target.questionTextView = null;
    target.recordAudioWave = null;
    target.counterTextView = null;
    target.recordButton = null;
    target.playButton = null;
    target.stopButton = null;
    target.retryButton = null;
    target.nextButton = null;

    // Removing the listeners stops late clicks from reaching a fragment whose views are gone.
    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
