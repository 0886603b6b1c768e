/*
 * Toggles VR mode on click. Turning VR off restarts the media-control hide timer if the video is
 * playing. Turning it on pauses the player, the decoder and the renderer, adds up the play time,
 * and shows the insert-VR panel with its auto-hide timer.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class PlayPauseClickListener
        implements View.OnClickListener
{
    private VideoHelper activity;

    PlayPauseClickListener(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        // Acts only when controls are unlocked and the player is ready, or at any time while a
        // seek is in progress.
        if (((!activity.isControlsLocked) && (activity.isPlayerReady())) || (activity.isSeeking)) {
            if (VideoHelper.IS_VR_ON)
            {
                activity.setVrMode(false);
                if (activity.getPlayer().isPlaying()) {
                    activity.startHideMediaControlTimer();
                }
            } else {
                activity.setVrMode(true);
                activity.getPlayer().pause();
                if (activity.spatDecoder != null) {
                    activity.spatDecoder.pause();
                }
                activity.videoRenderer.pauseRenderer();
                activity.accumulatePlayTime();
                activity.insertVrLayout.setVisibility(0);
                activity.startHideInsertVrTimer();
                activity.isInsertVrShowing = true;
            }
        }
    }
}
