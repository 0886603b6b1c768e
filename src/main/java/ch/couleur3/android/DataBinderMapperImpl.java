/*
 * Turns Android layout resource IDs and root-view tags into concrete ViewDataBinding objects for
 * the androidx data binding framework, and answers the framework's reverse lookups. A layout ID
 * first passes through INTERNAL_LAYOUT_ID_LOOKUP to get a small local index from 1 to 26. That
 * index picks a switch case, and the case checks the root view's tag string before it builds the
 * matching binding class. getLayoutId goes the other way, from a tag string to a layout resource
 * ID through InnerLayoutIdLookup, and convertBrIdToString names binding variable IDs through
 * InnerBrLookup. All tables are filled once in static initializers and only read after that, and
 * collectDependencies gives the framework one more mapper from the base adapters library.
 */
package ch.couleur3.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.couleur3.android.databinding.ActivityImageElementBindingImpl;
import ch.couleur3.android.databinding.ActivityMainBindingImpl;
import ch.couleur3.android.databinding.FragmentAtSpotifyTrackSelectionBindingImpl;
import ch.couleur3.android.databinding.FragmentMiniPlayerBindingImpl;
import ch.couleur3.android.databinding.FragmentPlayerAudioBindingImpl;
import ch.couleur3.android.databinding.FragmentTesquiBindingImpl;
import ch.couleur3.android.databinding.ItemAddUserTrackBindingImpl;
import ch.couleur3.android.databinding.ItemColorBindingImpl;
import ch.couleur3.android.databinding.ItemEpisodeBindingImpl;
import ch.couleur3.android.databinding.ItemEpisodeChapterBindingImpl;
import ch.couleur3.android.databinding.ItemEpisodeFooterBindingImpl;
import ch.couleur3.android.databinding.ItemEpisodeHeaderBindingImpl;
import ch.couleur3.android.databinding.ItemEpisodeIntegralBindingImpl;
import ch.couleur3.android.databinding.ItemFeedBindingImpl;
import ch.couleur3.android.databinding.ItemFeedHeaderBindingImpl;
import ch.couleur3.android.databinding.ItemFeedImageBindingImpl;
import ch.couleur3.android.databinding.ItemFeedLiveBindingImpl;
import ch.couleur3.android.databinding.ItemLastfmTrackBindingImpl;
import ch.couleur3.android.databinding.ItemMediaElementBindingImpl;
import ch.couleur3.android.databinding.ItemQuestionBindingImpl;
import ch.couleur3.android.databinding.ItemSekikiBindingImpl;
import ch.couleur3.android.databinding.ItemShowBindingImpl;
import ch.couleur3.android.databinding.ItemSpotifyPlaylistBindingImpl;
import ch.couleur3.android.databinding.ItemTrackSelectorBindingImpl;
import ch.couleur3.android.databinding.ItemUserTrackBindingImpl;
import ch.couleur3.android.databinding.MainMenuBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must stay in step: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup; adding a layout to only some of them makes the lookups disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * stay free to mean "layout not handled here". Each value must be unique and match exactly one
   * case label in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYIMAGEELEMENT = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_FRAGMENTATSPOTIFYTRACKSELECTION = 3;

  private static final int LAYOUT_FRAGMENTMINIPLAYER = 4;

  private static final int LAYOUT_FRAGMENTPLAYERAUDIO = 5;

  private static final int LAYOUT_FRAGMENTTESQUI = 6;

  private static final int LAYOUT_ITEMADDUSERTRACK = 7;

  private static final int LAYOUT_ITEMCOLOR = 8;

  private static final int LAYOUT_ITEMEPISODE = 9;

  private static final int LAYOUT_ITEMEPISODECHAPTER = 10;

  private static final int LAYOUT_ITEMEPISODEFOOTER = 11;

  private static final int LAYOUT_ITEMEPISODEHEADER = 12;

  private static final int LAYOUT_ITEMEPISODEINTEGRAL = 13;

  private static final int LAYOUT_ITEMFEED = 14;

  private static final int LAYOUT_ITEMFEEDHEADER = 15;

  private static final int LAYOUT_ITEMFEEDIMAGE = 16;

  private static final int LAYOUT_ITEMFEEDLIVE = 17;

  private static final int LAYOUT_ITEMLASTFMTRACK = 18;

  private static final int LAYOUT_ITEMMEDIAELEMENT = 19;

  private static final int LAYOUT_ITEMQUESTION = 20;

  private static final int LAYOUT_ITEMSEKIKI = 21;

  private static final int LAYOUT_ITEMSHOW = 22;

  private static final int LAYOUT_ITEMSPOTIFYPLAYLIST = 23;

  private static final int LAYOUT_ITEMTRACKSELECTOR = 24;

  private static final int LAYOUT_ITEMUSERTRACK = 25;

  private static final int LAYOUT_MAINMENU = 26;

  /**
   * Keyed by R.layout resource ID, valued by the local LAYOUT_ index; the initial capacity of 26
   * matches the number of layouts put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Filled once when the class is initialized, before any getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_element, LAYOUT_ACTIVITYIMAGEELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_spotify_track_selection, LAYOUT_FRAGMENTATSPOTIFYTRACKSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mini_player, LAYOUT_FRAGMENTMINIPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_audio, LAYOUT_FRAGMENTPLAYERAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tesqui, LAYOUT_FRAGMENTTESQUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_user_track, LAYOUT_ITEMADDUSERTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color, LAYOUT_ITEMCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode, LAYOUT_ITEMEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_chapter, LAYOUT_ITEMEPISODECHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_footer, LAYOUT_ITEMEPISODEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_header, LAYOUT_ITEMEPISODEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_integral, LAYOUT_ITEMEPISODEINTEGRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed, LAYOUT_ITEMFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_header, LAYOUT_ITEMFEEDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_image, LAYOUT_ITEMFEEDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_live, LAYOUT_ITEMFEEDLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lastfm_track, LAYOUT_ITEMLASTFMTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_element, LAYOUT_ITEMMEDIAELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question, LAYOUT_ITEMQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sekiki, LAYOUT_ITEMSEKIKI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_show, LAYOUT_ITEMSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spotify_playlist, LAYOUT_ITEMSPOTIFYPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_track_selector, LAYOUT_ITEMTRACKSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_track, LAYOUT_ITEMUSERTRACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_menu, LAYOUT_MAINMENU);
  }

  /**
   * Worked example: called with R.layout.item_show, the lookup gives 22, the view's tag must equal
   * "layout/item_show_0", and the result is a new ItemShowBindingImpl. For an ID that is not in
   * the table the method returns null without reading the tag, and a view whose tag belongs to
   * another layout causes an exception instead of a wrong binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource IDs come back as 0 here, which the check below treats as "not ours".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The null-tag check runs before the switch, so a mapped layout whose root has no tag fails
      // with a RuntimeException. A tag that is present but differs fails inside its case with an
      // IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case follows the same pattern: compare the tag to one literal and either construct
        // the binding with the given component and view, or throw. The literal is the receiver of
        // equals, so a tag that is not a String simply fails the comparison and reaches the throw.
        case  LAYOUT_ACTIVITYIMAGEELEMENT: {
          if ("layout/activity_image_element_0".equals(tag)) {
            return new ActivityImageElementBindingImpl(component, view);
          }
          // Throwing here, rather than returning null, separates a known layout with a mismatched
          // root from a layout this mapper does not handle.
          throw new IllegalArgumentException("The tag for activity_image_element is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATSPOTIFYTRACKSELECTION: {
          if ("layout/fragment_at_spotify_track_selection_0".equals(tag)) {
            return new FragmentAtSpotifyTrackSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_at_spotify_track_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINIPLAYER: {
          if ("layout/fragment_mini_player_0".equals(tag)) {
            return new FragmentMiniPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mini_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERAUDIO: {
          if ("layout/fragment_player_audio_0".equals(tag)) {
            return new FragmentPlayerAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESQUI: {
          if ("layout/fragment_tesqui_0".equals(tag)) {
            return new FragmentTesquiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tesqui is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDUSERTRACK: {
          if ("layout/item_add_user_track_0".equals(tag)) {
            return new ItemAddUserTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_user_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLOR: {
          if ("layout/item_color_0".equals(tag)) {
            return new ItemColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODE: {
          if ("layout/item_episode_0".equals(tag)) {
            return new ItemEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODECHAPTER: {
          if ("layout/item_episode_chapter_0".equals(tag)) {
            return new ItemEpisodeChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODEFOOTER: {
          if ("layout/item_episode_footer_0".equals(tag)) {
            return new ItemEpisodeFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODEHEADER: {
          if ("layout/item_episode_header_0".equals(tag)) {
            return new ItemEpisodeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODEINTEGRAL: {
          if ("layout/item_episode_integral_0".equals(tag)) {
            return new ItemEpisodeIntegralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_integral is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEED: {
          if ("layout/item_feed_0".equals(tag)) {
            return new ItemFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDHEADER: {
          if ("layout/item_feed_header_0".equals(tag)) {
            return new ItemFeedHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDIMAGE: {
          if ("layout/item_feed_image_0".equals(tag)) {
            return new ItemFeedImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDLIVE: {
          if ("layout/item_feed_live_0".equals(tag)) {
            return new ItemFeedLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLASTFMTRACK: {
          if ("layout/item_lastfm_track_0".equals(tag)) {
            return new ItemLastfmTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lastfm_track is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAELEMENT: {
          if ("layout/item_media_element_0".equals(tag)) {
            return new ItemMediaElementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_element is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUESTION: {
          if ("layout/item_question_0".equals(tag)) {
            return new ItemQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEKIKI: {
          if ("layout/item_sekiki_0".equals(tag)) {
            return new ItemSekikiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sekiki is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOW: {
          if ("layout/item_show_0".equals(tag)) {
            return new ItemShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPOTIFYPLAYLIST: {
          if ("layout/item_spotify_playlist_0".equals(tag)) {
            return new ItemSpotifyPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_spotify_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRACKSELECTOR: {
          if ("layout/item_track_selector_0".equals(tag)) {
            return new ItemTrackSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_track_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERTRACK: {
          if ("layout/item_user_track_0".equals(tag)) {
            return new ItemUserTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_track is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMENU: {
          if ("layout/main_menu_0".equals(tag)) {
            return new MainMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_menu is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the layout ID is unmapped. Every index the table can yield, 1 through 26,
    // has a case that returns or throws.
    return null;
  }

  /**
   * Returns null for a null or empty array, for an unmapped layout, and also for a mapped layout
   * whose first view has a tag, because no case here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes first so that views[0] below cannot be read from an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Worked example: "layout/main_menu_0" gives R.layout.main_menu, while null or any string not in
   * the table gives 0. That 0 matches the "not found" value used by the forward lookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap yields a boxed Integer, which is null when the tag is unknown.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null before unboxing keeps an unknown tag from causing a NullPointerException
    // and maps it to 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Worked example: 33 gives "title" and 0 gives "_all". An ID outside 0–37 is not in the
   * SparseArray, so get returns null and the caller receives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list holding a new mapper instance on every call; nothing is cached
   * between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, this table is built on first use of sKeys under Java's
   * class-initialization rules, not when the outer class loads. Keys run densely from 0 to 37,
   * which matches the capacity of 38.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      // Index 0 is the name "_all", listed alongside the named variables in the same table.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionHandler");
      sKeys.put(2, "channel");
      sKeys.put(3, "chapterColor");
      sKeys.put(4, "color");
      sKeys.put(5, "current");
      sKeys.put(6, "currentUrn");
      sKeys.put(7, "element");
      sKeys.put(8, "episode");
      sKeys.put(9, "event");
      sKeys.put(10, "hasFavorites");
      sKeys.put(11, "imageUrl");
      sKeys.put(12, "inPlaylist");
      sKeys.put(13, "isAudio");
      sKeys.put(14, "isRecorded");
      sKeys.put(15, "liveAudioUrn");
      sKeys.put(16, "liveUrn");
      sKeys.put(17, "loading");
      sKeys.put(18, "mainPlayerStateObservable");
      sKeys.put(19, "media");
      sKeys.put(20, "muted");
      sKeys.put(21, "paused");
      sKeys.put(22, "playerState");
      sKeys.put(23, "playerStateObservable");
      sKeys.put(24, "playing");
      sKeys.put(25, "playlist");
      sKeys.put(26, "playlisthandler");
      sKeys.put(27, "position");
      sKeys.put(28, "presenter");
      sKeys.put(29, "question");
      sKeys.put(30, "sekikiTrack");
      sKeys.put(31, "showItem");
      sKeys.put(32, "subTitle");
      sKeys.put(33, "title");
      sKeys.put(34, "track");
      sKeys.put(35, "urn");
      sKeys.put(36, "user");
      sKeys.put(37, "userTrack");
    }
  }

  /**
   * The inverse of the tag checks in getDataBinder. Each key must be exactly the literal that the
   * matching switch case compares against, or getLayoutId will return a layout whose binding then
   * rejects the same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 26 covers the 26 tag entries put in below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      sKeys.put("layout/activity_image_element_0", R.layout.activity_image_element);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fragment_at_spotify_track_selection_0", R.layout.fragment_at_spotify_track_selection);
      sKeys.put("layout/fragment_mini_player_0", R.layout.fragment_mini_player);
      sKeys.put("layout/fragment_player_audio_0", R.layout.fragment_player_audio);
      sKeys.put("layout/fragment_tesqui_0", R.layout.fragment_tesqui);
      sKeys.put("layout/item_add_user_track_0", R.layout.item_add_user_track);
      sKeys.put("layout/item_color_0", R.layout.item_color);
      sKeys.put("layout/item_episode_0", R.layout.item_episode);
      sKeys.put("layout/item_episode_chapter_0", R.layout.item_episode_chapter);
      sKeys.put("layout/item_episode_footer_0", R.layout.item_episode_footer);
      sKeys.put("layout/item_episode_header_0", R.layout.item_episode_header);
      sKeys.put("layout/item_episode_integral_0", R.layout.item_episode_integral);
      sKeys.put("layout/item_feed_0", R.layout.item_feed);
      sKeys.put("layout/item_feed_header_0", R.layout.item_feed_header);
      sKeys.put("layout/item_feed_image_0", R.layout.item_feed_image);
      sKeys.put("layout/item_feed_live_0", R.layout.item_feed_live);
      sKeys.put("layout/item_lastfm_track_0", R.layout.item_lastfm_track);
      sKeys.put("layout/item_media_element_0", R.layout.item_media_element);
      sKeys.put("layout/item_question_0", R.layout.item_question);
      sKeys.put("layout/item_sekiki_0", R.layout.item_sekiki);
      sKeys.put("layout/item_show_0", R.layout.item_show);
      sKeys.put("layout/item_spotify_playlist_0", R.layout.item_spotify_playlist);
      sKeys.put("layout/item_track_selector_0", R.layout.item_track_selector);
      sKeys.put("layout/item_user_track_0", R.layout.item_user_track);
      sKeys.put("layout/main_menu_0", R.layout.main_menu);
    }
  }
}
