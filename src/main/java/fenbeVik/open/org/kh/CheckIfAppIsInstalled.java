/*
 * Runs at launch: it sizes a custom header, then checks whether any of six keyboard packages is
 * installed. If none is installed and the user has not declined before, it shows a dialog offering
 * the store page, which it opens only when a network looks connected. Otherwise it starts
 * KhdictActivity directly. The dialog's widgets are fields that displayNewAlertDialog fills, so it
 * must run before message, btnYes or btnNo are touched, and each call replaces them.
 */
package fenbeVik.open.org.kh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.finder.khmer.KTextView;

public class CheckIfAppIsInstalled extends Activity  {
	
    private static final String TAG = "CheckIfAppIsInstalled";
    protected KTextView headerTitle;
    protected ImageView headerImg, headerImgPre;
    protected LinearLayout windowTitle;
    
    /**
     * Rebuilt on every displayNewAlertDialog call, so click listeners always act on the most
     * recently built dialog.
     */
    protected Dialog dialog;
	protected KTextView title, message,btnYes,btnNo;

	protected Intent intent;
	protected Configuration config;
	public boolean discard = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.window_title);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);	 
		
        headerImgPre = (ImageView)findViewById(R.id.headerImgPre);
        headerImgPre.setVisibility(View.GONE);
        headerImg = (ImageView)findViewById(R.id.headerImg);
        headerTitle = (KTextView)findViewById(R.id.headerTitle);

		windowTitle = (LinearLayout) findViewById(R.id.window_title);
       
		// Sizing runs before the image and title are set; it only changes layout params and text
		// size, so the order of these steps does not matter.
		setVariousImageAndFontSize(this,getApplicationContext(), config, headerImg, headerTitle);

        headerImg.setImageResource(R.drawable.fenbevik);
        headerTitle.setText(R.string.app_title);
        
		// Each probe returns true when PackageManager knows the package name, so one true result
		// is enough to skip the prompt.
		boolean khmer_keyboard = IfAppIsInstalled("khmer.keyboard");
		boolean open_org_kh = IfAppIsInstalled("open.org.kh");
		boolean biz = IfAppIsInstalled("com.bizsolution.keyboard");
		boolean latin = IfAppIsInstalled("com.klye.ime.latin");
		boolean oh= IfAppIsInstalled("kl.ime.oh");
		boolean viettel=IfAppIsInstalled("com.viettel.android.khmerKeyboard");
				
		// "show_alert" defaults to false, meaning the prompt should appear; it becomes true only
		// when the user presses Cancel, which suppresses the prompt on later launches.
		final SharedPreferences settings = getSharedPreferences("show_alert_dialog", Activity.MODE_PRIVATE);
		boolean show_alert = settings.getBoolean("show_alert", false);
		if(khmer_keyboard == false && open_org_kh == false && biz == false && latin == false && oh == false&& viettel == false){
			if( show_alert == false) {
				// Must come before the next lines, which dereference message and btnYes that this
				// call assigns.
				displayNewAlertDialog();			
				message.setText(R.string.keyboard_text);
				dialog.show();
				
				btnYes.setText(R.string.btnOK);			
				btnYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The action is set here; the market URI is added only in the branches
						// that find a connection.
						intent = new Intent(Intent.ACTION_VIEW);		
						//if airplane mode is on or off
						int planeMode = Settings.System.getInt(getApplicationContext().getContentResolver(),
						        Settings.Global.AIRPLANE_MODE_ON, 0);
						// Both 0 and 1 pass the airplane tests below, so in practice the route
						// depends on the mobile and wifi info.
						Log.i(TAG, "planeMode= "+planeMode);
							
						//if internet/wifi is connected
						final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo mobile=null, wifi=null;
						mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						Log.i(TAG, "mobile= "+mobile);

						wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						Log.i(TAG, "wifi= "+wifi);
						// First case: no mobile network info exists (for example, a wifi-only
						// tablet) but wifi is connected.
						if( (planeMode == 0 || planeMode == 1) && mobile == null && wifi != null && wifi.isConnected()){
							Log.i(TAG, "not in airplane mode and internet/wifi is conncected ");
						
							intent.setData(Uri.parse("market://details?id=open.org.kh"));
				        	
							// resolveActivity returns null when no installed app handles market:
							// URIs; then nothing starts and only a log line is written.
							if (intent.resolveActivity(getPackageManager()) != null) 
						        startActivity(intent);
				        	else
				        		Log.i(TAG, "cant start intent");
						}else if ( (planeMode == 0 || planeMode == 1) && mobile != null &&  (mobile.isConnected() || (wifi != null && wifi.isConnected())) ){
							// Second case: mobile info exists and either mobile or wifi is
							// connected, for example mobile disconnected but wifi connected.
							Log.i(TAG, "not in airplane mode and internet/wifi is conncected ");
						
							intent.setData(Uri.parse("market://details?id=open.org.kh"));
				        	
							if (intent.resolveActivity(getPackageManager()) != null) 
						        startActivity(intent);
				        	else
				        		Log.i(TAG, "cant start intent");
						}else{	        	
							//if airplane mode is on and no internet or wifi is connected
							displayNewAlertDialog();
							// The previous call replaced dialog and its widget fields with a new
							// instance, so the text, padding and dismiss listener here apply only
							// to this new dialog.
							message.setText(R.string.internet_checking);
							message.setPadding(10, 10, 10, 10);
							dialog.show();
							
							btnYes.setText(R.string.btnOK);
							btnYes.setOnClickListener(new View.OnClickListener() {					
								@Override
								public void onClick(View v) {
									dialog.dismiss();												
								}
							});
							// Only OK is offered because there is nothing to retry from this
							// dialog.
							btnNo.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "no internet", 20).show();
							Log.i(TAG, "in airplane mode");
							}	
						}
					}
				);
				
				// Cancel both hides the prompt for good and continues into the app.
				btnNo.setText(R.string.btnCancel);			
				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("show_alert", true);
						// commit writes synchronously, so the flag is stored before the next
						// activity starts.
						editor.commit();
						
						Intent intent = new Intent(getApplicationContext(), KhdictActivity.class);
						// NEW_TASK is required when starting an activity from the application
						// context; CLEAR_TOP reuses an existing KhdictActivity and drops anything
						// above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |   Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
			} else {
				// The user declined earlier, so the app goes straight on.
				Intent intent = new Intent(getApplicationContext(), KhdictActivity.class);
				startActivity(intent);
			}
		}else{
			// At least one keyboard was found.
			Intent intent = new Intent(getApplicationContext(), KhdictActivity.class);
			startActivity(intent);
		}	
	}
	
	//check if app is installed
	private boolean IfAppIsInstalled(String uri) {
		// getPackageInfo throws NameNotFoundException for an unknown package name; the catch turns
		// that into false instead of letting the exception propagate.
		PackageManager pm = getPackageManager();
		boolean app_installed ;
		int flags = PackageManager.GET_ACTIVITIES ;   
		try {
		pm.getPackageInfo(uri, flags);
		app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	@Override
	protected void onResume() { 
		super.onResume();
	}
    protected void displayNewAlertDialog() {
    	// A cancelable dialog can also be closed with Back, which skips both button handlers, so
    	// no preference is saved.
    	dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_textview);	
		dialog.setCancelable(true);
		final ImageView appIcon = (ImageView)dialog.findViewById(R.id.appIcon);
		title = (KTextView)dialog.findViewById(R.id.dtitle);
		message = (KTextView)dialog.findViewById(R.id.dMessage);
		
		btnYes = (KTextView)dialog.findViewById(R.id.btnYes);	
		btnNo =(KTextView)dialog.findViewById(R.id.btnNo);	

		config = getResources().getConfiguration();		
		// The size tests run in order XLARGE(4), LARGE(3), NORMAL(2), SMALL(1), and the order
		// matters. For example, LARGE is 3, and 3&2==2 and 3&1==1, so a large screen would also
		// match NORMAL and SMALL if it were tested later. A NORMAL size of 2 gives 2&4=0, then
		// 2&3=2≠3, then 2&2=2, so it lands in the NORMAL branch. A size of 0 matches no branch and
		// leaves all sizes unchanged.
		if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) ==  Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			appIcon.getLayoutParams().width = 65; 
			appIcon.getLayoutParams().height = 65; 	
			title.setTextSize(28);
			message.setTextSize(26);
			btnYes.setTextSize(26);
			btnNo.setTextSize(26);	
			
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) ==  Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Icon size is set only for exact pixel width/height pairs. Any other display keeps
			// the layout's icon size, while the text sizes below still apply.
			if(getWindowManager().getDefaultDisplay().getWidth() == 800 && getWindowManager().getDefaultDisplay().getHeight() == 1216 || getWindowManager().getDefaultDisplay().getWidth() == 1216 && getWindowManager().getDefaultDisplay().getHeight() == 800){
				appIcon.getLayoutParams().width = 73; 
				appIcon.getLayoutParams().height = 73; 	
			} else if ( getWindowManager().getDefaultDisplay().getWidth() == 1024 && getWindowManager().getDefaultDisplay().getHeight() == 552 || getWindowManager().getDefaultDisplay().getWidth() == 600 && getWindowManager().getDefaultDisplay().getHeight() == 976){
				appIcon.getLayoutParams().width = 60; 
				appIcon.getLayoutParams().height = 60; 	
			} 
			title.setTextSize(25);
			message.setTextSize(21);
			btnYes.setTextSize(22);
			btnNo.setTextSize(22);
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) ==  Configuration.SCREENLAYOUT_SIZE_NORMAL){					
			// Same rule as the LARGE branch: three listed resolutions choose icons of 80, 57 or 45
			// pixels, and every normal screen gets the same text sizes.
			if(getWindowManager().getDefaultDisplay().getWidth() == 720 && getWindowManager().getDefaultDisplay().getHeight() == 1184 || getWindowManager().getDefaultDisplay().getWidth() == 1196 && getWindowManager().getDefaultDisplay().getHeight() == 720){
				appIcon.getLayoutParams().width = 80; 
				appIcon.getLayoutParams().height = 80; 	
			} else if(getWindowManager().getDefaultDisplay().getWidth() == 480 && getWindowManager().getDefaultDisplay().getHeight() == 800 || getWindowManager().getDefaultDisplay().getWidth() == 800 && getWindowManager().getDefaultDisplay().getHeight() == 480){
				appIcon.getLayoutParams().width = 57; 
				appIcon.getLayoutParams().height = 57; 	
			}else if (getWindowManager().getDefaultDisplay().getWidth() == 320 && getWindowManager().getDefaultDisplay().getHeight() == 480 || getWindowManager().getDefaultDisplay().getWidth() == 480 && getWindowManager().getDefaultDisplay().getHeight() == 320){
				appIcon.getLayoutParams().width = 45; 
				appIcon.getLayoutParams().height = 45; 	
			}
			title.setTextSize(20);
			message.setTextSize(18);
			btnYes.setTextSize(18);
			btnNo.setTextSize(18);
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) ==  Configuration.SCREENLAYOUT_SIZE_SMALL){					
				// Small screens use one fixed icon size, with no resolution check.
				appIcon.getLayoutParams().width = 30; 
				appIcon.getLayoutParams().height = 30; 	
			title.setTextSize(20);
			message.setTextSize(18);
			btnYes.setTextSize(18);
			btnNo.setTextSize(18);
		}
		// Image and title are set after sizing; they do not depend on the branch taken.
		appIcon.setImageResource(R.drawable.fenbevik);									
		title.setText(R.string.app_title);
	}	
    
    /**
     * Applies the same size buckets and branch order as displayNewAlertDialog, but to the header
     * views of any activity. Some numbers differ: for example, a 480x800 normal screen gets a
     * 60-pixel header icon against 57 in the dialog.
     */
    protected static void setVariousImageAndFontSize(Activity activity, Context mContext, Configuration config, ImageView headerImg, KTextView headerTitle) {
    	// Overwrites only the local parameter, so the caller's config field is unchanged.
    	config =  mContext.getResources().getConfiguration();		
		if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) ==  Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			headerImg.getLayoutParams().width = 65; 
			headerImg.getLayoutParams().height = 65; 	
			headerTitle.setTextSize(28);
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) ==  Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// The activity is needed for its WindowManager, because the display size in pixels is
			// read through it.
			if(activity.getWindowManager().getDefaultDisplay().getWidth() == 800 && activity.getWindowManager().getDefaultDisplay().getHeight() == 1216 || activity.getWindowManager().getDefaultDisplay().getWidth() == 1216 && activity.getWindowManager().getDefaultDisplay().getHeight() == 800){
				headerImg.getLayoutParams().width = 73; 
				headerImg.getLayoutParams().height = 73; 	
			} else if ( activity.getWindowManager().getDefaultDisplay().getWidth() == 1024 && activity.getWindowManager().getDefaultDisplay().getHeight() == 552 || activity.getWindowManager().getDefaultDisplay().getWidth() == 600 && activity.getWindowManager().getDefaultDisplay().getHeight() == 976){
				headerImg.getLayoutParams().width = 60; 
				headerImg.getLayoutParams().height = 60; 	
			} 
			headerTitle.setTextSize(25);
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) ==  Configuration.SCREENLAYOUT_SIZE_NORMAL){					
			// The normal-screen header uses 80, 60 or 45 pixel icons for the listed resolutions
			// and text size 20 for every normal screen.
			if(activity.getWindowManager().getDefaultDisplay().getWidth() == 720 && activity.getWindowManager().getDefaultDisplay().getHeight() == 1184 || activity.getWindowManager().getDefaultDisplay().getWidth() == 1196 && activity.getWindowManager().getDefaultDisplay().getHeight() == 720){			
				headerImg.getLayoutParams().width = 80; 
				headerImg.getLayoutParams().height = 80; 	
			} else if(activity.getWindowManager().getDefaultDisplay().getWidth() == 480 && activity.getWindowManager().getDefaultDisplay().getHeight() == 800 || activity.getWindowManager().getDefaultDisplay().getWidth() == 800 && activity.getWindowManager().getDefaultDisplay().getHeight() == 480){
				headerImg.getLayoutParams().width = 60; 
				headerImg.getLayoutParams().height = 60; 	
			}else if (activity.getWindowManager().getDefaultDisplay().getWidth() == 320 && activity.getWindowManager().getDefaultDisplay().getHeight() == 480 || activity.getWindowManager().getDefaultDisplay().getWidth() == 480 && activity.getWindowManager().getDefaultDisplay().getHeight() == 320){
				headerImg.getLayoutParams().width = 45; 
				headerImg.getLayoutParams().height = 45; 	
			}
			headerTitle.setTextSize(20);
		} else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) ==  Configuration.SCREENLAYOUT_SIZE_SMALL){	
				// Small screens again use a fixed 30-pixel icon with title text size 20.
				headerImg.getLayoutParams().width = 30; 
				headerImg.getLayoutParams().height = 30; 						
				headerTitle.setTextSize(20);
		}
    }
}
