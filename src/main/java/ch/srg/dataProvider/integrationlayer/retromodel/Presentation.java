/*
 * Chapter.findResource360List and Chapter.is360 select resources by this value.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * How a resource is to be shown; VIDEO_360 marks the 360 degree resources.
 */
public enum Presentation {
  DEFAULT,
  VIDEO_360
}
