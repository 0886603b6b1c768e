/*
 * Loads the track list from the repository and drives the view between its loading, list, empty
 * and error states. start loads once at once and, when auto refresh is enabled, repeats the load
 * every two minutes through a Handler. stop clears the flag and removes pending posts. Every view
 * call is guarded by isActive, because responses can arrive after the fragment is detached.
 */
package ch.couleur3.android.sekiki;

import android.os.Handler;

import ch.couleur3.android.repository.model.SekikiTrack;
import ch.couleur3.android.repository.sekiki.SekikiDataSource;
import ch.couleur3.android.repository.sekiki.SekikiRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SekikiPresenter implements SekikiContract.Presenter {

    /**
     * Bound to the Looper of the thread that builds the presenter, so it must be built on a thread
     * with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();

    /**
     * 120 * 1000 = 120,000 ms, which is two minutes between automatic loads.
     */
    private static final long AUTO_REFRESH_TIME_MS = 120 * 1000;

    private SekikiRepository repository;
    private SekikiContract.View view;
    private boolean autoRefreshEnable;
    /**
     * Read by the runnable after each load to decide whether to schedule the next one.
     */
    private AtomicBoolean running;

    public SekikiPresenter(SekikiContract.View view, SekikiRepository repository, boolean autoRefreshEnable) {
        this.view = view;
        this.repository = repository;
        this.autoRefreshEnable = autoRefreshEnable;
        this.running = new AtomicBoolean(false);
        view.setPresenter(this);
    }

    @Override
    public void getSekiki() {
        if (view.isActive()) {
            view.setLoadingIndicator(true);
        }
        repository.getSekikis(new SekikiDataSource.GetSekikiCallback() {

            @Override
            public void sekikiLoaded(List<SekikiTrack> sekikis) {
                if (view.isActive()) {
                    // A null or empty list shows the empty state instead of the list.
                    if (sekikis == null || sekikis.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.setSekiki(sekikis);
                    }
                    view.setLoadingIndicator(false);
                }
            }

            @Override
            public void sekikiError() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    view.showError();
                }
            }

            @Override
            public void sekikiCancel() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                }
            }
        });
    }

    @Override
    public void refresh() {
        getSekiki();
    }

    @Override
    public void start() {
        // With auto refresh disabled, start still loads once but schedules nothing.
        running.set(autoRefreshEnable);
        autoRefreshRunnable.run();
    }

    @Override
    public void stop() {
        running.set(false);
        // Removing every callback drops the queued runnable. A load already in flight still
        // completes, and its result is guarded by isActive.
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();

            if (running.get()) {
                handler.postDelayed(this, AUTO_REFRESH_TIME_MS);
            }
        }
    };

    @Override
    public void copy(SekikiTrack sekikiTrack) {
        // Ignores a null track, such as a long press on a row whose binding holds no track yet.
        if (sekikiTrack != null && view.isActive()) {
            view.onCopy(sekikiTrack);
        }
    }
}
