/*
 * Shows a progress dialog, then in a background task downloads the PDF for the current language
 * into app-private storage under PATH/<lang>/ and hands the stored file to OpenFileActivity. Both
 * onPreExecute and downloadPdf pick the language the same way: the LOCALE_ID, falling back to EN
 * when the database holds no URL for it. When offline with no stored copy, onPreExecute shows an
 * alert whose button returns to PTLookupApp. With a stored copy the PDF opens offline. Whichever
 * path ends the screen dismisses the shared dialog field, and onPause dismisses it too.
 */
package com.cyvetra.ptlookupapp.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import com.cyvetra.ptlookupapp.DatabaseHandler;
import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.PTLookupApp;

import cx.hell.android.pdfview.OpenFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

@SuppressLint("SdCardPath")
public class PdfDownload extends Activity {
	private static String fileName = "PTAsServiceTool.pdf";
	/**
	 * Files live at PATH + lang + "/" + fileName, e.g. .../pdf/EN/PTAsServiceTool.pdf, so there is
	 * one stored copy per language.
	 */
	private static String PATH = Environment.getDataDirectory() + "/data/com.cyvetra.ptlookupapp/pdf/";
    /**
     * Progress dialog created in onPreExecute. It is null until then.
     */
    ProgressDialog dialog;
    HashMap<String, String> translation = new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        translation = PTGlobal.getTranslation();
	       
	         // onPreExecute runs on the main thread before doInBackground. The download task still
	         // runs after the offline alert appears, and downloadPdf then does nothing when there
	         // is neither a network nor a stored file.
	         new AsyncTask<String, Void, String>() {

	        	 @Override
	             protected void onPreExecute() {
	                 dialog = ProgressDialog.show(PdfDownload.this,(translation.get("191")==null)?"LOADING":translation.get("191"),(translation.get("185")==null)?"Loading..":translation.get("185"), true);
	                 
	                 DatabaseHandler db = new DatabaseHandler(PdfDownload.this);
	     		  	String lang_code = PTGlobal.LOCALE_ID;	     	         
	     	        String pdfurl=db.getURL(lang_code);
	     	        // getURL returning "" means no URL for this language. For example, a LOCALE_ID
	     	        // of FR with no FR URL switches to EN, both for the URL and for the file path.
	     	        if(pdfurl.equals("")){
	     	        	lang_code = "EN";
	     	        	pdfurl=db.getURL(lang_code);
	     	        }
	     			File file=new File(PATH,lang_code+"/"+fileName);
	                 
	                 if (!isNetworkAvailable(PdfDownload.this))
		        	 {
	                	 if(!file.exists()){
		        	 
	        	     AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(PdfDownload.this);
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
		      
		        	 myAlertDialog.setNegativeButton(translation.get("98")==null?"OK":translation.get("98"), new DialogInterface.OnClickListener() {
		        	    public void onClick(DialogInterface dialog, int which) {
		        	    	
		        	        dialog.dismiss();
		        	    	// Also closes the progress dialog, since no download will end it in
		        	    	// this case.
		        	    	PdfDownload.this.dialog.dismiss();
		        	    	Intent home=new Intent(PdfDownload.this, PTLookupApp.class);
		        	    	startActivity(home);
		        	    }
		        	});
		        	myAlertDialog.show();
	                 }
		         }
	                 
	               }//on preexecute ends here
	             @Override
	    	        protected String doInBackground(String... params) {
	                	downloadPdf();
	    	            return null;
	    	        }
	        }.execute((String) null);

	}
	
	/**
	 * Downloads the PDF only when it is not cached and a network is available, then opens whatever
	 * file exists; if the download failed, the screen closes.
	 */
	private void downloadPdf(){
		   DatabaseHandler db = new DatabaseHandler(this);
		   String lang_code = PTGlobal.LOCALE_ID;	     	         
	       String pdfurl=db.getURL(lang_code);
	       if(pdfurl.equals("")){
	    	   lang_code = "EN";
	    	   pdfurl=db.getURL(lang_code);
	       }
			File f=new File(PATH,lang_code+"/"+fileName);
		// Downloads only when online and no copy exists yet, so a stored file is never refreshed
		// here.
		if (isNetworkAvailable(this))
		   {
			if(!f.exists()){
				try {
		        URL url = new URL(pdfurl);
		        HttpURLConnection c = (HttpURLConnection) url.openConnection();
		        c.setRequestMethod("GET");
		        c.connect();
		          
		        File file = new File(PATH + lang_code); 
		        file.mkdirs();
		        File outputFile = new File(file, fileName);
		        
		        FileOutputStream fos = new FileOutputStream(outputFile);
		        InputStream is = c.getInputStream();
		        byte[] buffer = new byte[1024];
		        int len1 = 0;
		        // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
		        while ((len1 = is.read(buffer)) != -1) {
		            fos.write(buffer, 0, len1);
		        }
		        fos.close();
		        is.close();
		        c.disconnect();
				} 
				catch (IOException e) {
				        e.printStackTrace();
				        // A failed download must not stay behind as the cached copy
				        new File(PATH + lang_code, fileName).delete();
				}
			}
		}
		try{
		   // Checks again after the download attempt. A new or already stored file opens. If
		   // online and still no file, because the download failed and was deleted, the screen
		   // closes.
		   File f1=new File(PATH,lang_code+"/"+fileName);
			if(f1.exists())
			{
		   pdfView(f1);
			}
			else if (isNetworkAvailable(this))
			{
			  if (dialog != null)
			  {
			   dialog.dismiss();
			  }
			  finish();
			}
		}
		catch(Exception e)
		{
		  if (dialog != null)
		  {
		   dialog.dismiss();
		  }
		  finish();
		}
	}
	
	
	/**
	 * Opens the PDF in OpenFileActivity by explicit class, passing a file URI with the PDF MIME
	 * type and term=view. It then finishes this screen so it leaves the back stack.
	 */
	public void pdfView(File f)
	{
		Intent intent = new Intent(); 
		intent.setDataAndType(Uri.fromFile(f), "application/pdf"); 
		intent.setClass(this, OpenFileActivity.class);
		intent.putExtra("term", "view"); 
		intent.setAction(Intent.ACTION_VIEW); 
		
		if(dialog!=null)
		{	dialog.dismiss();}
			
		startActivity(intent);
		finish();
	}
	
	/**
	 * True only when there is an active network and it reports itself available. No active network
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
	    boolean value = false;
	    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isAvailable()) {
	            value = true;
	    } else {
	            value = false;
	    }
	    return value;
	}
	/**
	 * Dismisses a progress dialog that is still showing when the screen leaves the foreground.
	 */
	public void onPause()
	{
	    super.onPause();
	    if (dialog != null && dialog.isShowing())
	    {
	        dialog.dismiss();
	    }
	   
	}
}
