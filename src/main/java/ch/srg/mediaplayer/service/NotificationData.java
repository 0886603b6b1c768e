/*
 * Mutable bundle of what the playback notification and the media session display: the texts, the
 * tap intent, two bitmaps, a small icon resource id and the media duration. The constructor sets
 * every field, but because the fields are public, callers may change them afterwards.
 */
package ch.srg.mediaplayer.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * What the playback notification and the media session show for the current media.
 */
public class NotificationData {
    public String title;
    public String text;
    public PendingIntent pendingIntent;
    public Bitmap notificationLargeIcon;
    public Bitmap mediaSessionBitmap;
    public int notificationSmallIcon;
    public long duration;

    public NotificationData(String title, String text, PendingIntent pendingIntent, Bitmap notificationLargeIcon,
                            Bitmap mediaSessionBitmap, int notificationSmallIcon, long duration) {
        this.title = title;
        this.text = text;
        this.pendingIntent = pendingIntent;
        this.notificationLargeIcon = notificationLargeIcon;
        this.mediaSessionBitmap = mediaSessionBitmap;
        this.notificationSmallIcon = notificationSmallIcon;
        this.duration = duration;
    }
}
