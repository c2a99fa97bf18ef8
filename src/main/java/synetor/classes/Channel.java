/*
 * Mutable record for one channel; getAllSavedChannels fills name, category, language, imgUrl and
 * url from a saved row, with url taking the utubeid column. The three-argument constructor sets
 * only name, url and index, leaving the other fields at their defaults and imgUrl null.
 */
package synetor.classes;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class Channel 
{
	
	public String name="";
	public String imgUrl;
	public int index=0;
	public Drawable img=null;
	public String category="";
	public String language="";
	public String url="";
	public String liveTvUrl="";
	public String paperNews="";
	public String totalVideos="";
	public ArrayList<YoutubeVideo> videos=new ArrayList<YoutubeVideo>();
	
	public Channel (String name,String url,int index)
	{
		this.name=name;
		this.url=url;
		this.index=index;
		
	}
	public Channel() {}
	
	public String getTotalVideos() {
		return totalVideos;
	}
	public void setTotalVideos(String totalVideos) {
		this.totalVideos = totalVideos;
	}
	public ArrayList<YoutubeVideo> getVideos() {
		return videos;
	}
	public void setVideos(ArrayList<YoutubeVideo>  videos) {
		this.videos = videos;
	}
	
}
