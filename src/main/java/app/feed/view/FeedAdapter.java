/*
 * Shows a feed in a RecyclerView and pages it from the server. Each row's view type selects a
 * ViewRenderer from a registry filled in init, and that renderer creates and binds the holder,
 * receiving the shared NodesCache. Binding one of the last two rows calls loadMore, which appends
 * a progress row, enqueues a Retrofit request with the stored query map, and on reply swaps that
 * row for the new nodes and advances the "start" offset. The inBinding flag holds back full
 * refreshes while a holder is created or bound.
 */
package app.feed.view;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.api.FeedApi;
import app.feed.cards.FormatCardAdapter;
import app.feed.cards.QuadCardAdapter;
import app.feed.cards.WideCardAdapter;
import app.feed.model.NodesItem;
import app.feed.model.NodesResponse;
import app.feed.owner.OwnerAdapter;
import app.feed.progress.ProgressFeedAdapter;
import app.feed.quote.QuoteAdapter;
import app.feed.tag.TagVoteAdapter;
import app.ui.ad.AdBannerAdapter;
import app.ui.createtag.CreateTagAdapter;
import app.ui.empty.EmptyAdapter;
import app.ui.order.OrderAdapter;
import app.ui.rate.RateAdapter;
import app.ui.webview.WebViewAdapter;
import feed.article.ArticleDelegate;
import feed.carousel.CarouselDelegate;
import feed.placeholder.PlaceholderDelegate;
import feed.player.PlayerDelegate;
import feed.titlesection.TitleDelegate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * RecyclerView ADAPTER.
 * <p>
 * Delega o desenho das linhas a ViewRenderers (ViewHolders das linhas), cada um especializado em um tipo de Grid
 */
