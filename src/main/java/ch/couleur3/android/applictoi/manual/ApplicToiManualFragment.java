/*
 * Hosts the manual track list page: it builds the list with ApplicToiManualAdapter, shows either
 * the list or the empty view as the presenter directs, and sets the next button's state from the
 * track counts. The presenter arrives through setPresenter; it is started on resume, stopped on
 * pause, and reloaded whenever the pager reports the track list page. Adding a track launches
 * ApplicToiManualAddActivity for a result. The returned JSON is decoded into a C3UserTrack and
 * handed to the presenter to store.
 */
package ch.couleur3.android.applictoi.manual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiContract;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.applictoi.ApplicToiPagerAdapter;
import ch.couleur3.android.applictoi.manual.add.ApplicToiManualAddActivity;
import ch.couleur3.android.pages.RequestPresenterMessage;
import ch.couleur3.android.repository.model.C3UserTrack;
import ch.couleur3.android.views.LineDividerItemDecoration;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicToiManualFragment extends ApplicToiFragment implements ApplicToiManualContract.View {

    // Used both as request code and as the expected result code of the add activity
    private static final int RESULT_CODE = 909;

    @BindView(R.id.user_tracks_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    View empty;

    @BindView(R.id.next_button) Button next;

    private ApplicToiManualAdapter adapter;
    private ApplicToiManualContract.Presenter presenter;
    private Unbinder unbinder;

    public static ApplicToiManualFragment newInstance() {
        return new ApplicToiManualFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is posted before the adapter is built because the adapter keeps whatever presenter
        // this fragment holds at that point; a presenter set later through setPresenter won't
        // reach the adapter.
        EventBus.getDefault().post(new RequestPresenterMessage(this));

        View view = inflater.inflate(R.layout.fragment_applictoi_manual, container, false);
        unbinder = ButterKnife.bind(this, view);

        Context context = recyclerView.getContext();
        this.adapter = new ApplicToiManualAdapter(presenter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(new LineDividerItemDecoration(getActivity()));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView; unbind throws if the bindings were
        // already cleared.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start reloads the tracks from the repository and refreshes the list and next button, so
        // coming back from the add activity shows current data.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setPresenter(ApplicToiManualContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showUserTracks(List<C3UserTrack> userTracks) {
        adapter.setUserTracks(userTracks);
        // Scrolls to the last track, which leaves the add row just below it; with 5 tracks this is
        // position 4.
        recyclerView.scrollToPosition(userTracks.size() - 1);
        recyclerView.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void showNoTracks() {
        recyclerView.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddUserTrack() {
        addTrack();
    }

    @Override
    public void enableNextButton(int totalCount, int targetCount) {
        // For example, 12 of 20 tracks disables the button and shows "12 / 20"; 20 or more enables
        // it with its normal label.
        if (totalCount >= targetCount) {
            next.setEnabled(true);
            next.setText(R.string.applictoi_manual_next);
        } else {
            next.setEnabled(false);
            String s = totalCount + " / " + targetCount;
            next.setText(s);
        }
    }

    @OnClick(R.id.add_user_track)
    public void addFromEmptyClicked() {
        addTrack();
    }

    private void addTrack() {
        Intent addIntent = new Intent(getActivity(), ApplicToiManualAddActivity.class);
        startActivityForResult(addIntent, RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that echoes the same code carries a track; cancellation and other codes
        // are ignored.
        if (requestCode == RESULT_CODE && resultCode == RESULT_CODE) {
            Gson gson = new Gson();
            // Gson returns null when the extra is absent, and onUserTrackAdded filters that out.
            onUserTrackAdded(gson.fromJson(data.getStringExtra(ApplicToiManualAddActivity.DATA_USER_TRACK), C3UserTrack.class));
        }
    }

    private void onUserTrackAdded(C3UserTrack userTrack) {
        if (userTrack != null) {
            presenter.addUserTrack(getContext(), userTrack);
        }
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        ApplicToiContract.Presenter mainPresenter = getMainPresenter();
        if (mainPresenter != null) {
            mainPresenter.nextStep();
        }
    }

    @Override
    public void onPageChanged(int position, ApplicToiPagerAdapter.DisplayState displayState) {
        super.onPageChanged(position, displayState);

        // The presenter may still be null if the pager reports a page before one has been set;
        // only the track list state triggers a reload.
        if (presenter != null && displayState == ApplicToiPagerAdapter.DisplayState.SelectTracklist) {
            presenter.reload();
        }
    }
}
