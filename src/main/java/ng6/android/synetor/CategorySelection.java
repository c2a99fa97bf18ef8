/*
 * Shows the categories held in AppData grouped into one section per language, and opens
 * ChannelSelection with the chosen category and language. onResume rebuilds the list each time:
 * getUniqueLanguages collects the distinct languages with parallel ids, getCategoriesForLanguage
 * supplies each section's rows, and ChannelsAdapter draws them with "language,languageId" as the
 * row tag that the click handler splits. A floating TextView overlay, attached through the
 * WindowManager after onCreate, shows the topmost section header while scrolling and hides three
 * seconds after the last scroll event. The static selectedPosition carries the clicked row across
 * visits so the list reopens at the same place.
 */
package ng6.android.synetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belnenix.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.Random;

import synetor.classes.Categories;
import synetor.classes.Channel;

import ng6.android.ui.ActionBar;
import ng6.android.ui.SeparatedListAdapter;

public class CategorySelection extends Activity{
	
	
	private ListView lt;

	private DatabaseHandler db;
	
	private String language;
	private String category;
	
	
	/**
	 * Static, so it outlives this activity instance; each row click sets it and onResume passes it
	 * to setSelection.
	 */
	public static int selectedPosition=0;
	
	
	/************* Fast Scroll ****************/
	private TextView listheader;
	
	/**
	 * Added straight to the WindowManager rather than the layout so it floats over the list;
	 * mShowing records whether it is currently visible.
	 */
	private TextView mDialogText;
    private boolean mShowing;

    private WindowManager mWindowManager;
    
    /** Runnable used to remove the window view */
    private RemoveWindow mRemoveWindow = new RemoveWindow();

    /**
     * Created with the activity on the main thread; it runs the deferred overlay attach and the
     * delayed hide.
     */
    Handler mHandler = new Handler();
    
    /**
     * Gate for onScroll: true only after the overlay is attached and while the activity is
     * resumed, so scroll events before that do nothing.
     */
    private boolean mReady = false;
    
    /**
     * Starts as a one-character string holding char 0, so the first header seen counts as a change
     * and shows the overlay.
     */
    private String mPrevLetter = Character.toString((char)0);
    /*****************************************/
    
    
    private ArrayList<Channel> channelList;
    private ChannelsAdapter channelAdapter;
    
    Intent i;
    
    private ArrayList<String> uniqueLanguagesArray;
    /**
     * Parallel to uniqueLanguagesArray: the id at index i belongs to the language name at index i;
     * getUniqueLanguages replaces both together.
     */
    private ArrayList<String> uniqueLanguagesIdsArray=new ArrayList<String>();
    
    
    /**
     * Filter modes for getChannels: ALL keeps non-"Global" channels, anything else keeps only
     * "Global" ones.
     */
    private static final int ALL = 0;
    private static final int GLOBAL = 1;
    
    
    private Random mRandomizer = new Random();

