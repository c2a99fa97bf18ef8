/*
 * Builds YouTube Data API v3 request URLs as plain strings by joining the shared base URL, the
 * static V3_KEY and the caller's values; nothing here sends a request. Channel search, paged
 * channel search, keyword search within a channel and video lookup each return one URL. Only the
 * search keyword is encoded; channel IDs, page tokens and video IDs are appended as given.
 */
package ng6.android.youtubeapi;

import android.net.Uri;

/*
 * Helper class for building APIv3 query Strings
 */

public class YoutubeAPI {

    public static String V3_KEY = "YOUR_V3_API_KEY";
    public static String baseUrl = "https://www.googleapis.com/youtube/v3/";
    public static String userPageUrl = "https://www.youtube.com/user/";
    public static int BY_USER = 1;
    public static int WITHIN_USER = 2;
    public static int BY_VIDEO_ID = 3;
    public static String buildAPIQueryStringForUser(String channelID, int numberResults){
     
        // Results come newest first, and numberResults goes into maxResults without a range check.
        return baseUrl + "search?key=" + V3_KEY + "&channelId=" + channelID + "&part=snippet,id&order=date&maxResults=" + numberResults;
    }
    public static String buildAPIQueryStringForUserWithPaging(String channelID, int numberOfVids, String pageToken){
      
        // pageToken is the nextPageToken of the page before.
        return baseUrl + "search?key=" + V3_KEY + "&channelId=" + channelID + "&part=snippet,id&order=date&pageToken=" + pageToken + "&maxResults="+numberOfVids;
    }
    public static String buildAPIQueryStringSearchWithInUser(String searchString, String channelID, int numberOfVids){
        
        // The search text is percent-encoded, with spaces as '+', so '&', '#' and '%' stay in q.
        searchString = Uri.encode(searchString, " ").replace(" ", "+");
        return baseUrl + "search?key=" + V3_KEY + "&channelId=" + channelID + "&q=" + searchString + "&part=snippet,id&order=date&maxResults=" + numberOfVids;
    }
    public static String buildAPIQueryStringForVideo(String videoID){
      
        // The part list uses %2C, an encoded comma, to request contentDetails, snippet and
        // statistics together.
        return baseUrl + "videos?id=" + videoID + "&part=" + "contentDetails%2Csnippet%2Cstatistics"+ "&key=" + V3_KEY;
    }
}
