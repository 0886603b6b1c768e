/*
 * Starts MainActivity under Robolectric against a local BackendServer that serves the example
 * data, and checks the menu, the live button's play and pause through the playback service, the
 * reload on a connectivity message, and the three pages with a picture of the window. Before the
 * class, medias.json is edited so the live audio points at a WAV on a local media server, and only
 * then is the backend started. Both servers are shared by every test and stopped after the class.
 * Each test binds a fresh playback service first and releases every Letterbox controller
 * afterwards. Robolectric only records the intents that start services, so the tests pass them to
 * the service themselves with deliverStartedServices.
 */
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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.AppBackends;
import ch.couleur3.android.C3Application;
import ch.couleur3.android.Loopback;
import ch.couleur3.android.applictoi.ApplicToiActivity;
import ch.couleur3.android.sekiki.SekikiActivity;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.android.shows.detail.ShowDetailActivity;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import okhttp3.mockwebserver.MockWebServer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import ch.couleur3.android.R;
import ch.couleur3.backends.BackendServer;
import ch.srg.srgmediaplayer.fragment.IlLoopback;

/**
 * The app as the host starts it (C3Application from the manifest, then MainActivity) against the backends
 * stand-in with the example data. The first test also saves a picture of the window (system property
 * "screenshot", default target/main-activity.png) and prints what it shows, then opens the first show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The JDK's TLS serves the stand-in's HTTPS side in this JVM; Conscrypt as the first provider breaks its set-up.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {
    /**
     * Shared by all tests; it serves files from data, so a test that changes those files changes
     * what later requests see.
     */
    private static BackendServer server;
    /**
     * Serves the WAV that the rewritten live entry in medias.json points at, under /live.wav.
     */
    private static MockWebServer media;
    /**
     * Example data directory, edited in startBackends; connectedMessageReloadsTheColoursPage moves
     * a file out of it and back.
     */
    private static File data;

    @BeforeClass
    public static void startBackends() throws Exception {
        // The edit below must come before AppBackends.start, so the server serves the changed
        // medias.json from its first request.
        data = AppBackends.exampleData();
        // The live radio's stream: a WAV from a loopback server instead of the example's unreachable HLS URL.
        media = IlLoopback.startMedia(60);
        Path medias = data.toPath().resolve("il/medias.json");
        // A literal replace that includes the newline and the four-space indent, so the example
        // file must keep exactly that layout, or nothing is replaced and the live entry stays HLS.
        Files.write(medias, new String(Files.readAllBytes(medias), StandardCharsets.UTF_8)
                .replace("\"url\": \"https://streams.example.org/audio/3262363/master.m3u8\",\n    \"streaming\": \"HLS\"",
                        "\"url\": \"" + media.url("/live.wav") + "\",\n    \"streaming\": \"PROGRESSIVE\"")
                .getBytes(StandardCharsets.UTF_8));
        server = AppBackends.start(data);
    }

    @AfterClass
    public static void stopBackends() throws Exception {
        // Both servers run for the whole class, so they are stopped only here, once.
        server.stop();
        media.shutdown();
    }

    /**
     * A new service per test; only intents given to it through deliverStartedServices reach it.
     */
    private PlaylistSRGLetterboxService service;

    @Before
    public void bindablePlaybackService() {
        // As on a device, the player state fragments (the mini player) bind to the playback service.
        service = Loopback.bindablePlaybackService();
    }

    @After
    public void releasePlayers() {
        // Without this, the main controller's player from one test would still be playing in the
        // next, along with any listener that test registered on it.
        SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().releaseAll();
    }

    /**
     * Waits for three pages, because the colours page is added only once the colours data has
     * loaded; without it the pager has two pages, as connectedMessageReloadsTheColoursPage shows.
     */
    private static MainActivity startWithColours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls the condition with Loopback.idleUntil rather than asserting at once, since the
        // pages fill asynchronously from the backend.
        Loopback.idleUntil(() -> activity.viewPager.getAdapter().getCount() == 3);
        return activity;
    }

    /** A ButterKnife click (debounced: the main looper runs before the next one). */
    private static void click(MainActivity activity, int id) {
        // Idling before the click lets the previous click's debounce end; idling after runs the
        // work the click posted, so the assertions see its effect.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensEachOfItsTargets() {
        MainActivity activity = startWithColours();
        ShadowActivity shadow = shadowOf(activity);
        // Array index equals the expected pager position: emission is 0, actu 1, couleurs 2.
        int[] pages = {R.id.menu_item_emission, R.id.menu_item_actu, R.id.menu_item_couleurs};
        for (int page = 0; page < 3; page++) {
            // The menu must be open before each item can be tapped, so every pass taps the menu
            // button again first.
            click(activity, R.id.menu_button);
            assertEquals(View.VISIBLE, activity.menuView.getVisibility());
            click(activity, pages[page]);
            assertEquals(View.GONE, activity.menuView.getVisibility());
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        click(activity, R.id.menu_button);
        click(activity, R.id.menu_item_applictoi);
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the intent from its own click.
        assertEquals(ApplicToiActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.menu_button);
        click(activity, R.id.menu_item_skiki);
        assertEquals(SekikiActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.menu_button);
        click(activity, R.id.menu_item_feedback);
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // The data string is the failure message, so a failure shows the actual URL; only the
        // prefix is checked and the version value is not pinned.
        assertTrue(feedback.getDataString(), feedback.getDataString().startsWith("https://example.com/feedback?version="));
        click(activity, R.id.menu_button);
        click(activity, R.id.menu_button_information);
        // The information button opens the informations_url string resource as it stands.
        assertEquals(activity.getString(R.string.informations_url), shadow.getNextStartedActivity().getDataString());
        click(activity, R.id.menu_button);
        click(activity, R.id.menu_cancel);
        assertEquals(View.GONE, activity.menuView.getVisibility());
        // Cancel closes the menu without opening anything and shows the menu button again.
        assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
    }

    @Test
    public void liveButtonPlaysThenPausesTheLiveRadioThroughThePlaybackService() {
        // No wait for three pages here; this test needs only the live button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The repository's main controller is the one the playback service drives, so its events
        // show what the service did.
        SRGLetterboxController main = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        // The host's audio output takes the stream at once (it may end within one step of the clock), so the second
        // tap comes while the controller reports the live radio playing.
        boolean[] tappedWhilePlaying = {false};
        // Called on every player event; a one-element array holds the flag because the lambda can
        // only capture effectively final locals. The second tap happens inside the callback, at
        // the first event where the live URN is playing.
        main.registerListener((player, event, urn, composition) -> {
            if (!tappedWhilePlaying[0] && main.isPlaying() && MainPresenter.LIVE_AUDIO_URN.equals(urn)) {
                tappedWhilePlaying[0] = true;
                activity.findViewById(R.id.button_start_live).performClick();
            }
        });

        // The first tap only records an intent to start the service; nothing plays until
        // deliverStartedServices hands it over.
        activity.findViewById(R.id.button_start_live).performClick();
        assertEquals(PlaylistSRGLetterboxService.ACTION_PLAY, deliverStartedServices(activity, service).getAction());
        // Waits until the listener has made the second tap while playing.
        Loopback.idleUntil(() -> tappedWhilePlaying[0]);

        // The second tap's intent is a pause, and delivering it pauses the player.
        assertEquals(PlaylistSRGLetterboxService.ACTION_PAUSE, deliverStartedServices(activity, service).getAction());
        // Waits until the player no longer wants to play.
        Loopback.idleUntil(() -> !main.getMediaPlayerController().getPlayWhenReady());
        // The controller still holds the live URN, so the second tap paused the live radio rather
        // than replacing it.
        assertEquals(MainPresenter.LIVE_AUDIO_URN, main.getUrn());
    }

    /** Hands the intents the app started the playback service with to the service; returns the first. */
    private static Intent deliverStartedServices(MainActivity activity, PlaylistSRGLetterboxService service) {
        // Drains every recorded start of the playback service, passes each one with an action to
        // onStartCommand with flags 0 and start id 1, and returns the first one passed on, or null
        // when none had an action.
        Intent first = null;
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            // Every recorded start in these tests must target the playback service.
            assertEquals(PlaylistSRGLetterboxService.class.getName(), intent.getComponent().getClassName());
            if (intent.getAction() == null) {
                continue; // the host records a bindService (the mini player's) here too
            }
            service.onStartCommand(intent, 0, 1);
            // Keeps the first delivered intent but still delivers the rest, so nothing stays
            // queued for the next call.
            first = first == null ? intent : first;
        }
        return first;
    }

    @Test
    public void connectedMessageReloadsTheColoursPage() throws Exception {
        // Moving couleurs.json aside leaves the backend without colours data, so the app starts
        // with only two pages.
        Path colours = data.toPath().resolve("hummingbird/couleurs.json");
        Path away = data.toPath().resolve("couleurs.json.away");
        Files.move(colours, away);
        MainActivity activity;
        // The finally block puts the file back even if the start or the assertion fails, so the
        // reload below and the tests that follow find it.
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A filled feed shows the app has loaded the data it could get.
            Loopback.idleUntil(() -> count(activity, R.id.feed_recyclerview) > 0);
            // One more second lets the failed colours request settle before the two-page check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, activity.viewPager.getAdapter().getCount());
        } finally {
            Files.move(away, colours);
        }
        // The network comes back: the application's connectivity receiver posts "connected" 1.5 s later.
        for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof C3Application.ConnectivityListener) {
                receiver.getBroadcastReceiver().onReceive(activity.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        // Moves the clock past the 1.5 s delay so the posted "connected" message runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The reload now finds the restored file: a third page and both colours.
        Loopback.idleUntil(() -> activity.viewPager.getAdapter().getCount() == 3 && count(activity, R.id.colors_recyclerview) == 2);
    }

    /**
     * Gives 0 when the list is not in the window yet (its page not inflated) or has no adapter
     * yet, so it can be polled from the start.
     */
    static int count(MainActivity activity, int recyclerId) {
        RecyclerView list = activity.findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void startsWithTheThreePagesOfTheBackendsData() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for all three pages and all three lists, so the assertions and the picture below
        // see loaded data.
        Loopback.idleUntil(() -> activity.viewPager.getAdapter().getCount() == 3
                && count(activity, R.id.shows_recyclerview) > 0 && count(activity, R.id.feed_recyclerview) > 0
                && count(activity, R.id.colors_recyclerview) > 0);

        MainPager pager = (MainPager) activity.viewPager.getAdapter();
        // The pager starts on the news page, index 1, not the first page.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Émissions", pager.getTitle(0));
        assertEquals("Actualités", pager.getTitle(1));
        // Two colours in the data: the colours page is the list.
        assertEquals("Couleurs", pager.getTitle(2));
        // Two colours, the count the data holds.
        assertEquals(2, count(activity, R.id.colors_recyclerview));
        assertEquals(View.VISIBLE, activity.top.getVisibility());

        View window = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 1080 by 1920 fixes the picture's size
        // whatever the emulated screen is; with native graphics mode the draw call really renders.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The screenshot property sets the path; the default is relative to the working directory,
        // and FileOutputStream creates no directories, so target must exist.
        File file = new File(System.getProperty("screenshot", "target/main-activity.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        List<String> texts = new ArrayList<>();
        shownTexts(window, texts);
        System.out.println("MainActivity window saved to " + file.getAbsolutePath() + "\n  page " + activity.viewPager.getCurrentItem()
                + " of " + pager.getCount() + " (" + pager.getTitle(0) + " | " + pager.getTitle(1) + " | " + pager.getTitle(2) + "): "
                + count(activity, R.id.shows_recyclerview) + " shows, " + count(activity, R.id.feed_recyclerview) + " feed rows, "
                + count(activity, R.id.colors_recyclerview) + " colours\n  texts shown: " + texts);

        // The first show's detail lists its episodes, the first one with its chapters.
        Loopback.row(activity.findViewById(R.id.shows_recyclerview), 0).performClick();
        ShowDetailActivity show = Robolectric.buildActivity(ShowDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView episodes = show.findViewById(R.id.episodes_recyclerview);
        // More than six rows are needed before the episodes and chapters checked below are
        // present.
        Loopback.idleUntil(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 6);
        List<String> rows = new ArrayList<>();
        // Each row's texts are flattened with texts() so the check can search one string.
        for (int i = 0; i < episodes.getAdapter().getItemCount(); i++) {
            rows.add(texts(Loopback.row(episodes, i)));
        }
        System.out.println("  show detail, " + rows.size() + " rows: " + rows);
        // Both chapters of the first episode and a later episode must appear; the joined rows are
        // also the failure message.
        assertTrue(rows.toString(), rows.toString().contains("Late show #1, the interview")
                && rows.toString().contains("Late show #1, the live session") && rows.toString().contains("Late show #5"));
    }

    /** The texts in a view, with " | " between them. */
    private static String texts(View view) {
        // A TextView gives its own text and is not searched further; any other view that is not a
        // group gives the empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // The separator goes only between two non-empty parts: children "A", "" and "B" give
            // "A | B", not "A |  | B".
            texts.append(texts.length() > 0 && text.length() > 0 ? " | " : "").append(text);
        }
        return texts.toString();
    }

    /**
     * Depth-first, adds the non-empty text of every TextView that is shown and lies at least
     * partly within the 1080 by 1920 picture; a group that fails the test is skipped with its
     * whole subtree.
     */
    private static void shownTexts(View view, List<String> texts) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only what lies in the picture: the pages beside the current one are laid out off the window.
        if (!view.isShown() || at[0] >= 1080 || at[1] >= 1920 || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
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
