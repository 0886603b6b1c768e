/*
 * Feeds the paging library from a chain of pages, each of which carries the key of the next. The
 * two factories build the Retrofit calls, and load executes them synchronously, giving the body or
 * null. The subclass maps a page to its items and its next key. The library hands that key back to
 * loadAfter as params.key. loadBefore never loads, so the list only grows forward.
 */
package ch.srg.dataProvider.integrationlayer.data.source.remote.livedata.datasource;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Pages through a list whose pages each name the next one: the initial call loads the first page,
 * then the next call loads the page each key (a "next" URL) names, until a page has no next key.
 * Requests run synchronously on the paging library's background thread. A failed request ends
 * the list: its page is empty and has no next key.
 *
 * @param <R> the page as the server sends it
 * @param <T> the items of a page
 */
public abstract class IlListNextUrlDataSource<R, T> extends PageKeyedDataSource<String, T> {
    private static final String TAG = "IlListNextUrlDataSource";

    /**
     * Used once, for the first page. It receives a LoadParams whose key is null.
     */
    private final CallFactory<R> initialCallFactory;
    /**
     * Used for every later page, with the params loadAfter receives, so its key is the previous
     * page's next key.
     */
    private final CallFactory<R> nextCallFactory;

    public IlListNextUrlDataSource(CallFactory<R> initialCallFactory, CallFactory<R> nextCallFactory) {
        this.initialCallFactory = initialCallFactory;
        this.nextCallFactory = nextCallFactory;
    }

    protected abstract List<T> processPage(R page);

    /**
     * The key of the page after this one, null on the last page.
     */
    protected abstract String getNextPageKey(R page);

    /**
     * The initial call gets params with a null key and the initial load size.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<String> params, @NonNull LoadInitialCallback<String, T> callback) {
        // Wraps the initial load size in a LoadParams with a null key, so that both factories
        // share the one CallFactory signature.
        R page = load(initialCallFactory.create(new LoadParams<>(null, params.requestedLoadSize)));
        if (page == null) {
            // A failed first request publishes an empty list with no keys, so loadAfter is never
            // called.
            callback.onResult(Collections.emptyList(), null, null);
        } else {
            callback.onResult(processPage(page), null, getNextPageKey(page));
        }
    }

    /**
     * Pages only go forward.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, T> callback) {
        callback.onResult(Collections.emptyList(), null);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<String> params, @NonNull LoadCallback<String, T> callback) {
        R page = load(nextCallFactory.create(params));
        if (page == null) {
            // A null next key after a failure means no further page is requested.
            callback.onResult(Collections.emptyList(), null);
        } else {
            callback.onResult(processPage(page), getNextPageKey(page));
        }
    }

    /**
     * The body, or null when the request fails.
     */
    private R load(Call<R> call) {
        try {
            Response<R> response = call.execute();
            if (response.isSuccessful()) {
                // A successful answer with no body also returns null here. It ends the list like a
                // failure, but without a log line.
                return response.body();
            }
            Log.w(TAG, "page not available: HTTP " + response.code() + " for " + call.request().url());
        } catch (IOException e) {
            Log.w(TAG, "page not available: " + call.request().url(), e);
        }
        // Returned for HTTP errors and IOExceptions; both callers turn it into an empty, final
        // page.
        return null;
    }

    /**
     * Makes the request for a page; params.key is the key of the page (null for the first one).
     */
    public interface CallFactory<R> {
        Call<R> create(LoadParams<String> params);
    }
}
