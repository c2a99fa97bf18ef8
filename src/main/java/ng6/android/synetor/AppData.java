/*
 * Holds app-wide static state: a fixed list of topic titles, the loaded video, channel and
 * category lists with the current selections, and configuration strings such as service addresses
 * and appNameForAppUse, which DatabaseHandler reads for its file name and folder. ReplaceIfAny
 * maps a few channel user names to others before use.
 */
package ng6.android.synetor;

import java.util.ArrayList;

import synetor.classes.Categories;
import synetor.classes.Channel;
import synetor.classes.YoutubeVideo;

public class AppData {
	
	
	public static String[] services = {"Internet Fraud", "Internet Crime",
		"Black HatHackers", "Grey Hat Hackers", "White Hat Hackers",
		"Computer Insecurity", "Computer Crime",
		"System Requirements", "Two sides of Cyber Laws",
		"Cyber Laws Advantage",
		"Cyber Laws in India",
		"Popular Cyber Law Cases",
		"How Cyber Crime Works",
		"Computer Forensics",
		"Civil Laws",
		"Criminal Laws"};
	
	public static ArrayList<YoutubeVideo> videosList=new ArrayList<YoutubeVideo>();
	
	public static ArrayList<Channel> channelsArray=new ArrayList<Channel>();
	
	public static Channel selectedChannel=null;
	
	public static ArrayList<Categories> categoriesArray=new ArrayList<Categories>();
	
	public static Categories selectedCategory=null;
	
	/**
	 * Compares ignoring case and returns the replacement in lower case, so "TV9Telugu" becomes
	 * "tv9telugulive"; unmatched names come back unchanged, and a null argument throws
	 * NullPointerException.
	 */
	public static String ReplaceIfAny(String userName)
	{
		if (userName.equalsIgnoreCase("tv9telugu"))
			userName = "tv9telugulive";
		else if (userName.equalsIgnoreCase("hmtvonline"))
			userName = "hmtvlive";
		else if (userName.equalsIgnoreCase("hmtvonline"))
			userName = "hmtvlive";
		else if (userName.equalsIgnoreCase("ntvnewschannel"))
			userName = "ntvteluguhd";
		else if (userName.equalsIgnoreCase("sakshitvcom1"))
			userName = "sakshinews";

		return userName;
	}

	public static String admobAppId = "YOUR_ADMOB_APP_ID";
	public static String fbAppId = "YOUR_FACEBOOK_APP_ID";
	public static int selectedChannelIndex=0;
	public static String appNameForAppUse="";

	/** Where the web service's categories and channels are asked for. */
	public static String categoriesServiceUrl = "http://news-service.example/service/webser.php?rquest=getCategories";
	public static String channelsServiceUrl = "http://service.example/service/webser.php?rquest=getMediaChannels";

}
