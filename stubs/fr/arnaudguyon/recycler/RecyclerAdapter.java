// Stand-in for the fr.arnaudguyon.recycler library's RecyclerAdapter: a RecyclerView adapter over a
// list of RecyclerItems. An item's layout resource id is its view type; the subclass names the
// holder class for each view type, which is built with its (View) constructor.
package fr.arnaudguyon.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private final List<RecyclerItem> items = new ArrayList<>();

    protected abstract Class<? extends RecyclerHolder> getHolderClassForViewType(int viewType);

    public void addItem(RecyclerItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public RecyclerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewResId();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        try {
            return getHolderClassForViewType(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the holder for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        items.get(position).updateView(holder, position);
    }
}
