/*
 * Models one feed row parsed by Gson: the type string selects the row kind, and the matching
 * nested object (video, owner, quote, carousel and so on) carries that row's data. getViewType
 * turns the type string into the integer the adapter uses to find a renderer, and getColumns gives
 * the row's span in the two-column grid. The setters let code build rows locally, such as the
 * progress row the adapter appends while a page loads.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import app.feed.cards.Video;
import app.feed.owner.OwnerInfo;
import app.feed.quote.QuoteInfo;
import app.feed.tag.TagInfo;
import app.ui.webview.FrameModel;
import feed.article.ArticleData;
import feed.carousel.SectionData;
import feed.titlesection.TextData;

public class NodesItem {

    /**
     * Raw span from JSON; it is zero when the key is absent, and getColumns turns that into 1.
     */
    @SerializedName("cols")
    public int columns;

    @SerializedName("descricao") //Descrição
    public String description;

    @SerializedName("titulo") //Title
    public String title;

    @SerializedName("icone")
    public String icon;

    @SerializedName("view")
    public String view;

    @SerializedName("App")
    public AppItem app;

    @SerializedName("type")
    public String type;

    /**
     * Boxed, so it stays null when the reply has no hasmore key.
     */
    @SerializedName("hasmore")
    public Boolean hasMore;

    @SerializedName("Video")
    public Video video;

    @SerializedName("Owner")
    public OwnerInfo owner;

    @SerializedName("Quote")
    public QuoteInfo quote;

    @SerializedName("DividerTitle")
    public TextData dividerTitle;

    @SerializedName("Carrossel")
    public SectionData carousel;

    @SerializedName("BlockFrame")
    public FrameModel blockFrame;

    @SerializedName("ContentDetails")
    public ArticleData contentDetails;

    @SerializedName("TagVote")
    public TagInfo tagVote;

    public FrameModel getBlockFrame() {
        return blockFrame;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
    public void setOwner(OwnerInfo ownerInfo) {
        this.owner = ownerInfo;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SectionData getCarousel() {
        return carousel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any value of zero or less becomes 1, so a row without cols takes half the two-column grid,
     * while the progress row, set to 2, takes the full width.
     */
    public int getColumns() {
        return columns > 0 ? columns : 1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArticleData getContentDetails() {
        return contentDetails;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Maps the type string to the key of a registered ViewRenderer; each number here must equal
     * what the matching renderer's getViewType returns. Example: "Carrossel" gives 8, so the
     * renderer reporting 8 draws it. A null type and any unlisted string both give 0, the same
     * key.
     */
    public int getViewType() {
        // Checked first because a switch on a null String throws NullPointerException.
        if (type == null) return 0;

        switch (type) {
            case "Video":
                return 1;
            case "Owner":
                return 2;
            case "Quote":
                return 3;
            case "Progress":
                return 4;
            case "DividerTitle":
                return 5;
            case "videoInstagram":
                return 6;
            case "photoInstagram":
                return 7;
            case "Carrossel":
                return 8;
            case "blankPage":
                return 9;
            case "VideoPlayer":
                return 10;
            case "AdRow":
                return 11;
            case "BannerAvalie":
                return 12;
            case "BannerPedidos":
                return 13;
            case "VideoQuadrado":
                return 14;
            case "VideoWide":
                return 15;
            case "BlockFrame":
                return 16;
            case "ContentDetails":
                return 17;
            case "TagVote":
                return 18 ;
            case "CreateTag":
                return 19 ;
        }

        return 0;
    }

    public OwnerInfo getOwner() {
        return owner;
    }

    public QuoteInfo getQuote() {
        return quote;
    }

    public TagInfo getTagVote() {
        return tagVote;
    }

    public String getTitle() {
        return title;
    }

    public String getType(){
        return type ;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public String toString(){
        return "NodesItem{" +
                "app = '" + app + '\'' +
                ",view = '" + view + '\'' +
                ",owner = '" + owner + '\'' +
                ",type = '" + type + '\'' +
                ",type = '" + video + '\'' +
                "}";
    }
}
