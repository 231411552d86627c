/*
 * End-to-end screen tests against the local feed server: home paging, coming back to a home loaded
 * to its end, the drawer sections' query parameters, the owner card, and failed requests. Each
 * test reads the current fragment's FeedAdapter, its items, queryParams and the loading and
 * hasMore flags, and moves through the app by scrolling, clicking and navigating while waitUntil
 * pumps the main looper.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.navigation.Navigation;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import dorvetra.videos.articles.stories.ui.HomeFragment;
import dorvetra.videos.articles.stories.ui.PageVideo;
import dorvetra.videos.articles.stories.ui.VideosList;
import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest extends AppTestBase {

    @Test
    public void homeShowsFirstPageThenPagesByPerPageUntilNoMore() {
        MainActivity activity = launch();
        FeedAdapter adapter = loaded(activity);
        assertEquals(6, adapter.getItemCount());
        assertEquals("DividerTitle", adapter.items.get(0).getType());
        assertEquals("6", adapter.queryParams.get("start"));

        RecyclerView list = list(currentFragment(activity));
        List<Integer> sizes = new ArrayList<>();
        while (adapter.hasMore) {
            int before = adapter.getItemCount();
            list.scrollToPosition(before - 1);
            waitUntil(() -> !adapter.loading && adapter.getItemCount() > before);
            sizes.add(adapter.getItemCount());
        }
        assertEquals(List.of(12, 18, 20), sizes);
        assertEquals("blankPage", adapter.items.get(19).getType());
        assertEquals("24", adapter.queryParams.get("start"));
        list.scrollToPosition(19);
        waitUntil(() -> true);
        assertFalse(adapter.loading);
    }

    @Test
    public void homeLoadedToTheEndShowsItsPlaceholderWhenReturnedTo() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 19);
        assertFalse(home.hasMore);
        row(activity, 1).itemView.findViewById(R.id.thumb).performClick();
        waitUntil(() -> currentFragment(activity) instanceof PageVideo);
        loaded(activity);

        pressBack(activity);
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
        FeedAdapter again = loaded(activity);
        assertEquals(1, again.getItemCount());
        TextView title = row(activity, 0).itemView.findViewById(R.id.mensagemTitulo);
        assertEquals("Início", title.getText().toString());
    }

    @Test
    public void drawerSectionsSendTheirEndpointAndOrder() {
        MainActivity activity = launch();
        loaded(activity);
        // Each entry is the menu id, the expected endpoint and the expected orderBy, null where
        // the section sends none; the second check's message names the endpoint.
        Object[][] sections = {
                {R.id.recentes, "recentes", "trends"}, {R.id.trends, "tags", null}, {R.id.live, "recentes", "live"},
                {R.id.angryListFragment, "recentes", "angry"}, {R.id.hahaListFragment, "recentes", "haha"},
                {R.id.loveListFragment, "recentes", "love"}, {R.id.sadListFragment, "recentes", "sad"},
                {R.id.wowListFragment, "recentes", "wow"}, {R.id.nav_categorias, "sources", null},
                {R.id.rankUsers, "rankUsers", null}, {R.id.fullEntities, "all", null}};
        for (Object[] section : sections) {
            FeedAdapter adapter = openSection(activity, (Integer) section[0]);
            assertEquals(section[1], adapter.queryParams.get("endpoint"));
            assertEquals((String) section[1], section[2], adapter.queryParams.get("orderBy"));
            assertTrue(section[1] + " rows", adapter.getItemCount() > 0 && adapter.items.get(0).getType() != null);
        }
        // Opening the angry section again checks the server's order for it: v7 comes before v6.
        FeedAdapter angry = openSection(activity, R.id.angryListFragment);
        assertEquals("v7", angry.items.get(0).getVideo().getVideoId());
        assertEquals("v6", angry.items.get(1).getVideo().getVideoId());
    }

    @Test
    public void ownerCardOpensTheOwnersVideos() {
        MainActivity activity = launch();
        FeedAdapter home = loaded(activity);
        RecyclerView list = list(currentFragment(activity));
        assertEquals("Owner", home.items.get(3).getType());
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cardOwner).performClick();
        waitUntil(() -> currentFragment(activity) instanceof VideosList);
        FeedAdapter videos = loaded(activity);

        assertEquals("o1", videos.queryParams.get("ownerId"));
        List<String> ids = new ArrayList<>();
        for (NodesItem item : videos.items) {
            assertEquals("o1", item.getOwner().getOwnerId());
            ids.add(item.getVideo().getVideoId());
        }
        assertEquals(List.of("v1", "v4", "v8"), ids);
        assertEquals("Cozinha da Vó", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void failedRequestShowsErrorInList() throws Exception {
        server.stop();
        server = null;
        MainActivity activity = launch();
        waitUntil(() -> "Error in List".equals(ShadowToast.getTextOfLatestToast()));
        FeedAdapter home = adapter(currentFragment(activity));
        assertEquals(0, home.getItemCount());
        // The progress row is gone, and the page can be asked for again.
        server = FeedServer.start(FeedServer.PORT);
        // loadMore returns true when it starts a request; the restarted server then answers with
        // the 6 rows of the first page.
        assertTrue(home.loadMore());
        waitUntil(() -> home.getItemCount() == 6);

        // A video the server does not know is answered with an HTTP error.
        ShadowToast.reset();
        Bundle unknown = new Bundle();
        unknown.putString("videoId", "v99");
        unknown.putString("ownerId", "o1");
        // Navigating straight to the video page with an id the server lacks ends in the error
        // toast and leaves loading false.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.VideoPageFragment, unknown);
        waitUntil(() -> "Error in List".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(adapter(currentFragment(activity)).loading);
    }
}
