/*
 * Renders owner rows of the feed. createViewHolder inflates the owner_list layout into an
 * OwnerViewHolder, and bindViewHolder fills its thumbnail, two text lines and source label from
 * the item's owner info, then attaches an OwnerClickListener to the card. The context given to the
 * constructor serves both for inflation and for Glide image loading.
 */
package app.feed.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.feed.model.NodesItem;
import app.feed.view.NodesCache;
import app.feed.view.FeedAdapter;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class OwnerAdapter extends ViewRenderer {
    public final Context context;

    public OwnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // View-type value 2 marks these rows, set apart from the 3 of QuoteAdapter and the 18 of
        // TagVoteAdapter.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        // attachToRoot is false, so the RecyclerView adds the row itself, while passing the parent
        // still applies its layout params.
        return new OwnerViewHolder(LayoutInflater.from(context).inflate(R.layout.owner_list, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache nodesCache, RecyclerView parent, FeedAdapter adapter) {
        // The cast holds only for holders made by createViewHolder above; a holder from another
        // renderer would throw ClassCastException.
        OwnerViewHolder ownerViewHolder = (OwnerViewHolder) holder;

        // Glide loads the small thumbnail asynchronously and ties the request to this context's
        // lifecycle.
        Glide.with(context).load(item.getOwner().getThumbSmall()).into(ownerViewHolder.thumb);
        ownerViewHolder.textOneLine.setText(item.getOwner().getTextOneLine());
        ownerViewHolder.textTwoLine.setText(item.getOwner().getTextTwoLine());
        ownerViewHolder.sourceLabel.setText(item.getOwner().getLabelInfoSource());
        // A new listener is made on every bind, so a recycled card always opens the item it now
        // shows, not an earlier one.
        ownerViewHolder.ownerCard.setOnClickListener( new OwnerClickListener( this, item ) );

    }

    /**
     * Looks up the five views once per inflated row, so binds need no repeated findViewById calls.
     */
    public class OwnerViewHolder extends RecyclerView.ViewHolder {
        public final TextView textOneLine;
        public final TextView textTwoLine;
        public final ImageView thumb;
        public final CardView ownerCard;
        public final TextView sourceLabel;


        public OwnerViewHolder(View itemView) {
            super(itemView);

            textOneLine = itemView.findViewById(R.id.text_one_line);
            textTwoLine = itemView.findViewById(R.id.text_two_line);
            thumb = itemView.findViewById(R.id.thumb);
            ownerCard= itemView.findViewById(R.id.cardOwner);
            sourceLabel = itemView.findViewById(R.id.label_info_source);
        }
    }

}
