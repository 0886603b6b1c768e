/*
 * Plays a live stream in the shared player screen and keeps the toolbar title and description text
 * in step with now-and-next updates from the injected live audio manager. The channel listener is
 * registered in onResume. On every pause it is unregistered and the manager is stopped. In the
 * shown code the manager is started only from onMediaCompositionLoaded, once the base class
 * reports a loaded composition.
 */
package ch.couleur3.android.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.service.LiveAudioManager;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Program;
import ch.srg.dataProvider.integrationlayer.retromodel.Show;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;

import javax.inject.Inject;

public class LivePlayerActivity extends PlayerActivity {
    @Inject
    LiveAudioManager liveAudioManager;
    long endOfLive = 0;

    /**
     * Hands the shared launch logic in PlayerActivity an explicit intent for this subclass, so the
     * live screen opens instead of the base one.
     */
    public static void start(Activity context, PlayInfo playInfo) {
        PlayerActivity.start(context, playInfo, new Intent(context, LivePlayerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so liveAudioManager and the inherited injected
        // fields are already set when the base setup runs.
        C3Application.getAppComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        // Starts with a fixed label; setLiveNowAndNext replaces it with the channel title when the
        // first channel update arrives.
        updateToolBarTitle(getString(R.string.live_video));
        PlayInfo playInfo = getPlayInfo();
        if (playInfo != null) {
            String title = playInfo.getMetaData().title;
            if (!TextUtils.isEmpty(title)) {
                playDescription.setText(title);
            }
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the register call in onResume, so each resume adds the listener only once.
        liveAudioManager.unregister(channelListener);
        liveAudioManager.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveAudioManager.register(channelListener);
    }

    private IlChannelInformationChangeWatcher.Listener channelListener = new IlChannelInformationChangeWatcher.Listener() {
        @Override
        public void onChannelInformationChanged(Channel channel) {
            setLiveNowAndNext(channel);
        }
    };

    /**
     * The description changes only when the current program, its show and a non-empty show title
     * all exist; otherwise the text from PlayInfo or from an earlier update stays. The toolbar
     * title is always set to the channel title.
     */
    private void setLiveNowAndNext(Channel channel) {
        String title = channel.getTitle();
        Program now = channel.getNow();
        if (now != null) {
            Show show = now.getShow();
            if (show != null) {
                String title2 = show.getTitle();
                if (!TextUtils.isEmpty(title2)) {
                   playDescription.setText(title2);
                }
            }
        }
        updateToolBarTitle(title);
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition segment) {
        super.onMediaCompositionLoaded(segment);
        liveAudioManager.start();
    }

    @Override
    protected int getMainLayoutResId() {
        return R.layout.live_player_activity;
    }
}
