/*
 * Glide module that configures image loading: it caps the internal disk cache and registers the
 * loader that turns EscenicImageUri models into input streams.
 */
package ch.couleur3.android.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class EscenicImageGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 60 * 1024 * 1024 bytes, a 60 MiB cache in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory( context, 60 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(EscenicImageUri.class, InputStream.class, new EscenicImageUriLoader.Factory());
    }
}