public class FeedAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by each renderer's view type; registerRenderer keeps the keys unique.
     */
    public final SparseArray<ViewRenderer> renderers = new SparseArray<>();
    public List<NodesItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public FeedApi api;
    /**
     * True from enqueue until the callback runs, so at most one page request is in flight.
     */
    public boolean loading;
    /**
     * One shared row reused for every load; it is added at the end and removed by last index when
     * the reply or failure arrives.
     */
    public NodesItem progressNode;
    public Context context;
    public int layoutId;
    /**
     * Start offset for the next page: the request's start plus the reply's perPage.
     */
    public int nextOffset;
    public boolean hasMore;
    /**
     * Must hold a numeric "start" entry before the first reply, since onResponse parses it; the
     * map is updated in place after each page.
     */
    public Map<String, String> queryParams;

    /** ───────────────────────── CONSTRUTORES ───────────────────────── */

    public FeedAdapter(Context context, Map<String, String> queryParams, FeedApi api, boolean hasMore) {
        init(context);
        this.queryParams = queryParams;
        this.hasMore = hasMore;
        this.api = api;
    }

    /**
     * Leaves api null, so loadMore never fetches and only adds the empty row when the list is
     * empty.
     */
    public FeedAdapter(Context context, double value) {
        init(context);
    }

    /**
     * With no API, only rows added through addItem or addItems are shown.
     */
    public FeedAdapter(Context context) {
        init(context);
        hasMore = false;
    }

    /** ───────────────────────── INICIALIZAÇÃO ───────────────────────── */

    public NodesItem emptyNode;
    public NodesCache cache;

    /**
     * Called first by every constructor; it registers each renderer once, so calling it again on
     * the same adapter throws on the first repeated view type.
     */
    public void init(Context context) {
        layoutId = R.layout.card_horizontal;
        this.context = context;
        loading = false;

        this.progressNode = new NodesItem();
        progressNode.setType("Progress");
        // Span 2 on the two-column grid makes the spinner row fill the width.
        progressNode.setColumns(2);
        cache = new NodesCache(context);

        // Adiciona renders na memória da tela
        registerRenderer(new EmptyAdapter(context));
        registerRenderer(new QuoteAdapter(context));
        registerRenderer(new FormatCardAdapter(context));
        registerRenderer(new OwnerAdapter(context));
        registerRenderer(new ProgressFeedAdapter(context));
        registerRenderer(new CarouselDelegate(context));
        registerRenderer(new TitleDelegate(context));
        registerRenderer(new PlaceholderDelegate(context));
        registerRenderer(new PlayerDelegate(context));
        registerRenderer(new AdBannerAdapter(context));
        registerRenderer(new RateAdapter(context));
        registerRenderer(new OrderAdapter(context));
        registerRenderer(new QuadCardAdapter(context));
        registerRenderer(new WideCardAdapter(context));
        registerRenderer(new WebViewAdapter(context));
        registerRenderer(new ArticleDelegate(context));
        registerRenderer(new TagVoteAdapter(context));
        registerRenderer(new CreateTagAdapter(context));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        // Kept so renderers receive the RecyclerView in bindViewHolder; it stays null until the
        // adapter is attached.
        this.recyclerView = view;
    }


    /**
     * Throws when two renderers report the same view type, so each type maps to exactly one
     * renderer.
     */
    public void registerRenderer(ViewRenderer renderer) {
        int type = renderer.getViewType();
        if (renderers.get(type) != null) {
            throw new RuntimeException("ViewRenderer already exist with this type: " + type);
        }

        renderers.put(type, renderer);
    }

    /** ───────────────────────── ATUALIZAÇÃO ───────────────────────── */

    public void addItem(NodesItem item) {
        items.add(item);
        refresh();
    }

    public void addItems(List<NodesItem> newItems) {
        Log.e("AKI", "1 ");
        items.addAll(newItems);
        refresh();
    }

    public boolean inBinding;

    // Não notifica enquanto um ViewHolder está sendo criado ou vinculado
    public void refresh() {
        // loadMore can run inside onBindViewHolder and add the progress row; RecyclerView rejects
        // a notify during layout with an exception, so the change is picked up by a later notify
        // instead.
        if (inBinding) return;
        notifyDataSetChanged();
    }

    /** ───────────────────────── LAYOUT MANAGER ───────────────────────── */

    public GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the row's own span, so a row without cols takes one of two columns and the
                // progress row takes both.
                return items.get(position).getColumns();
            }
        });
        return layoutManager;
    }

    /** ───────────────────────── RECYCLERVIEW ADAPTER ───────────────────────── */

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same integer later picks the renderer in onBindViewHolder, so creation and binding
        // use one renderer per type.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set around creation so a refresh triggered from renderer code is skipped.
        inBinding = true;
        Log.e("Type: ", String.valueOf(viewType));
        ViewRenderer renderer = renderers.get(viewType);
        if (renderer == null) {
            throw new RuntimeException("Not supported Item View Type: " + viewType);
        }

        RecyclerView.ViewHolder holder = renderer.createViewHolder(parent, this);
        inBinding = false;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inBinding = true;
        NodesItem item = items.get(position);

        // QUANDO O SCROLL FOR ALTERADO E AINDA FALTAR DOIS ITENS PARA CARREGAR MAIS, PEDE PARA INSERIR
        if (position >= getItemCount() - 2) loadMore();

        ViewRenderer renderer = renderers.get(item.getViewType());
        if (renderer == null) {
            throw new RuntimeException("Not supported View Holder: " + holder);
        }
        renderer.bindViewHolder(item, holder, cache, recyclerView, this);
        inBinding = false;

    }

    /** ───────────────────────── RETROFIT ───────────────────────── */

    public boolean loadMore() {
        // Without an API no page is fetched: paging stops and the empty row appears if nothing is
        // listed.
        if (api == null) {
            hasMore = false;
            if (items.size() == 0) {
                addItem(emptyNode);
            }
            return false;
        }

        // Skips while a request is pending or after the server reported no further pages.
        if (loading || !hasMore) return false;
        loading = true;

        String token = MainActivity.sessionToken;
        // Once MainActivity holds a session token, it is sent as "tok" on each request.
        if (token != null) queryParams.put("tok", token);

        Call<NodesResponse> call = api.fetchFeed(queryParams);
        Log.e("FULL ", String.valueOf(call.request().url()));
        // The progress row must be last, because onResponse and onFailure remove it by index.
        addItem(progressNode);
        call.enqueue(new Callback<NodesResponse>() {
            @Override
            public void onResponse(Call<NodesResponse> call, Response<NodesResponse> response) {
                // An HTTP error status comes without a body: it is a failed request.
                if (response.body() == null) {
                    // Routed to onFailure so the progress row is removed and loading cleared the
                    // same way as for a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<NodesItem> nodesList = response.body().getNodes();

                loading = false;
                hasMore = response.body().getHasMore();
                // Example: start "0" with perPage 10 gives nextOffset 10, which is written back
                // below as the next start.
                nextOffset = Integer.parseInt(queryParams.get("start")) + response.body().getPerPage();
                // On the home screen the offset is also kept on MainActivity.
                if (MainActivity.currentScreen.equals("home")) {
                    MainActivity.homeStart = nextOffset;
                }
                queryParams.put("start", String.valueOf(nextOffset));
                // Drops the progress row added before the request, then appends the page.
                items.remove(items.size() - 1);
                addItems(nodesList);

                Log.e("hasMore", String.valueOf(hasMore));

                // A first page with no rows stops paging and shows the empty row.
                if (items.size() == 0) {
                    hasMore = false;
                    addItem(emptyNode);
                }
            }

            @Override
            public void onFailure(Call<NodesResponse> call, Throwable t) {
                Log.e("FULL B", String.valueOf(call.toString()));
                Log.e("FULL B", String.valueOf(t));
                // The progress row goes, so the next page can be asked for again from the same start.
                loading = false;
                items.remove(items.size() - 1);
                // Passes the size after removal, which is the index the progress row held.
                notifyItemRemoved(items.size());
                // Uses MainActivity.currentActivity for the toast rather than the adapter's
                // context.
                Toast.makeText(MainActivity.currentActivity, "Error in List", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }
}
