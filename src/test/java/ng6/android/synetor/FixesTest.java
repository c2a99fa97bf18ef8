package ng6.android.synetor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.belnenix.db.DatabaseHandler;

import java.util.HashSet;

import ng6.ui.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The faults mended in VideosListActivity and SavedVideosActivity. */
public class FixesTest extends AppTestSupport {

	@Test
	public void retryAfterTheServerComesBackShowsTheVideos() throws Exception {
		Intent tapped = ChannelsTest.tapChannel(ChannelsTest.openChannels("News", "English", "1", "1"), 0);
		int port = server.port();
		server.stop();
		VideosListActivity videos = Robolectric.buildActivity(VideosListActivity.class, tapped).setup().get();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).isShown());

		server = new StubServer(port);
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button)).performClick();
		VideosTest.waitForRows(videos, 25);
	}

	@Test
	public void refreshReloadsTheFirstPageWithEachVideoOnce() throws Exception {
		VideosListActivity videos = ChannelsTest.openVideos(0);
		VideosTest.waitForRows(videos, 25);
		VideosTest.videoList(videos).setSelection(24);
		VideosTest.waitForRows(videos, 32);

		action(videos, "refresh").performClick();
		VideosTest.waitForRows(videos, 10);
		HashSet<String> titles = new HashSet<>();
		for (int i = 0; i < 10; i++)
			titles.add(VideosTest.title(VideosTest.videoList(videos), i));
		assertEquals(10, titles.size());
	}

	@Test
	public void oneSavedChannelAndNoVideoShowsOneRow() throws Exception {
		new DatabaseHandler(RuntimeEnvironment.getApplication()).saveChannelData("City Bulletin", "English", "News", "citybulletin", "");
		ListView channels = (ListView) FavouritesTest.openFavourites().findViewById(R.id.channelslist);
		assertEquals(1, channels.getAdapter().getCount());
		assertEquals("City Bulletin", FavouritesTest.rowTitle(channels, 0));
	}
}
