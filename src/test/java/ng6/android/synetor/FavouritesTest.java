/*
 * Drives the favourites screen, SavedVideosActivity, over channels and videos written straight
 * into the database. The two static helpers are also used by FixesTest. openFavourites builds the
 * screen and waits for the channel list to get its adapter. rowTitle reads a row's title from a
 * view built by the adapter. The test then checks row order, the intents that taps start, the
 * switch to the saved-video list and going home.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenix.db.DatabaseHandler;

import ng6.android.youtubeapi.YoutubeFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends AppTestSupport {

	static SavedVideosActivity openFavourites() throws Exception {
		SavedVideosActivity favourites = Robolectric.buildActivity(SavedVideosActivity.class).setup().get();
		ListView channels = (ListView) favourites.findViewById(R.id.channelslist);
		// Rows are set after setup returns, so reading the list before the adapter exists would
		// see null.
		waitUntil(() -> channels.getAdapter() != null);
		return favourites;
	}

	static String rowTitle(ListView list, int position) {
		// Asks the adapter for a fresh row view instead of a laid-out child, so rows that are off
		// screen can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.row_title)).getText().toString();
	}

	@Test
	public void savedChannelsAndVideosOpenTheirScreens() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.saveChannelData("City Bulletin", "English", "News", "citybulletin", "");
		db.saveChannelData("Match Point", "English", "Sports", "matchpointtv", "");
		db.saveVideo("Bridge reopens", "Bridge reopens in full", "oth002", "", "PT3M10S", "2024-04-27T10:00:00Z");
		SavedVideosActivity favourites = openFavourites();

		ListView channels = (ListView) favourites.findViewById(R.id.channelslist);
		assertEquals(2, channels.getAdapter().getCount());
		// Saved second, Match Point is row 0, which leaves City Bulletin at row 1.
		assertEquals("Match Point", rowTitle(channels, 0));
		// Tapping row 1 must pass that channel's url value, not its title, as the name extra.
		channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
		Intent videos = nextStarted(favourites);
		assertEquals(VideosListActivity.class.getName(), videos.getComponent().getClassName());
		assertEquals("citybulletin", videos.getStringExtra("name"));

		// The video action swaps the screen over to the saved-videos list, which must then be
		// visible.
		action(favourites, "video").performClick();
		ListView saved = (ListView) favourites.findViewById(R.id.videoslist);
		assertEquals(View.VISIBLE, saved.getVisibility());
		assertEquals("Bridge reopens", rowTitle(saved, 0));
		saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
		Intent play = nextStarted(favourites);
		assertEquals(YoutubeFragmentActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("oth002", play.getStringExtra("selectedvideo"));

		action(favourites, "home").performClick();
		assertEquals(CategorySelection.class.getName(), nextStarted(favourites).getComponent().getClassName());
		// Home starts the category screen and also finishes this one.
		assertTrue(favourites.isFinishing());
	}
}
