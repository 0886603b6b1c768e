/*
 * Sends one Retrofit call per request and maps its outcome to one of three callbacks: loaded with
 * the body, not available with an error and the response if one came, or cancelled. Unlike the
 * list data sources, the Call and Response are passed along with each result.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote;

import ch.srg.dataProvider.integrationlayer.IlDataException;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.requests.IlMediaCompositionService;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the media composition of a URN. Exactly one callback method runs per request.
 */
public class IlMediaCompositionRemoteDataSource {
    private final IlMediaCompositionService service;

    public IlMediaCompositionRemoteDataSource(IlMediaCompositionService service) {
        this.service = service;
    }

    /**
     * @param forceRefresh ask the server and every cache on the way for a fresh answer
     */
    public Cancellable getMediaComposition(String urn, boolean forceRefresh, final GetMediaCompositionCallback callback) {
        // The refresh flag becomes the second service argument: "no-cache" when true, null
        // otherwise.
        final Call<MediaComposition> call = service.getMediaComposition(urn, forceRefresh ? "no-cache" : null);
        call.enqueue(new Callback<MediaComposition>() {
            @Override
            public void onResponse(Call<MediaComposition> ilCall, Response<MediaComposition> response) {
                // An error status and a successful answer without body both end in not available,
                // with an IlDataException naming the URN and status, for example "no media
                // composition for X (HTTP 404)".
                MediaComposition mediaComposition = response.isSuccessful() ? response.body() : null;
                if (mediaComposition != null) {
                    callback.onMediaCompositionLoaded(ilCall, response, mediaComposition);
                } else {
                    callback.onMediaCompositionNotAvailable(ilCall, response, new IlDataException("no media composition for " + urn + " (HTTP " + response.code() + ")"));
                }
            }

            @Override
            public void onFailure(Call<MediaComposition> ilCall, Throwable t) {
                // A network or parsing failure passes its own Throwable on; a cancelled call gets
                // no exception at all.
                if (ilCall.isCanceled()) {
                    callback.onMediaCompositionCallCancelled(ilCall);
                } else {
                    callback.onMediaCompositionNotAvailable(ilCall, null, t);
                }
            }
        });
        // The handle cancels the same Call that the callbacks receive.
        return call::cancel;
    }

    public interface GetMediaCompositionCallback {
        void onMediaCompositionLoaded(Call<MediaComposition> call, Response<MediaComposition> response, MediaComposition mediaComposition);

        /**
         * response is null when no HTTP answer came; t is never null.
         */
        void onMediaCompositionNotAvailable(Call<MediaComposition> call, Response<MediaComposition> response, Throwable t);

        void onMediaCompositionCallCancelled(Call<MediaComposition> call);
    }
}
