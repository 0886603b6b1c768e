/*
 * Sends one now-and-next request for a key, business unit and config id, and reports the channel,
 * its absence or a cancellation through the callback. A failed HTTP status, a successful answer
 * without body and a network failure all end in the same not-available call, with no error detail
 * passed on.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.data.source.IlNowAndNextDataSource;
import ch.srg.dataProvider.integrationlayer.requests.NowAndNextService;
import ch.srg.dataProvider.integrationlayer.retromodel.Channel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a channel with its current and next programme. Exactly one callback method runs per
 * request.
 */
public class IlNowAndNextRemoteDataSource implements IlNowAndNextDataSource {
    private final NowAndNextService service;

    public IlNowAndNextRemoteDataSource(NowAndNextService service) {
        this.service = service;
    }

    @Override
    public Cancellable getNowAndNext(String nowNextKey, String businessUnit, String configId, final GetNowAndNextCallback callback) {
        final Call<Channel> call = service.getNowAndNext(nowNextKey, businessUnit, configId);
        call.enqueue(new Callback<Channel>() {
            @Override
            public void onResponse(Call<Channel> ilCall, Response<Channel> response) {
                // Example: an HTTP 500, or a 204 with no body, gives null here and reaches
                // onNowAndNextNotAvailable.
                Channel channel = response.isSuccessful() ? response.body() : null;
                if (channel != null) {
                    callback.onNowAndNextLoaded(channel);
                } else {
                    callback.onNowAndNextNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Channel> ilCall, Throwable t) {
                // Retrofit reports a cancel through onFailure, so isCanceled keeps it apart from
                // real failures.
                if (ilCall.isCanceled()) {
                    callback.onNowAndNextCallCancelled();
                } else {
                    callback.onNowAndNextNotAvailable();
                }
            }
        });
        // Returned right after enqueuing; cancelling before the answer arrives leads to
        // onNowAndNextCallCancelled.
        return call::cancel;
    }
}
