/*
 * Binds the two buttons of a SpecialEventDialog by ID, failing if either is missing or is not a
 * Button. unbind nulls them again, and a second unbind throws because the target is cleared first.
 */
package ch.couleur3.android.specialevent;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class SpecialEventDialog_ViewBinding implements Unbinder {
    private SpecialEventDialog target;

    /**
     * There is no window-based constructor here, so callers must supply the dialog's root view.
     */
    @UiThread
    public SpecialEventDialog_ViewBinding(SpecialEventDialog target, View source) {
        this.target = target;

        target.buttonPlayChallenges = Utils.findRequiredViewAsType(source, R.id.button_play_challenges, "field 'buttonPlayChallenges'", Button.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialEventDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonPlayChallenges = null;
        target.buttonCancel = null;
    }
}
