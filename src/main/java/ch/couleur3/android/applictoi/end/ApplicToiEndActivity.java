/*
 * Final screen of the flow, which shows the upload of the user's playlist through one of three
 * fragments in R.id.content: uploading, error or success. The fragment is chosen from the state
 * stored in the repository on each resume, and from broadcasts of PlaylistUploadService while the
 * screen is in the foreground. On first creation the upload starts if the stored state is new or
 * error. Retry starts it again, and the success button clears the stored data and the
 * notification, then closes the screen. Because the receiver is registered only between onResume
 * and onPause, results sent while paused are picked up by the repository re-read on the next
 * resume.
 */
package ch.couleur3.android.applictoi.end;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.service.PlaylistUploadNotificationBuilder;
import ch.couleur3.android.service.PlaylistUploadService;

import com.google.gson.Gson;

public class ApplicToiEndActivity extends AppCompatActivity implements ApplicToiStateErrorFragment.ApplicToiStateErrorCallback, ApplicToiStateSucessFragment.ApplicToiStateSucessCallback, ApplicToiStateUploadingFragment.ApplicToiStateUploadCallback {
    private static final String TAG = "ApplicToiEndActivity";

    /**
     * Tags let each set...State method find an already shown fragment and skip replacing it.
     */
    private static final String FRAG_SUCCESS= "SuccessFragment";
    private static final String FRAG_UPLOAD = "UploadFragment";
    private static final String FRAG_ERROR = "ErrorFragment";

    private ApplicToiRepository repo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);

        // Set content view and bind views to it (so we can use them instead of findViewById)
        setContentView(R.layout.activity_applictoi_end);
        // Fills toolbar, which must be bound before setSupportActionBar uses it.
        ButterKnife.bind(this);

        // Init repo
        repo = new ApplicToiRepository(this);

        //toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // On Lollipop and above, set dark color to status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // savedInstanceState is null only on first creation, so recreating the activity, for
        // example on rotation, does not start a second upload.
        if(savedInstanceState == null) {
            // Load state and trigger upload if needed
            ApplicToiData state = repo.load();
            // Uploading and success states do not restart the service.
            if (state.isStateNew() || state.isStateError()) {
                startUpload();
            }
        }
    }

    private void setState(@NonNull ApplicToiData state) {
        Log.d(TAG, "setState : " + state.state);
        // States other than these three leave the content area unchanged.
        switch (state.state) {

            case UPLOADING:
                setUploadState();
                break;
            case ERROR:
                setErrortate();
                break;
            case SUCCESS:
                setSuccessState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the displayed fragment from the stored state, since broadcasts are not received
        // while paused.
        ApplicToiData state = repo.load();
        setState(state);
        IntentFilter filter = new IntentFilter("couleur3.PlaylistUploadService.receiver");
        // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing event key reads as 0 and is handled as progress. Events other than 0
                // and 1 are ignored.
                int event = bundle.getInt("couleur3.PlaylistUploadService.event");
                switch (event) {
                    // upload progress
                    case 0:
                        long total = bundle.getLong("couleur3.PlaylistUploadService.uploadTotal");
                        long progress = bundle.getLong("couleur3.PlaylistUploadService.uploadProgress");
                        onProgressUpload(progress, total);
                        break;
                    // upload result
                    case 1:
                        int result = bundle.getInt("couleur3.PlaylistUploadService.uploadResult");
                        // Result 0 shows success and -1 shows error. Any other code throws on the
                        // main thread.
                        switch (result) {
                            case 0:
                                setSuccessState();
                                break;
                            case -1:
                                setErrortate();
                                break;
                            default:
                                throw new IllegalArgumentException(result + " not a valide result code");
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onRetryClicked() {
        startUpload();
    }

    @Override
    public void onTchoClicked() {
        // Clearing the stored data means the next load no longer holds this finished upload.
        repo.clear();
        PlaylistUploadNotificationBuilder.clearNotification(this);
        finish();
    }
    /**
     * setUploadState runs first so that progress shows even if another state fragment was
     * displayed. Because commit is asynchronous, a fragment added just now may not be found yet,
     * and that single progress value is skipped.
     */
    private void onProgressUpload(long progress, long total) {
        setUploadState();
        ApplicToiStateUploadingFragment fragment = (ApplicToiStateUploadingFragment) getSupportFragmentManager().findFragmentByTag(FRAG_UPLOAD);
        if (fragment != null) {
            fragment.setProgress(progress, total);
        }
    }

    /**
     * replace removes whichever state fragment occupies R.id.content. If the uploading fragment is
     * already present, nothing happens, which keeps its progress view.
     */
    private void setUploadState() {
        ApplicToiStateUploadingFragment fragment = (ApplicToiStateUploadingFragment) getSupportFragmentManager().findFragmentByTag(FRAG_UPLOAD);
        if (fragment == null) {
            fragment = ApplicToiStateUploadingFragment.instanciate();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment, FRAG_UPLOAD)
                    .commit();
        }
    }

    /**
     * Same pattern as setUploadState, for the error fragment.
     */
    private void setErrortate() {
        ApplicToiStateErrorFragment fragment = (ApplicToiStateErrorFragment) getSupportFragmentManager().findFragmentByTag(FRAG_ERROR);
        if (fragment == null) {
            fragment = ApplicToiStateErrorFragment.instanciate();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment, FRAG_ERROR)
                    .commit();
        }
    }

    /**
     * Same pattern as setUploadState, for the success fragment.
     */
    private void setSuccessState() {
        ApplicToiStateSucessFragment fragment = (ApplicToiStateSucessFragment) getSupportFragmentManager().findFragmentByTag(FRAG_SUCCESS);
        if (fragment == null) {
            fragment = ApplicToiStateSucessFragment.instanciate();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment, FRAG_SUCCESS)
                    .commit();
        }
    }

    /**
     * Reads the repository on every call, so a retry sends the playlist as it is currently stored.
     * The playlist travels to the service as a JSON string extra.
     */
    private void startUpload() {
        Intent intent = new Intent(this, PlaylistUploadService.class);
        ApplicToiData state = repo.load();
        Gson gson = new Gson();
        intent.putExtra("couleur3.PlaylistUploadService.playlist", gson.toJson(state.getUserPlaylist()));
        Log.d("Applic-Toi", "Start upload : " + gson.toJson(state.getUserPlaylist()));
        startService(intent);
    }
}
