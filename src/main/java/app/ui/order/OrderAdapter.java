/*
 * Renders the content-request banner (view type 13). Each bind attaches a new OrderClickListener
 * to the banner's button, and a tap then logs an analytics event and opens this app's store
 * listing. The listener keeps this adapter only to read its context for the package name.
 */
package app.ui.order;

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

public class OrderAdapter extends ViewRenderer {
    public final Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.banner_pedir_conteudo, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, @NonNull RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // A new listener per bind replaces the previous one, so handlers never stack on a recycled
        // holder.
        viewHolder.button.setOnClickListener(new OrderClickListener(this));
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            // If the inflated layout lacks this id, button is null and the bind throws
            // NullPointerException.
            button = itemView.findViewById(R.id.Avaliar);
        }

    }


}
