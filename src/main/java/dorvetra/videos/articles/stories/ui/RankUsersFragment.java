/*
 * Shows a grid feed from the rankUsers endpoint. onCreateView inflates fragment_full, creates a
 * FeedApi service from ApiClient.getInstance() and logs a select_content analytics event. It then
 * builds a filter map and passes it, with the service, to a new FeedAdapter. The adapter supplies
 * the LIST RecyclerView's layout manager, and loadMore is called once the adapter is attached. The
 * static MainActivity.exitAllowed is written when the view is created and again when it is
 * destroyed.
 */
package dorvetra.videos.articles.stories.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class RankUsersFragment extends Fragment {

    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    public FeedApi service;
    public View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set true here and reset to false in onDestroyView. TagsFragment writes the same static flag, so its
        // value follows whichever of the two ran last.
        MainActivity.exitAllowed = true;
        rootView  = inflater.inflate(R.layout.fragment_full, container, false);
        service = ApiClient.getInstance().create(FeedApi.class);
        recyclerView = rootView.findViewById(R.id.LIST);
        getArguments();
        Bundle params = new Bundle();
        params.putString("item_id", "rankUsers");
        params.putString("item_name", "rankUsers");
        params.putString("content_type", "rankUsers");
        MainActivity.analytics.logEvent("select_content", params);
        Map<String, String> filters = new HashMap<>();
        filters.put("endpoint", "rankUsers");
        // String.valueOf(0) yields "0", so the map holds start as text, like every other filter
        // value.
        filters.put("start", String.valueOf(0));
        filters.put("packpage", MainActivity.packageName );
        adapter = new FeedAdapter(getContext(), filters, service,true);
        // The adapter builds the layout manager, so this fragment sets no grid spans of its own.
        // It is kept local here, while the list fragments that take an orderBy store it in a
        // field.
        GridLayoutManager layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.loadMore();
        return rootView;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        MainActivity.exitAllowed = false;
    }
}
