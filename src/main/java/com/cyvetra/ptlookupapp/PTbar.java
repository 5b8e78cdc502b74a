/*
 * Builds a bottom navigation bar for other screens. It inflates primary_nav, wires Home,
 * Distributor and Preferences to start the matching screen, labels buttons from PTGlobal's
 * translation map, and disables those listed by getPriNavi. The context must be an Activity, which
 * each button finishes after starting the new screen. PTGlobal.setContext must have run first so
 * the translation lookup has a database handle.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PTbar {
	/**
	 * Static, so it keeps the map read for the most recently built bar.
	 */
	static HashMap<String,String> translation;
	static public View getPrimaryNavigation(final Context context)
	{
LayoutInflater inflater = LayoutInflater.from(context);
		
		View naviView = inflater.inflate(R.layout.primary_nav, null);
		translation=PTGlobal.getTranslation();
		DatabaseHandler db = new DatabaseHandler(context);
     	ArrayList<String> naviList = db.getPriNavi();
		Button b0 = (Button)naviView.findViewById(R.id.button_0);
		b0.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Starts PTLookupApp on the home page; the list below never disables this button.
				Intent homeIntent = new Intent(context,PTLookupApp.class);
                homeIntent.putExtra(PTGlobal.URL, "http://"+PTGlobal.HOST+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+ "&locale_id="+PTGlobal.LOCALE_ID);
                context.startActivity(homeIntent);
                ((Activity) context).finish();
			}
		});
		Button b1 = (Button)naviView.findViewById(R.id.button_1);
		b1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		Button b2 = (Button)naviView.findViewById(R.id.button_2);
		b2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		Button b3 = (Button)naviView.findViewById(R.id.button_3);
		b3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					Intent intent = new Intent(context, PTLookupApp.class);
					// The appended time in milliseconds makes each URL distinct, so it matches
					// none of PTLookupApp's three known URLs exactly. No button is pressed in
					// onCreate there; onResume then marks Distributor, since the URL lacks
					// "HomeScreen".
					intent.putExtra(PTGlobal.URL, "http://"+PTGlobal.HOST+PTGlobal.App+"/distributor.action?app_id="+PTGlobal.APP_ID+ "&locale_id="+PTGlobal.LOCALE_ID+"&time="+new Date().getTime());
					context.startActivity(intent);
					((Activity) context).finish();
			}
			
		});
		Button b5 = (Button)naviView.findViewById(R.id.button_5);
		b5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					Intent intent = new Intent(context, PTPrefActivity.class);
					
					context.startActivity(intent);	
					((Activity) context).finish();
			}
			
		});
		// Unlike PTLookupApp there are no English fallbacks, so a missing key passes null to
		// setText.
		b1.setText(translation.get("1"));
		b2.setText(translation.get("2"));
		b3.setText(translation.get("3"));
		b5.setText(translation.get("22"));
		
		// Button numbers "1", "2", "3" and "5" in the list disable the matching button, without
		// greying its text.
		if(naviList.contains("1")){
        	b1.setEnabled(false);
        }
        if(naviList.contains("2")){
        	b2.setEnabled(false);
        }
        
        if(naviList.contains("3")){
        	b3.setEnabled(false);
        }

        if(naviList.contains("5")){
        	b5.setEnabled(false);
        }
		return naviView;
		
	}
	
}
