package ch.couleur3.android.player;

import android.content.Intent;
import android.text.TextUtils;

import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * What a video player screen plays: the main media, the position to start it at, and the episodes
 * listed with it, one of which is the current episode. It travels in the player's Intent as JSON.
 */
public class PlayInfo {
    private static final String EXTRA_PLAY_INFO = "playInfo";

    private final C3MediaMetaData metaData;
    private final Long startPosition;
    private ArrayList<Element> episodes;
    private String currentEpisodeUrn;

    public PlayInfo(C3MediaMetaData metaData, Long startPosition) {
        this.metaData = metaData;
        this.startPosition = startPosition;
    }

    static PlayInfo fromIntent(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra(EXTRA_PLAY_INFO), PlayInfo.class);
    }

    Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA_PLAY_INFO, new Gson().toJson(this));
    }

    public C3MediaMetaData getMetaData() {
        return metaData;
    }

    public Long getStartPosition() {
        return startPosition;
    }

    /**
     * URN of the main media.
     */
    public String getUrn() {
        return metaData.source.mediaUrn;
    }

    public ArrayList<Element> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(ArrayList<Element> episodes) {
        this.episodes = episodes;
    }

    public boolean hasEpisodes() {
        return episodes != null && !episodes.isEmpty();
    }

    public void updateCurrentEpisode(String urn) {
        currentEpisodeUrn = urn;
    }

    public Element findEpisode(String urn) {
        if (episodes != null) {
            for (Element episode : episodes) {
                if (episode != null && TextUtils.equals(episode.mediaUrn, urn)) {
                    return episode;
                }
            }
        }
        return null;
    }

    /**
     * The episode after the current one; the list loops like the video playlist made from it, so
     * the last episode is followed by the first. Null when the current one is not in the list.
     */
    public Element getNextEpisode() {
        if (hasEpisodes()) {
            int index = episodes.indexOf(findEpisode(getCurrentEpisodeOrMainEpisode().mediaUrn));
            if (index >= 0) {
                return episodes.get((index + 1) % episodes.size());
            }
        }
        return null;
    }

    /**
     * The episode last reported as playing when the list holds it, else the main media.
     */
    public Element getCurrentEpisodeOrMainEpisode() {
        Element current = currentEpisodeUrn != null ? findEpisode(currentEpisodeUrn) : null;
        return current != null ? current : metaData.source;
    }
}
