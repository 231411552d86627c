/*
 * Renders quote rows. createViewHolder inflates quote_item_card into a QuoteViewHolder, and
 * bindViewHolder sets the quote text and author from the item's quote info. It also gives the copy
 * button a QuoteCopyListener for that item, handing over this adapter so the listener can reach
 * the context for the clipboard service, the copied-text string and the toast.
 */
package app.feed.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.NodesCache;
import app.feed.view.FeedAdapter;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class QuoteAdapter extends ViewRenderer {
    public final Context context;

    public QuoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // View-type value 3 marks these rows, unlike 2 for owners and 18 for tag votes.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        return new QuoteViewHolder(LayoutInflater.from(context).inflate(R.layout.quote_item_card, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache nodesCache, RecyclerView parent, FeedAdapter adapter) {
        // Safe only for holders built by createViewHolder above; any other holder type throws
        // ClassCastException.
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
        quoteViewHolder.quoteText.setText(item.getQuote().getText());
        quoteViewHolder.authorName.setText(item.getQuote().getAuthor());
        // Replaced on every bind, so a recycled row copies the quote it currently shows.
        quoteViewHolder.copyButton.setOnClickListener(new QuoteCopyListener(this, item));
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView quoteText;
        public final TextView authorName;
        public final Button copyButton;


        public QuoteViewHolder(View itemView) {
            super(itemView);

            quoteText = itemView.findViewById(R.id.quote);
            authorName = itemView.findViewById(R.id.autor_name);
            copyButton = itemView.findViewById(R.id.copy);
        }
    }

}
