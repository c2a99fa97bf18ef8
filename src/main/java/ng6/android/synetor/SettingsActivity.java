/*
 * Shows the settings screen: a list of twelve fixed labels with an action bar above and a banner
 * ad at the bottom. The last label is rewritten with the installed version name. A tap on row n
 * calls implementListActions(n), which starts another screen or intent, or opens one of two
 * dialogs. Both dialogs write to the private "SyneTor" preferences: the home-screen choice as an
 * int under "home", and three video-loading values as strings that getPreferenceValueByName reads
 * back. The inner adapter draws its rows from categoriesText, so the label order must match the
 * switch cases.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ng6.android.ui.ActionBar;

public class SettingsActivity extends Activity {
	/**
	 * Set to this activity in onCreate before any row can be tapped; the dialog listeners use it
	 * to reach the "SyneTor" preferences.
	 */
	private Context mContext;
	/**
	 * Row labels in the order implementListActions expects: index 0 is the channel row and index
	 * 10 the more-applications row. Index 11 is replaced in onCreate and has no switch case, so
	 * tapping it does nothing. Each new activity instance gets a fresh copy of this array before
	 * that change.
	 */
	String[] categoriesText = { "Chooose Channel" ,"Choose Home Screen","Videos Settings","Suggestions & Report Bug", "Send Feedback","Rate Application", "Share application","About Application","Check for Upgrade","About Sample Labs","More Applications","Version"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		// With a versionName of "2.1" the last label becomes "Version 2.1"; if the package lookup
		// fails it reads "Version 0.1".
		categoriesText[categoriesText.length-1] = "Version "+getAppVersionName();
		mContext = this;
		addActionBarTitle();
		ListView lt = (ListView) findViewById(android.R.id.list);
		// The adapter reads categoriesText each time a row is drawn, so the edited version label
		// is what appears.
		lt.setAdapter(new SettingsAdapter(this));
		lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which is used directly as the switch index.
				implementListActions(arg2);
			}
			
		});
		integrateGoogleAdvts();
	}

	private void addActionBarTitle() {
		ActionBar titleActionBar = (ActionBar) findViewById(R.id.actionbar);
		titleActionBar.setTitle(R.string.app_name);
		// The first action gets an intent for SavedVideosActivity, an icon and the value 1; the
		// second opens the category screen through doAbstactAction.
		titleActionBar.addAction(new CategorySelection.ShowPrefrenceActivity(this, new Intent(this,SavedVideosActivity.class),R.drawable.action_myaccount,1));
		titleActionBar.addAction(new doAbstactAction(this,R.drawable.action_home,3));
	}
	private void integrateGoogleAdvts() {
		// Builds a banner in code and adds it to the LinearLayout with id adView, which exists
		// only after setContentView has run.
		AdView adView = new AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);
	    // Marking the emulator as a test device makes it receive test ads rather than live ones.
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .build();
	    
	    adView.loadAd(adRequest);
	}

	/**
	 * Maps a row position to an action. Rows 3, 4 and 6 go through a chooser so the user picks the
	 * target app. Rows 5, 8 and 10 open store links directly, and rows 0, 7 and 9 start screens of
	 * this app. Any other index, including 11, reaches default and does nothing.
	 */
	protected void implementListActions(int index) {
		switch (index) {
		case 0: {
			Intent channelIntent = new Intent(SettingsActivity.this, CategorySelection.class);
			startActivity(channelIntent);
			// Finishing settings means back from the category screen does not return here.
			finish();
		}
		break;
		case 1:{
			showHomeScreenSelection();
		}break;
		case 2: {
			showVideoSettings();
		}
		break;
		case 3: {
			// The email MIME type narrows the chooser to mail apps. The recipient array, subject
			// and body prefill the message.
			Intent SuggestionsEmailIntent = new Intent(Intent.ACTION_SEND);
			SuggestionsEmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SuggestionsEmailIntent.setType("vnd.android.cursor.item/email");
			SuggestionsEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@samplelabs.example"});
			SuggestionsEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestions For "+getString(R.string.app_name)+" android application");
			SuggestionsEmailIntent.putExtra(Intent.EXTRA_TEXT, "Hello Sample Labs,\n\n"+"Sending with reference of '"+getString(R.string.app_name)+" android application.");
			startActivity(Intent.createChooser(SuggestionsEmailIntent, "Send Suggestions by using..."));
		}
		break;
		case 4: {
			// Built like row 3, but with a feedback subject, body and chooser title.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.setType("vnd.android.cursor.item/email");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@samplelabs.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback For '"+getString(R.string.app_name)+"' android application");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello Sample Labs,\n\n"+"Sending with reference "+" of '"+getString(R.string.app_name)+"'   android application.");
			startActivity(Intent.createChooser(emailIntent, "Send Feedback by using..."));
		
		break;
		}
		case 5: {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			// Points the store at this app's own listing, found by package name.
			rateIntent.setData(Uri.parse("market://details?id="+getPackageName()));
			rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(rateIntent);
		}
		break;
		case 6:  {
		    Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " For Android");
            // The share text carries the store link for this package as plain text.
            intent.putExtra(Intent.EXTRA_TEXT, "Hey,I found an amazing & best video application '"+getString(R.string.app_name)+"' android application . Download at " +" market://details?id="+getPackageName());
            startActivity(Intent.createChooser(intent, "Share using?")); 
		}
		break;
		case 7: {
			Intent appIntent = new Intent(SettingsActivity.this, WebViewActivity.class);
			startActivity(appIntent);
		} 
			break;
		case 8: {
			Intent updateIntent = new Intent(Intent.ACTION_VIEW);
			// Same target and flags as row 5.
			updateIntent.setData(Uri.parse("market://details?id="+getPackageName()));
			updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(updateIntent);
		}
		break;
		case 9: {
			 Intent i = new Intent(SettingsActivity.this, WebViewActivity.class);
            // The "Mode" extra set to "NG6" is the only difference from row 7, which starts
            // WebViewActivity with no extras.
            i.putExtra("Mode", "NG6");
            startActivity(i);
		}
		break;
		case 10: {

			Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
			// Opens a store search by publisher rather than a single listing.
			moreAppsIntent.setData(Uri.parse("market://search?q=pub:SampleLabs"));
			moreAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(moreAppsIntent);
		}
		break;
		default:
			break;
		}
	}

	
	/**
	 * The chosen position is saved under "home" in the "SyneTor" preferences. SplashScreen opens
	 * SavedVideosActivity only when the value is 1, and CategorySelection otherwise.
	 */
	private void showHomeScreenSelection() {
		final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setIcon(R.drawable.icon);
		builderSingle.setTitle("Select Home Screen");
		// Row order sets the saved value: "Category & Language" is position 0 and "Your
		// Favourites" is position 1.
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
		arrayAdapter.add("Category & Language");
		arrayAdapter.add("Your Favourites");
		builderSingle.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderSingle.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This uses the same file name, "SyneTor", that SplashScreen reads the "home" key
				// from.
				SharedPreferences sharedPreferences = mContext.getSharedPreferences("SyneTor", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("home", which);
				// commit writes synchronously, so the choice is stored before the dialog closes.
				editor.commit();
				dialog.dismiss();
			}
		});
		builderSingle.show();
	}
	
	/**
	 * Opens a dialog with fields for the WiFi, 2G and 3G loading values, prefilled from
	 * preferences. Values are saved only when Create is pressed; Cancel or back discards edits.
	 */
	private void showVideoSettings() {				
		final Dialog dialog = new Dialog(SettingsActivity.this);
		dialog.setContentView(R.layout.videosettings_dialog);
		dialog.setTitle("Video Loading Settings");
		dialog.setCancelable(true);
		Button btnCreate = (Button) dialog.findViewById(R.id.Create);
		final EditText onWiFi = (EditText) dialog.findViewById(R.id.onWiFi);
		final EditText on2G = (EditText) dialog.findViewById(R.id.on2G);
		final EditText on3G = (EditText) dialog.findViewById(R.id.on3G);
		 // Each setTypeface call loads the font from assets again.
		 onWiFi.setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		 on2G.setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		 on3G.setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		((TextView)dialog.findViewById(R.id.textView1)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		
		((TextView)dialog.findViewById(R.id.textView2)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
	((TextView)dialog.findViewById(R.id.textView3)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
	((TextView)dialog.findViewById(R.id.textView4)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
	((Button)dialog.findViewById(R.id.Cancel)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
	((Button)dialog.findViewById(R.id.Create)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		
		
		
		// An empty string means nothing is stored, so each field falls back to a default: 25 for
		// WiFi, 10 for 2G, 20 for 3G. The "" + turns the int default into text, such as "25".
		String onWiFiText = getPreferenceValueByName(mContext, "onWiFi");
		onWiFi.setText(""+((onWiFiText.length()>0)?onWiFiText:25));// Setting onWifi Value
		String on2GText = getPreferenceValueByName(mContext, "on2G");
		on2G.setText(""+((on2GText.length()>0)?on2GText:10));// Setting on2G Value
		String on3GText = getPreferenceValueByName(mContext, "on3G");
		on3G.setText(""+((on3GText.length()>0)?on3GText:20));	// Setting on3G Value
				
		Button dialogButton =(Button) dialog.findViewById(R.id.Cancel);
			dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.dismiss();
			}
		});
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					SharedPreferences sharedPreferences = mContext.getSharedPreferences("SyneTor", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Values are stored as Strings, not ints. A blank field saves its default, so
					// clearing the WiFi field saves "25"; any other text is stored as typed.
					editor.putString("onWiFi", ""+((onWiFi.getText().toString().length()>0)?onWiFi.getText().toString():25));
					editor.putString("on2G", ""+((on2G.getText().toString().length()>0)?on2G.getText().toString():10));
					editor.putString("on3G", ""+((on3G.getText().toString().length()>0)?on3G.getText().toString():20));
					editor.commit();
					dialog.dismiss();
					
			}
		});
		dialog.show();
	}
	
	/**
	 * Returns the string stored under name in "SyneTor", or "" when the key is absent or reading
	 * fails, and callers treat "" as unset. A key stored with another type makes getString throw
	 * ClassCastException, which the catch also turns into "".
	 */
	public String getPreferenceValueByName(Context _context, String name) {
		String value = "";
		try {
			SharedPreferences sharedPreferences = _context
					.getSharedPreferences("SyneTor",
							Context.MODE_PRIVATE);
			value = sharedPreferences.getString(name, "");
		} catch (Exception _e) {

		}
		return value;
	}

	/**
	 * Supplies one row per label in categoriesText. getItem and getItemId carry no data, so clicks
	 * rely on the position alone.
	 */
	public class SettingsAdapter extends BaseAdapter {
		private Context mContext;

		public SettingsAdapter(Context context) {
			mContext = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated only when the list has no view to reuse. A recycled view keeps
			// its old contents, so every field is set again below.
			if (convertView == null) {
				 LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.settings_list_row, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.row_icon);
			// The icon is hidden on every row, whether new or reused.
			imageView.setVisibility(View.GONE);
			TextView textView = (TextView)convertView.findViewById(R.id.row_title);
			textView.setText(""+categoriesText[position]);
			textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "opensans_regular.ttf"));
			return convertView;
		}

		@Override
		public int getCount() {
			return categoriesText.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

	}
	

	/**
	 * Action-bar item that always opens CategorySelection and finishes settings, whatever drawable
	 * or action id it was built with.
	 */
	class doAbstactAction extends ActionBar.AbstractAction {
		private Context mContext;
		private int actionCode = 0;

		public doAbstactAction(Context context, int drawable, int actionId) {
			super(drawable);
			mContext = context;
			actionCode = actionId;
		}
		
		@Override
		public void performAction(View view) {
			startActivity(new Intent(SettingsActivity.this, CategorySelection.class));
			SettingsActivity.this.finish();
		}
	}
	/**
	 * Returns the installed versionName, or "0.1" when the package manager cannot find this
	 * package.
	 */
	private String getAppVersionName () {
		String version = "0.1";
			 try {
	                PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
	                version = pi.versionName;
	            } catch( PackageManager.NameNotFoundException e1) {
	                       e1.printStackTrace();
	            }
			 return version;
	}
}
