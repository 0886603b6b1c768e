/*
 * Keeps the current now-and-next information for the live audio channel and fans it out to
 * registered listeners. The information comes from two sources: an
 * IlChannelInformationChangeWatcher on the live channel, and the main letterbox controller, whose
 * channel updates are taken only for radio transmissions. When the main controller loads a
 * composition with the live URN, the watcher is stopped; for any other URN it is started. The
 * flags isRunning and isLiveRunning make start and stop idempotent, and the latest information is
 * cached for getNowAndNext and getLiveAudioElement.
 */
package ch.couleur3.android.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.repository.model.Element;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextRepository;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Transmission;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.IlChannelInformationChangeWatcher;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.util.HashSet;

import javax.inject.Inject;

public class LiveAudioManager implements SRGLetterboxController.Listener {

    private static final String TAG = "LiveAudioManager";

    public static final String LIVE_AUDIO_CHANNEL_ID = "8ceb28d9b3f1dd876d1df1780f908578cbefc3d7";
    public static final String CHANNEL_TYPE = "radio";

    public static final int LIVE_AUDIO_ID = 3262363;

    /**
     * Evaluates to "urn:rts:audio:3262363"; isLiveAudio compares URNs against it.
     */
    public static final String LIVE_AUDIO_URN = "urn:rts:audio:" + LIVE_AUDIO_ID;

    /**
     * Taken from the shared controller repository when the object is created, before the
     * constructor body runs.
     */
    private SRGLetterboxController mainController = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
    private IlChannelInformationChangeWatcher liveAudioChannelWatcher;
    private boolean isRunning;
    private boolean isLiveRunning;
    /**
     * A set, so registering the same listener twice keeps one entry and register returns false the
     * second time.
     */
    private HashSet<IlChannelInformationChangeWatcher.Listener> listeners;

    @Inject
    IlNowAndNextRepository ilNowAndNextRepository;

    private Channel nowAndNext;

    public LiveAudioManager(Context context) {
        Log.d(TAG, "LiveAudioManager Create");
        // Injection must happen before the watcher is built, because the watcher receives
        // ilNowAndNextRepository, which is null until injected.
        C3Application.getAppComponent(context).inject(this);

        listeners = new HashSet<>(10);
        isRunning = false;
        isLiveRunning = false;

        liveAudioChannelWatcher = new IlChannelInformationChangeWatcher(ilNowAndNextRepository,
                LIVE_AUDIO_CHANNEL_ID,
                CHANNEL_TYPE,
                LIVE_AUDIO_URN,
                new IlChannelInformationChangeWatcher.Listener() {
                    @Override
                    public void onChannelInformationChanged(Channel channelInformations) {
                        // Caches the value before notifying, so listeners that call getNowAndNext
                        // see the new information.
                        nowAndNext = channelInformations;
                        notifyListeners(channelInformations);
                    }
                }
        );
        // From here on, onMediaCompositionLoaded drives start and stop. The watcher itself does
        // not run until then or until start is called.
        mainController.registerListener(this);
    }

    public synchronized boolean register(IlChannelInformationChangeWatcher.Listener listener) {
        return listeners.add(listener);
    }

    public synchronized boolean unregister(IlChannelInformationChangeWatcher.Listener listener) {
        return listeners.remove(listener);
    }

    /**
     * Runs under this object's lock and calls listeners in HashSet order, which is unspecified. A
     * listener must not register or unregister from inside the callback, as that would change the
     * set while it is being iterated.
     */
    public synchronized void notifyListeners(Channel nowAndNext) {
        Log.d(TAG, "channelInformationChanged nowAndNext = " + nowAndNext);

        for (IlChannelInformationChangeWatcher.Listener listener : listeners) {
            listener.onChannelInformationChanged(nowAndNext);
        }
    }

    /**
     * Does nothing while the live stream is the one playing, so the watcher is not started while
     * the controller delivers the live's channel updates itself.
     */
    public synchronized void start() {
        // Watch the live channel information unless already watching or the live itself is playing
        if (!isRunning && !isLiveRunning) {
            Log.d(TAG, "Start");
            isRunning = true;
            liveAudioChannelWatcher.start();
        }
    }

    /**
     * Leaves isLiveRunning untouched, so after the live has been detected only
     * onMediaCompositionLoaded can allow start again.
     */
    public synchronized void stop() {
        // Stop watching the live channel information
        if (isRunning) {
            Log.d(TAG, "Stop");
            isRunning = false;
            liveAudioChannelWatcher.stop();
        }
    }

    public Channel getNowAndNext() {
        return nowAndNext;
    }

    /*
     * SRGLetterboxController.Listener
     */

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        // isLiveRunning is updated before start or stop so that start sees the new value. For
        // example, switching from the live to another URN sets it to false, and start then
        // launches the watcher.
        isLiveRunning = isLiveAudio(mainController.getUrn());
        if (isLiveRunning) {
            stop();
        }
        else {
            start();
        }
    }

    @Override
    public void onLiveMediaCompleted(String s) {

    }

    @Override
    public void onLoadingStateChanged() {

    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController srgMediaPlayerController, SRGMediaPlayerController.Event event, String s, MediaComposition mediaComposition) {

    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController srgMediaPlayerController) {

    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController srgMediaPlayerController) {

    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {

    }

    @Override
    public void onLetterboxControllerReleased() {

    }

    @Override
    public void onChannelInformationChanged(Channel channelInformations) {
        // Only radio transmissions are taken; updates for other kinds of transmission leave the
        // cached value unchanged.
        if (channelInformations.getTransmission() == Transmission.RADIO) {
            nowAndNext = channelInformations;
            notifyListeners(channelInformations);
        }
    }

    /*
     * Builds an Element for the live audio
     */

    public Element getLiveAudioElement() {
        // With no cached information, an Element with default fields is returned. Otherwise it
        // gets the channel title, the current show's title as lead and its image, id -1 and
        // duration 0.
        Element e = new Element();
        Channel n = getNowAndNext();
        if (n != null) {
            e.title = n.getTitle();
            e.type  = Element.Type.audio;
            e.id  = -1;
            e.lead = n.getNow().getTitle();
            e.imageUrl = n.getNow().getImageUrl();
            e.mediaUrn = LiveAudioManager.LIVE_AUDIO_URN;
            e.mediaDuration = new Long(0);
        }
        return e;
    }

    public final static boolean isLiveAudio(String urn) {
        // TextUtils.equals is null-safe, so a null URN gives false.
        return TextUtils.equals(urn, LIVE_AUDIO_URN);
    }
}
