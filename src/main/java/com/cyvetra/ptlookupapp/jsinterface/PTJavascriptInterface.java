/*
 * Turns calls from JavaScript in a web page into native screen starts. Each bridge method builds
 * an explicit intent for one activity, copies its string argument into an extra, and starts it
 * from the activity given to the constructor. The photo send does not take the image name from the
 * page: it reads the name shared in PTGlobal.
 */
package com.cyvetra.ptlookupapp.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cyvetra.ptlookupapp.PTGlobal;
import com.cyvetra.ptlookupapp.Policy;
import com.cyvetra.ptlookupapp.pdf.PdfDownload;
import com.cyvetra.ptlookupapp.photo.SendPhoto;
import com.cyvetra.ptlookupapp.photo.TakeAPhotoActivity;
import com.cyvetra.ptlookupapp.slider.PTLookupSliderActivity;

/**
 * Registered on the web views as "jsinterface": the server's pages call it to open the native
 * screens.
 */
public class PTJavascriptInterface {
	/**
	 * The screen that starts every intent, so each bridge method needs the constructor to have set
	 * it.
	 */
	Activity activity;

	public PTJavascriptInterface(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void openSlider() {
		activity.startActivity(new Intent(activity, PTLookupSliderActivity.class));
	}

	@JavascriptInterface
	public void openPdf() {
		activity.startActivity(new Intent(activity, PdfDownload.class));
	}

	@JavascriptInterface
	public void openPolicy(String url) {
		Intent intent = new Intent(activity, Policy.class);
		intent.putExtra(PTGlobal.URL, url);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void takePhoto(String distEmail) {
		Intent intent = new Intent(activity, TakeAPhotoActivity.class);
		intent.putExtra(PTGlobal.DIST_EMAIL, distEmail);
		activity.startActivity(intent);
	}

	/** Sends the last photo taken, IMG_<stamp>.jpg, to the given distributor. */
	@JavascriptInterface
	public void sendPhoto(String distEmail) {
		Intent intent = new Intent(activity, SendPhoto.class);
		// Strips the prefix and the extension, so IMG_20261212_101500.jpg becomes 20261212_101500,
		// the same stamp form that TakeAPhotoActivity passes as name. A name that matches neither
		// pattern passes through unchanged.
		intent.putExtra("name", PTGlobal.imagename.replaceFirst("^IMG_", "").replaceFirst("\\.jpg$", ""));
		intent.putExtra(PTGlobal.DIST_EMAIL, distEmail);
		activity.startActivity(intent);
	}
}
