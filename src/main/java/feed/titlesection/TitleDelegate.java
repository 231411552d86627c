/*
 * Renders section heading rows. It uses view type 5, inflates title_section into a
 * TitleViewHolder, and on bind writes the item's title into the holder's only text view. Nothing
 * else from the item is shown. The holder finds that view once, when it is created, so each bind
 * only sets text on it.
 */
package feed.titlesection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class TitleDelegate extends ViewRenderer {

    public final Context context;

    public TitleDelegate(Context context) {
        this.context = context;

    }
    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.title_section, parent, false));

    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        // With a null title the text is cleared, so a recycled holder never keeps the previous
        // row's heading.
        if(item.getTitle()!=null){
            holder.titleView.setText(item.getTitle());
        } else {
            holder.titleView.setText("");
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;


        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title id comes from the same R class used by the article and carousel holders.
            // The title_section layout must contain a view with that id, or titleView is null and
            // binding fails.
            titleView = itemView.findViewById(com.example.avalie.R.id.title);

        }
    }
}
