/*
 * Renders video rows with view type 10, using the player layout. On bind it hands the item to the
 * holder's VideoActions and builds a progressive media source for the item's video URL over
 * MainActivity's shared data source factory. It then attaches MainActivity's single static player
 * to the row's PlayerView. That player is state shared by every video row. Clicks on the remove
 * button go to a PlayerRemoveListener made for the bound item.
 */
package feed.player;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;
import app.feed.cards.VideoActions;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class PlayerDelegate extends ViewRenderer {

    public final Context context;

    public PlayerDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.player, parent, false);
        return new PlayerViewHolder(view);

    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder viewHolder, NodesCache nodesCache, RecyclerView recyclerView, FeedAdapter adapter) {

        PlayerViewHolder holder = (PlayerViewHolder) viewHolder;
        holder.controller.bind(item, nodesCache, context);

        Uri uri;
        uri = Uri.parse(item.getVideo().getVideoSource());
        // DefaultExtractorsFactory lets the source detect the container format of a plain
        // progressive file rather than an adaptive stream.
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(MainActivity.dataSourceFactory,
                new DefaultExtractorsFactory());
        // Creating the source does not start loading. Nothing is fetched until the player prepares
        // it.
        MediaSource mediaSource = factory.createMediaSource(uri);

        // Swaps the shared player's media source and prepares it, unless it is already prepared
        // with this source: then a rebind of the row keeps its playback instead of restarting it.
        SimpleExoPlayer player = MainActivity.player;
        MediaItem current = player.getCurrentMediaItem();
        // For example: if the player is idle, it prepares. If it holds URI A and the row binds A
        // again, prepare is skipped and playback continues. If the row binds B, the player
        // prepares B and A stops. The null checks guard against a player with no item or no
        // playback properties.
        if (player.getPlaybackState() == Player.STATE_IDLE || current == null || current.playbackProperties == null
                || !uri.equals(current.playbackProperties.uri)) {
            player.prepare(mediaSource);
        }

        // All rows point at the same player, and binding a row with another source swaps it. The
        // row bound last decides what plays.
        holder.playerView.setPlayer(MainActivity.player);
        holder.removeButton.setOnClickListener(new PlayerRemoveListener(this, item));
    }

    /**
     * This holder is static, unlike the others, so it keeps no reference to the delegate.
     */
    public static class PlayerViewHolder extends RecyclerView.ViewHolder {
        public final Button removeButton;
        public final PlayerView playerView;
        public VideoActions controller;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            playerView = itemView.findViewById(R.id.videoView);
            removeButton = itemView.findViewById(R.id.removeContent);
            // One VideoActions is made per holder and then rebound to whichever item the holder
            // shows.
            controller = new VideoActions(itemView);
        }


    }
}
