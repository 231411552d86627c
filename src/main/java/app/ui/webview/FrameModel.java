package app.ui.webview;

import c.d.d.t.c_2;

import app.feed.model.NodesItem;

import java.util.List;

public class FrameModel {
    @c_2("type")
    public String type;
    @c_2("frameUrl")
    public String frameUrl;
    @c_2("nodes")
    public List<NodesItem> nodes;

    /**
     * Returns the field as is, so null reaches the caller.
     */
    public String getFrameUrl() {
        return frameUrl;
    }
}
