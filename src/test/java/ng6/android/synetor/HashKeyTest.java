/*
 * Checks that getHashKey logs, under the tag "hash key", the Base64 of the SHA-1 digest of each
 * signing certificate's bytes followed by a newline. The signature is set in Robolectric's package
 * info after setup, so only the explicit getHashKey call can see it.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HashKeyTest extends AppTestSupport {

	@Test
	public void logsEachSigningCertificateHash() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		byte[] certificate = { 1, 2, 3, 4 };
		shadowOf(splash.getPackageManager()).getInternalMutablePackageInfo(splash.getPackageName()).signatures =
				new Signature[] { new Signature(certificate) };

		splash.getHashKey();

		String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA1").digest(certificate)) + "\n";
		assertEquals(expected, ShadowLog.getLogsForTag("hash key").get(0).msg);
	}
}
