/*
 * Connects the popup's three action buttons to BottomSheetDialogPlaylist.onClick and disconnects
 * them again. The constructor finds each required view in the inflated content, keeps it in a
 * field and installs a debouncing listener that forwards the clicked view. unbind clears the
 * target, listeners and fields, and may run only once.
 */
package ch.couleur3.android.utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.couleur3.android.R;

public class BottomSheetDialogPlaylist_ViewBinding implements Unbinder {
    private BottomSheetDialogPlaylist target;

    private View view7f0a001a;
    private View view7f0a0019;
    private View view7f0a0007;

    public BottomSheetDialogPlaylist_ViewBinding(final BottomSheetDialogPlaylist target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so the bound layout must contain all
        // three buttons.
        view = Utils.findRequiredView(source, R.id.action_play_now, "method 'onClick'");
        view7f0a001a = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap yields a single onClick and a single fetch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_play_next, "method 'onClick'");
        view7f0a0019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_add_to_queue, "method 'onClick'");
        view7f0a0007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a001a.setOnClickListener(null);
        view7f0a001a = null;
        view7f0a0019.setOnClickListener(null);
        view7f0a0019 = null;
        view7f0a0007.setOnClickListener(null);
        view7f0a0007 = null;
    }
}
