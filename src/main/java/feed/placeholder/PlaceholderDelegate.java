/*
 * Renders placeholder rows with view type 9, using the element_placeholder_null layout. Each row
 * shows the item's own title and description beside the app's launcher icon. Unlike the article
 * row, it reads the text straight from NodesItem rather than from nested content details. The
 * holder looks up its three views once, when it is created.
 */
package feed.placeholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class PlaceholderDelegate extends ViewRenderer {

    public final Context context;

    public PlaceholderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.element_placeholder_null, parent, false);
        return new PlaceholderViewHolder(view);
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {

        PlaceholderViewHolder holder = (PlaceholderViewHolder) viewHolder;
        // A null title or description leaves the view blank, because TextView shows null as empty
        // text.
        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getDescription());
        // The icon is a fixed app resource, loaded through Glide like the remote images, so every
        // placeholder shows the same icon.
        Glide.with(context).load(R.mipmap.ic_launcher).into(holder.iconView);
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descriptionView;
        public final ImageView iconView;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mensagemTitulo);
            descriptionView = itemView.findViewById(R.id.mensagemDescricao);
            iconView = itemView.findViewById(R.id.icone);


        }
    }
}
