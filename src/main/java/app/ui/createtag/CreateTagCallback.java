/*
 * Handles the CreateTag reply. On any HTTP response it copies the item's video and owner fields
 * into a Bundle and asks the ad manager to show an ad and open the video page from the given view.
 * On a network failure it logs the call and error and shows a short toast.
 */
package app.ui.createtag;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.feed.model.NodesItem;
import app.feed.model.NodesResponse;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class CreateTagCallback implements Callback<NodesResponse> {

    public final NodesItem content;
    public final View view;

    public CreateTagCallback(CreateTagAdapter adapter, NodesItem content, View view){
        this.content = content;
        this.view = view;
    }

    @Override
    public void onResponse(Call<NodesResponse> call, Response<NodesResponse> response) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", content.getVideo().getVideoId());
        bundle.putString("videoSource", content.getVideo().getVideoSource());
        bundle.putString("ownerId", content.getOwner().getOwnerId());
        bundle.putString("ownerTitle", content.getOwner().getTextOneLine());
        MainActivity.adManager.showAd(R.id.VideoPageFragment, bundle, view);
    }

    @Override
    public void onFailure(Call<NodesResponse> call, Throwable t) {
        Log.e("FULL B",String.valueOf(call.toString()));
        Log.e("FULL B",String.valueOf(t));
        Toast.makeText(MainActivity.currentActivity, "Error ", Toast.LENGTH_SHORT).show();
    }
}
