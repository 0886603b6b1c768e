/*
 * A plain holder; LiquidCinemaSDK collects its fileName values to build asset download lists.
 */
package com.obvirio.liquidcinemasdk.events;

/**
 * An overlay of a scene together with the image file it shows.
 */
public class OverlayHolder {
    public Overlay overlay;
    public String fileName;
    public String bitmapOverlayFile;
}
