// Stand-in for Branch's link service, which can't be had. Branch 2.19.5 has no server-address setting, so it
// is Branch's transport, installed with Branch.getInstance().setBranchRemoteInterface(new BranchLinkService()).
package ch.couleur3.backends;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.branch.referral.network.BranchRemoteInterface;

/**
 * Keeps the links it creates (v1/url) with their data, and answers a session open (v1/open, v1/install) with the
 * data of the link it was given: the link_identifier of the open, which Branch takes from the link_click_id of the
 * launch URI, is the last segment of the link's URL. Branch's other requests (events, a session's close) get an
 * empty answer.
 */
public class BranchLinkService extends BranchRemoteInterface {
    private static final String LINKS = "https://c3.test-app.link/";

    /**
     * Links live only in this map, so they are gone when the process ends, unlike links made on
     * Branch's servers, which keep resolving afterwards.
     */
    private final Map<String, JSONObject> links = new ConcurrentHashMap<>();
    private final String identity = UUID.randomUUID().toString();

    /** Keeps a link with its data; returns its URL. */
    public synchronized String create(JSONObject data) {
        String id = Integer.toString(links.size() + 1);
        links.put(id, data);
        return LINKS + id;
    }

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) {
        try {
            JSONObject answer = new JSONObject();
            if (url.endsWith("v1/url")) {
                JSONObject data = payload.optJSONObject("data");
                answer.put("url", create(data == null ? new JSONObject() : data));
            } else if (url.endsWith("v1/open") || url.endsWith("v1/install")) {
                // A session, the identity of this install and the identity's own link.
                answer.put("session_id", UUID.randomUUID().toString()).put("identity_id", identity)
                        .put("device_fingerprint_id", identity).put("link", LINKS + "?%24identity_id=" + identity);
                JSONObject link = links.get(payload.optString("link_identifier"));
                if (link != null) {
                    answer.put("data", new JSONObject(link.toString()).put("+clicked_branch_link", true).toString());
                }
            }
            return new BranchResponse(answer.toString(), 200);
        } catch (JSONException e) {
            return new BranchResponse(JSONObject.quote(e.getMessage()), 400);
        }
    }
}
