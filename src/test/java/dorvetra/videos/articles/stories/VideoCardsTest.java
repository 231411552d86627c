/*
 * Exercises a video card's buttons on the home feed. The thumbnail opens the video page, and the
 * stars add and remove favourites. Download asks for permission, queues a system download, and
 * swaps in share and delete. Share sends the file through a chooser, delete removes it, a long
 * press toggles a preview, and a quote row's copy fills the clipboard. The tests see what each tap
 * stored by opening the matching section with openSection and listing its items with videoIds.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.feed.model.NodesItem;
import app.feed.view.FeedAdapter;
import app.feed.view.NodesCache;
import dorvetra.videos.articles.stories.ui.PageVideo;

@RunWith(RobolectricTestRunner.class)
public class VideoCardsTest extends AppTestBase {

    /**
     * Maps each item to its video id, or to its type when it has no video. An empty section
     * therefore reads as ["blankPage"], its placeholder row.
     */
    static List<String> videoIds(FeedAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (NodesItem item : adapter.items) {
            ids.add(item.getVideo() == null ? item.getType() : item.getVideo().getVideoId());
        }
        return ids;
    }

    /**
     * The loop checks every id from 0 up to and including the request count and keeps the last
     * non-null request. It finds the newest request whether ids start at 0 or 1, and it returns
     * null when nothing was queued.
     */
    static DownloadManager.Request lastDownload(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request last = null;
        for (long id = 0; id <= shadowOf(manager).getRequestCount(); id++) {
            if (shadowOf(manager).getRequest(id) != null) {
                last = shadowOf(manager).getRequest(id);
            }
        }
        return last;
    }

    /** Downloads the card's video: the system download writes the file, then reports success. */
    static File download(MainActivity activity, View card) throws Exception {
        // Permission is granted before the tap, so the tap queues the download instead of asking
        // for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.download).performClick();
        DownloadManager.Request request = lastDownload(activity);
        // The app only enqueues the download. The test creates the file at the request's
        // destination, as the system would, so that share and delete later find a real file.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so a file left over from an
        // earlier download makes this assertion fail.
        assertTrue(file.createNewFile());
        // Success is reported through the request's status, which the app's progress polling reads
        // from the query cursor. The share button showing marks the end of the download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitUntil(() -> card.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        return file;
    }

    @Test
    public void thumbnailOpensTheVideoPageAndRecordsItAsWatched() {
        MainActivity activity = launch();
        loaded(activity);
        row(activity, 1).itemView.findViewById(R.id.thumb).performClick();
        waitUntil(() -> currentFragment(activity) instanceof PageVideo);
        FeedAdapter page = loaded(activity);
        // The page is requested with endpoint video and the card's owner and video ids, and the
        // action bar takes the page's title.
        assertEquals("video", page.queryParams.get("endpoint"));
        assertEquals("o1", page.queryParams.get("ownerId"));
        assertEquals("v1", page.queryParams.get("videoId"));
        assertEquals("Cozinha da Vó", activity.getSupportActionBar().getTitle());

        // Opening the page recorded v1 in the watched section.
        assertEquals(List.of("v1"), videoIds(openSection(activity, R.id.assistidos)));
    }

    @Test
    public void starsAddAndRemoveFavourites() {
        MainActivity activity = launch();
        FeedAdapter home = loaded(activity);
        View card = row(activity, 1).itemView;
        // Tapping the empty star hides it and shows the filled star in the same card.
        card.findViewById(R.id.ic_star_off).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.ic_star_on).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ic_star_off).getVisibility());
        // The row recycled for a video never starred shows the empty star.
        home.onBindViewHolder(row(activity, 1), 2);
        assertEquals(View.GONE, card.findViewById(R.id.ic_star_on).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ic_star_off).getVisibility());

        // The favourites section lists v1. Its first row shows the filled star, and tapping it
        // there removes the favourite, so the section then shows only the placeholder.
        assertEquals(List.of("v1"), videoIds(openSection(activity, R.id.favoritos)));
        View favourite = row(activity, 0).itemView;
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.ic_star_on).getVisibility());
        favourite.findViewById(R.id.ic_star_on).performClick();
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.ic_star_off).getVisibility());

        assertEquals(List.of("blankPage"), videoIds(openSection(activity, R.id.favoritos)));
    }

    @Test
    public void downloadAsksPermissionThenQueuesAndShowsShareAndDelete() {
        MainActivity activity = launch();
        loaded(activity);
        View card = row(activity, 1).itemView;
        card.findViewById(R.id.download).performClick();
        // Without permission, the tap requests permissions, with the write permission second in
        // the array at index 1, and it queues no download.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        assertNull(lastDownload(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.download).performClick();
        DownloadManager.Request request = lastDownload(activity);
        // The request fetches the card's media URL into the public Downloads folder, named from
        // the video id, here v1.mp4.
        assertEquals(Uri.parse("http://localhost:8765/media/video/v1.mp4"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "v1.mp4")), shadowOf(request).getDestination());
        // While the download runs, a progress bar takes the download button's place.
        assertEquals(View.VISIBLE, card.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.download).getVisibility());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Success swaps the progress bar for the share and delete buttons.
        waitUntil(() -> card.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.findViewById(R.id.deletar).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.progressBar).getVisibility());

        // A finished download is listed both in downloads and in pending.
        assertEquals(List.of("v1"), videoIds(openSection(activity, R.id.downloads)));
        assertEquals(List.of("v1"), videoIds(openSection(activity, R.id.pendentes)));
    }

    @Test
    public void shareSendsTheFileAndMovesItToPosted() throws Exception {
        MainActivity activity = launch();
        loaded(activity);
        View card = row(activity, 1).itemView;
        download(activity, card);

        card.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the app's own authority, not the file path in
        // Downloads.
        assertEquals(Uri.parse("content://dorvetra.videos.articles.stories/downloads/v1.mp4"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing moves v1 out of pending, which is left with only the placeholder, and into
        // posted.
        assertEquals(List.of("blankPage"), videoIds(openSection(activity, R.id.pendentes)));
        assertEquals(List.of("v1"), videoIds(openSection(activity, R.id.postados)));
    }

    @Test
    public void deleteRemovesTheFileAndShowsDownloadAgain() throws Exception {
        MainActivity activity = launch();
        loaded(activity);
        View card = row(activity, 1).itemView;
        File file = download(activity, card);
        assertEquals(View.VISIBLE, card.findViewById(R.id.deletar).getVisibility());

        card.findViewById(R.id.deletar).performClick();
        // Delete removes the file from disk, and the card shows the download button again in place
        // of delete.
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, card.findViewById(R.id.download).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.deletar).getVisibility());
    }

    @Test
    public void longPressTogglesThePreviewOnlyWhereThereIsOne() {
        MainActivity activity = launch();
        loaded(activity);
        View withPreview = row(activity, 1).itemView;
        View via = withPreview.findViewById(R.id.cardVia);
        // performLongClick returns whether the long press was handled. Row 1 has a preview, so it
        // returns true and shows cardVia labelled preview.
        assertTrue(withPreview.findViewById(R.id.thumb).performLongClick());
        assertEquals(View.VISIBLE, via.getVisibility());
        assertEquals("preview", ((TextView) withPreview.findViewById(R.id.label_left)).getText().toString());
        withPreview.findViewById(R.id.thumb).performLongClick();
        // A second long press hides the preview as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, via.getVisibility());

        View withoutPreview = row(activity, 2).itemView;
        // Row 2 has no preview: the long press is not handled and cardVia stays INVISIBLE.
        assertFalse(withoutPreview.findViewById(R.id.thumb).performLongClick());
        assertEquals(View.INVISIBLE, withoutPreview.findViewById(R.id.cardVia).getVisibility());
    }

    @Test
    public void quoteCopyPutsTheQuoteOnTheClipboard() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 6);
        // Row 6 is a Quote row. Copy puts the quote text in the clip's first item and the author
        // in the clip's label, and a toast confirms the copy.
        assertEquals("Quote", home.items.get(6).getType());
        row(activity, 6).itemView.findViewById(R.id.copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Quem cozinha com carinho alimenta duas vezes.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Dona Zélia", clipboard.getPrimaryClip().getDescription().getLabel().toString());
        assertEquals(activity.getString(R.string.texto_copiado), ShadowToast.getTextOfLatestToast());
    }
}
