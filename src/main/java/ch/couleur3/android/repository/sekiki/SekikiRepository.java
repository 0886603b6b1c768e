/*
 * Builds the HTTP stack for the track-list endpoint once per instance and passes requests on to
 * SekikiDataSource. The constructor sets up an OkHttp client with a disk cache, header logging and
 * timeouts. It then points Retrofit at the base URL from the sekiki_url string resource, adds a
 * Gson converter, and creates the SekikiService from it.
 */
package ch.couleur3.android.repository.sekiki;

import android.content.Context;
import android.util.Log;

import ch.couleur3.android.R;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SekikiRepository {

    private SekikiDataSource dataSource;

    public SekikiRepository(Context context) {
        Log.d("SekikiRepository", "HummingbirdRepository created");
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Responses are cached under c3_sekiki in the app cache directory, up to 2 * 1024 * 1024 =
        // 2,097,152 bytes.
        Cache cache = new Cache(new File(context.getCacheDir(), "c3_sekiki"), 2 * 1024 * 1024);
        httpClient.cache(cache);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The HEADERS level logs request and response lines with their headers, but not the
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpClient.addInterceptor(interceptor);

        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.connectTimeout(20, TimeUnit.SECONDS);

        final String url = context.getString(R.string.sekiki_url);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        SekikiService service = retrofit.create(SekikiService.class);
        dataSource = new SekikiDataSource(service);
    }

    /**
     * Results arrive through the callback, and the returned Cancellable stops only this request.
     */
    public Cancellable getSekikis(final SekikiDataSource.GetSekikiCallback callback) {
        return dataSource.getSekikis(callback);
    }

}
