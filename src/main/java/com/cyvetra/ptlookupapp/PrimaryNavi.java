/*
 * A navigation bar view group that inflates the primary_nav layout once, in the constructor, and
 * stretches it over its own bounds. Callers must invoke buttonClick after construction to wire the
 * buttons. Four of them open PTLookupApp with a page URL built from PTGlobal.App and
 * PTGlobal.APP_ID, and one opens PTPrefActivity. Ids returned by DatabaseHandler.getPriNavi
 * disable the matching buttons.
 */
package com.cyvetra.ptlookupapp;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public class PrimaryNavi extends ViewGroup {
	LayoutInflater controlInflater = null;
	DatabaseHandler db;
	ArrayList<String> naviList=new ArrayList<String>();
	Context context; 
	/**
	 * The only child; buttonClick finds the buttons inside it and onLayout sizes it.
	 */
	View viewControl;
	public PrimaryNavi(Context context) {
		super(context);
		this.context = context;
		controlInflater = LayoutInflater.from(getContext());
		viewControl = controlInflater.inflate(R.layout.primary_nav, null);
		// onLayout below positions the child itself and never reads these params, so the bottom
		// gravity does not affect placement there.
		android.widget.TableLayout.LayoutParams layoutParams = new android.widget.TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, android.widget.TableLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.BOTTOM; 
		addView(viewControl, layoutParams);    
	}
	
	/**
	 * Each call queries the list again and replaces the listeners. It never re-enables a button,
	 * so a button disabled by an earlier call stays disabled.
	 */
	public void buttonClick(){
		db  = new DatabaseHandler(context);
		naviList = db.getPriNavi();

		final Button button_0 = (Button) viewControl.findViewById(R.id.button_0);
		button_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PTLookupApp.class);
				intent.putExtra(PTGlobal.URL, "http://mobile-apps.example"+PTGlobal.App+"/HomeScreen.action?app_id="+PTGlobal.APP_ID+"&locale_id=EN");
				context.startActivity(intent);
			}

		});

		final Button button_1 = (Button) viewControl.findViewById(R.id.button_1);
		button_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				Intent intent = new Intent(context,PTLookupApp.class);
				intent.putExtra(PTGlobal.URL, "http://mobile-apps.example"+PTGlobal.App+"/PartsList.action?app_id="+PTGlobal.APP_ID+"&locale_id=en");
				context.startActivity(intent);
			}

		});

		final Button button_2 = (Button) viewControl.findViewById(R.id.button_2);
		button_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PTLookupApp.class);
				intent.putExtra(PTGlobal.URL, "http://mobile-apps.example"+PTGlobal.App+"/distributor.action?app_id="+PTGlobal.APP_ID+"&locale_id=en");
				context.startActivity(intent);
			}

		});

		final Button button_3 = (Button) viewControl.findViewById(R.id.button_3);
		button_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PTLookupApp.class);
				intent.putExtra(PTGlobal.URL, "http://mobile-apps.example"+PTGlobal.App+"/ProductSearch.action?app_id="+PTGlobal.APP_ID+"&locale_id=en");
				context.startActivity(intent);
			}

		});

		final Button button_5 = (Button) viewControl.findViewById(R.id.button_5);
		button_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				Intent intent = new Intent(context,PTPrefActivity.class);
				context.startActivity(intent);
			}

		});

		// Every listed id turns its button off.
		if (naviList.contains("1")){
			// Matching compares whole list entries, so an entry "10" would not disable button_1.
			// button_0 has no check and always stays enabled.
			button_1.setEnabled(false);
		}
		if (naviList.contains("2")){
			button_2.setEnabled(false);
		}
		if (naviList.contains("3")){
			button_3.setEnabled(false);
		}
		if (naviList.contains("5")){
			button_5.setEnabled(false);
		}
	}

	/**
	 * Measures and places the inflated bar over this group's whole area.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: bounds l=0, r=480, t=700, b=800 measure the child at exactly 480x100. It is
		// then laid out at 0,0, since child coordinates are relative to this group.
		viewControl.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		viewControl.layout(0, 0, r - l, b - t);
	}

}
