/*
 * Checks three integration layer helpers against fixed inputs. StreamComparator ranks Resource
 * objects by a DRM list, a streaming order and a quality order. IlUrn sorts URN strings into audio
 * and video kinds. DateParser turns ISO 8601 timestamps into epoch milliseconds. A small builder
 * makes the resources, so each case differs only in streaming, quality or DRM.
 */
package ch.srg.dataProvider.integrationlayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ch.srg.dataProvider.integrationlayer.model.IlUrn;
import ch.srg.dataProvider.integrationlayer.retromodel.Drm;
import ch.srg.dataProvider.integrationlayer.retromodel.DrmType;
import ch.srg.dataProvider.integrationlayer.retromodel.Quality;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Streaming;

/**
 * The rules the integration layer jobs rest on: resource ranking, URN kinds and date parsing.
 */
public class IlRulesTest {
    /**
     * Quality order with HD preferred; it only breaks ties within one streaming kind, as the first
     * sort shows.
     */
    private static final List<Quality> HD_FIRST = Arrays.asList(Quality.HD, Quality.HQ, Quality.SD);
    private static final List<Streaming> DASH_HLS_PROGRESSIVE = Arrays.asList(Streaming.DASH, Streaming.HLS, Streaming.PROGRESSIVE);

    /**
     * Builds a bare resource; with a null drm the DRM list is left unset, and the comparator then
     * treats the resource as DRM-free.
     */
    private static Resource resource(Streaming streaming, Quality quality, DrmType drm) {
        Resource resource = new Resource();
        resource.streaming = streaming;
        resource.quality = quality;
        if (drm != null) {
            Drm entry = new Drm();
            entry.type = drm;
            resource.drmList = Collections.singletonList(entry);
        }
        return resource;
    }

    @Test
    public void streamComparatorRanksPlayableResources() {
        Resource hlsSd = resource(Streaming.HLS, Quality.SD, null);
        Resource hlsHd = resource(Streaming.HLS, Quality.HD, null);
        Resource progressiveHd = resource(Streaming.PROGRESSIVE, Quality.HD, null);
        Resource hds = resource(Streaming.HDS, Quality.HD, null);
        Resource dashWidevine = resource(Streaming.DASH, Quality.HD, DrmType.WIDEVINE);
        List<Resource> resources = new ArrayList<>(Arrays.asList(progressiveHd, hds, hlsSd, dashWidevine, hlsHd));

        // Without a DRM order no DRM resource is playable; streaming order comes before quality.
        StreamComparator noDrm = new StreamComparator(HD_FIRST, DASH_HLS_PROGRESSIVE, null, true, null);
        // progressiveHd lands behind both HLS resources despite its HD quality, because HLS
        // precedes PROGRESSIVE; dashWidevine and hds sink below, and their relative order is not
        // checked.
        Collections.sort(resources, noDrm);
        assertEquals(Arrays.asList(hlsHd, hlsSd, progressiveHd), resources.subList(0, 3));
        assertEquals(Integer.MAX_VALUE, noDrm.score(dashWidevine));
        // HDS is absent from DASH_HLS_PROGRESSIVE, so it gets the same unplayable MAX_VALUE score
        // as a DRM resource.
        assertEquals(Integer.MAX_VALUE, noDrm.score(hds));

        // With the device's DRM order the DRM resource plays; drmPriority decides which comes first.
        List<DrmType> widevine = Collections.singletonList(DrmType.WIDEVINE);
        // With drmPriority null the DRM resource wins, since DASH heads the streaming order.
        Collections.sort(resources, new StreamComparator(HD_FIRST, DASH_HLS_PROGRESSIVE, widevine, true, null));
        assertEquals(dashWidevine, resources.get(0));
        // drmPriority false puts the DRM-free hlsHd first even though DASH leads the streaming
        // order.
        Collections.sort(resources, new StreamComparator(HD_FIRST, DASH_HLS_PROGRESSIVE, widevine, true, false));
        assertEquals(hlsHd, resources.get(0));
        // A list holding only PLAYREADY cannot play a WIDEVINE resource, so it scores MAX_VALUE
        // again.
        assertEquals(Integer.MAX_VALUE, new StreamComparator(HD_FIRST, DASH_HLS_PROGRESSIVE,
                Collections.singletonList(DrmType.PLAYREADY), true, null).score(dashWidevine));
    }

    @Test
    public void urnKinds() {
        assertTrue(IlUrn.isAudio("urn:rts:audio:3262363"));
        assertFalse(IlUrn.isVideo("urn:rts:audio:3262363"));
        assertTrue(new IlUrn("urn:rts:video:123").isVideo());
        // Containing the word audio is not enough: a show URN counts as a URN but not as audio.
        assertFalse(new IlUrn("urn:rts:show:audio:123").isAudio());
        assertTrue(IlUrn.isUrn("urn:rts:show:audio:123"));
        assertFalse(IlUrn.isUrn("https://example.ch/audio/1"));
        assertFalse(IlUrn.isAudio(null));
    }

    @Test
    public void isoDatesParseWithTheirOffset() {
        DateParser parser = new DateParser(DateParser.DATE_TIME);
        // 14:56 at +02:00 is 12:56 UTC, the same instant as the next line less its 500 ms
        // fraction.
        assertEquals(1462193760000L, parser.parseTime("2016-05-02T14:56:00+02:00"));
        assertEquals(1462193760500L, parser.parseTime("2016-05-02T12:56:00.500Z"));
        // Text that does not parse yields 0 instead of an exception.
        assertEquals(0L, parser.parseTime("yesterday"));
    }
}
