/*
 * Checks that a PlayInfo holding a main media, a start position and an episode list comes through
 * a round trip in an Intent intact. It also checks that the current-episode cursor moves, wraps
 * and falls back to the main media as the test steps through it.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoTest {

    private static Element element(String urn) {
        Element element = new Element();
        element.mediaUrn = urn;
        element.title = "title " + urn;
        return element;
    }

    @Test
    public void episodesTravelInTheIntentAndTheNextOneLoops() {
        C3MediaMetaData metaData = new C3MediaMetaData(element("urn:a"), null, null);
        PlayInfo sent = new PlayInfo(metaData, 1500L);
        // setEpisodes has not been called yet, so there is no list and no next episode.
        assertNull(sent.getNextEpisode());
        sent.setEpisodes(new ArrayList<>(Arrays.asList(metaData.source, element("urn:b"), element("urn:c"))));

        // putInto writes the info into the Intent and fromIntent builds a new instance from it.
        // Every later assertion therefore checks what came through the round trip, not the object
        // that was sent.
        PlayInfo playInfo = PlayInfo.fromIntent(sent.putInto(new Intent()));

        assertEquals(Long.valueOf(1500), playInfo.getStartPosition());
        assertEquals("urn:a", playInfo.getUrn());
        assertEquals("urn:a", playInfo.getCurrentEpisodeOrMainEpisode().mediaUrn);
        assertEquals("urn:b", playInfo.getNextEpisode().mediaUrn);
        playInfo.updateCurrentEpisode("urn:c");
        assertEquals("title urn:c", playInfo.getCurrentEpisodeOrMainEpisode().title);
        // With urn:c current, the last of three entries, the next one wraps to the first, urn:a.
        assertEquals("urn:a", playInfo.getNextEpisode().mediaUrn);
        // A media outside the list leaves the main media current.
        playInfo.updateCurrentEpisode("urn:z");
        assertEquals("urn:a", playInfo.getCurrentEpisodeOrMainEpisode().mediaUrn);
        assertNull(playInfo.findEpisode("urn:z"));
    }
}
