// Stand-in for the fr.arnaudguyon.recycler library's RecyclerItem: one row of a RecyclerAdapter; its
// layout resource id is its view type.
package fr.arnaudguyon.recycler;

public abstract class RecyclerItem {

    public abstract void updateView(RecyclerHolder holder, int position);

    public abstract int getViewResId();
}
