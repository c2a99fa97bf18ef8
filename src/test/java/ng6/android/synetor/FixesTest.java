/*
 * Covers the failure and recovery paths of the video list and favourites screens. These are a
 * retry after the server returns, a refresh, a page that fails, search text with a sign, backing
 * out while a load is pending, and a tap while the list reloads. An outage is made by stopping the
 * shared server and starting a new one on the same port, so later requests reach it at the address
 * already in use. Tests that control timing replace Robolectric's AsyncTask executor, either with
 * a list that holds tasks until the test runs them or with one that runs each task at once.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belnenix.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashSet;

import ng6.ui.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The faults mended in VideosListActivity and SavedVideosActivity. */
public class FixesTest extends AppTestSupport {

	@Test
	public void retryAfterTheServerComesBackShowsTheVideos() throws Exception {
		Intent tapped = ChannelsTest.tapChannel(ChannelsTest.openChannels("News", "English", "1", "1"), 0);
		int port = server.port();
		// Stopping the server before the screen is built makes its first load fail, which must
		// raise the alert with a visible confirm button.
		server.stop();
		VideosListActivity videos = Robolectric.buildActivity(VideosListActivity.class, tapped).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).isShown());

		// A new server on the old port lets the confirm tap reload; 25 rows means the first page
		// arrived.
		server = new StubServer(port);
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button)).performClick();
		VideosTest.waitForRows(videos, 25);
	}

	@Test
	public void refreshReloadsTheFirstPageWithEachVideoOnce() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(0);
		VideosTest.waitForRows(videos, 25);
		// Selecting the last of the 25 rows asks for the next page, which brings the count to 32.
		VideosTest.videoList(videos).setSelection(24);
		VideosTest.waitForRows(videos, 32);

		// After refresh the list must hold only a first page of 10 rows. The set of 10 distinct
		// titles shows that no row repeats, so the earlier 32 rows were not kept or appended.
		action(videos, "refresh").performClick();
		VideosTest.waitForRows(videos, 10);
		HashSet<String> titles = new HashSet<>();
		for (int i = 0; i < 10; i++)
			titles.add(VideosTest.title(VideosTest.videoList(videos), i));
		assertEquals(10, titles.size());
	}

	@Test
	public void failedPageSaysSoAndTheNextScrollLoadsIt() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(0);
		VideosTest.waitForRows(videos, 25);
		int port = server.port();
		// With the server down, scrolling to the end makes the page request fail, which must show
		// the toast.
		server.stop();
		VideosTest.videoList(videos).setSelection(24);
		waitUntil(() -> "Unable to retrieve Videos at this time.".equals(ShadowToast.getTextOfLatestToast()));

		server = new StubServer(port);
		// Selecting another row near the end asks again for the page that failed, and 32 rows
		// shows that it loaded.
		VideosTest.videoList(videos).setSelection(23);
		VideosTest.waitForRows(videos, 32);
	}

	@Test
	public void searchTextWithASignFindsOnlyItsVideo() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(1);
		VideosTest.waitForRows(videos, 2);
		EditText field = (EditText) videos.findViewById(R.id.searchField);
		// The search term contains a sign and must match only the one video whose title contains
		// it.
		field.setText("#2");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		VideosTest.waitForRows(videos, 1);
		assertEquals("Ward #2 council meets", VideosTest.title(VideosTest.videoList(videos), 0));
	}

	/** Backs out of the screen while its load waits, lets the load fail, and counts the dialogs shown after. */
	static int dialogsAfterBackingOut(ActivityController<?> screen, ArrayList<Runnable> loads) {
		// setup starts the screen's load, which waits in loads because the caller queued the
		// executor; back, pause, stop and destroy all happen before it runs.
		screen.setup().get().onBackPressed();
		screen.pause().stop().destroy();
		// Counted before the load runs, so dialogs shown during setup are left out of the result.
		int shown = ShadowDialog.getShownDialogs().size();
		// Runs the oldest queued load, which fails because the server is stopped and the screen is
		// already gone.
		loads.remove(0).run();
		// Idling delivers the load's result on the main thread, where any alert would be opened.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size() - shown;
	}

	@Test
	public void backingOutBeforeALoadFailsShowsNoAlert() throws Exception {
		Intent tapped = ChannelsTest.tapChannel(ChannelsTest.openChannels("News", "English", "1", "1"), 0);
		// As in LaunchTest, one launch happens first so that the splash measured below takes the
		// later-launch path and loads from the server.
		Robolectric.buildActivity(SplashScreen.class).setup();
		server.stop();
		ArrayList<Runnable> loads = new ArrayList<>();
		// From here on each AsyncTask is held in loads instead of run, so each call below runs the
		// load its own screen started, in order.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		assertEquals(0, dialogsAfterBackingOut(Robolectric.buildActivity(SplashScreen.class), loads));
		assertEquals(0, dialogsAfterBackingOut(Robolectric.buildActivity(VideosListActivity.class, tapped), loads));
		assertEquals(0, dialogsAfterBackingOut(Robolectric.buildActivity(ChannelSelection.class), loads));
	}

	@Test
	public void savedChannelTappedWhileTheListReloadsOpens() throws Exception {
		new DatabaseHandler(RuntimeEnvironment.getApplication()).saveChannelData("City Bulletin", "English", "News", "citybulletin", "");
		// Runs tasks at once on the calling thread, so the first read fills the list before the
		// wait below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<SavedVideosActivity> favourites = Robolectric.buildActivity(SavedVideosActivity.class).setup();
		ListView channels = (ListView) favourites.get().findViewById(R.id.channelslist);
		waitUntil(() -> channels.getAdapter() != null);

		ArrayList<Runnable> reads = new ArrayList<>();
		// Holds the reads started from here on, so the pause and resume below start a reload that
		// is still pending when the tap happens.
		ShadowPausedAsyncTask.overrideExecutor(reads::add);
		favourites.pause().resume();
		// The row was built from the earlier data; the tap must still start the channel's screen
		// with its url value.
		channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
		assertEquals("citybulletin", nextStarted(favourites.get()).getStringExtra("name"));
	}

	@Test
	public void oneSavedChannelAndNoVideoShowsOneRow() throws Exception {
		new DatabaseHandler(RuntimeEnvironment.getApplication()).saveChannelData("City Bulletin", "English", "News", "citybulletin", "");
		// One saved channel and no saved video must give exactly one row, titled with that
		// channel.
		ListView channels = (ListView) FavouritesTest.openFavourites().findViewById(R.id.channelslist);
		assertEquals(1, channels.getAdapter().getCount());
		assertEquals("City Bulletin", FavouritesTest.rowTitle(channels, 0));
	}
}
