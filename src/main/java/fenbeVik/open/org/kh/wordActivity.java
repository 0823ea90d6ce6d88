/*
 * Shows one dictionary entry, its word and its definition, read from the bundled SQLite table
 * dict. onCreate takes the word from the intent, getDBData reads the row into wordResult and
 * defResult, and DisplayData formats and shows them. A tapped link in the definition restarts the
 * same two steps with the linked _id. VariousScreenResolution picks the widgets by API level: on
 * API 7 and 11 the KTextViews are shown and the WebViews hidden, and on every other level it is
 * the other way round. It also sets padding and font size for each screen-size class.
 */
package fenbeVik.open.org.kh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finder.khmer.KTextView;

import java.io.IOException;

import org.jsoup.nodes.Document;

public class wordActivity extends Activity {

	private static final String TAG = "wordActivity";
	private Configuration config;
	
	/**
	 * Each getDBData call opens a new read-only handle through get_db, and DisplayData closes it,
	 * so a lookup and its display must always run as a pair.
	 */
	private SQLiteDatabase myDataBase; 
	private Cursor cursor;
	private KTextView WordKTextView, DefKTextView;
	private WebView WordWebView, DefWebView;
	
	public Document doc;
	
	/**
	 * HtmlStringWord and HtmlStringDef are only rebuilt while both WebViews are visible, so on API
	 * 7 and 11 they stay null.
	 */
	private String wordDisplay, wordResult, defResult, HtmlStringWord, HtmlStringDef, head, wordArray;
	private CharSequence reorderWord, reorderDefR;	
	private ImageView headerImgPre, headerImg;
	private KTextView headerTitle;
	private LinearLayout headerIconLayout;
	
	long startTime;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView, and its layout set with
		// setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	
		setContentView(R.layout.word);			
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		
		//Assign logo image to image view
        headerImgPre = (ImageView) findViewById(R.id.headerImgPre);
        headerImg = (ImageView) findViewById(R.id.headerImg);
        headerTitle = (KTextView) findViewById(R.id.headerTitle);      
        
        // config is still unassigned at this point; it is first set in VariousScreenResolution.
        CheckIfAppIsInstalled.setVariousImageAndFontSize(wordActivity.this, this.getApplicationContext(), config, headerImg, headerTitle);
               
        headerImgPre.setImageResource(R.drawable.previous);
        headerImg.setImageResource(R.drawable.fenbevik);      
        headerTitle.setText(R.string.app_title);
        
        //headerIconLayoutSet
        headerIconLayout = (LinearLayout) this.findViewById(R.id.icon);
        
        // The logo and the back arrow both darken the header icon background and then act as the
        // system back key.
        headerImg.setOnClickListener(new OnClickListener() {   
         	@Override
	    	public void onClick(View v) {
         		headerIconLayout.setBackgroundColor(Color.DKGRAY);
         		wordActivity.this.onBackPressed();
	    	}
         });
        
        headerImgPre.setOnClickListener(new OnClickListener() {   
         	@Override
	    	public void onClick(View v) {
         		headerIconLayout.setBackgroundColor(Color.DKGRAY);
         		wordActivity.this.onBackPressed();
	    	}
         });
       
        WordKTextView = (KTextView) this.findViewById(R.id.word);
        WordWebView = (WebView) this.findViewById(R.id.webviewword);
               
        DefKTextView = (KTextView) this.findViewById(R.id.definition);        
        DefWebView = (WebView) this.findViewById(R.id.webdef); 
          
        //get word in extra intent
        if(wordDisplay == null){
        	// The launching intent passes the word to show under the extra key "wordls".
        	wordDisplay = getIntent().getStringExtra("wordls");
        	
        	//call method
        	getDBData(wordDisplay,null);
            //call method
            DisplayData();
        	}      
       
