/*
 * Goes through a fixed _id range of the dict table and writes each definition, with its known
 * words marked as links, to the app-private file db.txt. onCreate sets up the same header and
 * layout as the word screen and then runs the export once, on the main thread. Each definition is
 * split into tokens. Any token that passes the filter and exactly matches a dict word is wrapped
 * in the <"id">token/a marker that wordActivity's unescape later turns into an anchor. The
 * database is only read; the marked text goes only to the file.
 */
package fenbeVik.open.org.kh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.finder.khmer.KTextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class wordActivityExtractHyperlink extends Activity {

	private static final String TAG = "wordActivity";
	private Configuration config;
	
	private SQLiteDatabase myDataBase; 
	private Cursor cursor;
	private KTextView word, DefKTextView;
	private WebView DefWebView;
	
	private String wordDisplay, wordResult, defResult, HtmlString, head;
	private CharSequence reorderDefR;	
	private ImageView headerImgPre, headerImg;
	private KTextView headerTitle;
	private LinearLayout headerIconLayout;
		
	private String wordArray;
	
		@SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
			setContentView(R.layout.word);			
			
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
			
			//Assign logo image to image view
	        headerImgPre = (ImageView) findViewById(R.id.headerImgPre);
	        headerImg = (ImageView) findViewById(R.id.headerImg);
	        headerTitle = (KTextView) findViewById(R.id.headerTitle);      
	        
	        CheckIfAppIsInstalled.setVariousImageAndFontSize(wordActivityExtractHyperlink.this, this.getApplicationContext(), config, headerImg, headerTitle);
	               
	        headerImgPre.setImageResource(R.drawable.previous);
	        headerImg.setImageResource(R.drawable.fenbevik);      
	        headerTitle.setText(R.string.app_title);
	        
	        //headerIconLayoutSet
	        headerIconLayout = (LinearLayout) this.findViewById(R.id.icon);
	        
	        headerImg.setOnClickListener(new OnClickListener() {   
	         	@Override
		    	public void onClick(View v) {
	         		headerIconLayout.setBackgroundColor(Color.DKGRAY);
	         		wordActivityExtractHyperlink.this.onBackPressed();
		    	}
	         });
	        
	        headerImgPre.setOnClickListener(new OnClickListener() {   
	         	@Override
		    	public void onClick(View v) {
	         		headerIconLayout.setBackgroundColor(Color.DKGRAY);
	         		wordActivityExtractHyperlink.this.onBackPressed();
		    	}
	         });
	       
	        word = (KTextView) this.findViewById(R.id.word);       
	       	        
	        DefKTextView = (KTextView) this.findViewById(R.id.definition);        
	        DefWebView = (WebView) this.findViewById(R.id.webdef); 
	       
	        // The whole export runs each time the activity is created, and nothing shows a result
	        // on screen.
	        getDBDataAndHyperlink();
	  		
		}
	
		 //writes every definition in the _id range to db.txt with known words marked as hyperlinks
		 private void getDBDataAndHyperlink(){
			
			// SQL between is inclusive, so rows 15283 through 17329 are all read in _id order.
			get_db();
			
			//retrieve word and its definition from database
			cursor = myDataBase.rawQuery("SELECT _id, word, definition FROM dict WHERE _id between ? and ? ORDER BY _id ASC", new String[] {"15283","17329"});
			
			while(cursor.moveToNext()){
				int n = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				
				wordResult = cursor.getString(cursor.getColumnIndexOrThrow("word"));
				Log.i(TAG, "wordResult= "+wordResult);
				defResult = cursor.getString(cursor.getColumnIndexOrThrow("definition"));
				
				Log.i(TAG, "defResult= "+defResult);
				
				String strWord ="";
				// Reset per row, so an empty definition is not written with the previous row's text.
				wordArray = strWord;
				// Passing true makes the delimiters come back as tokens too, so the text can be
				// rebuilt without loss. The delimiters are zero-width space, space, curly quotes,
				// two Khmer signs and a set of ASCII punctuation.
				StringTokenizer st = new StringTokenizer(defResult,"\u200B"+" "+"\u201C"+"\u201D"+"\u17D4"+"\u17D7"+"\",;():+>!?",true);				
				while (st.hasMoreElements()) {				 
					String str = st.nextToken();
					
					//special character that is never hyperlinked
					String SpecChar = "--";
					String strRegex = "[...]";				
					String strRegexNum = ".*[.]"; //filter last hyperlink character with full stop
					
					String RegexCharNum = "[a-zA-Z0-9]*";				
					// A token gets no lookup when it is a delimiter or any of the listed symbols.
					// The same holds for a token that contains a hyphen, ends in a full stop, or
					// is made only of ASCII letters and digits or only of Khmer digits. Such a
					// token is copied as it is.
					if(!(str.equals(" ") || str.equals(":") || str.equals("\u200b") || str.equals(",") || str.equals(";")|| str.equals("\"") || str.equals("\u201c") || str.equals("\u201d") || str.equals("(") || str.equals(")") || str.equals("\u17d4") || str.equals("\\n") || str.equals("?") || str.equals("-") || str.equals("+") || str.equals("<") || str.equals("=") || str.equals(SpecChar) || str.equals("\u17e0") || str.equals("\u17e1") || str.equals("\u17e2") || str.equals("\u17e3") || str.equals("\u17e4") || str.equals("\u17e5") || str.equals("\u17e6") || str.equals("\u17e7") || str.equals("\u17e8") || str.equals("\u17e9") || str.equals("\u17d7") || str.equals("+") || str.equals(">") || str.equals("!") || str.matches(strRegex) || str.matches(strRegexNum) || str.matches(RegexCharNum) || str.matches(SpecChar+".*") || str.matches(".*"+SpecChar+".*") || str.matches(".--") || str.matches(SpecChar+".*"+SpecChar) || str.matches(".-.*") || str.matches(".*-.*") || str.matches("[\u17E0-\u17E9]*") || str.matches(".*[.]"+SpecChar+".*") || str.matches(SpecChar+".*-.*") || str.matches(".*-.*-.*-.*") || str.matches(".*-.*-.*"))){	
						
						//check word on database >> and display as hyperlink
						Cursor c = myDataBase.rawQuery("SELECT _id FROM dict WHERE word = ? ORDER BY _id ASC", new String[] {str});
						
						// Only the first, lowest _id of a matching word is used as the link
						// target.
						if(c.moveToNext()){
							
							int id = c.getInt(c.getColumnIndexOrThrow("_id"));
							// For example, a token X whose entry has _id 7 is written as <"7">X/a.
							strWord = strWord+"<\""+id+"\">"+str+"/a";
						}else{
							
							strWord = strWord+str;
						}
						// One cursor is opened for each candidate token, so each must be closed
						// here.
						c.close();
					}else{
						
						strWord = strWord+str;
					}
					
					wordArray = strWord;
				}			
					try {
				        // MODE_APPEND adds to any earlier output, so each run adds another full
				        // set of lines.
				        OutputStreamWriter out = new OutputStreamWriter(openFileOutput("db.txt", MODE_APPEND));
				        // Each line has the form id-:word-:markedDefinition, for example
				        // 15283-:W-:<"7">X/a Y.
				        out.write(n+"-:"+wordResult+"-:"+wordArray); 
				        out.write('\n');
				        out.close();
				    }
				    catch (IOException e) {
				        Log.i(TAG, "error: "+e);
				    }
				}
				
			cursor.close();
			// Closed only after the loop, because the per-token lookups reuse this handle.
			myDataBase.close();
	    }
			
		
		private void get_db(){
			//Acces to database
	        DBHelper myDbHelper = new DBHelper(getApplicationContext()); 		
	        	
	        try {         	
	        	myDbHelper.createDataBase();        	
	    	} catch (IOException ioe) {       		 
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
