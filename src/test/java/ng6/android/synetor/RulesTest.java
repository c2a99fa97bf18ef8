/*
 * Unit checks of helpers that take plain input. They turn ISO 8601 durations into clock text,
 * parse published times into instants and local text, format view counts and first description
 * lines as the rows show them, and map the active network type to a number. For every helper
 * tested here, empty input gives an empty string or null rather than an exception.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

import ng6.android.youtubeapi.YoutubeFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class RulesTest extends AppTestSupport {

	@Test
	public void durationsBecomeClockText() {
		// Hours appear only when present, and then minutes get two digits; without hours the
		// minutes are not padded but seconds are, so PT45S gives 0:45.
		assertEquals("1:02:03", Utilities.ConvertToHours("PT1H2M3S"));
		assertEquals("4:05", Utilities.ConvertToHours("PT4M5S"));
		assertEquals("0:45", Utilities.ConvertToHours("PT45S"));
		assertEquals("", Utilities.ConvertToHours(""));
	}

	@Test
	public void publishedTimesParseWithOrWithoutFraction() {
		// Both forms, with and without milliseconds, must give the same epoch milliseconds.
		long expected = 1714557600000L;
		assertEquals(expected, Utilities.convertToLocalTimeObject("2024-05-01T10:00:00Z").getTime());
		assertEquals(expected, Utilities.convertToLocalTimeObject("2024-05-01T10:00:00.000Z").getTime());
		assertNull(Utilities.convertToLocalTimeObject(""));
		TimeZone zone = TimeZone.getDefault();
		// With the default zone at GMT+05:30 the local text is the UTC time shifted by five and a
		// half hours, so 10:00 becomes 15:30; the old default is put back right after.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		assertEquals("2024-05-01 15:30", Utilities.convertToLocalTime("2024-05-01T10:00:00Z"));
		TimeZone.setDefault(zone);
		assertEquals("", Utilities.convertToLocalTime(""));
	}

	@Test
	public void numbersAndDescriptionsAsTheRowsShowThem() {
		assertEquals("1,234,567", YoutubeFragmentActivity.formatNumber("1234567"));
		assertEquals("999", YoutubeFragmentActivity.formatNumber("999"));
		assertEquals("", YoutubeFragmentActivity.formatNumber(""));
		// Only the text before the line break is kept, and a CRLF break splits as well.
		assertEquals("first", YoutubeFragmentActivity.getFirstLine("first\r\nsecond"));
	}

	@Test
	public void networkTypeDecidesHowManyVideosLoad() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// No active network gives 0, Wi-Fi gives 1, mobile EDGE gives 2 and mobile LTE gives 3.
		assertEquals(0, Utilities.getNetworkConnection(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, Utilities.getNetworkConnection(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, Utilities.getNetworkConnection(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals(3, Utilities.getNetworkConnection(context));
	}
}
