/*
 * Screen that runs the Spotify sign-in and reports success to its caller. On creation it sets up
 * the toolbar, receives its repository by injection and immediately launches the Spotify login
 * activity. The result arrives in onActivityResult, where the returned authorization code is
 * stored and exchanged for a token through the helper. The activity finishes with RESULT_OK only
 * after a token has been stored. In every other case it finishes without setting a result, and
 * always without an exit animation.
 */
package ch.couleur3.android.applictoi.spotify.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.SpotifyDataSource;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.SpotifyToken;

import javax.inject.Inject;

public class SpotifyLoginActivity extends AppCompatActivity {

    private static final int SPOTIFY_LOGIN_REQUEST = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    SpotifyRepository spotifyRepository;

    private SpotifyLoginHelper loginHelper;

    public SpotifyLoginActivity() {
        super();

        this.loginHelper = new SpotifyLoginHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated below.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotify_login);

        ButterKnife.bind(this);

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Injection must come before the login request, because the result handler uses
        // spotifyRepository.
        C3Application.getAppComponent(this).inject(this);

        this.loginHelper.connectRequest(this, SPOTIFY_LOGIN_REQUEST);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending token exchange when the screen is destroyed.
        this.loginHelper.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == SPOTIFY_LOGIN_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The code is stored before the exchange, so it is kept even if the token request
                // fails.
                String accessCode = this.loginHelper.getAccessCode(resultCode, intent);
                if (!TextUtils.isEmpty(accessCode)) {

                    this.spotifyRepository.setAccessCode(this, accessCode);

                    this.loginHelper.requestAccessToken(this.spotifyRepository, accessCode, new SpotifyDataSource.SpotifyTokenCallback() {
                        @Override
                        public void onTokenSuccess(SpotifyToken spotifyToken) {
                            spotifyRepository.setAccessToken(SpotifyLoginActivity.this, spotifyToken);

                            // The token is stored even if the activity is already finishing; only
                            // the exit is skipped.
                            if (isActive()) {
                                exitActivity(true);
                            }
                        }

                        @Override
                        public void onTokenFailure() {
                            if (isActive()) {
                                Toast.makeText(SpotifyLoginActivity.this, R.string.spotify_cantgettoken, Toast.LENGTH_SHORT).show();
                                exitActivity(false);
                            }
                        }
                    });
                } else {
                    if (isActive()) {
                        exitActivity(false);
                    }
                }
            } else {
                // A cancelled or failed login finishes straight away, without the isActive check.
                exitActivity(false);
            }
        }
    }

    private boolean isActive() {
        return !isFinishing();
    }

    private void exitActivity(boolean loggedIn) {
        if (loggedIn) {
            // Without this call the caller receives the default cancelled result, so only a stored
            // token counts as logged in.
            setResult(RESULT_OK, getIntent());
        }
        finish();
        // Zero resources disable the closing animation.
        overridePendingTransition(0, 0);
    }

}
