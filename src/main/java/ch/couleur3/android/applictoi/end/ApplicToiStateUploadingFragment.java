/*
 * Fragment that shows upload progress as a whole percentage on a donut view whose maximum is 100.
 * The host activity pushes values through setProgress. Views are bound in onCreateView and unbound
 * in onDestroyView, which nulls progressBar, so setProgress works only while the view exists.
 * onAttach stores the host as a callback when it implements the interface, and otherwise stores
 * null.
 */
package ch.couleur3.android.applictoi.end;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class ApplicToiStateUploadingFragment extends Fragment {

    private static final String TAG = "ApplicToiFragment";
    /**
     * Null when the host does not implement the interface, and cleared again in onDetach.
     */
    ApplicToiStateUploadCallback callback;
    Unbinder unbinder;
    @BindView(R.id.progressBar)
    DonutProgress progressBar;

    public static ApplicToiStateUploadingFragment instanciate() {
        return new ApplicToiStateUploadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_at_state_uploading, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The maximum matches the 0 to 100 percentage that setProgress computes.
        progressBar.setMax(100);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when onCreateView never ran.
        if(unbinder != null){
            unbinder.unbind();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (ApplicToiStateUploadCallback) context;
        } catch (ClassCastException e) {
            // A host of another type is logged and leaves callback null instead of crashing.
            Log.d(TAG, "Use it within ApplicToiStateUploadCallback", e);
            callback = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Float math avoids integer division, which would give 0 for any partial upload. For example,
     * 512 of 2048 gives 0.25 × 100 = 25, and the cast truncates 99.9 to 99. With a total of 0 the
     * cast turns NaN into 0 and Infinity into Integer.MAX_VALUE.
     */
    public void setProgress(long progress, long total) {
        float denominator = (float) total;
        float numerator = (float) progress;
        float percent = numerator / denominator * 100;
        int prog = (int) percent ;

        Log.d("QuestionFragment", "Progress=" + prog + "%");
        progressBar.setProgress(prog);
    }

    /**
     * Declares no methods, so a host implementing it receives no calls from this fragment.
     */
    public interface ApplicToiStateUploadCallback {

    }
}
