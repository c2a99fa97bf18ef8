/*
 * Covers a channel's video list: the first page and the next one loaded at the end, the row
 * fields, search, the star that saves the channel, the about page, and the alerts for no
 * connection and a failed load. videoList, title and waitForRows are also used by FixesTest.
 * waitForRows waits until the adapter exists and holds exactly the given count.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenix.db.DatabaseHandler;

import ng6.android.youtubeapi.YoutubeFragmentActivity;
import ng6.ui.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VideosTest extends AppTestSupport {

	static ListView videoList(VideosListActivity videos) {
		return (ListView) videos.findViewById(android.R.id.list);
	}

	static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.row_title)).getText().toString();
	}

	static void waitForRows(VideosListActivity videos, int rows) throws Exception {
		// The count must match exactly, not be at least the number, so extra rows also keep the
		// wait from passing.
		waitUntil(() -> videoList(videos).getAdapter() != null && videoList(videos).getAdapter().getCount() == rows);
	}

	@Test
	public void latestVideosNewestFirstThenMoreAtTheEnd() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(0);
		waitForRows(videos, 25);
		ListView list = videoList(videos);
		View search = action(videos, "search");
		int[] at = new int[2];
		search.getLocationOnScreen(at);
		// The search action must have a non-zero width and lie fully within the screen width.
		assertTrue(search.getWidth() > 0 && at[0] + search.getWidth() <= videos.getResources().getDisplayMetrics().widthPixels);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Morning headlines 1", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
		assertEquals("World News Daily report 1", ((TextView) row.findViewById(R.id.row_desc)).getText().toString());
		assertEquals("May 1, 2024", ((TextView) row.findViewById(R.id.row_uploaded)).getText().toString());
		assertEquals("Morning headlines 25", title(list, 24));

		// Selecting the last of the 25 rows asks for the next page, which adds 7 rows.
		list.setSelection(24);
		waitForRows(videos, 32);
		assertEquals("Evening bulletin 32", title(list, 31));
		// Idling lets the list settle; a first visible position above 0 shows it was not reset to
		// the top by the append.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);

		// Position 1 starts the player with the second video's id and title.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent play = nextStarted(videos);
		assertEquals(YoutubeFragmentActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("wnd002", play.getStringExtra("selectedvideo"));
		assertEquals("Markets update 2", play.getStringExtra("selectedvideoName"));
	}

	@Test
	public void searchShowsMatchingVideos() throws Exception {
		for (String network : new String[] {"onWiFi", "on2G", "on3G"})
			RuntimeEnvironment.getApplication().getSharedPreferences("SyneTor", 0).edit().putString(network, "2").commit();
		VideosListActivity videos = ChannelsTest.openVideos(0);
		waitForRows(videos, 25);
		action(videos, "search").performClick();
		assertEquals(View.VISIBLE, videos.findViewById(R.id.searchLayout).getVisibility());
		EditText field = (EditText) videos.findViewById(R.id.searchField);
		field.setText("election");
		// Idling handles the text change before the search action is sent.
		shadowOf(Looper.getMainLooper()).idle();
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Four titles match, and each one must begin with Election results.
		waitForRows(videos, 4);
		for (int i = 0; i < 4; i++)
			assertTrue(title(videoList(videos), i).startsWith("Election results"));
	}

	@Test
	public void starSavesThenRemovesTheChannel() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(1);
		DatabaseHandler db = new DatabaseHandler(videos);
		// The star toggles: the empty star saves the channel under its url value, the filled star
		// removes it, and the empty star is back afterwards.
		action(videos, "star_empty").performClick();
		assertTrue(db.checkIsSavedChannel("citybulletin"));
		action(videos, "star_fill").performClick();
		assertFalse(db.checkIsSavedChannel("citybulletin"));
		action(videos, "star_empty");
	}

	@Test
	public void aboutOpensTheChannelsAboutPage() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(1);
		action(videos, "about").performClick();
		Intent about = nextStarted(videos);
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("about", about.getStringExtra("Mode"));
		// The about URL is built from the channel's url value.
		assertEquals("http://www.youtube.com/user/citybulletin/about", about.getStringExtra("url"));
	}

	@Test
	public void noConnectionOffersSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen offers wireless settings instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		VideosListActivity offline = ChannelsTest.openVideos(0);
		Dialog alert = ShadowDialog.getLatestDialog();
		Button settings = (Button) alert.findViewById(R.id.confirm_button);
		assertEquals("Settings", settings.getText().toString());
		settings.performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(offline).getAction());
	}

	@Test
	public void unknownUserOffersRetry() throws Exception {
		Intent tapped = ChannelsTest.tapChannel(ChannelsTest.openChannels("News", "", "1", "9"), 0);
		// The load for this channel fails, so the screen must show a Retry alert and put the error
		// message in the list header.
		VideosListActivity unknown = Robolectric.buildActivity(VideosListActivity.class, tapped).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& "Retry".equals(((Button) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button)).getText().toString()));
		assertEquals("Unable to retrieve Videos at this time.", ((TextView) unknown.findViewById(R.id.listheader)).getText().toString());
	}
}
