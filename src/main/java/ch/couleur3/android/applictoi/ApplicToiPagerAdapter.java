/*
 * Maps the steps of a multi-page flow to pager pages, where the page set depends on the playlist
 * type. With SPOTIFY there are six pages (Welcome, SelectType, SelectPlaylist, SelectTracklist,
 * UserInfo, Record); with any other type, including null, SelectPlaylist is dropped and the rest
 * shift down one place. getPageNumber and getStateForPage convert between a state and its page
 * index. maxState limits how many pages getCount exposes, and nextStep unlocks the next page when
 * the user stands on the last unlocked one. Every notifyDataSetChanged rebuilds all fragments, so
 * a type change takes effect on the next refresh.
 */
package ch.couleur3.android.applictoi;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ch.couleur3.android.applictoi.manual.ApplicToiManualFragment;
import ch.couleur3.android.applictoi.playlistType.ApplicToiPlaylistTypeFragment;
import ch.couleur3.android.applictoi.questions.ApplicToiQuestionsFragment;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistsFragment;
import ch.couleur3.android.applictoi.spotify.trackSelection.ATspotifyTrackSelectionFragment;
import ch.couleur3.android.applictoi.tesqui.TesQuiFragment;
import ch.couleur3.android.applictoi.welcome.ApplicToiWelcomeFragment;
import ch.couleur3.android.repository.model.ApplicToiData;

public class ApplicToiPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ApplicToiPagerAdapter";

    /**
     * Stays null until setPlaylistType is called, and null is handled the same as any non-SPOTIFY
     * type in every comparison below.
     */
    private ApplicToiData.PlaylistType playlistType;

    public enum DisplayState{
        Welcome,
        SelectType,
        SelectPlaylist,
        SelectTracklist,
        UserInfo,
        Record
    }
    /**
     * currentState is the step on screen. maxState is the furthest step unlocked, and getCount is
     * derived from it.
     */
    private DisplayState currentState = DisplayState.Welcome;
    private DisplayState maxState = DisplayState.Welcome;

    public ApplicToiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPlaylistType(ApplicToiData.PlaylistType playlistType) {
        this.playlistType = playlistType;
    }


    /**
     * Keeps currentState in step with the pager's position. If a page change is not reported here,
     * nextStep counts from a stale page.
     */
    public void onPageSelected(int position) {
        currentState = getStateForPage(position);
    }

    @Override
    public int getCount() {
        // For example, with SPOTIFY and maxState SelectTracklist (page 3) the pager shows 3 + 1 =
        // 4 pages.
        return getPageNumber(maxState)+1;
    }

    @Override
    public Fragment getItem(int position) {
        DisplayState nextState = getStateForPage(position);
        switch (nextState) {
            case Welcome:
                return ApplicToiWelcomeFragment.newInstance();
            case SelectType:
                return ApplicToiPlaylistTypeFragment.newInstance();
            case SelectPlaylist:
                return SpotifyPlaylistsFragment.newInstance();
            case SelectTracklist:
                // The same state gives a different fragment depending on the playlist type.
                if( playlistType == ApplicToiData.PlaylistType.SPOTIFY )
                    return ATspotifyTrackSelectionFragment.newInstance();
                else
                    return ApplicToiManualFragment.newInstance();
            case UserInfo:
                return TesQuiFragment.newInstance();
            case Record:
                return ApplicToiQuestionsFragment.newInstance();
            default:
                Log.e(TAG, "Unknown Fragment for position " + position);
                return null ;

        }

    }

    public DisplayState getCurrentState() {
        return this.currentState;
    }

    /**
     * Without SPOTIFY, SelectPlaylist also returns 2, which is the page that SelectTracklist takes
     * in that layout.
     */
    private int getPageNumber(DisplayState state){
        switch (state) {
            case Welcome:
                return 0;
            case SelectType:
                return 1;
            case SelectPlaylist:
                return 2;
            case SelectTracklist:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)?3:2;
            case UserInfo:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)?4:3;
            case Record:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)?5:4;
            default:
                Log.e(TAG, "Unknown state " + state);
                return 0;
        }
    }
    /**
     * Positions outside 0 to 5 log an error and fall back to Welcome. Position 5 returns Record
     * whatever the type.
     */
    public DisplayState getStateForPage(int position) {
        switch (position) {
            case 0:
                return DisplayState.Welcome;
            case 1:
                return DisplayState.SelectType;
            case 2:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)? DisplayState.SelectPlaylist : DisplayState.SelectTracklist;
            case 3:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)? DisplayState.SelectTracklist : DisplayState.UserInfo;
            case 4:
                return (playlistType == ApplicToiData.PlaylistType.SPOTIFY)? DisplayState.UserInfo : DisplayState.Record;
            case 5:
                return DisplayState.Record;
            default:
                Log.e(TAG, "Unknown page " + position);
                return DisplayState.Welcome;

        }
    }

    /**
     * Example with SPOTIFY: current and max are both SelectPlaylist (page 2), so the page becomes
     * 3 and both states become SelectTracklist, and getCount grows from 3 to 4. If current is
     * behind max, only currentState moves. The caller receives the new page index.
     */
    int nextStep(){
        int currentPage = getPageNumber(currentState);
        int maxPage = getPageNumber(maxState);
        if( currentPage == maxPage ){
            ++currentPage;
            currentState = maxState = getStateForPage(currentPage);
            notifyDataSetChanged();
        }else{
            ++currentPage;
            currentState = getStateForPage(currentPage);
            notifyDataSetChanged();
        }
        return currentPage;
    }

    /**
     * Lowering the max pulls currentState back with it. For example, current UserInfo (page 4 with
     * SPOTIFY) and a new max of SelectType (1) sets current to SelectType, so the current page
     * never lies past getCount.
     */
    void setMaxState(DisplayState state){
        int currentPage = getPageNumber(currentState);
        maxState = state;
        if( currentPage > getPageNumber(maxState) ){
            currentState = maxState;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every fragment on each
        // notifyDataSetChanged. This way a page whose fragment depends on playlistType, such as
        // SelectTracklist, is rebuilt with the current type.
        return POSITION_NONE;
    }
}
