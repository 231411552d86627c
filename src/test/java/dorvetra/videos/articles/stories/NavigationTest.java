/*
 * Drives MainActivity through search, back handling, the toolbar button, the drawer's rating and
 * privacy entries, and a player row's remove button, with the base's feed server answering. Each
 * test launches, waits for the feed, acts on views or intents, and then polls with waitUntil for
 * the fragment that navigation should reach. Started activities are read with
 * getNextStartedActivity, which removes one intent per call. A null result therefore means nothing
 * was started since the last read.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.avalie.AvalieActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.feed.view.FeedAdapter;
import dorvetra.videos.articles.stories.ui.HomeFragment;
import dorvetra.videos.articles.stories.ui.RemoveContent;
import dorvetra.videos.articles.stories.ui.SearchList;
import dorvetra.videos.articles.stories.ui.VideosList;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestBase {

    /**
     * The store listing that the rating button must open. Its id is the app's own package name.
     */
    static final Uri STORE = Uri.parse("market://details?id=dorvetra.videos.articles.stories");

    /** Moves the drawer's slide on by a frame, as drawing the window does on a device. */
    static boolean settled(DrawerLayout drawer) {
        // computeScroll advances the drawer's slide by one step. Returning true lets this sit
        // before && in a waitUntil condition, so each poll moves the animation and then checks the
        // drawer's state.
        drawer.computeScroll();
        return true;
    }

    @Test
    public void searchBoxOpensResultsAndClearingGoesBack() {
        MainActivity activity = launch();
        loaded(activity);
        // The query is set without submitting, which shows that changing the text alone switches
        // to SearchList.
        activity.searchView.setQuery("trilha", false);
        waitUntil(() -> currentFragment(activity) instanceof SearchList);
        FeedAdapter results = loaded(activity);
        assertEquals("trilha", results.queryParams.get("query"));
        // For this query the server's answer puts an owner row first and a video row second.
        assertEquals("o2", results.items.get(0).getOwner().getOwnerId());
        assertEquals("v2", results.items.get(1).getVideo().getVideoId());

        // Emptying the query leaves the results and returns to the home feed.
        activity.searchView.setQuery("", false);
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
    }

    @Test
    public void searchIntentWithoutResultsShowsThePlaceholderAndBackLeavesIt() {
        loaded(launch());
        // The search arrives as an ACTION_SEARCH intent carrying the query extra, on a second
        // MainActivity built after a first one has loaded its feed.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nada disso");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, search).setup().get();
        waitUntil(() -> currentFragment(activity) instanceof SearchList);
        FeedAdapter results = loaded(activity);
        // A query with no match gives one blankPage placeholder row titled Pesquisar, not an empty
        // list.
        assertEquals(1, results.getItemCount());
        assertEquals("blankPage", results.items.get(0).getType());
        assertEquals("Pesquisar", results.items.get(0).getTitle());

        pressBack(activity);
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
    }

    @Test
    public void backClosesTheDrawerThenAsksToRateThenMovesInsideTheApp() {
        MainActivity activity = launch();
        FeedAdapter home = loaded(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is open at once. Closing it on back does
        // animate, which is why the next wait calls settled.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        waitUntil(() -> settled(drawer) && !drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the drawer closed on home, back starts the rating screen and stores "-1" under the
        // rate key, whose default here is "0".
        activity.onBackPressed();
        assertEquals(AvalieActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("-1", activity.rateHelper.prefs.sharedPreferences.getString("rate", "0"));

        // Row 3's owner card opens that owner's VideosList. Back from there returns home without
        // starting any activity or finishing.
        row(activity, 3).itemView.findViewById(R.id.cardOwner).performClick();
        waitUntil(() -> currentFragment(activity) instanceof VideosList);
        activity.onBackPressed();
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Another back on home, with rate already at "-1", finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarButtonOpensTheDrawerOnTopLevelScreensAndGoesUpElsewhere() {
        MainActivity activity = launch();
        loaded(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // On a top-level screen, the toolbar's navigate-up opens the drawer and returns true.
        assertTrue(activity.onSupportNavigateUp());
        waitUntil(() -> settled(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawer(GravityCompat.START, false);

        row(activity, 3).itemView.findViewById(R.id.cardOwner).performClick();
        waitUntil(() -> currentFragment(activity) instanceof VideosList);
        // On VideosList, the same call goes back to home instead, and the drawer stays hidden.
        assertTrue(activity.onSupportNavigateUp());
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void ratingScreenFromTheDrawerOpensTheStoreListing() {
        MainActivity activity = launch();
        loaded(activity);
        // performIdentifierAction runs the drawer item as a tap would, and it starts
        // AvalieActivity.
        activity.navigationView.getMenu().performIdentifierAction(R.id.avalieActivity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvalieActivity.class.getName(), started.getComponent().getClassName());

        // The rating screen is built from the started intent. The store intent from its Avaliar
        // button is then read through the main activity's shadow.
        AvalieActivity rating = Robolectric.buildActivity(AvalieActivity.class, started).setup().get();
        rating.findViewById(R.id.Avaliar).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getData());
    }

    @Test
    public void storeListingFallsBackToTheWebWhenNoStoreApp() {
        MainActivity activity = launch();
        // With checkActivities on, startActivity throws when no activity resolves an intent. The
        // store-scheme intent therefore has no handler, and openStoreListing has to fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A browser is registered for VIEW on http only, so the only listing that resolves is the
        // web one, built from the same package id.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        MainActivity.openStoreListing(activity.getPackageName());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=dorvetra.videos.articles.stories"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void privacyPolicyLoadsItsPage() {
        MainActivity activity = launch();
        loaded(activity);
        activity.navigationView.getMenu().performIdentifierAction(R.id.politica, 0);
        // Polls until a fragment exists and its root view is a WebView, because the policy
        // screen's fragment view is the page itself.
        waitUntil(() -> currentFragment(activity) != null && currentFragment(activity).getView() instanceof WebView);
        WebView page = (WebView) currentFragment(activity).getView();
        assertEquals(activity.getString(R.string.politica_url), shadowOf(page).getLastLoadedUrl());

        // A load error that comes after the page was left still shows its toast.
        pressBack(activity);
        waitUntil(() -> currentFragment(activity) instanceof HomeFragment);
        // The error is raised on the client of the page kept from before back, and its description
        // is the text the toast shows.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "sem rede", "http://localhost:8765/politica");
        assertEquals("sem rede", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerRemoveButtonOpensTheRemovalPage() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 15);
        // In the server's home feed, row 15 is a VideoPlayer row.
        assertEquals("VideoPlayer", home.items.get(15).getType());
        row(activity, 15).itemView.findViewById(R.id.removeContent).performClick();
        waitUntil(() -> currentFragment(activity) instanceof RemoveContent);
        WebView page = (WebView) currentFragment(activity).getView();
        // The removal page's URL carries the row's video id, v8, as CONTENT_ID, and further
        // parameters follow it.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("CONTENT_ID=v8&"));
    }
}
