/*
 * Shows the terms-and-conditions page in a full-screen WebView with JavaScript and a "jsinterface"
 * bridge object, using the app's translation map for the loading dialog text. Links to other hosts
 * are handed to an outside viewer; links on the app's own host stay in the WebView behind the same
 * dialog. The cache is preferred over the network, so it is cleared when the "termsCache"
 * preference flag is set or when a stored expiry date from DatabaseHandler has passed. Each
 * finished page load resets that flag, and the activity destroys its WebView when it is itself
 * destroyed.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvetra.ptlookupapp.jsinterface.PTJavascriptInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Terms extends Activity {

	private WebView webView;
	   protected ProgressDialog dialog;
	   DatabaseHandler db ;
	   /**
	    * Replaced in onCreate by the shared map from PTGlobal; keys such as "191" and "185" map to
	    * localized strings.
	    */
	   HashMap<String, String> translation;
 	   public Terms(){
   		translation = new HashMap<String, String>();
   	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_terms);
		db =  new DatabaseHandler(this);
		translation = PTGlobal.getTranslation();
		webView = (WebView)findViewById(R.id.termview);
		
		PTGlobal.setContext(this);	
		SharedPreferences infopref = getSharedPreferences("LangName", Context.MODE_PRIVATE);
		
		// Clearing only while online means an offline launch keeps the cached copy and leaves the
		// flag set for a later launch.
		if(PTGlobal.isNetworkAvailable(this) && infopref.getBoolean("termsCache", false)){
			webView.clearCache(true);
		}
	
		webView.getSettings().setJavaScriptEnabled(true);
    	
    	// Each text falls back to a fixed English string when its translation key is absent.
    	dialog = ProgressDialog.show(this, translation.get("191")==null? "LOADING":translation.get("191"),
        		translation.get("185")==null? "Loading..": translation.get("185"), true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("hiii","Processing webview url click..." + url);
				// Pages of other sites open outside, away from the page bridge
				if (!"mobapps.vendor.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						Log.i("hiii", "cannot open:" + url);
					}
					// Returning true stops the WebView from loading the outside page itself, even
					// when no activity could open it.
					return true;
				}
				// The dialog is shown again because onPageFinished dismisses it after every load.
				dialog.show();
				view.loadUrl(url);
	
		return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
          	  SharedPreferences infopref = getSharedPreferences("loadTerms", Context.MODE_PRIVATE);
          	  SharedPreferences.Editor prefEditor = infopref.edit();
          	  prefEditor.putBoolean("cacheFirstTime",true);
          	  prefEditor.commit(); 
          	  
          	SharedPreferences infopref1 = getSharedPreferences("LangName", Context.MODE_PRIVATE);
        	  SharedPreferences.Editor prefEditor1 = infopref1.edit();
        	  // Resetting the flag here keeps the next onCreate from clearing the cache again.
        	  prefEditor1.putBoolean("termsCache",false);
        	  prefEditor1.commit();
            
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

	}
		});		

		// hook in the interface
		webView.addJavascriptInterface(new PTJavascriptInterface(this), "jsinterface");
		
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Enable and setup web cache
	    final String APP_CACHE_FOLDER_PTS = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(APP_CACHE_FOLDER_PTS);
		
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves even a stale cached page, so fresh content depends on the
		// clearing done in onCreate.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		
			
		   // The stored expiry is a date string in MM/dd/yyyy format, read from the database.
		   if (db.getTimeTerms()!= null && !db.getTimeTerms().equals("")) {
			  	try {
			  		
					DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
					
					Date date = df.parse(db.getTimeTerms());
					// once the stored date has passed, refresh the cache and push the date forward
					if(date.compareTo(new Date()) < 0 ){
						// The expiry is moved forward only when the cache could be cleared online,
						// so an offline launch checks again next time.
						if(PTGlobal.isNetworkAvailable(this)){
							System.out.println("clear cache1312312313123");
							webView.clearCache(true);
							 // Two 15-day steps put the new expiry 30 days after today.
							 Date addedDate2 = addDays(addDays(new Date(),15), 15);
						     SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");          
						     String sDate = sdf.format(addedDate2);
						     db.addTimeTerms(sDate);
						}
					}
						
			  	
			  	}catch (Exception e) {
				}
		    }else {
		    	// With no stored date, a first expiry is saved 30 days ahead without clearing the
		    	// cache.
		    	System.out.println("cleared cache543532453");
		    	 Date addedDate2 = addDays(addDays(new Date(),15), 15);
			     SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");          
			     String sDate = sdf.format(addedDate2);
			     db.addTimeTerms(sDate);
			}	 	
		   
		webView.loadUrl("http://mobapps.vendor.example"+PTGlobal.App+"/termcondition.action?app_id="+PTGlobal.APP_ID+"&locale_id="+PTGlobal.LOCALE_ID+"&from=android");
		
	}
	/**
	 * Changes the given Date in place and returns that same object; the offset is computed in int
	 * arithmetic, so 15 days gives 1,296,000,000 ms before it is added to the long time.
	 */
	public static Date addDays(Date d, int days)
	{
	    d.setTime(d.getTime() + days * 1000 * 60 * 60 * 24);
	    return d;
	}
	
   	  @Override
   	  public boolean onKeyDown(int keyCode, KeyEvent event){
   	    // Check if the key event was the Back button and if there's history
   	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
   	    	webView.goBack();
   	        return true;
   	    }
   	    // If it wasn't the Back key or there's no web page history, bubble up to the default
   	    // system behavior (probably exit the activity)
   	    return super.onKeyDown(keyCode, event);
   	  }	
   	  
   	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the WebView releases its resources together with the activity.
		if (webView != null) {
			webView.destroy();
		}
	}
   	
	
}
