/*
 * Asks an external camera app for a photo and, when it returns successfully, forwards the photo's
 * stamp and the distributor e-mail to SendPhoto. onCreate fixes the stamp and the target file
 * before it launches the camera. onActivityResult reuses that same stamp as the photo's name, and
 * this screen closes itself whatever the result.
 */
package com.cyvetra.ptlookupapp.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvetra.ptlookupapp.PTGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks the device's camera app for a photo into MyCameraApp/IMG_<stamp>.jpg, then hands it to
 * SendPhoto.
 */
public class TakeAPhotoActivity extends Activity {
	private static final int CAPTURE_IMAGE = 100;
	/**
	 * Set once in onCreate and read in onActivityResult, e.g. 20261212_101500 for
	 * IMG_20261212_101500.jpg.
	 */
	String timeStamp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = new File(Environment.getExternalStorageDirectory(), "MyCameraApp");
		// The result is ignored, so the camera app is asked to write there even if the directory
		// could not be made.
		dir.mkdirs();
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "IMG_" + timeStamp + ".jpg")));
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
			Intent send = new Intent(this, SendPhoto.class);
			send.putExtra("name", timeStamp);
			send.putExtra(PTGlobal.DIST_EMAIL, getIntent().getStringExtra(PTGlobal.DIST_EMAIL));
			startActivity(send);
		}
		// Runs on cancel and on any other request code too, so this screen does not stay open
		// after the camera returns.
		finish();
	}
}
