package ch.srg.srgmediaplayer.fragment.utils;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Media metadata for the playback service: the notification's default intent and decorated image
 * urls.
 */
public class IlServiceMetaDataProvider {
    private final Context context;
    private final LetterBoxUrlDecorator urlDecorator;
    private PendingIntent defaultNotificationPendingIntent;

    public IlServiceMetaDataProvider(Context context, LetterBoxUrlDecorator urlDecorator) {
        this.context = context;
        this.urlDecorator = urlDecorator;
    }

    /**
     * @param width the image width in pixels
     */
    public String decorateUrlWithCloudinary(String url, int width) {
        return LetterBoxUrlDecorator.decorate(url, width);
    }

    public void setDefaultNotificationPendingIntent(PendingIntent pendingIntent) {
        defaultNotificationPendingIntent = pendingIntent;
    }
}
