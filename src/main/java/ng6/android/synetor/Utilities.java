package ng6.android.synetor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: app name, assets, network type, streams and YouTube times.
 */
public class Utilities {

	private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

	/**
	 * Sets AppData.appNameForAppUse to the app's name and returns it.
	 */
	public static String getAppName(Activity activity) {
		AppData.appNameForAppUse = activity.getString(R.string.app_name);
		return AppData.appNameForAppUse;
	}

	/**
	 * Returns the asset's text, or "" when it can't be read.
	 */
	public String loadXMLfromAssets(String path, Context context) {
		try {
			return convertToString(context.getAssets().open(path));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 0 with no connection, 2 on a 2G mobile network, 3 on another mobile network, 1 on Wi-Fi
	 * and any other network.
	 */
	public static int getNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return 1;
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertToString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * An ISO 8601 duration to clock text: PT1H2M3S gives "1:02:03", PT4M5S gives "4:05". Text
	 * that is no such duration, "" among it, gives "".
	 */
	public static String ConvertToHours(String isoDuration) {
		Matcher m = DURATION.matcher(isoDuration);
		if (!m.matches())
			return "";
		int hours = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
		int minutes = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
		int seconds = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * A UTC publishedAt time such as 2024-05-01T10:00:00Z or 2024-05-01T10:00:00.000Z as a Date;
	 * null when the text is no such time.
	 */
	public static Date convertToLocalTimeObject(String publishedAt) {
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return utc.parse(publishedAt);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The same time as local date-time text, or "" when the text is no such time.
	 */
	public static String convertToLocalTime(String publishedAt) {
		Date date = convertToLocalTimeObject(publishedAt);
		if (date == null)
			return "";
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}
}
