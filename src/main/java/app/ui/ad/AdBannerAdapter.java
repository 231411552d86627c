/*
 * Renders feed rows of view type 11 as a banner ad. createViewHolder inflates the banner layout
 * and looks up its AdView once per holder. bindViewHolder builds a fresh default AdRequest and
 * loads it into that view on every bind, so a recycled holder requests a new ad each time it is
 * reused.
 */
package app.ui.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class AdBannerAdapter extends ViewRenderer {
    public final Context context;

    public AdBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.banner_admob, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, @NonNull RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
        AdViewHolder viewHolder = (AdViewHolder) holder;

        // The item and cache are not read, so every ad row gets the same untargeted request.
        AdRequest adRequest = new AdRequest.Builder().build();

        viewHolder.adView.loadAd(adRequest);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up in the constructor so that each bind reuses the same AdView instead of
         * searching the layout again.
         */
        public AdView adView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.adView);
        }

    }
}
