/*
 * Checks the manual track-list presenter against a real ApplicToiRepository backed by the
 * Robolectric application, with a fake view that records what the presenter shows. The presenter's
 * start, add and delete calls update the view and persist the list. New repository and presenter
 * instances then read the stored list back as a restart would. The tests check the empty state,
 * the next button switching on at twenty tracks, the LAST_FM playlist type, and the order of
 * tracks kept after a deletion.
 */
package ch.couleur3.android.applictoi.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserTrack;

@RunWith(RobolectricTestRunner.class)
public class ApplicToiManualPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a track whose title and artist carry the index, so "Title 5" identifies the sixth
     * track added.
     */
    private static C3UserTrack track(int i) {
        C3UserTrack track = new C3UserTrack();
        track.title = "Title " + i;
        track.artist = "Artist " + i;
        return track;
    }

    @Test
    public void tracksAreAddedAndDeletedAndKeptAcrossRestartsWithNextAtTwenty() {
        View view = new View();
        ApplicToiManualPresenter presenter = new ApplicToiManualPresenter(view, new ApplicToiRepository(app));
        presenter.start();
        assertTrue(view.noTracks);
        assertFalse(view.nextEnabled);

        // Adds tracks 0 to 18, which is one short of the count at which the view's next flag turns
        // on.
        for (int i = 0; i < 19; i++) {
            presenter.addUserTrack(app, track(i));
        }
        // Reloading with 19 stored tracks must still leave next disabled, which shows the
        // threshold is not reached early.
        presenter.reload();
        assertFalse(view.nextEnabled);
        // The twentieth track makes totalCount reach targetCount in the fake view, so nextEnabled
        // flips here.
        presenter.addUserTrack(app, track(19));
        assertTrue(view.nextEnabled);

        // a restart reads the list back, typed LAST_FM
        ApplicToiRepository repository = new ApplicToiRepository(app);
        assertEquals(ApplicToiData.PlaylistType.LAST_FM, repository.getType());
        assertFalse(repository.isPlaylistNotFull());
        View again = new View();
        ApplicToiManualPresenter restarted = new ApplicToiManualPresenter(again, repository);
        restarted.start();
        assertEquals(20, again.shown.size());
        assertTrue(again.nextEnabled);

        // Index 4 holds "Title 4". After it is deleted, index 4 of the saved list must be "Title
        // 5", so the remaining tracks keep their order and shift up by one.
        C3UserTrack fifth = again.shown.get(4);
        restarted.deleteUserTrack(app, fifth);
        assertFalse(again.nextEnabled);
        List<C3UserTrack> saved = new ApplicToiRepository(app).load().getUserPlaylist().trackList;
        assertEquals(19, saved.size());
        assertEquals("Title 5", saved.get(4).title);
        assertTrue(new ApplicToiRepository(app).isPlaylistNotFull());
    }

    @Test
    public void deletingTheLastTrackShowsTheEmptyList() {
        View view = new View();
        ApplicToiManualPresenter presenter = new ApplicToiManualPresenter(view, new ApplicToiRepository(app));
        presenter.start();
        presenter.addUserTrack(app, track(1));
        // Deleting the only track must switch the view back to its empty state and leave the
        // stored playlist empty.
        presenter.deleteUserTrack(app, view.shown.get(0));
        assertTrue(view.noTracks);
        assertTrue(new ApplicToiRepository(app).isPlaylistEmpty());
    }

    /**
     * A fake view that only records the last list shown, the empty state and the next-button
     * state, for the assertions to read.
     */
    static class View implements ApplicToiManualContract.View {
        List<C3UserTrack> shown;
        boolean noTracks;
        boolean nextEnabled;

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void showUserTracks(List<C3UserTrack> userTracks) {
            shown = userTracks;
            // Clearing the flag lets a test see a move from empty to filled. Once set, noTracks
            // would otherwise never go back to false.
            noTracks = false;
        }

        @Override
        public void showNoTracks() {
            noTracks = true;
        }

        @Override
        public void showAddUserTrack() {
        }

        @Override
        public void enableNextButton(int totalCount, int targetCount) {
            // The flag is derived from the counts the presenter passes, so the tests check the
            // threshold itself, seen as a flip between 19 and 20 tracks.
            nextEnabled = totalCount >= targetCount;
        }

        @Override
        public void setPresenter(ApplicToiManualContract.Presenter presenter) {
        }
    }
}
