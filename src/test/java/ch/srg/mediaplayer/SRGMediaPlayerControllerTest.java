/*
 * Drives SRGMediaPlayerController end to end under Robolectric, feeding it audio generated in
 * memory and served by a local MockWebServer. Each test points the controller at a server URL and
 * waits with idleUntil for a condition on the recorded events or on the controller state. It then
 * checks positions, durations, segment handling, errors and the media session. The listener
 * registered in setUp appends every event to events, and the helpers at the end scan that list.
 * Tests clear the list before a step whose events they want to read from index 0.
 */
package ch.srg.mediaplayer;

import static ch.couleur3.android.Loopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ch.srg.mediaplayer.SRGMediaPlayerController.Event;
import ch.srg.mediaplayer.SRGMediaPlayerController.State;
import ch.srg.mediaplayer.segment.model.Segment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SRGMediaPlayerControllerTest {
    private MockWebServer server;
    private SRGMediaPlayerController controller;
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        controller = new SRGMediaPlayerController(RuntimeEnvironment.getApplication(), "test");
        // Captures every event, including those emitted synchronously inside calls such as seekTo,
        // which some tests read before any idling.
        controller.registerEventListener((mp, event) -> events.add(event));
    }

    @After
    public void tearDown() throws Exception {
        controller.release();
        server.shutdown();
    }

    @Test
    public void playsProgressiveStreamWithEventsInOrder() {
        // Two seconds of 8 kHz PCM, hence the 2000 ms duration checked below.
        serve(wav(2));
        controller.play(streamUri(), null, SRGMediaPlayerController.STREAM_HTTP_PROGRESSIVE, null);
        idleUntil(() -> has(Event.Type.MEDIA_COMPLETED));

        List<Object> milestones = new ArrayList<>();
        for (Event event : events) {
            // Every event carries the session id of this controller.
            assertEquals(controller.getMediaSessionId(), event.mediaSessionId);
            // Only state changes and the two milestone types are kept, so other events in between
            // do not disturb the order check.
            if (event.type == Event.Type.STATE_CHANGE) {
                milestones.add(event.state);
            } else if (event.type == Event.Type.MEDIA_READY_TO_PLAY || event.type == Event.Type.MEDIA_COMPLETED) {
                milestones.add(event.type);
            }
        }
        assertEquals(java.util.Arrays.asList(State.PREPARING, State.READY, Event.Type.MEDIA_READY_TO_PLAY, Event.Type.MEDIA_COMPLETED), milestones);
        // The analytics read completion as ordinal 4.
        assertEquals(4, events.get(events.size() - 1).type.ordinal());
        assertEquals(2000, controller.getMediaDuration());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void playsHlsStream() {
        // The host has no MP3 decoder: the audio track stays unselected and the player runs on its own clock.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The playlist ends with EXT-X-ENDLIST, so it is on-demand and isLive is false;
                // any other path is answered as a segment.
                if (request.getPath().endsWith(".m3u8")) {
                    return new MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:2\n"
                            + "#EXTINF:2.0,\nsegment0.mp3\n#EXTINF:2.0,\nsegment1.mp3\n#EXT-X-ENDLIST\n");
                }
                return new MockResponse().setBody(mp3(2));
            }
        });
        controller.play(Uri.parse(server.url("/playlist.m3u8").toString()), null, SRGMediaPlayerController.STREAM_HLS, null);
        idleUntil(() -> has(Event.Type.MEDIA_READY_TO_PLAY));
        // The duration sums the two EXTINF:2.0 entries: 2 × 2000 = 4000 ms.
        assertEquals(4000, controller.getMediaDuration());
        assertFalse(controller.isLive());
        idleUntil(() -> has(Event.Type.MEDIA_COMPLETED));
        // On the player's own clock the last tick may pass the end by a frame or two.
        assertTrue(controller.getMediaPosition() >= 4000);
    }

    @Test
    public void seeksBackToLiveEdge() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".m3u8")) {
                    // No EXT-X-ENDLIST, so the playlist is live; ten 2 s segments make a 20 s
                    // window, and every reload returns the same list.
                    StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
                    for (int i = 0; i < 10; i++) playlist.append("#EXTINF:2.0,\nsegment").append(i).append(".mp3\n");
                    return new MockResponse().setBody(playlist.toString());
                }
                return new MockResponse().setBody(mp3(2));
            }
        });
        controller.prepare(Uri.parse(server.url("/live.m3u8").toString()), null, SRGMediaPlayerController.STREAM_HLS, null);
        // prepare does not start playback, so the wait is on READY, not on a playing event.
        idleUntil(() -> controller.getState() == State.READY);
        assertTrue(controller.isLive());
        long livePosition = controller.getMediaPosition();
        // The live position lies past the window start, so the seek to 2000 below is a real move
        // back.
        assertTrue(livePosition > 2000);

        events.clear();
        controller.seekTo(2000);
        idleUntil(() -> has(Event.Type.DID_SEEK) && controller.getState() == State.READY);
        assertEquals(2000, controller.getMediaPosition());
        events.clear();
        // Long.MIN_VALUE + 1 is passed as the target here, and the test expects the position to
        // return to the live position measured after preparation.
        controller.seekTo(Long.MIN_VALUE + 1);
        idleUntil(() -> has(Event.Type.DID_SEEK) && controller.getState() == State.READY);
        assertEquals(livePosition, controller.getMediaPosition());
    }

    @Test
    public void readsDashManifest() {
        // Every request, including the one for audio.mp4, gets this manifest; only its declared
        // PT4S duration is checked.
        serve(new Buffer().writeUtf8("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT4S\">"
                + "<Period><AdaptationSet mimeType=\"audio/mp4\"><Representation id=\"a\" codecs=\"mp4a.40.2\" bandwidth=\"64000\">"
                + "<BaseURL>audio.mp4</BaseURL><SegmentBase indexRange=\"0-100\"/></Representation></AdaptationSet></Period></MPD>"));
        controller.prepare(Uri.parse(server.url("/manifest.mpd").toString()), null, SRGMediaPlayerController.STREAM_DASH, null);
        // Duration reads -1 until the manifest is loaded, so the wait ends as soon as it is known.
        idleUntil(() -> controller.getMediaDuration() != -1);
        assertEquals(4000, controller.getMediaDuration());
    }

    @Test
    public void pausesResumesSeeksStopsAndReleases() {
        // Thirty seconds, so the 10000 seek and the 20000 to 25000 segment both lie inside the
        // stream.
        serve(wav(30));
        List<Segment> segments = Collections.singletonList(new Segment("urn:blocked", "Blocked", null, null, "GEOBLOCK", 20000, 25000, 5000, true, false, false));
        // Prepared at 1000 ms without playing, which the next assertions confirm.
        controller.prepare(streamUri(), 1000L, SRGMediaPlayerController.STREAM_HTTP_PROGRESSIVE, segments);
        idleUntil(() -> controller.getState() == State.READY);
        assertFalse(controller.isPlaying());
        assertEquals(1000, controller.getMediaPosition());
        MediaControllerCompat session = controller.getMediaSession().getController();

        controller.start();
        idleUntil(this::hasPlayed);
        controller.pause();
        // pause reports synchronously, so its PLAYING_STATE_CHANGE is already the last event.
        Event paused = last();
        assertEquals(Event.Type.PLAYING_STATE_CHANGE, paused.type);
        assertFalse(paused.mediaPlaying);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getPlaybackState().getState());

        events.clear();
        controller.seekTo(10000);
        // WILL_SEEK is emitted during the seekTo call itself, before any idling.
        assertEquals(Event.Type.WILL_SEEK, events.get(0).type);
        idleUntil(() -> has(Event.Type.DID_SEEK) && controller.getState() == State.READY);
        assertEquals(10000, controller.getMediaPosition());

        // A seek into a blocked segment lands at its end.
        events.clear();
        // 21000 falls between the segment bounds 20000 and 25000, so the blocking event is emitted
        // first and synchronously, and the seek then ends at 25000.
        controller.seekTo(21000);
        assertEquals(Event.Type.SEGMENT_USER_SEEK_BLOCKED, events.get(0).type);
        assertEquals("GEOBLOCK", events.get(0).blockingReason);
        idleUntil(() -> has(Event.Type.DID_SEEK) && controller.getState() == State.READY);
        assertEquals(25000, controller.getMediaPosition());

        // stop reports synchronously: MEDIA_STOPPED, IDLE and STATE_STOPPED in the session are all
        // visible at once.
        controller.stop();
        assertEquals(Event.Type.MEDIA_STOPPED, last().type);
        assertEquals(State.IDLE, controller.getState());
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getPlaybackState().getState());
        events.clear();
        // start after stop plays again without a new prepare call.
        controller.start();
        idleUntil(this::hasPlayed);

        events.clear();
        // release emits MEDIA_STOPPED first and a RELEASED state change last; afterwards the
        // position reads -1.
        controller.release();
        assertEquals(Event.Type.MEDIA_STOPPED, events.get(0).type);
        assertEquals(State.RELEASED, last().state);
        assertTrue(controller.isReleased());
        assertEquals(-1, controller.getMediaPosition());
    }

    @Test
    public void followsSegmentsAndSkipsBlockedOnes() {
        serve(wav(30));
        Segment first = new Segment("urn:a", "A", null, null, null, 0, 5000, 5000, true, false, false);
        Segment blocked = new Segment("urn:b", "B", null, null, "LEGAL", 5000, 10000, 5000, true, false, false);
        Segment third = new Segment("urn:c", "C", null, null, null, 10000, 20000, 10000, true, false, false);
        // A covers 0 to 5000, B 5000 to 10000 and is blocked, C covers 10000 to 20000; playback is
        // prepared at 6000, inside B.
        controller.prepare(streamUri(), 6000L, SRGMediaPlayerController.STREAM_HTTP_PROGRESSIVE, java.util.Arrays.asList(first, blocked, third));
        idleUntil(() -> has(Event.Type.SEGMENT_START));
        // Starting inside the blocked segment skips to its end, which is in the third one.
        assertEquals(blocked, segmentEvents().get(0).segment);
        assertEquals(Event.Type.SEGMENT_SKIPPED_BLOCKED, segmentEvents().get(0).type);
        assertEquals("LEGAL", segmentEvents().get(0).blockingReason);
        assertEquals(third, segmentEvents().get(1).segment);
        // The position now sits at or after 10000, which getSegment maps to C.
        assertEquals(third, controller.getSegment(controller.getMediaPosition()));

        events.clear();
        controller.seekTo(1000);
        // 1000 lies in A, so the seek reports a switch to A.
        idleUntil(() -> has(Event.Type.SEGMENT_SWITCH));
        assertEquals(first, segmentEvents().get(0).segment);
        events.clear();
        // 25000 is past the end of C at 20000 and in no segment, so SEGMENT_END carries a null
        // segment.
        controller.seekTo(25000);
        idleUntil(() -> has(Event.Type.SEGMENT_END));
        assertEquals(null, segmentEvents().get(0).segment);
        assertEquals(Event.Type.SEGMENT_END, segmentEvents().get(0).segmentEventType);
    }

    /**
     * Keeps, in order, the events that carry a segmentEventType; the segment assertions index into
     * this list.
     */
    private List<Event> segmentEvents() {
        List<Event> segmentEvents = new ArrayList<>();
        for (Event event : events) {
            if (event.segmentEventType != null) segmentEvents.add(event);
        }
        return segmentEvents;
    }

    @Test
    public void reportsStreamThatCannotBeRead() {
        // Plain text cannot be parsed as audio; the failure is wrapped, and its cause is an
        // ExoPlaybackException of TYPE_SOURCE.
        serve(new Buffer().writeUtf8("this is not audio, only some words of text"));
        controller.play(streamUri(), null, SRGMediaPlayerController.STREAM_HTTP_PROGRESSIVE, null);
        idleUntil(() -> has(Event.Type.FATAL_ERROR));

        Event error = lastOf(Event.Type.FATAL_ERROR);
        assertNotNull(error.exception);
        assertEquals(ExoPlaybackException.TYPE_SOURCE, ((ExoPlaybackException) error.exception.getCause()).type);
        assertEquals(State.IDLE, controller.getState());
        assertFalse(controller.isPlaying());

        // A stream type the player does not know fails at once.
        events.clear();
        // 0 matches none of the STREAM_ constants; the error is emitted during play itself, with
        // no idling.
        controller.play(streamUri(), null, 0, null);
        assertEquals("Unsupported stream type 0 for " + streamUri(), lastOf(Event.Type.FATAL_ERROR).exception.getMessage());
        assertEquals(State.IDLE, controller.getState());
    }

    @Test
    public void bindsViewThatSizesVideoToItsAspectRatio() {
        SRGMediaPlayerView view = new SRGMediaPlayerView(RuntimeEnvironment.getApplication());
        controller.bindToMediaPlayerView(view);
        assertEquals(Event.Type.DID_BIND_TO_PLAYER_VIEW, last().type);

        // Auto mode: the view takes the height of a 16:9 video at its width.
        view.setVideoAspectMode(SRGMediaPlayerView.ASPECT_AUTO);
        // 1600 × 9 / 16 = 900.
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(900, view.getMeasuredHeight());
        // Fit mode: the video fits inside the view, in width for a square view, in height for a wide one.
        view.setVideoAspectMode(SRGMediaPlayerView.ASPECT_FIT);
        // A 1600 × 1600 view is limited by its width, so the rendering view is 1600 wide and 1600
        // × 9 / 16 = 900 tall.
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertEquals(900, view.getVideoRenderingView().getMeasuredHeight());
        // A 3200 × 900 view is limited by its height, so the width is 900 × 16 / 9 = 1600.
        view.measure(View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        assertEquals(1600, view.getVideoRenderingView().getMeasuredWidth());

        controller.unbindFromMediaPlayerView(view);
        assertEquals(Event.Type.DID_UNBIND_FROM_PLAYER_VIEW, last().type);
    }

    private void serve(Buffer body) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Clones the body for each request, since an okio buffer is emptied when read and
                // the player may request the stream more than once.
                return new MockResponse().setBody(body.clone());
            }
        });
    }

    private Uri streamUri() {
        // Every test serves its stream at this one path; the dispatchers ignore the path for
        // non-playlist requests.
        return Uri.parse(server.url("/stream.wav").toString());
    }

    private Event last() {
        return events.get(events.size() - 1);
    }

    /**
     * Returns the most recent event of the type, or null if none was recorded.
     */
    private Event lastOf(Event.Type type) {
        Event found = null;
        for (Event event : events) {
            if (event.type == type) found = event;
        }
        return found;
    }

    /**
     * True once any event reported mediaPlaying, including events from before a pause unless the
     * list was cleared.
     */
    private boolean hasPlayed() {
        for (Event event : events) {
            if (event.mediaPlaying) return true;
        }
        return false;
    }

    private boolean has(Event.Type type) {
        for (Event event : events) {
            if (event.type == type) return true;
        }
        return false;
    }

    /** Constant bitrate MP3 (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono) frames holding silence. */
    private static Buffer mp3(int seconds) {
        Buffer b = new Buffer();
        // One frame holds 1152 samples at 44.1 kHz, so two seconds give 2 × 44100 / 1152 = 76
        // frames after integer division.
        for (int i = 0; i < seconds * 44100 / 1152; i++) {
            // Each frame is 417 bytes, 144 × 128000 / 44100 rounded down: a 4-byte header followed
            // by 413 zero bytes.
            b.writeInt(0xFFFB90C0).write(new byte[417 - 4]);
        }
        return b;
    }

    /** A WAV file of 16-bit mono PCM at 8 kHz holding a tone. */
    private static Buffer wav(int seconds) {
        int rate = 8000;
        // Two bytes per sample, so two seconds give 8000 × 2 × 2 = 32000 bytes.
        int dataSize = rate * 2 * seconds;
        Buffer b = new Buffer();
        // 36 counts the header bytes after the size field up to the samples: 4 for WAVE, 24 for
        // the fmt chunk and 8 for the data header.
        b.writeUtf8("RIFF").writeIntLe(36 + dataSize).writeUtf8("WAVE");
        // A 16-byte fmt chunk: PCM format 1, one channel, the sample rate, 16000 bytes per second,
        // 2-byte blocks and 16 bits per sample.
        b.writeUtf8("fmt ").writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate * 2).writeShortLe(2).writeShortLe(16);
        b.writeUtf8("data").writeIntLe(dataSize);
        for (int i = 0; i < rate * seconds; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range.
            b.writeShortLe((int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b;
    }
}
