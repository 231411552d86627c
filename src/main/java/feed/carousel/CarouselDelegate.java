/*
 * Renders a carousel row. It uses view type 8, inflates the carrossel layout, and on bind fills a
 * horizontal nested RecyclerView with the carousel's nodes. Each bind builds a fresh FeedAdapter
 * and LinearLayoutManager for the nested list, so a recycled row replaces its earlier items
 * instead of reusing them. The nested cards are drawn with the card_vertical layout.
 */
package feed.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class CarouselDelegate extends ViewRenderer {

    public final Context context;

    public CarouselDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.carrossel, parent, false);
        return new CarouselViewHolder(view);
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {

        CarouselViewHolder holder = (CarouselViewHolder) viewHolder;
        RecyclerView carouselView = holder.carouselView;
        FeedAdapter carouselAdapter = new FeedAdapter(context,2.5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // The layout id is set before any items are added, so it is already in place when the
        // nested adapter receives them.
        carouselAdapter.layoutId = R.layout.card_vertical;
        holder.titleView.setText(item.getCarousel().getTitle());
        carouselView.setLayoutManager(layoutManager);
        carouselView.setAdapter(carouselAdapter);
        // Items are added only after the adapter is attached to the nested list.
        carouselAdapter.addItems(item.getCarousel().getNodes());
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView carouselView;
        public final TextView titleView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.example.avalie.R.id.title);
            carouselView = itemView.findViewById(R.id.carrossel);

        }
    }
}
