/*
 * Handles incoming deep links and builds outgoing share links for media elements. handleDeepLink
 * reads the launching intent's data URI, starts a Branch session with it, and in Branch's callback
 * turns the returned link parameters into an Element that it hands to the listener's video or
 * audio method. shareElement goes the other way: it builds a Branch object and link properties
 * from an Element and writes the same "$marketing_title" type string and "media_id" that
 * handleDeepLink later reads back. It then shows the share sheet and records the share with the
 * tracker. The four TYPE_ constants are the vocabulary both directions share.
 */
package ch.couleur3.android.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.repository.model.Element;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public class DeepLink {
	
	/**
	 * Represents a listener for responding to the user player that has been deep linked
	 */
	public interface DeepLinkListener {
		/**
		 * Called from the Branch callback for the "video" and "live_video" types; the Element
		 * carries a video URN and Element.Type.video.
		 */
		void onDeepLinkOpenVideo(Element element);
		/**
		 * Called for the "audio" and "live_audio" types; the Element carries an audio URN and
		 * Element.Type.audio.
		 */
		void onDeepLinkOpenAudio(Element element);
	}
	
	private static final String TAG = "DeepLink";
	
	/**
	 * Enum name() gives the constant's declared name, so these two values stay in step with
	 * Element.Type if its constants are renamed.
	 */
	private static final String TYPE_VIDEO = Element.Type.video.name();
	private static final String TYPE_AUDIO = Element.Type.audio.name();
	private static final String TYPE_LIVE_VIDEO = "live_video";
	private static final String TYPE_LIVE_AUDIO = "live_audio";

	/**
	 * Does nothing when the intent has no data URI; otherwise the listener is called later, from
	 * Branch's callback, and only when the link parameters pass every check below.
	 */
	public static void handleDeepLink(final Activity activity, final DeepLinkListener deepLinkListener) {
		final Intent activityIntent = activity.getIntent();
		// Logs every intent extra, including nested bundles, before the URI is inspected.
		logBundle("root", activityIntent.getExtras());
		
		Uri uri = activityIntent.getData();
		if (uri != null) {
			Log.i(TAG, uri.toString());
			
			// initialize Branch Listener
			Branch.BranchReferralInitListener branchListener = new Branch.BranchReferralInitListener() {
				
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {
					if (error == null) {
						Log.i(TAG, referringParams.toString());
						// The null fallback means a missing key matches none of the four types, so
						// the link is ignored.
						String type = referringParams.optString("$marketing_title", null);
						boolean isTypeVideo = TextUtils.equals(type, TYPE_VIDEO);
						boolean isTypeLiveVideo = TextUtils.equals(type, TYPE_LIVE_VIDEO);
						boolean isTypeAudio = TextUtils.equals(type, TYPE_AUDIO);
						boolean isTypeLiveAudio = TextUtils.equals(type, TYPE_LIVE_AUDIO);
						if (isTypeVideo || isTypeLiveVideo || isTypeAudio || isTypeLiveAudio) {
							String mediaId = referringParams.optString("media_id", null);
							// Example: "$marketing_title" "live_audio" with "media_id" "1234"
							// gives id 1234, URN "urn:rts:audio:1234", type audio, keys {"live",
							// "couleur3.liveaudio"}, and a call to onDeepLinkOpenAudio.
							if (!TextUtils.isEmpty(mediaId)) {
								try {
									// A non-numeric id such as "abc" throws here, so no Element is
									// built and the listener is not called.
									int videoId = Integer.parseInt(mediaId);
									Element element = new Element();
									element.id = videoId;
									if (isTypeVideo || isTypeLiveVideo) {
										element.mediaUrn = "urn:rts:video:" + mediaId;
										element.type = Element.Type.video;
									} else {
										element.mediaUrn = "urn:rts:audio:" + mediaId;
										element.type = Element.Type.audio;
									}
									// Without a fallback, optString returns an empty string for a
									// missing key, so these fields are never null.
									element.title = referringParams.optString("$og_title");
									element.lead = referringParams.optString("$og_description");
									element.imageUrl = referringParams.optString("$og_image_url");
									// Keys are only set for the live types; for plain video and
									// audio, keys keeps whatever value a new Element starts with.
									if (isTypeLiveVideo || isTypeLiveAudio) {
										element.keys = new HashSet<>(2);
										element.keys.add("live");
										if (isTypeLiveVideo) {
											element.keys.add("couleur3.livevideo");
										} else {
											element.keys.add("couleur3.liveaudio");
										}
									}
									if (isTypeVideo || isTypeLiveVideo) {
										deepLinkListener.onDeepLinkOpenVideo(element);
									} else {
										deepLinkListener.onDeepLinkOpenAudio(element);
									}
								} catch (NumberFormatException e) {
									Log.i(TAG, "Bad DeepLink Video Id " + mediaId);
								}
							}
						}
					} else {
						// On a Branch error the message is logged and the listener is not called.
						Log.i(TAG, error.getMessage());
					}
				}
				
			};
			
			Branch.getInstance().initSession(branchListener, uri, activity);
		}
	}
	
    /**
     * Recurses into nested bundles, using the parent key as the prefix, so an extra "data" holding
     * a bundle logs its entries as "data Key: ...".
     */
    private static void logBundle(String prefix, Bundle bundle) {
        if (bundle != null && bundle.keySet() != null) {
	        for (String key : bundle.keySet()) {
	            Object value = bundle.get(key);
		        Log.i(TAG, prefix + " Key: " + key + ", value: " + value);
	            if ((value instanceof Bundle)) {
		            logBundle(key, (Bundle) value);
	            }
	        }
        }
    }
    
    /**
     * Builds a Branch share link for the element, shows the share sheet, and then reports the
     * share to the tracker.
     */
    public static void shareElement(Activity activity, Element element, Tracker tracker) {
	    boolean isVideo = element.isVideo();
	    boolean isLive = element.isLiveAudio() || element.isLiveVideo();
	
	    String sharingTitle = activity.getString(isVideo ? R.string.share_chooser_video : R.string.share_chooser_audio);
	    String title = element.title;
	    // Uses the numeric id when one is set, otherwise falls back to the media URN.
	    String mediaId = element.id != null ? element.id + "" : element.mediaUrn;
	    // An empty or missing image URL stays null, so the image is left out of both the Branch
	    // object and the link parameters below.
	    String imageUrl = TextUtils.isEmpty(element.imageUrl) ? null : SRGLetterboxDependencies.getInstance().getUrlDecorator().getUrl(element.imageUrl, 2);
	    String canonicalIdentifier;
	    // Picks the type string that handleDeepLink matches on; for example, a live element that
	    // is not video becomes "live_audio".
	    if (isVideo) {
		    if (isLive) {
			    canonicalIdentifier = TYPE_LIVE_VIDEO;
		    } else {
			    canonicalIdentifier = TYPE_VIDEO;
		    }
	    } else {
		    if (isLive) {
			    canonicalIdentifier = TYPE_LIVE_AUDIO;
		    } else {
			    canonicalIdentifier = TYPE_AUDIO;
		    }
	    }
	    BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
			    .setCanonicalIdentifier(canonicalIdentifier)
			    .setTitle("Couleur3: " + element.title)
			    .setContentDescription(element.lead);
	    branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
	    branchUniversalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
	    if (!TextUtils.isEmpty(imageUrl)) {
		    branchUniversalObject.setContentImageUrl(imageUrl);
	    }
	    branchUniversalObject.listOnGoogleSearch(activity);
	
	    LinkProperties linkProperties = new LinkProperties();
	    String shareTitle;
	    String shareLead;
	    // Only live video takes its title and lead from string resources; every other case, live
	    // audio included, uses the element's own title and lead.
	    if (isVideo && isLive) {
		    shareTitle = activity.getString(R.string.share_live_video_title);
		    shareLead = activity.getString(R.string.share_live_video_lead);
	    } else {
		    shareTitle = element.title;
		    shareLead = element.lead;
	    }
	    // "media_id" and "$marketing_title" are the two parameters handleDeepLink reads back when
	    // the link is opened.
	    linkProperties.setFeature("sharing")
			    .addControlParameter("media_id", mediaId)
			    .addControlParameter("title", shareTitle)
			    .addControlParameter("lead", shareLead)
			    .addControlParameter("$marketing_title", canonicalIdentifier);
	    if (!TextUtils.isEmpty(imageUrl)) {
		    linkProperties.addControlParameter("media_image_url", imageUrl);
	    }
	
	    String encodedTitle = Uri.encode(shareTitle);
	    String type = isVideo ? "video" : "audio";
	    // Only the title is URI-encoded; the media id and image URL go into the query string as
	    // they are, and a null image URL is formatted as the text "null".
	    String fallback = String.format(Locale.US, "https://pages.rts.ch/couleur3/social/?media_id=%1$s&media_image_url=%2$s&title=%3$s&type=%4$s", mediaId, imageUrl, encodedTitle, type);
	    // The redirect path depends only on video versus audio; live does not change it.
	    String ogRedirect = isVideo ? "https://www.rts.ch/play/tv/redirect/detail/" + mediaId : "https://www.rts.ch/play/radio/redirect/detail/" + mediaId;
	
	    linkProperties.addControlParameter("$og_redirect", ogRedirect);
	    linkProperties.addControlParameter("$fallback_url", fallback);
	
	    // The listener argument is null, so no share callback is received.
	    branchUniversalObject.showShareSheet(activity,
			    linkProperties,
			    //  This is the options dialog that you want to use.
			    new ShareSheetStyle(activity, "", title)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP)
					    .addPreferredSharingOption(SharingHelper.SHARE_WITH.GMAIL)
					    .setSharingTitle(sharingTitle),
			    null
	    );
	    // Runs as soon as the sheet has been requested and does not wait for a share callback.
	    tracker.trackSharing(activity, element);
    }
}
