/*
 * Shows a paged list fetched from the feed API with endpoint "sources", starting at offset 0.
 * onCreateView raises MainActivity.exitAllowed, inflates the shared list layout, creates the
 * FeedApi service and logs a select_content event tagged "Categorias". It then builds a
 * FeedAdapter that holds the request parameters and starts the first load.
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

public class CategoriasFragment extends Fragment {

    public FeedApi service;
    public View rootView;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;


    /**
     * Sets exitAllowed to true when the view is created; onDestroyView() sets it back to false. HomeFragment
     * does the same, so the shared flag follows whichever screen set it last.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        MainActivity.exitAllowed = true;

        rootView = inflater.inflate(
                R.layout.fragment_full, container, false);

        service = ApiClient.getInstance().create(FeedApi.class);
        recyclerView = rootView.findViewById(R.id.LIST);
        getArguments();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Categorias");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Categorias");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Categorias");
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Map<String, String> parameters = new HashMap<String, String>();

        // All values are strings. start is the offset ("0" for the first page), and packpage
        // carries MainActivity.packageName unchanged.
        parameters.put("endpoint", "sources");
        parameters.put("start", String.valueOf(0));
        parameters.put("packpage", MainActivity.packageName);


        // Passing the parameters and the service lets the adapter issue its own requests. The
        // final argument is true here, as in the other screens that pass an endpoint.
        adapter = new FeedAdapter(getContext(), parameters, service,true);
        GridLayoutManager layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // loadMore runs only after the layout manager and adapter are attached, so the first page
        // has a RecyclerView to land in.
        adapter.loadMore();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.exitAllowed = false;

    }

}
