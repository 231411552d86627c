package app.ui.createtag;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import h.b_2;
import h.d0;
import h.d_2;

import app.feed.model.NodesItem;
import app.feed.model.NodesResponse;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * Reply handler for CreateTag. The response overload opens the item's video page, and the
 * Throwable overload logs and shows a toast.
 */
public class CreateTagCallback implements d_2<NodesResponse> {

    public final NodesItem content;
    public final View view;

    public CreateTagCallback(CreateTagAdapter adapter, NodesItem content, View view){
        this.content = content;
        this.view = view;
    }

    @Override
    public void a(b_2<NodesResponse> call, d0<NodesResponse> response) {
        Bundle bundle = new Bundle();
        // getVideo() and getOwner() must be non-null, or this throws before navigating.
        bundle.putString("videoId", content.getVideo().getVideoId());
        bundle.putString("videoSource", content.getVideo().getSource());
        bundle.putString("ownerId", content.getOwner().getId());
        bundle.putString("ownerTitle", content.getOwner().getTitle());
        MainActivity.adManager.navigate(R.id.VideoPageFragment, bundle, view);
    }

    @Override
    public void a(b_2<NodesResponse> call, Throwable t) {
        Log.e("FULL B",String.valueOf(call.toString()));
        Log.e("FULL B",String.valueOf(t));
        Toast.makeText(MainActivity.currentActivity, "Error ", Toast.LENGTH_SHORT).show();
    }
}
