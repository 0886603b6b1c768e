/*
 * Orders Resource objects for picking a stream by reducing each one to an integer score and
 * comparing the scores. score packs its ranks into one number, most significant first: DRM
 * preference, streaming position, quality position, then DVR. All settings are final and set once
 * in the constructor; the lists are only read.
 */
package ch.srg.dataProvider.integrationlayer.utils;

import ch.srg.dataProvider.integrationlayer.retromodel.Drm;
import ch.srg.dataProvider.integrationlayer.retromodel.DrmType;
import ch.srg.dataProvider.integrationlayer.retromodel.Quality;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Streaming;

import java.util.Comparator;
import java.util.List;

/**
 * Ranks resources so that the best one sorts first. score() is lower for better resources and
 * Integer.MAX_VALUE for a resource that can't be played: its streaming is not in the streaming
 * order, or it has DRM and none of its DRM types is in the DRM order (no DRM order: no DRM
 * resource is playable).
 * Among playable resources: with drmPriority TRUE DRM resources come first, with FALSE the ones
 * without DRM, with null DRM does not count; then the streaming order, then the quality order
 * (a quality not listed comes after the listed ones); with dvrFirst, a DVR resource comes before
 * an otherwise equal one without.
 */
public class StreamComparator implements Comparator<Resource> {
    private final List<Quality> qualityOrder;
    private final List<Streaming> streamingOrder;
    private final List<DrmType> drmOrder;
    private final boolean dvrFirst;
    private final Boolean drmPriority;

    public StreamComparator(List<Quality> qualityOrder, List<Streaming> streamingOrder, List<DrmType> drmOrder, boolean dvrFirst, Boolean drmPriority) {
        this.qualityOrder = qualityOrder;
        this.streamingOrder = streamingOrder;
        this.drmOrder = drmOrder;
        this.dvrFirst = dvrFirst;
        this.drmPriority = drmPriority;
    }

    public int score(Resource resource) {
        // indexOf uses equals, so a resource whose streaming is null or not listed is unplayable.
        int streamingRank = streamingOrder.indexOf(resource.streaming);
        if (streamingRank < 0) {
            return Integer.MAX_VALUE;
        }
        // hasDrm is checked first, so resources without DRM never reach isDrmPlayable.
        if (resource.hasDrm() && !isDrmPlayable(resource.drmList)) {
            return Integer.MAX_VALUE;
        }
        int drmRank = 0;
        if (drmPriority != null) {
            // With drmPriority TRUE a DRM resource gets 0 and one without DRM gets 1; FALSE swaps
            // them.
            drmRank = resource.hasDrm() == drmPriority ? 0 : 1;
        }
        int qualityRank = qualityOrder.indexOf(resource.quality);
        if (qualityRank < 0) {
            // An unlisted quality ranks after every listed one, and all unlisted qualities tie.
            qualityRank = qualityOrder.size();
        }
        int dvrRank = dvrFirst && !resource.dvr ? 1 : 0;
        // Each rank gets its own band: drmRank 1, streamingRank 2, qualityRank 0 and dvrRank 1
        // give ((1*100+2)*100+0)*2+1 = 20401. The bands stay separate only while streaming and
        // quality ranks are below 100.
        return ((drmRank * 100 + streamingRank) * 100 + qualityRank) * 2 + dvrRank;
    }

    private boolean isDrmPlayable(List<Drm> drmList) {
        if (drmOrder == null) {
            return false;
        }
        // Any one acceptable DRM type is enough; the order of drmOrder does not affect the score.
        for (Drm drm : drmList) {
            if (drmOrder.contains(drm.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int compare(Resource r1, Resource r2) {
        // Integer.compare rather than subtraction, so two MAX_VALUE scores tie without overflow
        // and unplayable resources sort last.
        return Integer.compare(score(r1), score(r2));
    }
}