    /**
     * Hides rather than removes the overlay, so it stays attached and can be shown again; it is
     * detached only in onDestroy.
     */
    private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogText.setVisibility(View.INVISIBLE);
        }
    }
  
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/******************** Fast Scroll Interface *******************/
		
		        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        mDialogText = (TextView) inflate.inflate(R.layout.list_overlay_position, null);
		        mDialogText.setVisibility(View.INVISIBLE);
		        // Attaching is posted to a later pass of the main looper, after onCreate returns;
		        // mReady turns true only then.
		        mHandler.post(new Runnable() {
		            public void run() {
		                mReady = true;
		                // Not focusable and not touchable, so the overlay never takes key or touch
		                // input from the list beneath it.
		                LayoutParams lp = new WindowManager.LayoutParams(
		                        LayoutParams.WRAP_CONTENT,
		                        LayoutParams.WRAP_CONTENT,
		                        WindowManager.LayoutParams.TYPE_APPLICATION,
		                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		                        PixelFormat.TRANSLUCENT);
		                mWindowManager.addView(mDialogText, lp);
		            }
		        });
		
		/******************** Fast Scroll Interface *******************/
		
				setContentView(R.layout.channel_selection);
				
				addActionBarTitle();
		        
		        
			   ((TextView)findViewById(R.id.copy)).setTypeface(Typeface.createFromAsset(getAssets(), "opensans_bold.ttf"));
		       	((TextView)findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = getMoreAppsIntent();
						// With no app to handle the store URI the exception is dropped and the tap
						// does nothing.
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {}
						
					}
				});
				
				listheader=(TextView)findViewById(R.id.listheader);
				listheader.setText("Please select one of the below.");
				listheader.setTypeface(Typeface.createFromAsset(getAssets(), "opensans_regular.ttf"));
				
				lt = (ListView) findViewById(android.R.id.list);
				
				lt.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
						// Get the item's letter
						 if (mReady) {
							 
				            // findViewById searches the list's attached children in order, so t is
				            // the first section header currently laid out, or null when only
				            // category rows are on screen. Its text is the whole section title,
				            // e.g. "Special Collections" shows as "SPECIAL COLLECTIONS".
				            TextView t = (TextView) view.findViewById(R.id.list_header_title);
				            if(t!=null){
				            	
				            String firstLetter = t.getText().toString();
				           
				            // Show the dialog
				            if (!mShowing && !firstLetter.equals(mPrevLetter)) {
				                mShowing = true;
				                mDialogText.setVisibility(View.VISIBLE);
				            }
				            mDialogText.setText("" + firstLetter.toUpperCase());
				            // Re-arming the hide on every scroll keeps the overlay up while
				            // scrolling continues; it disappears 3000 ms after the last event.
				            mHandler.removeCallbacks(mRemoveWindow);
				            mHandler.postDelayed(mRemoveWindow, 3000);
				            mPrevLetter = firstLetter;
				            
				            }
						 }
						
					}
				});

				
				/***********Integrating Google Advts Start************/
				
				
				integrateGoogleAdvts();


				/***********Integrating Google Advts End************/
				
				
				
				/********* Displaying message to user******************/
				
				
				 Toast.makeText(CategorySelection.this, "Scroll Down for lot's more languagues & categories.",Toast.LENGTH_LONG).show();
				 
				
				/********* Displaying message to user ends******************/
				
	}
    
    
    @Override
	protected void onPause() {
		super.onPause();
		 // Hides the overlay and stops onScroll while in the background; onResume sets mReady back
		 // to true.
		 removeWindow();
	     mReady = false;

	}
    
	
    @Override
	protected void onResume() {
		super.onResume();
		
			lt = (ListView) findViewById(android.R.id.list);
	
		    lt.setFastScrollEnabled(true);
				
			mReady = true;
			
			
			// With no categories loaded no adapter is set, and only the click listener below is
			// installed.
			if(AppData.categoriesArray.size()>0){
				
				SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			
				// Also refills the uniqueLanguagesIdsArray field, so it must run before the loop
				// reads ids by the same index.
				ArrayList<String> uniqueLanguagesArray=getUniqueLanguages();
				
				
				for(int i=0;i<uniqueLanguagesArray.size();i++){
					
					String lanName=uniqueLanguagesArray.get(i);
					// Only the section title is renamed; the section id keeps the raw "none",
					// which the click handler later turns into an empty language.
					if(lanName.equalsIgnoreCase("none")) lanName="Special Collections";
					
					
					
					// Example: language "Hindi" with id "7" gives section id "Hindi,7" and rows
					// from getCategoriesForLanguage("Hindi").
					adapter.addSection(lanName, new ChannelsAdapter(this,uniqueLanguagesArray.get(i)+","+uniqueLanguagesIdsArray.get(i),R.drawable.icon,getCategoriesForLanguage(uniqueLanguagesArray.get(i))));
					
				}
				
				/************** Generating UI with Sections ***********************/
				
				
				lt.setAdapter(adapter);
				lt.setSelection(selectedPosition);
				
				
				/************** Generating UI with Sections ENDs***********************/
				
				
			 }
			
			
			 lt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView title = (TextView) view.findViewById(R.id.row_title);
						
						// The row tag is the section id set in ChannelsAdapter.getView, e.g.
						// "Hindi,7" splits into language "Hindi" and languageId "7"; the category
						// id comes from the title view's tag.
						String data=(String)view.getTag();
						String[] sectionIndex=data.split(",");
						
						Intent i = new Intent(CategorySelection.this,ChannelSelection.class);
						i.putExtra("category",title.getText().toString());
						
						String lanName=sectionIndex[0];
						if(lanName.equalsIgnoreCase("none")) lanName="";
						
						i.putExtra("language",lanName);
						i.putExtra("categoryId", (String)title.getTag());
						i.putExtra("languageId", sectionIndex[1]);
						// Saved before leaving so the next onResume reopens the list at this row.
						selectedPosition=position;
						startActivity(i);
						
					}

				});
			
		
	}
	
	
	
	/**
	 * Each entry of a category's languages is "id,name"; every category whose name part matches
	 * paramLanguage case-insensitively adds "catName,catId", in AppData order. A category listing
	 * the same language twice is added twice.
	 */
	private ArrayList<String> getCategoriesForLanguage(String paramLanguage){
		
		ArrayList<String> uniqueLanguagesArray=new ArrayList<String>();
		
		
		for (int i = 0; i < AppData.categoriesArray.size(); i++) {
			
			for(int j=0;j<AppData.categoriesArray.get(i).languages.size();j++){
				String lan=AppData.categoriesArray.get(i).languages.get(j).split(",")[1].toString();
				
				
				if(paramLanguage.equalsIgnoreCase(lan)){
					uniqueLanguagesArray.add(AppData.categoriesArray.get(i).catName+","+AppData.categoriesArray.get(i).catId);
				}
				
			}
			
		}
		
		
		return uniqueLanguagesArray;
		
	}
	
	
	/**
	 * Walks every category's language entries in order, keeping the first occurrence of each name
	 * (indexOf, so case-sensitive) and the id from that same entry. Example: "7,Hindi", "3,Tamil",
	 * "7,Hindi" give names [Hindi, Tamil] and ids [7, 3]; "hindi" would be a separate entry.
	 */
	private ArrayList<String> getUniqueLanguages(){
		
		uniqueLanguagesArray=new ArrayList<String>();
		uniqueLanguagesIdsArray=new ArrayList<String>();
		
		
		for (int i = 0; i < AppData.categoriesArray.size(); i++) {
			
			for(int j=0;j<AppData.categoriesArray.get(i).languages.size();j++){
				String lan=AppData.categoriesArray.get(i).languages.get(j).split(",")[1].toString();
				
				if(uniqueLanguagesArray.indexOf(lan)==-1)
				{
					uniqueLanguagesArray.add(lan);
					uniqueLanguagesIdsArray.add(AppData.categoriesArray.get(i).languages.get(j).split(",")[0]);
				}
				
				
			}
			
		}
		
		
		return uniqueLanguagesArray;
		
	}
	
	
	/**
	 * Compares catName case-insensitively against every entry but the last, returning the first
	 * category when nothing matches; get(0) throws when categoriesArray is empty.
	 */
	protected Categories getSelectedNameIndex(String name){
		Categories data=AppData.categoriesArray.get(0);
		for(int i=0;i<AppData.categoriesArray.size()-1;i++){
			if(name.equalsIgnoreCase(AppData.categoriesArray.get(i).catName)){
				data=AppData.categoriesArray.get(i);
				break;
			}
		}
		
		
		
		return data;
	}
	
	
	/**
	 * Opens the handler, reports whether any saved channels exist, and closes it on both paths.
	 */
	private boolean openDatabase(){
		boolean isData=false;
		db = new DatabaseHandler(CategorySelection.this);
		
		if (db.getAllSavedChannels().size() > 0) {
			
			db.close();
			
			isData=true;
			
		}
		else
		{
			 db.close();
		}
		
		return isData;
		
	}
	
    
	/**
	 * The loop stops one short of the end, so the last channel in AppData.channelsArray is never
	 * considered; "Global" is compared case-sensitively.
	 */
	private ArrayList<Channel> getChannels(int type){
		
		ArrayList<Channel> relatedChannels=new ArrayList<Channel>();
		
		
		for (int i = 0; i < AppData.channelsArray.size()-1; i++) {
			if(type==ALL){
				if(!AppData.channelsArray.get(i).language.equals("Global")){
					relatedChannels.add(AppData.channelsArray.get(i));
				}
			}
			else
			{
				if(AppData.channelsArray.get(i).language.equals("Global")){
					relatedChannels.add(AppData.channelsArray.get(i));
				}
				
			}
			
		}
		
		
		return relatedChannels;
		
	}

	
	
	/**
	 * Builds a banner in code and adds it to the R.id.adView container, so it needs the content
	 * view set first; the emulator is registered as a test device.
	 */
	private void integrateGoogleAdvts(){
		
		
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
    
    
	
	/**
	 * Title gets a leading space; action code 1 opens saved videos, code 2 opens settings and also
	 * finishes this screen.
	 */
	private void addActionBarTitle(){
			
			ActionBar titleActionBar = (ActionBar) findViewById(R.id.actionbar);
			titleActionBar.setTitle(" "+getString(R.string.app_name));
	    	 titleActionBar.addAction(new ShowPrefrenceActivity(this,new Intent(this,SavedVideosActivity.class),R.drawable.action_myaccount,1));
		     titleActionBar.addAction(new ShowPrefrenceActivity(this,new Intent(this,SettingsActivity.class),R.drawable.action_settings,2));
			
		

	}
	
	
	
	private Intent getMoreAppsIntent(){
		
		
		     // NEW_TASK lets the store open in its own task.
		     Intent intent = new Intent(Intent.ACTION_VIEW);

		     intent.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
		     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		                     | Intent.FLAG_ACTIVITY_NO_ANIMATION 
		                     | Intent.FLAG_ACTIVITY_NEW_TASK);
		     
		     return intent;
		
	}
	
	
	
	/**
	 * Rows of one language section: each listData entry is "name,id", and every row is tagged with
	 * sectionId. getItem and getItemId return placeholders, so clicks rely on view tags instead.
	 */
	private class ChannelsAdapter extends BaseAdapter {
		
	
		private String sectionId;
		private ArrayList<String> listData;


		private Context mContext;
		 private ImageLoader imageLoader; 
		
		
		public ChannelsAdapter(Context context,String sectionId,int defaultImg,ArrayList<String> listData) {
			
			mContext=context;
			// Built with the application context; getView hides the icon, so nothing is drawn
			// through it here.
			imageLoader=new ImageLoader(context.getApplicationContext(),defaultImg); 
			this.listData=listData;
			this.sectionId=sectionId;
			
				}

		public int getCount() {
			return listData.size();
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

			ImageView image = (ImageView) rowView.findViewById(R.id.row_icon);
			image.setVisibility(View.GONE);
			
			
			TextView title = (TextView) rowView.findViewById(R.id.row_title);
			
			// each entry is "name,id"
			String[] parts=listData.get(position).split(",");
			title.setTag(""+parts[1]);
			title.setText(""+parts[0]);
			// Only the visible text changes; the title's tag still holds the id.
			if(parts[0].equalsIgnoreCase("None")) title.setText("Special Collections");

			// the row tag holds "language,languageId" for the click handler
			rowView.setTag(sectionId);

			return rowView;
		}

	}
	
	/**
	 * Posted by onScroll with a 3000 ms delay to hide the overlay.
	 */
	private final class RemoveWindow implements Runnable {
        public void run() {
            removeWindow();
        }
    }
	
	
	/**
	 * Action-bar button that starts mIntent; a missing target activity is ignored.
	 */
	public static class ShowPrefrenceActivity extends ActionBar.AbstractAction {

		private Context mContext;
		private Intent mIntent;
		private int aCode;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context which will start activity.
		 * @param intent
		 *            Intent to start.
		 */
		public ShowPrefrenceActivity(Context context,Intent intent,int drawable,int code) {
			super(drawable);
			mContext = context;
			mIntent = intent;
			aCode=code;
		}
		

		@Override
		public void performAction(View view) {

			try {
				mContext.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {}

			// For code 2 the host is finished after starting the intent, which requires mContext
			// to be an Activity.
			if(aCode==2)
			 ((Activity)mContext).finish();
		}

	}
	

	/***** remove overlay windows when app closes to prevent android:Leaked window error *****/
	@Override
    public void onDestroy() {
        super.onDestroy();
        try{
        // The overlay is detached first in the block; any exception from here on is swallowed.
        mWindowManager.removeView(mDialogText);
        mReady=false;
        
        channelAdapter.imageLoader.clearCache();
        
        }
        catch(Exception e)
        {}
        
    }
	/***** remove overlay windows when app closes to prevent android:Leaked window error *****/
	
}
