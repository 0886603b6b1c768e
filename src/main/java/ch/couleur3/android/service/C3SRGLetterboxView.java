/*
 * Declares a letterbox view type for this app that adds nothing of its own: each of its three
 * constructors passes its arguments unchanged to the matching SRGLetterboxView constructor.
 */
package ch.couleur3.android.service;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.srg.srgmediaplayer.fragment.SRGLetterboxView;

public class C3SRGLetterboxView extends SRGLetterboxView {
    public C3SRGLetterboxView(@NonNull Context context) {
        super(context);
    }

    public C3SRGLetterboxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public C3SRGLetterboxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
