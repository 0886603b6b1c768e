/*
 * Launches a 360 video SDK activity for a media and tracks the playback session it starts. play
 * resolves a playable URI through the data provider with PLAYER_TYPE_LIQUID_CINEMA, notifies
 * Callback, builds the launch intent and records the session start before starting the activity
 * for a result. handleLiquidCinemaResult must then receive that result: it ends the session as
 * completed or stopped, gives the tracker the milliseconds elapsed since start, and clears the
 * stored composition. Only one session is held at a time, so a second play overwrites the stored
 * composition and start time.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.R;

import com.obvirio.liquidcinemasdk.VideoSdkActivity;

public class SRGLiquidCinemaManager {
    public static final String NAME = "LiquidCinemaPlayer";
    public static final String TAG = "SRGLiquidCinemaManager";
    /**
     * Used as the serial key only when the constructor receives null; setSerialKey later stores
     * any value as given.
     */
    public static final String DEMO_SERIAL_KEY = "liquidcinema_sdk_sample";

    private String serialKey;

    /**
     * Set by start and cleared by every result outcome; tracker stop and completion events are
     * sent only while it is set, so a result without a prior start reports nothing.
     */
    private MediaComposition mediaComposition;
    private LiquidCinemaTracker tracker;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis(); their difference is the playtime
     * given to the tracker.
     */
    private long timeStart = 0, timeStop = 0;

    private SRGMediaPlayerDataProvider dataProvider;
    /**
     * Defaults to false and is passed to the SDK as its flag for showing error messages.
     */
    private boolean debugMode;

    SRGLiquidCinemaManager(SRGMediaPlayerDataProvider dataProvider, String serialKey) {
        this.dataProvider = dataProvider;
        if (serialKey == null) {
            this.serialKey = DEMO_SERIAL_KEY;
        } else {
            this.serialKey = serialKey;
        }

    }

    public void setSerialKey(String serialKey) {
        this.serialKey = serialKey;
    }

    public void setTracker(LiquidCinemaTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The callback fires before the isAdded check, so onLiquidCinemaStarted can run for a detached
     * fragment, in which case neither the session start nor the activity launch happens.
     */
    public void play(Fragment fragment, String mediaId, int requestCode, Callback callback) {

        dataProvider.getPlayableMedia(mediaId, SRGMediaPlayerDataProvider.PLAYER_TYPE_LIQUID_CINEMA, false,
                new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
                    @Override
                    public void onMediaLoaded(Uri uri, MediaComposition mediaComposition, Resource resource, Long timeIn, int streamType) {
                        if (callback != null) {
                            callback.onLiquidCinemaStarted();
                        }

                        if (!fragment.isAdded()) {
                            return;
                        }
                        Intent intent = createIntent(fragment.getActivity(), uri.toString());
                        // The session start is recorded before the activity launches, so
                        // mediaComposition is set by the time the result is handled.
                        start(mediaComposition);
                        fragment.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onMediaLoadFailed(String mediaId, SRGMediaPlayerException exception) {
                        // Failures are only logged; Callback is not notified and no session is
                        // started.
                        Log.w(TAG, "Cannot find a suitable resources for " + mediaId, exception);
                    }
                });
    }

    /**
     * Same flow as the fragment variant, but without an attachment check before launching.
     */
    public void play(final Activity activity, String mediaId, final int requestCode, final Callback callback) {


        dataProvider.getPlayableMedia(mediaId, SRGMediaPlayerDataProvider.PLAYER_TYPE_LIQUID_CINEMA, false,
                new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
                    @Override
                    public void onMediaLoaded(Uri uri, MediaComposition mediaComposition, Resource resource, Long timeIn, int streamType) {
                        if (callback != null) {
                            callback.onLiquidCinemaStarted();
                        }

                        Intent intent = createIntent(activity, uri.toString());
                        start(mediaComposition);
                        activity.startActivityForResult(intent, requestCode);

                    }

                    @Override
                    public void onMediaLoadFailed(String mediaId, SRGMediaPlayerException exception) {
                        Log.w(TAG, "Cannot find a suitable resources for " + mediaId, exception);
                    }
                });
    }

    private Intent createIntent(Context context, String videoURL) {
        if (videoURL.startsWith("file://")) {
            videoURL = videoURL.substring("file://".length(), videoURL.length()); // use the video path
        }
        Log.v(TAG, "launch liquid cinema with url = " + videoURL);

        Intent intent = new Intent(context, VideoSdkActivity.class);
        // The SDK reads these extras by their string keys, and the drawable, layout, color and
        // string resources are passed as integer resource ids.
        intent.putExtra("video_location", videoURL); // video_location can be local file path or url starting with http or https
        // The key is written exactly as the SDK reads it.
        intent.putExtra("is_show_error_message", debugMode); // turn false to disable showing alert dialog upon error
        intent.putExtra("serial_key", serialKey); // serial key of the SDK
        intent.putExtra("back_button", R.drawable.ic_arrow_back_white); // Add back button image resource
        intent.putExtra("play_button", R.drawable.ic_video360_control_play); // Add play button image resource
        intent.putExtra("pause_button", R.drawable.ic_video360_control_pause); // Add pause button image resource
        intent.putExtra("insert_cardboard_play_button", R.drawable.ic_video360_control_play); // Add play button image resource when playing in device
        intent.putExtra("seekbar", R.layout.seekbar_srg_for_liquidcinema);
        intent.putExtra("progressbar_colour", R.color.white); // change progressbar colour
        intent.putExtra("progressbar_size", 100); // change progressbar size in percent, keep 100 for full width and decrease to make progressbar smaller
        intent.putExtra("vr_text_font", "SRG_Regular.ttf"); // change font of text shown in VR
        intent.putExtra("insert_cardboard_message_resource", R.string.INSERT_CARDBOARD_MESSAGE); // message text shown in VR
        return intent;

    }

    /**
     * When requestCode is not Activity.RESULT_OK, the session is dropped without a tracker event
     * and the error_code extra is only logged. Otherwise the result_code extra decides between
     * completion and stop.
     */
    public void handleLiquidCinemaResult(int requestCode, Intent data) {
        Log.d(TAG, "handleLiquidCinemaResult " + requestCode + " " + data);
        if (requestCode != Activity.RESULT_OK) {
            mediaComposition = null;
            // fail or exit
            try {
                // Any exception while reading the error extra, including one caused by a null data
                // intent, is caught and ignored.
                int error_code;
                error_code = data.getIntExtra("error_code", 0);
                String error_message = error_code + "";
                if (error_code == -2)
                    error_message = "[SRG Error] Video not found";
                else if (error_code == -3)
                    error_message = "[SRG Error] No Internet connection";
                else if (error_code == -4)
                    error_message = "[SRG Error] 4K video is not supported";
                else if (error_code == -5)
                    error_message = "[SRG Error] Invalid serial key";
                Log.d(TAG, error_message);
            } catch (Exception e) {

            }
        } else {
            // exited
            int reson_for_finish = data.getIntExtra("result_code", 0);
            // Only result code 1 counts as a completed playback; 2, 3 and every other value end
            // the session as stopped.
            if (reson_for_finish == 1) {
                // finished to end
                mediaEnd();
            } else if (reson_for_finish == 2) {
                // exited by user
                stop();
            } else if (reson_for_finish == 3) {
                // exited by back button
                stop();
            } else {
                // not defined
                Log.d(TAG, "Not defined result code");
                stop();
            }
        }

    }

    /**
     * Overwrites any earlier session without reporting it and notifies the tracker when one is
     * set.
     */
    private void start(MediaComposition mediaComposition) {
        this.mediaComposition = mediaComposition;
        timeStart = System.currentTimeMillis();

        if (tracker != null) {
            tracker.onMediaStart(mediaComposition);
        }
    }

    /**
     * Playtime is timeStop minus timeStart; for example, a start at 1000 and a stop at 61000
     * report 60000 ms.
     */
    private void stop() {
        timeStop = System.currentTimeMillis();
        if (tracker != null && mediaComposition != null) {
            tracker.onMediaStop(mediaComposition, timeStop - timeStart);
        }
        mediaComposition = null;
    }

    /**
     * Same timing as stop, but reported through onMediaCompleted.
     */
    private void mediaEnd() {
        timeStop = System.currentTimeMillis();
        if (tracker != null && mediaComposition != null) {
            tracker.onMediaCompleted(mediaComposition, timeStop - timeStart);
        }
        mediaComposition = null;
    }


    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public interface Callback {
        void onLiquidCinemaStarted();
    }

    /**
     * Receives one start per launched session and at most one stop or completion with the elapsed
     * wall-clock milliseconds.
     */
    public interface LiquidCinemaTracker {
        void onMediaStart(MediaComposition mediaComposition);

        void onMediaStop(MediaComposition mediaComposition, long playtime);

        void onMediaCompleted(MediaComposition mediaComposition, long playtime);
    }
}
