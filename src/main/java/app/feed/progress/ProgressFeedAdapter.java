/*
 * Shows a progress row as view type 4, inflating only the progressitem layout, without the shared
 * row layout that the card renderers use.
 */
package app.feed.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class ProgressFeedAdapter extends ViewRenderer {
    public final Context context;

    public ProgressFeedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        return new ProgressViewHolder(
                LayoutInflater.from(context).inflate(R.layout.progressitem, parent, false));
    }

    /**
     * Binding does nothing: the row shows the same layout for any item.
     */
    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache cache, RecyclerView recyclerView, FeedAdapter adapter){
    }

    /**
     * A bare holder that keeps no view references, since nothing is bound.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
         public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

}
