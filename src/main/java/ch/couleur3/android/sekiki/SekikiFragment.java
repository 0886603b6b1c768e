/*
 * Screen that shows the track list in a RecyclerView with pull-to-refresh, acting as the view side
 * of the contract. setPresenter must run before onCreateView, because the adapter captures the
 * presenter there. onResume starts the presenter and listens for refresh gestures, and onPause
 * removes the listener and stops the presenter. The list, the empty text and the error text are
 * toggled so that only one of them is visible at a time.
 */
package ch.couleur3.android.sekiki;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.SekikiTrack;

import java.util.List;

public class SekikiFragment extends Fragment implements SekikiContract.View, SwipeRefreshLayout.OnRefreshListener {
  private SekikiContract.Presenter presenter;
  private SekikiAdapter adapter;
  private Unbinder unbinder;

  /**
   * These four views are assigned by ButterKnife.bind in onCreateView and set back to null when
   * the views are unbound.
   */
  RecyclerView recyclerView;

  SwipeRefreshLayout refreshLayout;

  TextView empty;
  TextView error;

  public static SekikiFragment newInstance() {
    return new SekikiFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so the layout parameters of the root are not resolved against a
    // container.
    View root = inflater.inflate(R.layout.fragment_sekiki, null);
    unbinder = ButterKnife.bind(this, root);

    // The adapter takes whatever presenter is set at this moment; a presenter set later does not
    // reach the rows.
    adapter = new SekikiAdapter(presenter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);

    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    //Need to unbind views
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.start();
    // The listener is attached only while the fragment is resumed, so swipes while paused start no
    // loads.
    refreshLayout.setOnRefreshListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    refreshLayout.setOnRefreshListener(null);
    presenter.stop();
  }

  @Override
  public void onRefresh() {
    presenter.refresh();
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    refreshLayout.setRefreshing(active);
  }

  @Override
  public void setSekiki(List<SekikiTrack> tracks) {
    recyclerView.setVisibility(View.VISIBLE);
    error.setVisibility(View.GONE);
    empty.setVisibility(View.GONE);

    adapter.setData(tracks);
  }

  @Override
  public void showEmpty() {
    recyclerView.setVisibility(View.GONE);
    error.setVisibility(View.GONE);
    empty.setVisibility(View.VISIBLE);
  }

  @Override
  public void showError() {
    recyclerView.setVisibility(View.GONE);
    error.setVisibility(View.VISIBLE);
    empty.setVisibility(View.GONE);
  }

  @Override
  public void setPresenter(SekikiContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public boolean isActive() {
    return isAdded();
  }

  @Override
  public void onCopy(SekikiTrack sekikiTrack) {
    // The copied text is the artist and the title joined by one space; for example, artist Foo and
    // title Bar give "Foo Bar".
    final String text = sekikiTrack.artist + " " + sekikiTrack.title ;
    Toast.makeText(getContext(), "Copié!  " + text, Toast.LENGTH_SHORT).show();
    copyToClipboard(text);
  }

  public void copyToClipboard (String str){
    // getActivity() is null when the fragment is detached. The presenter calls onCopy only while
    // isActive reports the fragment as added.
    final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    final ClipData    clip = ClipData.newPlainText("Copie sekiki", str);
    clipboard.setPrimaryClip(clip);
  }

}
