/*
 * Mutable record for one video; strings default to empty except likeCount "0", and
 * getAllSavedVideos fills six of them from a row.
 */
package synetor.classes;

import android.graphics.drawable.Drawable;

public class YoutubeVideo {

	public String description = "";
	public String title = "";
	public String duration = "";
	public String videoId = "";
	public String uploaded = "";
	public String viewCount = "";
	public String likeCount = "0";
	public Drawable thumbnailSmall = null;
	public String thumbnailURL="";
}
