/*
 * Runs the ApplicToi upload started from the end screen. Setup saves two answered questions with
 * audio files of known size. The end activity starts PlaylistUploadService, and the test runs its
 * onHandleIntent by hand against a MockWebServer routed through the applictoi Loopback. Checks
 * cover the requests (one upload per answer, then a publish), the progress broadcasts, the
 * notification, the fragment shown for the final state, and the saved state after success, error
 * and retry. Progress events arrive through a receiver registered for
 * PlaylistUploadService.RESULT.
 */
package ch.couleur3.android.service;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.Loopback;
import ch.couleur3.android.applictoi.end.ApplicToiEndActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserAnswer;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PlaylistUploadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Each entry is {sent, total} from one progress broadcast, in arrival order.
     */
    private final List<long[]> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncer is re-enabled by a main-looper post, which a test that ends
        // right after a click leaves unrun for the next one
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so setting it here re-enables clicks for this test whatever an
        // earlier test left behind.
        debounce.setBoolean(null, true);
        server = new MockWebServer();
        server.start();
        // tearDown undoes this routing with Loopback.reset.
        Loopback.route(server);
        // Answer files of 20000 and 5000 bytes, 25000 in all. The progress total adds one for the
        // publish step, giving 25001.
        List<C3UserQuestion> questions = Arrays.asList(answered("q1", 20000), answered("q2", 5000));
        ApplicToiData data = new ApplicToiData();
        data.userPlaylist.questions = questions;
        data.userPlaylist.fullname = "Alice Martin";
        // Saved before the end screen is built. The test later reads the state back through new
        // ApplicToiRepository instances.
        new ApplicToiRepository(app).save(data);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only PROGRESS_EVENT broadcasts are kept; other events on the same action are
                // ignored. A missing extra would show up as -1.
                if (intent.getIntExtra(PlaylistUploadService.EVENT, -1) == PlaylistUploadService.PROGRESS_EVENT) {
                    progress.add(new long[]{intent.getLongExtra(PlaylistUploadService.UPLOAD_PROGRESS, -1), intent.getLongExtra(PlaylistUploadService.UPLOAD_PROGRESS_TOTAL, -1)});
                }
            }
        }, new IntentFilter(PlaylistUploadService.RESULT), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        Loopback.reset();
        server.shutdown();
    }

    /**
     * Writes a zero-filled file of the given size at the path AnswerFileUtils gives for this
     * question, so its length sets that answer's share of the upload progress.
     */
    private C3UserQuestion answered(String id, int bytes) throws Exception {
        C3UserQuestion question = new C3UserQuestion(id, id, "?");
        File file = AnswerFileUtils.getFile(app, question);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        question.answer = new C3UserAnswer();
        question.answer.filename = file.getPath();
        // Fixed timestamp, so the answer record is the same on every run.
        question.answer.timestamp = 1699963200000L;
        question.answer.duration = 7;
        return question;
    }

    private ApplicToiEndActivity endScreen() {
        return Robolectric.buildActivity(ApplicToiEndActivity.class).setup().get();
    }

    private void runUpload(ApplicToiEndActivity end) throws Exception {
        // The end screen's startService call is only recorded by Robolectric. The intent is
        // checked, then handled synchronously by calling onHandleIntent directly.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlaylistUploadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PlaylistUploadService.class, started).create().get().onHandleIntent(started);
        // Waits until the saved state leaves uploading, then idles the main looper so the activity
        // reacts to the final state.
        idleUntil(() -> !new ApplicToiRepository(app).load().isStateUploading());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEndScreenUploadsEveryAnswerAndPublishesThePlaylist() throws Exception {
        // Both routes answer with a default MockResponse, a 200 with an empty body.
        Loopback.Routes routes = Loopback.routes(server)
                .on("/applictoi/upload ", new MockResponse())
                .on("/applictoi/publish ", new MockResponse());
        ApplicToiEndActivity end = endScreen();
        runUpload(end);

        assertTrue(new ApplicToiRepository(app).load().isStateSuccess());
        // Two uploads, one per answer, then one publish.
        assertEquals(3, routes.requests.size());
        RecordedRequest first = routes.requests.get(0);
        assertTrue(first.getRequestLine(), first.getRequestLine().startsWith("POST http://127.0.0.1:8080/api/couleur3/v2/applictoi/upload "));
        assertTrue(first.getBody().readUtf8().contains("20231114_q1.3gp"));
        assertTrue(routes.requests.get(1).getBody().readUtf8().contains("20231114_q2.3gp"));
        RecordedRequest publish = routes.requests.get(2);
        assertTrue(publish.getRequestLine().startsWith("POST http://127.0.0.1:8080/api/couleur3/v2/applictoi/publish "));
        String published = publish.getBody().readUtf8();
        assertTrue(published, published.contains("\"fullname\":\"Alice Martin\"") && published.contains("20231114_q2.3gp"));
        // The uploaded answer file for q1 no longer exists afterwards.
        assertTrue(!AnswerFileUtils.getFile(app, new C3UserQuestion("q1", "", "")).exists());

        // progress counts each byte once and ends at the total (answers plus the publish step)
        long[] last = progress.get(progress.size() - 1);
        // 20000 + 5000 answer bytes plus one for publish gives 25001, and the last event must
        // reach it exactly.
        assertEquals(25001, last[1]);
        assertEquals(25001, last[0]);
        // Sent never decreases and never passes the total. A byte counted twice across the two
        // files would push it over 25001.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i)[0] >= progress.get(i - 1)[0] && progress.get(i)[0] <= 25001);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("ch.couleur3.uploadPlaylist"));
        assertEquals(app.getString(R.string.applictoi_notification_sucess_text),
                shadowOf(shadowOf(notifications).getNotification(909)).getContentText().toString());

        assertNotNull(end.getSupportFragmentManager().findFragmentByTag("SuccessFragment"));
        // Tapping buttonTcho on the success fragment finishes the activity, resets the saved data
        // to the new state with no questions, and cancels notification 909.
        end.findViewById(R.id.buttonTcho).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(end.isFinishing());
        ApplicToiData cleared = new ApplicToiRepository(app).load();
        assertTrue(cleared.isStateNew());
        assertNull(cleared.userPlaylist.questions);
        assertNull(shadowOf(notifications).getNotification(909));
    }

    @Test
    public void anUploadErrorShowsTheErrorStateAndRetryUploadsAgain() throws Exception {
        Loopback.Routes routes = Loopback.routes(server)
                .on("/applictoi/upload ", new MockResponse(), new MockResponse().setResponseCode(500), new MockResponse())
                .on("/applictoi/publish ", new MockResponse());
        ApplicToiEndActivity end = endScreen();
        runUpload(end);

        assertTrue(new ApplicToiRepository(app).load().isStateError());
        assertNotNull(end.getSupportFragmentManager().findFragmentByTag("ErrorFragment"));
        // Only the two upload attempts were made; publish is never reached after the error.
        assertEquals(2, routes.requests.size());

        end.findViewById(R.id.buttonRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry starts the service again, so runUpload picks up the newly recorded intent.
        runUpload(end);

        assertTrue(new ApplicToiRepository(app).load().isStateSuccess());
        assertNotNull(end.getSupportFragmentManager().findFragmentByTag("SuccessFragment"));
        // the answer sent before the error is not sent again
        assertEquals(4, routes.requests.size());
        // The third request is the retried q2 and the fourth is the publish.
        assertTrue(routes.requests.get(2).getBody().readUtf8().contains("20231114_q2.3gp"));
        assertTrue(routes.requests.get(3).getRequestLine().contains("/applictoi/publish "));
    }
}