        //a hyperlink in the definition carries the _id of the linked word
        DefWebView.setWebViewClient(new WebViewClient() {
            // The link's url is passed unchanged to getDBData as the _id parameter, and the entry
            // is then redrawn in this same activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	
            	if(wordDisplay != null){
            		wordDisplay = url;

                	//call method
                	getDBData(null, url);
                	
                    //call method
                    DisplayData();
            	}
                // Returning true stops the WebView from loading the url itself, even when
                // wordDisplay is null and nothing is looked up.
                return true;
            }
        });
      
	}
	
	//get Data from database
	private void getDBData(String wordDspl, String id){
		
		get_db();
		
		Log.i(TAG, "wordDspl= " + wordDspl);
		Log.i(TAG, "id= " + id);
		//retrieve word and its definition from database		
		if(wordDspl != null && id == null){
			// If the word occurs more than once, the rows come in _id order and only the first is
			// read, so the lowest _id wins.
			cursor = myDataBase.rawQuery("SELECT word, definition FROM dict WHERE word = ? ORDER BY _id ASC", new String[] {wordDspl});
		}else if(wordDspl == null && id != null){
			// Chosen when only an id is given, as with a tapped link.
			cursor = myDataBase.rawQuery("SELECT _id, word, definition FROM dict WHERE _id = ? ORDER BY _id ASC", new String[] {id});
		}
		
		// When no row matches, wordResult and defResult keep the values from the previous lookup.
		if(cursor.moveToFirst()){
			wordResult = cursor.getString(cursor.getColumnIndex("word"));
			defResult= cursor.getString(cursor.getColumnIndex("definition"));
		}
		else{
			Log.i(TAG, "No record is found");
		}

		cursor.close();
		
	}
	
	//arrange data, suite according to various API versions and Screen resolution, and display them
	private void DisplayData(){
		//reorder khmer character for word and defintion from Database
    	if(Build.VERSION.SDK_INT < 12  && Build.VERSION.SDK_INT != 7  && Build.VERSION.SDK_INT != 11){
    		// Below API 12, except on 7 and 11, the Khmer text is passed through KTextView.reorder
    		// before it is shown. API 7 and 11 show it through the KTextViews, and API 12 and
    		// above get the text unchanged.
    		reorderWord = KTextView.reorder(wordResult);  
            reorderDefR = KTextView.reorder(defResult);  
    	}else{
    		reorderWord = wordResult;
    		reorderDefR = defResult;

    	}
    	
    	//Set or depend on the various Screen resolution
    	VariousScreenResolution();    	
    	
    	// Both WebViews are visible here only when VariousScreenResolution matched a size class on
    	// an API level other than 7 or 11.
    	if(WordWebView.getVisibility() == View.VISIBLE && DefWebView.getVisibility() == View.VISIBLE){
			
    		// The style block loads the Nokora font from the app's assets and applies it to the
    		// whole body.
    		head = "<head>"+
					"<style>" +
					"@font-face {font-family: 'Nokora';"+
					"src: url('file:///android_asset/fonts/Nokora.ttf');}" +
					"body {" +
					"font-family: 'Nokora';"+
					"}"+
					"</style></head>"
					;
    			
			HtmlStringWord = "<html>"+head+"<body align='justify'><font color='#333333'>"+unescape(reorderWord.toString())+"</font> </body></html>";
    		
			HtmlStringDef = "<html>"+head+"<body align='justify'><font color='#333333'>"+unescape(reorderDefR.toString())+"</font> </body></html>";
		}
    	
    	// On API 7 and 11 the word is shown as plain text. The definition has its link markers
    	// turned into anchors first and then goes through Html.fromHtml.
    	if(Build.VERSION.SDK_INT == 7  || Build.VERSION.SDK_INT == 11)
    	{  		
    		String htmlStringDef = unescape(reorderDefR.toString());
    		
    		WordKTextView.setText(reorderWord.toString(), TextView.BufferType.NORMAL);
    		DefKTextView.setText(Html.fromHtml(htmlStringDef), TextView.BufferType.NORMAL);	
    	}
    	else
    	{
    		// Loads the HTML strings into the WebViews as UTF-8, with the base URL set to
    		// "app:html".
    		WordWebView.loadDataWithBaseURL("app:html" ,HtmlStringWord, "text/html", "utf-8",null);    		
    		DefWebView.loadDataWithBaseURL("app:html", HtmlStringDef, "text/html", "utf-8",null);    	
    	}   
    	
    	// Closes the handle opened by get_db during the getDBData call that came just before.
    	myDataBase.close();
	}
	
	/**
	 * Turns the stored markers into HTML. Each <" becomes an opening anchor, each /a becomes </a>,
	 * and each literal backslash-n becomes two line breaks. For example, <"42">word/a\n becomes <a
	 * href="42">word</a><br/><br/>.
	 */
	private String unescape(String despt){
		String replDespt;
		
    	// API 11 gets plain anchors without a style, which Html.fromHtml ignores.
    	if(Build.VERSION.SDK_INT == 11){		
    		replDespt = despt.replaceAll("<\"", "<a href=\"").replaceAll("/a", "</a>").replaceAll("\\\\n", "<br/><br/>"); 	
    	}else{
    		// Other levels also get a style on each anchor that removes the underline and gives it
    		// the body text colour #333333.
    		replDespt = despt.replaceAll("<\"", "<a style=\"text-decoration:none;color:#333333\" href=\"").replaceAll("/a", "</a>").replaceAll("\\\\n", " <br/><br/> ");
    	}

		return replDespt;
	}
	
	private void VariousScreenResolution(){	
    	
    	//set various screen size display, xlarge
    	config = getResources().getConfiguration();
    	
    	// Screen-size classes are tested from largest to smallest by masking the size value. For
    	// normal (2), 2&4 is 0 and 2&3 is 2, not 3, so neither of the larger tests passes, while
    	// 2&2 is 2 and matches. An undefined size (0) matches no branch and leaves every view as
    	// the layout set it.
    	if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)    	
    	{    		
    		// On this path the WebViews render the text, so the KTextViews are hidden. Only the
    		// definition gets zoom controls.
    		if(Build.VERSION.SDK_INT != 7  && Build.VERSION.SDK_INT != 11){

    			//Hide KTextView
    			WordKTextView.setVisibility(View.GONE);
    			DefKTextView.setVisibility(View.GONE);
    			WordWebView.setPadding(15, 20, 10, 5);
				WordWebView.getSettings().setDefaultFontSize(38);
    			DefWebView.setPadding(15, 5, 15, 5);
				DefWebView.getSettings().setBuiltInZoomControls(true);
    			DefWebView.getSettings().setDefaultFontSize(26);			
    		}else{
    			WordWebView.setVisibility(View.GONE);
    			DefWebView.setVisibility(View.GONE);
    			WordKTextView.setPadding(15, 20, 10, 5);
    			WordKTextView.setTextSize(38);
    			DefKTextView.setPadding(15, 5, 15, 5);
    			DefKTextView.setTextSize(26);
    			// A KTextView does not scroll by itself, so long definitions need this movement
    			// method.
    			DefKTextView.setMovementMethod(new ScrollingMovementMethod());
    		}
    		
    	}   
    	else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE )
    	{
    		if(Build.VERSION.SDK_INT != 7  && Build.VERSION.SDK_INT != 11){
    			
    			//Hide KTextView
    			WordKTextView.setVisibility(View.GONE);
    			DefKTextView.setVisibility(View.GONE);
    			WordWebView.setPadding(15, 20, 10, 5);
				WordWebView.getSettings().setDefaultFontSize(34);
    			DefWebView.setPadding(15, 5, 20, 5);
				DefWebView.getSettings().setBuiltInZoomControls(true);
    			DefWebView.getSettings().setDefaultFontSize(23);			
    		}else{
    			WordWebView.setVisibility(View.GONE);
    			DefWebView.setVisibility(View.GONE);
    			WordKTextView.setPadding(15, 20, 10, 5);
    			WordKTextView.setTextSize(34);
    			DefKTextView.setPadding(15, 5, 15, 5);
    			DefKTextView.setTextSize(23);
    			DefKTextView.setMovementMethod(new ScrollingMovementMethod());
    		}
    		
    	}
    	
    	else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
    	{
    		if(Build.VERSION.SDK_INT != 7  && Build.VERSION.SDK_INT != 11){
    			
    			//Hide KTextView
    			WordKTextView.setVisibility(View.GONE);
    			DefKTextView.setVisibility(View.GONE);
    			WordWebView.setPadding(15, 20, 10, 5);
				WordWebView.getSettings().setDefaultFontSize(32);
    			DefWebView.setPadding(15, 5, 15, 5);
				DefWebView.getSettings().setBuiltInZoomControls(true);
    			DefWebView.getSettings().setDefaultFontSize(20);			
    		}else{
    			WordWebView.setVisibility(View.GONE);
    			DefWebView.setVisibility(View.GONE);
    			WordKTextView.setPadding(15, 20, 10, 5);
            	WordKTextView.setTextSize(32);
            	DefKTextView.setPadding(15, 5, 15, 5);
            	DefKTextView.setTextSize(20);  	
            	DefKTextView.setMovementMethod(new ScrollingMovementMethod());
    		}
    		
    	}
    	else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL)
    	{
    		if(Build.VERSION.SDK_INT != 7  && Build.VERSION.SDK_INT != 11){
    			
    			//Hide KTextView
    			WordKTextView.setVisibility(View.GONE);
    			DefKTextView.setVisibility(View.GONE);
    			// Small screens use even padding on the word and a larger word font than normal
    			// screens.
    			WordWebView.setPadding(10, 10, 10, 10);
				WordWebView.getSettings().setDefaultFontSize(33);
    			DefWebView.setPadding(15, 5, 15, 5);
			
	DefWebView.getSettings().setBuiltInZoomControls(true);
    			DefWebView.getSettings().setDefaultFontSize(21);			
    		}else{
    			WordWebView.setVisibility(View.GONE);
    			DefWebView.setVisibility(View.GONE);
    			WordKTextView.setPadding(10, 10, 10, 0);
            	WordKTextView.setTextSize(33);
            	DefKTextView.setPadding(15, 5, 15, 5);
            	DefKTextView.setTextSize(21);
            	DefKTextView.setMovementMethod(new ScrollingMovementMethod());
    		}
    		
    	}
    	
	}
	
	
	/**
	 * Has DBHelper create the database file first, then opens it read-only at DBHelper.DB_PATH +
	 * DBHelper.DB_NAME.
	 */
	private void get_db(){
		//Acces to database
        DBHelper myDbHelper = new DBHelper(getApplicationContext()); 		
        	
        try {         	
        	myDbHelper.createDataBase();        	
    	} catch (IOException ioe) {       		 
    		// A failure to create the file becomes an unchecked Error, which ends the activity.
    		throw new Error("Unable to create database");		
    	}        	
        
        try {        	
    		myDataBase = SQLiteDatabase.openDatabase(DBHelper.DB_PATH + DBHelper.DB_NAME, null, SQLiteDatabase.OPEN_READONLY);        	
    		
    	}catch(SQLException sqle){       	
    		throw sqle;        	
    	}       	 
		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
} 
//activity code end here
