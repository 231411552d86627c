/*
 * Shows search results as a grid and hands back presses on to the activity's dispatcher.
 * onCreateView reads its arguments, sets the action bar title and logs the query to analytics. It
 * then builds a FeedAdapter whose filters carry the query, gives the adapter a placeholder node,
 * attaches it to the LIST RecyclerView and calls loadMore. Last, it registers a back-press
 * callback tied to this fragment.
 */
package dorvetra.videos.articles.stories.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.api.ApiClient;
import app.feed.api.FeedApi;
import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

/**
 * Search results feed. The query, ownerId and ownerTitle come from getArguments() when it is not null.
 */
public class SearchList extends Fragment {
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
        // These defaults apply only when getArguments() is null. A key missing from a non-null bundle gives
        // null instead.
        String ownerTitle = "";
        String ownerId ="";
        String query = "";
        if( this.getArguments() != null ){
            ownerId = this.getArguments().getString("ownerId");
            ownerTitle = this.getArguments().getString("ownerTitle");
            // The title is set only from KITKAT on. getActivity() must be an AppCompatActivity
            // with a support action bar, or the cast or setTitle throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ownerTitle);
            }


            // If the bundle has no query key, query becomes null and reaches both the analytics
            // bundle and the filter map as null.
            query = this.getArguments().getString("query");
        }


        Bundle params = new Bundle();
        params.putString("item_id", query);
        params.putString("item_name", query);
        params.putString("content_type", "SEARCH");
        MainActivity.analytics.logEvent("select_content", params);
        Map<String, String> filters = new HashMap<>();
        filters.put("endpoint", "search");
        filters.put("start", String.valueOf(0));
        // Sent as given, including an empty query when getArguments() is null.
        filters.put("query", query);
        filters.put("packpage", MainActivity.packageName );
        adapter = new FeedAdapter(getContext(), filters, service, true);



        layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        // A blankPage node with a fixed title and message and two columns goes into
        // adapter.emptyNode before setAdapter and loadMore. Of these fragments, only SearchList
        // sets emptyNode.
        NodesItem emptyItem = new NodesItem();
        emptyItem.setType("blankPage");
        emptyItem.setTitle("Pesquisar");
        emptyItem.setDescription("Não encontramos nenhuma postagem para esta pesquisa! Tente pesquisar com palavras similares.");
        emptyItem.setColumns(2);
        adapter.emptyNode = emptyItem;
        recyclerView.setAdapter(adapter);
        adapter.loadMore();


        // The callback is constructed enabled, so it receives the first back press while it is
        // registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.e("MSG", "press back");
                // Hands the press on, so back leaves the results as it leaves other screens.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();

            }
        };
        // Because the fragment is passed as LifecycleOwner, the dispatcher calls this callback
        // only while the fragment is at least STARTED, and removes it once the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
