/*
 * Shows the videos of the selected YouTube channel in a list, loaded as YouTube Data API JSON by
 * the loadPlaylistFromYoutube task, with a search within the channel, refresh, favourite and about
 * actions in the title bar, and a banner ad. Loads append to the videos list of the
 * AppData.channelsArray entry at AppData.selectedChannelIndex on a background thread. A load that
 * leaves videos in that list then sets a new AllItemsAdapter holding a copy of it. nextPageToken
 * and searchQuery, written by loads and searches, tell EndlessScrollListener what to request when
 * the user scrolls near the end. When channelID is empty, the first load reads the id from the
 * channel's page and keeps it for later requests.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnenix.db.DatabaseHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import synetor.classes.YoutubeVideo;

import ng6.android.ui.ActionBar;
import ng6.android.youtubeapi.YoutubeAPI;
import ng6.android.youtubeapi.YoutubeFragmentActivity;
import ng6.ui.SweetAlert.SweetAlertDialog;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VideosListActivity extends Activity {

	private TextView headerText;
	private ListView lt;
	private DatabaseHandler db;
	Intent i;
	public int mode = 0;
	protected int mPOS;
	private ActionBar titleActionBar;
	private VideosListActivity mContext;
	/**
	 * Raised by EndlessScrollListener each time a load grows the list.
	 */
	private int currentPage=0;
	/**
	 * When empty or blank, loadPlaylistFromYoutube reads the id from the channel's videos page and
	 * stores it here, so paging, refresh and retry reuse it.
	 */
	public String channelID="";
	// The text of the search whose results are shown, "" while the channel's own videos are.
	private String searchQuery="";
	// The nextPageToken of the last page loaded, "" when there is no next page.
	private String nextPageToken="";
	private EndlessScrollListener scrollListener;

	/**
	 * Compared with networkType to choose how many videos each request asks for.
	 */
	private static final int internet_2G = 2;
	private static final int internet_3G = 3;
	private int networkType;
	private static final int NO_Internet = 1;
    private EditText searchField;

	private RelativeLayout searchLayout;
	public static final int results_search = 1;
	public static final int Error_Videos_load = 4;
	private static final long RIPPLE_DURATION = 250;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("TV","OnRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TV","onResume");
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.i("TV","onCreate");
		// Must run before setContentView for the window feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_selection);
		
		setActionBarProperties();

		headerText = (TextView) findViewById(R.id.listheader);

		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchField = (EditText) findViewById(R.id.searchField);
		
		searchLayout.setVisibility(View.GONE);
		headerText.setVisibility(View.VISIBLE);
		headerText.setText("Please wait while loading videos list.");
		headerText.setTypeface(Typeface.createFromAsset(getAssets(),
				"opensans_regular.ttf"));

		mContext = VideosListActivity.this;
		db = new DatabaseHandler(this);

		// Adding Title to ActionBar
		addActionBarTitle();

		((TextView) findViewById(R.id.listheader)).setTypeface(Typeface
				.createFromAsset(getAssets(), "opensans_regular.ttf"));
		((TextView) findViewById(R.id.copy)).setTypeface(Typeface
				.createFromAsset(getAssets(), "opensans_bold.ttf"));
		((TextView) findViewById(R.id.copy))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Opens a market search; a device with nothing to handle the intent makes
						// startActivity throw ActivityNotFoundException, which is ignored.
						intent.setData(Uri.parse("market://search?q=pub:NG6"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NO_ANIMATION);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
						}
					}
				});

		lt = (ListView) findViewById(android.R.id.list);
		lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
									long id) {

				// Kept for the Watch button of showAlert.
				mPOS = position;

				TextView title = (TextView) v.findViewById(R.id.row_title);
				// getView stores the videoId in the title's tag, so the clicked row's id comes
				// from its view rather than from the adapter.
				String strYouTubeVideoID = title.getTag() + "" ;

				Intent i = new Intent(VideosListActivity.this,
						YoutubeFragmentActivity.class);
				i.putExtra("selectedvideo", strYouTubeVideoID + "");
				i.putExtra("selectedvideoName", title.getText() + "");
				startActivity(i);
			}
		});

		// A result of 0 is handled as no connection. 2 and 3 select the 2G and 3G counts in
		// getNumberofVideosToLoad, and any other value uses the WiFi count.
		networkType = Utilities.getNetworkConnection(this);

		if (networkType == 0) {
			showAlert(
					"Internet connection not found. Active internet connectivity required to access videos. ",
					NO_Internet);
		} else {
			// The listener is kept in a field so onPostExecute can clear its loading flag after a
			// failed paging load.
			lt.setOnScrollListener(scrollListener = new EndlessScrollListener());
			if (AppData.channelsArray.size() > 0) {
				// Loads append to this list, so it is emptied before the first page is requested.
				AppData.channelsArray.get(AppData.selectedChannelIndex).videos = new ArrayList<YoutubeVideo>();

                new loadPlaylistFromYoutube(0).execute(YoutubeAPI.buildAPIQueryStringForUser(channelID,getNumberofVideosToLoad(mContext)));
			}
		}

		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the search key with non-blank text starts a search. Returning false leaves
				// the editor's default handling in place.
				if( actionId==EditorInfo.IME_ACTION_SEARCH && searchField.getText().toString().trim().length()>0){
                    // Search results go into the last entry of AppData.channelsArray, and the
                    // selected index moves there, so the adapter and header read that entry
                    // afterwards.
                    AppData.selectedChannelIndex = AppData.channelsArray.size() - 1;
                    AppData.channelsArray.get( AppData.selectedChannelIndex).videos = new ArrayList<YoutubeVideo>();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
                    AppData.channelsArray.get( AppData.selectedChannelIndex).videos = new ArrayList<>();
                    // Stored so that paging requests the next page of this search rather than of
                    // the channel listing.
                    searchQuery = searchField.getText().toString();
                    new loadPlaylistFromYoutube(0).execute(YoutubeAPI.buildAPIQueryStringSearchWithInUser(searchQuery, channelID, getNumberofVideosToLoad(mContext)));
                }
				return false;
			}
		});

		integrateGoogleAdvts();
	}

	private void setActionBarProperties() {
		// TODO add the code for ActionBar

	}

	private void addFooterToList(){
		// TODO add the code for Listview Footer creating and adding
	}

	/**
	 * Reads a per-network count from the settings: on2G, on3G or onWiFi. An empty preference falls
	 * back to 10, 20 or 25; for example, on WiFi with no value set, 25 videos are requested. A
	 * value that is not a whole number makes Integer.parseInt throw NumberFormatException. The
	 * parameter hides the mContext field.
	 */
	private int getNumberofVideosToLoad(Context mContext) {

		int numberofvideos = 0;

		if (networkType == internet_2G) {
			String count_2g = "";
			SettingsActivity varSettings = new SettingsActivity();
			count_2g = varSettings.getPreferenceValueByName(mContext, "on2G");

			if (count_2g.length() <= 0) {
				count_2g = "10";
			}
			numberofvideos = Integer.parseInt(count_2g);

		} else if (networkType == internet_3G) {

			String count_3g = "";
			SettingsActivity varSettings = new SettingsActivity();
			count_3g = varSettings.getPreferenceValueByName(mContext, "on3G");

			if (count_3g.length() <= 0) {
				count_3g = "20";
			}

			numberofvideos = Integer.parseInt(count_3g);

		} else {

			String wificount = "";
			SettingsActivity varSettings = new SettingsActivity();
			wificount = varSettings.getPreferenceValueByName(mContext, "onWiFi");

			if (wificount.length() <= 0) {
				wificount = "25";
			}

			numberofvideos = Integer.parseInt(wificount);

		}
		return numberofvideos;
	}

	/**
	 * Fetches one page of videos from the URL given to execute and appends its items to the shared
	 * list. An argument of 1 marks a paging load, which shows a toast and keeps the scroll
	 * position. Any other value is a full load, with a progress dialog, made after the list has
	 * been emptied.
	 */
	class loadPlaylistFromYoutube extends
			AsyncTask<String, Integer, Void> {

		SweetAlertDialog pd = null;
		int requestType = 0;
		String videosURL = "";
		/**
		 * Set only after the whole response has been parsed; onPostExecute uses it to tell a
		 * failed paging load from a successful one.
		 */
		boolean loaded = false;

		public loadPlaylistFromYoutube(int i) {
			if (i == 1) {
				requestType = 1;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (requestType == 1) {
				Toast.makeText(mContext,
						"Loading next " + getNumberofVideosToLoad(mContext)
								+ " videos.... ", Toast.LENGTH_LONG).show();
			} else {
				pd = new SweetAlertDialog(VideosListActivity.this,
						SweetAlertDialog.PROGRESS_TYPE)
						.setTitleText("Please wait");
				// Cancelling only closes the dialog. The task keeps running and still updates the
				// list.
				pd.setCancelable(true);
				pd.setCanceledOnTouchOutside(true);
				pd.show();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				videosURL = params[0];

				// Without a channel id, read it from the channel's videos page
				boolean isNeedToGetChannelID = channelID == null || channelID.trim().length() == 0 ;

				if(isNeedToGetChannelID){
					// Fetched with Jsoup using a 6-second timeout. The id comes from the page's
					// meta itemprop channelId tag; if that tag is absent, first() returns null,
					// and the resulting exception is caught below, so loaded stays false.
					String page = YoutubeAPI.userPageUrl+AppData.selectedChannel.url+"/videos";
					Document doc = Jsoup.connect(page)
							.userAgent(
									"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
							.referrer("http://www.google.com").timeout(6000)
							.get();

					Elements metalinks = doc.select("meta[itemprop=channelId]");
					channelID = metalinks.first().attr("content");
					// Replaces the URL passed to execute, which was built while channelID was
					// still empty. This request asks for 25 results whatever the network setting.
					videosURL = YoutubeAPI.baseUrl + "search?key="
							+ YoutubeAPI.V3_KEY + "&channelId="
							+ channelID
							+ "&part=snippet,id&order=date&maxResults="+25;
				}

				HttpClient httpClient = new DefaultHttpClient();

				HttpUriRequest httpRequest = new HttpGet(videosURL);
				Log.i("", "URL Call::" + httpRequest.getURI().getPath());
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				String jsonString = Utilities.convertToString(httpResponse
						.getEntity().getContent());
				// The connection manager is shut down only after the body has been read into
				// jsonString.
				httpClient.getConnectionManager().shutdown();

				JSONObject json = new JSONObject(jsonString);
				JSONArray jsonArray = json.getJSONArray("items");
				ArrayList<YoutubeVideo> videos = new ArrayList<YoutubeVideo>();
				Log.i("", jsonArray.length() + "-Returned");

				AppData.channelsArray
						.get(AppData.selectedChannelIndex).totalVideos = json
						.getJSONObject("pageInfo").getString("totalResults");
				// optString gives "" when the response has no token, which stops
				// EndlessScrollListener from asking for more.
				nextPageToken = json.optString("nextPageToken");

				for (int index = 0; index < jsonArray.length(); index++) {
					YoutubeVideo videoObj = new YoutubeVideo();
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					JSONObject snippetObject = jsonObject
							.getJSONObject("snippet");
					videoObj.title = snippetObject.getString("title");
					JSONObject idObj = jsonObject.getJSONObject("id");
					// Search results can include items without a videoId. These are parsed, but
					// only items with a videoId are added to the list.
					if (idObj.has("videoId"))
						videoObj.videoId = idObj.getString("videoId");

					videoObj.uploaded = snippetObject
							.getString("publishedAt");
					videoObj.description = snippetObject
							.getString("description");
					// Read from the item, not the snippet, with optInt, so a missing count becomes
					// "0".
					videoObj.viewCount = "" + jsonObject.optInt("viewCount");
					videoObj.duration = snippetObject
							.optString("duration");
					videoObj.likeCount = jsonObject
							.optString("likeCount");

					videoObj.thumbnailURL = snippetObject
							.getJSONObject("thumbnails")
							.getJSONObject("default").getString("url");

					if (idObj.has("videoId")) {
						// Each item is added and the whole list is then sorted again, so the list
						// stays ordered newest first as it grows.
						AppData.channelsArray.get( AppData.selectedChannelIndex).videos.add(videoObj);

						// SimpleDateFormat.parse reads only the beginning of its input, so a
						// publishedAt timestamp is compared by its day alone. Collections.sort is
						// stable, so videos from the same day keep the order in which they
						// arrived.
						final SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");

						Collections.sort(AppData.channelsArray.get( AppData.selectedChannelIndex).videos,
								new Comparator<YoutubeVideo>() {
									@Override
									public int compare(YoutubeVideo m1,
													   YoutubeVideo m2) {
										// If either date fails to parse, the comparator returns 1.
										int val = 1;
										try {
											Date date1 = dateFormat
													.parse(m1.uploaded);
											Date date2 = dateFormat
													.parse(m2.uploaded);

											val = date2.compareTo(date1);

										} catch (ParseException e) {
											e.printStackTrace();
										}
										return val;
									}
								});
					}
				}

				loaded = true;
				return null;
			} catch (ClientProtocolException e) {
				Log.e("Feck", e.toString());
			} catch (IOException e) {
				Log.e("Feck", e.toString());
			} catch (JSONException e) {
				Log.e("Feck", e.toString());
			} catch (ArrayIndexOutOfBoundsException e) {
				Log.e("Feck", e.toString());
			} catch (Exception e) {
				Log.e("Feck", e.toString());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pd != null)
				pd.dismiss();

			// An empty list offers Retry on a screen still open. A failed paging load leaves the
			// earlier videos in place, says so, and lets the next scroll to the end try that page
			// again.
			if (AppData.channelsArray.get(
					AppData.selectedChannelIndex).videos.size() == 0) {
				headerText
						.setText("Unable to retrieve Videos at this time.");
				if (!isFinishing())
					showAlert(
						"Unable to retrieve Videos at this time. Choose any of the below option",
						Error_Videos_load);

			} else if (requestType == 1 && !loaded) {
				Toast.makeText(mContext, "Unable to retrieve Videos at this time.", Toast.LENGTH_LONG).show();
				scrollListener.loading = false;
			} else {


				searchLayout.setVisibility(View.GONE);
				// The header text is updated below while it stays hidden. It shows again only if a
				// later load ends with an empty list, or if the search bar is not open.
				headerText.setVisibility(View.GONE);
				searchField.setText("");
				headerText.setText(AppData.channelsArray.get(AppData.selectedChannelIndex).totalVideos+ " Videos uploaded.\nShowing latest "+ AppData.channelsArray.get(
						AppData.selectedChannelIndex).videos.size()
						+ " Videos.");

				// A new adapter, with a new ImageLoader, is set after every load, including each
				// paging load, which keeps the rows that were in view.
				int firstVisible = lt.getFirstVisiblePosition();
				lt.setAdapter(new AllItemsAdapter(mContext));
				if (requestType == 1)
					lt.setSelection(firstVisible);
			}
		}
	}

	/**
	 * Title-bar refresh: empties the list at selectedChannelIndex and reloads the channel's first
	 * page. Clearing searchQuery makes later paging follow the channel listing instead of an
	 * earlier search.
	 */
	class doRefreshAction extends ActionBar.AbstractAction {

		private Intent mIntent;
		private Context mContext;

		public doRefreshAction(Context context, int drawable) {
			super(drawable);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
			AppData.channelsArray.get(AppData.selectedChannelIndex).videos = new ArrayList<YoutubeVideo>();
			searchQuery = "";
			new loadPlaylistFromYoutube(0).execute(YoutubeAPI
					.buildAPIQueryStringForUser(channelID,getNumberofVideosToLoad(mContext)));
		}

	}

	class doSaveChannelAction extends ActionBar.AbstractAction {

		private Intent mIntent;
		private Context mContext;

		public doSaveChannelAction(Context context, int drawable) {
			super(drawable);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
		}

	}

	/**
	 * Only reveals the search bar. The search itself starts from the editor action set up in
	 * onCreate.
	 */
	public class doActionBarSearchAction extends ActionBar.AbstractAction {

		private Intent mIntent;
		private Context mContext;

		public doActionBarSearchAction(Context context, int drawable) {
			super(drawable);
			mContext = context;
		}

		@Override
		public void performAction(View view) {

			searchLayout.setVisibility(View.VISIBLE);
			headerText.setVisibility(View.GONE);
		}

	}


	/**
	 * Starts the intent given at construction. ActivityNotFoundException is ignored.
	 */
	public static class ShowPrefrenceActivity extends
		ActionBar.AbstractAction {

		private Intent mIntent;
		private Context mContext;

		public ShowPrefrenceActivity(Context context, Intent intent,
				int drawable) {
			super(drawable);
			mContext = context;
			mIntent = intent;
		}

		@Override
		public void performAction(View view) {
			try {
				mContext.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
			}
		}

	}	//End Class ShowPrefrenceActivity

	/**
	 * Code 1 saves the selected channel as a favourite and code 3 removes it. Each swaps the star
	 * at title-bar position 1 for its opposite, so the next tap undoes the last one. Any other
	 * code finishes the activity.
	 */
	class doAbstactAction extends ActionBar.AbstractAction {

		private int actionCode = 0;
		private Context mContext;

		public doAbstactAction(Context context, int drawable, int actionId) {
			super(drawable);
			mContext = context;
			actionCode = actionId;
		}

		@Override
		public void performAction(View view) {
			if (actionCode == 1) {
				db.saveChannelData(AppData.selectedChannel.name,
						AppData.selectedChannel.language,
						AppData.selectedChannel.category,
						AppData.selectedChannel.url,
						AppData.selectedChannel.imgUrl);

				// The database handler is closed after each save or delete.
				db.close();
				Toast.makeText(mContext,
						"' " + AppData.selectedChannel.name
								+ " ' is Added to Favourite Channels.",
						Toast.LENGTH_LONG).show();
				// Position 1 is the star, because addActionBarTitle adds the about action first
				// and the star second.
				titleActionBar.removeActionAt(1);
				titleActionBar.addAction(new doAbstactAction(
						VideosListActivity.this, R.drawable.action_star_fill, 3), 1);
			} else if (actionCode == 3) {
				titleActionBar.removeActionAt(1);
				titleActionBar.addAction(new doAbstactAction(
						VideosListActivity.this, R.drawable.action_star_empty, 1), 1);
				db.deleteChannelData(AppData.selectedChannel.url);
				db.close();
				Toast.makeText(
						mContext,
						"' " + AppData.selectedChannel.name
								+ " ' is removed from Favourite Channels..",
						Toast.LENGTH_LONG).show();
			} else {
				finish();
			}
		}
	}// End class doAbstactAction

	private void showAlert(String message, int alertCode) {
		String button1Text;

		// NO_Internet opens wireless settings, Error_Videos_load offers Retry, any other code
		// offers Watch.
		if (alertCode == NO_Internet)
			button1Text = "Settings";
		else if (alertCode == Error_Videos_load)
			button1Text = "Retry";
		else
			button1Text = "Watch";

		// Cancel only dismisses. Confirm dismisses and then acts on alertCode.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("").setContentText(message).setCancelText("Cancel")
				.setConfirmText("" + button1Text).showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						if (alertCode == NO_Internet) {
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						} else if (alertCode == Error_Videos_load) {
							// Retry is offered only when the list is empty, so a full load can
							// start without clearing it. searchQuery is cleared so paging follows
							// the channel listing.
							searchQuery = "";
							new loadPlaylistFromYoutube(0).execute(YoutubeAPI.buildAPIQueryStringForUser(channelID,getNumberofVideosToLoad(mContext)));
						} else {
							Intent i = new Intent(mContext,
									YoutubeFragmentActivity.class);
							i.putExtra("selectedvideo", mPOS);
							startActivity(i);
						}
					}
				}).show();
	}

	// Integration of the Google banner advertisement
	private void integrateGoogleAdvts() {

		// Puts a banner into the adView layout and requests an ad, with the emulator added as a
		// test device.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
	}// end of integrateGoogleAdvts

	private void addActionBarTitle() {
		titleActionBar = (ActionBar) findViewById(R.id.actionbar);
		// Retrieve the channel selected by user from arraylist i.e
		// selectedChannel

		try {
			// Any exception while setting the title is ignored.
			titleActionBar.setTitle("" + AppData.selectedChannel.name);
		} catch (Exception e) {
		}

		titleActionBar.setBackgroundResource(R.drawable.title_action_bar);
		titleActionBar.addAction(new ShowPrefrenceActivity(mContext,
				getAboutIntent(), R.drawable.action_about));

		// Chooses the star from whether the channel's url is already saved: a filled star with
		// code 3 removes it, and an empty star with code 1 saves it.
		if (db.checkIsSavedChannel(AppData.selectedChannel.url))
			titleActionBar.addAction(new doAbstactAction(VideosListActivity.this,
					R.drawable.action_star_fill, 3));
		else
			titleActionBar.addAction(new doAbstactAction(VideosListActivity.this,
					R.drawable.action_star_empty, 1));

		titleActionBar.addAction(new doRefreshAction(VideosListActivity.this,
				R.drawable.action_refresh));

		titleActionBar.addAction(new doActionBarSearchAction(VideosListActivity.this,
				R.drawable.action_search));
	}

	private Intent getAboutIntent() {
		// Opens WebViewActivity in about mode on the about page built from the selected channel's
		// url.
		Intent aboutI = new Intent(mContext, WebViewActivity.class);
		aboutI.putExtra("Mode", "about");
		aboutI.putExtra("url", "http://www.youtube.com/user/"
				+ AppData.selectedChannel.url + "/about");
		return aboutI;
	}

	@Override
	public void onDestroy() {
		// Before a load has set an adapter, getAdapter gives null and the exception is ignored.
		// Otherwise the current adapter's image cache is cleared.
		try {
			AllItemsAdapter adapter = (AllItemsAdapter) lt
					.getAdapter();
			adapter.imageLoader.clearCache();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	public class AllItemsAdapter extends BaseAdapter {

		private Context mContext;
		private ImageLoader imageLoader;
		// The rows as they stood when this adapter was set: load tasks change the shared list
		// from a background thread, and each load sets a new adapter when it ends.
		private final ArrayList<YoutubeVideo> videos = new ArrayList<YoutubeVideo>(
				AppData.channelsArray.get(AppData.selectedChannelIndex).videos);

		public AllItemsAdapter(Context context) {
			mContext = context;
			// The application context is used, and empty_photo is the placeholder shown while a
			// thumbnail loads.
			imageLoader = new ImageLoader(context.getApplicationContext(),R.drawable.empty_photo);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View sampleView = convertView;
			// A recycled row view is reused; a new one is inflated only when none is given.
			if (sampleView == null) {
				sampleView = LayoutInflater.from(mContext).inflate(
						R.layout.videos_row, null);
			}

			YoutubeVideo videoData = videos.get(position);

			ImageView icon = (ImageView) sampleView.findViewById(R.id.row_icon);

			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(videoData.thumbnailURL, icon);

			TextView title = (TextView) sampleView.findViewById(R.id.row_title);
			title.setText(videoData.title + "");
			// The click listener in onCreate reads this tag as the video id to play.
			title.setTag(videoData.videoId + "");
			title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
					"opensans_bold.ttf"));

			TextView duration = (TextView) sampleView
					.findViewById(R.id.row_duration);
			duration.setText(Utilities.ConvertToHours(videoData.duration)
					+ "");
			duration.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
					"opensans_regular.ttf"));

			TextView row_desc = (TextView) sampleView
					.findViewById(R.id.row_desc);
			row_desc.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
					"opensans_regular.ttf"));
			// An empty description hides the field; otherwise only its first line is shown.
			if (videoData.description.length() > 0) {
				row_desc.setText(YoutubeFragmentActivity
						.getFirstLine(videoData.description) + "");
				row_desc.setVisibility(View.VISIBLE);
			} else
				row_desc.setVisibility(View.GONE);

			TextView row_uploaded = (TextView) sampleView
					.findViewById(R.id.row_uploaded);
			row_uploaded.setTypeface(Typeface.createFromAsset(
					mContext.getAssets(), "opensans_bold.ttf"));

			// The upload time, converted to local time, is shown relative to now in the
			// abbreviated form chosen by FORMAT_ABBREV_ALL.
			long due = Utilities.convertToLocalTimeObject(videoData.uploaded)
					.getTime();
			long now = new Date().getTime();

			String relativeS = DateUtils.getRelativeTimeSpanString(due, now, 0,
					DateUtils.FORMAT_ABBREV_ALL).toString();

			row_uploaded.setText(relativeS + "");

			TextView row_Views = (TextView) sampleView
					.findViewById(R.id.row_views);
			row_Views.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
					"opensans_regular.ttf"));
			row_Views.setText(YoutubeFragmentActivity
					.formatNumber(videoData.viewCount) + " views");

			TextView row_likes = (TextView) sampleView
					.findViewById(R.id.row_likes);
			row_likes.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
					"opensans_regular.ttf"));
			// An empty likeCount shows "0".
			row_likes.setText((videoData.likeCount.length() > 0 ? YoutubeFragmentActivity
					.formatNumber(videoData.likeCount) : 0) + "");

			// The like and view fields are filled but never shown.
			row_likes.setVisibility(View.GONE);
			row_Views.setVisibility(View.GONE);


			return (sampleView);

		}

		@Override
		public int getCount() {
			// Counts the copy taken when this adapter was made, so rows added later by a running
			// load don't appear until the next adapter is set.
			return videos.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

	}

	class EndlessScrollListener implements AbsListView.OnScrollListener {

		/**
		 * The number of rows from the end at which the next page is requested.
		 */
		private int visibleThreshold = 2;
		private int previousTotal = 0;
		/**
		 * Starts true, so the first onScroll after rows appear only records the row count instead
		 * of starting a load.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		/**
		 * Lets a caller set the threshold instead of using the default 2.
		 */
		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

			// Once the list grows past the count recorded earlier, the pending load is treated as
			// finished. For example, a paging load that takes the list from 25 to 50 rows sets
			// previousTotal to 50 and clears loading.
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
			// With the threshold at 2, 25 rows and 8 visible, the next page starts once the first
			// visible row reaches 17.
			// With no nextPageToken the last page is shown.
			if (!loading && nextPageToken.length() > 0
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// Set before the task starts, so later scroll callbacks can't request the same
				// page twice. With 25 rows, 8 of them visible, the check passes once
				// firstVisibleItem is 15, because 25 - 8 = 17 <= 15 + 2.
				loading = true;

				// The next page of a search is the next page of that same search.
				if (searchQuery.length() > 0)
					new loadPlaylistFromYoutube(1).execute(YoutubeAPI.buildAPIQueryStringSearchWithInUser(searchQuery,
							channelID, getNumberofVideosToLoad(mContext)) + "&pageToken=" + nextPageToken);
				else
                new loadPlaylistFromYoutube(1).execute(YoutubeAPI
                        .buildAPIQueryStringForUserWithPaging(channelID,
                                getNumberofVideosToLoad(mContext), nextPageToken));
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

}
