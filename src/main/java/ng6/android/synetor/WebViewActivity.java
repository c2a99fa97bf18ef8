package ng6.android.synetor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page: with Mode "about" the "url" extra, with Mode "NG6" the maker's about page, and
 * with no Mode the app's about page.
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		WebView web = (WebView) findViewById(R.id.webView);
		web.setWebViewClient(new WebViewClient());
		String mode = getIntent().getStringExtra("Mode");
		if ("about".equals(mode))
			web.loadUrl(getIntent().getStringExtra("url"));
		else if ("NG6".equals(mode))
			web.loadUrl("file:///android_asset/about_maker.html");
		else
			web.loadUrl("file:///android_asset/about_app.html");
	}
}
