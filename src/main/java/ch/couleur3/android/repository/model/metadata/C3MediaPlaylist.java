/*
 * Pairs the metadata of a playlist with the metadata of its entries; the list is stored by
 * reference, not copied.
 */
package ch.couleur3.android.repository.model.metadata;

import java.util.List;

/**
 * put together playlist and his elements
 */
public class C3MediaPlaylist {
    public C3MediaMetaData playlist;
    public List<C3MediaMetaData> elements;

    public C3MediaPlaylist(C3MediaMetaData playlist, List<C3MediaMetaData> elements) {
        this.playlist = playlist;
        this.elements = elements;
    }
}
