/*
 * Renders the rating banner (view type 12). Each bind sets a fresh RateClickListener on the
 * button, and a tap records an analytics event and opens this app's store listing. It mirrors
 * OrderAdapter and differs only in view type, layout and listener.
 */
package app.ui.rate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class RateAdapter extends ViewRenderer {
    public final Context context;

    public RateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 12;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new RateViewHolder(LayoutInflater.from(context).inflate(R.layout.banner_avalie, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, @NonNull RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
        RateViewHolder viewHolder = (RateViewHolder) holder;
        // Setting a new listener on every bind replaces the old one, so a recycled holder fires
        // only once per tap.
        viewHolder.button.setOnClickListener(new RateClickListener(this));
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public RateViewHolder(@NonNull View itemView) {
            super(itemView);
            // If the banner layout lacks this id, button is null and the bind throws
            // NullPointerException.
            button = itemView.findViewById(R.id.Avaliar);
        }

    }


}
