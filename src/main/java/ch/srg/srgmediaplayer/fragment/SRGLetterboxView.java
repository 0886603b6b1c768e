/*
 * Media player view that listens to an SRGLetterboxController only while it is attached to a
 * window. While listening, it binds itself to the controller's media player when one connects and
 * unbinds when it disconnects. A child view whose id matches the loadingView style attribute is
 * shown while the controller is loading or while no controller is set, and hidden otherwise.
 * Changing the controller first unregisters the view from the old one, and registers with the new
 * one only if the view is attached.
 */
package ch.srg.srgmediaplayer.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerView;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

/**
 * SRG Media Player media view connected to a {@link SRGLetterboxController}, with an optional loading indicator.
 */
public class SRGLetterboxView extends SRGMediaPlayerView implements SRGLetterboxController.Listener {

    /**
     * Resource id taken from the loadingView attribute; it is 0 when the attribute is absent.
     */
    private int loadingId;
    private View loadingView;
    private SRGLetterboxController letterboxController;
    /**
     * Tracks window attachment so that setLetterboxController registers immediately only when
     * attached; otherwise onAttachedToWindow does it.
     */
    private boolean attached;

    public SRGLetterboxView(Context context) {
        this(context, null);
    }

    public SRGLetterboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SRGLetterboxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SRGLetterboxView, 0, 0);
        try {
            loadingId = a.getResourceId(R.styleable.SRGLetterboxView_loadingView, 0);
        } finally {
            a.recycle();
        }

        // The dependencies singleton is not queried in the layout editor preview.
        if (!isInEditMode()) {
            setDebugMode(SRGLetterboxDependencies.getInstance().getDebugMode());
        }
    }

    public void setLetterboxController(SRGLetterboxController controller) {
        if (letterboxController != null) {
            // if we are already connected to a letterbox controller
            // we first disconnect from it
            disconnectFromController();
        }
        letterboxController = controller;
        if (attached) {
            // if the view is already attached
            // then we must register to the new controller
            connectToController();
        }
        // Refreshes visibility for the new controller; a null controller makes the loading view
        // visible.
        updateLoadingIndicator();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == loadingId) {
            loadingView = child;
            updateLoadingIndicator();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        // Drops the reference before the parent handles removal, so later indicator updates ignore
        // a detached child.
        if (loadingView == child) {
            loadingView = null;
        }
        super.onViewRemoved(child);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        connectToController();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // disconnect from controller on removal from view.
        // this permits released, but still referenced controller to be garbage collected
        disconnectFromController();
    }

    @Override
    public void onMediaPlayerEvent(SRGMediaPlayerController mediaPlayerController, SRGMediaPlayerController.Event what, String mediaDataSource, MediaComposition mediaComposition) {

    }

    public SRGLetterboxController getLetterboxController() {
        return letterboxController;
    }

    private void connectToController() {
        if (letterboxController != null){
            letterboxController.registerListener(this);
            checkMultipleConnectionToController();
        }
    }

    /**
     * Debug-only check: it counts the listeners that are SRGLetterboxView instances, so two
     * attached views on one controller give a count of 2 and log an error.
     */
    private void checkMultipleConnectionToController() {
        if (letterboxController != null && isDebugMode()) {
            int count = 0;
            for (Object listener : letterboxController.getListeners()) {
                if (listener instanceof SRGLetterboxView) {
                    ++count;
                }
            }
            if (count > 1) {
                Log.e("SRGMediaPlayerView", "More than one view connected to " + letterboxController);
            }
        }
    }

    private void disconnectFromController() {
        if (letterboxController != null) {
            letterboxController.unregisterListener(this);
        }
    }

    @Override
    public void onMediaPlayerDisconnected(SRGMediaPlayerController mediaPlayerController) {
        // Driven by the controller's listener calls, so binding follows the controller's player,
        // not the view's own lifecycle.
        mediaPlayerController.unbindFromMediaPlayerView(this);
    }

    @Override
    public void onMediaPlayerConnected(SRGMediaPlayerController mediaPlayerController) {
        mediaPlayerController.bindToMediaPlayerView(this);
    }

    @Override
    public void onLoadingStateChanged() {
        updateLoadingIndicator();
    }

    protected void updateLoadingIndicator() {
        if (loadingView != null) {
            // Example: with no controller the view is VISIBLE; with a controller that is not
            // loading it is GONE.
            boolean visible = letterboxController == null || letterboxController.isLoading();
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
