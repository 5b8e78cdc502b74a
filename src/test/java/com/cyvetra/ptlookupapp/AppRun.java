package com.cyvetra.ptlookupapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.cyvetra.ptlookupapp.splash.PTSplashScreen;

import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import vendor.VendorServer;

/** The device and server setup the tests and the start share, and a way to follow the screens. */
public class AppRun {
	/**
	 * The app's private data folder; prepare deletes it so each test starts with none of the app's
	 * saved files.
	 */
	public static final File APP_DIR = new File(Environment.getDataDirectory(), "data/com.cyvetra.ptlookupapp");

	/** Gives the device storage, clears the app's files and serves the given data set. */
	public static void prepare(Path data) throws Exception {
		// Registers block counts for both storage roots, so code that asks StatFs finds space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50000, 50000);
		delete(APP_DIR);
		VendorServer.start(data);
	}

	/**
	 * Children go first because File.delete removes a folder only when it is empty; a missing path
	 * lists null and is skipped.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** Switches the device's network off. */
	public static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the app sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s. It returns without failing if the condition
		// never holds, so callers assert afterwards.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		// One more idle, so work posted during the last round runs before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	/** The next screen the app asked for, waiting for it to be asked. */
	public static Intent nextScreen() throws InterruptedException {
		final Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent. getNextStartedActivity takes it off the
		// queue, so it cannot be read twice.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Launches the app, which loads PARKERDB from the server; returns the screen it opens next. */
	public static Intent firstLaunch() throws Exception {
		Robolectric.buildActivity(PTSplashScreen.class).setup();
		return nextScreen();
	}

	/** Starts the screen the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		// The cast is unchecked, so a wrong T only fails where the caller assigns the result.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
