/*
 * Robolectric tests of the interstitial and banner ads, driven by taps on feed cards. Each test
 * launches MainActivity against the local feed server, waits for the home feed, and checks
 * MainActivity.adManager's showCount and adOpen along with the screen that navigation ends on.
 * Setting HostInterstitialAd.loaded before a tap sends it down the loaded-ad path.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.InterstitialAds;
import dorvetra.videos.articles.stories.ui.PageVideo;
import dorvetra.videos.articles.stories.ui.VideosList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {

    /**
     * Row 3 of the home feed is an Owner card; clicking its cardOwner view counts one ad call
     * before the owner's list opens.
     */
    static void tapOwner(MainActivity activity) {
        row(activity, 3).itemView.findViewById(R.id.cardOwner).performClick();
    }

    @Test
    public void withoutALoadedAdEveryCallCountsAndGoesOnAtOnce() {
        MainActivity activity = launch();
        loaded(activity);
        tapOwner(activity);
        assertEquals(1, MainActivity.adManager.showCount);
        waitUntil(() -> currentFragment(activity) instanceof VideosList);
    }

    @Test
    public void aLoadedAdShowsOnEvenCallsAndGoesOnWhenClosed() {
        MainActivity activity = launch();
        loaded(activity);
        InterstitialAds ads = MainActivity.adManager;
        HostInterstitialAd.loaded = true;
        tapOwner(activity);
        waitUntil(() -> currentFragment(activity) instanceof VideosList);
        loaded(activity);

        row(activity, 0).itemView.findViewById(R.id.thumb).performClick();
        assertEquals(2, ads.showCount);
        assertTrue(ads.adOpen);
        activity.onBackPressed();
        waitUntil(() -> true);
        assertTrue(currentFragment(activity) instanceof VideosList);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A load failure reported while the ad is open clears adOpen but does not navigate; the
        // pending move waits for onAdClosed below.
        ads.interstitial.getAdListener().onAdFailedToLoad(3);
        waitUntil(() -> true);
        assertFalse(ads.adOpen);
        assertTrue(currentFragment(activity) instanceof VideosList);

        ads.interstitial.getAdListener().onAdClosed();
        waitUntil(() -> currentFragment(activity) instanceof PageVideo);
    }

    @Test
    public void downloadShowsALoadedAdOnlyOnItsCounts() {
        MainActivity activity = launch();
        loaded(activity);
        InterstitialAds ads = MainActivity.adManager;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // count, shown (1) or not (0), card
        int[][] tapsAtCounts = {{1, 1, 1}, {2, 0, 2}, {12, 1, 4}};
        // Each row presets showCount to one below its count, so the tap lands exactly on that
        // count: counts 1 and 12 show the ad and count 2 does not.
        for (int[] tap : tapsAtCounts) {
            HostInterstitialAd.loaded = true;
            ads.adOpen = false;
            ads.showCount = tap[0] - 1;
            row(activity, tap[2]).itemView.findViewById(R.id.download).performClick();
            assertEquals("count " + tap[0], tap[1] == 1, ads.adOpen);
            // Marking the download successful finishes it before the next card is tapped.
            shadowOf(VideoCardsTest.lastDownload(activity)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
    }

    @Test
    public void bannerRowsLoadAnAd() {
        MainActivity activity = launch();
        // Position 10 exists only after the second page loads; that row's itemView is the AdView
        // itself, and isLoading shows that a request went out with the banner unit from resources.
        loadedPast(activity, 10);
        AdView banner = (AdView) row(activity, 10).itemView;
        assertEquals(activity.getString(R.string.admob_banner), banner.getAdUnitId());
        assertTrue(banner.isLoading());
    }
}
