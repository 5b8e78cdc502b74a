/*
 * Shows the details of one refrigerant as a list of label and value rows. It reads the short and
 * long description values for the ref_id passed in the launching intent and pairs each value with
 * a localized label keyed by its position. The rows go to LongDescSelectionAdapter. The "back"
 * extra decides which screen the Back button opens. The activity finishes itself on every pause,
 * so it never stays on the back stack.
 */
package com.cyvetra.ptlookupapp.slider;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LongDesc extends ListActivity{
	/**
	 * Holds the "back" extra, read when Back is clicked: "slider" (any case) opens
	 * PTLookupSliderActivity and any other value opens RefListActivity. The caller must set it,
	 * because equalsIgnoreCase is called on it.
	 */
	String go;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		HashMap<String, String> translation=new HashMap<String, String>();
		// requestWindowFeature has to run before setContentView, or Android throws. The custom
		// title layout can only be applied after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_long_desc);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlelayout);
		translation=PTGlobal.getTranslation();
		Bundle extras = getIntent().getExtras();
		String ref_id = extras.getString("ref_id");
		go=extras.getString("back");
		ArrayList<LongDescRowItem> longList=new ArrayList<LongDescRowItem>();
		
		TextView view1 = (TextView) findViewById(R.id.refName);
		// Only the shown title is upper-cased; the database queries below use ref_id as passed.
		view1.setText(ref_id.toUpperCase());
		String fileName = "logo.png";
		String PATH = 
				Environment.getDataDirectory() + "/data/com.cyvetra.ptlookupapp/logo/";
		File f = new File(PATH + fileName);
		
		ImageView imgview1 = (ImageView) findViewById(R.id.image1);
		imgview1.setImageURI(Uri.fromFile(f));
		
		
		DatabaseHandler db=new DatabaseHandler(this);
		ArrayList<String> longDescList=db.getLongDesc(ref_id);
		HashMap<String,String>longDescLabel=db.getLongDescLabel(PTGlobal.LOCALE_ID);
		HashMap<String,String>slabels=db.getShortDescLabel(PTGlobal.LOCALE_ID);
		ArrayList<String> sVals=db.getShortDesc(ref_id);
		
		// Short description rows first, labelled S0, S1, ...
		for(int i=0;i<sVals.size();i++){
			LongDescRowItem rowItem=new LongDescRowItem();
			// Value i takes the label stored under "S"+i, so the third short value uses "S2". A
			// missing key leaves that row's label null.
			rowItem.setLongLabel(slabels.get("S"+i));
			rowItem.setLongVal(sVals.get(i));
			longList.add(rowItem);
		}
		
		// Then long description rows, labelled L0, L1, ...
		for(int i=0;i<longDescList.size();i++){
			LongDescRowItem rowItem=new LongDescRowItem();
			rowItem.setLongLabel(longDescLabel.get("L"+i));
			rowItem.setLongVal(longDescList.get(i));
			
			longList.add(rowItem);
		}
		setListAdapter(new LongDescSelectionAdapter(this,longList));
		Button back=(Button) findViewById(R.id.back);
		// Translation key "48" gives the localized Back caption, with English as the fallback.
		if(translation.get("48")!=null)
		{
			back.setText(translation.get("48"));
		}
		
		else
		{
		back.setText("Back");
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(go.equalsIgnoreCase("slider")){
				Intent app=new Intent(getApplicationContext(),PTLookupSliderActivity.class);
				// Back reopens the previous screen explicitly rather than relying on the back
				// stack, since onPause already removes this activity.
				finish();
				startActivity(app);
			}
			else
			{
				Intent app=new Intent(getApplicationContext(),RefListActivity.class);
				finish();
				startActivity(app);
			}
			}
		});
		
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Leaving the screen for any reason, including another app coming to the front, ends this
		// activity.
		finish();
	}
}
