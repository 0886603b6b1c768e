/*
 * Sends Netmetrix page hits as HTTP GET requests. The constructor replaces the platform and device
 * placeholders in the given URL with string resources and builds one OkHttp client whose cookies
 * persist in shared preferences. Each track call adds a millisecond timestamp parameter, sets the
 * user agent and device language headers, and enqueues the request asynchronously; the result is
 * only logged. A null or malformed URL leaves tracking disabled, and track then only logs.
 */
package ch.srg.analytics;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class Netmetrix {

    /**
     * Placeholders inside the configured URL. Every occurrence is replaced with the
     * netmetrix_platform and netmetrix_device resource strings.
     */
    private static final String PLATFORM_WILDCARD = "___PLATFORM___";
    private static final String DEVICE_WILDCARD = "___DEVICE___";
    /**
     * Both timeouts are in seconds.
     */
    private static final int READ_TIMEOUT = 60;
    private static final int CONNECTION_TIMEOUT = 60;

    private Context context;
    private final URL url;
    private final String userAgent;
    private final okhttp3.OkHttpClient httpClient;

    public Netmetrix(URL url, Context context) {
        this.userAgent = context.getString(R.string.netmetrix_user_agent);
        if (url != null) {
            String subsituted = url.toString()
                    .replace(PLATFORM_WILDCARD,context.getString(R.string.netmetrix_platform))
                    .replace(DEVICE_WILDCARD,context.getString(R.string.netmetrix_device));
            // A malformed URL after substitution leaves url null, which disables track, although
            // the HTTP client below is still built.
            URL resolvedURL = null;
            try {
                resolvedURL = new URL(subsituted);
            } catch (MalformedURLException e) {
                Log.d(SRGAnalytics.TAG,"NetMetrix disabled bad URL");
            }
            this.url = resolvedURL;

            // Cookies are stored through SharedPreferences, so the tracking cookie survives app
            // restarts and is sent with every hit.
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                                                              new SharedPrefsCookiePersistor(context));
            this.context = context;
            this.httpClient = new okhttp3.OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .cache(null)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        } else {
            this.url = null;
            this.httpClient = null;
        }
    }

    public void track() {
        if (url != null) {
            // Locale.toString gives a form such as "de_CH", which is sent unchanged as
            // Accept-Language.
            Locale locale = context.getResources().getConfiguration().locale;
            String lang = null;
            if (locale != null) {
                lang = locale.toString();
            }

            // The "d" parameter is the current time in milliseconds, so each hit has a distinct
            // URL. Together with the disabled cache, this makes every call reach the server.
            final Uri url = Uri.parse(this.url.toString())
                    .buildUpon().appendQueryParameter("d", String.valueOf(System.currentTimeMillis()))
                    .build();

            Request.Builder builder = new Request.Builder();
            builder.header("User-Agent", userAgent)
                    .header("Connection", "close")
                    .url(url.toString())
                    .get();
            if (lang != null) {
                builder.header("Accept-Language", lang);
            }
            final Request request = builder.build();

            // enqueue returns at once, and the callbacks run on an OkHttp worker thread, not the
            // caller's thread.
            this.httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(SRGAnalytics.TAG, "Error while sending data to Netmetrix: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the response releases its connection. Only the status code is used,
                    // so the body is never read.
                    response.close();
                    Log.v(SRGAnalytics.TAG, "Netmetrix track done " + url.toString() + " (status:" + response.code() + ")");
                }
            });
        } else {
            Log.v(SRGAnalytics.TAG, "Netmetrix track called, but not enabled due to undefined NetmetrixURL");
        }
    }
}
