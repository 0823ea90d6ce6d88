/*
 * Shows a searchable list of words read from a bundled SQLite table and opens a detail screen for
 * the tapped word. onCreate sets up the custom title bar and starts doAsyncTask. That task's
 * onPreExecute shows a loading dialog, its background step opens the database and reads the words
 * into itemArray, and its progress step binds that list to the ListView on the UI thread. Typing
 * in the search field then filters the bound ArrayAdapter. The loading dialog also sets the config
 * field that the row views later read to pick a text size.
 */
package fenbeVik.open.org.kh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.finder.khmer.KEditText;
import com.finder.khmer.KTextView;

import java.io.IOException;
import java.util.ArrayList;

public class KhdictActivity extends ListActivity {
	long startTime;
	String mUrl;
	private static final String TAG = "KhdictActivity";
	private KTextView tv;	
	private SQLiteDatabase myDataBase; 
	private Cursor c;
	private KTextView headerTitle;
	private ImageView headerImg,headerImgPre;
	private ListView listword;
	private ArrayList<String> itemArray;
	private ArrayAdapter<String> adapter;	
	private doAsyncTask task;
	private LayoutInflater mInflater;
	private String word;
	private KEditText searcht;
	/**
	 * Null until showLoadingDialog assigns it; getView dereferences it, so rows must not be drawn
	 * before the loading dialog has been shown.
	 */
	private Configuration config;
	private LinearLayout loadingDialog,mainLayout,windowTitle;
	private Dialog dialog,mDialog;
		
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstance){
    	super.onCreate(savedInstance);   
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
        headerImgPre = (ImageView) findViewById(R.id.headerImgPre);
        headerImgPre.setVisibility(View.GONE);
        headerImg = (ImageView) findViewById(R.id.headerImg);
        headerTitle = (KTextView) findViewById(R.id.headerTitle);
        windowTitle=(LinearLayout)findViewById(R.id.window_title); 
        // config has not been assigned yet at this point; it is first set when the task's
        // onPreExecute runs inside execute below.
        CheckIfAppIsInstalled.setVariousImageAndFontSize(this,getApplicationContext(), config, headerImg, headerTitle);
        headerImg.setImageResource(R.drawable.fenbevik);    
        headerTitle.setText(R.string.app_title); 
        // execute runs onPreExecute right away on this thread, then loads the word list off the UI
        // thread; the adapter stays unset until the load publishes progress.
        task=new doAsyncTask();        
        task.execute();
        searcht=(KEditText)findViewById(R.id.searcht);
	
	    searcht.setOnKeyListener(new View.OnKeyListener()
	    {

			// Returning true only for the key-down of Enter stops that event from reaching the
			// field; the matching key-up and all other keys are left to the default handling.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consume key-down events on the "enter" button
				return (event.getAction() == KeyEvent.ACTION_DOWN) &&
				  (keyCode == KeyEvent.KEYCODE_ENTER);
			}
	    	
	    });
	    listword = (ListView) findViewById(android.R.id.list);
        searcht.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) { }
		    	public void beforeTextChanged(CharSequence s, int start, 
		    		int count, int after) { }
		    	public void onTextChanged(CharSequence s, int start, 
		    		int before, int count) { 
		    		
		    		// Local timer shadowing the field; it times one pass per text change for the
		    		// log below.
		    		long startTime=System.currentTimeMillis();
		    		
		        	if(searcht==null){
		        		getDBData();		        		
		        	}else{
		        		
		        		// The adapter is null until onProgressUpdate has called setlistAdapter, so
		        		// text typed while the list is loading filters nothing.
		        		adapter=(ArrayAdapter<String>) getListAdapter();
		        		if(adapter!=null){
		        		
		        			//below API 16, except on LG devices, read the text through KEditText's KgetText
		        			//instead of the normal text
		        			if(Build.VERSION.SDK_INT<16 && !(Build.MANUFACTURER.substring(0, 2)).equalsIgnoreCase("LG")){
		        				adapter.getFilter().filter(searcht.KgetText().toString().replaceAll("\u200B","").trim());		        				
		        			}else{
		        				
		        				adapter.getFilter().filter(s.toString().replaceAll("\u200B","").trim());		        				
		        			}		        			
		        		}
		        	}
		    		// Filter.filter works asynchronously, so this time covers only queuing the
		    		// request, not the filtering itself.
		    		long estimateTime=System.currentTimeMillis()-startTime;
		    		Log.i(TAG, "searching time--khdictActivity == "+estimateTime+" ms");
		    		
		    	}
		  
        });
     		    
    }
            
    /**
     * Binds itemArray to the list, with rows drawn by the anonymous getView, and does nothing when
     * itemArray is null. It must run on the UI thread, which is why it is called from
     * onProgressUpdate.
     */
    private void setlistAdapter()
    {
       
    	  mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          if (itemArray != null)
          {

	          setListAdapter(new ArrayAdapter<String>(this,
	  	                  R.layout.list, itemArray) {

	  	               @Override
	  	               @SuppressLint("NewApi")
	  	               public View getView(int position, View convertView, ViewGroup parent) {
	  	            	   
	  	            	   View row;
	  	            	   // Reuses a recycled row when the list offers one and inflates the list
	  	            	   // layout only otherwise.
	  	            	   if (convertView == null) {
	  	            	        row = mInflater.inflate(R.layout.list, null);   
	  	            	   }
	  	            	   else {
	  	            		   row = convertView;
	  	            	   }
	  	            	   tv = (KTextView) row.findViewById(android.R.id.text1);
	  	            	   // The click listener is set on the whole ListView on each getView call;
	  	            	   // each call replaces the previous one, so one listener is in effect.
	  	            	   listword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
										listword.setTag(listword.getItemAtPosition(position).toString());
										String lw=listword.getItemAtPosition(position).toString();
										// The tapped word goes to wordActivity under the extra key
										// wordls.
										Intent intent=new Intent(view.getContext(),wordActivity.class);
										intent.putExtra("wordls", lw);										
										startActivity(intent);
										// Writing the word into the search box fires
										// onTextChanged, which filters the list by that word.
										searcht.setText(lw);
									}
								});
		  	           	      
	  	            	  
	  	            	  // The tests rely on the platform size constants SMALL=1, NORMAL=2,
	  	            	  // LARGE=3 and XLARGE=4 in the low bits, so their order matters. A large
	  	            	  // screen (3) fails the XLARGE test since 3&4=0, passes the LARGE test
	  	            	  // and gets 25. The NORMAL and SMALL tests would also match 3, so they
	  	            	  // must stay below it.
	  	            	  if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		  	            	{
	  	            		   tv.setTextSize(26);
		  	            	   
		  	            	}else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		  	            	  {
		  	            		 tv.setTextSize(25);
		  	            		
		  	            	  }else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		  	            	    {
		  	            		   tv.setTextSize(20);
		  	            	    }else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL)
		  	            	    {
		  	            		    tv.setTextSize(20);
		  	            	    }
		  	           	     
		  	            	 // getItem reads the adapter's current, possibly filtered, list, so
		  	            	 // position refers to the filtered rows.
		  	            	 tv.setText(getItem(position));
		  	            	 tv.setTextColor(KhdictActivity.this.getResources().getColor(
		  	                         android.R.color.black));
		  	            
		  	                return row;
		  	               }
	  	            
			  	       });
	         
		    }  
    }
    

	/**
	 * Reads the word column of dict, skipping rows whose word equals the bound argument. The query
	 * sorts by _id descending and each word is inserted at index 0, so the list ends in ascending
	 * _id order: rows read as ids 3, 2, 1 end up as the words of ids 1, 2, 3. It closes both the
	 * cursor and the database, so get_db must run again before any further call.
	 */
	private ArrayList<String> getDBData() {
		
		 	    
        String sql = "SELECT _id,word FROM dict WHERE word != ? ORDER BY _id DESC";
        c = myDataBase.rawQuery(sql,new String[]{"''"});

        if (c != null) {
        	
            itemArray = new ArrayList<String>();   
            while (c.moveToNext()) {
            
            	word = c.getString(c.getColumnIndex("word"));
            	itemArray.add(0, word);
              
            }
            
        }
        
        Log.i(TAG,"itemArray= "+itemArray);
        c.close();
        myDataBase.close();
      
		return itemArray;
	}
	

    
	 /**
	  * Lets DBHelper prepare the database file, then opens it read-only at DBHelper's path. An
	  * IOException becomes an unchecked Error that propagates out of doInBackground instead of
	  * leaving myDataBase unset.
	  */
	 private void get_db() {
	 
			DBHelper myDbHelper = new DBHelper(this);
			try {
				myDbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			    
			try { 
				String mPath  = DBHelper.DB_PATH + DBHelper.DB_NAME;
				myDataBase = SQLiteDatabase.openDatabase(mPath, null,SQLiteDatabase.OPEN_READONLY);
	
			}catch(SQLException sqle){
			
				throw sqle;
			
			}
		
	   
	 }
	   /**
	    * Builds the loading dialog and sizes its icon, spinner and text by screen size class. On
	    * normal screens the icon and spinner are resized only for the three listed resolutions, in
	    * either orientation; other resolutions keep the sizes from the layout. It also stores
	    * config, which getView needs later.
	    */
	   private void showLoadingDialog(){
		   
		 	dialog=new Dialog(KhdictActivity.this, R.style.FullHeightDialog);
		 	dialog.setContentView(R.layout.dialog_loading);
		 	ProgressBar proBar=(ProgressBar)dialog.findViewById(R.id.proDialog);
		   	ImageView appIcon=(ImageView)dialog.findViewById(R.id.appIcon);
		   	KTextView title=(KTextView)dialog.findViewById(R.id.dtitle);
		   	KTextView message=(KTextView)dialog.findViewById(R.id.DMessage);
			dialog.setCancelable(true);
			config=getResources().getConfiguration();
			if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        	{
        		appIcon.getLayoutParams().width=65; 
        		appIcon.getLayoutParams().height=65; 	
        		proBar.getLayoutParams().width=65;
    			proBar.getLayoutParams().height=65;  		
        		title.setTextSize(28);
        		message.setTextSize(26);
        	}else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        	{ 

    			appIcon.getLayoutParams().width=73; 
        		appIcon.getLayoutParams().height=73;
        		proBar.getLayoutParams().width=80;
        		proBar.getLayoutParams().height=80;
        		title.setTextSize(25);
        		message.setTextSize(22);
        	}else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL)==Configuration.SCREENLAYOUT_SIZE_NORMAL)
        	{      		
        		//720x1184
        		if(getWindowManager().getDefaultDisplay().getWidth()==720 && getWindowManager().getDefaultDisplay().getHeight()==1184 
        			|| getWindowManager().getDefaultDisplay().getWidth()==1196 && getWindowManager().getDefaultDisplay().getHeight()==720){
        			
        			appIcon.getLayoutParams().width=80; 
    	        	appIcon.getLayoutParams().height=80; 
    	        	proBar.getLayoutParams().width=80;
    	    		proBar.getLayoutParams().height=80;    	        
        		
        		//Wvga 480x800
        		}else if(getWindowManager().getDefaultDisplay().getWidth()==480 && getWindowManager().getDefaultDisplay().getHeight()==800
        			||getWindowManager().getDefaultDisplay().getWidth()==800 && getWindowManager().getDefaultDisplay().getHeight()==480){        			
        			
        			appIcon.getLayoutParams().width=60; 
    	        	appIcon.getLayoutParams().height=60; 
    	        	proBar.getLayoutParams().width=60;
    	    		proBar.getLayoutParams().height=60;    	        
        		
        		//HVGA-320x480
        		}else if(getWindowManager().getDefaultDisplay().getWidth()==320 && getWindowManager().getDefaultDisplay().getHeight()==480
        			|| getWindowManager().getDefaultDisplay().getWidth()==480 && getWindowManager().getDefaultDisplay().getHeight()==320){
        			
        			appIcon.getLayoutParams().width=45; 
    	        	appIcon.getLayoutParams().height=45; 
    	        	proBar.getLayoutParams().width=50;
    	    		proBar.getLayoutParams().height=50;    	        
        		
        		}
        		
        		title.setTextSize(20);
        		message.setTextSize(18);
        	}else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL)
        	{
        		
	        	appIcon.getLayoutParams().width=30; 
	        	appIcon.getLayoutParams().height=30; 	
	        	proBar.getLayoutParams().width=40;
	    		proBar.getLayoutParams().height=40;
	        	
	        	title.setTextSize(20);
        		message.setTextSize(18);
        	}
        
			// The dialog's views exist once setContentView has run, so the image and texts can
			// still be set after show.
			dialog.show();	
		   	appIcon.setImageResource(R.drawable.fenbevik);    
		   	title.setText(R.string.app_title); 
		   	message.setText(R.string.loading_text);
	       
	   }
		
		/**
		 * Assumes showLoadingDialog has already created dialog; it is only called from
		 * onPostExecute, which follows onPreExecute.
		 */
		private void dimissLoadingDialog(){
			
			if(dialog.isShowing()){	
				dialog.dismiss();
			}
			
		}
		@Override
		protected void onPause() {
		    super.onPause();  
		    Log.i(TAG, "on pause");

		}
		@Override
		protected void onResume() {
		    super.onResume();
		    Log.i(TAG, "on resume");		   
		}

		
		@Override
		protected void onStop() {
			super.onStop();
			// Dismissing a still-showing dialog before the activity goes away keeps its window
			// from leaking; the else-if dismisses at most one of the two dialogs.
			if(dialog !=null && dialog.isShowing()){
				dialog.dismiss();
			}else if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
	
		@Override
		protected void onDestroy() { 					
						
			// Repeats the onStop check before the activity is torn down.
			if(dialog !=null && dialog.isShowing()){
				dialog.dismiss();
			}else if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			
			super.onDestroy();			
					
		}
	
		
		
  /* ============================================================================
   * Async Task
   */
		
  @SuppressLint("NewApi")
  private class doAsyncTask extends AsyncTask<Void, String, Void>{

	    /**
	     * Runs on the UI thread before doInBackground, so the dialog and config exist before any
	     * row is drawn.
	     */
	    @Override
	    protected void onPreExecute() {
		   showLoadingDialog();
	    }
		 
		@Override
		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			
				// Order matters: get_db opens myDataBase, which getDBData reads and then closes.
				get_db();
				getDBData();				
				// publishProgress hands control to onProgressUpdate on the UI thread, where the
				// list adapter can safely be set.
				publishProgress();	              
				return null;
		}
		
	  
		@Override
		 protected void onProgressUpdate(String...s) {
			
			setlistAdapter();
			
		  }
	
		@Override
		 protected void onPostExecute(Void result) {
						
			dimissLoadingDialog();
		  	    
			
		 }
		
		 
	 }
    
}
