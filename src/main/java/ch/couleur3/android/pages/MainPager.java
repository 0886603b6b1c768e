/*
 * Pager adapter for the main screen that starts with two pages, shows and feed, and grows to three
 * once a colours page is activated. The colours page holds either one colour's detail or the list
 * of colours. The activate methods flip that mode, and getItemPosition then reports the outdated
 * fragment as gone, so the pager rebuilds it through getItem. Titles follow the same mode.
 */
package ch.couleur3.android.pages;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ch.couleur3.android.R;
import ch.couleur3.android.colors.ColorsFragment;
import ch.couleur3.android.colors.detail.ColorDetailFragment;
import ch.couleur3.android.feed.FeedFragment;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.shows.ShowsFragment;

public class MainPager extends FragmentStatePagerAdapter {
    private final String TAG = getClass().getSimpleName();

    /**
     * Only ever 2 or 3; either activate call adds the third page and nothing removes it.
     */
    private int numItems = 2;
    /**
     * Decides both which fragment getItem builds for PAGE_COULEURS and which title getTitle
     * returns for it.
     */
    private boolean isCouleurDetail = true;
    private String playlistTitle;
    private String showTitle;
    private String feedTitle;
    private String couleursTitle;



    public static final int PAGE_SHOW = 0;
    public static final int PAGE_FEED = 1;
    public static final int PAGE_COULEURS = 2;

    public MainPager(FragmentManager fm, Context context) {
        super(fm);
        playlistTitle = context.getString(R.string.couleurs);
        showTitle = context.getString(R.string.emissions);
        feedTitle = context.getString(R.string.actualites);
        // Before any detail activation, the colours title equals the list title.
        couleursTitle = playlistTitle;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_FEED:
                return FeedFragment.newInstance();
            case PAGE_SHOW:
                return ShowsFragment.newInstance();
            case PAGE_COULEURS:
                if (isCouleurDetail) {
                    return ColorDetailFragment.newInstance();
                } else {
                    return ColorsFragment.newInstance();
                }
            // Positions beyond PAGE_COULEURS are not expected, since getCount never exceeds 3.
            default:
                Log.e(TAG,"getItem, unknown fragment position " + position);
                return null;
        }
    }

    @Override
    public int getCount() {
        return numItems;
    }

    /**
     * After an activate call the colours page is rebuilt when it must switch between a colour's
     * playlist and the list of colours.
     */
    @Override
    public int getItemPosition(Object object) {
        // For example, after activateCouleurPageList an existing ColorDetailFragment returns
        // POSITION_NONE and is replaced by a new ColorsFragment. Fragments of the other pages are
        // always kept.
        if ((object instanceof ColorDetailFragment && !isCouleurDetail) || (object instanceof ColorsFragment && isCouleurDetail)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }


    public void activateCouleurPageDetail(C3MediaMetaData currentTrackData) {
        isCouleurDetail = true;
        numItems = 3;
        // The title comes from the track metadata; a null currentTrackData throws here, before the
        // pager is notified.
        couleursTitle = currentTrackData.title;
        notifyDataSetChanged();
    }
    public void activateCouleurPageList() {
        isCouleurDetail = false;
        numItems = 3;
        notifyDataSetChanged();
    }

    public String getTitle(int index) {
        switch (index) {
            case PAGE_SHOW: return showTitle;
            case PAGE_FEED: return feedTitle;
            case PAGE_COULEURS:
                if (isCouleurDetail) {
                    return couleursTitle;
                } else {
                    return playlistTitle;
                }

        }
        // Unknown indices get an empty title.
        return "";
    }

    /**
     * is the couleur page available.
     * We have a page couleur for a playlist or for an item/track
     * @return true when the couleur page is part of the pager
     */
    public boolean isCouleurPageAvailable() {
        // True once either activate method has run.
        return numItems > 2;
    }
}
