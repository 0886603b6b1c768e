/*
 * Broadcast receiver that logs, on each broadcast, whether the active network is connected.
 */
package ch.srg.srgmediaplayer.srganalytics.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Logs the connectivity changes it is registered for.
 */
public class NetworkConnectivityBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the info is null, and the log says
        // false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        Log.d(TAG, "connected: " + (info != null && info.isConnected()));
    }
}
