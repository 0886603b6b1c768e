/*
 * Exercises the audio and video PlaylistManager instances. It covers loading metadata into a list
 * of URNs, stepping forward and back along that list with and without looping, and keeping the two
 * instances apart.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    private static C3MediaMetaData item(String urn) {
        Element element = new Element();
        element.mediaUrn = urn;
        return new C3MediaMetaData(element, null, null);
    }

    @Test
    public void audioPlaylistSkipsItemsWithoutUrnAndStopsAtItsEndsUnlessLooping() {
        PlaylistManager audio = PlaylistManager.getInstanceAudio();
        // The middle item has no URN, so loadPlaylist drops it and the playlist keeps two URNs in
        // their original order.
        audio.loadPlaylist(Arrays.asList(item("urn:rts:audio:1"), item(null), item("urn:rts:audio:2")), false);

        assertEquals(Arrays.asList("urn:rts:audio:1", "urn:rts:audio:2"), audio.getPlaylist());
        assertTrue(audio.hasNext("urn:rts:audio:1"));
        // Without looping, the last URN has no next and the first has no previous.
        assertFalse(audio.hasNext("urn:rts:audio:2"));
        assertFalse(audio.hasPrevious("urn:rts:audio:1"));
        assertTrue(audio.hasPrevious("urn:rts:audio:2"));
        // A URN that is not in the list gets no next either.
        assertFalse(audio.hasNext("urn:rts:audio:9"));

        // Passing true makes the list loop, so the last URN wraps to the first and the first back
        // to the last.
        audio.setPlaylist(Arrays.asList("urn:rts:audio:1", "urn:rts:audio:2"), true);
        assertTrue(audio.hasNext("urn:rts:audio:2"));
        assertTrue(audio.hasPrevious("urn:rts:audio:1"));
        // The video playlist is another instance, which other tests may have filled.
        PlaylistManager.getInstanceVideo().setPlaylist(Arrays.asList("urn:rts:video:1", "urn:rts:video:2"), false);
        // An audio URN is not in the video list, so the video instance offers no next, while the
        // audio instance still does.
        assertFalse(PlaylistManager.getInstanceVideo().hasNext("urn:rts:audio:1"));
        assertTrue(audio.hasNext("urn:rts:audio:1"));
    }
}
