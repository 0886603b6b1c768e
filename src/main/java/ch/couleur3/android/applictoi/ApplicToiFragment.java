/*
 * Base for pages that need the wizard: getMainPresenter reaches the presenter through the View
 * interface of the host activity, and the activity calls onPageChanged on every such page whenever
 * a page is shown.
 */
package ch.couleur3.android.applictoi;

import androidx.fragment.app.Fragment;

/**
 * A page of the wizard: it reaches the wizard's presenter through its activity and hears when the
 * pager shows another page.
 */
public abstract class ApplicToiFragment extends Fragment {

    /**
     * Null when the page is not hosted by the wizard.
     */
    protected ApplicToiContract.Presenter getMainPresenter() {
        if (getActivity() instanceof ApplicToiContract.View) {
            return ((ApplicToiContract.View) getActivity()).getPresenter();
        }
        return null;
    }

    public void onPageChanged(int position, ApplicToiPagerAdapter.DisplayState displayState) {
    }
}
