/*
 * Builds the view in onCreateView. It reads ownerId and ownerTitle from the arguments, sets the
 * action bar title, and logs a select_content event keyed by ownerId. It then passes the videos
 * endpoint and the ownerId filter to a new FeedAdapter, installs the adapter's layout manager on
 * LIST and calls loadMore. The other lifecycle overrides only call super.
 */
package dorvetra.videos.articles.stories.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.view.FeedAdapter;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * Video feed for one owner, taken from ownerId in getArguments().
 */
public class VideosList extends Fragment {

    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    public GridLayoutManager layoutManager;
    public FeedApi service;

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.fragment_full, container, false);
        recyclerView = rootView.findViewById(R.id.LIST);
        service = ApiClient.getInstance().create(FeedApi.class);

        // Starts as null, not empty. If getArguments() is null, both the analytics item_id and the ownerId
        // filter get null, which Bundle and HashMap accept.
        String ownerId = null;
        String ownerTitle = "";
        if( this.getArguments() != null ){
            ownerId = this.getArguments().getString("ownerId");
            ownerTitle = this.getArguments().getString("ownerTitle");
            // The title is applied only from KITKAT on, and only when arguments exist.
            // getActivity() must be an AppCompatActivity with a support action bar, or the cast or
            // setTitle throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ownerTitle);
            }
        }


        Bundle params = new Bundle();
        params.putString("item_id", ownerId);
        // item_name and content_type are fixed, so across owners only item_id changes in the
        // logged event.
        params.putString("item_name", "VideosList");
        params.putString("content_type", "VideosList");
        MainActivity.analytics.logEvent("select_content", params);
        Map<String, String> filters = new HashMap<>();
        filters.put("endpoint", "videos");
        // ownerId is the only filter taken from the arguments. Unlike SearchList, no query key is
        // sent and no emptyNode is set.
        filters.put("ownerId", ownerId);
        filters.put("start", String.valueOf(0));
        filters.put("packpage", MainActivity.packageName );
        adapter = new FeedAdapter(getContext(), filters, service, true);



        layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.loadMore();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



}
