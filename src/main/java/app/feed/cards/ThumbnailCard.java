/*
 * Binds the thumbnail half of a video card and its tap, long-press and star listeners. bind first
 * syncs the stars from the favourite pref, then sets listeners that capture the current item and
 * cache. It ends by reloading the still image and label, so a recycled row drops any earlier GIF
 * preview. The star listeners write the pref, refresh the stars through updateFavoriteIcon, log an
 * analytics event and add or remove the item in the FAVORITOS cache list. A thumbnail tap records
 * the item in VISUALIZADOS and passes a bundle to MainActivity.adManager.showAd for the video
 * page.
 */
package app.feed.cards;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import app.feed.model.NodesItem;
import app.feed.view.NodesCache;
import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * Binds the thumbnail, label, GIF preview toggle and favourite stars. Favourite state is the pref
 * "FS_" + video id: 1 shows the filled star, and -1 or no value the empty one.
 */
public class ThumbnailCard {
    public final ImageView thumb;
    public final ImageView imageViewStarOn;
    public final ImageView imageViewStarOff;
    /**
     * Badge shown while a GIF preview plays; the long-press toggle reads its visibility as the
     * preview's on or off state.
     */
    public final CardView cardVia;
    public final TextView label;

    public ThumbnailCard(View itemView) {
        thumb = itemView.findViewById(R.id.thumb);
        imageViewStarOn = itemView.findViewById(R.id.ic_star_on);
        imageViewStarOff = itemView.findViewById(R.id.ic_star_off);
        cardVia = itemView.findViewById(R.id.cardVia);
        label = itemView.findViewById(R.id.label_left);
    }

    public final void updateFavoriteIcon(NodesItem item) {
        // The key depends on the video id alone, so every card showing the same video shares one
        // favourite state.
        String key = "FS_" + item.getVideo().getVideoId();
        int valor = MainActivity.prefs.sharedPreferences.getInt(key, 0);
        // Anything but 1, the default 0 included, shows the empty star, so a recycled row never
        // keeps the previous item's star.
        if (valor != 1) {
            imageViewStarOff.setVisibility(View.VISIBLE);
            imageViewStarOn.setVisibility(View.GONE);
        }
        if (valor == 1) {
            imageViewStarOff.setVisibility(View.GONE);
            imageViewStarOn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every bind, so each listener is replaced and closes over the newest item, not one
     * this view showed earlier.
     */
    public void bind(NodesItem item, NodesCache cache, Context context) {
        updateFavoriteIcon(item);
        final String valueKey = "VS_" + item.getVideo().getVideoId();
        final String favKey = "FS_" + item.getVideo().getVideoId();

        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("videoId", item.getVideo().getVideoId());
                bundle.putString("videoSource", item.getVideo().getVideoSource());
                bundle.putString("ownerId", item.getOwner().getOwnerId());
                bundle.putString("ownerTitle", item.getOwner().getTextOneLine());

                // Faz as adptações para logar um video na tabela visualizados {
                String anterior = item.getType();
                // The item is retyped as Video only for the cache call, and its own type is put
                // back right after, unlike VideoActions, which caches a separate copy.
                item.setType("Video");
                cache.addToList("VISUALIZADOS", item);
                item.setType(anterior);
                // }

                MainActivity.adManager.showAd(R.id.VideoPageFragment, bundle, view);
            }
        });

        // Long press toggles the preview only when getPreviewGif returns a URL; otherwise it
        // returns false, so Android goes on to deliver the ordinary tap, which opens the video.
        thumb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean ret = false;
                if (item.getVideo().getPreviewGif() != null) {
                    // Preview on: this branch logs OFF, loads the still thumbnail back and hides
                    // the badge.
                    if (cardVia.getVisibility() == View.VISIBLE) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", item.getVideo().getVideoId());
                        bundle.putString("ACTION", "OFF");
                        bundle.putString("content_type", "GIF");
                        MainActivity.analytics.logEvent("PREVIEW", bundle);
                        Glide.with(context).load(item.getVideo().getThumbMedium()).into(thumb);
                        cardVia.setVisibility(View.INVISIBLE);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_id", item.getVideo().getVideoId());
                        bundle.putString("ACTION", "ON");
                        bundle.putString("content_type", "GIF");
                        MainActivity.analytics.logEvent("PREVIEW", bundle);
                        // Preview off: load the GIF, relabel the badge with the preview string and
                        // show it.
                        Glide.with(context).load(item.getVideo().getPreviewGif()).into(thumb);
                        label.setText(context.getResources().getString(R.string.preview));
                        cardVia.setVisibility(View.VISIBLE);
                    }
                    ret = true;
                }
                return ret;
            }
        });

        imageViewStarOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfavouriting writes -1, not 0; both values show the empty star.
                MainActivity.prefs.setValue(favKey, -1);
                updateFavoriteIcon(item);

                Bundle bundle = new Bundle();
                bundle.putString("item_id", item.getVideo().getVideoId());
                bundle.putString("ACTION", "REMOVE");
                bundle.putString("content_type", "VIDEO");
                MainActivity.analytics.logEvent("FAVORITOS", bundle);

                String anterior = item.getType();
                item.setType("Video");
                cache.removeFromList("FAVORITOS", item);
                item.setType(anterior);
            }
        });

        imageViewStarOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.prefs.setValue(favKey, 1);
                updateFavoriteIcon(item);

                Bundle bundle = new Bundle();
                bundle.putString("item_id", item.getVideo().getVideoId());
                bundle.putString("ACTION", "ADD");
                bundle.putString("content_type", "VIDEO");
                MainActivity.analytics.logEvent("FAVORITOS", bundle);

                String anterior = item.getType();
                item.setType("Video");
                cache.addToList("FAVORITOS", item);
                item.setType(anterior);
            }
        });

        Log.e("FULL D", String.valueOf(item));
        // The still thumbnail is loaded on every bind, replacing any GIF this recycled view was
        // showing, and the preview label is hidden with it.
        Glide.with(context).load(item.getVideo().getThumbMedium()).into(thumb);
        cardVia.setVisibility(View.INVISIBLE);

        // A label changed to the preview string by a long press is restored here on the next bind.
        label.setText(item.getVideo().getLabelLeft());
    }
}
