/*
 * Hosts the Applic-Toi wizard. onCreate injects the repositories, registers on the EventBus and
 * creates the wizard presenter. It then works out from the stored data how far the pager may go,
 * and only after that builds the pager. Each page change goes to the adapter and then to every
 * ApplicToiFragment; reaching the Record page fetches the questions when the stored playlist has
 * none. Pages get their own presenters by posting RequestPresenterMessage, and the wizard
 * presenter steers the pager back through nextStep, setMaxState and setPlaylistType.
 */
package ch.couleur3.android.applictoi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ch.couleur3.android.BaseView;
import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.manual.ApplicToiManualContract;
import ch.couleur3.android.applictoi.manual.ApplicToiManualPresenter;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistContract;
import ch.couleur3.android.applictoi.spotify.playlistSelection.SpotifyPlaylistPresenter;
import ch.couleur3.android.applictoi.spotify.trackSelection.ATSpotifyTrackSelectionContract;
import ch.couleur3.android.applictoi.spotify.trackSelection.ATSpotifyTrackSelectionPresenter;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdDataSource;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserQuestion;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Applic-Toi wizard: a pager of pages that unlock one by one. The furthest page is worked out
 * again from the saved state at each start, and each page that asks gets its presenter here.
 */
public class ApplicToiActivity extends AppCompatActivity implements ApplicToiContract.View {

    /**
     * Filled in onCreate by the app component; restoreState and the presenters built in
     * onMessageEvent rely on all four being set.
     */
    @Inject
    UserRepository userRepository;

    @Inject
    ApplicToiRepository applicToiRepository;

    @Inject
    HummingbirdRepository hummingbirdRepository;

    @Inject
    SpotifyRepository spotifyRepository;

