package ch.couleur3.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.Loopback;
import ch.couleur3.android.pages.MainActivity;
import ch.couleur3.android.player.LivePlayerActivity;
import ch.couleur3.android.player.VideoPlayerActivity;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.couleur3.backends.BranchLinkService;
import io.branch.referral.Branch;

/**
 * MainActivity launched with a shared link: Branch resolves it into the link's parameters through the stand-in
 * for its link service, and the app plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * $marketing_title carries the link type that picks the player, and media_id carries the bare
     * id. The audio test shows 1003101 turned into urn:rts:audio:1003101.
     */
    static JSONObject link(String type, String mediaId) throws Exception {
        return new JSONObject().put("$marketing_title", type).put("media_id", mediaId)
                .put("$og_title", "C3: A title").put("$og_description", "A lead");
    }

    /** A launch as in a new process: Branch's singleton starts again, unaware of an earlier session. */
    private static MainActivity launch(JSONObject link) throws Exception {
        // Clearing Branch's private static instance makes getAutoInstance build a fresh one for
        // the new link service. Without this, a second launch in the same test would reuse the
        // first session.
        Field instance = Branch.class.getDeclaredField("branchReferral_");
        instance.setAccessible(true);
        instance.set(null, null);
        BranchLinkService service = new BranchLinkService();
        Branch.getAutoInstance(RuntimeEnvironment.getApplication()).setBranchRemoteInterface(service);
        // Made bindable before launch, since MainActivity's mini player binds to the playback
        // service.
        Loopback.bindablePlaybackService();
        String clickId = Uri.parse(service.create(link)).getLastPathSegment();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("couleur3://open?link_click_id=" + clickId));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void audioLinkPlaysThroughThePlaybackService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(link("audio", "1003101"));
        List<Intent> started = new ArrayList<>();
        // Drains started services one per poll and skips intents without an action. The wait ends
        // only when the first collected intent with an action is ACTION_PLAY.
        Loopback.idleUntil(() -> {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getAction() != null) { // not the mini player's bindService
                started.add(intent);
            }
            return started.size() > 0 && PlaylistSRGLetterboxService.ACTION_PLAY.equals(started.get(0).getAction());
        });
        assertEquals("urn:rts:audio:1003101", started.get(0).getStringExtra(PlaylistSRGLetterboxService.ARG_MEDIA_IDENTIFIER));
    }

    @Test
    public void videoLinksOpenTheOnDemandOrTheLivePlayer() throws Exception {
        MainActivity activity = launch(link("video", "1000102"));
        Loopback.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());

        // A second launch in the same test. The reset inside launch keeps the first session from
        // answering this link.
        MainActivity live = launch(link("live_video", "1000105"));
        Loopback.idleUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
