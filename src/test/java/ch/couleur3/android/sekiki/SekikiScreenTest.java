/*
 * Drives the Sekiki screen end to end against a MockWebServer. The fragment is hosted in a plain
 * FragmentActivity and wired to a SekikiPresenter whose repository reaches the server through
 * Loopback.context. The main looper is then advanced by hand to observe the error, empty and
 * periodic refresh states. Each test gets a fresh server, started in setUp and shut down in
 * tearDown.
 */
package ch.couleur3.android.sekiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SekikiScreenTest {

    private MockWebServer server;
    private ActivityController<FragmentActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The presenter is built before the fragment is attached. commitNow runs the fragment
     * lifecycle synchronously, so getView is already non-null when root is read right after.
     */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        SekikiFragment fragment = SekikiFragment.newInstance();
        new SekikiPresenter(fragment, new SekikiRepository(Loopback.context(server)), true);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private int visibility(int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void failedLoadShowsTheErrorAndTheListRefreshesEvery120sWhileShown() throws Exception {
        // The first load gets a 503, which must leave only the error view visible and the refresh
        // spinner stopped.
        server.enqueue(new MockResponse().setResponseCode(503));
        open();
        Loopback.idleUntil(() -> visibility(R.id.error) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.recyclerView));
        assertEquals(View.GONE, visibility(R.id.empty));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) root.findViewById(R.id.refresh_layout)).isRefreshing());

        server.enqueue(new MockResponse().setBody("{\"list\":[]}"));
        // After 119 s of virtual time no second request has been made, and one more second
        // triggers it. So the refresh fires 120 s after the first load, not sooner.
        shadowOf(Looper.getMainLooper()).idleFor(119, TimeUnit.SECONDS);
        assertEquals(1, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Loopback.idleUntil(() -> visibility(R.id.empty) == View.VISIBLE);
        assertEquals(2, server.getRequestCount());
        assertEquals(View.GONE, visibility(R.id.error));

        // paused: no more refreshes
        controller.pause();
        // 300 s spans two more 120 s periods, so a count still at 2 shows the timer stopped when
        // the activity paused.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.SECONDS);
        assertEquals(2, server.getRequestCount());
    }
}
