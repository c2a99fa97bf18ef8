/*
 * Shows the user's saved channels and saved videos in two overlapping lists, both filled from the
 * local database. onCreate wires the row clicks and the action-bar buttons, then starts
 * loadPlaylistFromDB; onResume starts that task again, so the lists are re-read each time the
 * screen comes back to the front. Each finished load replaces savedVideos and savedChannels, and
 * both adapters read those fields by position. The action-bar buttons switch which list is
 * visible, a tap on a video row opens the player, and a tap on a channel row opens that channel's
 * video list.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belnenix.db.DatabaseHandler;

import java.util.ArrayList;

import synetor.classes.Channel;
import synetor.classes.YoutubeVideo;

import ng6.android.ui.ActionBar;
import ng6.android.youtubeapi.YoutubeFragmentActivity;

public class SavedVideosActivity extends Activity {
	public ArrayList<Channel> savedChannels;
	private ListView channelsList;
	private ListView videosList;
	public int mode = 0;
	public ArrayList<YoutubeVideo> savedVideos = new ArrayList<YoutubeVideo>();
	/**
	 * Position of the last tapped video row; the video click handler is the only place in this
	 * class that writes it.
	 */
	protected int mPOS;
	private TextView headerText;

	private ActionBar titleActionBar;

	public DatabaseHandler db;
	private SavedVideosActivity mContext;
	private static final int NO_Internet = 1;
	private static final int internet_2G = 2;
	private static final int internet_3G = 3;
	private InterstitialAd mInterstitialAd;
	private AdRequest adRequest;
	
	private int networkType;
	private EditText searchField;
	public static final int results_search = 1;
	
	Intent i;
	public static final int Error_Videos_load = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myaccount);
		headerText = (TextView) findViewById(R.id.listheader);
		searchField = (EditText) findViewById(R.id.searchField);

		// The search field stays hidden, and the header shows a wait message until a load finishes
		// and either hides it or replaces the text.
		searchField.setVisibility(View.GONE);

		headerText.setVisibility(View.VISIBLE);
		// This handler belongs to the activity; the background task opens and closes its own
		// handler instead of using this one.
		db = new DatabaseHandler(SavedVideosActivity.this);
		headerText
				.setText("Please wait while loading videos list.");
		headerText.setTypeface(Typeface.createFromAsset(getAssets(),
				"opensans_regular.ttf"));

		// mContext must be set before the task runs, because the task uses it for its progress
		// dialog and its database handler.
		mContext = this;
		addActionBarTitle();
		
		

		((TextView) findViewById(R.id.listheader)).setTypeface(Typeface
				.createFromAsset(getAssets(), "opensans_regular.ttf"));

		((TextView) findViewById(R.id.copy))
				.setTypeface(Typeface.createFromAsset(getAssets(),
						"opensans_bold.ttf"));
		((TextView) findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://search?q=pub:NG6"));
				// The market URI is opened in a new task; if no installed app handles that scheme,
				// the exception is swallowed and the tap does nothing.
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		videosList = (ListView) findViewById(R.id.videoslist);
		channelsList = (ListView) findViewById(R.id.channelslist);
		videosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mPOS = position;
				// The video id comes from the title view's tag, which AllItemsAdapter.getView
				// sets, so the player gets its id and title from the row views rather than from
				// savedVideos.
				TextView title = (TextView) view.findViewById(R.id.row_title);
				Intent i = new Intent(SavedVideosActivity.this,
						YoutubeFragmentActivity.class);

				// The "" prefix turns a missing tag into the string "null" instead of passing a
				// null extra.
				i.putExtra("selectedvideo", "" + title.getTag());
				i.putExtra("selectedvideoName", "" + title.getText());

				startActivity(i);
			}
		});

		channelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected channel is published through AppData before VideosListActivity
				// starts, and its url is also passed as the "name" extra.
				AppData.selectedChannel = savedChannels.get(position);
				AppData.selectedChannelIndex = savedChannels.get(position).index;
				Intent i = new Intent(SavedVideosActivity.this,
						VideosListActivity.class);
				i.putExtra("name", savedChannels.get(position).url);
				startActivity(i);
			}
		});

		networkType = Utilities.getNetworkConnection(SavedVideosActivity.this);
		// The screen opens on the channels list, which matches the title that addActionBarTitle
		// sets.
		videosList.setVisibility(View.GONE);
		channelsList.setVisibility(View.VISIBLE);

		// Android calls onResume right after onCreate, and onResume starts a second load, so the
		// first display runs two loads and the one that finishes last sets the lists.
		new loadPlaylistFromDB().execute();

		integrateGoogleAdvts();
	}

	/**
	 * Reads saved videos and channels off the UI thread into the task's own lists. The dialog
	 * shows before the read; the lists replace the activity's and the adapters are attached after.
	 */
	class loadPlaylistFromDB extends AsyncTask<String, Integer, Void> {
		ProgressDialog pd = null;
		ArrayList<YoutubeVideo> videos;
		ArrayList<Channel> channels;
		public loadPlaylistFromDB() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(mContext);
			pd.setMessage("Please wait while loading..");
			pd.show();
			// The lists start empty, so if the database read throws before replacing them,
			// onPostExecute installs empty lists and shows the "not added" message rather than
			// storing null.
			videos = new ArrayList<YoutubeVideo>();
			channels = new ArrayList<Channel>();
		}

		@Override
		protected Void doInBackground(String... params) {
			 try {
				 DatabaseHandler dbObj = new DatabaseHandler(mContext);
				 videos = dbObj.getAllSavedVideos();
				 // If this read throws, videos has already been replaced but channels stays empty,
				 // and close is skipped.
				 channels = dbObj.getAllSavedChannels();
				   // This shares the channel list with other screens through AppData, and it is
				   // assigned on the background thread.
				   AppData.channelsArray = channels;
				 dbObj.close();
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
			if (pd != null) {
				pd.dismiss();
			}
			// The fields are replaced as whole lists rather than filled in place, so new adapters
			// are attached below instead of notifying the old ones.
			savedVideos = videos;
			savedChannels = channels;
			// The channels list gets its adapter whether or not a video is saved.
			channelsList.setAdapter(new ChannelsAdapter(mContext,R.drawable.icon));
			// With no saved videos, videosList keeps whatever adapter it already had; on the first
			// load that adapter is null.
			if (savedVideos.size() == 0) {
				headerText.setText("You have not added any video yet.");
				headerText.setVisibility(View.VISIBLE);
			} else {
				try {
					searchField.setVisibility(View.GONE);
					headerText.setVisibility(View.GONE);
					searchField.setText("");
					// Each load builds a new adapter and, with it, a new ImageLoader.
					videosList.setAdapter(new AllItemsAdapter(mContext));
				} catch (Exception e) {
					Log.i("", "Null at Resume");
				}
			}

		}

	}

	/*
	 * load Interstitial Ads from Google
	 */

	private void integrateInterstitialAds() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.full_ad_unit_id));
		
		// The interstitial is shown as soon as it loads, and the activity finishes if the user
		// leaves the app through the ad.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				SavedVideosActivity.this.finish();
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Log.d("", "Interstitial ad was not ready to be shown.");
				}
			}
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

		});

		
		// Requests from the emulator are marked as test requests.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build(); 
		mInterstitialAd.loadAd(adRequest);
	}

	/*
	 * load Banner Ads from Google
	 */

	private void integrateGoogleAdvts() {

		// The banner is built in code and added to the LinearLayout with id adView, so the layout
		// must provide that container.
		AdView adView = new AdView(this);

		adView.setAdSize(AdSize.BANNER);

		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest);
	}

	/**
	 * The adapter reads the outer savedVideos field directly, so it always reflects the most
	 * recently assigned list. getItem returns null and getItemId returns 0, which is why the click
	 * handler reads its data from the row views.
	 */
	public class AllItemsAdapter extends BaseAdapter {
		private Context mContext;
		private ImageLoader imageLoader;

		public AllItemsAdapter(Context context) {
			mContext = context;
			imageLoader = new ImageLoader(context.getApplicationContext(), R.drawable.empty_photo);
		}

		public int getCount() {
			return savedVideos.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused, and every field below is rewritten so no data carries over
			// from its previous position.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.videos_row, null);
			}

			YoutubeVideo videoData = savedVideos.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(videoData.thumbnailURL, icon);

			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setText("" + videoData.title);
			// This tag is the value the video click handler sends to the player as
			// "selectedvideo".
			title.setTag("" + videoData.videoId);
			title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"opensans_bold.ttf"));

			TextView duration = (TextView) convertView.findViewById(R.id.row_duration);
			duration.setText("" + Utilities.ConvertToHours(videoData.duration));
			duration.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"opensans_regular.ttf"));

			TextView row_desc = (TextView) convertView.findViewById(R.id.row_desc);
			row_desc.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"opensans_regular.ttf"));

			// Only the first line of a non-empty description is shown; an empty description hides
			// the view so the row shrinks.
			if (videoData.description.length() > 0) {
				row_desc.setText("" + YoutubeFragmentActivity.getFirstLine(videoData.description));
				row_desc.setVisibility(View.VISIBLE);
			} else {
				row_desc.setVisibility(View.GONE);
			}

			TextView row_uploaded = (TextView) convertView.findViewById(R.id.row_uploaded);
			row_uploaded.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"opensans_regular.ttf"));
			row_uploaded.setText("" + Utilities.convertToLocalTime(videoData.uploaded));

			TextView row_Views = (TextView) convertView.findViewById(R.id.row_views);
			row_Views.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "opensans_regular.ttf"));
			row_Views.setText(""
					+ YoutubeFragmentActivity.formatNumber(videoData.viewCount)
					+ " views");
			// The view count is formatted but the view is hidden; the likes line below works the
			// same way.
			row_Views.setVisibility(View.GONE);
			
			TextView row_likes = (TextView) convertView.findViewById(R.id.row_likes);
			row_likes.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "opensans_regular.ttf"));
			// An empty likeCount shows 0; otherwise the formatted count is shown.
			row_likes.setText("" + (videoData.likeCount.length() > 0 ? YoutubeFragmentActivity.formatNumber(videoData.likeCount):0) + "");
			row_likes.setVisibility(View.GONE);

			return convertView;

		}
	}

	/**
	 * The icon resource passed in becomes the image loader's drawable for channel thumbnails.
	 */
	public class ChannelsAdapter extends BaseAdapter {
		private Context mContext;
		private ImageLoader imageLoader;
		public ChannelsAdapter(Context context,int icon) {
			mContext = context;
			imageLoader = new ImageLoader(context.getApplicationContext(),icon);
		}

		public int getCount() {
			return savedChannels.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.savedchannels_list_row,null);
			}

			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			imageLoader.DisplayImage(savedChannels.get(position).imgUrl, icon);

			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setText("" + savedChannels.get(position).name);
			title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "opensans_regular.ttf"));

			TextView desc = (TextView) convertView.findViewById(R.id.row_category);
			// Shows the category and the language joined by a dash, for example "Music - English".
			desc.setText(""+ savedChannels.get(position).category+ " - "+ savedChannels.get(position).language);
			desc.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"opensans_regular.ttf"));

			return convertView;

		}
	}

	/**
	 * Action code 1 shows the channels list and code 2 shows the videos list; any other code opens
	 * CategorySelection and finishes this screen.
	 */
	class doAbstactAction extends ActionBar.AbstractAction {
		private Context mContext;
		private int actionCode;

		public doAbstactAction(Context context, int icon, int actionCode) {
			super(icon);
			mContext = context;
			this.actionCode = actionCode;
		}

		public void performAction(View view) {
			if (actionCode == 1) {
				videosList.setVisibility(View.GONE);
				channelsList.setVisibility(View.VISIBLE);
				titleActionBar
						.setTitle("My Favourites Channels ");
			} else if (actionCode == 2) {
				videosList.setVisibility(View.VISIBLE);
				channelsList.setVisibility(View.GONE);
				titleActionBar.setTitle("My Favourites Videos ");
			} else {
				startActivity(new Intent(SavedVideosActivity.this ,CategorySelection.class));
				finish();
			}
		}

	};

	private void addActionBarTitle() {
		titleActionBar = (ActionBar) findViewById(R.id.actionbar);
		// setTitle is guarded so that an exception does not stop the three actions below from
		// being added.
		try {
			titleActionBar.setTitle("My Favourites Channels ");
		} catch (Exception e) {
		}
		// The buttons are added with codes 3 (home), 1 (channels) and 2 (videos).
		titleActionBar.addAction(new doAbstactAction(this,R.drawable.action_home, 3));
		titleActionBar.addAction(new doAbstactAction(this,
				R.drawable.action_channel, 1));
		titleActionBar.addAction(new doAbstactAction(this,
				R.drawable.action_video, 2));
	}


	@Override
	public void onResume() {
		try {
			// The saved data is reloaded on every resume, so changes made on other screens appear;
			// any exception from starting the task is ignored.
			new loadPlaylistFromDB().execute();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// This clears the video thumbnail cache. If no videos adapter was ever set, getAdapter
		// returns null and the resulting NullPointerException is caught.
		try {
			((AllItemsAdapter) videosList.getAdapter()).imageLoader.clearCache();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}

		super.onDestroy();
	}

}
