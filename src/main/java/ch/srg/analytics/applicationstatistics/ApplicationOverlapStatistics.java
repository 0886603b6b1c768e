/*
 * Each request starts a new background thread that reads the installed applications from the
 * PackageManager, keeps the package names without the system flag, sorts them and posts the list,
 * or the failure, to the listener through a main-looper Handler. Nothing is shared between
 * requests except the listener and the debug flag, which only adds a log line with the list.
 */
package ch.srg.analytics.applicationstatistics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the packages of the applications the user installed (system applications left out),
 * off the main thread, and hands the list to the listener on the main thread.
 */
public class ApplicationOverlapStatistics {
    private static final String TAG = "AppOverlapStatistics";

    public interface Listener {
        void onApplicationCodeListReady(List<String> applicationCodes);

        void onApplicationCodeFailed();
    }

    private final PackageManager packageManager;
    private final Listener listener;
    /**
     * Bound to the main looper, so listener callbacks never run on the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the worker thread once the list is built, so set it before calling
     * requestApplicationListService.
     */
    private boolean debugMode;

    public ApplicationOverlapStatistics(PackageManager packageManager, Listener listener) {
        this.packageManager = packageManager;
        this.listener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void requestApplicationListService() {
        new Thread(() -> {
            List<String> codes = new ArrayList<>();
            try {
                // Flag 0 asks for no extra metadata on each ApplicationInfo; only packageName and
                // flags are read.
                for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                    // An application counts as user-installed when the FLAG_SYSTEM bit is clear.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        codes.add(info.packageName);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "installed applications not available", e);
                // Any names gathered so far are dropped; the listener hears only the failure, and
                // the method returns before sorting or posting a list.
                mainHandler.post(listener::onApplicationCodeFailed);
                return;
            }
            // Sorting by package name gives the same order whatever order the package manager
            // returns.
            Collections.sort(codes);
            if (debugMode) {
                Log.d(TAG, "installed applications: " + codes);
            }
            // The worker no longer touches codes after this point, so the main thread receives the
            // finished list.
            mainHandler.post(() -> listener.onApplicationCodeListReady(codes));
        }, TAG).start();
    }
}
