/*
 * Holds one video record as Gson fills it from the JSON keys named in @SerializedName; the cards
 * read it through the getters.
 */
package app.feed.cards;

import com.google.gson.annotations.SerializedName;

public class Video{
	
	// REGISTROS
	@SerializedName("thumb_medium")
	public String thumbMedium;
	@SerializedName("text_one_line")
	public String textOneLine;
	@SerializedName("video_source")
	public String videoSource;
	@SerializedName("text_two_line")
	public String textTwoLine;
	@SerializedName("filename")
	public String filename;
	@SerializedName("label_left")
	public String labelLeft;
	@SerializedName("thumb_small")
	public String thumbSmall;
	/**
	 * Read from the JSON key id; the cards build their VS_ and FS_ pref keys from it.
	 */
	@SerializedName("id")
	public String videoId;
	@SerializedName("type")
	public String type;
	@SerializedName("preview_gif")
	public String previewGif;
	@SerializedName("thumb_large")
	public String thumbLarge;


	public String getFilename(){
		return filename;
	}

	public String getVideoId(){
		return videoId;
	}

	public String getLabelLeft(){
		return labelLeft;
	}

	/**
	 * Returns the GIF URL only when it contains https anywhere in the string, else null; a null
	 * result disables the long-press preview.
	 */
	public String getPreviewGif(){
		String retorno = null;
		if(previewGif != null && previewGif.contains("https")) {
			retorno = previewGif;
		}
		return retorno;
	}

	public String getTextOneLine(){
		return textOneLine;
	}

	public String getTextTwoLine(){
		return textTwoLine;
	}

	public String getThumbMedium(){
		return thumbMedium;
	}

	public String getVideoSource(){
		return videoSource;
	}

	/**
	 * Prints only some fields; videoSource, filename, labelLeft and previewGif are left out.
	 */
	@Override
 	public String toString(){
		return 
			"Video{" + 
			"thumb_medium = '" + thumbMedium + '\'' + 
			",text_one_line = '" + textOneLine + '\'' + 
			",text_two_line = '" + textTwoLine + '\'' + 
			",thumb_small = '" + thumbSmall + '\'' + 
			",id = '" + videoId + '\'' + 
			",type = '" + type + '\'' + 
			",thumb_large = '" + thumbLarge + '\'' + 
			"}";
		}
}
