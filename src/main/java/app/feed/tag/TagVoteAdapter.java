/*
 * Renders tag-vote rows and posts votes. bindViewHolder shows the like and dislike totals with the
 * owner's first text line and large thumbnail, then wires four listeners. The vote buttons need
 * MainActivity.sessionToken: without it they start sign-in, and with it they raise the total on
 * the item, redraw the count and call sendVote. The anchor text and thumbnail open the owner's
 * list through the ad manager, as OwnerClickListener does. sendVote builds a parameter map and
 * queues the request asynchronously through Retrofit.
 */
package app.feed.tag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.model.NodesItem;
import app.feed.model.NodesResponse;
import app.feed.view.NodesCache;
import app.feed.view.FeedAdapter;
import app.feed.view.ViewRenderer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class TagVoteAdapter extends ViewRenderer {
    public final Context context;

    public TagVoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // View-type value 18 marks these rows.
        return 18;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, FeedAdapter adapter) {
        return new TagVoteViewHolder(LayoutInflater.from(context).inflate(R.layout.tag_vote_row, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, RecyclerView.ViewHolder holder, NodesCache nodesCache, RecyclerView parent, FeedAdapter adapter) {
        TagVoteViewHolder tagVoteViewHolder = (TagVoteViewHolder) holder;
        // Counts are turned into strings first, because setText with a bare int is read as a
        // string resource id and throws if none matches.
        tagVoteViewHolder.getLikeCount().setText(String.valueOf(item.getTagVote().getTotalLike()));
        tagVoteViewHolder.getDislikeCount().setText(String.valueOf(item.getTagVote().getTotalDislike()));
        tagVoteViewHolder.getAnchorText().setText(item.getOwner().getTextOneLine());
        Glide.with(context).load(item.getOwner().getThumbLarge()).into(tagVoteViewHolder.getThumb());
        // Listeners are replaced on each bind and capture this item and holder, so a recycled row
        // votes on the data it now shows.
        tagVoteViewHolder.likeButton.setOnClickListener(v -> {
                if(MainActivity.sessionToken == null){
                    MainActivity.startSignIn();
                }else{
                    // The total is raised on the item before the request is sent, e.g. 4 likes
                    // show as 5 at once, and each further tap adds one more.
                    item.getTagVote().setTotalLike(item.getTagVote().getTotalLike() + 1);
                    tagVoteViewHolder.likeCount.setText(String.valueOf(item.getTagVote().getTotalLike()));
                    // Direction is "vote_up" here and "vote_down" for the other button; tag,
                    // relation and post id identify what the vote is for.
                    sendVote("vote_up",item.getTagVote().getTag(),item.getTagVote().getRelation(),item.getTagVote().getPostId());
                }


        });
        tagVoteViewHolder.dislikeButton.setOnClickListener(v -> {
            if(MainActivity.sessionToken == null){
                MainActivity.startSignIn();
            }else{
                // Same steps as the like path, applied to the dislike total and its count view.
                item.getTagVote().setTotalDislike(item.getTagVote().getTotalDislike() + 1);
                tagVoteViewHolder.dislikeCount.setText(String.valueOf(item.getTagVote().getTotalDislike()));
                sendVote("vote_down",item.getTagVote().getTag(),item.getTagVote().getRelation(),item.getTagVote().getPostId());
            }


        });

        // Builds the same bundle as OwnerClickListener, so tapping the name or the thumbnail leads
        // where an owner card does.
        tagVoteViewHolder.getAnchorText().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("ownerId", item.getOwner().getOwnerId());
            bundle.putString("ownerTitle", item.getOwner().getTextOneLine());
            MainActivity.adManager.showAd(R.id.videosList, bundle, v );

        });

        tagVoteViewHolder.getThumb().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("ownerId", item.getOwner().getOwnerId());
            bundle.putString("ownerTitle", item.getOwner().getTextOneLine());
            MainActivity.adManager.showAd(R.id.videosList, bundle, v );

        });


    }
    /**
     * Holds the six row views; the buttons and counts are non-final fields, and the counts are
     * also reached through getters.
     */
    public class TagVoteViewHolder extends RecyclerView.ViewHolder {


        public ImageButton likeButton;
        public ImageButton dislikeButton;
        public TextView likeCount;
        public TextView dislikeCount;
        public final ImageView thumb;
        public final TextView anchorText;

        public TextView getDislikeCount() {
            return dislikeCount;
        }

        public TextView getAnchorText(){ return anchorText;}

        public ImageView getThumb() {
            return thumb;
        }

        public TextView getLikeCount() {
            return likeCount;
        }



        public TagVoteViewHolder(View itemView) {
            super(itemView);
            likeButton= itemView.findViewById(R.id.like);
            dislikeButton= itemView.findViewById(R.id.dislike);
            likeCount= itemView.findViewById(R.id.totalLike);
            dislikeCount= itemView.findViewById(R.id.totalDislike);
            thumb= itemView.findViewById(R.id.thumb);
            anchorText= itemView.findViewById(R.id.ancora);
        }


    }


    /** Sends a tag vote to the server; only failures are reported to the user. */
    public void sendVote(String direction,String tag,String rel,String pid) {
        // A fresh service is created from the ApiClient instance on each vote.
        FeedApi feedApiService = ApiClient.getInstance().create(FeedApi.class);
        Map<String, String> params = new HashMap<>();
        // This entry names the action, because the request reuses the generic fetchFeed call with
        // a parameter map.
        params.put("endpoint", "voteTag");
        params.put("packpage", MainActivity.packageName);
        // Three-letter ISO codes, e.g. "eng" and "USA"; a region without one is sent as it is.
        params.put("lang", context.getResources ().getConfiguration ().locale.getISO3Language ());
        params.put("country", MainActivity.iso3Country(context.getResources ().getConfiguration ().locale));
        // Both vote listeners call this only after checking that sessionToken is set, so it is
        // non-null here.
        params.put("tok", MainActivity.sessionToken);
        params.put("direction", direction);
        params.put("tag", tag);
        params.put("rel", rel);
        params.put("pid", pid);
        Call<NodesResponse> call = feedApiService.fetchFeed(params);
        // Logs the full URL that Retrofit builds from the map, before the call is queued.
        Log.e("URL REQUEST", String.valueOf ( call.request().url()));
        // enqueue runs the request off the main thread and delivers callbacks on it, so the toast
        // below can be shown directly.
        call.enqueue(new Callback<NodesResponse>() {
            @Override
            public void onResponse(Call<NodesResponse> call, Response<NodesResponse> response) {

            }

            @Override
            public void onFailure(Call<NodesResponse> call, Throwable t) {
                Log.e("FULL B", String.valueOf(call.toString()));
                Log.e("FULL B", String.valueOf(t));
                // The toast uses MainActivity.currentActivity rather than this adapter's context.
                Toast.makeText(MainActivity.currentActivity, "Error ", Toast.LENGTH_SHORT).show();

            }
        });

    }


}
