package feed.carousel;

import c.d.d.t.c_2;

import app.feed.model.NodesItem;

import java.util.List;

/**
 * Model for a carousel section. type has no getter and is read through its public field.
 */
public class SectionData {

    public String getTitle() {
        return title;
    }

    @c_2("title")
    public String title;

    public List<NodesItem> getNodes() {
        return nodes;
    }

    @c_2("nodes")
    public List<NodesItem> nodes;

    @c_2("type")
    public String type;
}
