/*
 * Tests two pieces of the colour detail list without an activity: ColorDetailAdapter's looping
 * positions, and where the snap helper settles a fling. The adapter test loads three items told
 * apart by URN and follows the positions that setData returns. The fling test lays out a plain
 * 20-row list so the snap helper has real children to measure.
 */
package ch.couleur3.android.colors.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.repository.model.metadata.C3MediaPlaylist;

@RunWith(RobolectricTestRunner.class)
public class ColorPlaylistListTest {

    /**
     * Only mediaUrn is set on the element, and the third constructor argument is left null.
     */
    private static C3MediaMetaData media(String urn) {
        Element element = new Element();
        element.mediaUrn = urn;
        return new C3MediaMetaData(element, urn, null);
    }

    @Test
    public void theLoopingListFindsThePlayingItemAroundTheTopOne() {
        C3MediaMetaData a = media("urn:a"), b = media("urn:b"), c = media("urn:c");
        ColorDetailAdapter adapter = new ColorDetailAdapter(null, null);

        // setData returns the position shown at the top, which holds the first item. Since a, b, c
        // repeat, top + 1 is b and top - 1 is c, and the lookups below assume this.
        int top = adapter.setData(new C3MediaPlaylist(media("urn:playlist"), Arrays.asList(a, b, c)));
        assertSame(a, adapter.getItemByPosition(top));
        // The upper-case URN still finds b, so the URN lookup ignores case.
        assertSame(b, adapter.getItemByUrn("URN:B"));
        assertEquals(top + 1, adapter.positionForMediaAfter(top, b));
        assertEquals(top - 1, adapter.positionForMediaBefore(top, c));
        // Searching after top + 1 for a skips c at top + 2 and lands on the next a at top + 3.
        assertEquals(top + 3, adapter.positionForMediaAfter(top + 1, a));

        // at the very end of the loop the target stays on a real position
        int last = adapter.getItemCount() - 1;
        // From the last position, the search for a following item returns last itself, never
        // getItemCount().
        assertEquals(last, adapter.positionForMediaAfter(last, a));
    }

    @Test
    public void aFlingSettlesOnTheNextItemInItsDirection() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(list.getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 20; }
        });
        // With row 5 at the top of a 300-pixel list of 100-pixel rows, rows 5, 6 and 7 are on
        // screen.
        layoutManager.scrollToPositionWithOffset(5, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 300);

        VerticalToothedWheelSnapHelper snapHelper = new VerticalToothedWheelSnapHelper();
        // The helper is engaged before a target is asked for. The same zero horizontal velocity is
        // paired with a vertical velocity of 4000 and then -4000, and these give one row after 5
        // and one row before it.
        snapHelper.engage(true);
        assertEquals(6, snapHelper.findTargetSnapPosition(layoutManager, 0, 4000));
        assertEquals(4, snapHelper.findTargetSnapPosition(layoutManager, 0, -4000));
    }
}
