/*
 * Contract for one row kind: getViewType gives the registry key matched against
 * NodesItem.getViewType, createViewHolder builds the holder, and bindViewHolder fills it.
 */
package app.feed.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;

public abstract class ViewRenderer<M extends NodesItem, VH extends RecyclerView.ViewHolder, DB extends NodesCache> {

    public abstract int getViewType();

    public abstract VH createViewHolder(ViewGroup parent, FeedAdapter feedAdapter);

    public abstract void bindViewHolder(M model, VH holder, DB localDB,
                                        RecyclerView recyclerView,
                                        FeedAdapter feedAdapter);
}
