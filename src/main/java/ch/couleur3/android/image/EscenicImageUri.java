/*
 * Holds an image address as a Uri, keeping only the part up to and including the first ".image";
 * any exception leaves the Uri null.
 */
package ch.couleur3.android.image;

import android.net.Uri;

public class EscenicImageUri {
	private static final String ESCENIC_IMAGE_EXTENSION = ".image";

    private Uri uri;

    public EscenicImageUri(String uri) {
        try {
            int pos = uri.indexOf(ESCENIC_IMAGE_EXTENSION);
            if (pos > 0) {
                // For example, "x/pic.image/extra?q=1" becomes "x/pic.image".
                uri = uri.substring(0, pos + ESCENIC_IMAGE_EXTENSION.length());
            }
            this.uri = Uri.parse(uri);
        } catch (Exception e) {
            this.uri = null;
        }
    }

    public Uri getUri() {
        return uri;
    }
}
