/*
 * Shows the photo just taken, with the app logo, and lets the user email it, go choose a
 * distributor, retake it, or move through the bottom navigation bar. onCreate resolves the photo
 * file from the caller's "name" extra and reads an optional distributor address. It then sets
 * every label from the shared translation map, using an English fallback when a key is missing.
 * The send button branches on distEmail. If an address is present, it opens a mail chooser with
 * the photo attached. If not, it opens the distributor page in PTLookupApp when online, or else
 * shows a no-connection dialog whose form depends on the platform version. Moves to other app
 * screens finish this one first.
 */
package com.cyvetra.ptlookupapp.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.cyvetra.ptlookupapp.PTLookupApp;
import com.cyvetra.ptlookupapp.PTPrefActivity;
import com.cyvetra.ptlookupapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SendPhoto extends Activity {
	/**
	 * Photo to show and send. It is null when the storage folder cannot be created or the passed
	 * name resolves outside that folder.
	 */
	File pictureFile;  
	/**
	 * Recipient passed by the caller under DIST_EMAIL. It is null when there are no extras or no
	 * such key, and null sends the Send button to the distributor list instead of the mail
	 * chooser.
	 */
	String distEmail;
	HashMap<String, String> translation = new HashMap<String, String>();
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_send_photo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlelayout);
        PTGlobal.setContext(this);
        translation = PTGlobal.getTranslation();
        // Resolved before the views, because the preview below and the send action both use
        // pictureFile.
        pictureFile=getOutputMediaFile();
		final ImageView photoView = (ImageView) findViewById(R.id.view_photo); 
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		     distEmail = extras.getString(PTGlobal.DIST_EMAIL);
		}
		TextView title = (TextView) findViewById(R.id.text);
		if (translation.get("106") != null) {
			title.setText(translation.get("106"));
		} else {
			title.setText("SEND A PHOTO");
		}
		String logoname = "logo.png";
		String PATH = Environment.getDataDirectory() + "/data/com.cyvetra.ptlookupapp/logo/";
		File f = new File(PATH +logoname);
		ImageView imgview1 = (ImageView) findViewById(R.id.image1);
		imgview1.setImageURI(Uri.fromFile(f));
		photoView.setImageURI(Uri.fromFile(pictureFile));
		Button btn_send = (Button) findViewById(R.id.send);
		if (translation.get("31") != null) {
			btn_send.setText(translation.get("31"));
		} else {
			btn_send.setText("Choose distributor to email");
		}
		TextView vi = (TextView) findViewById(R.id.textView1);
		if (translation.get("34") != null) {
			vi.setText(translation.get("34"));
		} else {
			vi.setText("The photo has been taken.You can send this to a distributor to help identify and other");
		}	
		// The label switches to the email wording for any non-empty value, including the
		// NO_DIST_ID marker.
		if (distEmail != null && !distEmail.equals("")) {
			if (translation.get("107") != null) {
				btn_send.setText(translation.get("107"));
			} else {
				btn_send.setText("Email distributor");
			}
		} 
		
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Any non-null distEmail, even "" or NO_DIST_ID, leads to the mail chooser. Null
				// falls through to the distributor page, or to the offline dialog when there is no
				// network.
				if(distEmail != null ) {
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					// NO_DIST_ID leaves the recipient out so the user fills it in within the mail
					// app. Any other value, "" included, becomes the single To address.
					if(!distEmail.equals("NO_DIST_ID")){
					
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{distEmail});
					}
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, translation.get("71"));
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
					// Lets the chosen mail app read the attached file URI. The image/jpeg type
					// matches the IMG_*.jpg file.
					emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					emailIntent.setType("image/jpeg");
					emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}else if(isNetworkAvailable(getApplicationContext())){
					Intent home=new Intent(getApplicationContext(), PTLookupApp.class);
					// The from=takeaphoto parameter sets this link apart from the plain
					// distributor link of nav button b3. The screen finishes before the next one
					// starts, so it leaves the back stack.
					home.putExtra(PTGlobal.URL, "http://" + PTGlobal.HOST + PTGlobal.App + "/distributor.action?app_id=" + PTGlobal.APP_ID + "&locale_id=" + PTGlobal.LOCALE_ID + "&from=takeaphoto");
					finish();
					startActivity(home);
	    		}else{
	    			int curr = android.os.Build.VERSION.SDK_INT;
	    			System.out.println("hii"+curr);
	    			// Below Honeycomb a stock AlertDialog is used. From Honeycomb on, a custom
	    			// dialog built from R.layout.alert is used. Both are non-cancelable, so only
	    			// their button closes them.
	    			if(curr<android.os.Build.VERSION_CODES.HONEYCOMB){
	    				System.out.println("hii");
	    				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SendPhoto.this);
	    				myAlertDialog.setCancelable(false);
	    				if(translation.get("84")!=null){  
	    					myAlertDialog.setTitle(translation.get("84"));
	    				}else{
	    					myAlertDialog.setTitle("No internet connection");
	    				}
	    				if(translation.get("87")!=null){  
	    					myAlertDialog.setMessage(translation.get("87"));
	    				}else{
	    					myAlertDialog.setMessage("Data or WiFi connection required to access this feature");
	    				}
			      
	    				// The button shows the translated label for key 98, or OK, in upper case.
	    				myAlertDialog.setNegativeButton((translation.get("98")==null?"OK":translation.get("98")).toUpperCase(), new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {

	    						dialog.dismiss();

	    					}
	    				});
	    				myAlertDialog.show();
	    			}else{
	    				final Dialog 	dialog = new Dialog(SendPhoto.this);
				    	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    	 dialog.setContentView(R.layout.alert);
				    	 dialog.setCancelable(false);
				    	 TextView text1=(TextView)dialog.findViewById(R.id.text1);
				    	 if(translation.get("84")!=null){  
				    		 text1.setText(translation.get("84"));
				    	 }else{
				    		 text1.setText("No internet connection");
				    	 }
				    	 TextView text=(TextView)dialog.findViewById(R.id.text);
				    	 if(translation.get("87")!=null){  
				    		 text.setText(translation.get("87"));
				    	 }else{
				    		 text.setText("Data or WiFi connection required to access this feature");
				    	 }	   
				    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
				    	 dialogButton.setOnClickListener(new View.OnClickListener() {
				    		 @Override
				    		 public void onClick(View v) {
		    	        	    dialog.dismiss();
		    	        	   
		    	        	}});
				    			 dialog.show();
	    				
	    			}
	    		}
			}

			});
		
        Button back = (Button) findViewById(R.id.back);
		if (translation.get("64") != null) {
			back.setText(translation.get("64"));
		} else {
			back.setText("Retake");
		}
		// Retake reopens TakeAPhotoActivity and hands distEmail back, so the chosen distributor
		// survives a new shot.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent app = new Intent(getApplicationContext(),
						TakeAPhotoActivity.class);
				app.putExtra(PTGlobal.DIST_EMAIL, distEmail);
				finish();
				startActivity(app);
			}
		});
	    // Codes in this list disable the matching nav buttons below: 1, 2, 3 and 5 map to b1, b2,
	    // b3 and b5. There is no check for b0, so Home stays enabled.
	    ArrayList<String> naviList = new DatabaseHandler(this).getPriNavi();
		 Button b0 = (Button) findViewById(R.id.button_0);
			b0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					Intent home=new Intent(getApplicationContext(), PTLookupApp.class);			
					// Home URL is built from the global host, app path, app id and locale, with no
					// from parameter.
					home.putExtra(PTGlobal.URL, "http://" + PTGlobal.HOST + PTGlobal.App + "/HomeScreen.action?app_id=" + PTGlobal.APP_ID + "&locale_id=" + PTGlobal.LOCALE_ID);
					finish();
					startActivity(home);
				}
			});
        Button b1 = (Button) findViewById(R.id.button_1);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
        Button b2 = (Button) findViewById(R.id.button_2);
        b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
        Button b3 = (Button) findViewById(R.id.button_3);
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Uses the same online check and offline dialogs as the send button, but opens the
				// distributor page without from=takeaphoto.
				if (isNetworkAvailable(getApplicationContext())) {

				Intent home=new Intent(getApplicationContext(), PTLookupApp.class);
				
				home.putExtra(PTGlobal.URL, "http://" + PTGlobal.HOST + PTGlobal.App + "/distributor.action?app_id=" + PTGlobal.APP_ID + "&locale_id=" + PTGlobal.LOCALE_ID);
				finish();
				startActivity(home);
				}else{
					int curr = android.os.Build.VERSION.SDK_INT;
	    			System.out.println("hii"+curr);
	    			if(curr<android.os.Build.VERSION_CODES.HONEYCOMB){
	    				System.out.println("hii");
	    				AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SendPhoto.this);
	    				myAlertDialog.setCancelable(false);
	    				if(translation.get("84")!=null){  
	    					myAlertDialog.setTitle(translation.get("84"));
	    				}else{
	    					myAlertDialog.setTitle("No internet connection");
	    				}
	    				if(translation.get("87")!=null){  
	    					myAlertDialog.setMessage(translation.get("87"));
	    				}else{
	    					myAlertDialog.setMessage("Data or WiFi connection required to access this feature");
	    				}
			      
	    				myAlertDialog.setNegativeButton((translation.get("98")==null?"OK":translation.get("98")).toUpperCase(), new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {

	    						dialog.dismiss();

	    					}
	    				});
	    				myAlertDialog.show();
	    			}else{
	    				final Dialog 	dialog = new Dialog(SendPhoto.this);
				    	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    	 dialog.setContentView(R.layout.alert);
				    	 dialog.setCancelable(false);
				    	 TextView text1=(TextView)dialog.findViewById(R.id.text1);
				    	 if(translation.get("84")!=null){  
				    		 text1.setText(translation.get("84"));
				    	 }else{
				    		 text1.setText("No internet connection");
				    	 }
				    	 TextView text=(TextView)dialog.findViewById(R.id.text);
				    	 if(translation.get("87")!=null){  
				    		 text.setText(translation.get("87"));
				    	 }else{
				    		 text.setText("Data or WiFi connection required to access this feature");
				    	 }	   
				    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
				    	 dialogButton.setOnClickListener(new View.OnClickListener() {
				    		 @Override
				    		 public void onClick(View v) {
		    	        	    dialog.dismiss();
		    	        	   
		    	        	}});
				    			 dialog.show();
	    				
	    			}
	    		}
			}
		});
        Button b5 = (Button) findViewById(R.id.button_5);
		b5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pref =new Intent(getApplicationContext(), PTPrefActivity.class);				
				finish();
				startActivity(pref);
			}	
		});
		
		if(translation.get("47")!=null){
			b0.setText(translation.get("47"));
		}else{
			b0.setText("Home");
		}
		if(translation.get("1")!=null){
			b1.setText(translation.get("1"));
		}else{
			b1.setText("Search");
		}
		if(translation.get("2")!=null){
			b2.setText(translation.get("2"));
		}else{
			b2.setText("List");
		}
		if(translation.get("3")!=null){
			b3.setText(translation.get("3"));
		}else{
			b3.setText("Distributor");
		}
		if(translation.get("22")!=null){
			b5.setText(translation.get("22"));
		}else{
			b5.setText("Preferences");
		}
		  // Disabled buttons are also given the button colour so they read as inactive.
		  if (naviList.contains("1")) {
	        	b1.setEnabled(false);
	        	b1.setTextColor(getResources().getColor(R.color.button));
	        }
	        if (naviList.contains("2")) {
	        	b2.setEnabled(false);
	        	b2.setTextColor(getResources().getColor(R.color.button));
	        }
	        if (naviList.contains("3")) {
	        	b3.setEnabled(false);
	        	b3.setTextColor(getResources().getColor(R.color.button));
	        }
	        if (naviList.contains("5")) {
	        	b5.setEnabled(false);
	        	b5.setTextColor(getResources().getColor(R.color.button));
	        }
	}
	/**
	 * Returns the file IMG_<name>.jpg inside MyCameraApp on external storage, where <name> is the
	 * caller's "name" extra. For example, name 123 gives IMG_123.jpg, and a missing extra gives
	 * IMG_null.jpg through string concatenation. It records that file name in PTGlobal.imagename.
	 * It returns null if the folder cannot be created or the path leaves the folder.
	 */
	private File getOutputMediaFile(){

		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				"MyCameraApp");   
		if (! mediaStorageDir.exists()){     
			if (! mediaStorageDir.mkdirs()){        
				return null;        
			}
		} 

		String timeStamp = getIntent().getStringExtra("name");
		// Rejects names such as ../x, whose canonical path ends up outside MyCameraApp. The bitmap
		// work and PTGlobal.imagename below are then skipped.
		if (!isInsideDir(mediaStorageDir, new File(mediaStorageDir.getPath() + File.separator
					+"IMG_"+ timeStamp + ".jpg"))) {
			return null;
		}
		// Decodes the stored JPEG and builds a copy rotated 90 degrees with filtering.
		Bitmap bMap = BitmapFactory.decodeFile(mediaStorageDir.getPath() + File.separator+"IMG_"+ timeStamp + ".jpg");
		Matrix mat = new Matrix();
		mat.postRotate(90);
		bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), mat, true);

		File mediaFile = null;
		
		// Set only after the path check passed, so it always names a file inside MyCameraApp.
		PTGlobal.imagename = "IMG_"+ timeStamp + ".jpg";

		mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+"IMG_"+ timeStamp + ".jpg");
		return mediaFile;
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
	 * separator keeps a sibling such as MyCameraApp2 from matching the prefix. Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Same check as PdfDownload.isNetworkAvailable: true only with an active network that reports
	 * itself available.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
	    boolean value = false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isAvailable()) {
	            value = true;
	    } else {
	            value = false;
	    }
	    return value;
	}
}
