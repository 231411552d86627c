/*
 * Displays the recentes endpoint ordered by haha as a grid. onCreateView inflates fragment_full,
 * creates a FeedApi service and logs a select_content event. It then fills a filter map with
 * endpoint, orderBy, start and packpage for a new FeedAdapter, installs the adapter's layout
 * manager on LIST and calls loadMore. The other overrides only call super, so no state is saved.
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

public class hahaListFragment extends Fragment {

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
        Bundle params = new Bundle();
        // The item_id, item_name and content_type are RECENTES, as in RecentesFragment and the
        // other reaction lists, so the ordering appears only in the orderBy filter.
        params.putString("item_id", "RECENTES");
        params.putString("item_name", "RECENTES");
        params.putString("content_type", "RECENTES");
        MainActivity.analytics.logEvent("select_content", params);
        Map<String, String> filters = new HashMap<>();
        filters.put("endpoint", "recentes");
        // This value is the only difference from RecentesFragment (trends) and the angry, love,
        // sad and wow lists.
        filters.put("orderBy", "haha");
        filters.put("start", String.valueOf(0));
        filters.put("packpage", MainActivity.packageName);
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
