/*
 * Single-method interface, so a request can hand back call::cancel or any lambda; NOT_CANCELLABLE
 * does nothing when cancelled.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

/**
 * Handle on a pending request.
 */
public interface Cancellable {
    /**
     * For requests that have already answered.
     */
    Cancellable NOT_CANCELLABLE = () -> {
    };

    void cancel();
}
