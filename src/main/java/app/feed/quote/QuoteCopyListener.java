package app.feed.quote;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.feed.model.NodesItem;

import dorvetra.videos.articles.stories.R;

/**
 * Copies the node's quote text to the clipboard, labelled with its author, then shows a short
 * confirmation toast.
 */
public class QuoteCopyListener implements  View.OnClickListener{
    public final QuoteAdapter quoteAdapter;
    public final NodesItem item;

    public QuoteCopyListener(QuoteAdapter quotesAdapter, NodesItem item) {
        this.quoteAdapter = quotesAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager)quoteAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
// Create a new ClipData.
        ClipData clip = ClipData.newPlainText (item.getQuote().getAuthor (), item.getQuote().getText ());

        // getSystemService may return null. Then nothing is copied, but the toast below still
        // shows.
        if (clipboard != null) {
            clipboard.setPrimaryClip (clip);
        }

        // Make a Toast, letting the user know the text has been copied.
        String saved = quoteAdapter.context.getString (R.string.texto_copiado);
        Toast.makeText(quoteAdapter.context, saved, Toast.LENGTH_SHORT).show();

    }
}
