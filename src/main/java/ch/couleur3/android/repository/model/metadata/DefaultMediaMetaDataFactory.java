/*
 * Builds metadata from an Element, using its title as the title and its lead as the subtitle.
 */
package ch.couleur3.android.repository.model.metadata;

import ch.couleur3.android.repository.model.Element;

public class DefaultMediaMetaDataFactory implements MediaMetaDataFactory {

    public DefaultMediaMetaDataFactory() {
    }

    /**
     * A null element throws NullPointerException on the first field read.
     */
    @Override
    public C3MediaMetaData create(Element element) {
        String subTitle = element.lead;
        String title = element.title;

        return new C3MediaMetaData(element, title, subTitle);
    }
}
