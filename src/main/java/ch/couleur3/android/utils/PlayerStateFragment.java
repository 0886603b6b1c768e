/*
 * Keeps a PlayerStateObservable in step with the main SRGLetterboxController while the fragment is
 * resumed. It updates on every controller and repository callback and on a 250 ms polling loop run
 * by the handler. onResume binds to PlaylistSRGLetterboxService, registers with the repository and
 * the current main controller, and starts polling; onPause undoes these steps. The running flag
 * and the handler queue together stop the loop. The bound flag guards the service reference, which
 * exists only between the connection callbacks.
 */
package ch.couleur3.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.fragment.app.Fragment;

import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxControllerRepository;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

public class PlayerStateFragment extends Fragment implements SRGLetterboxControllerRepository.Listener, SRGLetterboxController.Listener {

    private static final String TAG = "PlayerStateFragment";
    private static final long UPDATE_PERIOD_MS = 250;

    protected Handler handler = new Handler();
    protected boolean running;

    protected PlayerStateObservable playerStateObservable;

    protected SRGLetterboxControllerRepository controllerRepository;
    protected SRGLetterboxController controller;

    protected PlaylistSRGLetterboxService letterboxService;
    protected boolean bound;

    public PlayerStateFragment() {
        super();
        // Fetched here so that onCreate and every later lifecycle call can use the repository.
        controllerRepository = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onResume so that setController's first unregister call has a controller to
        // act on.
        controller = controllerRepository.getMainController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bind service
        Intent intent = new Intent(getActivity(), PlaylistSRGLetterboxService.class);
        // Binding is asynchronous, so letterboxService stays null until onServiceConnected runs.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        controllerRepository.addListener(this);
        setController(controllerRepository.getMainController());

        running = true;
        // Runs once at once, then the runnable reposts itself every 250 ms while running is true.
        periodicRun.run();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the queue drops the pending repost. Setting running to false stops a run
        // already in progress from scheduling another.
        handler.removeCallbacksAndMessages(null);
        running = false;

        controllerRepository.removeListener(this);
        unregister();

        // Show the notification if the playlist is not empty, then unbind service
        if(bound && !letterboxService.getPlaylist().isEmpty()) {
            Log.d(TAG, "TOTO");
            // Starting the service with this action before unbinding keeps it alive as a started
            // service once the binding is dropped.
            getActivity().startService(new Intent("srg.PlaylistSRGLetterboxService.SHOW_NOTIFICATION", null, getActivity(), PlaylistSRGLetterboxService.class));
        }
        getActivity().unbindService(connection);
    }

    /**
     * Moves this listener from the previous controller to the given one, so callbacks never arrive
     * from two controllers at once.
     */
    private void setController(SRGLetterboxController controller) {
        unregister();
        this.controller = controller;
        controller.registerListener(this);
    }

    private void unregister() {
        controller.unregisterListener(this);
    }

    protected void updateStateObservable() {
        AppUtils.updateStateWithController(controller, playerStateObservable);
    }

    private Runnable periodicRun = new Runnable() {
        @Override
        public void run() {
            if (running) {
                updateStateObservable();
                handler.postDelayed(this, UPDATE_PERIOD_MS);
            }
        }
    };

    // LetterboxControllerRepository.Listener implementation

    /**
     * Service connection
     */
    private ServiceConnection connection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The cast holds only for a binder returned by the service in this process.
            PlaylistSRGLetterboxService.LocalBinder binder = (PlaylistSRGLetterboxService.LocalBinder) service;
            letterboxService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "onServiceDisconnected");
            // Clearing both lets onPause skip the notification step after the service goes away.
            bound = false;
            letterboxService = null;
        }
    };

    @Override
    public void onLetterboxMainControllerChange(SRGLetterboxController oldController, SRGLetterboxController newController) {
        // Follows the repository when the main controller is replaced, then refreshes at once
        // rather than waiting for the next tick.
        setController(newController);
        updateStateObservable();
    }

    @Override
    public void onLetterboxControllerReleased() {

    }

    // LetterboxController.Listener implementation

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
        updateStateObservable();
    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        updateStateObservable();
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event event, String mediaUrn, MediaComposition mediaComposition) {
        updateStateObservable();
    }

    @Override
    public void onLoadingStateChanged() {
        updateStateObservable();
    }

    @Override
    public void onChannelInformationChanged(Channel channelInformation) {

    }

    @Override
    public void onMediaLoadFailed(SRGMediaPlayerException e) {
        updateStateObservable();
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        updateStateObservable();
    }

    @Override
    public void onLiveMediaCompleted(String urn) {

    }
}
