/*
 * Checks how home rows of several types show data from the local feed server: the rating banners,
 * an article row, a carousel, a web frame and the end placeholder. Each test loads the feed just
 * past the position it needs with loadedPast, fetches the holder with row, and reads views by id
 * or the intents captured by Robolectric's activity shadow.
 */
package dorvetra.videos.articles.stories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.feed.view.FeedAdapter;

@RunWith(RobolectricTestRunner.class)
public class FeedRowsTest extends AppTestBase {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerButtonsOpenTheStoreListing() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 14);
        // Positions 8 and 14 are both banners, with their type in the failure message, and each
        // click must start one ACTION_VIEW intent to the store address; getNextStartedActivity
        // removes it, so the second pass reads its own intent.
        for (int position : new int[]{8, 14}) {
            row(activity, position).itemView.findViewById(R.id.Avaliar).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(home.items.get(position).getType(), Intent.ACTION_VIEW, store.getAction());
            assertEquals(NavigationTest.STORE, store.getData());
        }
    }

    @Test
    public void articleRowShowsItsDataAndViaOpensTheLink() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 12);
        assertEquals("ContentDetails", home.items.get(12).getType());
        View article = row(activity, 12).itemView;
        assertEquals("Por que vídeos curtos viraram receita de sucesso", text(article, R.id.title));
        assertEquals("Um olhar sobre o formato que tomou conta das redes.", text(article, R.id.description));
        assertEquals("Jornal do Bairro", text(article, R.id.source_name));
        assertEquals("Artigo", text(article, R.id.content_type));
        // The date is formatted in the host's default time zone, so the test formats the same
        // millisecond value the same way instead of fixing a day.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(1700000000000L)), text(article, R.id.discovery_at));
        assertEquals("via Jornal do Bairro", text(article, R.id.via));

        article.findViewById(R.id.via).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://localhost:8765/article"), link.getData());

        // With no app for the link, or no link and no date, the row still shows and taps quietly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        article.findViewById(R.id.via).performClick();
        home.items.get(12).getContentDetails().viaExternalUrlSource = null;
        home.items.get(12).getContentDetails().discoveryAt = null;
        // Rebinding the same holder after clearing both fields shows a null date as empty text and
        // turns the via tap into one that starts nothing.
        home.onBindViewHolder(row(activity, 12), 12);
        assertEquals("", text(article, R.id.discovery_at));
        article.findViewById(R.id.via).performClick();
    }

    @Test
    public void carouselTitlePlaceholderAndFrameRowsShowTheirData() {
        MainActivity activity = launch();
        FeedAdapter home = loadedPast(activity, 19);
        assertEquals("Destaques", text(row(activity, 0).itemView, R.id.title));

        // The carousel's inner FeedAdapter scrolls horizontally and keeps the server's order, v6
        // before v3.
        View carousel = row(activity, 7).itemView;
        assertEquals("Para rir", text(carousel, R.id.title));
        RecyclerView nodes = carousel.findViewById(R.id.carrossel);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) nodes.getLayoutManager()).getOrientation());
        FeedAdapter inner = (FeedAdapter) nodes.getAdapter();
        assertEquals("v6", inner.items.get(0).getVideo().getVideoId());
        assertEquals("v3", inner.items.get(1).getVideo().getVideoId());

        // The frame row's itemView is the WebView itself, loaded with the row's address.
        WebView frame = (WebView) row(activity, 13).itemView;
        assertEquals("http://localhost:8765/frame", shadowOf(frame).getLastLoadedUrl());

        // Position 19 is the last home row, the blankPage placeholder with its title and text.
        View placeholder = row(activity, 19).itemView;
        assertEquals("blankPage", home.items.get(19).getType());
        assertEquals("Fim dos destaques", text(placeholder, R.id.mensagemTitulo));
        assertEquals("Veja mais nas seções do menu.", text(placeholder, R.id.mensagemDescricao));
    }
}
