/*
 * Unit tests of the feed's mapping rules that need no server or activity: NodesItem type names to
 * view type numbers, FeedAdapter's renderer registry and column spans, and the https check on
 * preview addresses. Robolectric is used only for the application context.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.cards.Video;
import app.feed.model.NodesItem;
import app.feed.quote.QuoteAdapter;
import app.feed.view.FeedAdapter;
import app.ui.empty.EmptyAdapter;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    final Context context = RuntimeEnvironment.getApplication();

    static NodesItem node(String type, int cols) {
        NodesItem item = new NodesItem();
        item.setType(type);
        item.setColumns(cols);
        return item;
    }

    @Test
    public void nodeTypesMapToTheirRowsAndUnknownOnesToTheEmptyRow() {
        String[] names = {"Video", "Owner", "Quote", "Progress", "DividerTitle", "videoInstagram", "photoInstagram",
                "Carrossel", "blankPage", "VideoPlayer", "AdRow", "BannerAvalie", "BannerPedidos", "VideoQuadrado",
                "VideoWide", "BlockFrame", "ContentDetails", "TagVote", "CreateTag"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], i + 1, node(names[i], 1).getViewType());
        }
        assertEquals(0, node("video", 1).getViewType());
        assertEquals(0, node(null, 1).getViewType());

        // An unknown type still gets a holder: the adapter falls back to the EmptyAdapter row
        // instead of failing.
        FeedAdapter adapter = new FeedAdapter(context);
        adapter.addItem(node("Desconhecido", 2));
        FrameLayout parent = new FrameLayout(context);
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) instanceof EmptyAdapter.EmptyViewHolder);
    }

    @Test
    public void aRendererRegisteredTwiceIsRefused() {
        FeedAdapter adapter = new FeedAdapter(context);
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> adapter.registerRenderer(new QuoteAdapter(context)));
        assertEquals("ViewRenderer already exist with this type: 3", refused.getMessage());
    }

    @Test
    public void columnSpansFallBackToOne() {
        FeedAdapter adapter = new FeedAdapter(context);
        adapter.addItem(node("Video", 0));
        adapter.addItem(node("Video", -2));
        adapter.addItem(node("VideoWide", 2));
        GridLayoutManager.SpanSizeLookup spans = adapter.createLayoutManager().getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(2));
    }

    @Test
    public void aPreviewAddressWithoutHttpsCountsAsNone() {
        Video video = new Video();
        video.previewGif = "http://localhost:8765/media/preview/v1.gif";
        assertNull(video.getPreviewGif());
        video.previewGif = "https://localhost:8765/media/preview/v1.gif";
        assertEquals("https://localhost:8765/media/preview/v1.gif", video.getPreviewGif());
    }
}
