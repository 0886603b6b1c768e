/*
 * Realm-stored record of a show, holding its id, name, description, image URL and a favourite
 * flag. Every accessor goes through the realmGet$/realmSet$ methods. On a managed Realm proxy
 * those read and write the database, while the plain fields back only unmanaged instances. create
 * inserts a managed row, sort orders a list by name, and the static isFavorite looks up one show's
 * flag in a list.
 */
package ch.couleur3.android.repository.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.ch_couleur3_android_repository_model_FavoriteShowRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoriteShow extends RealmObject
        implements ch_couleur3_android_repository_model_FavoriteShowRealmProxyInterface {

    /**
     * These fields are read and written only through the realmGet$/realmSet$ methods below.
     */
    private int showId;
    private boolean isFavorite;

    private String showName;
    private String description;
    private String imageUrl;

    /**
     * A Realm proxy subclass gets its object context injected here before any field is touched.
     */
    public FavoriteShow() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * realm.createObject needs an open write transaction on that Realm. Nothing here checks for an
     * existing row with the same showId. The isFollow argument becomes the favourite flag.
     */
    public static FavoriteShow create(Realm realm, int showId, String showName, String description, String imageUrl, boolean isFollow) {
        FavoriteShow show = realm.createObject(FavoriteShow.class);

        show.realmSet$showId(showId);
        show.realmSet$showName(showName);
        show.realmSet$description(description);
        show.realmSet$imageUrl(imageUrl);
        show.realmSet$isFavorite(isFollow);

        return show;
    }

    /**
     * Reads through realmGet$, so a managed instance returns the currently stored value.
     */
    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }


    public int getShowId() {
        return realmGet$showId();
    }

    public void setShowName(String showName) {
        realmSet$showName(showName);
    }

    public String getShowName() {
        return realmGet$showName();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    /**
     * Sort list by alphabetical order
     *
     * @param shows which need to be sort.
     */
    public static void sort(ArrayList<FavoriteShow> shows) {
        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple". If either name is
        // null, the pair compares as equal.
        Collections.sort(shows, new Comparator<FavoriteShow>() {
            @Override
            public int compare(FavoriteShow o1, FavoriteShow o2) {

                if (o1.realmGet$showName() != null && o2.realmGet$showName() != null) {
                    return o1.realmGet$showName().compareTo(o2.realmGet$showName());
                }
                return 0;
            }
        });
    }

    /**
     * Returns the flag of the first entry with a matching id. An unknown id and a stored entry
     * with the flag false both give false.
     */
    public static boolean isFavorite(int showId, ArrayList<FavoriteShow> list) {

        for (FavoriteShow favoriteShow : list) {
            if (favoriteShow.realmGet$showId() == showId) {
                return favoriteShow.isFavorite();
            }
        }

        return false;
    }

    /**
     * These accessors touch only the plain fields; a managed Realm proxy supplies its own versions
     * backed by the database.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public int realmGet$showId() {
        return showId;
    }

    @Override
    public String realmGet$showName() {
        return showName;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public void realmSet$showId(int showId) {
        this.showId = showId;
    }

    @Override
    public void realmSet$showName(String showName) {
        this.showName = showName;
    }
}
