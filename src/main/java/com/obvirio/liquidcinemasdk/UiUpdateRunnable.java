/*
 * When run, stops the helper's still-menu sound and does nothing else.
 */
package com.obvirio.liquidcinemasdk;

final class UiUpdateRunnable
        implements Runnable
{
    private VideoHelper activity;

    UiUpdateRunnable(VideoHelper act)
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        activity.stopStillMenuSound();
    }
}
