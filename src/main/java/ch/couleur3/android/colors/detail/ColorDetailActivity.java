/*
 * Shows the media list of one color: the color arrives as JSON in an intent extra, or in saved
 * state after recreation, and its title fills the toolbar text. The activity hosts a
 * ColorDetailFragment in the frame. When the fragment posts a RequestPresenterMessage on EventBus,
 * it builds a ColorDetailPresenter with the fragment and the decoded playlist. Cast session
 * callbacks and onResume keep castSession current, and each change re-runs onPrepareOptionsMenu so
 * the queue item shows only while a session is connected. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package ch.couleur3.android.colors.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.BaseView;
import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.queue.ui.QueueListViewActivity;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.utils.AppUtils;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.gson.Gson;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List of media for a color
 */

public class ColorDetailActivity extends AppCompatActivity {

    /**
     * One key serves both the launch intent and the saved-state bundle, so loadPlaylist can read
     * either one the same way.
     */
    public static final String EXTRA_PLAYLIST = "EXTRA_PLAYLIST";
    private static final String TAG = "ColorDetailActivity";

    /**
     * Shared by start, loadPlaylist and savePlaylist, so the playlist always crosses bundles as a
     * JSON string rather than as a Parcelable.
     */
    private static final Gson gson = new Gson() ;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.frame)
    FrameLayout frame;

    @BindView(R.id.title)
    TextView titleView;

    @Inject
    HummingbirdRepository hummingbirdRepository;

    /**
     * Looked up again after recreation, so the fragment manager's restored instance is reused
     * instead of a second one being added.
     */
    ColorDetailFragment colorDetailFragment;
    private C3MediaMetaData playlist;

    private CastContext castContext;
    /**
     * The session whose connected state decides whether the queue menu item is visible; it is
     * written by the listener callbacks and by onResume.
     */
    private CastSession castSession;


    /**
     * Only the started, resumed and ended callbacks change state, and each one calls
     * invalidateOptionsMenu so the queue item's visibility is evaluated again.
     */
    SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarting(CastSession castSession) {

        }

        @Override
        public void onSessionStarted(CastSession session, String s) {
            castSession = session ;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int i) {

        }

        @Override
        public void onSessionEnding(CastSession castSession) {

        }

        @Override
        public void onSessionEnded(CastSession session, int i) {
            // Clears the field only when the ended session is the one being held, so an end event
            // for a different session leaves the current one in place.
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResuming(CastSession castSession, String s) {

        }

        @Override
        public void onSessionResumed(CastSession session, boolean b) {
            castSession = session ;
            invalidateOptionsMenu();

        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int i) {

        }

        @Override
        public void onSessionSuspended(CastSession castSession, int i) {

        }
    };


    /**
     * Serializes the color to JSON under EXTRA_PLAYLIST; onCreate decodes it back with the same
     * Gson instance.
     */
    public static void start(Context context, C3MediaMetaData colors) {
        Intent starter = new Intent(context, ColorDetailActivity.class);
        starter.putExtra(EXTRA_PLAYLIST, gson.toJson(colors));
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_detail);
        ButterKnife.bind(this);
        C3Application.getAppComponent(this).inject(this);

        // Saved state takes priority over the intent, so after rotation the playlist written in
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            playlist = loadPlaylist(savedInstanceState);
        } else {
            playlist = loadPlaylist(getIntent().getExtras());
        }
        if (playlist != null) {
            titleView.setText(playlist.title);
        } else {
            // finish() only schedules closing, so the rest of onCreate still runs; EventBus
            // registration therefore still happens and stays paired with the unregister call in
            // onDestroy.
            finish();
        }
        // Registered before the fragment is added, so a RequestPresenterMessage from the fragment
        // can reach onMessageEvent.
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it can be used here without a
        // null check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Window.setStatusBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // After recreation the fragment manager restores the fragment already placed in
        // R.id.frame; a new one is created and committed only when none is found.
        colorDetailFragment = (ColorDetailFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        if (colorDetailFragment == null) {
            colorDetailFragment = ColorDetailFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, colorDetailFragment);
            fragmentTransaction.commit();
        }
        AppUtils.inflateCastMiniPlayerIfSupported(this);
        // getSharedInstance can throw where Cast is unavailable. Catching the error leaves
        // castContext null, and onResume then skips listener setup entirely.
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (castContext != null) {
            // Also picks up a session that already exists when no session is held yet, so a
            // session started outside this screen can still affect the queue item.
            castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            if (castSession == null) {
                castSession = castContext.getSessionManager().getCurrentCastSession();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_colordetail_activity, menu);
        // Wires the Cast route button into the media_route_menu_item entry of the inflated menu.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_show_queue) ;

        // Visible only with a non-null and connected session; for example, a session that was
        // resumed but has since disconnected hides the item.
        menuItem.setVisible(castSession != null && castSession.isConnected());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch(item.getItemId()) {
            // The Up arrow finishes this activity instead of navigating to a declared parent.
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.action_show_queue: {
                openQueue();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void openQueue() {
        Intent starter = new Intent(this, QueueListViewActivity.class);
        startActivity(starter);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The playlist is written as JSON under the same key that loadPlaylist reads, before super
        // saves view state.
        savePlaylist(playlist, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * ThreadMode.MAIN delivers the message on the main thread, so the presenter is built there;
     * the new presenter is not stored in a field of this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestPresenterMessage event) {

        BaseView caller = event.getCaller();
        if (caller instanceof ColorDetailFragment) {
            ColorDetailFragment colorDetailFragment = (ColorDetailFragment) caller;
            new ColorDetailPresenter(this, colorDetailFragment, playlist);
        } else {
            // Any caller other than ColorDetailFragment is only logged, and it gets no presenter.
            Log.e(TAG, "can't instantiate presenter for caller "+caller);
        }

    }

    /**
     * Works for both intent extras and saved state. A missing key falls back to the empty default,
     * which returns null and leads onCreate to finish.
     */
    private static C3MediaMetaData loadPlaylist(Bundle savedInstanceState) {
        final String colorJson = savedInstanceState.getString(EXTRA_PLAYLIST, "");
        if (!TextUtils.isEmpty(colorJson)) {
            return gson.fromJson(colorJson, C3MediaMetaData.class);
        } else {
            return null;
        }
    }

    private static void savePlaylist(C3MediaMetaData c3MediaMetaData, Bundle outState) {
        outState.putString(EXTRA_PLAYLIST, gson.toJson(c3MediaMetaData));
    }

}
