/*
 * Lets the user tick refrigerants as favourites in a filterable checklist and saves the ticks to
 * the database. onCreate loads the full list and the stored favourites. Each edit of the search
 * box rebuilds the shown rows from names matching the typed prefix, and favList carries ticks
 * across filters. fullList records whether the shown rows are refList or text_sort, which Save
 * needs to turn a tick index back into a name. Saving runs on a background thread behind a
 * progress dialog.
 */
package com.cyvetra.ptlookupapp.slider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RefListActivity extends Activity {
	ListView list;
	EditText edittext;
	RefListAdaptor adapter;
	Button save;
	RefListActivity lis;
	/**
	 * One entry per refList name, true when that name was already a favourite at load time.
	 */
	protected boolean[] checkStates;
	protected boolean[] checkStates1;
	int textlength=0;
	/**
	 * The names shown after the latest filter, in refList order.
	 */
	ArrayList<String> text_sort = new ArrayList<String>();
	ArrayList<String> refList = new ArrayList<String>();
	ArrayList<String> refList1 = new ArrayList<String>();
	boolean fullList;
	private boolean cb1;
	/**
	 * The in-memory favourites. It starts as the stored list and is updated from the shown ticks
	 * on each search edit.
	 */
	private static ArrayList<String> favList;
	HashMap<String, String> translation=new HashMap<String, String>();
	ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.favtitlelayout);
		lis = this;
		translation=PTGlobal.getTranslation();
		TextView view1 = (TextView) findViewById(R.id.text);
		if(translation.get("29")!=null)
		{
			view1.setText(translation.get("29"));
		}
		else
		{
		view1.setText("REFRIGERANT SELECTOR");
		}
		save=(Button)findViewById(R.id.save);
		
		save.setText(translation.get("135"));
		
		String fileName = "logo.png";
		String PATH = 
				Environment.getDataDirectory() + "/data/com.cyvetra.ptlookupapp/logo/";
		File f = new File(PATH + fileName);
		
		ImageView imgview1 = (ImageView) findViewById(R.id.image1);
		imgview1.setImageURI(Uri.fromFile(f));
		
		
		DatabaseHandler db = new DatabaseHandler(this);
		list = (ListView) findViewById(R.id.refSelectList);

		refList = db.getRefList();	
		fullList = true;
		// checkStates[i] belongs to refList.get(i).
		checkStates = new boolean[refList.size()];
		
		favList=db.getFavList();
		System.out.println("fav list "+favList);
		for(int i = 0; i < refList.size(); i++) 
		{
			if(favList.contains(refList.get(i)))
				checkStates[i] = true;
			else
				checkStates[i] = false;
					
		}
		
		// refList1 refers to the same list object as refList, so the filter reads the full list.
		refList1 = refList;
		
		// Only this handler is closed here; Save opens a new one.
		db.close();
		
		adapter = new RefListAdaptor(this, refList, checkStates,fullList);
	
		list.setAdapter(adapter);
		
		edittext = (EditText) findViewById(R.id.edit);
		edittext.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				// The ticks made so far in the rows shown are kept for the new filter
				for (int i = 0; i < RefListAdaptor.checkStates.length; i++) {
					// Each shown name is first removed and then added back only if ticked, so
					// favList ends up with that name when ticked and without it when not. Names
					// not currently shown are left as they are.
					favList.remove(adapter.getItem(i));
					if (RefListAdaptor.checkStates[i]) favList.add((String) adapter.getItem(i));
				}
				// Prefix filter; dashes are ignored unless the query itself contains one
				textlength = edittext.getText().length();
				text_sort.clear();
				for (int i = 0; i < refList1.size(); i++) 
				{
					// This check keeps subSequence inside the name. The second check below is
					// needed because removing dashes shortens ref.
					if (textlength <= refList1.get(i).length())
					{
						String ref;
						// Example: the query "R22" matches "R-22" once the dash is removed. The
						// query "R-2" contains a dash, so it is compared against "R-22" as is.
						if(edittext.getText().toString().contains("-"))
				    	{
				    		ref = refList1.get(i);
				    	}
				    	else
				    	{
				    		ref = refList1.get(i).replaceAll("-","");
				    	}
						if(textlength<=ref.length())
							if (edittext.getText().toString().equalsIgnoreCase((String) ref.subSequence(0,textlength))) 
							{
								
								// refList.get(i) is the same element as refList1.get(i), so the
								// shown name keeps its dashes.
								text_sort.add(refList.get(i));
		
							}
					}
		
				}
				
				// Ticks for the filtered rows come from favList, so ticks made under an earlier
				// filter still show.
				checkStates1 = new boolean[text_sort.size()];
				
				for(int i = 0; i < text_sort.size() ;i++) 
				{
					if(favList.contains(text_sort.get(i)))
						checkStates1[i] = true;
					else checkStates1[i] = false;
			    }
				
				// false means the visible rows come from text_sort. Save uses fullList to decide
				// which list the check indexes refer to.
				fullList = false;
				
				// lis is used because inside the TextWatcher, this refers to the watcher, not the
				// activity.
				adapter = new RefListAdaptor(lis, text_sort, checkStates1,fullList);
				
				list.setAdapter(adapter);
			}
	 	
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
	
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
		
		
		
		
	});
	Button back=(Button) findViewById(R.id.back);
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
			finish();
		}
	});
	
	
	
	
	save.setOnClickListener(new View.OnClickListener()
    {
         @Override
         public void onClick(View v) 
         {
         		 // Key "151" supplies both the title and, lower-cased with "...", the message. The
         		 // dialog stays up until the worker thread reaches dismiss.
         		 dialog=ProgressDialog.show(RefListActivity.this, translation.get("151"), translation.get("151").toLowerCase()+"..." ,true);
 			   final DatabaseHandler db = new DatabaseHandler(RefListActivity.this);
 			   
 			   
 			   // A snapshot of the stored favourites taken before any writes, so a ticked name
 			   // that is already stored is not added again.
 			   final ArrayList<String> favvList = db.getFavList();
 			  System.out.println("hii"+favvList);
 			   
 				
 			   new Thread()
 			   {
 				   public void run()
 				   {
 				   try
 		           { 
 		                  
 		                  // Only rows in the list shown at Save time are written. fullList decides
 		                  // whether index chkid names a refList or a text_sort entry.
 		                  for (int chkid = 0 ; chkid <RefListAdaptor.checkStates.length; chkid++) 
 		                  {
 		                	 if(fullList)
 		                	 {
	 		    		         if (RefListAdaptor.checkStates[chkid] == true) 
	 		    		         { 
	 		    		        	 if(!favvList.contains(refList.get(chkid)))
	 		    		        	  {
	 		    		        		System.out.println("fav not contain "+refList.get(chkid));
	 		    		        		
	 		    		        		db.addFav(refList.get(chkid));
	 		    		        		// When the full list is shown, chkid is also the name's
	 		    		        		// refList index, and that index is stored as a string.
	 		    		        		db.addFavID(Integer.toString(chkid));
	 		    		        	  }
	 		    		         } 
	 		    		         else 
	 		    		         {
	 		    		        	 
	 		    		        	System.out.println("else deleting "+refList.get(chkid));
	 		    		        	// Every unticked row is deleted, whether or not it was stored.
	 		    		        	db.deleteRef(refList.get(chkid));
	 		    		        	
	 		    		        	db.deleteRefID(Integer.toString(chkid));
	 		    		        	
	 		    		         }	    		        	 
 		                		 
 		                	 }
 		                	 else
 		                	 {
 		                		if (RefListAdaptor.checkStates[chkid] == true) 
	 		    		         { 
	 		    		        	 if(!favvList.contains(text_sort.get(chkid)))
	 		    		        	  {
	 		    		        		System.out.println("fav123 not contain "+refList.get(chkid));
	 		    		        		
	 		    		        		db.addFav(text_sort.get(chkid));
	 		    		        		// In the filtered view, refList.indexOf recovers the
	 		    		        		// full-list index. For example, text_sort entry 0 "R-22"
	 		    		        		// at refList index 5 stores "5".
	 		    		        		db.addFavID(Integer.toString(refList.indexOf(text_sort.get(chkid))));
	 		    		        		
	 		    		        	  }
	 		    		         } 
	 		    		         else 
	 		    		         {
	 		    		        	System.out.println("else123 deleting "+refList.get(chkid));
	 		    		        	
	 		    		        	db.deleteRef(text_sort.get(chkid));
	 		    		        	db.deleteRefID(Integer.toString(refList.indexOf(text_sort.get(chkid))));
	 		    		        		
	 		    		        	
	 		    		         }	    		        	 
 		                		 
 		                		
 		                			
 		    		    		 
 		                	 }		                 		                  
 	                }
 		                  
 		                 
 		                  // Clear the slider selection if its refrigerant is no longer a favourite
 		                  ArrayList<String> favList=db.getFavList();
 		                 			   
 		                 			   
 		                 			   if(!favList.contains(db.getSlider().get("ref")))
 		                 				{
 		                 					db.deleteSlider();
 		                 				}
 		           	   
 				   }
 				   		catch(Exception e)
 				   		{}
 				   		// This runs after the try block finishes or throws, because the catch
 				   		// takes any exception.
 				   		dialog.dismiss();
 				   		
 				   }
 			     }.start();
 			   
 			   
         }
		
    });
}
	  

	}
