package ch.srg.dataProvider.integrationlayer.requests;

/**
 * Media hit counting, relative to SRGUrlFactory.getIlBaseUrlWithBu(). No caller sends hits yet,
 * so it declares no request.
 */
public interface MediaHitCountService {
}
