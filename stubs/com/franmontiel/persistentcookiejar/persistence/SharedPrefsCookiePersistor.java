// Stand-in for PersistentCookieJar's
// com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor: keeps cookies in
// SharedPreferences, each as the URL it belongs to and its Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String[] urlAndCookie = ((String) value).split("\n", 2);
            HttpUrl url = HttpUrl.parse(urlAndCookie[0]);
            Cookie cookie = url == null || urlAndCookie.length < 2 ? null : Cookie.parse(url, urlAndCookie[1]);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // The library stores each cookie Java-serialized and hex-encoded under this same key;
            // this stub stores the URL and the Set-Cookie text, so neither reads the other's
            // values.
            editor.putString(key(cookie), url(cookie) + "\n" + cookie);
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String url(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path();
    }

    private static String key(Cookie cookie) {
        return url(cookie) + "|" + cookie.name();
    }
}
