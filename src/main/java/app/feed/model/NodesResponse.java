/*
 * Holds one page of the feed reply as parsed by Gson: the nodes to show, whether more pages exist,
 * the page size the adapter adds to its start offset, and a session token.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodesResponse {
    @SerializedName("next")
    public String next;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("nodes")
    public List<NodesItem> nodes;

    /**
     * Boxed Boolean, left null when the reply has no hasmore key.
     */
    @SerializedName("hasmore")
    public Boolean hasMore;

    @SerializedName("session_token")
    public String sessionToken;

    /**
     * Zero when absent, which leaves the adapter's next start offset equal to the current one.
     */
    @SerializedName("perPage")
    public int perPage;

    public Boolean getHasMore(){
        return hasMore;
    }

    public List<NodesItem> getNodes(){
        return nodes;
    }

    public int getPerPage(){
        return perPage;
    }

    public String getSessionToken(){ return sessionToken; }

    @Override
    public String toString(){
        return
                "Nodes{" +
                        "next = '" + next + '\'' +
                        ",endpoint = '" + endpoint + '\'' +
                        ",nodes = '" + nodes + '\'' +
                        "}";
    }

}
