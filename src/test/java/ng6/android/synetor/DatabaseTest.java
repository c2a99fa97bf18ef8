/*
 * Exercises the DatabaseHandler's channel and video tables through save, check, list and delete on
 * the Robolectric application context. Each test builds its own handler. The asserts show that
 * channels are keyed by their url value rather than their title, and that they are listed with the
 * most recently saved one first.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.belnenix.db.DatabaseHandler;

import java.io.File;
import java.util.ArrayList;

import synetor.classes.Channel;
import synetor.classes.YoutubeVideo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestSupport {

	@Test
	public void channelsAreSavedCheckedListedNewestFirstAndDeleted() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.saveChannelData("City Bulletin", "English", "News", "citybulletin", "http://img/city.png");
		db.saveChannelData("Match Point", "English", "Sports", "matchpointtv", "http://img/match.png");
		// Saving also leaves a file named after AppData.appNameForAppUse inside a folder of the
		// same name on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), AppData.appNameForAppUse + "/" + AppData.appNameForAppUse).exists());
		assertTrue(db.checkIsSavedChannel("citybulletin"));
		// Lookup goes by the url argument, so passing the title finds nothing.
		assertFalse(db.checkIsSavedChannel("City Bulletin"));

		ArrayList<Channel> saved = db.getAllSavedChannels();
		// Match Point was saved second, so it comes back at index 0.
		assertEquals("matchpointtv", saved.get(0).url);
		assertEquals("Sports", saved.get(0).category);

		db.deleteChannelData("citybulletin");
		assertFalse(db.checkIsSavedChannel("citybulletin"));
		assertEquals(1, db.getAllSavedChannels().size());
	}

	@Test
	public void videosAreSavedCheckedListedAndDeleted() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.saveVideo("Bridge reopens", "Bridge reopens in full", "oth002", "http://img/oth002.png", "PT3M10S", "2024-04-27T10:00:00Z");
		assertTrue(db.isVideoSaved("oth002"));
		// An id that was never saved reports false.
		assertFalse(db.isVideoSaved("oth001"));

		YoutubeVideo video = db.getAllSavedVideos().get(0);
		assertEquals("Bridge reopens", video.title);
		// Duration and upload time come back as the raw strings that were stored, with no
		// conversion to clock or local time.
		assertEquals("PT3M10S", video.duration);
		assertEquals("2024-04-27T10:00:00Z", video.uploaded);

		db.deleteVideo("oth002");
		assertFalse(db.isVideoSaved("oth002"));
	}
}
