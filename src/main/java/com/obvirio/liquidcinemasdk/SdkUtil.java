/*
 * Static helpers shared across the SDK: preference getters and setters on one private preferences
 * file, time and frame conversions, view styling, HTTP reachability probes that gate bitmap
 * loading and file downloads, asset copying, file-system housekeeping, and screen and device
 * checks. The preference setters and getters use the same file name, so a value written by one is
 * read by the matching other. Several helpers catch their exceptions and report failure as false,
 * null or -1 instead of throwing. The class holds no state apart from its log tag.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class SdkUtil {

    private static String TAG = "Util";

    /**
     * All preference helpers share the private "PreferenceManager" file. A null context is
     * ignored, a null value removes the key, and apply() writes to disk asynchronously.
     */
    public static void setStringPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void setLongPref(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // commit() writes synchronously and blocks the caller until the value is stored, unlike
        // apply() in setStringPref.
        editor.commit();
    }

    /**
     * Stores the given value, so this can both set and clear the flag.
     */
    public static void setBooleanPref(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Prefers the app-specific external files directory and falls back to internal storage when
     * external storage is unavailable. Any exception, such as one from a null context, yields
     * null.
     */
    public static String getStorageDir(Context context) {
        try {
            if (context.getExternalFilesDir(null) != null) {
                return context.getExternalFilesDir(null).getPath();
            } else {
                return context.getFilesDir().getPath();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the context is null or the key is not stored.
     */
    public static String getStringPref(Context context, String key) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).getString(key, null);
    }


    public static long getLongPref(Context context, String key, long defaultValue) {
        if (key == null || context == null) {
            return 0;
        }

        return context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Produces H:MM:SS when there is an hour, M:SS when there are minutes only, and 0:SS
     * otherwise. For example, 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so
     * "1:02:05"; 65 gives "1:05"; 5 gives "0:05".
     */
    public static String formatTime(int totalSeconds) {
        String minutesStr;
        String formatted = "";

        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        hours = totalSeconds / 3600;

        totalSeconds %= 3600;
        minutes = totalSeconds / 60;

        seconds = totalSeconds %= 60;

        if (hours > 0) {
            formatted += (hours + ":");
        }

        // Minutes are zero-padded only after an hour field, so 3725 s gives 1:02:05 but 125 s
        // gives 2:05.
        if (minutes > 0) {
            if (hours > 0) {
                minutesStr = minutes + "";
                formatted += (padTwoDigits(minutesStr) + ":");
            } else {
                formatted += (minutes + ":");
            }
        }

        // An empty result means neither hours nor minutes were written, so a leading "0:" supplies
        // the minute field.
        if (formatted.equals("")) {
            formatted += "0:" + padTwoDigits(seconds + "");
        } else {
            formatted += (padTwoDigits(seconds + ""));
        }
        return formatted;
    }

    /**
     * Prepends a single zero to one-character strings, so "7" becomes "07"; longer strings are
     * returned as they are.
     */
    private static String padTwoDigits(String str) {
        if (str.length() < 2)
            return "0" + str;
        else
            return str;
    }

    /**
     * Whether this division truncates depends on the type of ConstantLc.frameRate. With a
     * long operand the quotient is integral before it is converted to float.
     */
    public static long frameToMillis(long frame) {
        float seconds = (frame / ConstantLc.frameRate);
        return Math.round(seconds * 1000);
    }

    /**
     * Math.ceil rounds a fractional frame count up, so a time partway into a frame maps to the
     * next frame index.
     */
    protected static long millisToFrame(long millis) {
        float frames = (millis * ConstantLc.frameRate / 1000);
        return (long) Math.ceil(frames);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline. At 480 dpi the factor is 3, so 10 dp becomes
     * 30 px.
     */
    protected static float dpToPixels(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }


    // Set typeface of textviews and buttons from a root view.
    public static void applyTypeface(ViewGroup parent, Typeface typeface) {
        // Don't bother if typeface is null.
        if (typeface == null) return;

        // Nothing to do without a parent view.
        if (parent == null) return;

        // Walks the tree depth-first: TextView and any subclass take the typeface directly, and
        // nested ViewGroups are descended into.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof TextView)
                ((TextView) v).setTypeface(typeface);
            else if (v instanceof Button)
                ((Button) v).setTypeface(typeface);
            else if (v instanceof ViewGroup)
                applyTypeface((ViewGroup) v, typeface);
        }
    }

    /**
     * Uses a five-second connect and read timeout.
     */
    protected static boolean isUrlReachable(String path) {
        return isUrlReachableWithTimeout(path, 5000);
    }

    /**
     * Sends a HEAD request so only headers travel. Any 2xx, a 301 or 302 redirect, a 405 from
     * servers that reject HEAD, and a 403 all count as reachable. Any other code, a null or empty
     * path, or any exception gives false.
     */
    protected static boolean isUrlReachableWithTimeout(String path, int timeout) {
        if (path == null || path.isEmpty()) {
            return false;
        }

        HttpURLConnection connection = null;
        boolean result = false;
        try {
            // setFollowRedirects is a static, process-wide setting, so it applies to every
            // HttpURLConnection created afterwards.
            HttpURLConnection.setFollowRedirects(true);
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            // An empty Accept-Encoding asks for an uncompressed (identity) response.
            connection.setRequestProperty("Accept-Encoding", "");
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK ||
                    (responseCode >= 200 && connection.getResponseCode() < 300) ||
                    responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                    responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responseCode == HttpURLConnection.HTTP_BAD_METHOD ||
                    responseCode == HttpURLConnection.HTTP_FORBIDDEN)
                result = true;
        } catch (Exception e) {
            Log.e(TAG, "existsInServer error: " + e.getMessage() + " path: " + path);
        } finally {
            // Disconnecting in finally releases the connection whether or not the probe threw.
            if (connection != null) connection.disconnect();
        }
        return result;
    }

    /**
     * Probes with a HEAD request first and opens a second connection for the body only if the
     * probe succeeds. Returns null when the URL is unreachable, on IOException, or when
     * BitmapFactory cannot decode the stream.
     */
    protected static Bitmap loadBitmapFromUrl(String url) {
        try {
            if (SdkUtil.isUrlReachableWithTimeout(url, 5000)) {
                InputStream imageStream = new URL(url).openStream();
                return BitmapFactory.decodeStream(imageStream);
            }
        } catch (IOException io) {
            // No exception handling
        }
        return null;
    }

    protected static boolean copyAsset(Context context, String fromAssetPath, String toPath, boolean force) {
        // Returns false for a null context or a null or empty destination. An empty source name is
        // rejected as well.
        if (context == null || fromAssetPath.equals("") || toPath == null || toPath.equals(""))
            return false;

        // This checks the packaged asset, so an asset name that is not in the APK makes the
        // method return false.
        if (!assetExists(context, fromAssetPath))
            return false;

        try {
            // Without force, an existing destination counts as success and is left untouched, even
            // if its content differs from the asset.
            if( !force && new File(toPath).exists())
                return true;

            InputStream in = null;
            OutputStream out = null;

            try {

                in = context.getAssets().open(fromAssetPath);

                File outFile = new File(toPath);
                outFile.createNewFile();
                out = new FileOutputStream(outFile);

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to copy asset file: " + fromAssetPath, e);
                // The finally block still runs after this return, so both streams are closed on
                // failure too.
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }

            // Reached only when the copy above completed without an IO error.
            return true;


        } catch (Exception ex) {
            // Catches non-IO failures, such as a SecurityException from the file checks, which
            // then fall through to false.
            Log.e(TAG, "copyAssets() error: " + ex.getMessage());
        }

        return false;
    }

    /**
     * Opening and immediately closing the asset is the existence test; AssetManager throws
     * IOException when the name is not packaged.
     */
    private static boolean assetExists(Context context, String assetPath) {
        try {
            context.getAssets().open(assetPath).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads path into the local file fileName, optionally skipping a file that already exists.
     * Returns true on a full download and false on invalid input, an unreachable server, an error
     * or cancellation. Extra attempts are made only while the task exists, is not cancelled and
     * the server answered the reachability probe.
     */
    public static boolean downloadFile2(String path, String fileName, AsyncTask task, boolean overwrite, int retry) {

        TimingLogger timings = new TimingLogger("lc_performance", "downloadFile");

        try {
            File file = new File(fileName);
            // The existing-file shortcut runs before the path is validated, so an invalid URL
            // still returns true when the target exists and overwrite is false.
            if( !overwrite && file.exists())
                return true;

            // Only URLs starting with "http" are attempted, which includes https.
            if (TextUtils.isEmpty(path) || !path.startsWith("http") || TextUtils.isEmpty(fileName))
                return false;

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            boolean success = true;
            boolean serverAvailable = true;

            try {
                serverAvailable = SdkUtil.isUrlReachableWithTimeout(path, 5000);

                if( serverAvailable) {
                    inputStream = new URL(path).openStream();

                    try {
                        file.createNewFile();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    fileOutputStream = new FileOutputStream(file);

                    byte[] buffer = new byte[4096];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        // Cancellation is checked between 4 KB chunks. Returning here still runs
                        // the finally block, which closes the streams and deletes the partial
                        // file.
                        if (task != null && task.isCancelled()) {
                            return false;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                } else {
                    success = false;
                }

            } catch (Exception ex) {
                Log.e(TAG, "downloadFile(2) error:" + ex.getMessage());
                success = false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                        inputStream = null;
                    } catch (Exception ex) {
                        // No exception handling
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                        fileOutputStream = null;
                    } catch (Exception ex) {
                        // No exception handling
                    }
                }
                // Deletes the file on cancellation or failure, so no truncated download remains at
                // fileName.
                if((task != null && task.isCancelled()) || !success ){
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        // No exception handling
                    }
                }
                // Each recursive attempt creates its own TimingLogger, so timings are dumped once
                // per attempt.
                timings.dumpToLog();
            }

            if( !success ){
                Log.e(TAG, "** VideoUtil::downloadFile() not successful");
                try {
                    // Make sure that we delete any partially downloaded file
                    file = new File(fileName);
                    file.delete();
                } catch (Exception ex) {
                    // No exception handling
                }
                // Each retry recurses with one fewer attempt, so retry = 2 allows up to three
                // downloads in total. A null task or an unreachable server stops further retries.
                if( retry > 0 && task != null && !task.isCancelled() && serverAvailable )
                    success = downloadFile2(path, fileName, task, overwrite, retry-1);
            }

            return success;

        } catch (Exception ex) {
            // No exception handling
        }
        return false;
    }


    /**
     * Children are deleted first because File.delete fails on a non-empty directory; the given
     * path itself is deleted last.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child: fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }

    protected static void showToast(Context c, String text) {
        Toast toast = Toast.makeText(c, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Spaces become underscores before the filter so they survive it. Every other character
     * outside letters, digits, underscore and hyphen is dropped, dots included, so "My Film
     * (v2).mp4" becomes "My_Film_v2mp4". A null name makes replace throw; that exception is
     * caught, so null is returned.
     */
    public static String sanitizeFileName(String fileName) {
        try {
            fileName = fileName.replace(" ", "_");
            fileName = fileName.replaceAll("[^a-zA-Z0-9_-]+", "");
        }catch (Exception ex){
        }
        return fileName;
    }

    protected static boolean isExistingFile(String filePath) {
        File targetFile = new File(filePath);
        // Directories return false even though they exist.
        return targetFile.exists() && !targetFile.isDirectory();
    }

    /**
     * Adds the platform separator only when it is missing, so "a/b" becomes "a/b/". Null or empty
     * input is returned unchanged.
     */
    protected static String appendPathSeparator(String folderPath) {
        if (TextUtils.isEmpty(folderPath))
            return folderPath;
        return (folderPath.endsWith(File.separator)) ? folderPath : folderPath + File.separator;
    }

    /**
     * Scans in order and returns the position of the first item whose branchId equals the
     * argument, or -1 when none matches.
     */
    protected static int indexOfBranchId(List<LcResourceInfo> items, String branchId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).branchId.equals(branchId)) {
                return i;
            }
        }
        return -1;
    }

    protected static String decodeUtf8(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }

    /**
     * mkdirs also creates missing parent directories. Its result and any exception are ignored, so
     * callers cannot tell whether the directory now exists.
     */
    public static void ensureDirectory(String dirPath) {
        try {
            File directory = new File(dirPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        } catch (Exception e) {}
    }

    protected static void setFullScreen(boolean fullScreen, Activity activity) {
        try {
            int uiOptions;

            // Immersive full screen hides both the status bar and the navigation bar and dims the
            // remaining system UI. The layout flags make content lay out as if the bars were gone.
            if (fullScreen) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                // Leaving full screen clears the window's fullscreen flag and keeps only the
                // layout flags, so the bars reappear while content still lays out behind them.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        } catch (Exception e) {
            Log.e(TAG, "setFullScreen failed" + e.getMessage());
        }
    }

    /**
     * Treats a device as a tablet when its smallest width is at least 600 dp or it has no
     * gyroscope.
     */
    protected static boolean isTablet(Activity activity) {
        boolean is7InchTablet = (activity.getResources().getConfiguration().smallestScreenWidthDp >= 600);
        if( is7InchTablet)
            return true;
        boolean lacksGyro = lacksGyroscope(activity);
        if( lacksGyro)
            return true;
        return false;
    }

    /**
     * If the feature query throws, the device is assumed to have a gyroscope.
     */
    private static boolean lacksGyroscope(Activity activity){
        boolean lacks = false;
        try {
            lacks = !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        }catch (Exception e){
        }
        return lacks;
    }

    /**
     * Returns the parsed input time minus the current time as computed below, which is positive
     * when the input lies in the future. Any parse or format failure returns -1.
     */
    public static long calcTimeDifference(String dateFormat, String inputTimeStr) {
        try {
            SimpleDateFormat sp = new SimpleDateFormat(dateFormat);
            long inputDateInMillis = sp.parse(inputTimeStr).getTime();                              // value in the input time zone

            Date currentTime = new Date();                                                          // value in the default time zone
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");              // convert "now" value back to a Date of UTC time
            sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = new Date(sdf2.format(currentTime));
            long nowInMillis = utcDate.getTime();                                                   // value in UTC time zone
            return inputDateInMillis - nowInMillis;                                                 // time difference in millis
        }catch (Exception e){
            // fail
        }
        return -1;
    }
}
