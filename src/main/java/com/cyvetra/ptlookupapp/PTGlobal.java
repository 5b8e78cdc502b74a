/*
 * Holds process-wide settings shared by the app's screens: the server host and app id, the current
 * locale id, a database handle, a context and a cached translation map. setContext must run first,
 * because it opens the database and derives LOCALE_ID from the stored language preference. getLink
 * and getTranslation then read that shared state. getHttpClient and isNetworkAvailable are
 * stand-alone helpers.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PTGlobal {
	public static String APP_ID = "YOUR_APP_ID";
	/**
	 * Null until setContext runs, so URLs built before then carry "locale_id=null".
	 */
	public static String LOCALE_ID ;
	public static final String DBNAME = "PARKERDB";
	public static final String URL = "url" ;
    public static final String HOST = "mobapps.lookup.example";
    public static final String DIST_EMAIL = "DIST_EMAIL";

	public static String App="/AppData";
	public static final String PHOTO_FOLDER = "PTMobilePhoto";
	public static String country ="India";
	public static String cache="false";
	public static  String  lang="English";
	static Context context;
	public static Context getContext() {
		return context;
	}
    static DatabaseHandler db;

	/**
	 * Replaces the shared database handle on each call, so later getTranslation calls read through
	 * the handle opened for the most recent caller.
	 */
	public static void setContext(Context context) {
		PTGlobal.context = context;
		db = new DatabaseHandler(context);
        ArrayList<String> list =  db.getPrefs();
        String lang;
        // Index 1 of the preference list holds the language name. A list with zero or one entries
        // falls back to English.
        if(list.size() > 1) {
            lang =  list.get(1);
        }
        else {
            lang = "English";
        }

        PTGlobal.LOCALE_ID = db.getCode(lang);

        System.out.println("locale id in ptglobal= "  + PTGlobal.LOCALE_ID);

	}

    /**
     * Builds a new client on each call, with a 5000 ms connect timeout and a 7000 ms read timeout.
     */
    public  static HttpClient getHttpClient()
    {
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 7000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        return new DefaultHttpClient(httpParameters);
    }

	public static String getLink(String url){
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append(PTGlobal.HOST);
		sb.append(url);
		sb.append("?app_id=" + APP_ID);
		sb.append("&locale_id=" + LOCALE_ID);
		return sb.toString();
	}

	public static boolean isNetworkAvailable(final Context context) {
        boolean value = false;
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		if(null != info && info.isAvailable()) {
            value = true;
        }else {
            value = false;
        }
		return value ;
	}

    public static void setTranslation(HashMap<String,String> trans) {
        translation = trans;
    }
    static HashMap<String,String> translation = new HashMap<String,String>();
    public static HashMap<String,String> getTranslation() {
        try{
            
        // The size test holds for any map, so every call replaces the cached map with a fresh
        // database read.
        if(translation.isEmpty() || translation.size() >= 0) {
            translation = db.getTranslation();
        }
        }
        catch(Exception e) {
            // On a failed read the shared handle is closed and an alert is posted to the UI
            // thread, which requires the stored context to be an Activity. Pressing Ok deletes the
            // whole app database and finishes that activity.
            if(null != db) {
                db.close();
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                       AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setTitle("Alert");

        myAlertDialog.setMessage("Problem in locale value please clear data");

        myAlertDialog.setNegativeButton("Ok",

        new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface arg0, int arg1) {

           arg0.dismiss();
          context.deleteDatabase(  PTGlobal.DBNAME);
          ((Activity)context).finish();

        }

        });
        myAlertDialog.show();

                }
            });

        }
            

        
        // After a failure this is the map from the last successful read.
        return translation;
    }
    public static String imagename=null;

    
}
