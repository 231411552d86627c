/*
 * Shows the list for one video page, driven by the fragment's arguments. onCreateView marks
 * MainActivity.currentScreen as "video" and reads ownerId, ownerTitle and videoId from the
 * arguments. It sets the action-bar title to ownerTitle and logs an analytics event keyed by
 * ownerId. It then requests endpoint "video" with both ids from offset 0 through a paging
 * FeedAdapter. onDestroyView clears playWhenReady on the shared MainActivity.player, so playback
 * stops once this view is torn down.
 */
package dorvetra.videos.articles.stories.ui;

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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class PageVideo extends Fragment {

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
    public void onDestroyView() {
        super.onDestroyView();
        // MainActivity.player is a static that must be set before this view is destroyed. Only
        // playWhenReady is cleared; the player is not released here.
        MainActivity.player.setPlayWhenReady(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // currentScreen is a shared static. HomeFragment sets it back to "home" when its view is
        // created.
        MainActivity.currentScreen = "video";


        rootView = inflater.inflate(
                R.layout.fragment_full, container, false);

        recyclerView = rootView.findViewById(R.id.LIST);

        service = ApiClient.getInstance().create(FeedApi.class);

        Bundle bundle = getArguments();

        // Both ids stay null when the fragment has no arguments; they still go into the analytics
        // bundle and the request parameters as null values.
        String ownerId = null;
        String videoId = null;

        if (bundle != null) {
            ownerId = getArguments().getString("ownerId");
            String ownerTitle = getArguments().getString("ownerTitle");
            videoId = getArguments().getString("videoId");
            // The title is only changed on API 19 (KITKAT) and later. The cast requires the host
            // activity to be an AppCompatActivity with a support action bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ownerTitle);
            }
        }

        Bundle analyticsBundle = new Bundle();
        // ITEM_ID carries ownerId, so the event differs per owner while ITEM_NAME and CONTENT_TYPE
        // stay fixed at "VideoView".
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, ownerId);
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "VideoView");
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VideoView");
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);

        Map<String, String> parameters = new HashMap<String, String>();

        parameters.put("endpoint", "video");
        parameters.put("ownerId", ownerId);
        parameters.put("start", String.valueOf(0));
        parameters.put("videoId", videoId);
        parameters.put("packpage", MainActivity.packageName);

        adapter = new FeedAdapter(getContext(), parameters, service,true);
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
