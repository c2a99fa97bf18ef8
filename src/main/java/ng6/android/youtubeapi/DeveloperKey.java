package ng6.android.youtubeapi;

/*
 * Static class to store the YouTube API Developer Key
 */
public class DeveloperKey {
		
	/**
	 * Compile-time constant, so classes that use it get the value at build time.
	 */
	public final static String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";//Insert your developer API key
}
