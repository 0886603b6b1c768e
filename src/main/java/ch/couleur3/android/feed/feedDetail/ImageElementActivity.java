/*
 * Receives an element serialized to JSON by Gson in an intent extra and decodes it in onCreate. It
 * binds the element to the layout, loads its image with Glide, shows the link row and text only
 * when the element has a URL, and sends one view event. The element arrives only when the activity
 * is opened through startActivity.
 */
package ch.couleur3.android.feed.feedDetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.databinding.ActivityImageElementBinding;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * A feed image in full (zoomable), with its lead and a link to its page.
 */
public class ImageElementActivity extends AppCompatActivity {

    private static final String EXTRA_ELEMENT = "element";

    @Inject
    Tracker tracker;

    public static void startActivity(Activity activity, C3MediaMetaData element) {
        Intent intent = new Intent(activity, ImageElementActivity.class);
        // The element goes through JSON, so the activity works on a new object rather than the
        // caller's.
        intent.putExtra(EXTRA_ELEMENT, new Gson().toJson(element));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because tracker is used at the end of onCreate.
        C3Application.getAppComponent(this).inject(this);

        C3MediaMetaData element = new Gson().fromJson(getIntent().getStringExtra(EXTRA_ELEMENT), C3MediaMetaData.class);
        ActivityImageElementBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_image_element);
        binding.setElement(element);
        binding.toolbar.setTitle(element.title);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        Glide.with(this).load(element.source.imageUrl).into(binding.elementImage);

        String url = element.source.url;
        // The link row and its text share one visibility; a null or empty URL hides both.
        int linkVisibility = TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE;
        binding.imageLink.setVisibility(linkVisibility);
        binding.linkText.setVisibility(linkVisibility);
        // The URL is captured when onCreate runs; the listener is set even while the text is
        // hidden.
        binding.linkText.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));

        // Sent on each onCreate, so a recreated activity sends it again.
        tracker.sendViewEvent(element.title, false, getString(R.string.LEVEL_APP));
    }
}
