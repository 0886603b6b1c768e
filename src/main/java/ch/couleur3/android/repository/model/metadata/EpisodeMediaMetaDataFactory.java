/*
 * Builds metadata for episodes. The Element title becomes the title, and the subtitle is the
 * element timestamp passed through MultiDateFormatter.formatRelativeDateTime with the app
 * Resources.
 */
package ch.couleur3.android.repository.model.metadata;

import android.content.Context;
import android.content.res.Resources;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.utils.MultiDateFormatter;

import java.lang.ref.WeakReference;

public class EpisodeMediaMetaDataFactory implements MediaMetaDataFactory {

    /**
     * The Resources are held weakly so this factory does not keep them alive. res.get() can return
     * null once they are collected, and that value goes straight to the formatter.
     */
    private WeakReference<Resources> res;

    public EpisodeMediaMetaDataFactory(Context context) {
        res = new WeakReference<>(context.getResources());
    }

    @Override
    public C3MediaMetaData create(Element element) {
        String title = element.title;
        // Stays null when the element has no timestamp, and that null is then passed to safeText.
        String subTitle = null;
        if (element.timestamp != null) {
            subTitle = MultiDateFormatter.formatRelativeDateTime(res.get(), element.timestamp);
        }
        return new C3MediaMetaData(element, title, subTitle);
    }
}
