package ch.couleur3.android.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.AppBackends;
import ch.couleur3.android.R;
import ch.couleur3.backends.BackendServer;
import ch.srg.srgmediaplayer.fragment.IlLoopback;

/**
 * The app as the host starts it (C3Application from the manifest, then MainActivity) against the backends
 * stand-in with the example data. The first test also saves a picture of the window (system property
 * "screenshot", default target/main-activity.png) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackends() throws Exception {
        server = AppBackends.start(AppBackends.exampleData());
    }

    @AfterClass
    public static void stopBackends() {
        server.stop();
    }

    static int count(MainActivity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void startsWithTheThreePagesOfTheBackendsData() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IlLoopback.runUntil(() -> activity.viewPager.getAdapter().getCount() == 3
                && count(activity, R.id.shows_recyclerview) > 0 && count(activity, R.id.feed_recyclerview) > 0
                && count(activity, R.id.colors_recyclerview) > 0);

        MainPager pager = (MainPager) activity.viewPager.getAdapter();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Émissions", pager.getTitle(0));
        assertEquals("Actualités", pager.getTitle(1));
        // Two colours in the data: the colours page is the list.
        assertEquals("Couleurs", pager.getTitle(2));
        assertEquals(2, count(activity, R.id.colors_recyclerview));
        assertEquals(View.VISIBLE, activity.top.getVisibility());

        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File(System.getProperty("screenshot", "target/main-activity.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        List<String> texts = new ArrayList<>();
        shownTexts(window, texts);
        System.out.println("MainActivity window saved to " + file.getAbsolutePath() + "\n  page " + activity.viewPager.getCurrentItem()
                + " of " + pager.getCount() + " (" + pager.getTitle(0) + " | " + pager.getTitle(1) + " | " + pager.getTitle(2) + "): "
                + count(activity, R.id.shows_recyclerview) + " shows, " + count(activity, R.id.feed_recyclerview) + " feed rows, "
                + count(activity, R.id.colors_recyclerview) + " colours\n  texts shown: " + texts);
    }

    private static void shownTexts(View view, List<String> texts) {
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
