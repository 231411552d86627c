/*
 * Handles the remove button of a video row. On click it puts the item's video id under "contentId"
 * and asks MainActivity's shared ad manager to show the RemoveContent action with that bundle and
 * the clicked view.
 */
package feed.player;

import android.os.Bundle;
import android.view.View;

import app.feed.model.NodesItem;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class PlayerRemoveListener implements View.OnClickListener
{
    public final NodesItem item;

    public PlayerRemoveListener(PlayerDelegate playerDelegate, NodesItem item) {
        this.item = item;

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", item.getVideo().getVideoId());
        MainActivity.adManager.showAd(R.id.RemoveContent, bundle, view);
    }
}
