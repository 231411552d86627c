/*
 * Shared Robolectric harness for the screen tests: launch() starts MainActivity, and waitUntil
 * pumps the main looper while Retrofit answers arrive from the local FeedServer. The helpers build
 * on each other: row scrolls the current fragment's LIST until a holder exists, loaded waits for a
 * first page, loadedPast pulls more pages by showing the last row, and openSection and pressBack
 * drive navigation. Every lookup goes through currentFragment, so it follows whatever screen the
 * nav host shows at that moment.
 */
package dorvetra.videos.articles.stories;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.feed.view.FeedAdapter;
import feedserver.FeedServer;

/**
 * Starts the feed server replacement for each test on the address of the app's setting, and gives
 * each test a fresh process state (the app keeps its state in statics, which Robolectric keeps
 * between tests).
 */
public abstract class AppTestBase {
    protected FeedServer server;

    @Before
    public void startServer() throws IOException {
        // homeStart, sessionToken and currentScreen go back to their starting values before
        // anything launches; a failure to bind the port throws IOException and fails the test
        // before the activity starts.
        MainActivity.homeStart = 0;
        MainActivity.sessionToken = null;
        MainActivity.currentScreen = "";
        FirebaseAuth.getInstance().signOut();
        server = FeedServer.start(FeedServer.PORT);
    }

    @After
    public void stopServer() {
        // Null when a test stopped and cleared the server itself.
        if (server != null) {
            server.stop();
        }
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets the main looper run, as the device would, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds fails after about ten
        // real seconds; the condition is checked after each idle, so one already true returns
        // after a single pass, which is why waitUntil(() -> true) serves to run the looper once.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The host's clock moves on too, for delayed posts and animations.
            SystemClock.sleep(10);
            try {
                // The real sleep gives Retrofit's network threads time to answer before the next
                // idle delivers their callbacks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.LIST);
    }

    protected static FeedAdapter adapter(Fragment fragment) {
        return (FeedAdapter) list(fragment).getAdapter();
    }

    /** Opens a drawer section the way its menu entry does, and waits for its first page. */
    protected static FeedAdapter openSection(MainActivity activity, int id) {
        // The old fragment is kept so the wait ends only when the nav host shows a new primary
        // fragment, not the old one that still holds a loaded list.
        Fragment before = currentFragment(activity);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        waitUntil(() -> currentFragment(activity) != before);
        return loaded(activity);
    }

    /** The back key; the first press of all opens the rating screen, so it is pressed once more. */
    protected static void pressBack(MainActivity activity) {
        activity.onBackPressed();
        // peek leaves the rating intent queued, and get removes it so later checks of started
        // activities see only their own intents.
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivity();
            activity.onBackPressed();
        }
    }

    /** Scrolls the current feed to its end until it holds the given position. */
    protected static FeedAdapter loadedPast(MainActivity activity, int position) {
        FeedAdapter adapter = loaded(activity);
        // Each pass shows the last row, which asks for the next page, then waits until the request
        // ends and the count grows; for example, with 6-row pages loadedPast(activity, 10) goes 6
        // to 12 in one pass. If the feed ends before the position, the wait times out.
        while (adapter.getItemCount() <= position) {
            int size = adapter.getItemCount();
            row(activity, size - 1);
            waitUntil(() -> !adapter.loading && adapter.getItemCount() > size);
        }
        return adapter;
    }

    /** The row at a position of the current screen's list, scrolled into view. */
    protected static RecyclerView.ViewHolder row(MainActivity activity, int position) {
        RecyclerView list = list(currentFragment(activity));
        // The lambda both checks and scrolls: while the holder is not laid out it moves the row to
        // the top, and the next idle lays it out.
        waitUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            return false;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Waits for the screen's first page: the feed holds rows and no request is pending. */
    protected static FeedAdapter loaded(MainActivity activity) {
        waitUntil(() -> {
            Fragment fragment = currentFragment(activity);
            // The fragment or its view can be null while navigation is switching screens, so both
            // are checked before the adapter is read.
            return fragment != null && fragment.getView() != null && !adapter(fragment).loading
                    && adapter(fragment).getItemCount() > 0;
        });
        return adapter(currentFragment(activity));
    }
}
