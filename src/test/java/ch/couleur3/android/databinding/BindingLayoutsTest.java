/*
 * Inflates the app's data-bound layouts through DataBindingUtil, gives each its variables and runs
 * the bindings. A layout whose variables or expressions don't match what is passed fails here.
 * Some rows also check what their views show: formatted texts, an animation that hides when a
 * recycled row gets another episode, a click routed to a presenter, and a spinner that follows its
 * observable. Each bind call stands alone, and the fixtures only supply realistic values.
 */
package ch.couleur3.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ch.couleur3.android.BR;
import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.manual.ApplicToiManualContract;
import ch.couleur3.android.applictoi.manual.UserTrackItemActionHandler;
import ch.couleur3.android.repository.model.C3SelectablePlaylist;
import ch.couleur3.android.repository.model.C3SelectableTrack;
import ch.couleur3.android.repository.model.C3User;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.repository.model.C3UserTrack;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.shows.ShowItem;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.utils.PlayerStateObservable;
import ch.couleur3.android.utils.PlaylistPlayerSateObservable;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Inflates the layout through DataBindingUtil, sets each (BR id, value) pair and binds. */
    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T bind(int layout, Object... variables) {
        // Set before inflation so the layouts' theme attributes resolve against the app's main
        // theme.
        app.setTheme(R.style.AppTheme_Main);
        // Inflated with a FrameLayout parent but not attached, so layout params are built for that
        // parent while the root stays detached.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app), layout, new FrameLayout(app), false);
        // A null binding means the layout is not a data-binding layout. The resource entry name
        // labels the failure.
        assertNotNull(app.getResources().getResourceEntryName(layout), binding);
        for (int i = 0; i < variables.length; i += 2) {
            // setVariable returns false when the layout declares no variable with that id. A
            // renamed or removed variable therefore fails, and the message names the layout and
            // the BR id.
            assertTrue(app.getResources().getResourceEntryName(layout) + " " + variables[i],
                    binding.setVariable((Integer) variables[i], variables[i + 1]));
        }
        // Applies pending bindings now. Otherwise they wait for the next frame and the views would
        // still be empty when checked.
        binding.executePendingBindings();
        // Checks that the root is tagged, so DataBindingUtil.getBinding finds this same binding
        // from the view.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        return (T) binding;
    }

    /**
     * Fills every field a row can read, including a timestamp five seconds in the past and a
     * duration of 125000 milliseconds. This gives date and duration expressions real values.
     */
    private static C3MediaMetaData media(Element.Type type) {
        Element element = new Element();
        element.type = type;
        element.id = 7;
        element.mediaUrn = "urn:rts:audio:1";
        element.title = "Title";
        element.lead = "Lead";
        element.url = "https://www.example.ch/a";
        element.mediaDuration = 125000L;
        element.timestamp = System.currentTimeMillis() - 5000;
        return new C3MediaMetaData(element, "Title", "Sub");
    }

    @Test
    public void everyLayoutInflatesThroughDataBindingUtilAndBindsItsVariables() {
        // Shared by several rows. Its URN matches the one media() gives every episode, which the
        // integral row's check depends on.
        PlayerStateObservable state = new PlayerStateObservable("urn:rts:audio:1", true, false, false, false);
        C3MediaMetaData audio = media(Element.Type.audio);

        bind(R.layout.activity_image_element, BR.element, media(Element.Type.image));
        bind(R.layout.main_menu);
        C3SelectablePlaylist playlist = new C3SelectablePlaylist();
        playlist.name = "Road trip";
        bind(R.layout.fragment_at_spotify_track_selection, BR.playlist, playlist);
        bind(R.layout.fragment_mini_player, BR.liveUrn, "urn:live", BR.imageUrl, null, BR.subTitle, "Sub", BR.currentUrn, "urn:rts:audio:1",
                BR.playerStateObservable, state, BR.title, "Title");
        bind(R.layout.item_color, BR.actionHandler, null, BR.color, media(Element.Type.playlist));
        bind(R.layout.item_episode, BR.episode, audio, BR.playerStateObservable, state, BR.actionHandler, null);
        bind(R.layout.item_episode_chapter, BR.episode, audio, BR.playerStateObservable, state, BR.actionHandler, null);
        bind(R.layout.item_episode_footer, BR.chapterColor, 0xFF00FF00);
        ItemEpisodeHeaderBinding header = bind(R.layout.item_episode_header, BR.chapterColor, 0xFF00FF00, BR.episode, audio);
        assertEquals("Title", header.mediaTitle.getText().toString());
        ItemEpisodeIntegralBinding integral = bind(R.layout.item_episode_integral, BR.episode, audio, BR.playerStateObservable, state, BR.actionHandler, null);
        // Visible because the bound episode's URN is the one the player state holds.
        assertEquals(View.VISIBLE, integral.animationView.getVisibility());
        // a recycled row bound to another episode while the same one plays
        C3MediaMetaData other = media(Element.Type.audio);
        // source is the element the metadata wraps, so changing its URN makes this episode differ
        // from the playing one.
        other.source.mediaUrn = "urn:rts:audio:2";
        integral.setEpisode(other);
        integral.executePendingBindings();
        // Rebinding with only the episode changed hides the animation, so visibility is recomputed
        // from the current episode and not kept from the earlier bind.
        assertEquals(View.GONE, integral.animationView.getVisibility());
        bind(R.layout.item_feed, BR.playerStateObservable, state, BR.isAudio, true, BR.actionHandler, null, BR.element, audio);
        bind(R.layout.item_feed_header, BR.presenter, null, BR.event, new SpecialEvent(0, 1, "event", "Event", "Description", 0, 1));
        bind(R.layout.item_feed_image, BR.actionHandler, null, BR.element, media(Element.Type.link));
        bind(R.layout.item_feed_live, BR.mainPlayerStateObservable, state, BR.liveAudioUrn, "urn:live", BR.playerStateObservable,
                new PlayerStateObservable(), BR.actionHandler, null, BR.element, media(Element.Type.video), BR.channel, new ObservableField<>());
        bind(R.layout.item_lastfm_track, BR.track, null, BR.actionHandler, null);
        bind(R.layout.item_media_element, BR.position, 0, BR.current, new ObservableField<>(audio),
                BR.playerStateObservable, new PlaylistPlayerSateObservable(), BR.media, audio, BR.actionHandler, null);
        bind(R.layout.item_question, BR.isRecorded, true, BR.actionHandler, null, BR.question, new C3UserQuestion("1", "Who", "Who are you?"));
        bind(R.layout.item_show, BR.showItem, new ShowItem(audio, true), BR.actionHandler, null);
        bind(R.layout.item_spotify_playlist, BR.playlisthandler, null, BR.playlist, playlist);
        C3SelectableTrack selectable = new C3SelectableTrack();
        selectable.title = "Song";
        selectable.artist = "Band";
        bind(R.layout.item_track_selector, BR.userTrack, selectable, BR.position, 1, BR.actionHandler, null);

        SekikiTrack sekiki = new SekikiTrack();
        sekiki.title = "Song";
        sekiki.artist = "Band";
        // The time carries seconds, but the row shows only hours and minutes, so 14:32:05 is
        // expected as 14:32.
        sekiki.diffusionTime = "14:32:05";
        ItemSekikiBinding sekikiRow = bind(R.layout.item_sekiki, BR.sekikiTrack, sekiki, BR.actionHandler, null);
        assertEquals("14:32", sekikiRow.sekikiDiffusionTime.getText().toString());
        assertEquals("Song", sekikiRow.sekikiTitle.getText().toString());
        assertEquals("Band", sekikiRow.sekikiArtist.getText().toString());

        C3UserTrack userTrack = new C3UserTrack();
        userTrack.title = "Song";
        userTrack.artist = "Band";
        ItemUserTrackBinding userRow = bind(R.layout.item_user_track, BR.userTrack, userTrack, BR.actionHandler, null);
        assertEquals("Band", userRow.userTrackArtist.getText().toString());

        // the three bindings that were missing
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the presenter interface and records each method name it
        // receives. This lets the test see which presenter call a click makes without a real
        // presenter.
        ApplicToiManualContract.Presenter presenter = (ApplicToiManualContract.Presenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ApplicToiManualContract.Presenter.class},
                (proxy, method, args) -> calls.add(method.getName()));
        ItemAddUserTrackBinding addRow = bind(R.layout.item_add_user_track, BR.actionHandler, new UserTrackItemActionHandler(presenter));
        // A click on the root must go through UserTrackItemActionHandler to exactly one presenter
        // call, showAddUserTrack.
        addRow.getRoot().performClick();
        assertEquals("[showAddUserTrack]", calls.toString());

        C3User user = new C3User();
        user.name = "Alice";
        user.email = "alice@example.ch";
        user.localisation = "Lausanne";
        // Each user field must land in its own text view.
        FragmentTesquiBinding tesqui = bind(R.layout.fragment_tesqui, BR.user, user);
        assertEquals("Alice", tesqui.tesquiName.getText().toString());
        assertEquals("alice@example.ch", tesqui.tesquiEmail.getText().toString());
        assertEquals("Lausanne", tesqui.tesquiLocalisation.getText().toString());

        PlayerStateObservable playerState = new PlayerStateObservable();
        // Set before binding so the spinner starts visible.
        playerState.setLoading(true);
        FragmentPlayerAudioBinding player = bind(R.layout.fragment_player_audio, BR.playerState, playerState);
        android.view.ViewGroup controls = (android.view.ViewGroup) player.playerAudioPlay.getParent();
        // The spinner is taken as the last child of the play button's parent, so reordering that
        // container breaks this lookup.
        View spinner = controls.getChildAt(controls.getChildCount() - 1);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        playerState.setLoading(false);
        // Changing the observable only schedules a rebind. executePendingBindings applies it
        // before the check.
        player.executePendingBindings();
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
