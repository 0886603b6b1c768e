/*
 * Video player screen that hosts the letterbox fragment and sends playback requests to
 * PlaylistSRGLetterboxService. onCreate injects dependencies, inflates the subclass layout and
 * binds its views. It then rebuilds the PlayInfo from the launch Intent or from saved state, and
 * starts playback only on a fresh start. The letterbox listener is attached only between onResume
 * and onPause, so media-loaded analytics fire only while the screen is in front. playInfo and
 * playTime are the state shared by play, the share button and state saving; the service is stopped
 * only when the screen finishes for good.
 */
package ch.couleur3.android.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;
import ch.couleur3.android.deeplink.DeepLink;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.service.C3ServiceMetaDataProvider;
import ch.couleur3.android.service.PlaylistSRGLetterboxService;
import ch.srg.dataProvider.integrationlayer.data.source.remote.IlMediaCompositionRemoteDataSource;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.srgmediaplayer.fragment.SRGLetterbox;
import ch.srg.srgmediaplayer.fragment.utils.SRGActivityUtils;

import javax.inject.Inject;

/**
 * Video player screen: the letterbox fragment (tagged @string/srg_letterbox_tag) shows the main
 * controller, on which the playback service plays the PlayInfo's media; a toolbar, a description
 * and a share button go with it. Subclasses give the layout.
 */
public abstract class PlayerActivity extends AppCompatActivity implements SRGLetterbox.Listener {
    protected static final String TAG = "PlayerActivity";
    /**
     * Saved state keeps the PlayInfo wrapped in an Intent, so onCreate decodes restored and launch
     * data through the same fromIntent path.
     */
    private static final String STATE_PLAY_INFO = "playInfo";
    /**
     * Only whether playTime was null is saved, because a non-null playTime is always the PlayInfo
     * start position and can be read from it again.
     */
    private static final String STATE_PLAY_TIME_RESET = "playTimeReset";

    @Inject
    Tracker analyticsTracker;
    @Inject
    HummingbirdRepository hummingbirdRepository;
    @Inject
    IlMediaCompositionRemoteDataSource mediaCompositionRepository;
    @Inject
    C3ServiceMetaDataProvider c3ServiceMetaDataProvider;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.playDescription)
    AppCompatTextView playDescription;
    @BindView(R.id.shareButton)
    AppCompatImageButton shareButton;

    private PlayInfo playInfo;
    /**
     * Start position for the next non-live play; null after resetPlayTime, which makes play start
     * at 0.
     */
    private Long playTime;
    private SRGLetterbox letterboxFragment;
    private SRGActivityUtils activityUtils;
    private boolean active;

    /**
     * The caller's intent names the concrete subclass to open; the PlayInfo travels in it as a
     * JSON extra.
     */
    public static void start(Activity activity, PlayInfo playInfo, Intent intent) {
        activity.startActivity(playInfo.putInto(intent));
    }

    protected abstract int getMainLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything reads the tracker or the repositories.
        C3Application.getAppComponent(this).inject(this);
        setContentView(getMainLayoutResId());
        // Binding needs the views of the layout set just above, and setSupportActionBar below
        // needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The layout from getMainLayoutResId must hold the letterbox fragment under this tag,
        // because onResume and onPause call it directly.
        letterboxFragment = (SRGLetterbox) getSupportFragmentManager().findFragmentByTag(getString(R.string.srg_letterbox_tag));
        activityUtils = new SRGActivityUtils(this);
        playInfo = PlayInfo.fromIntent(savedInstanceState != null ? (Intent) savedInstanceState.getParcelable(STATE_PLAY_INFO) : getIntent());
        // Example: if resetPlayTime ran before a rotation, the saved flag is true, playTime stays
        // null and a later play starts at 0; otherwise the PlayInfo start position is used again.
        playTime = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PLAY_TIME_RESET) ? null : playInfo.getStartPosition();
        // A recreated screen finds its media still playing in the service.
        if (savedInstanceState == null) {
            play(playInfo.getCurrentEpisodeOrMainEpisode());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A throwaway Intent carries the JSON, because a Bundle needs a Parcelable here.
        outState.putParcelable(STATE_PLAY_INFO, playInfo.putInto(new Intent()));
        outState.putBoolean(STATE_PLAY_TIME_RESET, playTime == null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Clearing the listener in onPause keeps callbacks from reaching a screen that is not in
        // front.
        letterboxFragment.setListener(this);
        activityUtils.onResume();
    }

    @Override
    protected void onPause() {
        active = false;
        letterboxFragment.setListener(null);
        activityUtils.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the video it played.
        if (isFinishing()) {
            // isFinishing is false when the screen is only recreated, for example on rotation, so
            // playback goes on for the new instance.
            PlaylistSRGLetterboxService.stop(this);
        }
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

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public SRGLetterbox getLetterboxFragment() {
        return letterboxFragment;
    }

    /**
     * Whether the screen is in the foreground (between onResume and onPause).
     */
    public boolean isActive() {
        return active;
    }

    public void updateToolBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * The next media played starts from its beginning instead of the PlayInfo's start position.
     */
    public void resetPlayTime() {
        playTime = null;
    }

    public void play(Element element) {
        // Live video starts without a position. Other media start at playTime or 0; for example,
        // with a start position of 30000 and no reset, it plays from 30000.
        if (element.isLiveVideo()) {
            PlaylistSRGLetterboxService.play(this, element.mediaUrn);
        } else {
            PlaylistSRGLetterboxService.play(this, element.mediaUrn, playTime != null ? playTime : 0);
        }
    }

    @Override
    public void onMediaCompositionLoaded(MediaComposition mediaComposition) {
        String title = mediaComposition.findMainChapter().title;
        // Chapters without a title are reported as "N/A".
        analyticsTracker.sendViewEvent(title != null ? title : "N/A", false, getString(R.string.LEVEL_APP), getString(R.string.LEVEL_PLAYER));
    }

    @Override
    public void onControlVisibilityChanged(int controlVisibility) {
    }

    @OnClick(R.id.shareButton)
    public void onClickShare() {
        // Shares the episode now playing, which may differ from the main media.
        DeepLink.shareElement(this, playInfo.getCurrentEpisodeOrMainEpisode(), analyticsTracker);
    }
}
