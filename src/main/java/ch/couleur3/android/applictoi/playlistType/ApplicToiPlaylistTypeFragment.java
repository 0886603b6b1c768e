/*
 * Lets the user pick where the playlist comes from and records the pick. Spotify is chosen
 * straight away when a token is stored, and otherwise after SpotifyLoginActivity returns
 * RESULT_OK; the manual button chooses LAST_FM. choose saves the type through ApplicToiRepository.
 * When hosted by the wizard it then passes the type to the wizard presenter, raises the furthest
 * page to SelectType and steps forward.
 */
package ch.couleur3.android.applictoi.playlistType;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiContract;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.applictoi.ApplicToiPagerAdapter;
import ch.couleur3.android.applictoi.spotify.login.SpotifyLoginActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.SpotifyRepository;
import ch.couleur3.android.repository.model.ApplicToiData;

import javax.inject.Inject;

/**
 * Second page: the playlist comes from Spotify (signing in first when no token is stored) or is
 * composed by hand. Choosing sets the page layout for that type and moves on.
 */
public class ApplicToiPlaylistTypeFragment extends ApplicToiFragment {

    /**
     * Request code matched in onActivityResult to recognise the login answer.
     */
    private static final int SPOTIFY_LOGIN_REQUEST = 1;

    @Inject
    ApplicToiRepository applicToiRepository;

    public static ApplicToiPlaylistTypeFragment newInstance() {
        return new ApplicToiPlaylistTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected here, before any button can be clicked, because choose reads
        // applicToiRepository.
        C3Application.getAppComponent(getContext()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applictoi_playlist_type, container, false);
        view.findViewById(R.id.spotifyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpotifyRepository.hasAccessToken(getContext())) {
                    choose(ApplicToiData.PlaylistType.SPOTIFY);
                } else {
                    // Started from the fragment, so the answer comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), SpotifyLoginActivity.class), SPOTIFY_LOGIN_REQUEST);
                }
            }
        });
        view.findViewById(R.id.manualButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hand-made playlist is stored under the LAST_FM type.
                choose(ApplicToiData.PlaylistType.LAST_FM);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the page as it is, and nothing is saved.
        if (requestCode == SPOTIFY_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            choose(ApplicToiData.PlaylistType.SPOTIFY);
        }
    }

    private void choose(ApplicToiData.PlaylistType type) {
        // Saved first, so restoreState finds the type on the next start even when no wizard
        // presenter is reachable.
        ApplicToiData data = applicToiRepository.load();
        data.playlistType = type;
        applicToiRepository.save(data);

        ApplicToiContract.Presenter mainPresenter = getMainPresenter();
        if (mainPresenter != null) {
            mainPresenter.setPlaylistType(type);
            // The type is passed on before the page limit, so the adapter already knows which
            // pages exist; nextStep runs last, after both have been applied.
            mainPresenter.setMaxState(ApplicToiPagerAdapter.DisplayState.SelectType);
            mainPresenter.nextStep();
        }
    }
}
