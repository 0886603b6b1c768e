/*
 * Keeps favourite shows in the default Realm, one record per show id. Reads return detached copies
 * so the Realm can be closed at once, except getShow in live mode, which returns a managed object
 * for callers that edit inside their own transaction. updateShow and removeFromFavorite use this
 * to change records within one transaction; un-favouriting keeps the record and clears its flag.
 */
package ch.couleur3.android.repository;

import android.util.SparseArray;

import ch.couleur3.android.repository.model.FavoriteShow;
import ch.couleur3.android.shows.ShowItem;

import io.realm.Realm;
import io.realm.RealmResults;

public class FavoriteShowsRepository {

    /**
     * With live false, a found record is copied out and the Realm closed; with live true, the
     * managed object is returned and the Realm stays open for the caller's transaction.
     */
    public static FavoriteShow getShow(int showId, boolean live) {
        FavoriteShow favoriteShow = null;

        Realm realm = getRealm();
        favoriteShow = realm.where(FavoriteShow.class)
            .equalTo("showId", showId)
            .findFirst();

        if(favoriteShow != null) {
            if(!live) {
                favoriteShow = realm.copyFromRealm(favoriteShow);
                // The detached copy no longer needs the realm
                realm.close();
            }
        } else {
            realm.close();
        }

        return favoriteShow;
    }

    /**
     * Returns detached copies of the flagged shows only, keyed by show id, so they stay usable
     * after the Realm is closed.
     */
    public static SparseArray<FavoriteShow> getFavoriteShows() {
        SparseArray<FavoriteShow> favoriteShows = new SparseArray<>();
        Realm realm = getRealm();
        RealmResults<FavoriteShow> results = realm.where(FavoriteShow.class).findAll();
        if(results.size() > 0) {
            for(FavoriteShow favoriteShow : results) {

                if(favoriteShow != null && favoriteShow.isFavorite()) {
                    favoriteShows.put(favoriteShow.getShowId(), realm.copyFromRealm(favoriteShow));
                }
            }
        }
        realm.close();
        return favoriteShows;
    }

    /**
     * Updates an existing show or creates a new one inside a single transaction.
     */
    public static void updateShow(int showId, String showName, String showDescription, String showImage, boolean favorite) {
        Realm realm = getRealm();
        realm.beginTransaction();

        // getShow obtains the same thread's default Realm, so the live object it returns belongs
        // to the transaction begun above.
        FavoriteShow favoriteShow = getShow(showId, true);
        if(favoriteShow != null) {
            favoriteShow.setShowName(showName);
            favoriteShow.setDescription(showDescription);
            favoriteShow.setImageUrl(showImage);
            favoriteShow.setFavorite(favorite);
        } else {
            FavoriteShow.create(realm, showId, showName, showDescription, showImage, favorite);
        }

        realm.commitTransaction();
        realm.close();

    }

    public static void removeFromFavorite(ShowItem showItem) {
        Realm realm = getRealm();
        realm.beginTransaction();

        FavoriteShow favoriteShow = getShow(showItem.getShowId(),true);
        if(favoriteShow != null) {
            favoriteShow.setFavorite(false);
        } else {
            // Nothing to do show not in db
        }

        realm.commitTransaction();
        realm.close();
    }

    private static Realm getRealm() {
       return Realm.getDefaultInstance();
    }
}
