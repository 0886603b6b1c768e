/*
 * Plays one video beside a scrollable list of related episodes. If the PlayInfo has no episodes,
 * EpisodeHelper fetches them first. The episodes become a playlist that goes to the shared video
 * PlaylistManager and the letterbox playlist service. While episodes exist, a runnable on
 * nextVideoHandler checks the player every 250 ms and, in the last 7 seconds of the media, shows a
 * panel with the next episode and a seconds countdown. When a media composition loads,
 * playlistPosition, the adapter highlight, the description and the toolbar title follow the
 * playing URN; onPause removes the polling.
 */
package ch.couleur3.android.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import ch.couleur3.android.R;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VideoPlayerActivity extends PlayerActivity implements VideoAdapter.VideoAdapterListener, EpisodeHelper.EpisodeHelperListener {

	/**
	 * Created once by initView and reused afterwards; onEpisodesFound dereferences it, which works
	 * because onResume calls initView before requesting episodes.
	 */
	private VideoAdapter adapter;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.nextVideoLayout) LinearLayout nextVideoLayout;
	/**
	 * Index of the playing item in the video playlist, taken from PlaylistManager when a media
	 * composition loads and handed to the adapter.
	 */
	private int playlistPosition = 0;
    private static final long NEXT_VIDEO_CHECK_INTERVAL = 250;
    /**
     * Width of the window before the end of the media in which the next-video panel is shown.
     */
    private static final long TIME_BEFORE_NEXT_VIDEO = 7000;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the activity.
     */
    private Handler nextVideoHandler = new Handler();
    private Cancellable requestEpisodes;
	/**
	 * Prevents startCheckNextVideo from starting a second polling loop; it becomes true only once
	 * the runnable has actually rescheduled itself.
	 */
	boolean isNextVideoRunning = false;
	/**
	 * Element the panel currently shows, compared by reference so its texts and image are only
	 * refilled when the element changes.
	 */
	private Element nextVideo;
	TextView nextVideoCountDown;

    /**
     * Delegates to the inherited start with an intent aimed at this activity.
     */
    public static void start(Activity activity, PlayInfo playInfo) {
        start(activity, playInfo, new Intent(activity, VideoPlayerActivity.class));
    }

    @Override
    protected int getMainLayoutResId() {
        return R.layout.video_player_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null hides the panel until polling finds a next episode.
        updateNextVideoLayout(null, 0);
        setToolBarTitle();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the episode request so that the adapter exists when onEpisodesFound arrives.
        initView();
        // Redraws the remembered panel with 0 ms left, which the countdown shows as 1 (0 / 1000 +
        // 1), or hides it when nothing is remembered.
        updateNextVideoLayout(nextVideo, 0);
        PlayInfo playInfo = getPlayInfo();
        if (playInfo.getEpisodes() == null) {
            String urn = playInfo.getUrn();
            // The result arrives in onEpisodesFound, which rebuilds the playlist and starts
            // polling itself.
            new EpisodeHelper().retrieveEpisodes(urn, 25, mediaCompositionRepository, hummingbirdRepository, this);
        } else {
            preparePlaylist(playInfo);
            startCheckNextVideo();
        }
    }

	@Override
	protected void onPause() {
        // Removes pending checks so no panel updates run while the activity is paused.
        stopCheckNextVideo();
		super.onPause();
    }

    /**
     * On the first call it builds the adapter and scrolls to playlistPosition + 1 (position 0
     * scrolls to row 1); later calls only move the adapter's playing position. Both paths rebuild
     * the playlist.
     */
    private void initView() {
        PlayInfo playInfo = getPlayInfo();
        if (playInfo != null) {
            if (adapter == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                adapter = new VideoAdapter(playInfo, c3ServiceMetaDataProvider, this, fragmentManager, playlistPosition, this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                layoutManager.scrollToPosition(playlistPosition + 1);
            } else {
                adapter.updatePlayingPosition(playlistPosition);
			}
            preparePlaylist(playInfo);
		}
	}

    @Override
    public boolean onThumbnailClicked(Element element, int position) {
        // The service is stopped before the URN check, so a click on an element without a media
        // URN returns false with playback already stopped.
        PlaylistSRGLetterboxService.stop(this);
        if (!TextUtils.isEmpty(element.mediaUrn)) {
            resetPlayTime();
            play(element);
			startCheckNextVideo();
			return true;
        }
		return false;
	}

    /**
     * Replaces the shared video playlist and pushes it to the service. Each non-null episode
     * becomes one C3MediaMetaData built from its bait and title, so three episodes with one null
     * give a two-entry playlist. With no episodes the playlist holds only the main video's
     * metadata.
     */
    private void preparePlaylist(PlayInfo playInfo) {
        C3MediaMetaData metaDataMainVideo = playInfo.getMetaData();
        ArrayList<Element> episodes = playInfo.getEpisodes();
        if (episodes != null && episodes.size() > 0) {
            ArrayList<C3MediaMetaData> c3MediaMetaDataList = new ArrayList<>();
            for (Element element : episodes) {
                if (element != null) {
                    C3MediaMetaData mediaMetaDataEpisode = new C3MediaMetaData(element, element.bait, element.title);
                    c3MediaMetaDataList.add(mediaMetaDataEpisode);
                }
            }
            // Clearing first keeps entries from an earlier playlist out of the new one.
            PlaylistManager.getInstanceVideo().clearPlaylist();
            PlaylistManager.getInstanceVideo().loadPlaylist(c3MediaMetaDataList, true);
            PlaylistSRGLetterboxService.setPlaylist(this, PlaylistManager.getInstanceVideo().getPlaylist(), true);
		} else {
            ArrayList<C3MediaMetaData> c3MediaMetaDataList = new ArrayList<>();
            c3MediaMetaDataList.add(metaDataMainVideo);
            PlaylistManager.getInstanceVideo().clearPlaylist();
            PlaylistManager.getInstanceVideo().loadPlaylist(c3MediaMetaDataList, true);
            PlaylistSRGLetterboxService.setPlaylist(this, PlaylistManager.getInstanceVideo().getPlaylist(), true);
        }
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        super.onMediaCompositionLoaded(mediaComposition);
		// The main chapter's URN identifies what is playing, whether it began from a thumbnail or
		// from the playlist service.
		Chapter chapter = mediaComposition.findMainChapter();

        String urn = chapter.getUrn();
        PlayInfo playInfo = getPlayInfo();
        if (playInfo != null) {
            playInfo.updateCurrentEpisode(urn);
            int position = PlaylistManager.getInstanceVideo().getPosition(urn);
			// Re-running initView only on a change avoids rebuilding the playlist on every
			// composition load.
			if (position != playlistPosition) {
				playlistPosition = position;
				initView();
			}
            String description = chapter.getDescription();
            // A chapter without a description falls back to the lead of the matching episode, if
            // one is found.
            if (TextUtils.isEmpty(description)) {
				Element element = playInfo.findEpisode(urn);
                if (element != null) {
					description = element.lead;
				}
			}
			playDescription.setText(description);
			setToolBarTitle();
		}
    }

	/**
	 * Lance la vérification périodique de la vidéo suivante
	 */
	private void startCheckNextVideo() {
		// Calls run directly, so the first check happens at once instead of after 250 ms.
		if (!isNextVideoRunning) {
			Log.d(TAG, "startCheckNextVideo");
			checkNextVideoRunnable.run();
		}
	}

	/**
	 * Stoppe la vérification périodique de la vidéo suivante
	 */
	private void stopCheckNextVideo() {
		Log.d(TAG, "stopCheckNextVideo");
		isNextVideoRunning = false;
		// Dropping the pending post ends the loop; with the flag cleared, the next start can begin
		// a new one.
		nextVideoHandler.removeCallbacks(checkNextVideoRunnable);
	}

    /**
     * Reschedules itself only while the PlayInfo has episodes; otherwise the loop ends and
     * isNextVideoRunning stays false. With a 60000 ms media at 55500 ms, delta is 4500, so the
     * panel shows the next episode with 5 seconds. A null position counts as 0, so the panel then
     * appears only if the whole media is 7000 ms or shorter. Delta 0 or below hides the panel.
     */
    private Runnable checkNextVideoRunnable = new Runnable() {
        @Override
        public void run() {
            PlayInfo playInfo = getPlayInfo();
            if (playInfo != null && playInfo.hasEpisodes()) {
                SRGLetterbox letterboxFragment = getLetterboxFragment();
                if (letterboxFragment != null) {
                    long mediaDuration = letterboxFragment.getMediaDuration();
                    long mediaPosition = letterboxFragment.getMediaPosition() != null ? letterboxFragment.getMediaPosition() : 0L;
                    long delta = mediaDuration - mediaPosition;
                    if (delta > 0 && delta <= TIME_BEFORE_NEXT_VIDEO) {
                        Element nextVideo = getNextEpisode();
                        updateNextVideoLayout(nextVideo, delta);
                    } else {
                        updateNextVideoLayout(null, 0);
                    }
                }
                // Still posted when the letterbox fragment is null, so checking resumes once the
                // fragment exists.
                nextVideoHandler.postDelayed(this, NEXT_VIDEO_CHECK_INTERVAL);
                isNextVideoRunning = true;
            }
        }
    };

    /**
     * Returns null without a PlayInfo; a null result makes the runnable hide the panel.
     */
    private Element getNextEpisode() {
        PlayInfo playInfo = getPlayInfo();
        if (playInfo != null) {
            return playInfo.getNextEpisode();
        }
        return null;
    }

    /**
     * A null element hides the panel and forgets nextVideo, so the next element shown is drawn
     * again in full.
     */
    private void updateNextVideoLayout(Element nextVideoElement, long remainingMS) {
        if (nextVideoElement != null) {
            if (nextVideo != nextVideoElement) {
                nextVideo = nextVideoElement;
                nextVideoCountDown = (TextView) nextVideoLayout.findViewById(R.id.nextVideoCountDown);
                ((TextView) nextVideoLayout.findViewById(R.id.nextTitle)).setText(nextVideo.bait);
                ((TextView) nextVideoLayout.findViewById(R.id.nextVideoDescription)).setText(nextVideo.title);
                ImageView nextVideoPreview = (ImageView) nextVideoLayout.findViewById(R.id.nextVideoPreview);
                // Clearing the preview first keeps the previous episode's image from staying
                // visible while the new one loads, or when the new element has no image URL.
                nextVideoPreview.setImageResource(0);
                Glide.with(this).clear(nextVideoPreview);
                if (!TextUtils.isEmpty(nextVideo.imageUrl)) {
                    Glide.with(this).load(new EscenicImageUri(nextVideo.imageUrl)).centerCrop().into(nextVideoPreview);
                }
            }
            // Integer division plus one: 4500 ms shows 5 and 7000 ms shows 8. The clamp to 1 only
            // applies below -1000 ms, for example -1500 gives 0.
            int remainingSecond = (int) (remainingMS / 1000) + 1;
            if (remainingSecond < 1) {
                remainingSecond = 1;
            }
            // The panel becomes visible only once the countdown view has been found.
            if (nextVideoCountDown != null) {
                nextVideoCountDown.setText(Integer.toString(remainingSecond));
                nextVideoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            nextVideoLayout.setVisibility(View.GONE);
            nextVideo = null;
        }
    }

    private void setToolBarTitle() {
		PlayInfo playInfo = getPlayInfo();
        if (playInfo != null) {
			// Leaves the title unchanged when neither a current nor a main episode exists.
			Element element = playInfo.getCurrentEpisodeOrMainEpisode();
			if (element != null) {
				updateToolBarTitle(element.title);
			}
		}
	}

	// region Episodes Callback & Helper
	@Override
	public boolean stillWantsResult() {
		// EpisodeHelper uses this to decide whether to deliver its result; it follows the
		// inherited isActive.
		return isActive();
	}

	/**
	 * Merges the fetched list with the playing source. For example, [A, S, B], where S has the
	 * source's media URN, becomes [S, A, B], and the list scrolls to A.
	 */
	@Override
	public void onEpisodesFound(ArrayList<Element> episodes) {
		PlayInfo playInfo = getPlayInfo();
		if (playInfo != null) {
			Element source = playInfo.getMetaData().source;
			String mediaUrn = source.mediaUrn;
			for (int i = 0; i < episodes.size(); i++) {
				Element element = episodes.get(i);
				// Each entry with the same media URN as the source is removed, after its title and
				// lead fill any blanks in the source; i-- re-examines the entry that shifts into
				// the freed index.
				if (TextUtils.equals(element.mediaUrn, mediaUrn)) {
					if (TextUtils.isEmpty(source.title)) {
						source.title = element.title;
                        setToolBarTitle();
					}
					if (TextUtils.isEmpty(source.lead) && !TextUtils.isEmpty(element.lead)) {
						source.lead = element.lead;
					}
					episodes.remove(i);
					i--;
				}
            }
            // The source is added back only when other episodes remain, so a list holding only the
            // source ends up empty.
            if (!episodes.isEmpty()) {
                episodes.add(0, source);
			}
			playInfo.setEpisodes(episodes);
			adapter.changePlayInfo(playInfo);
            // After the insertion the size is either 0 or at least 2, so this means at least one
            // episode besides the source.
            if (episodes.size() > 1) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(1);
                }
                preparePlaylist(playInfo);
                startCheckNextVideo();
			}
        }
	}
    // endregion
}
