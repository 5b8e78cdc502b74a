/*
 * Hosts the app's web UI: a WebView showing a server page above a row of bottom buttons, each of
 * which relaunches this activity on another page. onCreate picks the page from the "url" extra,
 * falling back to the home page. It then configures caching, storage, geolocation and the
 * JavaScript bridge, and loads the page. The inner WebViewClient keeps server links inside the
 * view, sends other links to the system and moves the pressed button as pages finish. Labels and
 * dialog texts come from PTGlobal's translation map, with English fallbacks.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cyvetra.ptlookupapp.jsinterface.PTJavascriptInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PTLookupApp extends Activity {

	public WebView webView;
	Button b0,b1,b2,b3,b5;
	String url;
	/**
	 * Static, so onPause dismisses the instance created by the latest onCreate.
	 */
	private static AlertDialog connectionDialog;
	public 	AlertDialog.Builder myAlertDialog;
	HashMap<String,String> translation = new HashMap<String, String>();
	DatabaseHandler db;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        b0 = (Button)findViewById(R.id.button_0);
        b1 = (Button)findViewById(R.id.button_1);
        b2 = (Button)findViewById(R.id.button_2);
        b3 = (Button)findViewById(R.id.button_3);
        b5 = (Button)findViewById(R.id.button_5);
        // Must run before getTranslation, since it opens the shared database handle and sets the
        // LOCALE_ID used by every URL below.
        PTGlobal.setContext(this);


        connectionDialog = new AlertDialog.Builder(this).create();
        translation = PTGlobal.getTranslation();
		
		db=new DatabaseHandler(this);
		// Default page when no acceptable extra arrives; with LOCALE_ID "3" it ends in
		// "/AppData/HomeScreen.action?app_id=YOUR_APP_ID&locale_id=3".
		url = "http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID;
		Bundle bundle = getIntent().getExtras() ;
		if(bundle != null) {
		  
            // An extra with another host or scheme is ignored and the home page stays. An exact
            // match with one of the three known page URLs marks that button pressed.
            if (bundle.getString(PTGlobal.URL) != null && isAppUrl(bundle.getString(PTGlobal.URL)))
            {
				url = bundle.getString(PTGlobal.URL);
				if (url.equals("http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID)){
					b0.setPressed(true);
                    b0.setFocusableInTouchMode(true);
				}
				else if(url.equals("http://"+PTGlobal.HOST+PTGlobal.App+"/distributor.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID)) {
					b3.setPressed(true);
                    b3.setFocusableInTouchMode(true);
				}
				else if(url.equals("http://"+PTGlobal.HOST+PTGlobal.App+"/termcondition.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID)) {
					b5.setPressed(true);
					b5.setFocusableInTouchMode(true);
                    b5.requestFocus();
				}
		
            }
		}
		else {
			b0.setPressed(true);
		}
		
		
		final WebView myWebView = (WebView) findViewById(R.id.webView1);
		this.webView = myWebView;
		WebSettings webSettings=  myWebView.getSettings();
		final String loading = "Loading..";
		final String loading_msg ="LOADING";
		
		 // Keys "191" and "185" supply the translated title and message, with the strings above as
		 // fallbacks. The dialog stays up until a page finishes or the activity pauses.
		 dialog = ProgressDialog.show(PTLookupApp.this,translation.get("191")==null?loading_msg:translation.get("191"),
	        		translation.get("185")==null?loading:translation.get("185"), true);
		
       webSettings.setJavaScriptEnabled(true);
       myWebView.setWebChromeClient(new WebChromeClient() {
    	   
    	  public <JsResult> boolean onJSAlert(WebView view, String url, String message, JsResult result) {
    	      
    	      return true;
    	  }
    	
       	@Override
       	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
       	    // Raise the database storage quota to 5MB (in bytes).
       	    quotaUpdater.updateQuota(5 * 1024 * 1024);
       	}
        
       	@Override
       	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
       	   // location is available for the app
       	    callback.invoke(origin, true, false);
       	   return;
       	}
       	
    	   

    });
       // Page scripts reach PTJavascriptInterface through the global name "jsinterface".
       myWebView.addJavascriptInterface(new PTJavascriptInterface(this), "jsinterface");
       
		
       // Runs only on releases whose version string starts with "2.".
       if (Build.VERSION.RELEASE.startsWith("2.")){
           myWebView.freeMemory();
       }
       // The home page is served from cache when a copy exists, so it can show offline. Every
       // other page uses the default policy.
       if(url.contains("HomeScreen.action")) {
    	   myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	   
    	   // Clear the web cache once the stored expiry date has passed, then store a new one 30 days ahead
    	   if(db.getTimeHome()!=null&&!db.getTimeHome().equals("")){
    		   
    		  
    		   
    		       // Expiry dates are stored as MM/dd/yyyy text. A parse or database failure is
    		       // swallowed and leaves both the cache and the stored date as they were.
    		       try {
					DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
					System.out.println("inside332"+db.getTimeHome());
					 Date d1 =df.parse(db.getTimeHome());
					   System.out.println("date from database"+d1);
				   	   
				   	   // Clears only when the stored date is before now and a network is up, so an
				   	   // offline start keeps the cached home page. PTGlobal.cache set to "true"
				   	   // records that a clear happened.
				   	   if((d1.compareTo(new Date()))<0 &&(isNetworkAvailable(this))){
				   		   System.out.println("clear cache");
				   		   PTGlobal.cache="true";
				   		   myWebView.clearCache(true);
				   		   getApplicationContext().deleteDatabase("webview.db");
				   		   getApplicationContext().deleteDatabase("webviewCache.db");
						   	
						   	
						   	// addDays changes and returns the same Date, so dt2 and dt3 are one
						   	// object. The two 15-day steps add up to 30 days after today.
						   	Date dt2=PTLookupApp.addDays(new Date(), 15);
						 	Date dt3=PTLookupApp.addDays(dt2, 15);
						   	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					        String sDate = sdf.format(dt3);
					        System.out.println("date after 30 day"+sDate);
						   	db.addTimeHome(sDate);
							   	
				   	   }
				   	   
   			} catch (Exception e) {
   			}
   		  
    	   }
    	  else {
    		   
    		    // First run with no stored date: both the home expiry and the general time field
    		    // get the date 30 days ahead.
    		    Date dt2 =PTLookupApp.addDays(new Date(), 15);
    		 	Date dt3=PTLookupApp.addDays(dt2, 15);
    		   	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		        
				   	   
					  String sDate = sdf.format(dt3);
					   System.out.println("date after 30 day"+sDate);
					   	db.addTimeHome(sDate);
					   	db.addTime(sDate);
				 
    	   }
    	   

        }
        else{
                myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
       myWebView.getSettings().setDatabaseEnabled(true);

       String databasePath = getApplicationContext().getDir("database",
               Context.MODE_PRIVATE).getPath();
       webSettings.setDatabasePath(databasePath);
       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
       webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
       myWebView.getSettings().setDomStorageEnabled(true);//Caputre localstorage storage on webpage
       //Set Cache Size       
       myWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
       String appCachePath = getApplicationContext().getCacheDir()
               .getAbsolutePath();
       Log.i("PATHHH", "lang:"+appCachePath);
       myWebView.getSettings().setAppCachePath(appCachePath);
       myWebView.getSettings().setAllowFileAccess(true);
       myWebView.getSettings().setAppCacheEnabled(true);
       myWebView.getSettings().setGeolocationEnabled(true);
       myWebView.getSettings().setGeolocationDatabasePath(
               databasePath);
       
       
       
       
       myWebView.setWebViewClient(new InsideWebViewClient());
       myWebView.getSettings().setBuiltInZoomControls(false);
       myWebView.getSettings().setSupportZoom(false);
       myWebView.getSettings().setDomStorageEnabled(true);
       
       
       myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
  

        // The "homeCache" flag in the "LangName" preferences forces one more cache clear on a
        // networked start. onPageFinished resets it once a Home page loads.
        SharedPreferences infopref=getSharedPreferences("LangName", MODE_PRIVATE);
        System.out.println("boolean123 is "+ infopref.getBoolean("homeCache", false));
        if(isNetworkAvailable(this) && infopref.getBoolean("homeCache", false)){
        	
        	System.out.println("Clearing cache");
        	myWebView.clearCache(true);
        }
        
        try{
        	
        	// The home page loads even without a network, since its cache mode allows cached
        	// copies. Other pages need a network or get the dialog below.
        	if(  url.equals("http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID)){
        		System.out.println("with out wifi");
        	
        		myWebView.loadUrl(url);
        		
        	}
        	else if(isNetworkAvailable(this))
        		{
        		System.out.println("with  wifi");
        		myWebView.loadUrl(url);
        		}
        	else{
				 AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
                 
		    	
			 // Keys "84", "87" and "98" give the title, message and button text, each with an
			 // English fallback.
			 if((translation.get("84"))!=null){
		    		  myAlertDialog.setTitle(translation.get("84"));
		    	  }else{
		    		  myAlertDialog.setTitle("No internet connection");
		    	  }
		    	
		    	 if((translation.get("87"))!=null){
		    		  myAlertDialog.setMessage(translation.get("87"));
		    	  }else{
		    		  myAlertDialog.setMessage("Data or WiFi connection required to access this feature");
		    	  }
                 
		    	

		      
		    	myAlertDialog.setNegativeButton(translation.get("98")==null?"OK":translation.get("98"),

		    	new DialogInterface.OnClickListener() {

		    	// Confirming closes both dialogs and relaunches this activity on the home page,
		    	// which then loads without a network check.
		    	public void onClick(DialogInterface arg0, int arg1) {

		    	  arg0.dismiss();
		    	  dialog.dismiss();
		    	  b0.setPressed(true);
		    	    Intent intent = new Intent(getApplicationContext(), PTLookupApp.class);
					intent.putExtra(PTGlobal.URL, "http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+ "&locale_id="+PTGlobal.LOCALE_ID);
					finish();
					startActivity(intent);
		    	}

		    	});
		    	myAlertDialog.show();
        	}
        }
        catch(Exception e){
        // Any exception while loading shows the static connection dialog, whose OK finishes the
        // activity.
        connectionDialog.setTitle("No Network Connection");
        connectionDialog.setMessage("Cannot load the page because there is no internet connection");
		
		connectionDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
	       	public void onClick(DialogInterface dialog, int which) {
	       		connectionDialog.dismiss();
	       		finish();
	       	}
	       });
		connectionDialog.show();
        }
        
        
        
		// Consumes every touch event. Earlier events only show the pressed state; ACTION_UP
		// finishes this instance and restarts the activity on the home page.
		b0.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				        b0.setPressed(true);
				        if (event.getAction() != MotionEvent.ACTION_UP) return true;
						Intent intent = new Intent(getApplicationContext(), PTLookupApp.class);
						intent.putExtra(PTGlobal.URL, "http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID);
                        finish();
                        startActivity(intent);
						return true;
			}
        });
        
        b1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
     
        b2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
        
        // Same pattern as the home button, for the distributor page.
        b3.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
				b3.setPressed(true);
				if (event.getAction() != MotionEvent.ACTION_UP) return true;
						Intent intent = new Intent(getApplicationContext(), PTLookupApp.class);
						intent.putExtra(PTGlobal.URL, "http://"+PTGlobal.HOST+PTGlobal.App+"/distributor.action?app_id="+PTGlobal.APP_ID+ "&locale_id="+PTGlobal.LOCALE_ID);
                        finish();
                        startActivity(intent);
						
			return true;
		}
        });
        
        // Same pattern, but it opens the preferences screen instead of a page.
        b5.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent event) {
			
				b5.setPressed(true);
				if (event.getAction() != MotionEvent.ACTION_UP) return true;
				Intent intent = new Intent(getApplicationContext(), PTPrefActivity.class);
				finish();
				startActivity(intent);	
				return true;
	}
        });

        DatabaseHandler dbh = new DatabaseHandler(this);
        // The list holds button numbers as strings. Each of "1", "2", "3" or "5" that is present
        // disables that button and greys its text, while Home is never disabled here.
        ArrayList l = dbh.getPriNavi();
        System.out.println("primary navi"+l);
        if(l.contains("1")){
        	b1.setEnabled(false);
        	b1.setTextColor(getResources().getColor(R.color.button));
        }
        if(l.contains("2")){
        	b2.setEnabled(false);
        	b2.setTextColor(getResources().getColor(R.color.button));
        }
        if(l.contains("3")){
        	b3.setEnabled(false);
        	b3.setTextColor(getResources().getColor(R.color.button));
        }
        
        if(l.contains("5")){
        	b5.setEnabled(false);
        	b5.setTextColor(getResources().getColor(R.color.button));
        }
	}
	/**
	 * Same test as PTGlobal.isNetworkAvailable: true only with an active network that reports
	 * itself available.
	 */
	public static boolean isNetworkAvailable(final Context context) {
        boolean val=false;
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        if(null != info && info.isAvailable()) 
            val=true;
        else  
            val=false;
        return val;
}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Any URL without "HomeScreen", including the terms page, marks the distributor button.
		if (url.contains("HomeScreen"))
			b0.setPressed(true);
		else
			b3.setPressed(true);
		// Keys "47", "1", "2", "3" and "22" label the buttons, each with an English fallback,
		// reapplied on every resume.
		if (translation.get("47")!= null){
			b0.setText(translation.get("47"));
		}else{
			b0.setText("Home");
		}
		if (translation.get("1")!= null){
			b1.setText(translation.get("1"));
		}else{
			b1.setText("Search");
		}
		if (translation.get("2")!= null){
			b2.setText(translation.get("2"));
		}else{
			b2.setText("List");
		}
		if (translation.get("3")!= null){
			b3.setText(translation.get("3"));
		}else{
			b3.setText("Distributor");
		}
		if (translation.get("22")!= null){
			b5.setText(translation.get("22"));
		}else{
			b5.setText("Preferences");
		}
	}
	
	 @Override
	public void onPause() {
		super.onPause();
		// Refreshes the map so the next onResume sets labels from a fresh database read.
		translation = PTGlobal.getTranslation();
		// Dismisses both dialogs so neither stays attached once the activity leaves the
		// foreground.
		if(connectionDialog != null && connectionDialog.isShowing()) {
            connectionDialog.dismiss();

        }
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != webView)
		{
			// Releases the WebView's resources; the view is not used after this.
			webView.destroy();
		}
	}
	 /**
	  * Moves d forward in place and returns the same object. The product is int arithmetic: 15
	  * days gives 1,296,000,000 ms, which is within range, but more than 24 days exceeds
	  * Integer.MAX_VALUE.
	  */
	 public static Date addDays(Date d,int days){     
	 	d.setTime( d.getTime() + days*1000*60*60*24 );
	 	return d;
	 	}

	private static boolean isAppUrl(String link) {
		if (link == null) {
			return false;
		}
		Uri uri = Uri.parse(link);
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& PTGlobal.HOST.equalsIgnoreCase(uri.getHost());
	}
	 
	protected class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
		// Server links load in this view with the progress dialog shown, and anything else goes to
		// the system viewer. Returning true in every case means the WebView never follows a link
		// by itself.
		if (isAppUrl(url)) {
			dialog.show();
			view.loadUrl(url);
			return true;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// No app can handle the link, so it is only logged.
			Log.i("myWebView", "cannot open:" + url);
		}
			return true;
		  }
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// dialog is created in onCreate before this client is set, so it is non-null here.
			if (dialog.isShowing())
				dialog.dismiss();

			// Each of the three distributor URL patterns marks the distributor button and clears
			// the others.
			if (url.contains("distsearch")) { 
				Log.i("byee", "with wifi:-"+b1.getText());
				
                b3.setPressed(true);
                b0.setPressed(false);
				b2.setPressed(false);
				b1.setPressed(false);
			}
			 else if (url.contains("currentdistributor")) {
				Log.i("byee", "with wifi:-"+b1.getText());
				
                b3.setPressed(true);
                b0.setPressed(false);
				b2.setPressed(false);
				b1.setPressed(false);
			}

			 else if (url.contains("distributor.action")) {
					Log.i("byee", "with wifi:-"+b1.getText());
					
                    b3.setPressed(true);
                    b0.setPressed(false);
					b2.setPressed(false);
					b1.setPressed(false);
				}
			// Home page loaded: reset the homeCache flag and mark Home as pressed
			if(url.contains("Home")){
				// A separate test, not chained to the ones above. A URL containing both "Home" and
				// a distributor pattern therefore ends with Home pressed. A Home page also resets
				// homeCache, so the next start does not clear the cache again.
				System.out.println("cache ban gyi h");
				SharedPreferences infopref=getSharedPreferences("LangName", MODE_PRIVATE);
		        SharedPreferences.Editor prefEditor = infopref.edit();
		       prefEditor.putBoolean("homeCache",false);
		       prefEditor.commit();
		       System.out.println("homecahc11e111111 true set "+ infopref.getBoolean("homeCache", false));
	            Log.i("byee", "with wifi:-"+b1.getText());
				b2.setPressed(false);
				b0.setPressed(true);
				b3.setPressed(false);
				b1.setPressed(false);
			}
			
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Logs the code and leaves the rest to the default handling. The progress dialog
			// closes in onPageFinished or onPause.
			Log.i("myWebView", "error:"+errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
	/**
	 * Progress dialog shared by onCreate, the link handler, and the page-finish and pause
	 * callbacks.
	 */
	protected ProgressDialog dialog;
}
