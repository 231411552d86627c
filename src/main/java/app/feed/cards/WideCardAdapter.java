/*
 * Supplies the wide card variant for view type 15, in the same way as the other card renderers.
 * The shared row layout from FeedAdapter.layoutId gets the wide layout nested into its item
 * container, and a holder keeps one VideoActions and one ThumbnailCard built over it. Each bind
 * reuses those helpers, which set their listeners again for the new item.
 */
package app.feed.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class WideCardAdapter extends ViewRenderer {
    public final Context context;

    public WideCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // Returns 15; each card renderer here returns its own number.
        return 15;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        View item = LayoutInflater.from(context).inflate(adapter.layoutId, parent, false);
        View appearInner = LayoutInflater.from(context).inflate(R.layout.element_card_post_stories_wide, parent, false);

        LinearLayout container = item.findViewById(R.id.item);
        container.addView(appearInner);

        return new WideCardHolder(item);
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache cache, RecyclerView recyclerView, FeedAdapter adapter){
        // The cast holds only if this holder came from createViewHolder above.
        WideCardHolder wch = (WideCardHolder) holder;
        wch.actions.bind(item, cache, context);
        wch.thumbnailCard.bind(item, cache, context);
    }

    public static class WideCardHolder extends RecyclerView.ViewHolder {

        public VideoActions actions;
        public ThumbnailCard thumbnailCard;

        public WideCardHolder(View itemView) {
            super(itemView);
            actions = new VideoActions(itemView);
            thumbnailCard = new ThumbnailCard(itemView);
        }
    }
}
