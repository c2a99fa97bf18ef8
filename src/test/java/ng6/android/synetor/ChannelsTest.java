/*
 * Robolectric tests of the channels screen, which is opened with the same four extras that
 * CategorySelection sends. They wait for the background load from the stub server, then check the
 * rows, the channel icon loaded from a file and the intent a tap starts. They also check the
 * dialog shown when the server is down. The static helpers let other tests reach the videos screen
 * through the same path.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ng6.ui.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChannelsTest extends AppTestSupport {

	/** ChannelSelection as CategorySelection starts it for a category row. */
	static ChannelSelection openChannels(String category, String language, String categoryId, String languageId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelSelection.class);
		intent.putExtra("category", category);
		intent.putExtra("language", language);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("languageId", languageId);
		return Robolectric.buildActivity(ChannelSelection.class, intent).setup().get();
	}

	/** Waits for the channels, taps one and returns the intent that the tap starts. */
	static Intent tapChannel(ChannelSelection channels, int row) throws Exception {
		ListView list = (ListView) channels.findViewById(android.R.id.list);
		// The adapter is set only after the background load, so a null adapter means the channels
		// are still loading.
		waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextStarted(channels);
	}

	/** Taps a channel of News in English and opens the videos screen that the tap starts. */
	static VideosListActivity openVideos(int row) throws Exception {
		// News in English has ids 1 and 1; the row picks which channel's videos open.
		Intent videos = tapChannel(openChannels("News", "English", "1", "1"), row);
		return Robolectric.buildActivity(VideosListActivity.class, videos).setup().get();
	}

	@Test
	public void channelsOfTheCategoryAndLanguageWithImagesOpenTheirVideos() throws Exception {
		ChannelSelection channels = openChannels("News", "English", "1", "1");
		ListView list = (ListView) channels.findViewById(android.R.id.list);
		waitUntil(() -> list.getAdapter() != null);
		// Two channels come back for News in English, and row 1 is City Bulletin.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("City Bulletin", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.row_icon);
		// The wait ends only once the icon is a bitmap decoded from a file path, not just any
		// drawable.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath() != null);

		list.performItemClick(row, 1, 1);
		Intent videos = nextStarted(channels);
		assertEquals(VideosListActivity.class.getName(), videos.getComponent().getClassName());
		// The channel's name goes as the extra, and the chosen channel is also stored in
		// AppData.selectedChannel for the next screen.
		assertEquals("citybulletin", videos.getStringExtra("name"));
		assertEquals("City Bulletin", AppData.selectedChannel.name);
		// As in the categories test, this footer tap passes only if the screen handles an intent
		// that no activity can open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		channels.findViewById(R.id.copy).performClick();
	}

	@Test
	public void failureOffersRetryAndCancel() throws Exception {
		// With the server stopped before the screen opens, the channel load must fail.
		server.stop();
		ChannelSelection channels = openChannels("News", "English", "1", "1");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Unable to get Channels at this time. Choose any of the below option",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The negative button is the cancel choice, and it must finish the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(channels::isFinishing);
	}
}
