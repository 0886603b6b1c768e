/*
 * Shows one programme: a header with title, image, collapsible description and a favorite star,
 * and an EpisodesListFragment fed by an EpisodesListPresenter. onCreate takes the show id from
 * saved state or from the intent, injects the repositories, reuses or adds the fragment, builds
 * the presenter and requests the show metadata. When that metadata arrives, updateWithShow fills
 * the header, loads the image and passes its vibrant color to the fragment. A Cast session
 * listener registered between onResume and onPause keeps castSession current, and each session
 * change re-prepares the menu so the queue item appears only while connected. The favorite state
 * is read from FavoriteShowsRepository when the show loads and flipped from the menu.
 */
package ch.couleur3.android.shows.detail;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.image.EscenicImageUri;
import ch.couleur3.android.queue.ui.QueueListViewActivity;
import ch.couleur3.android.repository.FavoriteShowsRepository;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.FavoriteShow;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.couleur3.android.shows.RequestGoTopMessage;
import ch.couleur3.android.utils.AppUtils;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * this activity is used to display the detail of a program.
 */
public class ShowDetailActivity extends AppCompatActivity {

    /**
     * The same key is used for the launch intent extra and the saved-instance bundle; in both the
     * value is an int.
     */
    private static final String EXTRA_SHOW_ID = "SHOW_URN";

    private static final String TAG = "ShowDetailActivity";
    /**
     * Injected fields stay null until the inject call in onCreate, which runs before any of them
     * is used.
     */
    @Inject
    HummingbirdRepository repository;

    @Inject
    IlMediaCompositionRemoteDataSource mediaCompositionRepository;

    @Inject
    Tracker tracker;

    /**
     * View fields are filled by ButterKnife.bind in onCreate, which needs setContentView to have
     * run first.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appbar;
    @BindView(R.id.content_frame) FrameLayout frame;
    @BindView(R.id.molCoordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.collapsingToolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.showTitle) TextView showTitle;
    @BindView(R.id.showImage) ImageView showImage;
    @BindView(R.id.showDescriptionIndicator) ImageView showDescriptionIndicator;
    @BindView(R.id.showDescriptionView) View showDescriptionView;
    @BindView(R.id.showDescription) TextView showDescription;

    /**
     * Null until onCreateOptionsMenu runs; updateFavoriteStar skips the icon update while it is
     * null.
     */
    private MenuItem favoriteMenuItem;

