/*
 * Fetches general information asynchronously through the Retrofit service. Each outcome becomes
 * one of three callback calls: data loaded, data not available, or call cancelled. The caller gets
 * a handle whose cancel aborts the pending request.
 */
package ch.srg.dataProvider.integrationlayer.data.source;

import ch.srg.dataProvider.integrationlayer.IlDataException;
import ch.srg.dataProvider.integrationlayer.data.source.remote.GetDataCallback;
import ch.srg.dataProvider.integrationlayer.model.Information;
import ch.srg.dataProvider.integrationlayer.requests.IlGeneralService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IlGeneralRepository {

    IlGeneralService generalService;

    public IlGeneralRepository(IlGeneralService service) {
        super();
        this.generalService = service;
    }

    public Cancellable getGeneralInformation(final GetDataCallback<Information> callback) {
        final Call<Information> call = generalService.getInformation();
        call.enqueue(new Callback<Information>() {
            @Override
            public void onResponse(Call<Information> ilCall, Response<Information> response) {
                // An HTTP error status and a successful reply with an empty body both become null
                // here, and both are reported as not available with an IlDataException.
                Information data = response.isSuccessful() ? response.body() : null;
                if (data != null) {
                    callback.onDataLoaded(ilCall, response, data);
                } else {
                    callback.onDataNotAvailable(ilCall, response, new IlDataException("no data"));
                }
            }

            @Override
            public void onFailure(Call<Information> ilCall, Throwable t) {
                // Retrofit also reports a cancelled call through onFailure, so this flag tells a
                // cancel apart from a network or parse failure; a failure has no response to pass
                // on.
                if (ilCall.isCanceled()) {
                    callback.onDataCallCancelled(ilCall);
                } else {
                    callback.onDataNotAvailable(ilCall, null, t);
                }
            }
        });
        return () -> call.cancel();
    }
}
