package feed.article;

import c.d.d.t.c_2;

import app.feed.model.NodesItem;

import java.util.List;

/**
 * Model for article details. nodes and type have no getters and are read through their public
 * fields.
 */
public class ArticleData {


    public String getDescription() {
        return description;
    }

    @c_2("nodes")
    public List<NodesItem> nodes;

    @c_2("description")
    public String description;
    @c_2("title")
    public String title;

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Unboxes the Long field, so a missing discovery_at throws NullPointerException here.
     */
    public long getDiscoveryAt() {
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

    @c_2("type")
    public String type;
    @c_2("logoSource")
    public String logoSource;
    @c_2("source_name")
    public String sourceName;
    @c_2("via")
    public String via;
    /**
     * Boxed, so it can stay null when the value is absent.
     */
    @c_2("discovery_at")
    public Long discoveryAt;
    @c_2("content_type")
    public String contentType;
    @c_2("via_external_url_source")
    public String viaExternalUrlSource;
}