    /**
     * Added to the app bar in onResume and removed in onPause; its callback body is empty.
     */
    AppBarLayout.OnOffsetChangedListener appbarListener = new AppBarLayout.OnOffsetChangedListener() {
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        }
    };

    /**
     * Either the fragment already in R.id.frame after a recreation, or a new one added in
     * onCreate.
     */
    private EpisodesListFragment fragment;

    /**
     * showName, showDetail and showImageUrl are set only when the show loads; before that they are
     * null, and switchFavorite stores them as they are.
     */
    private String showName;

    private String showDetail;

    private String showImageUrl;

    private boolean isFavorite;

    /**
     * Kept as an int and turned into a string (showId + "") for the presenter and the repository.
     */
    private int showId;

    /**
     * Launches the detail screen for a show, passing its id as an int extra.
     */
    public static void start(final Context context, final int showId) {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra(EXTRA_SHOW_ID, showId);
        context.startActivity(intent);
    }
    /* ** CAST ** */

    private CastSession castSession;
    private CastContext castContext;

    /**
     * Each start, resume or end of a session invalidates the menu, so onPrepareOptionsMenu
     * recomputes the queue item's visibility.
     */
    SessionManagerListener<CastSession> sessionManagerListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionEnded(CastSession session, int error) {
            // A session is cleared only if it is the one held, so the end of some other session
            // leaves castSession as it is.
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {

        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarting(CastSession session) {

        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {

        }

        @Override
        public void onSessionEnding(CastSession session) {

        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {

        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        ButterKnife.bind(this);
        C3Application.getAppComponent(this).inject(this);

        // Saved state wins over the intent, so a recreated activity keeps its id; a missing value
        // yields 0.
        if(savedInstanceState != null)
        {
            showId = savedInstanceState.getInt(EXTRA_SHOW_ID, 0);
        }
        else
        {
            showId = getIntent().getExtras().getInt(EXTRA_SHOW_ID, 0);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);


        // Status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color can be set only from API 21.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Reusing the existing fragment after a recreation avoids adding a second copy to the
        // frame.
        fragment = (EpisodesListFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment == null) {
            fragment = EpisodesListFragment.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.commit();

        }
        // The presenter is not kept in a field; its constructor registers it with the fragment
        // through setPresenter.
        new EpisodesListPresenter(repository, mediaCompositionRepository, fragment, showId + "");

        // The header is loaded separately from the episode list, and the two requests can complete
        // in any order.
        this.repository.getShow(showId + "", new HummingbirdRepository.GetShowCallback() {
            @Override
            public void onShowLoaded(C3MediaMetaData aShow) {
                // A show result that arrives while the activity is finishing, or after it was
                // destroyed (a rotation recreates it), is ignored.
                if (isActive()) {
                    updateWithShow(aShow);
                    // The screen view event is sent only once the show title is known.
                    tracker.sendViewEvent(aShow.source.title, false, getString(R.string.LEVEL_APP), getString(R.string.LEVEL_EMISSIONS));
                }
            }

            @Override
            public void onShowCallCancelled() {

            }

            @Override
            public void onShowNotAvailable() {

            }
        });
        AppUtils.inflateCastMiniPlayerIfSupported(this);

        try{
            // getSharedInstance can throw when Cast is unavailable on the device; castContext then
            // stays null, and onResume and onPause check for that.
            this.castContext = CastContext.getSharedInstance(this);
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Forwards the palette color to the fragment as its chapter color; nothing happens if there is
     * no fragment.
     */
    private void setColor(int color) {
        Log.d(TAG, "Try to set Color");
        if (fragment != null) {
            Log.d(TAG, "SetColor " + color);
            fragment.setChapterColor(color);
        }
    }

    private void updateWithShow(C3MediaMetaData aShow) {
        // Upper-cased with the default locale; this upper-cased form is also what is stored as
        // showName.
        String title = aShow.title.toUpperCase();

        this.showTitle.setText(title);
        // With no image URL, no image request is made and the header image keeps its layout
        // default.
        if (!TextUtils.isEmpty(aShow.source.imageUrl)) {
            RequestBuilder<Bitmap> builder2 = Glide.with(this).asBitmap().load(new EscenicImageUri(aShow.source.imageUrl)).centerCrop();
            builder2.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Any postponed enter transition is resumed whether the image loads or
                        // fails, so the screen is never left waiting.
                        startPostponedEnterTransition();
                    }
                    if (resource != null) {
                        Palette palette = Palette.from(resource).generate();

                        // Uses the image's vibrant swatch, falling back to the couleur3 color when
                        // the palette finds none.
                        ShowDetailActivity.this.setColor(palette.getVibrantColor(ContextCompat.getColor(ShowDetailActivity.this, R.color.couleur3)));
                    }
                    // Returning false lets Glide still put the bitmap into showImage.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                    return false;
                }
            }).into(this.showImage);
        }
        this.showDescription.setText(aShow.subTitle);

        /** show Description **/
        this.showDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description expands when it is currently GONE and collapses otherwise; the
                // arrow icon follows the new state.
                boolean expand = ShowDetailActivity.this.showDescription.getVisibility() == View.GONE;

                ShowDetailActivity.this.showDescription.setVisibility(expand ? View.VISIBLE : View.GONE);
                int stateDrawable = expand ? R.drawable.ic_expand_less_white_24dp : R.drawable.ic_expand_more_white_24dp;

                ShowDetailActivity.this.showDescriptionIndicator.setImageResource(stateDrawable);
            }
        });

        showName= title;
        showDetail =aShow.subTitle;
        showImageUrl = aShow.source.imageUrl;

        FavoriteShow favoriteShow = FavoriteShowsRepository.getShow(showId, false);
        // A show with no stored record counts as not favorite.
        isFavorite = favoriteShow != null && favoriteShow.isFavorite();

        // If the menu is not created yet this does nothing; onPrepareOptionsMenu applies the star
        // later.
        updateFavoriteStar();
    }

    /**
     * Builds a PendingIntent that reopens this show on top of its parent stack and sets it as the
     * player notification's default. With request code 0 and FLAG_UPDATE_CURRENT, a later call
     * reuses the same PendingIntent and replaces its extras with the new show id.
     */
    public void setupPlayerNotificationPendingIntent() {
        Intent actionIntent = new Intent(ShowDetailActivity.this, ShowDetailActivity.class);
        actionIntent.putExtra(EXTRA_SHOW_ID, showId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ShowDetailActivity.this);
        stackBuilder.addNextIntentWithParentStack(actionIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        C3Application c3Application = (C3Application) getApplicationContext();
        c3Application.getServiceDataProvider().setDefaultNotificationPendingIntent(pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appbar != null) {
            appbar.addOnOffsetChangedListener(appbarListener);
        }


        if (castContext != null) {
            // Registering the listener only while resumed limits menu invalidation to the visible
            // activity.
            castContext.getSessionManager().addSessionManagerListener(
                    sessionManagerListener,
                    CastSession.class);
            if (castSession == null) {
                // Picks up a session that started while the activity was paused and the listener
                // was not registered.
                castSession = castContext.getSessionManager().getCurrentCastSession();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_showdetail_activity, menu);
        // Wires the Cast route button into the menu item reserved for it.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        favoriteMenuItem = menu.findItem(R.id.menu_favorite);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem item = menu.findItem(R.id.action_show_queue);
        // The queue entry is visible only with a connected Cast session.
        item.setVisible(castSession != null && castSession.isConnected());

        /* update favorite star*/
        updateFavoriteStar();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes this screen instead of navigating to a parent activity.
                finish();
                return true;
            case R.id.action_show_queue:
                openQueue();
                return true;
            case R.id.menu_favorite:
                switchFavorite();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openQueue() {
        Intent intent = new Intent(this, QueueListViewActivity.class);
        startActivity(intent);
    }


    /**
     * ** Activity Life Cycle *
     */

    @Override
    protected void onPause() {
        super.onPause();
        if (appbar != null) {
            // Mirrors onResume, so neither listener outlives the resumed state.
            appbar.removeOnOffsetChangedListener(appbarListener);
        }
        if (castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(
                    sessionManagerListener,
                    CastSession.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id so a recreation does not have to read it from the intent again.
        outState.putInt(EXTRA_SHOW_ID, showId);
        super.onSaveInstanceState(outState);
    }


    private boolean isActive() {
        // Used to ignore a show result that arrives after the activity has started finishing or
        // has been destroyed.
        return !isFinishing() && !isDestroyed();
    }

    public void switchFavorite() {
        // The flag is flipped before it is persisted, so the repository receives the new state
        // along with the cached show details.
        isFavorite = !isFavorite;
        FavoriteShowsRepository.updateShow(showId, showName,showDetail, showImageUrl, isFavorite);
        updateFavoriteStar();
        // The toast appears only when the show becomes a favorite and its name is known, and it is
        // shown near the top with a fixed offset.
        if (isFavorite && !TextUtils.isEmpty(showName)) {
            Toast toast = Toast.makeText(this, getString(R.string.show_add_favorite_toast, showName), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, this.getResources().getDimensionPixelSize(R.dimen.c3_favorite_toast_offset_y));
            toast.show();
        }
    }

    /**
     * Sets the favorite icon from isFavorite once the menu item exists.
     */
    private void updateFavoriteStar() {
        // update UI
        if (favoriteMenuItem != null) {
            if (isFavorite) {
                favoriteMenuItem.setIcon(R.drawable.ic_favorite_selected_green);
            } else {
                favoriteMenuItem.setIcon(R.drawable.ic_favorite_unselected_green);
            }
        }
    }

    public void onTitleClick() {
        // Posts a go-to-top request on the default EventBus for whichever subscriber is
        // registered.
        RequestGoTopMessage message = new RequestGoTopMessage();
        EventBus.getDefault().post(message);
    }
}
