/*
 * Drives a single upload progress notification by changing one NotificationCompat.Builder and
 * reposting it under a fixed id, so each call replaces what was shown. The expected order is
 * startUpload, then notifiyProgress any number of times, then finishUpload or errorUpload.
 * startUpload clears any retry button left by an earlier error. Tapping the notification opens
 * ApplicToiEndActivity, and the retry button starts PlaylistUploadService.
 */
package ch.couleur3.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.end.ApplicToiEndActivity;
import ch.srg.srgmediaplayer.service.utils.AppUtils;

public class PlaylistUploadNotificationBuilder {

    private static final String CHANNEL_ID = "ch.couleur3.uploadPlaylist";

    private String uploadText;
    private String errorText;
    private String successText;
    private String retryText;


    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManager;

    private PendingIntent finishPendingIntent;
    private PendingIntent retryPendingIntent;

    private static final int NOTIFICATION_ID = 909;

    public PlaylistUploadNotificationBuilder(Context context) {

        this.notificationManager = NotificationManagerCompat.from(context);
        // Notification channels exist only from Android 8; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.applictoi_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }

        errorText = context.getString(R.string.applictoi_notification_error_text);
        uploadText = context.getString(R.string.applictoi_notification_progress_text);
        successText = context.getString(R.string.applictoi_notification_sucess_text);
        retryText = context.getString( R.string.retry );

        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(AppUtils.getApplicationName(context));
        builder.setContentText(uploadText);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        // Tapping retry starts the upload service again with an intent that has no extras.
        retryPendingIntent = PendingIntent.getService(context, 0, new Intent(context, PlaylistUploadService.class), 0);
        finishPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, ApplicToiEndActivity.class), 0);

        builder.setContentIntent(finishPendingIntent);
    }

    public void startUpload() {

        builder.setProgress(100,0,false);
        builder.setContentText(uploadText);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        // Removes a retry action added by errorUpload by working on the builder's public action
        // list directly.
        builder.mActions.clear();

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void notifiyProgress(long transferedProgress, long totalTransfer) {

        // Computes a whole percentage: 250 of 1000 gives 100*250/1000 = 25. With totalTransfer 0,
        // the float division gives NaN when nothing was transferred, which casts to 0, and
        // infinity otherwise, which the int cast clamps to Integer.MAX_VALUE.
        int procent = (int) ((float) (100L * transferedProgress) / totalTransfer);

        builder.setProgress(100, procent, false);
        builder.setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void finishUpload() {

        // A maximum of 0 removes the progress bar; with auto-cancel on, a tap opens the end screen
        // and also dismisses the notification.
        builder.setProgress(0,0,false);
        builder.setContentText(successText);
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void errorUpload() {

        builder.setContentText(errorText);
        builder.setOngoing(true);
        builder.setAutoCancel(true);

        // Each call adds another retry button, so startUpload should run before errorUpload is
        // called again.
        builder.addAction(android.R.drawable.screen_background_light_transparent, retryText, retryPendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Static, so the notification can be removed by its id without a builder instance.
     */
    public static void clearNotification(Context context){
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
