/*
 * Covers the splash screen's launch paths. On the first launch it shows the change notes and loads
 * categories only once that dialog is dismissed, whether by its button or by back. On a later
 * launch with the server down it shows an alert whose retry loads once the server is back. Each
 * path ends with the splash finishing and CategorySelection being started.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class LaunchTest extends AppTestSupport {

	@Test
	public void firstLaunchShowsChangesThenLoadsCategoriesOnThanks() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog changes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.0 Changes", shadowOf(changes).getTitle());
		// Nothing is loaded while the change notes are on screen.
		assertTrue(AppData.categoriesArray.isEmpty());

		changes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> splash.isFinishing());
		assertEquals(CategorySelection.class.getName(), nextStarted(splash).getComponent().getClassName());
		// Tapping the positive button started the load that fills the three categories.
		assertEquals(3, AppData.categoriesArray.size());
	}

	@Test
	public void changesDialogClosedWithBackStillLoads() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		waitUntil(() -> splash.isFinishing());
		assertEquals(CategorySelection.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void laterLaunchWithServerDownOffersRetryThatLoadsOnceItIsBack() throws Exception {
		int port = server.port();
		server.stop();
		// This first launch is spent on the change notes, so the next launch goes straight to the
		// server.
		Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Unable to get Channels at this time. Choose any of the below option".equals(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cancel", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Restarted on the same port so the retry reaches a server again.
		server = new StubServer(port);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> splash.isFinishing());
		assertEquals(CategorySelection.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
