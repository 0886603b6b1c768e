/*
 * Describes one DRM scheme of a resource: its type and licence URL.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public class Drm {
  public DrmType type;
  public String licenseUrl;
}
