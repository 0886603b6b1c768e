/*
 * Loads the colours from HummingbirdRepository and hands the outcome to the fragment: the list
 * when there are colours, the empty view for an empty list, the error view on failure, and on
 * cancel only the spinner is stopped. The constructor registers this presenter with the view.
 * start loads, and stop cancels the last request. Every view call is guarded by isActive, since
 * the answer can come after the view is gone.
 */
package ch.couleur3.android.colors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.util.List;

/**
 * Loads the colours (curated playlists) for the colours page and opens the one tapped.
 */
public class ColorsPresenter implements BasePresenter {

    private final HummingbirdRepository repository;
    private final ColorsFragment view;
    @Nullable
    private Cancellable request;

    public ColorsPresenter(@NonNull HummingbirdRepository repository, @NonNull ColorsFragment view) {
        this.repository = repository;
        this.view = view;
        // Building the presenter is enough to connect it to the fragment.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadColors();
    }

    @Override
    public void stop() {
        if (request != null) {
            request.cancel();
        }
    }

    public void loadColors() {
        if (view.isActive()) {
            // The spinner is started only if the view can take it; the request is sent even when
            // it is not.
            view.setLoadingIndicator(true);
        }
        request = repository.getColors(new HummingbirdRepository.GetColorsCallback() {
            @Override
            public void onColorsLoaded(List<C3MediaMetaData> colors) {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    if (colors.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.setColors(colors);
                    }
                }
            }

            @Override
            public void onColorsNotAvailable() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                    view.showError();
                }
            }

            @Override
            public void onColorsCallCancelled() {
                if (view.isActive()) {
                    view.setLoadingIndicator(false);
                }
            }
        });
    }

    /**
     * Opens the colour only while the view is active; otherwise the tap is dropped.
     */
    public void openColor(C3MediaMetaData color) {
        if (view.isActive()) {
            view.openColorUi(color);
        }
    }
}
