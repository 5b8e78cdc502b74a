/*
 * Robolectric tests for the photo-to-distributor flow. The home page's bridge starts the photo
 * screen, and the test plays the camera app by writing a small JPEG to the requested file and
 * returning a result. It then follows SendPhoto through the distributor choice to the e-mail
 * chooser. setUp registers a fake media provider, prepares the server and first launch, and saves
 * English preferences before it builds the home page and takes its bridge.
 */
package com.cyvetra.ptlookupapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvetra.ptlookupapp.jsinterface.PTJavascriptInterface;
import com.cyvetra.ptlookupapp.photo.SendPhoto;
import com.cyvetra.ptlookupapp.photo.TakeAPhotoActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import vendor.VendorServer;

/** Photo to a distributor, from the home page's bridge through the camera to the e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * Bridge of the home page built in setUp; each test starts its flow from it.
	 */
	PTJavascriptInterface bridge;

	/** The device's media provider, which Android asks to scan a file an intent hands on. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers any call by wrapping arg, taken as a file path, in a file URI under
			// EXTRA_STREAM. The method name and extras are ignored.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as created. The data methods below return only
			// null or zero.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registered before anything starts, so the media store authority resolves to the fake
		// provider throughout the test.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		AppRun.prepare(VendorServer.DATA);
		AppRun.firstLaunch();
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addpref("United States", "English", "psi(g)", "°F",
				"SEA LEVEL(0 FT/0 M)");
		// The intent carries no URL extra, as for a plain start of the home screen.
		bridge = bridge(home(new Intent()));
	}

	static PTLookupApp home(Intent intent) {
		return Robolectric.buildActivity(PTLookupApp.class, intent).setup().get();
	}

	static PTJavascriptInterface bridge(PTLookupApp page) {
		return (PTJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("jsinterface");
	}

	/** Asks the bridge for a photo; the test plays the camera app with the given result. */
	static ActivityController<TakeAPhotoActivity> takePhoto(String distEmail, int result) throws Exception {
		// The first queued screen is the bridge's request for TakeAPhotoActivity. setup runs its
		// onCreate, which queues the camera intent next.
		ActivityController<TakeAPhotoActivity> take = Robolectric.buildActivity(TakeAPhotoActivity.class, AppRun.nextScreen()).setup();
		Intent camera = AppRun.nextScreen();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output extra holds the file URI the activity chose. Its path must sit in MyCameraApp
		// and match IMG_ plus an eight-digit date and a six-digit time, e.g.
		// IMG_20261212_101500.jpg.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MyCameraApp"), photo.getParentFile());
		assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		if (result == Activity.RESULT_OK) {
			// Only a successful camera writes the 8-by-6-pixel image, so SendPhoto has a real file
			// to show.
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		}
		// Delivers the camera's result to the waiting activity, which must then be finishing
		// whether the result is OK or cancelled.
		shadowOf(take.get()).receiveResult(camera, result, null);
		assertTrue(take.get().isFinishing());
		return take;
	}

	static Intent emailSent(SendPhoto send) throws Exception {
		// Clicking send opens a chooser that wraps the SEND intent. That intent must carry a JPEG
		// stream whose last path segment equals the shared image name.
		send.findViewById(R.id.send).performClick();
		Intent chooser = AppRun.nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " image/jpeg Photo for part identification",
				email.getAction() + " " + email.getType() + " " + email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(PTGlobal.imagename, ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		return email;
	}

	@Test
	public void photoGoesToChosenDistributor() throws Exception {
		bridge.takePhoto(null);
		// With a null distributor, the send button offers a distributor choice instead of an
		// e-mail.
		takePhoto(null, Activity.RESULT_OK);
		SendPhoto send = AppRun.launch(AppRun.nextScreen());
		assertNotNull(((ImageView) send.findViewById(R.id.view_photo)).getDrawable());
		Button choose = send.findViewById(R.id.send);
		assertEquals("Choose distributor to email", choose.getText().toString());
		choose.performClick();
		Intent distributors = AppRun.nextScreen();
		// The choice opens the home screen on the English distributor page, with a from=takeaphoto
		// marker in the URL.
		assertTrue(distributors.getStringExtra(PTGlobal.URL).startsWith(
				"http://mobapps.lookup.example/AppData/distributor.action?app_id=YOUR_APP_ID&locale_id=EN&from=takeaphoto"));
		PTLookupApp distributorPage = home(distributors);
		assertEquals(distributors.getStringExtra(PTGlobal.URL), shadowOf(distributorPage.webView).getLastLoadedUrl());
		PTJavascriptInterface page = bridge(distributorPage);

		// The distributor page's bridge sends to the given address. NO_DIST_ID below yields an
		// e-mail with no recipient list.
		page.sendPhoto("sales@north-cooling.example");
		SendPhoto email = AppRun.launch(AppRun.nextScreen());
		assertEquals("Email distributor", ((Button) email.findViewById(R.id.send)).getText().toString());
		assertArrayEquals(new String[] {"sales@north-cooling.example"}, emailSent(email).getStringArrayExtra(Intent.EXTRA_EMAIL));

		page.sendPhoto("NO_DIST_ID");
		assertNull(emailSent(AppRun.launch(AppRun.nextScreen())).getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void retakeKeepsDistributor() throws Exception {
		bridge.takePhoto("sales@north-cooling.example");
		takePhoto("sales@north-cooling.example", Activity.RESULT_OK);
		SendPhoto send = AppRun.launch(AppRun.nextScreen());
		// The back button asks for a new photo and must pass the same distributor on.
		send.findViewById(R.id.back).performClick();
		Intent retake = AppRun.nextScreen();
		assertEquals(TakeAPhotoActivity.class.getName() + " sales@north-cooling.example",
				retake.getComponent().getClassName() + " " + retake.getStringExtra(PTGlobal.DIST_EMAIL));
	}

	@Test
	public void cancelledCameraSendsNothing() throws Exception {
		bridge.takePhoto(null);
		takePhoto(null, Activity.RESULT_CANCELED);
		// A cancelled camera result finishes the photo screen without queuing SendPhoto.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
