/*
 * Handles a tap on an owner card. It puts the owner's id and first text line into a Bundle under
 * "ownerId" and "ownerTitle", then passes the bundle to MainActivity's shared ad manager along
 * with the videosList id and the tapped view.
 */
package app.feed.owner;

import android.os.Bundle;
import android.view.View;

import app.feed.model.NodesItem;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class OwnerClickListener implements  View.OnClickListener{
    public final NodesItem item;

    public OwnerClickListener(OwnerAdapter ownerAdapter, NodesItem item) {
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("ownerId", item.getOwner().getOwnerId());
        bundle.putString("ownerTitle", item.getOwner().getTextOneLine());
        MainActivity.adManager.showAd(R.id.videosList, bundle, view );
    }
}
