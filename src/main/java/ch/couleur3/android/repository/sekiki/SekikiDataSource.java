/*
 * Fetches the current track list asynchronously through Retrofit and reports the outcome through
 * one of three callback methods: loaded, error or cancelled. getSekikis enqueues the call and
 * returns at once with a Cancellable that wraps it. Cancelling arrives through onFailure, which
 * turns it into sekikiCancel.
 */
package ch.couleur3.android.repository.sekiki;

import ch.couleur3.android.repository.model.SekikiList;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SekikiDataSource {

    /**
     * For each request, exactly one of these three methods is invoked, because Retrofit calls
     * either onResponse or onFailure once.
     */
    public interface GetSekikiCallback {
        void sekikiLoaded(List<SekikiTrack> sekikiList);

        void sekikiError();

        void sekikiCancel();
    }

    private SekikiService service;

    public SekikiDataSource(SekikiService service) {
        this.service = service;
    }

    public Cancellable getSekikis(final GetSekikiCallback callback) {
        final Call<SekikiList> call = service.getSekikis();
        call.enqueue(new Callback<SekikiList>() {
            @Override
            public void onResponse(Call<SekikiList> call, Response<SekikiList> response) {
                // A non-success status and a missing body both count as errors. A successful body
                // can still carry a null list, which is passed on unchanged for the caller to
                // handle.
                if (response.isSuccessful() && response.body() != null) {
                    callback.sekikiLoaded(response.body().list);
                } else {
                    callback.sekikiError();
                }
            }

            @Override
            public void onFailure(Call<SekikiList> call, Throwable t) {
                // A cancel also lands in onFailure, so isCanceled tells a deliberate cancel apart
                // from a network or parsing failure, and only a real failure prints a stack trace.
                if (call.isCanceled())
                    callback.sekikiCancel();
                else {
                    t.printStackTrace();
                    callback.sekikiError();
                }
            }
        });
        // Only this one call is cancelled; a new getSekikis request creates its own call.
        return new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
