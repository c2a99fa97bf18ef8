/*
 * Opens the player with a video id and name in the intent. It checks that the player view shows
 * the id and that name, description, views and likes are filled in. It also checks that the heart
 * action saves the video with its duration and upload time and then removes it. text reads a
 * TextView's content by id.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belnenix.db.DatabaseHandler;

import ng6.android.youtubeapi.YoutubeFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import synetor.classes.YoutubeVideo;

public class PlayerTest extends AppTestSupport {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheVideoShowsItsDetailsAndTheHeartSavesAndRemovesIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeFragmentActivity.class);
		intent.putExtra("selectedvideo", "wnd004");
		intent.putExtra("selectedvideoName", "Election results 4");
		YoutubeFragmentActivity player = Robolectric.buildActivity(YoutubeFragmentActivity.class, intent).setup().get();
		// The first child of the player view is a TextView whose text contains the video id.
		TextView screen = (TextView) ((android.view.ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
		assertTrue(screen.getText().toString().contains("wnd004"));

		// Details arrive after setup; a non-empty view count shows they have been set.
		waitUntil(() -> text(player, R.id.views).length() > 0);
		assertEquals("Election results 4", text(player, R.id.name));
		assertEquals("World News Daily report 4\nSecond line of the report", text(player, R.id.desc));
		// Counts are shown with thousands separators and followed by a word.
		assertEquals("315,187 views", text(player, R.id.views));
		assertEquals("121 likes", text(player, R.id.likes));

		DatabaseHandler db = new DatabaseHandler(player);
		action(player, "empty_heart").performClick();
		YoutubeVideo saved = db.getAllSavedVideos().get(0);
		assertEquals("wnd004", saved.videoId);
		assertEquals("PT6M39S", saved.duration);
		// The upload time is stored just as received, with its fraction, not converted.
		assertEquals("2024-04-28T10:00:00.000Z", saved.uploaded);
		action(player, "heart").performClick();
		assertFalse(db.isVideoSaved("wnd004"));
		// action is called again for empty_heart without a click, which relies on that action
		// being present after the removal.
		action(player, "empty_heart");
	}
}
