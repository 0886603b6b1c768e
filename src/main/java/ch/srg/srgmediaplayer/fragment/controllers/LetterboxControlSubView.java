/*
 * Contract for control parts: update() runs on state changes and updatePeriodic() on the regular
 * tick.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

/**
 * A part of the letterbox controls, refreshed on player events and periodically while shown.
 */
public interface LetterboxControlSubView {
    void update();

    void updatePeriodic();
}
