/*
 * Each run starts a new DownloadResourcesTask for the stored helper, passing no arguments.
 */
package com.obvirio.liquidcinemasdk;

final class AsyncTaskRunnable
        implements Runnable
{
    private VideoHelper activity;

    AsyncTaskRunnable(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        new DownloadResourcesTask(activity).execute(new Void[0]);
    }
}
