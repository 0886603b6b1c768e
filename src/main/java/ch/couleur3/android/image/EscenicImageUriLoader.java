/*
 * Glide model loader that turns an EscenicImageUri into a URL sized for the requested target, then
 * lets the wrapped GlideUrl loader fetch the bytes. The requested size is snapped to fixed ratio
 * and width steps by EscenicImageHelper and appended as "w" and "h" query parameters, so nearby
 * sizes map to the same URL.
 */
package ch.couleur3.android.image;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class EscenicImageUriLoader extends BaseGlideUrlLoader<EscenicImageUri> {

    /**
     * Constructor of this glide ModelLoader.
     *
     * @param urlLoader
     *            the must have {@link com.bumptech.glide.load.model.ModelLoader}, which has an url input model, and an
     *            inputstream output model.
     */
    protected EscenicImageUriLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(EscenicImageUri model, int width, int height, Options options) {
        // A model whose parsing failed yields a null URL.
        if (model.getUri() != null)
            return decorate(model.getUri(), width, height);
        else
            return null;
    }

    public static String decorate(String url, int width, int height) {
        try {
            return decorate(Uri.parse(url), width, height);
        } catch (Exception e) {
            return url;
        }
    }

    public static String decorate(Uri uri, int width, int height) {
        final float matchingRatio = EscenicImageHelper.matchingRatio(((float) width) / ((float) height));
        final int matchingWidth = EscenicImageHelper.matchingWidth(width);
        // Height is derived from the snapped width and ratio, e.g. a 700x400 request (ratio 1.75,
        // nearest 16/9) with the high-bandwidth step table gives w=640 and
        // h=(int)(640/1.777…)=360.
        final Uri modifiedUri = uri.buildUpon().appendQueryParameter("w", "" + matchingWidth).appendQueryParameter("h", ""+ (int) ((float) matchingWidth / matchingRatio)).build();
        return modifiedUri.toString();
    }

    @Override
    public boolean handles(EscenicImageUri model) {
        // Every EscenicImageUri is accepted, including one with a null Uri.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<EscenicImageUri, InputStream> {

        @Override
        public ModelLoader<EscenicImageUri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Network fetching is delegated to whatever GlideUrl-to-InputStream loader the
            // registry supplies.
            return new EscenicImageUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
