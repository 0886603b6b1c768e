/*
 * Welcome page whose start button checks the stored ApplicToi state: any state other than new
 * opens the end activity, and a new state advances the wizard through the main presenter. The
 * repository is injected in onCreate, before the view and its button exist, so it is set by the
 * time the button can be clicked.
 */
package ch.couleur3.android.applictoi.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiContract;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.applictoi.end.ApplicToiEndActivity;
import ch.couleur3.android.repository.ApplicToiRepository;

import javax.inject.Inject;

/**
 * First page of the wizard. A playlist already sent (or being sent) opens the end screen instead
 * of the next page.
 */
public class ApplicToiWelcomeFragment extends ApplicToiFragment {

    /**
     * Package-visible so that the members injector in the same package can assign it.
     */
    @Inject
    ApplicToiRepository applicToiRepository;

    public static ApplicToiWelcomeFragment newInstance() {
        return new ApplicToiWelcomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the application component reachable from the context; without this call
        // applicToiRepository stays null and the start click fails.
        C3Application.getAppComponent(getContext()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applictoi_welcome, container, false);
        view.findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        });
        return view;
    }

    private void onStartClicked() {
        if (!applicToiRepository.load().isStateNew()) {
            startActivity(new Intent(getActivity(), ApplicToiEndActivity.class));
            // Returns so that the wizard is not advanced as well as the end screen being opened.
            return;
        }
        ApplicToiContract.Presenter mainPresenter = getMainPresenter();
        // With no presenter, the click on a new state has no effect.
        if (mainPresenter != null) {
            mainPresenter.nextStep();
        }
    }
}
