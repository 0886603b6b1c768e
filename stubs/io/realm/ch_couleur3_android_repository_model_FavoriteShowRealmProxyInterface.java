// Stand-in for the accessor interface that Realm's annotation processor generates for
// ch.couleur3.android.repository.model.FavoriteShow (one realmGet$/realmSet$ pair per field).
package io.realm;

public interface ch_couleur3_android_repository_model_FavoriteShowRealmProxyInterface {
    String realmGet$description();
    String realmGet$imageUrl();
    boolean realmGet$isFavorite();
    int realmGet$showId();
    String realmGet$showName();
    void realmSet$description(String description);
    void realmSet$imageUrl(String imageUrl);
    void realmSet$isFavorite(boolean isFavorite);
    void realmSet$showId(int showId);
    void realmSet$showName(String showName);
}
