/*
 * Describes a carousel section as Gson reads it from the feed JSON: a title, a type and the list
 * of nodes inside it.
 */
package feed.carousel;

import com.google.gson.annotations.SerializedName;

import app.feed.model.NodesItem;

import java.util.List;

public class SectionData {

    public String getTitle() {
        return title;
    }

    @SerializedName("title")
    public String title;

    public List<NodesItem> getNodes() {
        return nodes;
    }

    @SerializedName("nodes")
    public List<NodesItem> nodes;

    @SerializedName("type")
    public String type;
}
