/*
 * Shows a success layout with one button whose clicks go to the host activity when that host
 * implements ApplicToiStateSucessCallback. Views are bound with ButterKnife in onCreateView and
 * unbound in onDestroyView.
 */
package ch.couleur3.android.applictoi.end;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ch.couleur3.android.R;

public class ApplicToiStateSucessFragment extends Fragment {

    private static final String TAG = "ApplicToiFragment";
    ApplicToiStateSucessCallback callback;
    Unbinder unbinder;

    public static ApplicToiStateSucessFragment instanciate() {
        return new ApplicToiStateSucessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_at_state_sucess, container, false);
        // Kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView can run without a binding having been made, hence the null check.
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the callback interface is logged and leaves callback null, so button
            // clicks are then ignored.
            callback = (ApplicToiStateSucessCallback) context;
        } catch (ClassCastException e) {
            Log.d(TAG, "Use it within ApplicToiStateSucessCallback", e);
            callback = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click arriving after detach reaches no former host.
        callback = null;
    }

    @OnClick(R.id.buttonTcho)
    void onTchoClicked() {
        if (callback != null) {
            callback.onTchoClicked();
        }
    }

    public interface ApplicToiStateSucessCallback {
        void onTchoClicked();
    }
}
