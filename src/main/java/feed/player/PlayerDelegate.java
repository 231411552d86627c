package feed.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;
import app.feed.cards.VideoActions;

import c.d.b.b.c0;
import c.d.b.b.d1.e_2;
import c.d.b.b.g1.k;
import c.d.b.b.g1.p;
import c.d.b.b.g1.t;
import c.d.b.b.m0;
import c.d.b.b.w0;

import com.google.android.exoplayer2.ui.PlayerView;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * Renders the player row. Every bound row uses the single static MainActivity.player.
 */
public class PlayerDelegate extends ViewRenderer {

    public final Context context;

    public PlayerDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // Differs from the other delegates' view types (5, 8, 9, 17).
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.player, parent, false);
        return new PlayerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {

        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        holder.controller.bind(item, nodesCache, context);

        Uri uri;
        // The URL is read on every bind, so a rebind always rebuilds the media source.
        uri = Uri.parse(item.getVideo().getUrl());
        t.a_2 factory = new t.a_2(MainActivity.dataSourceFactory,
                new e_2());
        k mediaSource = new t(uri, factory.a, factory.b, factory.e, factory.f, factory.c_4, factory.g, factory.d);

        // Swaps the shared player's media source and prepares it
        w0 player = MainActivity.player;
        player.g();
        // player.A holds the source from the previous bind. On the first bind it is null and the
        // detach step is skipped.
        p previousSource = player.A;
        if (previousSource != null) {
            c.d.b.b.z0.a_2 collector = player.l;
            ((k) previousSource).a(collector);
            player.l.k();
        }
        // Replaced only after the previous source has gone through the collector.
        player.A = mediaSource;
        Handler handler = player.d;
        c.d.b.b.z0.a_2 collector = player.l;
        mediaSource.c_4.a(handler, collector);
        int command = player.m_2.b(player.N());
        player.a(player.N(), command);
        c0 playerImpl = player.c_4;
        m0 playbackInfo = playerImpl.a(true, true, true, 2);
        playerImpl.p = true;
        // Incremented once per bind, so it keeps growing with every row bound.
        playerImpl.o++;
        playerImpl.f.h.a(0, 1, 1, mediaSource).sendToTarget();
        playerImpl.a(playbackInfo, false, 4, 1, false);

        // All rows point at the same player, and each bind swaps its source. The row bound last
        // decides what plays.
        holder.playerView.setPlayer(MainActivity.player);
        // A fresh listener per bind replaces the recycled holder's old one, so a click always
        // refers to the current item.
        holder.removeButton.setOnClickListener(new PlayerRemoveListener(this, item));
    }

    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        public final Button removeButton;
        public final PlayerView playerView;
        public VideoActions controller;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            LinearLayout controlView = itemView.findViewById(R.id.controllers);
            playerView = itemView.findViewById(R.id.videoView);
            removeButton = itemView.findViewById(R.id.removeContent);
            controller = new VideoActions(itemView);
        }


    }
}
