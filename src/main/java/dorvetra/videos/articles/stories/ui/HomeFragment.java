package dorvetra.videos.articles.stories.ui;

import android.os.Bundle;
import android.util.Log;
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class HomeFragment extends Fragment {
    public FeedApi service;
    public View rootView;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Sets exitAllowed to true on view creation; onDestroyView() clears it. CategoriasFragment writes the
        // same static flag.
        MainActivity.exitAllowed = true;


        rootView = inflater.inflate(
                R.layout.fragment_full, container, false);

        service = ApiClient.getInstance().create(FeedApi.class);
        recyclerView = rootView.findViewById(R.id.LIST);

        // The start offset comes from MainActivity.homeStart rather than 0, so recreating this
        // view can begin at a later offset.
        int start = MainActivity.homeStart;

        // currentScreen is a shared static. PageVideo sets it to "video", so whichever of the two
        // screens was created last decides its value.
        MainActivity.currentScreen = "home";

        // Logs the offset in use. For example, a homeStart of 5 logs "5".
        Log.e("start", String.valueOf(start));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Home");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Home");
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("endpoint", "home");
        parameters.put("start", String.valueOf(start));
        parameters.put("packpage", MainActivity.packageName);


        adapter = new FeedAdapter(getContext(), parameters, service,true);
        GridLayoutManager layoutManager = adapter.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Placeholder shown when a page starting at homeStart comes back empty
        NodesItem blankpage = new NodesItem();
        blankpage.setType("blankPage");
        blankpage.setTitle("Início");
        blankpage.setDescription("Você já viu todas as postagens. Volte mais tarde para ver novidades.");
        blankpage.setColumns(2);
        adapter.emptyNode = blankpage;
        // This call is the first request for the list.
        adapter.loadMore();


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.exitAllowed = false;

    }

}
