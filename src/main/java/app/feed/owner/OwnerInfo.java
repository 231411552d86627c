/*
 * Holds one owner record as Gson maps it from JSON, with each field bound by @SerializedName to
 * its snake_case key. OwnerAdapter reads the small thumbnail, both text lines and the source
 * label. TagVoteAdapter reads the large thumbnail and the first line. The id and first line go
 * into the navigation bundle.
 */
package app.feed.owner;

import com.google.gson.annotations.SerializedName;

public class OwnerInfo {

        @SerializedName("thumb_medium")
        public String thumbMedium;

        @SerializedName("text_one_line")
        public String textOneLine;

        @SerializedName("text_two_line")
        public String textTwoLine;

        @SerializedName("subscribe")
        public String subscribe;

        @SerializedName("thumb_small")
        public String thumbSmall;

        /**
         * The JSON key "id" lands here, and both OwnerClickListener and TagVoteAdapter pass it on
         * as "ownerId".
         */
        @SerializedName("id")
        public String ownerId;

        @SerializedName("filters")
        public String filters;

        @SerializedName("type")
        public String type;

        @SerializedName("thumb_large")
        public String thumbLarge;
        @SerializedName("label_info_source")
        public String labelInfoSource;

        public String getOwnerId() {
            return ownerId;
        }

        public String getLabelInfoSource() {
            return labelInfoSource;
        }

        public String getTextOneLine() {
            return textOneLine;
        }

        public String getTextTwoLine() {
            return textTwoLine;
        }

        public String getThumbLarge() {
            return thumbLarge;
        }

        public String getThumbSmall(){ return thumbSmall;}

        /**
         * Keys absent from the JSON stay null and print as null; labelInfoSource is not part of
         * this text.
         */
        @Override
        public String toString(){
            return
                    "Owner{" +
                            "thumb_medium = '" + thumbMedium + '\'' +
                            ",text_one_line = '" + textOneLine + '\'' +
                            ",text_two_line = '" + textTwoLine + '\'' +
                            ",subscribe = '" + subscribe + '\'' +
                            ",thumb_small = '" + thumbSmall + '\'' +
                            ",id = '" + ownerId + '\'' +
                            ",filters = '" + filters + '\'' +
                            ",type = '" + type + '\'' +
                            ",thumb_large = '" + thumbLarge + '\'' +
                            "}";
        }
    }
