/*
 * Shows a paged list fetched from the feed API with endpoint "all", starting at offset 0. Unlike
 * the other screens that pass an endpoint, it sends no packpage parameter and logs no analytics
 * event. onCreateView creates the service, attaches a FeedAdapter that holds the parameters, sets
 * a placeholder node, then starts the first load.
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
import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.R;

public class FullEntities extends Fragment {

    public View rootView;
    public FeedApi service;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_full, container, false);

        service = ApiClient.getInstance().create(FeedApi.class);
        recyclerView = rootView.findViewById(R.id.LIST);

        // Only endpoint and start are put, so the adapter receives two parameters.
        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("endpoint", "all");
        // start is the literal "0" rather than String.valueOf(0); both give the same string.
        parameters.put("start", "0");
        adapter = new FeedAdapter(getContext(), parameters, service,true);
        GridLayoutManager layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Placeholder shown while the list is empty
        NodesItem blankpage = new NodesItem();
        blankpage.setType("blankPage");
        blankpage.setTitle("setTitulo");
        blankpage.setDescription("setDescricao");
        blankpage.setColumns(2);
        // The placeholder is set before loadMore starts the first request, so it is already on the
        // adapter whenever that request returns.
        adapter.emptyNode=blankpage;
        adapter.loadMore();
        return rootView;
    }
}
