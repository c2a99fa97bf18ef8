package ng6.android.synetor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * What each screen test starts from: the shared state as a fresh process has it, the app's name
 * and data folder as SplashScreen sets them up, and the stand-in server with the settings pointed
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected StubServer server;

	@Before
	public void startApp() throws Exception {
		AppData.categoriesArray = new ArrayList<>();
		AppData.channelsArray = new ArrayList<>();
		AppData.selectedChannel = null;
		AppData.selectedChannelIndex = 0;
		AppData.appNameForAppUse = RuntimeEnvironment.getApplication().getString(R.string.app_name);
		new File(Environment.getExternalStorageDirectory(), AppData.appNameForAppUse).mkdirs();
		server = new StubServer(0);
		server.pointAppSettingsHere();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as background loads finish. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not reached");
	}

	/** The action bar button that shows this word. */
	public static View action(Activity activity, String word) {
		ViewGroup actions = (ViewGroup) activity.findViewById(R.id.actionbar_actions);
		for (int i = 0; i < actions.getChildCount(); i++)
			if (((TextView) actions.getChildAt(i)).getText().toString().equals(word))
				return actions.getChildAt(i);
		throw new AssertionError("no action " + word);
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
