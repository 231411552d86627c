/*
 * Holds one article entry as Gson fills it from the feed JSON. Each field is bound to its JSON key
 * by @SerializedName, and getters expose most of the values for reading. A key that is absent from
 * the JSON leaves its field null, and that includes the boxed discovery time.
 */
package feed.article;

import com.google.gson.annotations.SerializedName;

import app.feed.model.NodesItem;

import java.util.List;

public class ArticleData {


    public String getDescription() {
        return description;
    }

    /**
     * The list holds items of the same NodesItem type the feed is made of, so an article can carry
     * nested child nodes.
     */
    @SerializedName("nodes")
    public List<NodesItem> nodes;

    @SerializedName("description")
    public String description;
    @SerializedName("title")
    public String title;

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Null when the feed gives no discovery_at.
     */
    public Long getDiscoveryAt() {
        return discoveryAt;
    }

    public String getVia() {
        return via;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getLogoSource() {
        return logoSource;
    }

    public String getViaExternalUrlSource() {
        return viaExternalUrlSource;
    }

    @SerializedName("type")
    public String type;
    @SerializedName("logoSource")
    public String logoSource;
    @SerializedName("source_name")
    public String sourceName;
    @SerializedName("via")
    public String via;
    /**
     * This is boxed rather than a primitive long, so an absent key stays null instead of becoming
     * 0, and readers can tell "no date" from epoch zero.
     */
    @SerializedName("discovery_at")
    public Long discoveryAt;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("via_external_url_source")
    public String viaExternalUrlSource;
}
