/*
 * Sets the clock inside the onboarding window and checks that a freshly set up activity then holds
 * a dialog tagged "onboarding-dialog". Its play-challenges button must mark the event read and
 * start ChallengeActivity, and after a pause and resume the dialog must no longer be there. Time
 * is set through Robolectric's SystemClock before the activity is built, so the window check reads
 * the set time.
 */
package ch.couleur3.android.specialevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ch.couleur3.android.R;
import ch.couleur3.android.challenge.ChallengeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the events' clock is the test's SystemClock.
@Config(instrumentedPackages = "ch.couleur3.android.specialevent")
public class SpecialEventDialogTest {

    @Test
    public void onboardingDialogMarksTheEventReadAndOpensTheChallenge() {
        // 2019-07-23, in the event's onboarding window.
        SystemClock.setCurrentTimeMillis(1563870000000L);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        // Idling the main looper runs posted work, so any pending dialog transaction is committed
        // before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("onboarding-dialog");

        dialog.getDialog().findViewById(R.id.button_play_challenges).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new SpecialEventManager is built here rather than reused, so the read mark must be
        // stored outside the instance that set it.
        SpecialEventManager manager = new SpecialEventManager(RuntimeEnvironment.getApplication());
        assertTrue(manager.isAlreadyRead(manager.getOnboardingSpecialEvent()));
        assertEquals(ChallengeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Read: not shown again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("onboarding-dialog"));
    }
}
