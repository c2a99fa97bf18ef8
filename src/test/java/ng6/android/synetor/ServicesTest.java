/*
 * Checks that the services list shows one row per entry of AppData.services. Tapping row 2 must
 * open ServiceDetailsActivity, which loads that service's text into its WebView as data rather
 * than from a URL.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServicesTest extends AppTestSupport {

	@Test
	public void serviceListOpensTheChosenServiceText() {
		ExpandableListMainActivity list = Robolectric.buildActivity(ExpandableListMainActivity.class).setup().get();
		ListView services = (ListView) list.findViewById(R.id.listView1);
		assertEquals(AppData.services.length, services.getAdapter().getCount());

		services.performItemClick(services.getAdapter().getView(2, null, services), 2, 2);
		Intent opened = nextStarted(list);
		assertEquals(ServiceDetailsActivity.class.getName(), opened.getComponent().getClassName());

		// Built from the started intent, so the details screen gets the same extras the tap put
		// in.
		ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, opened).setup().get();
		WebView web = (WebView) details.findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Black Hat Hackers"));
	}
}
