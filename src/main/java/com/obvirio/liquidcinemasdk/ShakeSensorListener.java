/*
 * Reads the sensor's three axis values while the rotate-screen prompt is showing. Once the device
 * reaches an accepted pose, it closes the prompt as DismissClickListener does, but it also won't
 * start playback while the main page is shown.
 */
package com.obvirio.liquidcinemasdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

final class ShakeSensorListener
        implements SensorEventListener
{
    private VideoHelper activity;
    private int shakeCount;

    ShakeSensorListener(VideoHelper act)
    {
        activity = act;
        shakeCount = 0;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {}

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent)
    {
        try
        {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            double z = sensorEvent.values[2];
            // The 1e-06 term keeps the magnitude above zero, so z / magnitude never divides by
            // zero.
            double magnitude = Math.sqrt(Math.pow(x, 2.0D) + Math.pow(y, 2.0D) + Math.pow(z, 2.0D) + 1e-06D);
            // device held in landscape or lying mostly flat
            if (!(x > 7.0F) && (!(z >= 6.5D) || !(x >= 3.0F) || !(y <= 2.0F)) && !(z / magnitude > 0.94D)) {
                // Reached only when no pose matches: x above 7; or z at least 6.5 with x at least
                // 3 and y at most 2; or z above 0.94 of the magnitude.
                shakeCount = 0;
                return;
            }
            shakeCount = (1 + shakeCount);
            shakeCount = 0;
            // After the layout is hidden and the sensor unregistered, later events skip this
            // block.
            if (activity.rotateScreenLayout.getVisibility() != View.GONE)
            {
                if ((!activity.videoInterface.getIsMainPageShown()) && (!activity.isBusy)) {
                    activity.startPlayback();
                }
                activity.rotateScreenLayout.setVisibility(8);
                activity.unregisterSensor();
            }
        }
        catch (Exception e) {}
    }
}
