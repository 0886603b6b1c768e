/*
 * Shows a full-width onboarding dialog for the special event whose onboarding window contains the
 * current time. onCreateView injects the manager and picks the event. Once the view exists,
 * ButterKnife binds the two buttons. Either button dismisses the dialog and records the event as
 * read, and the play button also opens ChallengeActivity. onDestroyView releases the bindings.
 */
package ch.couleur3.android.specialevent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.challenge.ChallengeActivity;

import javax.inject.Inject;

public class SpecialEventDialog extends DialogFragment {

    /**
     * Set by ButterKnife in onViewCreated and cleared by unbind in onDestroyView.
     */
    protected Button buttonPlayChallenges;
    protected Button buttonCancel;

    @Inject
    SpecialEventManager specialEventManager;

    private Unbinder unbinder;
    private SpecialEvent specialEvent;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first because the next line reads the injected manager.
        C3Application.getAppComponent(requireContext()).inject(SpecialEventDialog.this);

        // The event is chosen once when the view is built and stays fixed for this view even if
        // the clock later leaves the onboarding window.
        this.specialEvent = specialEventManager.getOnboardingSpecialEvent();

        return inflater.inflate(R.layout.dialog_onboarding_paleo, container, false);
    }

    @Override
    public void onResume() {
        // Stretches the dialog window to full width, with a height that fits its content, on every
        // resume.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(SpecialEventDialog.this, view);

        buttonCancel.setOnClickListener(v -> {
            SpecialEventDialog.this.dismiss();
            specialEventManager.markRead(this.specialEvent);
        });

        buttonPlayChallenges.setOnClickListener(v -> {
            SpecialEventDialog.this.dismiss();
            specialEventManager.markRead(this.specialEvent);

            Intent intent = new Intent(requireActivity(), ChallengeActivity.class);
            requireActivity().startActivity(intent);

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);

        result.setCancelable(true);
        result.setCanceledOnTouchOutside(true);

        if (result.getWindow() != null) {
            // requestFeature must run before the window's content is set, which is why it happens
            // here while the dialog is being created.
            result.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return result;
    }
}
