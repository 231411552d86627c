/*
 * Holds a single "text" value that Gson reads from the feed JSON.
 */
package feed.titlesection;

import com.google.gson.annotations.SerializedName;

public class TextData {
    @SerializedName("text")
    public String text;
}
