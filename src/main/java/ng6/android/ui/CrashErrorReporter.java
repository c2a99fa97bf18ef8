package ng6.android.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import ng6.android.synetor.Utilities;

/**
 * Keeps the stack trace of an uncaught exception in the app's files folder and offers it by
 * email on the next launch.
 */
public class CrashErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String REPORT_FILE = "crash_report.txt";
	private static final String REPORT_ADDRESS = "contact@samplelabs.example";
	private static CrashErrorReporter sInstance;

	private Thread.UncaughtExceptionHandler mPreviousHandler;
	private Context mContext;

	public static synchronized CrashErrorReporter getInstance() {
		if (sInstance == null)
			sInstance = new CrashErrorReporter();
		return sInstance;
	}

	/**
	 * Becomes the default handler; the one it replaces still runs after each report. A second
	 * call keeps the first previous handler, so the reporter never hands on to itself.
	 */
	public void Init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mPreviousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		try {
			FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), REPORT_FILE));
			out.write(trace.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e("CrashErrorReporter", e.toString());
		}
		if (mPreviousHandler != null)
			mPreviousHandler.uncaughtException(thread, error);
	}

	/**
	 * Where a report was kept, opens an email with it and deletes the file.
	 */
	public void CheckCrashErrorAndSendMail(Context context) {
		File report = new File(context.getFilesDir(), REPORT_FILE);
		if (!report.exists())
			return;
		String text;
		try {
			text = Utilities.convertToString(new FileInputStream(report));
		} catch (IOException e) {
			return;
		}
		Intent mail = new Intent(Intent.ACTION_SEND);
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_EMAIL, new String[] { REPORT_ADDRESS });
		mail.putExtra(Intent.EXTRA_SUBJECT, "Crash report");
		mail.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(mail, "Send crash report by using...");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		report.delete();
	}
}
