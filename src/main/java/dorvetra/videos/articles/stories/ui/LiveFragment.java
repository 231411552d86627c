/*
 * Shows a paged list from the feed API with endpoint "recentes", ordered by "live", starting at
 * offset 0. onCreateView inflates the shared list layout, creates the FeedApi service and logs a
 * select_content event tagged "RECENTES". It then hands the parameters to a FeedAdapter and starts
 * the first load. No emptyNode is assigned here. The layout manager is kept in a field, so it
 * stays reachable after onCreateView returns.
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class LiveFragment extends Fragment {

    public View rootView;
    public FeedAdapter adapter;
    public RecyclerView recyclerView;
    public FeedApi service;
    public GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_full, container, false);

        recyclerView = rootView.findViewById(R.id.LIST);

        service = ApiClient.getInstance().create(FeedApi.class);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "RECENTES");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RECENTES");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RECENTES");
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("endpoint", "recentes");
        // Among the screens that pass an endpoint, only this one adds orderBy; the rest of the
        // parameters follow the same endpoint, start and packpage pattern.
        parameters.put("orderBy", "live");
        parameters.put("start", String.valueOf(0));
        parameters.put("packpage", MainActivity.packageName);

        adapter = new FeedAdapter(getContext(), parameters, service,true);
        layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // loadMore comes last, after the adapter is attached, so the first page is requested only
        // once the list can display it.
        adapter.loadMore();


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
