/*
 * The player screen for one video. onCreate reads the video id and title from the intent, sets the
 * heart from the favourites database, adds the YouTube player fragment and starts
 * LoadVideoDetails. The player calls back to onInitialized* to start playback. The task swaps in
 * the fetched details and fills the text views. HeartAction reads the current video when tapped
 * and replaces itself with the opposite heart, so the button always matches what the database now
 * holds.
 */
package ng6.android.youtubeapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenix.db.DatabaseHandler;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.math.BigInteger;
import java.util.Locale;

import synetor.classes.YoutubeVideo;

import ng6.android.synetor.R;
import ng6.android.synetor.Utilities;
import ng6.android.ui.ActionBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The player screen: plays the video given as "selectedvideo", shows its details, and the heart
 * saves it to or removes it from the favourites.
 */
public class YoutubeFragmentActivity extends Activity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Holds only the id and title from the intent until LoadVideoDetails replaces it with the
	 * fetched details.
	 */
	private YoutubeVideo video = new YoutubeVideo();
	private ActionBar titleActionBar;
	private DatabaseHandler db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragments_demo);

		video.videoId = getIntent().getStringExtra("selectedvideo");
		// Joining with "" turns a missing extra into the text "null" rather than a null reference.
		video.title = "" + getIntent().getStringExtra("selectedvideoName");
		((TextView) findViewById(R.id.name)).setText(video.title);

		db = new DatabaseHandler(this);
		titleActionBar = (ActionBar) findViewById(R.id.actionbar);
		titleActionBar.setTitle(video.title);
		// The heart is the only action added, so it sits at index 0, and HeartAction relies on
		// that when it swaps itself.
		titleActionBar.addAction(new HeartAction(db.isVideoSaved(video.videoId)));

		YouTubePlayerFragment playerFragment = YouTubePlayerFragment.newInstance();
		getFragmentManager().beginTransaction().add(R.id.player, playerFragment).commit();
		playerFragment.initialize(DeveloperKey.DEVELOPER_KEY, this);

		new LoadVideoDetails().execute(YoutubeAPI.buildAPIQueryStringForVideo(video.videoId));
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its own video and position, so loading again would restart
		// playback from the beginning.
		if (!wasRestored)
			player.loadVideo(video.videoId);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "Unable to play this video.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads the video's details from the API; null when they can't be had.
	 */
	class LoadVideoDetails extends AsyncTask<String, Integer, YoutubeVideo> {

		@Override
		protected YoutubeVideo doInBackground(String... params) {
			try {
				// Any failure, such as an HTTP or JSON error or an empty "items" array, falls to
				// the catch and yields null, which onPostExecute ignores.
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(params[0]));
				JSONObject item = new JSONObject(Utilities.convertToString(response.getEntity().getContent()))
						.getJSONArray("items").getJSONObject(0);
				JSONObject snippet = item.getJSONObject("snippet");
				JSONObject statistics = item.getJSONObject("statistics");
				YoutubeVideo details = new YoutubeVideo();
				details.videoId = video.videoId;
				details.title = snippet.getString("title");
				details.description = snippet.getString("description");
				details.uploaded = snippet.getString("publishedAt");
				details.thumbnailURL = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
				details.duration = item.getJSONObject("contentDetails").getString("duration");
				// optString gives "" when a count is absent; formatNumber leaves that unchanged,
				// so the text shows as " views" or " likes".
				details.viewCount = statistics.optString("viewCount");
				details.likeCount = statistics.optString("likeCount");
				return details;
			} catch (Exception e) {
				Log.e("YoutubeFragmentActivity", e.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(YoutubeVideo details) {
			super.onPostExecute(details);
			if (details == null)
				return;
			// After this, a heart tap saves the fetched description, thumbnail, duration and
			// upload time. A tap before the details arrive saves whatever the intent-built object
			// holds.
			video = details;
			((TextView) findViewById(R.id.name)).setText(details.title);
			((TextView) findViewById(R.id.desc)).setText(details.description);
			((TextView) findViewById(R.id.views)).setText(formatNumber(details.viewCount) + " views");
			((TextView) findViewById(R.id.likes)).setText(formatNumber(details.likeCount) + " likes");
			((TextView) findViewById(R.id.uploaded)).setText(Utilities.convertToLocalTime(details.uploaded));
		}
	}

	/**
	 * The heart: filled while the video is saved; a tap removes it, an empty one saves it.
	 */
	class HeartAction extends ActionBar.AbstractAction {
		/**
		 * Fixed for each instance; a tap builds a fresh HeartAction with the opposite value
		 * instead of changing this one.
		 */
		private final boolean saved;

		HeartAction(boolean saved) {
			super(saved ? R.drawable.action_heart : R.drawable.action_empty_heart);
			this.saved = saved;
		}

		@Override
		public void performAction(View view) {
			if (saved) {
				db.deleteVideo(video.videoId);
				Toast.makeText(YoutubeFragmentActivity.this, "' " + video.title + " ' is removed from Favourite Videos.", Toast.LENGTH_LONG).show();
			} else {
				db.saveVideo(video.title, video.description, video.videoId, video.thumbnailURL, video.duration, video.uploaded);
				Toast.makeText(YoutubeFragmentActivity.this, "' " + video.title + " ' is Added to Favourite Videos.", Toast.LENGTH_LONG).show();
			}
			// Removes this heart at index 0 and inserts its opposite there, so the drawable and
			// the next tap's effect follow the database.
			titleActionBar.removeActionAt(0);
			titleActionBar.addAction(new HeartAction(!saved), 0);
		}
	}

	/**
	 * The text up to its first line break.
	 */
	public static String getFirstLine(String text) {
		// The limit of 2 stops after the first break: "a\r\nb\nc" gives "a", and text with no
		// break, "" among it, comes back whole.
		return text.split("\r?\n|\r", 2)[0];
	}

	/**
	 * Digits grouped by thousands ("1234567" gives "1,234,567"); other text is returned unchanged.
	 */
	public static String formatNumber(String number) {
		if (!number.matches("\\d+"))
			return number;
		// BigInteger lets a digit string too long for a long still be grouped.
		return String.format(Locale.US, "%,d", new BigInteger(number));
	}
}
