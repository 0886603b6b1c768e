/*
 * Builds the data for the playback notification and media session from a media composition, and
 * fetches their images. getNotificationData looks up the chapter for a URN and reports the text
 * fields through the callback. It also starts two Glide loads, whose bitmaps are written into the
 * same NotificationData object and reported again through onImageLoaded. Both image URLs are made
 * from the chapter's image URL by switching it to a 1x1 path and passing it through the shared
 * letterbox URL decorator. The content pending intent is set separately and is read each time
 * notification data is built.
 */
package ch.couleur3.android.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.R;
import ch.srg.dataProvider.integrationlayer.model.SRGMediaMetadata;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.service.NotificationData;
import ch.srg.mediaplayer.service.utils.AppUtils;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class C3ServiceMetaDataProvider {

    private final Context context;
    /**
     * Edge, in dp, of the square media session image; the constructor turns it into pixels with
     * AppUtils.
     */
    public static final int MAX_LOCKSCREEN_BACKGROUND_SIZE = 320;

    /**
     * Stays null until setDefaultNotificationPendingIntent is called, so notification data built
     * before that carries a null content intent.
     */
    private PendingIntent defaultNotificationPendingIntent;


    /**
     * Taken from the platform's large notification icon dimensions at construction.
     */
    private int notificationImageWidth;
    private int notificationImageHeight;

    private int mediaSessionImageWidth;
    private int mediaSessionImageHeight;

    public C3ServiceMetaDataProvider(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        notificationImageHeight = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        notificationImageWidth = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

        // Height and width get the same pixel value, so the media session image size is square.
        mediaSessionImageHeight = AppUtils.convertDpToPixel(context, MAX_LOCKSCREEN_BACKGROUND_SIZE);
        mediaSessionImageWidth = mediaSessionImageHeight;
    }

    /**
     * Takes one of two paths. If the composition is null or has no chapter for the URN, it calls
     * onDataNotAvailable. Otherwise it calls onNotificationDataLoaded, plus onImageLoaded for each
     * image that Glide loads. Callers must therefore accept onImageLoaded up to twice, each time
     * with the same object holding one more bitmap.
     */
    public void getNotificationData(String mediaUrn, MediaComposition mediaComposition, GetNotificationDataCallback callback) {
        SRGMediaMetadata srgMediaMetadata = null;
        if (mediaComposition != null) {
            srgMediaMetadata = mediaComposition.findChapter(mediaUrn);
        }

        if (srgMediaMetadata != null) {
            // The large icon and media session bitmap start null here; the small icon is the play
            // control drawable and the duration comes from the chapter.
            final NotificationData notificationData = new NotificationData(srgMediaMetadata.getTitle(),
                                                                           srgMediaMetadata.getShowTitle(),
                                                                           defaultNotificationPendingIntent,
                                                                           null,
                                                                           null,
                                                                           R.drawable.player_control_play,
                                                                           srgMediaMetadata.getDuration());

            // start getting images
            getNotificationLargeIconBitmap(srgMediaMetadata, callback, notificationData);
            // The image loads are started before the text is reported, and their results change
            // notificationData in place, so a receiver that keeps the object sees the bitmaps
            // appear on it.
            getMediaSessionBitmap(srgMediaMetadata, callback, notificationData);

            callback.onNotificationDataLoaded(notificationData);
        }
        else {
            callback.onDataNotAvailable();
        }
    }

    private void getNotificationLargeIconBitmap(SRGMediaMetadata srgMediaMetadata, GetNotificationDataCallback callback, final NotificationData notificationData) {
        String largeIconUrl = getMediaNotificationImageUri(srgMediaMetadata);

        Glide.with(context)
                .asBitmap()
                .load(largeIconUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override

                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Only onResourceReady reports back; a failed load produces no callback
                        // here and leaves the field null.
                        notificationData.notificationLargeIcon = resource;

                        callback.onImageLoaded(notificationData);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    private void getMediaSessionBitmap(SRGMediaMetadata srgMediaMetadata, GetNotificationDataCallback callback, final NotificationData notificationData) {
        String mediaSessionImageUrl = getMediaSessionImageUri(srgMediaMetadata);

        Glide.with(context)
                .asBitmap()
                .load(mediaSessionImageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        notificationData.mediaSessionBitmap = resource;

                        callback.onImageLoaded(notificationData);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Replaces every "/16x9" in the image URL with "/1x1", so ".../16x9/..." becomes
     * ".../1x1/...", then decorates it with the value 0. Returns null when the chapter has no
     * image URL.
     */
    private String getMediaNotificationImageUri(SRGMediaMetadata srgMediaMetadata) {
        final String imageUrl = srgMediaMetadata.getImageUrl();
        if (imageUrl != null) {
            final String notificationImageUrl = imageUrl.replace("/16x9", "/1x1");
            final SRGLetterboxDependencies dependencies = SRGLetterboxDependencies.getInstance();
            return dependencies.getUrlDecorator().getUrl(notificationImageUrl, 0);
        } else {
            return null;
        }
    }


    /**
     * Same rewrite as getMediaNotificationImageUri; the only difference is the value 1 passed to
     * the URL decorator.
     */
    private String getMediaSessionImageUri(SRGMediaMetadata srgMediaMetadata) {
        final String imageUrl = srgMediaMetadata.getImageUrl();
        if (imageUrl != null) {
            final String notificationImageUrl = imageUrl.replace("/16x9", "/1x1");
            final SRGLetterboxDependencies dependencies = SRGLetterboxDependencies.getInstance();
            return dependencies.getUrlDecorator().getUrl(notificationImageUrl, 1);
        } else {
            return null;
        }
    }

    /**
     * Null or empty input is returned as is, without touching the decorator. Any other URL is
     * decorated with the same value 1 as the media session image, with no 16x9 rewrite.
     */
    public String getThumbnailUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            final SRGLetterboxDependencies dependencies = SRGLetterboxDependencies.getInstance();
            return dependencies.getUrlDecorator().getUrl(imageUrl, 1);
        } else {
            return imageUrl;
        }
    }

    /**
     * Affects only notification data built after this call; objects already built keep the intent
     * they were given.
     */
    public void setDefaultNotificationPendingIntent(PendingIntent pendingIntent) {
        defaultNotificationPendingIntent = pendingIntent;
    }

    /**
     * Receives the result of getNotificationData; onImageLoaded may arrive zero, one or two times
     * per request.
     */
    public interface GetNotificationDataCallback {
        void onNotificationDataLoaded(NotificationData notificationData);

        void onImageLoaded(NotificationData notificationData);

        void onDataNotAvailable();
    }
}
