/*
 * Drives VideoAdapter by hand, with no RecyclerView, to check how it binds a PlayInfo's episodes,
 * marks the one playing and reports picks through its callback. bindAll creates and binds one
 * holder per item so the test can read each row's views and click them. After the playing position
 * moves, the rows are bound again so their new state can be read.
 */
package ch.couleur3.android.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import fr.arnaudguyon.recycler.RecyclerHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    private static Element episode(String urn) {
        Element element = new Element();
        element.mediaUrn = urn;
        element.title = "Title " + urn;
        element.lead = "Lead " + urn;
        return element;
    }

    /**
     * Creates each holder with the view type of its position, inside a bare FrameLayout as parent,
     * and binds it at once. The rows come back in adapter order, so rows[i] is item i.
     */
    private static RecyclerHolder[] bindAll(VideoAdapter adapter, Context context) {
        RecyclerHolder[] rows = new RecyclerHolder[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(i));
            adapter.onBindViewHolder(rows[i], i);
        }
        return rows;
    }

    /**
     * Returns the visibility of a bound row's now-playing overlay.
     */
    private static int overlay(RecyclerHolder row) {
        return row.mItemView.findViewById(R.id.nowPlayingOverlay).getVisibility();
    }

    @Test
    public void anotherEpisodeIsPickedAndThePlayingOneIsMarked() {
        Context context = RuntimeEnvironment.getApplication();
        PlayInfo playInfo = new PlayInfo(new C3MediaMetaData(episode("urn:a"), null, null), null);
        playInfo.setEpisodes(new ArrayList<>(Arrays.asList(playInfo.getMetaData().source, episode("urn:b"), episode("urn:c"))));
        List<String> picked = new ArrayList<>();
        // The pick callback records each pick as position and URN, so the list shows both the
        // order of the picks and which rows reported them.
        VideoAdapter adapter = new VideoAdapter(playInfo, new C3ServiceMetaDataProvider(context), (element, position) -> {
            picked.add(position + " " + element.mediaUrn);
            return true;
        }, null, 0, null);

        RecyclerHolder[] rows = bindAll(adapter, context);
        assertEquals("Lead urn:b", ((TextView) rows[1].mItemView.findViewById(R.id.descriptionView)).getText().toString());
        // The main episode, urn:a, sits at position 0 and is the one playing at first, so its row
        // shows the overlay and hides the play button.
        assertEquals(View.VISIBLE, overlay(rows[0]));
        assertEquals(View.GONE, rows[0].mItemView.findViewById(R.id.playButton).getVisibility());
        // The episode playing is not picked again.
        rows[0].mItemView.performClick();
        rows[2].mItemView.performClick();
        // Only the click on row 2 reached the callback.
        assertEquals(Arrays.asList("2 urn:c"), picked);

        // The new playing position is read from rows bound after the change, hence the second
        // bindAll.
        adapter.updatePlayingPosition(2);
        rows = bindAll(adapter, context);
        assertEquals(View.GONE, overlay(rows[0]));
        assertEquals(View.VISIBLE, overlay(rows[2]));
        rows[0].mItemView.performClick();
        // Row 0 is no longer the one playing, so its click is now reported, after the earlier pick
        // of urn:c.
        assertEquals("0 urn:a", picked.get(1));
    }
}
