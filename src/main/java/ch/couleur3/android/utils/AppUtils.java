/*
 * Stateless helpers that read the app's version name, open URLs in a Custom Tab styled with the
 * app colours, copy a letterbox controller's playback state into observable state objects, and
 * inflate the Cast mini controller. The two updateStateWithController overloads chain: the
 * playlist variant first lets the base overload fill URN, loading, playing, paused and muted, then
 * flags whether the current URN is in the given list.
 */
package ch.couleur3.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewStub;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import ch.couleur3.android.R;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

@SuppressWarnings("ALL")
public class AppUtils {

    public static String getApplicationVersionString(Context context) {
        PackageInfo info;
        // Stays "" when the package lookup throws, so the failure path returns an empty string
        // instead of propagating the exception.
        String version = "";
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException ignored) {}

        return version;
    }

    public static void openTypeForm(Context context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.couleur3));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.black));
        CustomTabsIntent customTabsIntent = builder.build();

        // The version name is passed as the format argument of the form URL string resource, so
        // the opened page receives the running version.
        String url = context.getString(R.string.typeform_url,
                                       getApplicationVersionString(context));
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void openUrl(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.couleur3));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.black));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static void updateStateWithController(SRGLetterboxController controller,
                                                 PlaylistPlayerSateObservable state,
                                                 List<String> urnList) {
        // The base overload runs first, so every generic field is set before the playlist flag; a
        // null controller leaves the state untouched in both overloads.
        AppUtils.updateStateWithController(controller, state);
        if (controller != null) {
            String urn = controller.getUrn();
            // False whenever the URN or the list is null; for example, URN "x" with list ["x",
            // "y"] gives true.
            boolean isInQueue = urn != null && urnList != null && urnList.contains(urn);
            if (state != null) {
                state.setInPlaylist(isInQueue);
            }
        }
    }

    public static void updateStateWithController(SRGLetterboxController controller,
                                                 PlayerStateObservable state) {
        if (controller == null) {
            return;
        }

        String urn = controller.getUrn();
        // A released controller publishes a null URN to observers, whatever getUrn returned.
        if (controller.isReleased()) {
            urn = null;
        }
        boolean loading = false;
        boolean playing = false;
        boolean paused = false;
        boolean muted = controller.isMuted();
        SRGMediaPlayerController.State playerState = controller.getPlayerState();
        // Only PREPARING and BUFFERING set loading, and only READY sets playing or paused from
        // isPlaying. Every other state leaves all three false, so an idle player yields loading,
        // playing and paused all false.
        switch (playerState) {
            case PREPARING:
            case BUFFERING:
                loading = true;
                break;

            case READY:
                playing = controller.isPlaying();
                paused = !controller.isPlaying();
                break;
        }
        if (state != null) {
            state.setUrn(urn);
            state.setLoading(loading);
            state.setPlaying(playing);
            state.setPaused(paused);
            state.setMuted(muted);
        }
    }

    public static void inflateCastMiniPlayerIfSupported(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int available = availability.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS, such as services missing or out of date, leaves the stub
        // uninflated.
        boolean isAvailable = available == ConnectionResult.SUCCESS;
        ViewStub miniControllerStub = activity.findViewById(R.id.castMiniController_stub);
        if(isAvailable) {
            // Inflating replaces the stub in the view hierarchy, so a repeat call on the same
            // activity finds null and does nothing.
            if(miniControllerStub != null) {
                miniControllerStub.inflate();
            }
        }
    }

}
