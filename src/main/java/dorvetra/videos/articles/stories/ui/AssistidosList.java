/*
 * Shows the locally cached list stored under "VISUALIZADOS" as a grid, with no network request.
 * onCreateView inflates the shared list layout, attaches a FeedAdapter built from the context
 * alone, and logs a select_content analytics event. It then reads the list through NodesCache. An
 * empty result shows a single placeholder node; otherwise the cached items go to the adapter. The
 * other overrides only call their superclass.
 */
package dorvetra.videos.articles.stories.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class AssistidosList  extends Fragment {
    public View rootView;
    public FeedAdapter adapter;
    public NodesCache loader;
    public RecyclerView recyclerView;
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

        recyclerView = rootView.findViewById(R.id.LIST);

        // The context-only constructor gets no endpoint parameters or service, and loadMore is
        // never called here, so every item shown comes from the cache.
        adapter = new FeedAdapter(getContext());
        GridLayoutManager layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Assistidos");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Assistidos");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Assistidos");
        // MainActivity.analytics is a static that must already be set when this view is created.
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        loader = new NodesCache(getContext());
        List<NodesItem> list =  loader.getList("VISUALIZADOS");

        // Placeholder shown while the list is empty
        NodesItem blankpage = new NodesItem();
        blankpage.setType("blankPage");
        blankpage.setTitle("Assistidos");
        blankpage.setDescription("Todos os videos que você assistir apareceram aqui.");
        blankpage.setColumns(2);
        // emptyNode is assigned before the branch, so the adapter holds the placeholder whether or
        // not the cache had items.
        adapter.emptyNode=blankpage;

        if ( list.size() == 0){
            adapter.items.add(blankpage);
            adapter.refresh();
            adapter.refresh();

        }else{
            // For example, three cached items reach the adapter together in one addItems call, and
            // the placeholder is not added.
            adapter.addItems(list);
        }
        return rootView;
    }





}
