/*
 * Holds the vote state of one tag relation as Gson maps it from JSON: the like and dislike totals,
 * the tag, its "rel" relation and "pid" post id, plus nodes and display fields. TagVoteAdapter
 * reads the totals, raises them through the setters on each vote, and sends tag, relation and post
 * id to the server.
 */
package app.feed.tag;

import com.google.gson.annotations.SerializedName;

import app.feed.model.NodesItem;

import java.util.List;

public class TagInfo {
    @SerializedName("nodes")
    public List<NodesItem> nodes;

    @SerializedName("type")
    public String type;

    /**
     * Stays 0 when the key is absent from the JSON, as an int field default.
     */
    @SerializedName("totalLike")
    public int totalLike;

    @SerializedName("rel")
    public String relation;

    @SerializedName("tag")
    public String tag;

    @SerializedName("ancora")
    public String anchor;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("pid")
    public String postId;

    @SerializedName("totalDislike")
    public int totalDislike;

    public String getPostId() {
        return postId;
    }

    public void setTotalDislike(int totalDislike) {
        this.totalDislike = totalDislike;
    }

    public String getRelation() {
        return relation;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }



    public String getTag() {
        return tag;
    }

    public int getTotalDislike() {
        return totalDislike;
    }

    public int getTotalLike() {
        return totalLike;
    }
}
