/*
 * Data-binding adapters that fill ImageViews through Glide and TextViews with relative dates,
 * mixed-typeface titles, link hosts, track details and durations. Most image adapters wrap the
 * string in an EscenicImageUri before loading and differ only in scaling and placeholder. The
 * mixed-typeface adapters share fonts and audio/video labels held in static fields. These are
 * loaded from the first binding's context and reused by every later binding.
 */
package ch.couleur3.android.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import ch.couleur3.android.R;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomBindingAdapter {

    /**
     * Loaded lazily by titleSubtitle or feedTitle and kept for the life of the process; nothing
     * resets them.
     */
    private static Typeface bold;
    private static Typeface normal;
    private static String audio;
    private static String video;

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("imageUri")
    public static void loadImageCrop(ImageView view, String imageUri) {
        Glide.with(view.getContext())
             .load(new EscenicImageUri(imageUri))
             .centerCrop()
             .into(view);
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("imageNoEscenicUri")
    public static void loadImageCropNoEscenic(ImageView view, String imageUri) {
        // Unlike the other image adapters, the string goes to Glide unwrapped.
        Glide.with(view.getContext())
             .load(imageUri)
             .centerCrop()
             .into(view);
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("imageUriPlaceHolder")
    public static void loadImageCropPlaceHolder(ImageView view, String imageUri) {
        Glide.with(view.getContext())
             .load(new EscenicImageUri(imageUri))
             .placeholder(R.drawable.ic_start_logo_c3)
             .centerCrop()
             .into(view);
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("imageUriFit")
    public static void loadImageFit(ImageView view, String imageUri) {
        Glide.with(view.getContext())
             .load(new EscenicImageUri(imageUri))
             .fitCenter()
             .into(view);
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("imageUriMatrix")
    public static void loadImageMatrix(ImageView view, String imageUri) {
        // No scaling transform is requested, so Glide may still apply one inferred from the
        // ImageView's scaleType.
        Glide.with(view.getContext())
             .load(new EscenicImageUri(imageUri))
             .into(view);
    }

    public static void loadImage(ImageView view, String url) {
        // dontTransform turns off every transformation, including the one Glide would infer from
        // scaleType.
        Glide.with(view.getContext())
             .load(new EscenicImageUri(url))
             .dontTransform()
             .into(view);
    }


    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("relativeDateTimeLong")
    public static void relativeDateTimeLong(TextView textView, Long dateTimeString) {
        // A null value clears the text, so a reused view does not keep an earlier date.
        if (dateTimeString != null) {
            Date inputDate = new Date(dateTimeString);
            String formatedDate = MultiDateFormatter.formatRelativeDateTime(textView.getContext(),
                                                                            inputDate.getTime());
            textView.setText(formatedDate);
        }
        else {
            textView.setText("");
        }
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("relativeDateTime")
    public static void relativeDateTime(TextView textView, String dateTimeString) {
        // A new formatter is built on each call; on a parse failure the trace is printed and the
        // text is left unchanged, unlike the null case above.
        DateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date inputDate = inputDF.parse(dateTimeString);
            relativeDateTimeLong(textView, inputDate.getTime());
        }
        catch(ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("titleSubtitle")
    public static void titleSubtitle(TextView textView, C3MediaMetaData data) {
        // An empty subtitle shows the title alone in the view's own font. Otherwise the subtitle
        // follows a space: title "News" with subtitle "Today" gives "News Today", bold over 0–4
        // and normal over 4–10, the space included.
        if (TextUtils.isEmpty(data.subTitle)) {
            textView.setText(data.title);
        }
        else {
            if (normal == null) {
                normal = ResourcesCompat.getFont(textView.getContext(),
                                                 R.font.gt_eesti_normal);
            }
            if (bold == null) {
                bold = ResourcesCompat.getFont(textView.getContext(), R.font.gt_eesti_bold);
            }

            String textBold = data.title;
            String textNormal = " " + data.subTitle;

            Spannable spannable = new SpannableString(textBold + textNormal);

            int n1 = 0;
            int n2 = textBold.length();
            int n3 = n2 + textNormal.length();

            spannable.setSpan(new CustomTypefaceSpan("", bold), n1, n2, 0);
            spannable.setSpan(new CustomTypefaceSpan("", normal), n2, n3, 0);

            textView.setText(spannable);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("feedTitle")
    public static void feedTitle(TextView textView, C3MediaMetaData data) {
        if (normal == null) {
            normal = ResourcesCompat.getFont(textView.getContext(), R.font.gt_eesti_normal);
        }
        if (bold == null) {
            bold = ResourcesCompat.getFont(textView.getContext(), R.font.gt_eesti_bold);
        }

        if (video == null) {
            video = textView.getContext().getString(R.string.video);
        }

        if (audio == null) {
            audio = textView.getContext().getString(R.string.audio);
        }
        // Every type other than audio, links included, gets the video label.
        String type = data.source.type == Element.Type.audio ? audio: video;
        // Two spaces pad each side of the label. With a label "Audio" and title "Hits", the bold
        // part is 9 characters, giving spans 0–9 and 9–13.
        String textBold = "  " + type + "  ";
        String textNormal = data.title;

        int n1 = 0;
        int n2 = textBold.length();
        int n3 = n2 + textNormal.length();

        SpannableStringBuilder s1 = new SpannableStringBuilder();

        // append returns the builder, so each setSpan runs after its own text is added; the second
        // span starts exactly where the first ends.
        s1.append(textBold).setSpan(new CustomTypefaceSpan("", bold), n1, n2, 0);
        s1.append(textNormal).setSpan(new CustomTypefaceSpan("", normal), n2, n3, 0);

        textView.setText(s1, TextView.BufferType.SPANNABLE);
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("formatUrl")
    public static void formatUrl(TextView textView, C3MediaMetaData data) {
        // Only link items with a non-empty URL change the text; any other item leaves the view
        // showing what it had before.
        if (data != null &&
            !TextUtils.isEmpty(data.source.url) && data.source.type == Element.Type.link) {
            Uri uri = Uri.parse(data.source.url);
            // Keeps the last two host labels, so "a.b.c" shows "b.c"; a host with no dot is shown
            // whole.
            String[] split = uri.getHost().split("\\.");
            if(split.length >= 2) {
                textView.setText(split[split.length-2] + "." + split[split.length-1]);
            }
            else {
                textView.setText(uri.getHost());
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("safeText")
    public static void safeText(TextView textView, String text) {
        textView.setText(safeText(text));
    }

    /**
     * Takes over android:src so a bound Drawable is set directly with setImageDrawable.
     */
    @BindingAdapter(value = {"android:src"})
    public static void bindSrcCompat(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }


    public static String safeText(String text) {
        return StringUtils.safeText(text);
    }

    @BindingAdapter("trackMetaData")
    public static void trackMetaData(TextView textView, C3SelectableTrack track) {
        StringBuilder s = new StringBuilder();
        // The artist is parsed as HTML so entities render as characters; the album name is
        // appended unparsed after a bullet only when present.
        s.append(Html.fromHtml(track.artist).toString());
        if (!TextUtils.isEmpty(track.albumName)) {
            s.append(" \u2022 ");
            s.append(track.albumName);
        }

        textView.setText(s.toString());
    }

    @BindingAdapter("sekikiTime")
    public static void sekikiTime(TextView textView, SekikiTrack track) {
        // Cuts the text at its last colon, so "12:34:56" shows "12:34".
        int i = track.diffusionTime.lastIndexOf(":");
        textView.setText(track.diffusionTime.substring(0, i));
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("subTitleDuration")
    public static void subTitleDuration(TextView textView, C3MediaMetaData metadata) {
        // Produces "subtitle [ duration ]", with the duration text formatted by
        // MultiDateFormatter.getDuration; titleDuration below does the same with the title.
        textView.setText(new StringBuilder(metadata.subTitle).append(" [ ").append(MultiDateFormatter.getDuration(metadata.source.mediaDuration)).append(" ]"));
    }

    @SuppressWarnings("WeakerAccess")
    @BindingAdapter("titleDuration")
    public static void titleDuration(TextView textView, C3MediaMetaData metadata) {
        textView.setText(new StringBuilder(metadata.title).append(" [ ").append(MultiDateFormatter.getDuration(metadata.source.mediaDuration)).append(" ]"));
    }
}
