/*
 * Renders one article row in the feed list. As a ViewRenderer it reports view type 17, inflates
 * the content_details layout into an ArticleViewHolder, and on bind copies the logo, text fields
 * and discovery date from the item's content details into the holder's views. The holder looks its
 * views up once, when it is created, so each bind only sets values. The "via" label also works as
 * a link to its external URL.
 */
package feed.article;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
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

import java.util.Calendar;

import dorvetra.videos.articles.stories.R;

public class ArticleDelegate extends ViewRenderer {

    public final Context context;

    public ArticleDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // This value is distinct from the 5, 8, 9 and 10 returned by the other renderers here, so
        // each kind of row keeps its own view type.
        return 17;
    }

    @Override

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {

        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the layout's parameters resolve against it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.content_details, parent, false);
        return new ArticleViewHolder(view);

    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {

        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;

        // Glide loads the logo URL asynchronously and sets the image when it arrives, so binding
        // does not wait for the network.
        Glide.with(context).load(item.getContentDetails().getLogoSource()).into(holder.logoView);
        holder.titleView.setText(item.getContentDetails().getTitle());
        holder.descriptionView.setText(item.getContentDetails().getDescription());
        // Epoch milliseconds, or null when the feed gives none; then no date is shown.
        Long discoveryAt = item.getContentDetails().getDiscoveryAt();
        // When the value is null, the 0 fallback only keeps setTimeInMillis from unboxing null.
        // The calendar then sits at epoch zero, but the next line shows "" instead of that date.
        Calendar calendar = Calendar.getInstance(context.getResources().getConfiguration().locale);
        calendar.setTimeInMillis(discoveryAt != null ? discoveryAt : 0);
        // The pattern gives a two-digit day and month and a four-digit year, separated by slashes.
        holder.discoveryView.setText(discoveryAt != null ? DateFormat.format("dd/MM/yyyy", calendar).toString() : "");
        holder.sourceNameView.setText(item.getContentDetails().getSourceName());
        holder.contentTypeView.setText(item.getContentDetails().getContentType());
        holder.viaView.setText(item.getContentDetails().getVia());
        // The URL is read at click time. Without a link, or with no app to open it, the tap does
        // nothing.
        holder.viaView.setOnClickListener(view -> {
                String link = item.getContentDetails().getViaExternalUrlSource();
                if (link == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("VIA", String.valueOf(e));
                }
        });


    }

    /**
     * This is an inner class, so each holder also keeps a reference to its enclosing delegate.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView descriptionView;
        public final ImageView logoView;
        public final TextView discoveryView;
        public final TextView viaView;
        public final TextView contentTypeView;
        public final TextView sourceNameView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            // The title id comes from a different R class than the other ids. The layout must
            // contain a view with that id, or titleView is null and setText fails at bind time.
            titleView = itemView.findViewById(com.example.avalie.R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            sourceNameView = itemView.findViewById(R.id.source_name);
            logoView = itemView.findViewById(R.id.logoSource);
            discoveryView = itemView.findViewById(R.id.discovery_at);
            viaView = itemView.findViewById(R.id.via);
            contentTypeView = itemView.findViewById(R.id.content_type);
        }
    }
}
