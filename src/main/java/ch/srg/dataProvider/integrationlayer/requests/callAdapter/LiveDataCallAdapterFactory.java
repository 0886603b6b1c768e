/*
 * Retrofit CallAdapter.Factory that turns service methods returning LiveData into adapters. Each
 * adapter wraps the Call in a LiveData that enqueues the call on first activation and posts the
 * body, or null on any failure. Factories are asked in turn, so returning null hands non-LiveData
 * types to the next one.
 */
package ch.srg.dataProvider.integrationlayer.requests.callAdapter;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return LiveData&lt;T&gt;: the request starts when the LiveData first gets
 * an active observer, and its value becomes the body, or null when the request fails. Other
 * return types are left to the next adapter.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so it asks the next
        // factory.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // A raw LiveData carries no body type to parse into, so it is rejected at once.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<Foo>");
        }
        // Example: LiveData<Media> gives Media as the body type, which the converter then parses.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static class LiveDataCallAdapter<T> implements CallAdapter<T, LiveData<T>> {
        private final Type bodyType;

        LiveDataCallAdapter(Type bodyType) {
            this.bodyType = bodyType;
        }

        @Override
        public Type responseType() {
            // Retrofit passes this type to the converter, so the body has type T and is not
            // wrapped in a Response.
            return bodyType;
        }

        @Override
        public LiveData<T> adapt(Call<T> call) {
            return new LiveData<T>() {
                // One flag per LiveData. A Retrofit Call can be executed only once, so it is
                // enqueued on the first activation only. Later activations and observers just see
                // the posted value.
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<T>() {
                            @Override
                            public void onResponse(Call<T> call, Response<T> response) {
                                // postValue works from any thread, so the value arrives whatever
                                // thread Retrofit uses for the callback. HTTP errors and missing
                                // bodies both post null.
                                postValue(response.isSuccessful() ? response.body() : null);
                            }

                            @Override
                            public void onFailure(Call<T> call, Throwable t) {
                                // Network failures also post null, so observers cannot tell them
                                // apart from an HTTP error or an empty body.
                                postValue(null);
                            }
                        });
                    }
                }
            };
        }
    }
}
