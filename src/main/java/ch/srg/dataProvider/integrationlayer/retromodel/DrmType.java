/*
 * DRM schemes a resource can declare; StreamComparator filters resources on them.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public enum DrmType {
  WIDEVINE,
  PLAYREADY
}
