/*
 * Tests of the rules the video cards and saved lists keep: NodesCache holds one entry per video
 * id, a card's buttons follow the stored "VS_" + id download state, and downloads started from a
 * card are followed through Robolectric's DownloadManager shadow for failure, removal, progress
 * and success. The download tests launch MainActivity on the local feed server, grant the storage
 * permission, and read the request through VideoCardsTest.lastDownload.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.feed.cards.FormatCardAdapter;
import app.feed.cards.Video;
import app.feed.cards.VideoActions;
import app.feed.model.NodesItem;
import app.feed.view.NodesCache;

@RunWith(RobolectricTestRunner.class)
public class CardRulesTest extends AppTestBase {

    /**
     * Builds a bare Video node with only an id and a title, which is enough for NodesCache, since
     * the test below shows it matches entries by videoId and not by title.
     */
    static NodesItem video(String id, String title) {
        Video video = new Video();
        video.videoId = id;
        video.textOneLine = title;
        NodesItem item = new NodesItem();
        item.setType("Video");
        item.setVideo(video);
        return item;
    }

    @Test
    public void listsKeepOneEntryPerVideoAndRemoveOnlyTheFirstMatch() {
        NodesCache cache = new NodesCache(RuntimeEnvironment.getApplication());
        cache.addToList("FAVORITOS", video("v1", "a"));
        cache.addToList("FAVORITOS", video("v1", "b"));
        cache.addToList("FAVORITOS", video("v2", "c"));
        assertEquals(2, cache.getList("FAVORITOS").size());
        assertEquals("a", cache.getList("FAVORITOS").get(0).getVideo().getTextOneLine());

        List<NodesItem> twice = Arrays.asList(video("v1", "first"), video("v1", "second"));
        // commit writes at once, so the duplicate list is stored before removeFromList runs.
        cache.prefs.edit().putString("POSTADOS", cache.gson.toJson(twice, cache.listType)).commit();
        cache.removeFromList("POSTADOS", video("v1", "any"));
        List<NodesItem> left = cache.getList("POSTADOS");
        assertEquals(1, left.size());
        assertEquals("second", left.get(0).getVideo().getTextOneLine());
    }

    @Test
    public void cardButtonsFollowTheStoredDownloadState() {
        MainActivity activity = launch();
        loaded(activity);
        VideoActions actions = ((FormatCardAdapter.FormatCardHolder) row(activity, 1)).actions;
        NodesItem item = adapter(currentFragment(activity)).items.get(1);
        // value: download, share, delete, progress bar
        int[][] expected = {
                {0, View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE},
                {1, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE},
                {2, View.GONE, View.INVISIBLE, View.GONE, View.VISIBLE},
                {7, View.GONE, View.INVISIBLE, View.GONE, View.VISIBLE},
        };
        for (int[] state : expected) {
            MainActivity.prefs.setValue("VS_v1", state[0]);
            actions.updateButtons(item);
            int[] shown = {state[0], actions.downloadButton.getVisibility(), actions.shareButton.getVisibility(),
                    actions.deleteButton.getVisibility(), actions.progressBar.getVisibility()};
            // Comparing the arrays as strings puts the stored value in the failure message beside
            // the visibilities.
            assertEquals(Arrays.toString(state), Arrays.toString(shown));
        }
    }

    @Test
    public void fileNameLeavingDownloadsChangesNothing() {
        MainActivity activity = launch();
        loaded(activity);
        View card = row(activity, 1).itemView;
        adapter(currentFragment(activity)).items.get(1).getVideo().filename = "../../escape.mp4";
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.download).performClick();

        assertNull(VideoCardsTest.lastDownload(activity));
        assertEquals(0, MainActivity.prefs.sharedPreferences.getInt("VS_v1", 0));
        assertEquals(0, MainActivity.adManager.showCount);
        assertEquals(0, new NodesCache(activity).getList("DOWNLOADS").size());
        assertEquals(View.VISIBLE, card.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void aFailedOrRemovedDownloadOffersTheDownloadAgain() {
        MainActivity activity = launch();
        loaded(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View failed = row(activity, 1).itemView;
        failed.findViewById(R.id.download).performClick();
        shadowOf(VideoCardsTest.lastDownload(activity)).setStatus(DownloadManager.STATUS_FAILED);
        // Failure and removal are seen only once the looper runs, so the test waits on the button
        // instead of asserting at once.
        waitUntil(() -> failed.findViewById(R.id.download).getVisibility() == View.VISIBLE);

        View removed = row(activity, 2).itemView;
        removed.findViewById(R.id.download).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.remove(shadowOf(VideoCardsTest.lastDownload(activity)).getId());
        waitUntil(() -> removed.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        assertEquals(0, MainActivity.prefs.sharedPreferences.getInt("VS_v2", 0));
    }

    @Test
    public void progressIsRoundedUpToTheNextTen() {
        MainActivity activity = launch();
        loaded(activity);
        View card = row(activity, 1).itemView;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.download).performClick();
        DownloadManager.Request request = VideoCardsTest.lastDownload(activity);
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(500);
        ProgressBar bar = card.findViewById(R.id.progressBar);
        // 500 of 1000 bytes: 50000 / 1001 + 10 = 59, shown as 60
        waitUntil(() -> bar.getProgress() == 60);
        // While the download runs the stored state is 2, the value the button table above maps to
        // the progress bar.
        assertEquals(2, MainActivity.prefs.sharedPreferences.getInt("VS_v1", 0));
        // A size not known yet (-1) posts no progress, and the download still completes.
        shadowOf(request).setTotalSize(-1);
        shadowOf(request).setBytesSoFar(600);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Success ends with the share button shown, the state 1 layout from the table above.
        waitUntil(() -> card.findViewById(R.id.share).getVisibility() == View.VISIBLE);
    }
}
