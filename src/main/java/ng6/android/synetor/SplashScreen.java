/*
 * Shows a fullscreen splash, sets up crash reporting and a data folder, then loads the category
 * list from a web service before moving on. onCreate decides whether to show a changes dialog
 * first, and either path starts a LoadCategoriesFromWeb task. That task posts JSON, then parses
 * the reply off the main thread into the static AppData.categoriesArray instead of returning it.
 * In onPostExecute the size of that list decides the next step. A non-empty list opens the home
 * screen chosen in settings and finishes the splash; an empty one shows a Retry/Cancel alert, and
 * Retry starts another task.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import synetor.classes.Categories;

import ng6.android.ui.CrashErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	private static final String LOG_TAG = "Activity-SplashScreen";
	private Handler handler;
	/**
	 * Intent for the next screen, set in onPostExecute or splashhandler just before startActivity.
	 */
	Intent i;

	private TextView txt_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);
		((TextView)findViewById(R.id.copy)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
		
		 // Init runs before CheckCrashErrorAndSendMail, and both get the application context,
		 // which outlives this activity.
		 CrashErrorReporter mCrashErrorReporter = CrashErrorReporter.getInstance();
		 mCrashErrorReporter.Init(getApplicationContext());
		 mCrashErrorReporter.CheckCrashErrorAndSendMail(getApplicationContext());	
		 Utilities.getAppName(SplashScreen.this);
		// The folder is set up before any loading starts.
		createFolderToSaveData();
		// On the first launch, categories load once the changes dialog closes, however it is
		// closed. On every later launch they load at once. Each path starts exactly one load.
		if (isFirstLaunch()) {
			showEULA();
		} else {
			new LoadCategoriesFromWeb().execute();
		}

	}
	
	/**
	 * Reading and clearing the flag happen in one call. It returns true only the first time it
	 * runs on an install, and any later call returns false. The flag is stored in the preferences
	 * named by AppData.appNameForAppUse, not in "SyneTor".
	 */
	private boolean isFirstLaunch() {
		final String PREFS_NAME = AppData.appNameForAppUse;
		boolean isFirstLaunch = true;
		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (settings.getBoolean("my_first_time", true)) {
			// the app is being launched for first time; clear the flag
			Log.d("Comments", "First time");
			// commit writes synchronously, so a second call in the same run already sees false.
			settings.edit().putBoolean("my_first_time", false).commit();
		} else {
			isFirstLaunch = false;
		}
		return isFirstLaunch;
	}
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
	private void showEULA() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// The title carries the installed version, for example "Version 2.1 Changes".
		alertDialog.setTitle("Version "+getAppVersionName()+" Changes");
		String message = "-Updated to latest YouTube API.\nNow you can enjoy watching videos.\n- Rate the application in market if you like.\n-Contacts us for any information or questions.\n- Please keep the application for more features in next versions.";
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setPositiveButton("Thanks",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
						new LoadCategoriesFromWeb().execute();
						}
		});
		// Closing the dialog with back or an outside tap loads the categories too.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
						new LoadCategoriesFromWeb().execute();
						}
		});
		alertDialog.show();
	
	}
	
	private void createFolderToSaveData() {
		// The path is the external storage root plus AppData.appNameForAppUse. mkdir creates only
		// the last level, and a failure is just logged, so later code cannot count on the folder
		// existing.
		File folder = new File(Environment.getExternalStorageDirectory()+ "/"+ AppData.appNameForAppUse);
		boolean success = true;
		if (!folder.exists()) {
			success = folder.mkdir();
			if (!success) {
				Log.i(AppData.appNameForAppUse, AppData.appNameForAppUse+ " folder not created");
			}
		} else {
			Log.i(AppData.appNameForAppUse, AppData.appNameForAppUse + " Exist");
		}

	}
	/**
	 * Shown when loading produced no categories. Retry starts a new task that appends to
	 * AppData.categoriesArray; Cancel closes the dialog and the splash.
	 */
	private void showAlert(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreen.this);
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new LoadCategoriesFromWeb().execute();
			}
		});
		alertDialog.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
		alertDialog.show();

	}

	/**
	 * Uses no parameters and no progress. The String result is the HTTP status code as text, or
	 * null when a network or JSON error ends the request.
	 */
	class LoadCategoriesFromWeb extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The request body is a JSON object with a single "bundle" field, sent as the raw POST
			// body.
			JSONObject object = new JSONObject();
			try {
				object.put("bundle","YOUR_APP_BUNDLE_ID");

				String url = AppData.categoriesServiceUrl;
						try {
		
						URL obj = new URL(url);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						String urlParameters =object.toString();
						// Output must be enabled before getOutputStream, and the body is written
						// and closed before the response is read.
						con.setDoOutput(true);
						DataOutputStream wr = new DataOutputStream(con.getOutputStream());
						wr.writeBytes(urlParameters);
						wr.flush(); 
						wr.close();
						// For error statuses getInputStream throws IOException, which ends in the
						// null result.
						int responseCode = con.getResponseCode(); 
						BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
						  String inputLine;
						  StringBuffer response = new StringBuffer();
 						  // readLine drops line breaks, so the reply is joined into one string
 						  // before parsing.
 						  while ((inputLine = in.readLine()) != null) {
								response.append(inputLine);
							}
						 JSONObject channelJson = new JSONObject(response.toString());
					  // Expected shape: a top-level "ng6" array of objects holding catId, catName,
					  // catImg and a "subMenu" array of objects with subId and subName. A missing
					  // key throws JSONException and stops parsing, and categories already added
					  // stay in the list.
					  JSONArray channelArray = channelJson.getJSONArray("ng6");
					 for (int i = 0; i < channelArray.length(); i++) {
						JSONObject data = channelArray.getJSONObject(i);
						Categories c = new Categories();
						c.catId = data.getString("catId");
						c.catName = data.getString("catName");
						c.catImg = data.getString("catImg");
						JSONArray lanArray = data.getJSONArray("subMenu");
						for (int j = 0; j < lanArray.length(); j++) {
							// Each submenu entry is flattened to "subId,subName"; subId "7" and
							// subName "English" give "7,English".
							String lan = "" + lanArray.getJSONObject(j).getString("subId") 	+ "," + lanArray.getJSONObject(j).getString("subName");
							c.languages.add(lan);
						}
						// Each category goes into the shared static list as soon as it is
						// complete.
						AppData.categoriesArray.add(c);
					}					
					in.close();
					// A successful reply returns, for example, "200".
					return "" + responseCode;
			}	
						catch(MalformedURLException e) {
						e.printStackTrace();
						
					} catch(IOException e) {
						e.printStackTrace();
					}
						
						
			}	 catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}

		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			// The decision rests on the list size, not on the result. A partial parse with a null
			// result still moves on, and an empty list offers Retry unless the screen is closing.
			if (AppData.categoriesArray.size() > 0) {
				try {
					// The value is -1 when settings never saved a choice, and like 0 that lands on
					// CategorySelection.
					int homeScreen = SplashScreen.this.getSharedPreferences("SyneTor", MODE_PRIVATE).getInt("home", -1);
					if(homeScreen==1)i = new Intent(SplashScreen.this, SavedVideosActivity.class);
					else i = new Intent(SplashScreen.this, CategorySelection.class);
					}catch (Exception e) {
						// getInt throws ClassCastException if "home" holds a non-int value, and
						// the fallback is again CategorySelection.
						i = new Intent(SplashScreen.this, CategorySelection.class);
					}
				startActivity(i);
				// Finishing keeps back from the next screen from returning to the splash.
				finish();

			}  else if (!isFinishing()) {
				showAlert("Unable to get Channels at this time. Choose any of the below option");

			}

		}
	}

	/**
	 * Runnable that opens ExpandableListMainActivity and finishes the splash; it sets the same i
	 * field as onPostExecute.
	 */
	class splashhandler implements Runnable {
		public void run() {
			i = new Intent(SplashScreen.this, ExpandableListMainActivity.class);
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * This logs a Base64 SHA-1 digest of each signing certificate. Base64.DEFAULT ends the string
	 * with a line break.
	 */
	public void getHashKey(){
		try {
			PackageInfo info = getPackageManager().getPackageInfo("" + getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new digest per signature, so each logged hash covers one certificate alone.
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("hash key", hashKey);
			}} 
			catch (PackageManager.NameNotFoundException e) {
				Log.e("name not found", e.toString());
			} catch (NoSuchAlgorithmException e) {
				Log.e("no such an algorithm", e.toString());
			} catch (Exception e) {
				Log.e("exception", e.toString());
			}
		
	}

}
