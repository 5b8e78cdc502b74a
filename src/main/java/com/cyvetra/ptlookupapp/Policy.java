/*
 * Shows a terms PDF whose address arrives in the launching intent under PTGlobal.URL. onCreate
 * compares that address with one stored in the "TermsPDFUrl" preferences and deletes the cached
 * file when it changed. An AsyncTask then shows a progress dialog and, on its background thread,
 * runs downloadPdf, which fetches the file if it is missing and the device is online. The cached
 * file is then handed to OpenFileActivity and this screen finishes. The cache path and the dialog
 * field are shared by these steps; offline with no cached file, an alert offers a way back to
 * PTLookupApp.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cx.hell.android.pdfview.OpenFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Policy extends Activity {

	/**
	 * A single fixed file name means only one terms document is cached at a time, whatever URL it
	 * came from.
	 */
	private static String fileName ="Terms.pdf";
	private static String PATH = Environment.getDataDirectory()+ "/data/com.cyvetra.ptlookupapp/pdf/";
	ProgressDialog dialog;
	String pdfurl;
	HashMap<String, String> translation = new HashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		translation = PTGlobal.getTranslation();
		Bundle extras = getIntent().getExtras();
		pdfurl = extras.getString(PTGlobal.URL);
		// Drop the cached PDF when the terms URL differs from the stored one
		if (isNetworkAvailable(Policy.this)){
			SharedPreferences infopref = getSharedPreferences("TermsPDFUrl", Context.MODE_PRIVATE);
			String savedPdfUrl = infopref.getString("termsPdf", "");
			// First run: nothing is stored yet, so the empty default is returned. The cached file
			// is deleted unless the incoming URL equals the built-in address, and the URL is then
			// stored.
			if (savedPdfUrl.length() <1){

				if (!pdfurl.equals("http://www.docs-host.example/Literature/Literature%20File%202/Privacy-Data%20Protection/Privacy%20Policy,%20Terms%20of%20Service,%20Conditions%20of%20Use,%20EULA%20(Apps,Mobile,Web).pdf")){
					File f = new File(PATH+fileName);
					if(f.exists()){
						f.delete();
					}
				}
				SharedPreferences.Editor prefEditor = infopref.edit();
				prefEditor.putString("termsPdf", pdfurl);
				prefEditor.commit();
			}else { 
				// Example: stored A, incoming B deletes the file and stores B; the next launch
				// with B deletes nothing, so the cached copy is reused.
				if (!savedPdfUrl.equals(pdfurl)){
					File f = new File(PATH+fileName);
					if(f.exists()){
						f.delete();
					}
					SharedPreferences.Editor prefEditor = infopref.edit();
					prefEditor.putString("termsPdf", pdfurl);
					prefEditor.commit();
				}
			}
		}
		new AsyncTask<String, Void, String>() {

			protected void onPreExecute() {
				// The title and message come from the translation map and fall back to the English
				// text when a key is absent.
				dialog = ProgressDialog.show(Policy.this, (translation.get("191")==null)?"LOADING":translation.get("191"), (translation.get("185")==null)?"Loading..":translation.get("185"),true);
				new DatabaseHandler(Policy.this);
				File f = new File(PATH+fileName);
				// The alert appears only when offline with no cached file; offline with a cache,
				// the background step simply opens the cached copy.
				if(!(isNetworkAvailable(Policy.this) )){
					if(!f.exists()){
						AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Policy.this);
						myAlertDialog.setTitle(translation.get("85"));
						myAlertDialog.setMessage(translation.get("87"));

						myAlertDialog.setNegativeButton(translation.get("98")==null?"OK":translation.get("98"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Closes the progress dialog held in the field as well as the
								// alert, before going to the main screen.
								Policy.this.dialog.dismiss();
								Intent home = new Intent(Policy.this,PTLookupApp.class);
								startActivity(home);
							}
						});
						myAlertDialog.show();
					}
				}
			}

			@Override
			protected String doInBackground(String... arg0) {
				downloadPdf();
				return null;
			}
		}.execute((String) null);
	}

	/**
	 * Fetches only when online and the file is absent, then opens whatever file exists. If no file
	 * exists while online, it dismisses the dialog and finishes. Offline with no file it does
	 * nothing, leaving the alert from onPreExecute to handle that case.
	 */
	private void downloadPdf() {
		new DatabaseHandler(this);
		File f = new File(PATH+fileName);
		if((isNetworkAvailable(Policy.this) )){
			if(!f.exists()){
				try  { 
					URL url = new URL(pdfurl); 
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.setRequestMethod("GET");
					c.connect();
					Log.v("log_tag", "PATH: " + PATH);
					File file = new File(PATH);
					Log.v("log_tag", "Check"+ file);
					file.mkdirs();
					Log.v("log_tag", "makedir");
					File outputFile = new File(file, fileName);
					// The output file is created before any bytes arrive; a failed read deletes
					// it below, so later runs do not take a partial file as cached.
					FileOutputStream fos = new FileOutputStream(outputFile);
					Log.v("log_tag", "output"+fos);
					InputStream is = c.getInputStream();
					Log.v("log_tag", "input"+is);
					int ibuffer;
					// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
					// loop.
					byte[] buffer = new byte[1024];
					while ((ibuffer = is.read(buffer)) != -1) { 
						Log.v("log_tag", "ibuffer"+ibuffer);
						fos.write(buffer,0,ibuffer);
					}
					fos.close();
					is.close();

					c.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					new File(PATH+fileName).delete();
				}
				Log.v("log_tag", "Check: ");
			}
		}
		try{
			File f1 = new File(PATH+fileName);
			// If the download failed and no file exists, the screen closes.
			if(f1.exists()){
				pdfView(f1);
			}else if(isNetworkAvailable(Policy.this)){
				if(dialog != null) {
					dialog.dismiss();
				}
				finish();
			}}catch(Exception e) {
				if(dialog != null) {
					dialog.dismiss();
				}
				finish();
			} 
	}

	/**
	 * Targets OpenFileActivity with the file Uri, the PDF type and a "term" extra. It dismisses
	 * the dialog first, then finishes so that Back does not return to this blank screen.
	 */
	public void pdfView(File f){
		Intent intent = new Intent();
		intent.setDataAndType(Uri.fromFile(f), "application/pdf");
		intent.setClass(this, OpenFileActivity.class);
		intent.putExtra("term", "term");
		intent.setAction(android.content.Intent.ACTION_VIEW);
		if(dialog != null) {
			dialog.dismiss();
		}
		startActivity(intent); 
		finish();
	}

	/**
	 * Returns false when there is no active network at all or the active one reports itself
	 * unavailable.
	 */
	public static boolean isNetworkAvailable(Context mContext) { 
		boolean value = false; 
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		if (netInfo != null && netInfo.isAvailable()) { 
			value = true; 
		} 
		return value;
	}
	@Override
	public void onPause() {
	    super.onPause();
	    // Dismissing here keeps the progress dialog from staying attached when the activity leaves
	    // the foreground.
	    if (dialog!=null && dialog.isShowing() ){ 
	    	dialog.dismiss();
	    	}
	}
}
