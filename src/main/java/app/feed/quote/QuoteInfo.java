/*
 * Holds one quote as Gson maps it from JSON, with "texto" bound to text and "autor" to author. The
 * quote field has this same type under the "Quote" key. QuoteAdapter and QuoteCopyListener read
 * only text and author.
 */
package app.feed.quote;

import com.google.gson.annotations.SerializedName;

public class QuoteInfo {

    @SerializedName("Quote")
    public QuoteInfo quote;

    @SerializedName("texto")
    public String text;

    @SerializedName("id")
    public String quoteId;

    @SerializedName("type")
    public String type;

    @SerializedName("autor")
    public String author;



    public String getAuthor() {
        return author;
    }


    public String getText() {
        return text;
    }

    @Override
    public String toString(){
        return
                "Quote{" +
                        "quote = '" + quote + '\'' +
                        ",texto = '" + text + '\'' +
                        ",id = '" + quoteId + '\'' +
                        ",type = '" + type + '\'' +
                        ",autor = '" + author + '\'' +
                        "}";
    }
}
