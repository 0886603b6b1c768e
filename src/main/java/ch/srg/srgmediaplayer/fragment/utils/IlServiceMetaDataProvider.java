/*
 * Adds a pixel width to image urls through LetterBoxUrlDecorator.decorate.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.content.Context;

/**
 * Decorates the image urls of the media the cast manager sends.
 */
public class IlServiceMetaDataProvider {
    private final Context context;
    private final LetterBoxUrlDecorator urlDecorator;

    public IlServiceMetaDataProvider(Context context, LetterBoxUrlDecorator urlDecorator) {
        this.context = context;
        this.urlDecorator = urlDecorator;
    }

    /**
     * @param width the image width in pixels
     */
    public String decorateUrlWithCloudinary(String url, int width) {
        // An empty url comes back unchanged; any other gets the width appended as a query
        // parameter, such as width=640.
        return LetterBoxUrlDecorator.decorate(url, width);
    }
}
