/*
 * Checks that the static FavoriteShowsRepository keeps one Realm record per show id, with later
 * updates replacing earlier values. It also checks that removing a favorite clears its flag and
 * never creates a record for an id that was not stored.
 */
package ch.couleur3.android.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.couleur3.android.repository.model.FavoriteShow;
import ch.couleur3.android.shows.ShowItem;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FavoriteShowsRepositoryTest {

    @Test
    public void favoriteIsKeptUpdatedAndRemoved() {
        // Realm must be initialised with the application before any repository call opens a Realm.
        Realm.init(RuntimeEnvironment.getApplication());

        FavoriteShowsRepository.updateShow(101, "Show", "About", "http://img/1", true);
        // Same id 101 again: the record is overwritten in place, so the size check below sees 1,
        // not 2.
        FavoriteShowsRepository.updateShow(101, "Show renamed", "About", "http://img/1", true);
        SparseArray<FavoriteShow> favorites = FavoriteShowsRepository.getFavoriteShows();
        assertEquals(1, favorites.size());
        assertEquals("Show renamed", favorites.get(101).getShowName());

        // After removal the record is still readable through getShow, only with its favorite flag
        // cleared, which is why isFavorite is checked rather than null.
        FavoriteShowsRepository.removeFromFavorite(new ShowItem(FavoriteShowsRepository.getShow(101, false)));
        assertEquals(0, FavoriteShowsRepository.getFavoriteShows().size());
        assertFalse(FavoriteShowsRepository.getShow(101, false).isFavorite());

        // A show that was never stored stays absent
        FavoriteShowsRepository.removeFromFavorite(new ShowItem(102, "Other", null, null, true));
        // Removing id 102, never saved, must not insert it, so getShow still returns null.
        assertNull(FavoriteShowsRepository.getShow(102, false));
    }
}
