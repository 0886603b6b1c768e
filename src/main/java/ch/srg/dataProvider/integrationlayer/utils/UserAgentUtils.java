/*
 * Builds a User-Agent string from the app's package name and version name, plus the Android
 * release and the device model.
 */
package ch.srg.dataProvider.integrationlayer.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

public class UserAgentUtils {

    /**
     * "&lt;package&gt;/&lt;version name&gt; (Android &lt;release&gt;; &lt;model&gt;)"; the version
     * is "unknown" when the package manager does not know the app.
     */
    public static String createUserAgent(Application application) {
        String packageName = application.getPackageName();
        String version = "unknown";
        try {
            // Only NameNotFoundException is caught; the version name is used as returned.
            version = application.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // For package com.example.app at version 1.2 on Android 12 this gives "com.example.app/1.2
        // (Android 12; " followed by the model and ")".
        return packageName + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
