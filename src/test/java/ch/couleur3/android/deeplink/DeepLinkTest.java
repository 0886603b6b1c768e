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
import ch.srg.srgmediaplayer.fragment.IlLoopback;
import io.branch.referral.Branch;
import io.branch.referral.network.BranchRemoteInterface;

/**
 * MainActivity launched with a link: Branch resolves it into the link's parameters (Branch's service can't
 * be had, so its transport answers here with the parameters a shared link carries) and the app plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** Branch's link service: an open request gets the link's parameters, a link request a short URL. */
    public static class BranchService extends BranchRemoteInterface {
        final JSONObject link;
        final List<JSONObject> urlRequests = new ArrayList<>();

        public BranchService(JSONObject link) {
            this.link = link;
        }

        @Override
        public BranchResponse doRestfulGet(String url) {
            return new BranchResponse("{}", 200);
        }

        @Override
        public BranchResponse doRestfulPost(String url, JSONObject payload) {
            try {
                if (url.endsWith("v1/url")) {
                    urlRequests.add(payload);
                    return new BranchResponse("{\"url\":\"https://c3.test-app.link/s" + urlRequests.size() + "\"}", 200);
                }
                JSONObject session = new JSONObject().put("session_id", "s1").put("identity_id", "i1")
                        .put("device_fingerprint_id", "d1").put("link", "https://c3.test-app.link/i1");
                if (link != null && (url.endsWith("v1/open") || url.endsWith("v1/install"))) {
                    session.put("data", new JSONObject(link.toString()).put("+clicked_branch_link", true).toString());
                }
                return new BranchResponse(session.toString(), 200);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    static JSONObject link(String type, String mediaId) throws Exception {
        return new JSONObject().put("$marketing_title", type).put("media_id", mediaId)
                .put("$og_title", "Couleur3: A title").put("$og_description", "A lead");
    }

    /** A launch as in a new process: Branch's singleton starts again, unaware of an earlier session. */
    private static MainActivity launch(JSONObject link) throws Exception {
        Field instance = Branch.class.getDeclaredField("branchReferral_");
        instance.setAccessible(true);
        instance.set(null, null);
        Branch.getAutoInstance(RuntimeEnvironment.getApplication()).setBranchRemoteInterface(new BranchService(link));
        Loopback.bindablePlaybackService();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("couleur3://open?link_click_id=42"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void audioLinkPlaysThroughThePlaybackService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(link("audio", "1003101"));
        List<Intent> started = new ArrayList<>();
        IlLoopback.runUntil(() -> {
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
        IlLoopback.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());

        MainActivity live = launch(link("live_video", "1000105"));
        IlLoopback.runUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
