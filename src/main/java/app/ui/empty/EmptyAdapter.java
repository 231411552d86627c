/*
 * Placeholder renderer for view type 0: it inflates the null_list layout and binds nothing, so the
 * row shows only what that layout holds. Unlike the other renderers here, it names ViewRenderer's
 * type parameters explicitly.
 */
package app.ui.empty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class EmptyAdapter extends ViewRenderer<NodesItem, RecyclerView.ViewHolder, NodesCache> {
    public final Context context;

    public EmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.null_list, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
