/*
 * Reads optional look-and-feel settings from the extras of the Intent that started the player
 * activity, and applies them to its controls. A device whose smallest screen width is at least
 * 600dp counts as a tablet. For each setting, a tablet-specific key is tried first and the phone
 * key is used when it is absent. Integer extras are resource ids or sizes, and only positive
 * values take effect, so 0 means "not set" and the layout default stays. The constructor applies
 * the back button and seek bar at once and stores ids for the getters. The apply methods style
 * views passed in later, and every setting sits in its own try so one bad extra cannot block the
 * rest.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.view.ProgressWheel;

import java.lang.ref.WeakReference;

public final class ImageViewStyler {
    /**
     * Set once in the constructor and read by every apply method to choose between tablet and
     * phone keys.
     */
    private boolean isTablet = false;
    private int playButtonResource;
    private int pauseButtonResource;
    /**
     * Held weakly and handed out once by getSeekBar; the view itself is owned by the media
     * controller layout it was added to.
     */
    private WeakReference<SeekBar> seekBarRef;
    private int vrOnColour;
    private int subtitleOnColour;
    private int subtitleOffColour;
    private int insertCardboardDuration;

    public ImageViewStyler(Activity activity){
    	boolean isSizeTweaked = false;
    	Resources resources = activity.getResources();
        // Uses the configuration's smallest width, so the result is the same in portrait and
        // landscape.
        if (resources.getConfiguration().smallestScreenWidthDp >= 600)
            isTablet = true;

        try {
            //back button
            isSizeTweaked = false;
            // The flag is set before the view is touched, so if the tablet branch throws, the
            // shared try also skips the phone fallback.
            if (isTablet) {
            	int backButtonResource = activity.getIntent().getIntExtra("back_button_tablet", 0);
                if (backButtonResource > 0) {
                	isSizeTweaked = true;
                    ImageView backButton = (ImageView) activity.findViewById(R.id.back_button);
                    backButton.setImageResource(backButtonResource);
                }
            }
            if (!isSizeTweaked) {
            	int backButtonResource = activity.getIntent().getIntExtra("back_button", 0);
                if (backButtonResource > 0) {
                	ImageView backButton = (ImageView) activity.findViewById(R.id.back_button);
                    backButton.setImageResource(backButtonResource);
                }
            }
        } catch (Exception ignore) { }

        try {
            //play button
            isSizeTweaked = false;
            if (isTablet) {
            	int playButtonTabletResource = activity.getIntent().getIntExtra("play_button_tablet", 0);
                if (playButtonTabletResource > 0) {
                	isSizeTweaked = true;
                    // Only the resource id is stored; the view that shows it reads it later
                    // through getPlayButtonResource.
                    this.playButtonResource = playButtonTabletResource;
                }
            }
            if (!isSizeTweaked) {
            	int playButtonResource = activity.getIntent().getIntExtra("play_button", 0);
                if (playButtonResource > 0) {
                	this.playButtonResource = playButtonResource;
                }
            }
        } catch (Exception ignore) { }

        try {
            //pause button
            isSizeTweaked = false;
            if (isTablet) {
            	int pauseButtonTabletResource = activity.getIntent().getIntExtra("pause_button_tablet", 0);
                if (pauseButtonTabletResource > 0) {
                	isSizeTweaked = true;
                    this.pauseButtonResource = pauseButtonTabletResource;
                }
            }
            if (!isSizeTweaked) {
            	int pauseButtonResource = activity.getIntent().getIntExtra("pause_button", 0);
                if (pauseButtonResource > 0) {
                	this.pauseButtonResource = pauseButtonResource;
                }
            }
        } catch (Exception ignore) { }

        try {
        	isSizeTweaked = false;
            if (isTablet) {
            	int seekbarTabletResource = activity.getIntent().getIntExtra("seekbar_tablet", 0);
                if (seekbarTabletResource > 0) {
                    // Inflated with no parent, so the layout params have to be set by hand before
                    // the view is inserted.
                    SeekBar seekBar = (SeekBar) activity.getLayoutInflater().inflate(seekbarTabletResource, null);
                    if (seekBar != null) {
                    	// Full width with weight 1 lets the seek bar take the free space in the
                    	// bottom row, aligned to its bottom edge.
                    	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        linearLayoutParams.gravity = Gravity.BOTTOM;
                        seekBar.setLayoutParams(linearLayoutParams);
                        LinearLayout mediaControllerBottomLL = (LinearLayout) activity.findViewById(R.id.ll_media_controller_bottom);
                        // The seek bar replaces whatever view is first in the bottom controller
                        // row, which assumes the layout puts its default seek bar at index 0.
                        mediaControllerBottomLL.removeViewAt(0);
                        mediaControllerBottomLL.addView(seekBar, 0);
                        this.seekBarRef = new WeakReference(seekBar);
                        // Set only after a successful insert, so a null inflate still falls back
                        // to the phone seek bar.
                        isSizeTweaked = true;
                    }
                }
            }
            if (!isSizeTweaked) {
            	int seekbarResource = activity.getIntent().getIntExtra("seekbar", 0);
                if (seekbarResource > 0) {
                	SeekBar seekBar = (SeekBar) activity.getLayoutInflater().inflate(seekbarResource, null);
                    if (seekBar != null) {
                    	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        linearLayoutParams.gravity = Gravity.BOTTOM;
                        seekBar.setLayoutParams(linearLayoutParams);
                        LinearLayout mediaControllerBottomLL = (LinearLayout) activity.findViewById(R.id.ll_media_controller_bottom);
                        mediaControllerBottomLL.removeViewAt(0);
                        mediaControllerBottomLL.addView(seekBar, 0);
                        this.seekBarRef = new WeakReference(seekBar);
                    }
                }
            }
        } catch (Exception ignore) { }

        try {
        	int vrOnColourResource = activity.getIntent().getIntExtra("vr_on_colour", 0);
            if (vrOnColourResource > 0) {
                // Stored as given; the getter returns the colour resource id, not a resolved
                // colour.
                vrOnColour = vrOnColourResource;
            }
        } catch (Exception ignore) { }

        try {
        	// the value is read but not kept
        	activity.getIntent().getIntExtra("vr_off_colour", 0);
        } catch (Exception ignore) { }

        try {
        	int subtitleOnColourResource = activity.getIntent().getIntExtra("subtitle_on_colour", 0);
            if (subtitleOnColourResource > 0) {
            	subtitleOnColour = subtitleOnColourResource;
            }
        } catch (Exception ignore) { }

        try {
        	int subtitleOffColourResource = activity.getIntent().getIntExtra("subtitle_off_colour", 0);
            if (subtitleOffColourResource > 0) {
            	subtitleOffColour = subtitleOffColourResource;
            }
        } catch (Exception ignore) { }

        try {
        	// A positive value replaces the default of 0; its unit is left to the caller of
        	// getInsertCardboardDuration.
        	int insertCardboardDurationResource = activity.getIntent().getIntExtra("insert_cardboard_duration", 0);
            if (insertCardboardDurationResource > 0) {
            	insertCardboardDuration = insertCardboardDurationResource;
            }
        } catch (Exception ignore) { }
        
        try {
        	 // Defaults to true, so rotate-to-play stays on unless the extra is present and false.
        	 boolean isEnableRotateToPlay = activity.getIntent().getBooleanExtra("is_enable_rotate_to_play", true);
             if (!isEnableRotateToPlay) {
             	// Sets a static flag shared with VideoHelper; this code only ever sets it to true,
             	// so it stays set for later players in the same process.
             	VideoHelper.IS_SKIP_ROTATE_TO_PLAY = true;
             }
        } catch (Exception ignore) { }
    }
    
    protected final int getPlayButtonResource() {
		return this.playButtonResource;
	}

	protected final int getPauseButtonResource() {
		return this.pauseButtonResource;
	}

	protected final int getVrOnColour() {
		return this.vrOnColour;
	}

	protected final int getSubtitleOnColour() {
		return this.subtitleOnColour;
	}

	protected final int getSubtitleOffColour() {
		return this.subtitleOffColour;
	}
	
	protected final SeekBar getSeekBar() {
		if (this.seekBarRef != null) {
			// The reference is cleared on the first call, so a second call returns null and the
			// view is handed out at most once.
			SeekBar seekBar = this.seekBarRef.get();
			this.seekBarRef = null;
			return seekBar;
		} else {
			return null;
		}
	}

	protected final void applyProgressWheelStyle(ProgressWheel progressWheelProgress, Activity activity) {
		if (progressWheelProgress != null) {
			try {
	        	// The extra is a colour resource id, resolved through the activity's resources
	        	// before it is given to the wheel.
	        	int progressbarColourResource = activity.getIntent().getIntExtra("progressbar_colour", 0);
	            if (progressbarColourResource > 0) {
	            	Resources resources = activity.getResources();
	            	int progressbarColour = resources.getColor(progressbarColourResource);
	            	progressWheelProgress.setBarColour(progressbarColour);
	            }
	        } catch (Exception ignore) { }
			
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	int progressbarTabletSizeResource = activity.getIntent().getIntExtra("progressbar_tablet_size", 0);
	                if (progressbarTabletSizeResource > 0) {
	                	isSizeTweaked = true;
	                	// The size extra is in dp and is converted to pixels. The wheel is made
	                	// square, e.g. 48 gives a 48dp by 48dp wheel, and centred in a
	                	// LinearLayout parent.
	                	int size = (int) SdkUtil.dpToPixels(progressbarTabletSizeResource, activity);
	                	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(size, size);
	                	linearLayoutParams.gravity = Gravity.CENTER;
	                	progressWheelProgress.setLayoutParams(linearLayoutParams);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int progressbarSizeResource = activity.getIntent().getIntExtra("progressbar_size", 0);
	                if (progressbarSizeResource > 0) {
	                	 int size = (int) SdkUtil.dpToPixels(progressbarSizeResource, activity);
	                	 LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(size, size);
	                	 linearLayoutParams.gravity = Gravity.CENTER;
	                	 progressWheelProgress.setLayoutParams(linearLayoutParams);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final void applyVrButtonStyle(ImageView vrIV, Activity activity) {
		if (vrIV != null) {
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	// Same tablet-then-phone order as the buttons in the constructor, but applied
	            	// straight to the given view.
	            	int vrButtonTabletResource = activity.getIntent().getIntExtra("vr_tablet_button", 0);
	                if (vrButtonTabletResource > 0) {
	                	isSizeTweaked = true;
	                	vrIV.setImageResource(vrButtonTabletResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int vrButtonResource = activity.getIntent().getIntExtra("vr_button", 0);
	                if (vrButtonResource > 0) {
	                	vrIV.setImageResource(vrButtonResource);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final void applySubtitleTextStyle(TextView subtitleTV, Activity activity) {
		if (subtitleTV != null) {
			try {
	        	// The resource text is set first so that a literal "subtitle_text" extra, applied
	        	// next, wins when both are given.
	        	int subtitleTextResource = activity.getIntent().getIntExtra("subtitle_text_resource", 0);
	            if (subtitleTextResource > 0) {
	                Resources resources = activity.getResources();
	                subtitleTV.setText(resources.getString(subtitleTextResource));
	            }
	        } catch (Exception ignore) { }

			try {
	        	String subtitleText = activity.getIntent().getStringExtra("subtitle_text");
	            if (subtitleText != null && !subtitleText.equals("")) {
	                subtitleTV.setText(subtitleText);
	            }
	        } catch (Exception ignore) { }
			
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	int subtitleTextTabletSizeResource = activity.getIntent().getIntExtra("subtitle_text_tablet_size", 0);
	                if (subtitleTextTabletSizeResource > 0) {
	                	isSizeTweaked = true;
	                	// Interpreted in scaled pixels, so the size follows the user's font-size
	                	// setting.
	                	subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextTabletSizeResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int subtitleTextSizeResource = activity.getIntent().getIntExtra("subtitle_text_size", 0);
	                if (subtitleTextSizeResource > 0) {
	                	subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSizeResource);
	                }
	            }
	        } catch (Exception ignore) { }

			try {
	        	String subtitleTextFont = activity.getIntent().getStringExtra("subtitle_text_font");
	            if (subtitleTextFont != null && !subtitleTextFont.equals("")) {
	            	// The font path is relative to the app's assets folder; a missing file throws
	            	// and is ignored, leaving the current typeface.
	            	Typeface typeface = Typeface.createFromAsset(activity.getAssets(), subtitleTextFont);
	                if (typeface != null) {
	                	subtitleTV.setTypeface(typeface);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final void applyCurrentTimeTotalTimeStyle(TextView currentTimeTotalTimeTV, Activity activity) {
		if (currentTimeTotalTimeTV != null) {
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	int currentTimeTotalTimeTabletSizeResource = activity.getIntent().getIntExtra("current_time_total_time_tablet_size", 0);
	                if (currentTimeTotalTimeTabletSizeResource > 0) {
	                	isSizeTweaked = true;
	                	// The one-argument setTextSize also uses scaled pixels, so these sizes
	                	// behave like the subtitle sizes.
	                	currentTimeTotalTimeTV.setTextSize(currentTimeTotalTimeTabletSizeResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int currentTimeTotalTimeSizeResource = activity.getIntent().getIntExtra("current_time_total_time_size", 0);
	                if (currentTimeTotalTimeSizeResource > 0) {
	                	currentTimeTotalTimeTV.setTextSize(currentTimeTotalTimeSizeResource);
	                }
	            }
	        } catch (Exception ignore) { }

			try {
	        	String currentTimeTotalTimeTextFont = activity.getIntent().getStringExtra("current_time_total_time_font");
	            if (currentTimeTotalTimeTextFont != null && !currentTimeTotalTimeTextFont.equals("")) {
	            	// Same asset-relative font lookup as the subtitle font.
	            	Typeface typeface = Typeface.createFromAsset(activity.getAssets(), currentTimeTotalTimeTextFont);
	                if (typeface != null) {
	                	currentTimeTotalTimeTV.setTypeface(typeface);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final int getInsertCardboardDuration() {
		return this.insertCardboardDuration;
	}

	protected final void applyInsertCardboardPlayButtonStyle(ImageView insertCardboardPlayButtonIV, Activity activity) {
		if (insertCardboardPlayButtonIV != null) {
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	// Tablet image id first, then the phone id; with neither extra, the view keeps
	            	// its layout image.
	            	int playButtonTabletResource = activity.getIntent().getIntExtra("insert_cardboard_play_tablet_button", 0);
	                if (playButtonTabletResource > 0) {
	                	isSizeTweaked = true;
	                	insertCardboardPlayButtonIV.setImageResource(playButtonTabletResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int playButtonResource = activity.getIntent().getIntExtra("insert_cardboard_play_button", 0);
	                if (playButtonResource > 0) {
	                	insertCardboardPlayButtonIV.setImageResource(playButtonResource);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final void applyInsertCardboardIconStyle(ImageView insertCardboardIconIV, Activity activity) {
		if (insertCardboardIconIV != null) {
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	// Same fallback order as the cardboard play button, using the icon keys.
	            	int cardboardIconTabletResource = activity.getIntent().getIntExtra("insert_cardboard_tablet_icon", 0);
	                if (cardboardIconTabletResource > 0) {
	                	isSizeTweaked = true;
	                	insertCardboardIconIV.setImageResource(cardboardIconTabletResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int cardboardIconResource = activity.getIntent().getIntExtra("insert_cardboard_icon", 0);
	                if (cardboardIconResource > 0) {
	                	insertCardboardIconIV.setImageResource(cardboardIconResource);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	protected final void applyInsertCardboardMessageStyle(TextView insertCardboardMessageTV, Activity activity) {
		if (insertCardboardMessageTV != null) {
			try {
	        	// As with subtitles, a literal "insert_cardboard_message" string set next
	        	// overrides this resource text.
	        	int insertCardboardMessageResource = activity.getIntent().getIntExtra("insert_cardboard_message_resource", 0);
	            if (insertCardboardMessageResource > 0) {
	                Resources resources = activity.getResources();
	                insertCardboardMessageTV.setText(resources.getString(insertCardboardMessageResource));
	            }
	        } catch (Exception ignore) { }

			try {
	        	String insertCardboardMessageText = activity.getIntent().getStringExtra("insert_cardboard_message");
	            if (insertCardboardMessageText != null && !insertCardboardMessageText.equals("")) {
	            	insertCardboardMessageTV.setText(insertCardboardMessageText);
	            }
	        } catch (Exception ignore) { }
			
			try {
				boolean isSizeTweaked = false;
	            if (isTablet) {
	            	int insertCardboardMessageTabletSizeResource = activity.getIntent().getIntExtra("insert_cardboard_message_tablet_size", 0);
	                if (insertCardboardMessageTabletSizeResource > 0) {
	                	isSizeTweaked = true;
	                	// Sizes for the cardboard message are given in scaled pixels, as for
	                	// subtitles.
	                	insertCardboardMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, insertCardboardMessageTabletSizeResource);
	                }
	            }
	            if (!isSizeTweaked) {
	            	int insertCardboardMessageSizeResource = activity.getIntent().getIntExtra("insert_cardboard_message_size", 0);
	                if (insertCardboardMessageSizeResource > 0) {
	                	insertCardboardMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, insertCardboardMessageSizeResource);
	                }
	            }
	        } catch (Exception ignore) { }

			try {
	        	String insertCardboardMessageFont = activity.getIntent().getStringExtra("insert_cardboard_message_font");
	            if (insertCardboardMessageFont != null && !insertCardboardMessageFont.equals("")) {
	            	// A font that can't be loaded leaves the message's typeface unchanged.
	            	Typeface typeface = Typeface.createFromAsset(activity.getAssets(), insertCardboardMessageFont);
	                if (typeface != null) {
	                	insertCardboardMessageTV.setTypeface(typeface);
	                }
	            }
	        } catch (Exception ignore) { }
		}
	}

	/**
	 * Static so it can be checked without building a styler. Both a missing extra and a failed
	 * read give true, so error messages show unless explicitly turned off.
	 */
	public static boolean isShowErrorMessage(Activity activity) {
		boolean isShowErrorMessage = true;
		try {
			isShowErrorMessage = activity.getIntent().getBooleanExtra("is_show_error_message", true);
		} catch (Exception ignore) { }
		return isShowErrorMessage;
	}
}
