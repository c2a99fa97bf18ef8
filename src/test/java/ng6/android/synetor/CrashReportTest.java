/*
 * Checks that a crash caught by the reporter is handed on to the handler that was in place before
 * it, then offered by email on the next splash launch, after which the stored report file is gone.
 * The test replaces the process-wide default handler, so the handler found at construction is put
 * back after each test to keep later tests unaffected.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import ng6.android.ui.CrashErrorReporter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CrashReportTest extends AppTestSupport {

	private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void crashIsKeptThenOfferedByEmailOnNextLaunch() {
		final AtomicReference<Throwable> handedOn = new AtomicReference<>();
		// Installed before Init so the reporter takes it as the handler to pass errors on to;
		// assertSame below checks that the very same Throwable arrives here.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.set(error));
		Application app = RuntimeEnvironment.getApplication();

		Robolectric.buildActivity(SplashScreen.class).setup();
		CrashErrorReporter.getInstance().Init(app);
		RuntimeException crash = new RuntimeException("boom in the list");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn.get());
		// Drops the intents from the first launch so the loop below only sees those from the
		// second one.
		shadowOf(app).clearNextStartedActivities();

		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent chooser;
		// Skips other started activities until the chooser appears; if none comes,
		// getNextStartedActivity gives null and the loop stops with a NullPointerException.
		do {
			chooser = shadowOf(app).getNextStartedActivity();
		} while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contact@samplelabs.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom in the list"));
		// The report file must be deleted once its text has been put into the mail.
		assertFalse(new File(app.getFilesDir(), "crash_report.txt").exists());
	}
}
