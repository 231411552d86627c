/*
 * Holds one app entry that Gson fills from JSON, each field bound to its key by SerializedName;
 * toString prints all four fields.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppItem {

    @SerializedName("view")
    public String view;

    @SerializedName("owner_types")
    public List<String> ownerTypes;

    /**
     * The JSON key is "id" but the field is appId, so lookups by either name must use the
     * annotation's key.
     */
    @SerializedName("id")
    public String appId;

    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "App{" +
                "view = '" + view + '\'' +
                ",owner_types = '" + ownerTypes + '\'' +
                ",id = '" + appId + '\'' +
                ",type = '" + type + '\'' +
                "}";
    }


}
