/*
 * Drives RecordAudioActivity over two saved questions, with LoudMicrophone providing the amplitude
 * and the main looper's clock advanced to stand for speaking time. The tests check several
 * behaviours. A take is saved with its file and duration, plays back, and can be discarded and
 * recorded again. Takes that are too short or too quiet are refused with their dialog. Pausing the
 * screen mid-recording keeps the take. Recording stops by itself at 120 seconds. Each helper reads
 * state back through a fresh repository, so the assertions check what was persisted, not just what
 * is on screen.
 */
package ch.couleur3.android.applictoi.recordaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;
import ch.srg.dataProvider.integrationlayer.SRGConfig;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoudMicrophone.class)
public class RecordAudioFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive lifecycle steps such as pause() on the running activity.
     */
    private org.robolectric.android.controller.ActivityController<RecordAudioActivity> controller;
    private RecordAudioActivity activity;
    private List<C3UserQuestion> questions;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncer is re-enabled by a main-looper post, which a test that ends
        // right after a click leaves unrun for the next one
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Passing null writes the static field, so the debouncer is re-enabled before every test
        // whatever the previous test left behind.
        debounce.setBoolean(null, true);
        // as C3Application does: recording pauses the letterbox's main controller
        SRGLetterboxDependencies.initialize(app, new SRGConfig(SRGConfig.IlHost.PROD, "RTS"));
        // Two questions give a "Question 2 / 2" label after next and a second question index that
        // stays untouched.
        questions = Arrays.asList(new C3UserQuestion("q1", "Toi", "Qui es-tu?"), new C3UserQuestion("q2", "Musique", "Pourquoi?"));
        ApplicToiData data = new ApplicToiData();
        data.userPlaylist.questions = questions;
        // Saved first, so saved(index) reads each question's answer state from the same stored
        // data the activity updates.
        new ApplicToiRepository(app).save(data);
        controller = Robolectric.buildActivity(RecordAudioActivity.class, new Intent(app, RecordAudioActivity.class)
                .putExtra(RecordAudioActivity.EXTRA_QUESTIONS, new Gson().toJson(questions))).setup();
        activity = controller.get();
        // Loud enough to be accepted; the static value is set here because a test lowers it.
        LoudMicrophone.amplitude = 20000;
    }

    @After
    public void tearDown() {
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the work the click posted, so visibility and saved state are
        // settled before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void speak(int seconds) {
        // Advancing the main looper's clock runs every task scheduled within that span, which
        // stands in for the seconds spent speaking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private C3UserQuestion saved(int index) {
        // A fresh repository load, so the result reflects what the activity persisted.
        return new ApplicToiRepository(app).load().userPlaylist.questions.get(index);
    }

    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anAnswerIsRecordedStoppedPlayedBackAndRetried() {
        click(R.id.recordButton);
        assertTrue(shown(R.id.stopButton));
        assertFalse(activity.findViewById(R.id.nextButton).isEnabled());
        speak(7);
        click(R.id.stopButton);

        assertTrue(shown(R.id.playButton));
        assertTrue(shown(R.id.retryButton));
        assertTrue(saved(0).isRecorded());
        // Allows half a second of slack, since the duration is measured from clock time that
        // includes looper steps.
        assertEquals(7f, saved(0).answer.duration, 0.5f);
        String file = AnswerFileUtils.getFile(app, questions.get(0)).getPath();
        assertEquals(file, saved(0).answer.filename);

        // Gives the player shadow a 7000 ms length for the answer file. Playback then ends within
        // the following 8 seconds, and the play button returns.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(7000, 0));
        click(R.id.playButton);
        assertTrue(shown(R.id.stopButton));
        speak(8);
        assertTrue(shown(R.id.playButton));

        click(R.id.retryButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved(0).isRecorded());
        assertTrue(shown(R.id.stopButton));

        // A 6-second take is accepted here, while the next test refuses a 3-second one.
        speak(6);
        click(R.id.stopButton);
        assertTrue(saved(0).isRecorded());
        click(R.id.nextButton);
        // Next is enabled only by a recorded take; after it, the title shows the second of the two
        // questions.
        assertEquals("Question 2 / 2", ((TextView) activity.findViewById(R.id.label_show_title)).getText().toString());
    }

    @Test
    public void aShortOrQuietTakeIsRefusedWithItsMessage() {
        click(R.id.recordButton);
        speak(3);
        click(R.id.stopButton);
        assertTrue(dialogMessage(), dialogMessage().contains("3"));
        // The refusal text is the tooshort string formatted with the take's length, 3 seconds as a
        // float.
        assertEquals(activity.getString(R.string.applictoi_record_tooshort, 3f), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(R.id.recordButton));
        assertFalse(saved(0).isRecorded());

        // At 500 a take of 6 seconds is long enough but is refused as not loud enough, where 20000
        // was accepted.
        LoudMicrophone.amplitude = 500;
        click(R.id.recordButton);
        speak(6);
        click(R.id.stopButton);
        assertEquals(activity.getString(R.string.applictoi_record_notloudenough), dialogMessage());
        assertFalse(saved(0).isRecorded());
    }

    @Test
    public void leavingTheScreenWhileRecordingKeepsAValidTake() {
        click(R.id.recordButton);
        speak(8);
        // Pausing the activity mid-recording must stop and save the 8-second take instead of
        // losing it.
        controller.pause();
        assertTrue(saved(0).isRecorded());
        assertEquals(8f, saved(0).answer.duration, 0.5f);
    }

    @Test
    public void recordingStopsByItselfAtTwoMinutes() {
        click(R.id.recordButton);
        // At 119 seconds recording is still running. After two more seconds it has stopped by
        // itself, and the saved duration is capped at 120.
        speak(119);
        assertTrue(shown(R.id.stopButton));
        speak(2);
        assertTrue(shown(R.id.playButton));
        assertEquals(120f, saved(0).answer.duration, 0.5f);
    }
}
