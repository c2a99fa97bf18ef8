/*
 * The start command: starts the stand-in server, points the app's settings at it, launches
 * SplashScreen under Robolectric as a first launch, taps "Thanks" and prints the screen that the
 * launch reaches with its rows. Run it with the command in the README.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ng6.android.synetor.R;
import ng6.android.synetor.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(0);
		server.pointAppSettingsHere();
		System.out.println("Stand-in server at " + server.baseUrl());
		try {
			SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			AlertDialog changes = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Dialog: " + shadowOf(changes).getTitle() + "; tapping Thanks");
			changes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// This loop runs the main looper for at most 200 rounds of 50 ms, about ten seconds,
			// so a launch that never leaves SplashScreen still ends and is reported as still on
			// SplashScreen.
			for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next == null) {
				System.out.println("Still on SplashScreen: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
				return;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			System.out.println("Screen: " + screen.getSimpleName());
			System.out.println("Title: " + ((TextView) activity.findViewById(R.id.actionbar_title)).getText());
			System.out.println("Header: " + ((TextView) activity.findViewById(R.id.listheader)).getText());
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			ListAdapter rows = list.getAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++)
				if (rows.isEnabled(i))
					System.out.println("    " + ((TextView) rows.getView(i, null, list).findViewById(R.id.row_title)).getText());
				else
					System.out.println("  [" + ((TextView) rows.getView(i, null, list).findViewById(R.id.list_header_title)).getText() + "]");
		} finally {
			server.stop();
		}
	}
}
