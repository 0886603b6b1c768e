/*
 * Player exception with the DATASOURCE reason whose message is "Media blocked: " followed by the
 * block reason.
 */
package ch.srg.dataProvider.integrationlayer;

import ch.srg.mediaplayer.SRGMediaPlayerException;

/**
 * The media can't be played for the given block reason (see model.BlockingReason).
 */
public class IlMediaBlockedException extends SRGMediaPlayerException {
    /**
     * Kept as given, so callers can compare the reason without parsing the message.
     */
    private final String blockReason;

    public IlMediaBlockedException(String blockReason) {
        super("Media blocked: " + blockReason, null, Reason.DATASOURCE);
        this.blockReason = blockReason;
    }

    public String getBlockReason() {
        return blockReason;
    }
}
