/*
 * Walks the ApplicToi wizard under Robolectric: the start page, manual playlist entry with twenty
 * tracks added through the search screen, the details page with its email check, questions served
 * by a MockWebServer, and the recording screen. Each step is checked on the ViewPager and on what
 * ApplicToiRepository and UserRepository hold. A new activity at the end must resume on the same
 * page, so the saved state outlives the activity.
 */
package ch.couleur3.android.applictoi;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.manual.add.ApplicToiManualAddActivity;
import ch.couleur3.android.applictoi.recordaudio.RecordAudioActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserTrack;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicToiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncer is re-enabled by a main-looper post, which a test that ends
        // right after a click leaves unrun for the next one
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so the instance argument is null; setting it true lets this test's
        // first click through.
        debounce.setBoolean(null, true);
        server = new MockWebServer();
        server.start();
        // Paired with Loopback.reset in tearDown.
        Loopback.route(server);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    private static void idle() {
        // Runs only what is due now on the main looper, without moving its clock, unlike
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWizardMovesOnPageByPageAndRestartsWhereItWas() throws Exception {
        ActivityController<ApplicToiActivity> controller = Robolectric.buildActivity(ApplicToiActivity.class).setup();
        ApplicToiActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Only the start page exists at first; pages are added as the wizard moves on.
        assertEquals(1, pager.getAdapter().getCount());

        activity.findViewById(R.id.startButton).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.manualButton).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(ApplicToiData.PlaylistType.LAST_FM, new ApplicToiRepository(app).getType());

        Button next = activity.findViewById(R.id.next_button);
        // Next must still be disabled before each of the twenty additions, so 19 tracks do not
        // enable it and 20 do.
        for (int i = 0; i < 20; i++) {
            assertFalse(next.isEnabled());
            RecyclerView list = activity.findViewById(R.id.user_tracks_recyclerview);
            // The first addition uses the add button. Later ones click the last row, which opens
            // the same search, after laying the list out by hand at 480 x 800.
            if (i == 0) {
                activity.findViewById(R.id.add_user_track).performClick();
            } else {
                int last = list.getAdapter().getItemCount() - 1;
                list.scrollToPosition(last);
                list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                list.findViewHolderForAdapterPosition(last).itemView.performClick();
            }
            Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ApplicToiManualAddActivity.class.getName(), search.getComponent().getClassName());
            C3UserTrack track = new C3UserTrack();
            track.title = "Title " + i;
            track.artist = "Artist";
            // The activity is paused and stopped around the result, as when the search screen
            // covered it, then restarted.
            controller.pause().stop();
            // The track travels as Gson JSON under DATA_USER_TRACK.
            shadowOf(activity).receiveResult(search, 909, new Intent().putExtra(ApplicToiManualAddActivity.DATA_USER_TRACK, new Gson().toJson(track)));
            controller.restart().resume();
            idle();
        }
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());

        EditText name = activity.findViewById(R.id.tesqui_name);
        EditText email = activity.findViewById(R.id.tesqui_email);
        EditText place = activity.findViewById(R.id.tesqui_localisation);
        name.setText("Alice Martin");
        email.setText("alice@");
        place.setText("Lausanne");
        // The details page has its own next_button, found from two levels above the name field;
        // findViewById on the activity would return the tracks page's button used above.
        Button tesquiNext = (Button) ((android.view.ViewGroup) name.getParent().getParent()).findViewById(R.id.next_button);
        // The questions reply is set before the click that leads to that page.
        Loopback.routes(server).on("/applictoi/questions ", new MockResponse().setBody("[{\"identifier\":\"q1\",\"summary\":\"Toi\",\"question\":\"Qui es-tu?\"},"
                + "{\"identifier\":\"q2\",\"summary\":\"Musique\",\"question\":\"Pourquoi ces titres?\"}]"));
        tesquiNext.performClick();
        idle();
        // An incomplete email keeps the wizard on page 3 and sets an error on the field, yet the
        // name is saved while the email is stored empty.
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(email.getError());
        assertEquals("Alice Martin", new UserRepository(app).load().name);
        assertEquals("", new UserRepository(app).load().email);

        email.setText("alice@example.ch");
        tesquiNext.performClick();
        idle();
        assertEquals(4, pager.getCurrentItem());
        // Questions arrive asynchronously, so the looper runs until both rows are bound.
        idleUntil(() -> {
            RecyclerView questions = activity.findViewById(R.id.questions_recyclerview);
            return questions.getAdapter().getItemCount() == 2 && questions.findViewHolderForAdapterPosition(1) != null;
        });
        assertEquals(2, new ApplicToiRepository(app).load().userPlaylist.questions.size());

        // With the permission granted first, the record button opens the recording screen
        // directly, for question index 1.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView questions = activity.findViewById(R.id.questions_recyclerview);
        questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.record_button).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordAudioActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(1, record.getIntExtra(RecordAudioActivity.EXTRA_CURRENT_QUESTION_NUMBER, -1));
        assertFalse(activity.findViewById(R.id.send_button).isEnabled());

        // A new activity, after the old one is destroyed, rebuilds all five pages and opens at
        // page 4.
        controller.pause().stop().destroy();
        ApplicToiActivity again = Robolectric.buildActivity(ApplicToiActivity.class).setup().get();
        ViewPager restored = again.findViewById(R.id.pager);
        assertEquals(5, restored.getAdapter().getCount());
        assertEquals(4, restored.getCurrentItem());
    }
}
