/*
 * Shows the stored user's name, e-mail and place through data binding. On Next, it checks each
 * field with UserRepository's validators, copies each valid value into a freshly loaded user and
 * marks each invalid field with an error. The user is saved in every case, so valid fields persist
 * even when another one fails, and the wizard advances only when all three pass.
 */
package ch.couleur3.android.applictoi.tesqui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiContract;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.databinding.FragmentTesquiBinding;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.model.C3User;

/**
 * "Tes qui?": the listener's name, e-mail and place. Each valid field is saved; an invalid one
 * shows its error, keeps the value saved before and holds the wizard on this page.
 */
public class TesQuiFragment extends ApplicToiFragment {

    private UserRepository userRepository;
    private FragmentTesquiBinding binding;

    public static TesQuiFragment newInstance() {
        return new TesQuiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applictoi_tesqui, container, false);
        userRepository = new UserRepository(getContext());
        // The binding wraps the tesqui subview, not the inflated root; executePendingBindings
        // fills the fields at once instead of on the next frame.
        binding = FragmentTesquiBinding.bind(view.findViewById(R.id.tesqui));
        binding.setUser(userRepository.load());
        binding.executePendingBindings();
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        return view;
    }

    private void onNextClicked() {
        // Loaded again so that a rejected field keeps the value stored before, rather than
        // whatever the form holds.
        C3User user = userRepository.load();
        String name = binding.tesquiName.getText().toString();
        String email = binding.tesquiEmail.getText().toString();
        String localisation = binding.tesquiLocalisation.getText().toString();

        // Each check runs on its own and valid can only turn false, so all three errors can show
        // after one click.
        boolean valid = true;
        if (UserRepository.isValidName(name)) {
            user.name = name;
        } else {
            valid = refuse(binding.tesquiName, R.string.applictoi_tesqui_name_error);
        }
        if (UserRepository.isValideEmail(email)) {
            user.email = email;
        } else {
            valid = refuse(binding.tesquiEmail, R.string.applictoi_tesqui_email_error);
        }
        if (UserRepository.isValidLocalisation(localisation)) {
            user.localisation = localisation;
        } else {
            valid = refuse(binding.tesquiLocalisation, R.string.applictoi_tesqui_localisation_error);
        }
        userRepository.save(user);

        ApplicToiContract.Presenter mainPresenter = getMainPresenter();
        // Without a presenter the values are still saved, but the page does not advance.
        if (valid && mainPresenter != null) {
            mainPresenter.nextStep();
        }
    }

    /**
     * Always returns false so that the error can be shown and valid cleared in one assignment.
     */
    private boolean refuse(EditText field, int error) {
        field.setError(getString(error));
        return false;
    }
}
