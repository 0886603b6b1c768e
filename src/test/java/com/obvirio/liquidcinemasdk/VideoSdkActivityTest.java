/*
 * Starts VideoSdkActivity from the extras the 360 button passes, with a MockWebServer serving the
 * stream, and checks license handling and volume keys. The server answers HEAD with an empty
 * response and any other request with a bare playlist header, and one HEAD request is made in
 * setUp before any test runs. With the sample key the player starts and its first branch holds the
 * stream URL. An invalid key finishes the activity with a cancelled result carrying error code -5.
 * LicenseChecker.validate is also called directly to check each key's own code.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The native renderer, scene parser and audio engine can't be had: Robolectric instruments the SDK
 * packages so their native methods answer defaults and loadLibrary does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.obvirio.liquidcinemasdk", "com.cybera.TBAudioEngine"})
public class VideoSdkActivityTest {
    // Built anew for each test, as JUnit creates one instance per test.
    private final MockWebServer server = new MockWebServer();
    private String stream;

    @Before
    public void serveTheStream() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // HEAD gets an empty answer, since a reachability check needs only the status.
                return "HEAD".equals(request.getMethod()) ? new MockResponse() : new MockResponse().setBody("#EXTM3U\n");
            }
        });
        server.start();
        // The server answers every path the same way; only this URL is handed to the activity.
        stream = server.url("/video/master.m3u8").toString();
        // The server's first answer loads its classes; the SDK gives each reachability check 1 s.
        HttpURLConnection warmUp = (HttpURLConnection) new URL(stream).openConnection();
        warmUp.setRequestMethod("HEAD");
        // getResponseCode sends the request and blocks until the answer is in.
        warmUp.getResponseCode();
        warmUp.disconnect();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The extras the letterbox's 360 button passes. */
    private Intent intentFrom360Button(String serialKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSdkActivity.class);
        // Key names as the activity reads them; the size and font values are passed as given.
        intent.putExtra("video_location", stream);
        intent.putExtra("is_show_error_message", false);
        intent.putExtra("serial_key", serialKey);
        intent.putExtra("progressbar_size", 100);
        intent.putExtra("vr_text_font", "SRG_Regular.ttf");
        return intent;
    }

    @Test
    public void demoKeyStartsThePlayerOnTheStreamOfThe360Button() {
        VideoSdkActivity activity = Robolectric.buildActivity(VideoSdkActivity.class,
                intentFrom360Button("liquidcinema_sdk_sample")).setup().get();

        // The stream URL from the intent lands as the 2k stream of the first branch.
        LcResourceInfo branch = activity.playerController.projectInfo.branchVideoInfos.get(0);
        assertEquals(stream, branch.video_stream_2k);
        assertFalse(ImageViewStyler.isShowErrorMessage(activity));
        assertFalse(activity.isFinishing());
        // The sample key validates to -3 for this package, a code the activity still starts with.
        assertEquals(-3, new LicenseChecker().validate("liquidcinema_sdk_sample", activity.getPackageName()));
    }

    @Test
    public void aVolumeKeyPressStepsTheVolumeOnce() {
        VideoSdkActivity activity = Robolectric.buildActivity(VideoSdkActivity.class,
                intentFrom360Button("liquidcinema_sdk_sample")).setup().get();
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Down and up are each consumed, and together raise the music stream by exactly one step,
        // not two.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void invalidKeyStopsBeforePlaybackWithErrorMinus5() {
        VideoSdkActivity activity = Robolectric.buildActivity(VideoSdkActivity.class,
                intentFrom360Button("NOT-A-VALID-KEY")).setup().get();

        // The activity finishes during setup, before playback starts.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The code travels in the result intent's error_code extra; 0 is only the default when it
        // is absent.
        assertEquals(-5, shadowOf(activity).getResultIntent().getIntExtra("error_code", 0));
        // validate itself answers -1 for this key, while the activity reports -5.
        assertEquals(-1, new LicenseChecker().validate("NOT-A-VALID-KEY", activity.getPackageName()));
    }
}
