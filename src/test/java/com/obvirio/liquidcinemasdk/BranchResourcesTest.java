/*
 * Tests two file paths of the LiquidCinema SDK under Robolectric: loading an SRT subtitle from the
 * app cache, and downloading each branch's resources into one folder per branch under the SDK
 * resource path. The local server answers /missing paths with 404 and every other path with a body
 * naming that path, so each saved file shows which URL it came from.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BranchResourcesTest {
    /**
     * One cue from 1.5 s to 4 s that reads Bonjour.
     */
    private static final String SRT = "1\n00:00:01,500 --> 00:00:04,000\nBonjour\n";

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void srtSubtitlesLoadNoneWithoutTheFontTheyAreDrawnWith() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File srt = new File(app.getCacheDir(), "subtitle.srt");
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write(SRT.getBytes(StandardCharsets.UTF_8));
        }

        // The cues are drawn with the SDK's bitmap font, copied from fonts/ first; this build has no such file.
        assertNull(EventHelper.loadSubtitles(app, srt.getAbsolutePath(), app.getCacheDir().getAbsolutePath(), null));
    }

    @Test
    public void branchResourcesDownloadToTheBranchFolder() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                // HEAD gets an empty 200, and other requests get a body naming their path.
                if ("HEAD".equals(request.getMethod())) {
                    return new MockResponse();
                }
                return new MockResponse().setBody("content of " + request.getPath());
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Branch folders are created beneath this path, e.g. sdkPath/menu.
        String sdkPath = VideoUtil.getResourcePath(app, "sdk");

        // playing has no resource URLs and is also passed as the current branch. menu has an XML
        // file, a subtitle and a still-menu background, and gone points at a 404.
        LcResourceInfo playing = new LcResourceInfo();
        playing.branchId = "intro";
        LcResourceInfo menu = new LcResourceInfo();
        menu.branchId = "menu";
        menu.xml_location = server.url("/menu/video.xml").toString();
        menu.subtitle_location = server.url("/menu/subtitle_en.srt").toString();
        menu.isStillMenu = true;
        menu.still_menu_background_location = server.url("/menu/background.jpg").toString();
        LcResourceInfo gone = new LcResourceInfo();
        gone.branchId = "gone";
        gone.xml_location = server.url("/missing/video.xml").toString();

        EventHelper.prepareStreamBranches(app, Arrays.asList(playing, menu, gone), null, "en",
                ConstantLc.VideoType.STREAM, playing, sdkPath);

        // Files are saved under fixed names whatever the URL says: subtitle_en.srt becomes
        // subtitle.srt, and background.jpg becomes still_menu_background.jpg.
        File menuDir = new File(sdkPath, "menu");
        assertEquals("content of /menu/video.xml", read(new File(menuDir, "video.xml")));
        assertEquals("content of /menu/subtitle_en.srt", read(new File(menuDir, "subtitle.srt")));
        assertEquals("content of /menu/background.jpg", read(new File(menuDir, "still_menu_background.jpg")));
        // No folder is made for the playing branch. A failed download still leaves its branch
        // folder, only without the file.
        assertFalse(new File(sdkPath, "intro").exists());
        assertFalse(new File(new File(sdkPath, "gone"), "video.xml").exists());
        assertTrue(new File(sdkPath, "gone").isDirectory());
    }

    private static String read(File file) throws Exception {
        // trim drops surrounding whitespace before comparison.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }
}
