/*
 * Gson-mapped frame block that holds a type, an embeddable URL and nested nodes; WebViewAdapter
 * reads only the URL.
 */
package app.ui.webview;

import com.google.gson.annotations.SerializedName;

import app.feed.model.NodesItem;

import java.util.List;

public class FrameModel {
    @SerializedName("type")
    public String type;
    @SerializedName("frameUrl")
    public String frameUrl;
    @SerializedName("nodes")
    public List<NodesItem> nodes;

    public String getFrameUrl() {
        return frameUrl;
    }
}
