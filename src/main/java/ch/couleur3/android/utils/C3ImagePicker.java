/*
 * Chooses the artwork the Cast framework shows for an item. It takes the metadata's second image,
 * rewrites its URL through EscenicImageUri, and decorates it with the pixel size requested in the
 * hints; with fewer than two images it returns null, meaning no artwork.
 */
package ch.couleur3.android.utils;

import android.net.Uri;
import android.util.Log;

import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.image.EscenicImageUriLoader;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

public class C3ImagePicker extends ImagePicker {

    @Override
    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {

        Log.d("C3ImagePicker", "usage: "+imageHints.getType());
        List<WebImage> images = mediaMetadata.getImages();
        if (images == null || images.isEmpty()) {
            Log.e("PlayImagePicker", "Empty image list");
            return null;
        }

        // Index 1 is read below, so a list holding a single image also yields null.
        if(images.size() < 2) {
            Log.e("PlayImagePicker", "Empty image list");
            return null;
        }

        String uri = images.get(1).getUrl().toString();
        String desiredUrl = new EscenicImageUri(uri).getUri().toString();
        // Width and height come from the hints, so each place the framework draws artwork gets a
        // URL sized for that slot.
        desiredUrl = EscenicImageUriLoader.decorate(desiredUrl, imageHints.getWidthInPixels(), imageHints.getHeightInPixels());
        Log.d("C3ImagePicker", "onPickImage: "+desiredUrl);
        return new WebImage(Uri.parse(desiredUrl));
    }
}
