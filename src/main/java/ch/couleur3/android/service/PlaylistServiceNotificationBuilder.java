/*
 * Builds the ongoing media-style notification for the playlist service from a NotificationData and
 * four flags fixed at construction. Each button is a PendingIntent that starts
 * PlaylistSRGLetterboxService with an action string; the play button's action depends on the
 * playing flag. Buttons are added in a fixed order (previous, play or pause, next, stop), and
 * their count decides which ones appear in the compact view. Title, text and icons come from
 * NotificationData, and the application name is used when there is no title.
 */
package ch.couleur3.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import ch.couleur3.android.R;
import ch.srg.mediaplayer.service.NotificationData;
import ch.srg.srgmediaplayer.service.utils.AppUtils;

public class PlaylistServiceNotificationBuilder {

    private boolean playing;
    private boolean disablePause;
    private boolean showNext;
    private boolean showPrevious;
    private NotificationData notificationData;

    public PlaylistServiceNotificationBuilder(NotificationData notificationData, boolean playing, boolean disablePause, boolean showPrevious, boolean showNext) {
        this.notificationData = notificationData; this.playing = playing; this.disablePause = disablePause;
        this.showPrevious = showPrevious;
        this.showNext = showNext;
    }

    public Notification buildNotification(Context context, MediaSessionCompat mediaSession) {
        // All four PendingIntents use request code 0. They stay distinct because their intents
        // carry different actions, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // match.
        final PendingIntent previousPendingIntent = PendingIntent.getService(context, 0, new Intent("srg.PlaylistSRGLetterboxService.PREVIOUS", null, context, PlaylistSRGLetterboxService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent playIntent = new Intent(context, PlaylistSRGLetterboxService.class);
        // The button sends the opposite of the current state: PAUSE while playing, RESUME
        // otherwise.
        playIntent.setAction(playing ? "srg.PlaylistSRGLetterboxService.PAUSE" : "srg.PlaylistSRGLetterboxService.RESUME");
        // Marks the request as coming from the notification, for the service to read.
        playIntent.putExtra( "fromNotification", true );

        final PendingIntent playPendingIntent = PendingIntent.getService(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, new Intent("srg.PlaylistSRGLetterboxService.NEXT", null, context, PlaylistSRGLetterboxService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        final PendingIntent stopPendingIntent = PendingIntent.getService(context, 0, new Intent("srg.PlaylistSRGLetterboxService.STOP", null, context, PlaylistSRGLetterboxService.class), PendingIntent.FLAG_UPDATE_CURRENT);

        final String applicationName = AppUtils.getApplicationName(context);

        // On Android 8 and later the notification only shows if a channel with this id has been
        // created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "PlaylistSRGLetterboxService");

        final MediaStyle mediaStyle = new MediaStyle();
        mBuilder.setStyle(mediaStyle);

        // Add action buttons
        int actionCount = 0;

        mBuilder.setContentIntent(notificationData.pendingIntent);

        if (showPrevious) {
            mBuilder.addAction(R.drawable.player_control_previous, "Previous", previousPendingIntent);
            actionCount++;
        }

        if (!disablePause) {
            if (playing) {
                mBuilder.addAction(R.drawable.player_control_pause, context.getString(R.string.service_notification_pause), playPendingIntent);
            } else {
                mBuilder.addAction(R.drawable.player_control_play, context.getString(R.string.service_notification_resume), playPendingIntent);
            }
            actionCount++;
        }

        if (showNext) {
            mBuilder.addAction(R.drawable.player_control_next, "Next", nextPendingIntent);
            actionCount++;
        }

        // Stop is always added, and last, so actionCount is between 1 and 4.
        mBuilder.addAction(R.drawable.player_control_stop, context.getString(R.string.service_notification_stop), stopPendingIntent);
        actionCount++;

        // The compact view shows at most three buttons. With all four (previous, play, next,
        // stop), it skips index 0 and shows play, next and stop. With three, for example no
        // previous, indices 0 to 2 are play, next and stop. With one, only stop is shown.
        switch (actionCount) {
            case 0:
                break;
            case 1:
                mediaStyle.setShowActionsInCompactView(0);
                break;
            case 2:
                mediaStyle.setShowActionsInCompactView(0, 1);
                break;
            case 3:
                mediaStyle.setShowActionsInCompactView(0, 1, 2);
                break;
            default:
                mediaStyle.setShowActionsInCompactView(1, 2, 3);
                break;
        }

        // A null or empty title falls back to the application name; empty text is simply not set.
        if (!TextUtils.isEmpty(notificationData.title)) {
            mBuilder.setContentTitle(notificationData.title);
        } else {
            mBuilder.setContentTitle(applicationName);
        }

        if (!TextUtils.isEmpty(notificationData.text)) {
            mBuilder.setContentText(notificationData.text);
        }

        mBuilder.setSmallIcon(notificationData.notificationSmallIcon);

        // The large icon is set only if its image has already loaded, so a notification rebuilt
        // after onImageLoaded gains it.
        if (notificationData.notificationLargeIcon != null) {
            mBuilder.setLargeIcon(notificationData.notificationLargeIcon);
        }

        // Ongoing keeps the user from swiping it away, and public visibility shows the full
        // content on the lock screen.
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

        return mBuilder.build();
    }
}
