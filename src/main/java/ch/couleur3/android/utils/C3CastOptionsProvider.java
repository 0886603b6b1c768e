/*
 * Supplies the Cast framework's configuration. It sets the media notification's buttons and
 * compact layout, the activity opened from the notification and as expanded controller, and the
 * image picker for artwork. It also sets the receiver application id, read from a string resource.
 * No additional session providers are offered.
 */
package ch.couleur3.android.utils;

import android.content.Context;

import ch.couleur3.android.R;
import ch.srg.srgmediaplayer.activities.ExpandedControlsActivity;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

public class C3CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_SKIP_PREV);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_SKIP_NEXT);
        // Order matters: the compact-view indices below refer to positions in this list.
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Show 2 buttons in the compact view of the notification, namely the play/pause and
        // skip next buttons.
        int[] compatButtonActionsIndices = new int[] { 1, 2 };

        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setSkipStepMs(30000)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions options = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .setImagePicker(new C3ImagePicker())
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.CHROMECAST_APP))
                .setCastMediaOptions(options)
                .build();
    }
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
