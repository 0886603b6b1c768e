/*
 * Receives the result of a Retrofit call, being the loaded object, a failure, or a cancellation,
 * together with the originating Call.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Interface used as callback for data calls
 */
public interface GetDataCallback<T> {
    void onDataLoaded(Call<T> call, Response<T> response, T dataObject);

    void onDataNotAvailable(Call<T> call, Response<T> response, Throwable t);

    void onDataCallCancelled(Call<T> call);
}
