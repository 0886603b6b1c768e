// Stand-in for the fr.arnaudguyon.recycler library's RecyclerHolder: a RecyclerView.ViewHolder that
// exposes its item view and context.
package fr.arnaudguyon.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    public final View mItemView;

    public RecyclerHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public Context getContext() {
        return mItemView.getContext();
    }
}
