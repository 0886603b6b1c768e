/*
 * Reads a URN extra, injects the tracker, binds the toolbar with ButterKnife, and adds a
 * PlayerAudioFragment on first creation only. The share item does no sharing here: it posts a
 * ShareAudioMessage carrying the tracker to the default EventBus for whichever subscriber is
 * registered.
 */
package ch.couleur3.android.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.analytics.Tracker;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Audio player screen: hosts a PlayerAudioFragment for the given URN; its share item asks the
 * fragment to share what it shows.
 */
public class C3PlayerAudioActivity extends AppCompatActivity {
    private static final String EXTRA_URN = "urn";

    @Inject
    Tracker tracker;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void startPlayAudio(Context context, String urn) {
        Intent intent = new Intent(context, C3PlayerAudioActivity.class);
        intent.putExtra(EXTRA_URN, urn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before anything uses tracker.
        C3Application.getAppComponent(this).inject(this);
        setContentView(R.layout.activity_player_audio);
        // Must follow setContentView so the toolbar can be found.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the fragment, so adding it again would
        // give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.player_audio_container, PlayerAudioFragment.newInstance(getIntent().getStringExtra(EXTRA_URN)))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes this activity rather than navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_player_audio_share) {
            // Handled by whichever EventBus subscriber is registered for the message; the activity
            // only passes its tracker along.
            EventBus.getDefault().post(new ShareAudioMessage(tracker));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
