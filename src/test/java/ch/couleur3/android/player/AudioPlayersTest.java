/*
 * Starts MainActivity, plays the feed's first audio, and drives the mini player and
 * C3PlayerAudioActivity, checking that each control starts the playback service with the right
 * action and that the main controller follows it. Before the class, every example stream that is
 * HLS or MP3 is rewritten to a WAV on a local media server, and a second audio element is inserted
 * into home.json, so the feed's playlist holds FIRST and then SECOND. Before each test, the
 * service is bound, the main controller fetched, INTERNET granted, a mail app registered for
 * shared text, and Branch given a local link service. Taps go through click or clickWhilePlaying,
 * and deliver passes the recorded intents to the service.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import ch.couleur3.android.AppBackends;
import ch.couleur3.android.Loopback;
import ch.couleur3.android.R;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.backends.BackendServer;
import ch.couleur3.backends.BranchLinkService;
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import io.branch.referral.Branch;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The mini player on the main screen and the audio player it opens, from the start of the app against the
 * backends stand-in. The example's audio streams are WAV files from a loopback server, and a second audio
 * item follows the first in the feed, so the feed's audio playlist has a next item.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AudioPlayersTest {
    /**
     * The feed's first audio item, from the example data.
     */
    private static final String FIRST = "urn:rts:audio:1000101";
    /**
     * The item inserted into home.json after FIRST; its duration of 60000 ms sets the limits in
     * the seek checks.
     */
    private static final String SECOND = "urn:rts:audio:1003101";
    private static BackendServer server;
    private static MockWebServer media;

    private Application app;
    private PlaylistSRGLetterboxService service;
    /**
     * The repository's main controller, which the service drives; listeners and URN checks all go
     * through it.
     */
    private SRGLetterboxController main;

    @BeforeClass
    public static void startBackends() throws Exception {
        File data = AppBackends.exampleData();
        // At twice the rate the tone plays, so the host's audio output, which takes a stream at once, can't run to
        // its end before the player's controls are used.
        media = IlLoopback.startMedia(60, 32000);
        Path medias = data.toPath().resolve("il/medias.json");
        // Group 1 keeps the numeric id, group 2 matches either /master.m3u8 or .mp3, group 3 keeps
        // the whitespace between the fields; for example audio/42.mp3 becomes the server's root
        // plus 42.wav, marked PROGRESSIVE.
        Files.write(medias, new String(Files.readAllBytes(medias), StandardCharsets.UTF_8)
                .replaceAll("\"url\": \"https://streams.example.org/audio/(\\d+)(/master.m3u8|\\.mp3)\",(\\s*)\"streaming\": \"\\w+\"",
                        "\"url\": \"" + media.url("/") + "$1.wav\",$3\"streaming\": \"PROGRESSIVE\"")
                .getBytes(StandardCharsets.UTF_8));
        Path home = data.toPath().resolve("hummingbird/home.json");
        // Only the first element whose mediaDuration is 3600000 followed by "}," gets the new
        // element after it; if nothing matches, the file is written back unchanged and the
        // playlist has no SECOND.
        Files.write(home, new String(Files.readAllBytes(home), StandardCharsets.UTF_8)
                .replaceFirst("\"mediaDuration\": 3600000\\s*},", "\"mediaDuration\": 3600000 }, { \"type\": \"audio\", \"id\": 3101,"
                        + " \"keys\": [], \"title\": \"Second song\", \"lead\": \"About it\", \"url\": \"https://www.example.org/c3/3101\","
                        + " \"timestamp\": 1765699000000, \"mediaUrn\": \"" + SECOND + "\", \"mediaDuration\": 60000 },")
                .getBytes(StandardCharsets.UTF_8));
        // Started only after both files are edited, so it serves the edited data.
        server = AppBackends.start(data);
    }

    @AfterClass
    public static void stopBackends() throws Exception {
        server.stop();
        media.shutdown();
    }

    @Before
    public void bindablePlaybackService() {
        app = RuntimeEnvironment.getApplication();
        service = Loopback.bindablePlaybackService();
        main = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        // As on a device: the installed permission, an app that takes a shared text, the stand-in for Branch's link service.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Shadow package manager entry for ACTION_SEND text/plain, so the share sheet has an app
        // to list and the shared intent can name its package.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        // Link requests go to BranchLinkService rather than the network, which gives links of the
        // form checked at the end of the test.
        Branch.getInstance().setBranchRemoteInterface(new BranchLinkService());
    }

    /** Hands the intents the app started the playback service with to the service; returns the one with the action. */
    private Intent deliver(String action) {
        // Delivers every recorded start that has an action, in order, not just the one asked for,
        // and returns the first one whose action matches; fails the test when none matches.
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getAction() != null) { // not a bindService, which the host records here too
                service.onStartCommand(intent, 0, 1);
                // Only the first match is kept; later intents are still delivered.
                found = found == null && action.equals(intent.getAction()) ? intent : found;
            }
        }
        assertTrue("no " + action, found != null);
        return found;
    }

    /** A ButterKnife click (debounced: the main looper runs before the next one). */
    private static void click(View view) {
        // Only idles before the tap; the caller then delivers or polls, which runs the tap's
        // posted work.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Clicks the view the first time the main controller reports playing, and hands what that starts to the
     * service at once: the host's audio output takes a stream in no time, so playing may last less than a step
     * of the clock.
     */
    private Intent[] clickWhilePlaying(View view, String action) {
        // The array is filled later from the listener, so the caller polls it; once it is set, the
        // check stops any further tap, although the listener stays registered.
        Intent[] delivered = {null};
        main.registerListener((player, event, urn, composition) -> {
            if (delivered[0] == null && main.isPlaying()) {
                // Tap and delivery happen inside the callback, while the controller still reports
                // playing.
                view.performClick();
                delivered[0] = deliver(action);
            }
        });
        return delivered;
    }

    /** Taps the feed's first row, its first audio item, once the feed has loaded. */
    private void playTheFeedsAudio(MainActivity activity) {
        RecyclerView feed = activity.findViewById(R.id.feed_recyclerview);
        // More than one item is needed, since the first is tapped and the mini player's next
        // button relies on a second.
        Loopback.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        Loopback.row(feed, 0).performClick();
        // The row's tap must have started the service with ACTION_PLAY for FIRST; deliver also
        // hands it over, which starts playback.
        assertEquals(FIRST, deliver(PlaylistSRGLetterboxService.ACTION_PLAY).getStringExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER));
    }

    private static View miniPlayer(MainActivity activity) {
        // The mini player is the view of the fragment in fragment_mini_player, not a view found by
        // id in the layout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_mini_player).getView();
    }

    private static String title(View miniPlayer) {
        return ((TextView) miniPlayer.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void miniPlayerShowsTheItemTogglesSkipsAndOpensTheAudioPlayerWhoseControlsDriveThePlaybackAndShare() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mini = miniPlayer(activity);
        // Registered before playback starts, so the pause tap falls on the very first playing
        // event.
        Intent[] paused = clickWhilePlaying(mini.findViewById(R.id.mini_player_playPause), PlaylistSRGLetterboxService.ACTION_PAUSE);
        playTheFeedsAudio(activity);
        // Waits for the pause to be delivered and for the mini player to show the first item's
        // text.
        Loopback.idleUntil(() -> paused[0] != null && "About morning show".equals(title(mini)));
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals(false, main.getMediaPlayerController().getPlayWhenReady());

        // Paused: the same button plays the item again.
        click(mini.findViewById(R.id.mini_player_playPause));
        // While paused, the play/pause button starts FIRST again with ACTION_PLAY.
        assertEquals(FIRST, deliver(PlaylistSRGLetterboxService.ACTION_PLAY).getStringExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER));

        // The feed's playlist has a next item: the button shows and skips to it.
        View next = mini.findViewById(R.id.mini_player_nextTrack);
        // FIRST has SECOND after it, so next is shown.
        assertEquals(View.VISIBLE, next.getVisibility());
        click(next);
        deliver(PlaylistSRGLetterboxService.ACTION_NEXT);
        // Delivering ACTION_NEXT moves the controller to SECOND.
        assertEquals(SECOND, main.getUrn());
        Loopback.idleUntil(() -> "About it".equals(title(mini)));
        // SECOND is last in the playlist, so next hides.
        assertEquals(View.GONE, next.getVisibility());

        // A tap on the mini player opens the audio player on its item.
        click(mini);
        // Tapping the mini player records the audio player's intent, carrying the current URN in
        // the "urn" extra.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(C3PlayerAudioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SECOND, open.getStringExtra("urn"));
        C3PlayerAudioActivity audio = Robolectric.buildActivity(C3PlayerAudioActivity.class, open).setup().get();
        assertEquals("About it", ((TextView) audio.findViewById(R.id.label_title)).getText().toString());

        // Its pause, while it plays.
        Intent[] pausedAgain = clickWhilePlaying(audio.findViewById(R.id.player_audio_pause), PlaylistSRGLetterboxService.ACTION_PAUSE);
        Loopback.idleUntil(() -> pausedAgain[0] != null);
        assertEquals(false, main.getMediaPlayerController().getPlayWhenReady());

        // Paused, the position holds: back 30 s, forward 30 s (at most to the end), the seek bar's middle.
        long back = Math.max(main.getMediaPosition() - 30000, 0);
        click(audio.findViewById(R.id.player_audio_backward));
        assertEquals(back, deliver(PlaylistSRGLetterboxService.ACTION_SEEK).getLongExtra(PlaylistSRGLetterboxService.ARG_POSITION, -1));
        // Waiting for the controller to reach back makes the forward seek start from back.
        Loopback.idleUntil(() -> main.getMediaPosition() == back);
        click(audio.findViewById(R.id.player_audio_forward));
        // For example back 0 gives 30000, back 40000 gives 60000, capped at SECOND's duration.
        assertEquals(Math.min(back + 30000, 60000), deliver(PlaylistSRGLetterboxService.ACTION_SEEK).getLongExtra(PlaylistSRGLetterboxService.ARG_POSITION, -1));
        SeekBar seekBar = audio.findViewById(R.id.seekBar);
        seekBar.setProgress(seekBar.getMax() / 2);
        // Setting progress alone sends no seek; onStopTrackingTouch does, and half the bar gives
        // 30000, half of 60000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(30000, deliver(PlaylistSRGLetterboxService.ACTION_SEEK).getLongExtra(PlaylistSRGLetterboxService.ARG_POSITION, -1));

        // Play again; the second item has a previous one and no next, the first a next.
        click(audio.findViewById(R.id.player_audio_play));
        // While paused, play sends ACTION_RESUME, not ACTION_PLAY.
        deliver(PlaylistSRGLetterboxService.ACTION_RESUME);
        assertEquals(true, main.getMediaPlayerController().getPlayWhenReady());
        // SECOND is last, so the audio player hides next as well.
        assertEquals(View.GONE, audio.findViewById(R.id.player_audio_next).getVisibility());
        click(audio.findViewById(R.id.player_audio_previous));
        deliver(PlaylistSRGLetterboxService.ACTION_PREVIOUS);
        // Previous goes back to FIRST.
        assertEquals(FIRST, main.getUrn());
        View audioNext = audio.findViewById(R.id.player_audio_next);
        // Next reappears once the player shows FIRST, which has SECOND after it.
        Loopback.idleUntil(() -> audioNext.getVisibility() == View.VISIBLE);
        click(audioNext);
        deliver(PlaylistSRGLetterboxService.ACTION_NEXT);
        assertEquals(SECOND, main.getUrn());
        TextView title = audio.findViewById(R.id.label_title);
        // Waits for the title to show SECOND again before sharing, so the share carries its title.
        Loopback.idleUntil(() -> "About it".equals(title.getText().toString()));

        // Share: Branch's sheet lists the apps that take a text; the one picked gets the item's title and link.
        shadowOf(audio).clickMenuItem(R.id.menu_player_audio_share);
        // The sheet's list is searched for in the latest dialog's window, since it has no known
        // id.
        ListView apps = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The item view is taken from the adapter itself; position 1 must be the mail entry, as
        // the package check below shows.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);
        // The send intent appears only after the share link has been made, so the test waits for
        // it.
        Loopback.idleUntil(() -> shadowOf(audio).peekNextStartedActivity() != null);
        Intent shared = shadowOf(audio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("org.example.mail", shared.getPackage());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets .* cross line breaks: the text starts with the title and ends with a link of
        // digits.
        assertTrue(text, text.matches("(?s)Second song.*https://c3\\.test-app\\.link/\\d+"));
    }

    /**
     * Depth-first, returns the first ListView found, or null when there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
