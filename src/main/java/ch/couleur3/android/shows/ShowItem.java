/*
 * Holds the display data of one show and whether it is a favorite. It can be built from a
 * FavoriteShow, from media metadata with a separately given favorite flag, or from raw values.
 * Only the favorite flag can change after construction. The static sort orders a list with
 * favorites first.
 */
package ch.couleur3.android.shows;

import ch.couleur3.android.repository.model.FavoriteShow;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShowItem {
    private int showId;
    private String showName;
    private String description;
    private String imageUrl;
    private boolean isFavorite;

    public ShowItem(FavoriteShow favoriteShow) {
        this.showId = favoriteShow.getShowId();
        this.showName = favoriteShow.getShowName();
        this.description = favoriteShow.getDescription();
        this.imageUrl = favoriteShow.getImageUrl();
        this.isFavorite = favoriteShow.isFavorite();
    }

    /**
     * The id and image come from metaData.source, so source must be non-null; the title and
     * subtitle become name and description.
     */
    public ShowItem(C3MediaMetaData metaData, boolean isFavorite) {
        this.showId = metaData.source.id;
        this.showName = metaData.title;
        this.description = metaData.subTitle;
        this.imageUrl = metaData.source.imageUrl;
        this.isFavorite = isFavorite;
    }

    public ShowItem(int showId, String showName, String description, String imageUrl, boolean isFavorite) {
        this.showId = showId;
        this.showName = showName;
        this.description = description;
        this.imageUrl = imageUrl;
        this.isFavorite = isFavorite;
    }


    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    /**
     * Sorts in place: favorites come before the others, and items with the same flag are ordered
     * by showName using the case-sensitive String.compareTo, so showName must be non-null. E.g.
     * non-favorite "Alpha", favorite "Zeta" and favorite "Beta" end up as Beta, Zeta, Alpha.
     */
    public static void sort(ArrayList<ShowItem> showItems) {
        Collections.sort(showItems, new Comparator<ShowItem>() {
            @Override
            public int compare(ShowItem o1, ShowItem o2) {

                if (o1.isFavorite == o2.isFavorite) {
                    return o1.showName.compareTo(o2.showName);
                } else if (o1.isFavorite) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }
}
