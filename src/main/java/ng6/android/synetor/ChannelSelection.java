/*
 * Fetches the channels for one category and language from a web service and lists them; tapping a
 * channel opens VideosListActivity. onCreate reads the category, language and their ids from the
 * intent extras, then starts LoadChannelsFromWeb, which resets AppData.channelsArray, POSTs a JSON
 * body with the two ids, fills the array from the reply and appends a trailing Search entry.
 * onPostExecute points channelList at that shared array and sets a ChannelsAdapter whose count
 * leaves the trailing entry out; when nothing was added it shows an alert offering to retry or
 * leave.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import synetor.classes.Channel;

import ng6.android.ui.ActionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSelection extends Activity{
	
	
	private ListView lt;

	
	
	private String language;
	private String category;
	private String categoryId;
	private String languageId;

	/*********************/
	private TextView listheader;
	
	
    private ArrayList<Channel> channelList;
    private ChannelsAdapter channelAdapter;
    
    Intent i;
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
				setContentView(R.layout.channel_selection);

				// Extras come from CategorySelection; without them all four stay null and the
				// title reads "null  null".
				Bundle b=getIntent().getExtras();
				if(b!=null){
					category=b.getString("category");
					language=b.getString("language");
					categoryId=b.getString("categoryId");
					languageId=b.getString("languageId");
								}
				
				// Runs after the extras are read because the title is built from language and
				// category.
				addActionBarTitle();
				
				listheader=(TextView)findViewById(R.id.listheader);
				listheader.setText("Please select any channel");
				listheader.setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
		       
				
				((TextView)findViewById(R.id.copy)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		       	((TextView)findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// No app for the store URI means the exception is dropped and the tap does
						// nothing.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						                | Intent.FLAG_ACTIVITY_NO_ANIMATION
						                | Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {}
						
					}
				});
				
		       	
		       	lt = (ListView) findViewById(android.R.id.list);
		       	
		       	lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
					    // Positions map straight to channelList indices because the adapter draws
					    // rows in array order; the selection goes to AppData for the next screen
					    // and the channel url travels as the "name" extra.
					    AppData.selectedChannel=channelList.get(position);
					    AppData.selectedChannelIndex=channelList.get(position).index;
					    
						Intent i = new Intent(ChannelSelection.this,VideosListActivity.class);
						i.putExtra("name",channelList.get(position).url);
						startActivity(i);
						
						
					}

				});
				
				
				// The list fills only when this task finishes; until then the header shows the
				// loading text.
				new LoadChannelsFromWeb().execute();				
				
				/***********integrate Google Advts Start************/
				
				
				integrateGoogleAdvts();


				/***********integrate Google Advts End************/
				
				
	}
	
	
	/**
	 * Retry starts a fresh LoadChannelsFromWeb, which resets the shared array first; Cancel closes
	 * the dialog and finishes this screen.
	 */
	private void showAlert(String message){
		
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChannelSelection.this); 
		
        // Setting Dialog Title 
		alertDialog.setTitle(R.string.app_name); 
		
		// Setting Dialog Message 
		alertDialog.setMessage(message);
		
		alertDialog.setIcon(R.drawable.icon); 
		
		alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				new LoadChannelsFromWeb().execute();	
				
			}
		});

		alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			
			ChannelSelection.this.finish();

			
			}
		});
		
		alertDialog.show();
		
	}
	
    
	/**
	 * Both fields are compared case-sensitively across the whole array, trailing Search entry
	 * included.
	 */
	private ArrayList<Channel> getChannels(String category,String language){
		
		ArrayList<Channel> relatedChannels=new ArrayList<Channel>();
		
		
		for (int i = 0; i < AppData.channelsArray.size(); i++) {
			
			if(AppData.channelsArray.get(i).category.equals(category) && AppData.channelsArray.get(i).language.equals(language)){
				
				relatedChannels.add(AppData.channelsArray.get(i));
			}
			
		}
		
		
		return relatedChannels;
		
	}

	
	
	private void integrateGoogleAdvts(){
		
		
				// Banner built in code and added to R.id.adView, so the content view must already
				// be set.
				AdView adView = new AdView(this);
		        adView.setAdSize(AdSize.BANNER);
		        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

		        LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		        layout.addView(adView);

		        AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .build();
		        

		        adView.loadAd(adRequest);
		        
		        
	}
    
    
	
	private void addActionBarTitle(){
			
			ActionBar titleActionBar = (ActionBar) findViewById(R.id.actionbar);
			titleActionBar.setTitle(language +"  "+category);
			titleActionBar.setBackgroundResource(R.drawable.title_action_bar);
		    // Unlike CategorySelection, this settings action leaves the current screen open.
		    titleActionBar.addAction(new ShowPrefrenceActivity(this,new Intent(this,SettingsActivity.class),R.drawable.action_settings));
			
		

	}
    
	
	@Override
	public void onBackPressed() {
	   
	    super.onBackPressed();
	}
	
	
	
	public static class ShowPrefrenceActivity extends ActionBar.AbstractAction {

		private Context mContext;
		private Intent mIntent;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context which will start activity.
		 * @param intent
		 *            Intent to start.
		 */
		public ShowPrefrenceActivity(Context context, Intent intent,int drawable) {
			super(drawable);
			mContext = context;
			mIntent = intent;
		}

		@Override
		public void performAction(View view) {

			try {
				mContext.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {}

			
		}

	}
	
	
	@Override
    public void onDestroy() {
		
		// channelAdapter exists only after a successful load; otherwise it is null and the
		// exception is absorbed. The cache is cleared before super.onDestroy.
		try{
				channelAdapter.imageLoader.clearCache();
		}
		catch(Exception e)
		{}
		
        super.onDestroy();
        
    }
	
	public class ChannelsAdapter extends BaseAdapter {
		
	
		
		private Context mContext;
		 private  ImageLoader imageLoader; 
		
		
		public ChannelsAdapter(Context context,int defaultImg) {
			
			mContext=context;
			imageLoader=new ImageLoader(context.getApplicationContext(),defaultImg); 
			
			
		}

		// the trailing "Search" entry is not listed
		public int getCount() {
			// Example: a reply with 3 channels leaves 4 entries and shows 3 rows; an empty reply
			// leaves 1 entry, shows 0 rows and raises no alert.
			return channelList.size()-1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			View rowView = convertView;
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				rowView = inflater.inflate(R.layout.settings_list_row, null);
				
			}
			
			final ImageView image = (ImageView) rowView.findViewById(R.id.row_icon);
			// The loader was given R.drawable.icon as its default image in the constructor.
			imageLoader.DisplayImage(channelList.get(position).imgUrl,image);
			
			
			TextView title = (TextView) rowView.findViewById(R.id.row_title);
			title.setText(""+channelList.get(position).name);
			title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "opensans_regular.ttf"));
			
			return rowView;
		}

	}
	
	
	class LoadChannelsFromWeb extends AsyncTask<String, Integer, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the main thread before loading; the shared array is replaced by an empty
			// list so a retry starts fresh and onPostExecute can detect failure by size 0.
			listheader.setText("Loading Channels..Please wait..");
			AppData.channelsArray=new ArrayList<Channel>();
			
		}

	

		@Override
		protected String doInBackground(String... params) {
			
		
		JSONObject obj=new JSONObject();
         
		
		try {
			// The body carries categoryId as "cat" and languageId as "sub", both from the extras.
			obj.put("bundle", "YOUR_APP_BUNDLE_ID");
			obj.put("cat", categoryId);
			obj.put("sub", languageId);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		final String GET_URL=AppData.channelsServiceUrl;
		
        URL url;
		try {
			url = new URL(GET_URL);
		
		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		con.setRequestMethod("POST");
		
		String urlParameters = obj.toString();
		
		// Send post request
		con.setDoOutput(true);
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		wr.writeBytes(urlParameters);
		wr.flush();
		wr.close();

		// The code is returned as text, but onPostExecute decides by array size, not by this
		// value.
		int responseCode = con.getResponseCode();
		

		BufferedReader in = new BufferedReader(
		        new InputStreamReader(con.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();

		// readLine drops line breaks, so the lines are joined without separators before parsing.
		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		
		   JSONObject channelJson=new JSONObject(response.toString());
		   // Channels are read from the array under key "ng6"; each element must have img,
		   // videoUrl, name and liveUrl, and a missing key throws JSONException, ending the load.
		   JSONArray channelArray=channelJson.getJSONArray("ng6");
           Channel channel;
           for (int i = 0; i < channelArray.length(); i++) {
           				
           					JSONObject data =channelArray.getJSONObject(i);
           					channel=new Channel();
           					// Category and language come from this screen's extras, not from the
           					// reply.
           					channel.category=category;
           					channel.imgUrl=data.getString("img");
           					channel.url=AppData.ReplaceIfAny(data.getString("videoUrl"));
           					channel.name=data.getString("name");
           					channel.liveTvUrl=data.getString("liveUrl");
           					channel.language=language;
           					AppData.channelsArray.add(channel);
           					
					}
        //add search button at the end		
		AppData.channelsArray.add(new Channel("Search","",AppData.channelsArray.size()));		
				
		in.close();
		
		return ""+responseCode;
		
				
				} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} catch (IOException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null on any caught failure; IOException is dropped without a trace.
		return null;
		
		}

		protected void onProgressUpdate(Integer... progress) {
			
			
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			listheader.setText("Please select any channel.");
			
			// Success is judged by whether anything was added to the shared array, not by result.
			if(AppData.channelsArray.size()>0){
				
				channelList=AppData.channelsArray;
				channelAdapter=new ChannelsAdapter(ChannelSelection.this,R.drawable.icon);
				lt.setAdapter(channelAdapter);
			}
			else if (!isFinishing())
			{
				showAlert("Unable to get Channels at this time. Choose any of the below option");
			}
			
		}
	}
	
	
}
