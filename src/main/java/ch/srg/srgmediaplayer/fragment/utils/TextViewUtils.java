/*
 * Wraps TextView and View setters with a content check, so calling them again with the same value
 * leaves the view alone.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Sets texts and descriptions only when they change, so periodic updates cause no redraw.
 */
public class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setTextIfNotEqual(TextView textView, CharSequence text) {
        // The comparison looks only at characters, so new text with different spans but the same
        // letters is ignored.
        if (!TextUtils.equals(textView.getText().toString(), text)) {
            textView.setText(text);
        }
    }

    public static void setTextIfNotEqual(TextView textView, int resId) {
        setTextIfNotEqual(textView, textView.getResources().getString(resId));
    }

    /**
     * Shows the text on a padded background colour (see {@link ColorPaddingSpan}).
     */
    public static void setTextIfNotEqual(TextView textView, CharSequence text, int backgroundColor, int foregroundColor, float padding) {
        // The text must not be null here, since its length is read; because the check ignores
        // spans, the same characters already shown without a background keep having none.
        if (!TextUtils.equals(textView.getText().toString(), text)) {
            SpannableString spannable = new SpannableString(text);
            // The span covers the whole text, so the background runs from the first character to
            // the last.
            spannable.setSpan(new ColorPaddingSpan(backgroundColor, foregroundColor, padding), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }

    public static void setContentDescriptionIfNotEqual(View view, CharSequence description) {
        // TextUtils.equals treats two nulls as equal, so clearing a description that is already
        // empty does nothing.
        if (!TextUtils.equals(view.getContentDescription(), description)) {
            view.setContentDescription(description);
        }
    }

    public static void setContentDescriptionIfNotEqual(View view, int resId) {
        setContentDescriptionIfNotEqual(view, view.getResources().getString(resId));
    }
}
