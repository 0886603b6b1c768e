package ch.srg.analytics;

/**
 * Streaming event type
 */
enum StreamSenseEventType {
    /**
     * The stream states a streaming event can report; CUSTOM covers all others.
     */
    BUFFER_START, BUFFER_STOP, PLAY, PAUSE, END, CUSTOM
}
