/*
 * Builds SekikiActivity under Robolectric and checks its hosted SekikiFragment, the toolbar title
 * and its injected repository. Before the activity starts, it swaps in a presenter whose
 * repository talks to a MockWebServer, so the list loaded on start comes from the two queued
 * tracks. It then checks the row text, the hidden error view, and the clipboard text a long press
 * leaves. The ordering matters: create, run the fragment transaction, attach the new presenter,
 * and only then start and resume.
 */
package ch.couleur3.android.sekiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.sekiki.SekikiRepository;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The screen the main menu opens: toolbar, injected repository, hosted list. */
@RunWith(RobolectricTestRunner.class)
public class SekikiActivityTest {

    /**
     * Created with the test but started inside it, and stopped in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listShowsTimeTitleAndArtistAndALongPressCopiesTheTrack() throws Exception {
        server.start();
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"title\":\"Song\",\"artist\":\"Band\",\"diffusionTime\":\"14:32:05\"},"
                + "{\"title\":\"Other\",\"artist\":\"Duo\",\"diffusionTime\":\"14:28:40\"}]}"));

        // Only create() runs here, so the fragment exists but nothing has loaded yet.
        ActivityController<SekikiActivity> controller = Robolectric.buildActivity(SekikiActivity.class).create();
        SekikiActivity activity = controller.get();
        // The fragment transaction from onCreate is pending until it is executed, and
        // findFragmentById would return null before that.
        activity.getSupportFragmentManager().executePendingTransactions();
        SekikiFragment fragment = (SekikiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertNotNull(fragment);
        assertNotNull(activity.sekikiRepository);
        // the same screen, its list fetched from a loopback server rather than the sekiki_url host
        new SekikiPresenter(fragment, new SekikiRepository(Loopback.context(server)), true);
        controller.start().resume().visible();
        assertEquals(activity.getString(R.string.sekiki_title), activity.toolbar.getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until both served tracks are laid out as rows.
        Loopback.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("/couleur3/quel-titre/?f=json/quel-titre&v=1.1", server.takeRequest().getPath());
        // A successful load leaves the error view gone.
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        View row = list.getChildAt(1);
        // The row shows "14:28" for the diffusion time "14:28:40", so the seconds are dropped.
        assertEquals("14:28", ((TextView) row.findViewById(R.id.sekiki_diffusion_time)).getText().toString());
        assertEquals("Other", ((TextView) row.findViewById(R.id.sekiki_title)).getText().toString());
        assertEquals("Duo", ((TextView) row.findViewById(R.id.sekiki_artist)).getText().toString());

        assertTrue(row.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long press copies the artist and the title, joined by a space: "Duo" and "Other"
        // give "Duo Other".
        assertEquals("Duo Other", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
