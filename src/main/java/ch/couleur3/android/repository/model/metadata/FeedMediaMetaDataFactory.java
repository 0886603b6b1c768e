/*
 * Builds metadata for feed entries, choosing the subtitle by element type, while every type uses
 * the lead as the title.
 */
package ch.couleur3.android.repository.model.metadata;

import ch.couleur3.android.repository.model.Element;

public class FeedMediaMetaDataFactory implements MediaMetaDataFactory {

    @Override
    public C3MediaMetaData create(Element element) {
        String title = null;
        String subTitle = null;
        // An image uses its alt text as the subtitle, a link repeats the lead as the subtitle, and
        // any other type leaves the subtitle null. A null type throws NullPointerException at the
        // switch.
        switch (element.type) {

            case image:
                title = element.lead;
                subTitle = element.imageAlt;
                break;
            case link:
                title = element.lead;
                subTitle = element.lead;
                break;

            default:
                title = element.lead;
                break;
        }

        return new C3MediaMetaData(element, title, subTitle);
    }

}
