/*
 * Drives the rows of the settings list. Row 1 picks the screen the splash opens, row 2 edits
 * per-network video counts that are stored as strings, and rows 3 to 10 start mail, store, share
 * or about screens. tapRow builds a row view from the adapter and clicks it, passing the same
 * value as position and id.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestSupport {

	private static void tapRow(SettingsActivity settings, int position) {
		ListView rows = (ListView) settings.findViewById(android.R.id.list);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	@Test
	public void homeScreenChoiceIsReadAtLaunch() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tapRow(settings, 1);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the second item makes later launches open the saved-videos screen.
		shadowOf(choice).clickOnItem(1);

		// Marking the first launch as done makes the splash skip the change notes and route by the
		// stored choice.
		settings.getSharedPreferences(AppData.appNameForAppUse, 0).edit().putBoolean("my_first_time", false).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		assertEquals(SavedVideosActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void videoCountsSaveTypedValuesAndDefaultsForEmptyFields() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tapRow(settings, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.onWiFi)).setText("7");
		((EditText) dialog.findViewById(R.id.on2G)).setText("");
		((EditText) dialog.findViewById(R.id.on3G)).setText("");
		// A typed value is stored as typed, while empty fields fall back to 10 for 2G and 20 for
		// 3G.
		dialog.findViewById(R.id.Create).performClick();

		SharedPreferences prefs = settings.getSharedPreferences("SyneTor", 0);
		assertEquals("7", prefs.getString("onWiFi", ""));
		assertEquals("10", prefs.getString("on2G", ""));
		assertEquals("20", prefs.getString("on3G", ""));
	}

	@Test
	public void linkRowsOpenMailStoreShareAndAboutPages() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// expected is indexed by row - 3 and read by how each row sends its intent: a chooser's
		// inner action, a VIEW intent's data, or otherwise the WebViewActivity Mode extra. The
		// null slot belongs to row 7, which gives no Mode extra.
		String[] expected = { "android.intent.action.SEND", "android.intent.action.SEND", "market://details?id=ng6.android.synetor",
				"android.intent.action.SEND", null, "market://details?id=ng6.android.synetor", "NG6", "market://search?q=pub:SampleLabs" };
		for (int row = 3; row <= 10; row++) {
			tapRow(settings, row);
			Intent started = nextStarted(settings);
			if (Intent.ACTION_CHOOSER.equals(started.getAction()))
				assertEquals(expected[row - 3], ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			else if (Intent.ACTION_VIEW.equals(started.getAction()))
				assertEquals(expected[row - 3], started.getDataString());
			else {
				assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(expected[row - 3], started.getStringExtra("Mode"));
				WebView page = (WebView) Robolectric.buildActivity(WebViewActivity.class, started).setup().get().findViewById(R.id.webView);
				// Row 7 must load the about-app page and row 9 the about-maker page.
				assertEquals(row == 7 ? "file:///android_asset/about_app.html" : "file:///android_asset/about_maker.html",
						shadowOf(page).getLastLoadedUrl());
			}
		}
	}
}