    /**
     * Filled only through setPresenter; getPresenter returns null until that has been called.
     */
    private ApplicToiContract.Presenter presenter;
    private ApplicToiPagerAdapter adapter;
    private ViewPager pager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ApplicToiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: restoreState, called below, already reads the injected repositories.
        C3Application.getAppComponent(this).inject(this);
        // Pages ask for their presenter while the pager builds them, so this listens before that.
        EventBus.getDefault().register(this);
        new ApplicToiPresenter(this);
        adapter = new ApplicToiPagerAdapter(getSupportFragmentManager());
        // The adapter gets its playlist type and furthest page before the pager receives it in
        // setAdapter, so the first page count already covers every unlocked page.
        restoreState();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applictoi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.applictoi_title);

        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.onPageSelected(position);
                onPageShown(position);
            }
        });
        // On a fresh start the wizard opens on its furthest unlocked page, e.g. index 3 when the
        // adapter counts 4 pages; on recreation the pager's restored position is left alone.
        if (savedInstanceState == null) {
            pager.setCurrentItem(adapter.getCount() - 1, false);
        }
        // Reports the current page to the adapter even when no page change fired; onPageShown is
        // not run for this first page, so no question fetch starts here.
        adapter.onPageSelected(pager.getCurrentItem());
    }

    /**
     * Unlocks the pages the saved playlist, source and details allow.
     */
    private void restoreState() {
        // Checks run from the least to the furthest step. With no type the wizard stays at
        // Welcome. A Spotify type without a playlist source stops at SelectPlaylist even when the
        // playlist is full. Otherwise a playlist that is not full stops at SelectTracklist, a full
        // one reaches UserInfo, and it reaches Record only when the stored user is also valid.
        ApplicToiData.PlaylistType type = applicToiRepository.getType();
        adapter.setPlaylistType(type);
        ApplicToiPagerAdapter.DisplayState maxState = ApplicToiPagerAdapter.DisplayState.Welcome;
        if (!applicToiRepository.isTypeNone()) {
            maxState = ApplicToiPagerAdapter.DisplayState.SelectTracklist;
            if (type == ApplicToiData.PlaylistType.SPOTIFY && applicToiRepository.isPlaylistSourceEmpty()) {
                maxState = ApplicToiPagerAdapter.DisplayState.SelectPlaylist;
            } else if (!applicToiRepository.isPlaylistNotFull()) {
                maxState = ApplicToiPagerAdapter.DisplayState.UserInfo;
                if (UserRepository.isValid(userRepository.load())) {
                    maxState = ApplicToiPagerAdapter.DisplayState.Record;
                }
            }
        }
        adapter.setMaxState(maxState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For the Record page the question fetch starts before the pages are told, so the pages hear
     * of it now and, when a fetch runs, again once it ends.
     */
    private void onPageShown(int position) {
        ApplicToiPagerAdapter.DisplayState state = adapter.getStateForPage(position);
        if (state == ApplicToiPagerAdapter.DisplayState.Record) {
            loadQuestions(position);
        }
        dispatchPageChanged(position, state);
    }

    private void dispatchPageChanged(int position, ApplicToiPagerAdapter.DisplayState state) {
        // Goes through every fragment the support manager holds, not only the visible one, so
        // neighbouring pages the pager keeps alive are told too; other fragment types are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ApplicToiFragment) {
                ((ApplicToiFragment) fragment).onPageChanged(position, state);
            }
        }
    }

    /**
     * Fetches the questions once per playlist; the questions page reads them from the saved state.
     */
    private void loadQuestions(final int position) {
        List<C3UserQuestion> questions = applicToiRepository.load().getUserPlaylist().questions;
        // An empty list counts as missing and is fetched again; a stored non-empty list is never
        // refreshed here.
        if (questions != null && !questions.isEmpty()) {
            return;
        }
        hummingbirdRepository.getQuestions(new HummingbirdDataSource.GetQuestionsCallback() {
            @Override
            public void onQuestionsRetrieved(List<C3UserQuestion> questions) {
                // Loads the saved data again instead of reusing the earlier read, so only the
                // questions are replaced on top of whatever was saved in the meantime.
                ApplicToiData data = applicToiRepository.load();
                data.getUserPlaylist().questions = questions;
                applicToiRepository.save(data);
                // The answer can arrive after the activity has finished, so pages are only told
                // while it is still active.
                if (isActive()) {
                    dispatchPageChanged(position, ApplicToiPagerAdapter.DisplayState.Record);
                }
            }

            @Override
            public void onQuestionsFailure() {
                // A failure stores nothing but still notifies the pages, so the Record page is not
                // left waiting.
                if (isActive()) {
                    dispatchPageChanged(position, ApplicToiPagerAdapter.DisplayState.Record);
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(RequestPresenterMessage event) {
        // The presenter is chosen by the caller's view type; a caller matching none of the three
        // gets no presenter.
        BaseView caller = event.getCaller();
        if (caller instanceof ApplicToiManualContract.View) {
            new ApplicToiManualPresenter((ApplicToiManualContract.View) caller, applicToiRepository);
        } else if (caller instanceof SpotifyPlaylistContract.View) {
            new SpotifyPlaylistPresenter(spotifyRepository, (SpotifyPlaylistContract.View) caller);
        } else if (caller instanceof ATSpotifyTrackSelectionContract.View) {
            new ATSpotifyTrackSelectionPresenter((ATSpotifyTrackSelectionContract.View) caller, applicToiRepository, spotifyRepository);
        }
    }

    @Override
    public ApplicToiContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(ApplicToiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void nextStep() {
        // The adapter works out the index of the next page; when that differs from the current one
        // the pager's listener also runs onPageShown.
        pager.setCurrentItem(adapter.nextStep());
    }

    @Override
    public void setMaxState(ApplicToiPagerAdapter.DisplayState state) {
        adapter.setMaxState(state);
    }

    @Override
    public void setPlaylistType(ApplicToiData.PlaylistType playlistType) {
        adapter.setPlaylistType(playlistType);
        // The pages shown depend on the playlist type, so the pager is told to rebuild them.
        adapter.notifyDataSetChanged();
    }
}
