/*
 * Shows one of several text topics in a WebView. onCreate styles the action bar, reads the
 * "SelectedService" index from the intent extras, maps it to a file under services/ in the assets,
 * and loads that file's text as HTML. When the intent has no extras, nothing is loaded.
 */
package ng6.android.synetor;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;

public class ServiceDetailsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.services_details);

		ActionBar actionBar = ServiceDetailsActivity.this.getActionBar();		
		Drawable d = getResources().getDrawable(R.drawable.title_action_bar);
		getActionBar().setBackgroundDrawable(d);
		getActionBar().setTitle("");
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		actionBar.setHomeButtonEnabled(true);

		Bundle intentParameters = getIntent().getExtras();
		if (intentParameters != null) {			
			// A missing key yields 0, which selects the first topic.
			int pos = intentParameters.getInt("SelectedService");
			WebView web = (WebView) findViewById(R.id.webView1);
			// The text is loaded with a text/html MIME type, so any markup in the asset file is
			// rendered.
			web.loadData(loadServiceDetailsFromAssets(pos), "text/html", "utf-8");
			web.getSettings().enableSmoothTransition();
		}
	}
	
	// load Text file from Assets folder
	
	private String loadServiceDetailsFromAssets(int selectedServiceIndex) {
		Utilities classObject = new Utilities();
		return classObject.loadXMLfromAssets(getFileNameForService(selectedServiceIndex),ServiceDetailsActivity.this);
	}

	/**
	 * Indices 0 to 13 each map to a file name; for example, 2 gives
	 * "services/black_hat_hackers.txt". Any other index leaves the name empty and returns just
	 * "services/".
	 */
	private String getFileNameForService(int selectedServiceIndex) {
		String fileName = "";
		switch (selectedServiceIndex) {
		case 0:
			fileName = "internet_fraud.txt";
			break;
		case 1:
			fileName = "internet_crime.txt";
			break;
		case 2:

			fileName = "black_hat_hackers.txt";
			break;
		case 3:

			fileName = "grey_hat_hackers.txt";
			break;
		case 4:

			fileName = "white_hat_hackers.txt";
			break;
		case 5:

			fileName = "computer_insecurity.txt";
			break;
		case 6:

			fileName = "computer_crime.txt";
			break;
		case 7:

			fileName = "system_requirements.txt";
			break;
		case 8:

			fileName = "two_sides_of_cyber_laws.txt";
			break;
		case 9:

			fileName = "cyber_laws_advantages.txt";
			break;

		case 10:

			fileName = "cyber_laws_in_india.txt";
			break;
		case 11:

			fileName = "populer_cyber_law_cases.txt";
			break;
		case 12:

			fileName = "how_cyber_crime_works.txt";
			break;
		case 13:

			fileName = "cyber_forensics.txt";
			break;
		}
		return "services/"+fileName;
	}


}
