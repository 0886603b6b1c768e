/*
 * Covers the cast setup from two sides. The provider class named in the manifest's meta-data is
 * loaded reflectively, as the cast framework would. Its options must give the receiver id from
 * resources and ExpandedControlsActivity as both expanded controller and notification target. The
 * second test feeds C3ImagePicker metadata with one image and then two, checking which one it
 * picks and how it sizes it.
 */
package ch.couleur3.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import ch.couleur3.android.R;
import ch.srg.srgmediaplayer.activities.ExpandedControlsActivity;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C3CastOptionsProviderTest {

    @Test
    public void manifestNamesTheProviderThatGivesTheReceiverAndTheExpandedControls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // The cast framework creates the provider the manifest names.
        OptionsProvider provider = (OptionsProvider) Class.forName(info.metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY)).newInstance();
        CastOptions options = provider.getCastOptions(context);

        assertEquals(context.getString(R.string.CHROMECAST_APP), options.getReceiverApplicationId());
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(ExpandedControlsActivity.class.getName(), options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());
    }

    @Test
    public void imagePickerSizesTheUndecoratedImageToTheHints() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.addImage(new WebImage(Uri.parse("https://img.example.org/a.image?w=320&h=180")));
        C3ImagePicker picker = new C3ImagePicker();
        ImageHints hints = new ImageHints(ImagePicker.IMAGE_TYPE_EXPANDED_CONTROLLER_BACKGROUND, 640, 360);
        // Only the second image (the undecorated one) is used.
        assertNull(picker.onPickImage(metadata, hints));

        metadata.addImage(new WebImage(Uri.parse("https://img.example.org/b.image")));
        // The picked image is the second one with the hint's size added: 640 by 360 gives
        // w=640&h=360, and the first image's w=320&h=180 plays no part.
        assertEquals("https://img.example.org/b.image?w=640&h=360", picker.onPickImage(metadata, hints).getUrl().toString());
    }
}
