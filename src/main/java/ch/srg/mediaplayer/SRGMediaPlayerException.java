/*
 * Carries a player failure as a checked exception. The message and the underlying cause go to
 * Exception, and a Reason tag records which stage failed: loading, token, rendering or anything
 * else.
 */
package ch.srg.mediaplayer;

/**
 * Error of the media player or of the data it plays, with the part that failed.
 */
public class SRGMediaPlayerException extends Exception {
    public enum Reason {
        /** The media data or its stream could not be loaded or read. */
        DATASOURCE,
        /** The stream token could not be obtained. */
        TOKEN,
        /** The stream could not be rendered (no decoder, unsupported stream type). */
        RENDERER,
        /** Any other player failure. */
        EXOPLAYER
    }

    private final Reason reason;

    public SRGMediaPlayerException(String message, Throwable cause, Reason reason) {
        super(message, cause);
        this.reason = reason;
    }
}
