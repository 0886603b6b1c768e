/*
 * Checked exception carrying only a message, raised when an answer arrives without the expected
 * body.
 */
package ch.srg.dataProvider.integrationlayer;

/**
 * A request answered without the data asked for.
 */
public class IlDataException extends Exception {
    public IlDataException(String message) {
        super(message);
    }
}
