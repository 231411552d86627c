/*
 * Renders the create-tag row (view type 19). Binding wires its button: when there is no session
 * token a tap starts sign-in, and otherwise it hides the keyboard and posts a CreateTag request to
 * the feed API with the typed tag and the bound item's video id. The request runs asynchronously
 * through Retrofit's enqueue, and CreateTagCallback handles the reply using the tapped button. The
 * token, current activity and package name come from static fields on MainActivity, so these must
 * be set before a tap.
 */
package app.ui.createtag;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.model.NodesItem;
import app.feed.model.NodesResponse;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import app.feed.view.ViewRenderer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class CreateTagAdapter extends ViewRenderer {
    public final Context context;

    public CreateTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        return 19;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, FeedAdapter groupAdapter) {
        return new CreateTagViewHolder(LayoutInflater.from(context).inflate(R.layout.create_tag, parent, false));
    }

    @Override
    public void bindViewHolder(NodesItem item, @NonNull RecyclerView.ViewHolder holder, NodesCache nodesCache, @NonNull RecyclerView parent, FeedAdapter groupAdapter) {
        CreateTagViewHolder viewHolder = (CreateTagViewHolder) holder;
        // The lambda captures this bind's item and holder, so content_id is the video of the item
        // most recently bound to this holder; each rebind replaces the listener.
        viewHolder.createButton.setOnClickListener((button) -> {
            // Without a token nothing is sent or queued, so the user has to tap again after
            // signing in.
            if (MainActivity.sessionToken == null) {

                MainActivity.startSignIn();

            } else {
                Activity activity = MainActivity.currentActivity;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // When nothing has focus, a new unattached View stands in so getWindowToken is
                // never called on null.
                imm.hideSoftInputFromWindow(
                        (activity.getCurrentFocus() == null ? new View(activity) : activity.getCurrentFocus()).getWindowToken(), 0);

                FeedApi feedApi = ApiClient.getInstance().create(FeedApi.class);

                Map<String, String> map = new HashMap<>();
                map.put("endpoint", "CreateTag");
                map.put("packpage", MainActivity.packageName);
                // Three-letter codes, for example "por" and "BRA" for pt_BR; a region without one
                // is sent as it is.
                map.put("lang", context.getResources().getConfiguration().locale.getISO3Language());
                map.put("country", MainActivity.iso3Country(context.getResources().getConfiguration().locale));
                map.put("tok", MainActivity.sessionToken);
                // String.valueOf turns the field's Editable into plain text; an empty field is
                // sent as an empty string, not null.
                map.put("new_tag", String.valueOf(viewHolder.newTagField.getText()));
                map.put("content_id", item.getVideo().getVideoId());


                Call<NodesResponse> call = feedApi.fetchFeed(map);
                // request().url() builds the URL from the map without sending anything; it is
                // logged at error level.
                Log.e("URL REQUEST",String.valueOf(call.request().url()));
                // The callback navigates from the tapped button once a response arrives.
                call.enqueue(new CreateTagCallback(this, item, button));
            }
        });

    }

    public class CreateTagViewHolder extends RecyclerView.ViewHolder {
        public Button createButton;
        public EditText newTagField;
        public CreateTagViewHolder(@NonNull View itemView) {
            super(itemView);
            createButton = itemView.findViewById(R.id.create);
            newTagField = itemView.findViewById(R.id.new_tag);
        }
    }
}
