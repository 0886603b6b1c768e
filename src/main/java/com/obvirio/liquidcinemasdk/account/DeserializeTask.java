/*
 * Runs one parse for AsyncDeserializer: doInBackground calls the owner's deserializeObject on a
 * worker thread, and onPostExecute passes its result to the callback's success method on the main
 * thread.
 */
package com.obvirio.liquidcinemasdk.account;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.vimeo.networking.callbacks.ModelCallback;

final class DeserializeTask extends AsyncTask<Object, Void, Object> {

    private AsyncDeserializer owner;
    private Gson gson;
    private Object data;
    private ModelCallback callback;

    public DeserializeTask(AsyncDeserializer owner, Gson gson, Object data, ModelCallback callback) {
        this.owner = owner;
        this.gson = gson;
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object response) {
        callback.success(response);
    }

    @Override
    protected final Object doInBackground(Object ... params) {
        // The execute arguments are unused; every input was captured by the constructor.
        return owner.deserializeObject(gson, data, callback);
    }
}
