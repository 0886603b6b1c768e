/*
 * Strategy that turns one Element into C3MediaMetaData; each implementation reads different source
 * fields.
 */
package ch.couleur3.android.repository.model.metadata;

import ch.couleur3.android.repository.model.Element;

public interface MediaMetaDataFactory {
    C3MediaMetaData create(Element element);
}
