/*
 * Checked exception for subtitle parsing; getLocalizedMessage is overridden to return null.
 */
package com.obvirio.liquidcinemasdk.subtitle;

final public class SubtitleParseException extends Exception {

    @Override
    public String getLocalizedMessage() {
        return null;
    }
}
