/*
 * Renders frame blocks (view type 16) as embedded web pages. Each holder's WebView gets a
 * WebClient once, when the holder is created, and every bind loads the URL from the item's frame
 * block. A recycled holder simply starts loading the new item's URL over the old page.
 */
package app.ui.webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import dorvetra.videos.articles.stories.R;

public class WebViewAdapter extends ViewRenderer {

    public final Context context;

    public WebViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new WebViewHolder(LayoutInflater.from(context).inflate(R.layout.webview, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, @NonNull RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
        WebViewHolder viewHolder = (WebViewHolder) holder;
        // The item must carry a frame block, because getBlockFrame() returning null throws here.
        viewHolder.webView.loadUrl(item.getBlockFrame().getFrameUrl());
        viewHolder.webView.getSettings();
    }

    public class WebViewHolder extends RecyclerView.ViewHolder {

        public final WebView webView;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webview);
            // Set once per holder rather than on each bind, because the client stays attached to
            // the WebView across binds.
            webView.setWebViewClient(new WebClient());
        }
    }

    // keeps link navigation inside the embedded WebView
    private class WebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for every URL means no link is handed elsewhere, and the WebView
            // goes on with its own load.
            return false;
        }
    }
}
