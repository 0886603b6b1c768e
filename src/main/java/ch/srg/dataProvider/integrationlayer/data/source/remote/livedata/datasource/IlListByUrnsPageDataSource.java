/*
 * Splits a fixed URN list into consecutive windows of requestedLoadSize URNs. Each window becomes
 * one request built by the subclass, and the subclass turns the answer into items. loadInitial
 * starts at index 0 and loadAfter starts at its key. Both go through the private load helper, and
 * both move on past windows that give no items. A null from load marks a failed request, and both
 * loads then report no next key.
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
 * Pages through the items of a fixed list of URNs, asking for one page of URNs at a time; a key
 * is the index of the first URN of a page. URNs the server doesn't know are left out. Requests
 * run synchronously on the paging library's background thread; a failed request ends the list.
 *
 * @param <R> the page as the server sends it
 * @param <T> the items of a page
 */
public abstract class IlListByUrnsPageDataSource<R, T> extends PageKeyedDataSource<Integer, T> {
    private static final String TAG = "IlListByUrnsPageDataSrc";

    /**
     * Read by index and sliced with subList while pages load, so its size must not change
     * meanwhile. The constructor keeps the given reference as it is.
     */
    private final List<String> urns;

    public IlListByUrnsPageDataSource(List<String> urns) {
        this.urns = urns;
    }

    /**
     * Makes the request for the items of these URNs.
     */
    protected abstract Call<R> createCall(List<String> urns);

    protected abstract List<T> processPage(R page);

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        int start = 0;
        int end;
        List<T> items;
        // A window whose URNs are all unknown gives an empty page, which would end the list, so
        // the next window is read in its place.
        do {
            // Example: with 25 URNs and requestedLoadSize 10 the windows are [0,10), [10,20) and
            // [20,25). The last window is clamped by urns.size().
            end = Math.min(start + params.requestedLoadSize, urns.size());
            items = load(start, end);
            start = end;
        } while (items != null && items.isEmpty() && end < urns.size());
        // The next key is the end of the last window read. It is null when the list is used up or
        // the request failed. An empty URN list gives end 0, no request and an empty, final page.
        callback.onResult(items != null ? items : Collections.<T>emptyList(), null, items != null && end < urns.size() ? end : null);
    }

    /**
     * Pages only go forward.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        callback.onResult(Collections.emptyList(), null);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        // The key is the end index the previous load reported, so the windows continue exactly
        // where the last page stopped.
        int start = params.key;
        int end;
        List<T> items;
        do {
            end = Math.min(start + params.requestedLoadSize, urns.size());
            items = load(start, end);
            start = end;
        } while (items != null && items.isEmpty() && end < urns.size());
        // As in loadInitial, a failure yields an empty page with a null key, and the paging
        // library then asks for no more pages.
        callback.onResult(items != null ? items : Collections.<T>emptyList(), end < urns.size() && items != null ? end : null);
    }

    private List<T> load(int start, int end) {
        // An empty window returns an empty list without making a request. This empty list differs
        // from null, which means failure.
        if (start >= end) {
            return Collections.emptyList();
        }
        Call<R> call = createCall(urns.subList(start, end));
        try {
            Response<R> response = call.execute();
            // A successful answer without a body is treated like an HTTP error: it is logged and
            // gives null.
            R page = response.isSuccessful() ? response.body() : null;
            if (page != null) {
                return processPage(page);
            }
            Log.w(TAG, "page not available: HTTP " + response.code() + " for " + call.request().url());
        } catch (IOException e) {
            Log.w(TAG, "page not available: " + call.request().url(), e);
        }
        // Reached on an HTTP error, a missing body or an IOException. The caller stops the list on
        // null.
        return null;
    }
}
