/*
 * Checks that ChallengeActivity shows the special event's title and description when the test
 * clock falls inside the event's window, and finishes itself when no event is under way. Each test
 * sets Robolectric's SystemClock before building the activity, because the activity reads the
 * clock while it is set up. Instrumenting the events' package makes that code read the test's
 * clock.
 */
package ch.couleur3.android.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.TextView;

import ch.couleur3.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the events' clock is the test's SystemClock.
@Config(instrumentedPackages = "ch.couleur3.android.specialevent")
public class ChallengeActivityTest {

    @Test
    public void showsTheEventUnderWay() {
        // 2019-07-20, inside the event's window.
        SystemClock.setCurrentTimeMillis(1563600000000L);
        ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.rtsc_title), ((TextView) activity.findViewById(R.id.challenge_title)).getText().toString());
        assertEquals(activity.getString(R.string.rtsc_description), ((TextView) activity.findViewById(R.id.challenge_description)).getText().toString());
    }

    @Test
    public void closesWhenNoEventIsUnderWay() {
        // This is set before the activity is built. At this clock value the activity is expected
        // to be finishing once setup returns, instead of showing an event.
        SystemClock.setCurrentTimeMillis(1564500000000L);
        assertTrue(Robolectric.buildActivity(ChallengeActivity.class).setup().get().isFinishing());
    }
}
