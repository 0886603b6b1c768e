/*
 * Models a chapter as a Segment that also owns its resources and child segments. getSegmentList
 * swaps a null list for a stored empty one, so findSegment can loop without a null check. is360 is
 * overridden to derive 360 status from the resources, by filtering them on Presentation.VIDEO_360
 * in findResource360List.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter is a playable part of a media composition: a segment that carries its own resources
 * and the segments within it.
 */
public class Chapter extends Segment {
  /** Null when the server does not say. */
  public Boolean playableAbroad;
  public List<Segment> segmentList;
  public List<Resource> resourceList;

  /**
   * Returns a stored empty list instead of null when no segments were provided.
   */
  public List<Segment> getSegmentList() {
    if (segmentList == null) {
      segmentList = new ArrayList<>();
    }
    return segmentList;
  }

  /**
   * The chapter's own list (null when none was provided), so sorting it reorders the chapter's
   * resources.
   */
  public List<Resource> getResourceList() {
    return resourceList;
  }

  /**
   * A new list of the resources presented as 360 video; empty when there are none.
   */
  public List<Resource> findResource360List() {
    List<Resource> result = new ArrayList<>();
    if (resourceList != null) {
      for (Resource resource : resourceList) {
        // Enum constants compare by identity; a resource whose presentation is null is simply
        // skipped.
        if (resource.presentation == Presentation.VIDEO_360) {
          result.add(resource);
        }
      }
    }
    return result;
  }

  /**
   * Linear search with TextUtils.equals, so a null urn matches the first segment whose urn is also
   * null; null when nothing matches.
   */
  public Segment findSegment(String urn) {
    for (Segment segment : getSegmentList()) {
      if (TextUtils.equals(segment.urn, urn)) {
        return segment;
      }
    }
    return null;
  }

  /**
   * Unlike a plain segment, a chapter is 360 content when it has a 360 resource.
   */
  @Override
  public boolean is360() {
    // One VIDEO_360 resource is enough; with a null resource list the filtered list is empty, so
    // this gives false.
    return !findResource360List().isEmpty();
  }
}
