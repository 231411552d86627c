/*
 * Builds MainActivity directly with Robolectric, without the shared test base or the feed server.
 * It checks that setup yields the toolbar, a drawer menu holding the recentes item, and a
 * navigation controller whose current destination is home.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {
    @Test
    public void launchShowsToolbarDrawerAndHome() {
        // setup drives the activity through create, start and resume, so the navigation host and
        // graph exist before the controller is queried.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(drawer.findItem(R.id.recentes));
        assertEquals(R.id.home, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }
}
