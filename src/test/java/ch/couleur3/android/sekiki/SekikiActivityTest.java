package ch.couleur3.android.sekiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The screen the main menu opens, with its injected repository (the sekiki_url setting points at this machine). */
@RunWith(RobolectricTestRunner.class)
public class SekikiActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listShowsTimeTitleAndArtistAndALongPressCopiesTheTrack() throws Exception {
        Uri setting = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.sekiki_url));
        server.start(InetAddress.getByName(setting.getHost()), setting.getPort());
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"title\":\"Song\",\"artist\":\"Band\",\"diffusionTime\":\"14:32:05\"},"
                + "{\"title\":\"Other\",\"artist\":\"Duo\",\"diffusionTime\":\"14:28:40\"}]}"));

        SekikiActivity activity = Robolectric.buildActivity(SekikiActivity.class).setup().get();
        assertNotNull(activity.sekikiRepository);
        assertEquals(activity.getString(R.string.sekiki_title), activity.toolbar.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SekikiFragment);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Loopback.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("/couleur3/quel-titre/?f=json/quel-titre&v=1.1", server.takeRequest().getPath());
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("14:28", ((TextView) row.findViewById(R.id.sekiki_diffusion_time)).getText().toString());
        assertEquals("Other", ((TextView) row.findViewById(R.id.sekiki_title)).getText().toString());
        assertEquals("Duo", ((TextView) row.findViewById(R.id.sekiki_artist)).getText().toString());

        assertTrue(row.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Duo Other", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
