/*
 * Builds metadata for playlist entries, with the Element title as the title and its lead as the
 * subtitle, the same mapping as DefaultMediaMetaDataFactory. Callers pass a Context, whose
 * Resources are kept through a weak reference.
 */
package ch.couleur3.android.repository.model.metadata;

import android.content.Context;
import android.content.res.Resources;

import ch.couleur3.android.repository.model.Element;

import java.lang.ref.WeakReference;

public class PlaylistMediaMetaDataFactory implements MediaMetaDataFactory {

    private WeakReference<Resources> res;

    public PlaylistMediaMetaDataFactory(Context context) {
        res = new WeakReference<>(context.getResources());
    }

    @Override
    public C3MediaMetaData create(Element element) {
        String subTitle = element.lead;
        String title = element.title;

        return new C3MediaMetaData(element, title, subTitle);
    }

}
