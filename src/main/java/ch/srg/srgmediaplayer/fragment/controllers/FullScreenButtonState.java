package ch.srg.srgmediaplayer.fragment.controllers;

/**
 * How the full screen button of the letterbox controls behaves.
 */
public enum FullScreenButtonState {
    /**
     * No full screen button.
     */
    BUTTON_HIDDEN,
    /**
     * The button is shown; landscape orientation counts as full screen.
     */
    BUTTON_ORIENTATION
}
