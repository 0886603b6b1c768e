/*
 * Runs a track search for the manual playlist. The keyboard's search action starts Track.search on
 * a new thread, and the results are handed back to the UI thread and shown by the inner adapter,
 * with a message when nothing or no answer came back. Each row binds a TrackItemActionHandler, so
 * a click calls onTrackSelected, which turns the track into a C3UserTrack and finishes the screen
 * with it.
 */
package ch.couleur3.android.applictoi.manual.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemLastfmTrackBinding;
import ch.couleur3.android.repository.model.C3UserTrack;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.umass.lastfm.Caller;
import de.umass.lastfm.ImageSize;
import de.umass.lastfm.Track;

/**
 * Searches a track on Last.fm's web service (its root is a setting) and hands the picked one back
 * to the manual track list as JSON, with the result code 909.
 */
public class ApplicToiManualAddActivity extends AppCompatActivity {

    /**
     * Key of the result extra; its value is a C3UserTrack serialised by Gson, so the reader must
     * parse it back into that class.
     */
    public static final String DATA_USER_TRACK = "DATA_USER_TRACK";

    // The manual list expects this value as the result code
    private static final int RESULT_CODE = 909;

    /**
     * Upper bound passed to each search, so at most 30 rows are listed.
     */
    private static final int SEARCH_LIMIT = 30;

    /**
     * Starts with no track list, which counts as zero rows until the first search answers.
     */
    private final TrackAdapter adapter = new TrackAdapter();
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme already applies when the layout is inflated.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applictoi_manual_add);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.applictoi_manual_add);

        empty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with some text starts a search; other actions return
                // false so the field handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText())) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search(final String query) {
        // Read on the main thread before the worker starts, and captured as finals for it.
        final String apiRoot = getString(R.string.lastfm_api_root);
        final String apiKey = getString(R.string.lastfm_api_key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Caller is a shared instance, so its API root and cache are set on every search
                // before the call.
                Caller caller = Caller.getInstance();
                caller.setApiRootUrl(apiRoot);
                caller.setCache(null);
                Collection<Track> found = null;
                try {
                    // A runtime failure of the request leaves found null, which showTracks reports
                    // as an error rather than as no results.
                    found = Track.search(null, query, SEARCH_LIMIT, apiKey);
                } catch (RuntimeException e) {
                    // no answer from the web service: shown as a failed search
                }
                // Copied into a list because the adapter reads rows by index; null is kept as the
                // failure marker.
                final List<Track> tracks = found != null ? new ArrayList<>(found) : null;
                // Views may only be touched on the UI thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTracks(tracks);
                    }
                });
            }
        }).start();
    }

    private void showTracks(List<Track> tracks) {
        adapter.setTracks(tracks);
        // Null (a failed search) shows the error text, an empty list shows the no-result text, and
        // any track hides the message.
        if (tracks == null) {
            empty.setText(R.string.applictoi_manual_add_error);
            empty.setVisibility(View.VISIBLE);
        } else if (tracks.isEmpty()) {
            empty.setText(R.string.applictoi_manual_add_empty);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    void onTrackSelected(Track track) {
        C3UserTrack userTrack = new C3UserTrack();
        userTrack.title = track.getName();
        userTrack.artist = track.getArtist();
        userTrack.albumName = track.getAlbum();
        userTrack.imageUrl = track.getImageURL(ImageSize.EXTRALARGE);
        userTrack.duration = (long) track.getDuration();
        userTrack.trackUrl = track.getUrl();

        Intent data = new Intent();
        data.putExtra(DATA_USER_TRACK, new Gson().toJson(userTrack));
        setResult(RESULT_CODE, data);
        finish();
    }

    private class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.ViewHolder> {

        private List<Track> tracks;

        void setTracks(List<Track> tracks) {
            this.tracks = tracks;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lastfm_track, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.binding.setTrack(tracks.get(position));
            // A new handler per bind, each pointing at this activity, so a row click ends in
            // onTrackSelected.
            holder.binding.setActionHandler(new TrackItemActionHandler(ApplicToiManualAddActivity.this));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            // No list yet, or a failed search, gives zero rows.
            return tracks != null ? tracks.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ItemLastfmTrackBinding binding;

            ViewHolder(View itemView) {
                super(itemView);
                binding = ItemLastfmTrackBinding.bind(itemView);
            }
        }
    }
}
