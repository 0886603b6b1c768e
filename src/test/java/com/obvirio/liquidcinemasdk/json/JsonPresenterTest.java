/*
 * Checks how JsonPresenter turns a branching project JSON fetched over HTTP into branch resource
 * infos. project builds a one-branch project with an optional expire date. fetch queues that body
 * as the only response, starts the server and calls fetchResourceInfo for English. Results are
 * read from the returned list and from static fields that JsonPresenter and ProjectTypes set.
 */
package com.obvirio.liquidcinemasdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvirio.liquidcinemasdk.LcResourceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class JsonPresenterTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * A null expireDate leaves expire_date out. The only branch, intro, has an English XML path
     * plus 2k and 4k streams whose visual_timecode is true and false.
     */
    private static String project(String expireDate) {
        return "{\"id\":\"alps-360\",\"json_version\":1,\"type\":\"branching\",\"start_branch_id\":\"intro\","
                + (expireDate == null ? "" : "\"expire_date\":\"" + expireDate + "\",")
                + "\"language_default\":\"en\",\"languages\":\"en fr\",\"title\":{\"en\":\"Alps\",\"fr\":\"Alpes\"},"
                + "\"is_branch_video\":{\"languages\":\"en\",\"language_default\":\"en\",\"en\":{\"mobile\":true}},"
                + "\"branches\":[{\"branch_id\":\"intro\",\"is_entry_video\":true,\"branch_title\":{\"en\":\"Intro\"},"
                + "\"xml_path\":{\"xml_languages\":\"en\",\"xml_languages_default\":\"en\",\"en\":\"http://cdn.example/intro/video.xml\"},"
                + "\"video_path\":{\"video_languages\":\"en fr\",\"video_language_default\":\"en\",\"en\":{\"mobile\":{"
                + "\"stream_2k_h264\":{\"path\":\"http://cdn.example/intro/2k.m3u8\",\"visual_timecode\":true},"
                + "\"stream_4k_h264\":{\"path\":\"http://cdn.example/intro/4k.m3u8\",\"visual_timecode\":false}}}}}]}";
    }

    /**
     * Starts the server, so it is used once per test; later requests in the same test are enqueued
     * on the running server directly.
     */
    private ArrayList<LcResourceInfo> fetch(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        server.start();
        return JsonPresenter.fetchResourceInfo(RuntimeEnvironment.getApplication(), server.url("/project.json").toString(), "en");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void projectJsonParsesIntoProjectAndBranchInfo() throws Exception {
        ArrayList<LcResourceInfo> branches = fetch(project(null));

        assertEquals("alps-360", JsonPresenter.json_id);
        assertEquals(1, branches.size());
        LcResourceInfo intro = branches.get(0);
        assertEquals("intro", intro.branchId);
        assertTrue(intro.isEntryVideo);
        // The video title joins the project's English title and the branch's: "Alps" and "Intro"
        // give "Alps - Intro".
        assertEquals("Alps - Intro", intro.video_title);
        assertEquals("http://cdn.example/intro/video.xml", intro.xml_location);
        assertEquals("http://cdn.example/intro/2k.m3u8", intro.video_stream_2k);
        assertTrue(intro.video_stream_2kIsTimeCode);
        assertEquals("http://cdn.example/intro/4k.m3u8", intro.video_stream_4k);
        assertFalse(intro.video_stream_4kIsTimeCode);
    }

    @Test
    public void expiredProjectGivesNoBranchesAndBrokenJsonSetsErrorMinus7() throws Exception {
        // An expire date in the past yields an empty list.
        assertTrue(fetch(project("2001/01/01 00:00:00")).isEmpty());

        // Reset first, so the -7 checked below can only come from the broken fetch.
        ProjectTypes.PARSE_JSON_ERROR_CODE = 0;
        // A truncated object that cannot be parsed.
        server.enqueue(new MockResponse().setBody("{\"id\": "));
        JsonPresenter.fetchResourceInfo(RuntimeEnvironment.getApplication(), server.url("/broken.json").toString(), "en");
        assertEquals(-7, ProjectTypes.PARSE_JSON_ERROR_CODE);
    }
}
