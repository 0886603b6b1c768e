/*
 * Collects a program's episodes and chapters without duplicates and merges them into one list for
 * the adapter. Episodes are compared by source.id and chapters by source.mediaUrn. Each accepted
 * key is recorded in a side list, and clear resets items and keys together so that later appends
 * start fresh.
 */
package ch.couleur3.android.shows.detail;

import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;

import java.util.ArrayList;

public class EpisodeList {
    private ArrayList<C3MediaMetaData> listEpisodes;
    private ArrayList<C3MediaMetaData> listChapters;
    /**
     * Keys are recorded only by appendEpisode and appendChapter, not for items already in the
     * lists given to the constructor.
     */
    private ArrayList<Integer> alreadyKnownIds = new ArrayList<>();
    private ArrayList<String> alreadyKnowUrn = new ArrayList<>();

    public EpisodeList(ArrayList<C3MediaMetaData> listEpisodes, ArrayList<C3MediaMetaData> listChapters) {
        this.listEpisodes = listEpisodes;
        this.listChapters = listChapters;
    }

    public EpisodeList() {
        this(new ArrayList<C3MediaMetaData>(50), new ArrayList<C3MediaMetaData>(10));
    }

    public boolean hasChapters() {
        return !listChapters.isEmpty();
    }

    public int getChapterCount() {
        return listChapters.size();
    }

    /**
     * Returns false and adds nothing when an episode with the same source.id was appended before;
     * contains scans the whole list, so each append takes time linear in the episode count.
     */
    public boolean appendEpisode(C3MediaMetaData episode) {
        if (!alreadyKnownIds.contains(episode.source.id)) {
            listEpisodes.add(episode);
            alreadyKnownIds.add(episode.source.id);
            return true;
        }
        return false;
    }

    public boolean appendChapter(C3MediaMetaData chapter) {
        if (!alreadyKnowUrn.contains(chapter.source.mediaUrn)) {
            listChapters.add(chapter);
            alreadyKnowUrn.add(chapter.source.mediaUrn);
            return true;
        }
        return false;
    }

    /**
     * Adds to list without clearing it. With chapters, the first episode comes first, then every
     * chapter, then the rest: episodes [e0, e1, e2] and chapters [c0, c1] give [e0, c0, c1, e1,
     * e2]. When chapters exist there must be at least one episode, because get(0) is read.
     */
    public void appendAllTo(ArrayList<C3MediaMetaData> list) {
        if (hasChapters()) {
            list.add(listEpisodes.get(0));
            list.addAll(listChapters);
            list.addAll(listEpisodes.subList(1, listEpisodes.size()));
        } else {
            list.addAll(listEpisodes);
        }
    }

    /**
     * Returns the backing list itself; items added through it skip the duplicate check.
     */
    public ArrayList<C3MediaMetaData> getListEpisodes() {
        return listEpisodes;
    }

    public ArrayList<C3MediaMetaData> getListChapters() {
        return listChapters;
    }

    public void clear() {
        listEpisodes.clear();
        listChapters.clear();
        alreadyKnownIds.clear();
        alreadyKnowUrn.clear();
    }

    private void computeAlreadyKnowsIds() {
        for (C3MediaMetaData e : getListEpisodes()) {
            alreadyKnownIds.add(e.source.id);
        }
    }
}
