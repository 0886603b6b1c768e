/*
 * Moves Gson parsing of a response off the calling thread: deserialize starts a DeserializeTask,
 * which calls back into deserializeObject here to do the parse itself.
 */
package com.obvirio.liquidcinemasdk.account;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.vimeo.networking.GsonDeserializer;
import com.vimeo.networking.callbacks.ModelCallback;

public final class AsyncDeserializer extends GsonDeserializer {

    @Override
    public final void deserialize(final Gson gson, final Object object, final ModelCallback requestCallback) {
        // The shared thread pool lets several parses run at once instead of queueing one after
        // another.
        new DeserializeTask(this, gson, object, requestCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Opens the parent's parsing step to DeserializeTask, which runs it off the calling thread. */
    @Override
    protected Object deserializeObject(Gson gson, Object object, ModelCallback<Object> callback) {
        return super.deserializeObject(gson, object, callback);
    }
}
