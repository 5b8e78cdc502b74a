/*
 * Runs the splash screen against the local vendor server and checks where it leads: the database
 * build and preferences screen on a first launch, the home screen once preferences exist, and the
 * error, low-storage and offline dialogs. relaunchAfterUpdateDate() sets the stored update date in
 * the past and relaunches on a chosen data file. newerData() writes such a file with a changed
 * update time and one R-22 value, which lets the tests check the update prompt and what each of
 * its answers does to the gas tables.
 */
package com.cyvetra.ptlookupapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.splash.PTSplashScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import vendor.VendorServer;

/** First launch and update check, from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppRun.prepare(VendorServer.DATA);
	}

	PTSplashScreen launch() {
		return Robolectric.buildActivity(PTSplashScreen.class).setup().get();
	}

	/**
	 * Waits for a dialog to appear, then reads one text view from its layout by id.
	 */
	String dialogText(int id) throws Exception {
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** A copy of the server's data set with another XL_UpdateTime and R-22's 70 °F pressure. */
	static Path newerData(String xlUpdateTime, String r22At70) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(VendorServer.DATA), StandardCharsets.UTF_8));
		data.put("XL_UpdateTime", xlUpdateTime);
		// This edits entry 120 of R-22's TempData, the entry that first launch stores as 150.8,
		// the 70 °F value.
		data.getJSONArray("Gases").getJSONArray(2).getJSONObject(0).getJSONArray("R-22").getJSONObject(2)
				.getJSONArray("TempData").put(120, r22At70);
		Path file = Files.createTempFile("vendor", ".json");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void firstLaunchBuildsDatabaseAndOpensPreferences() throws Exception {
		Intent next = AppRun.firstLaunch();
		assertEquals(PTPrefActivity.class.getName(), next.getComponent().getClassName());
		DatabaseHandler db = new DatabaseHandler(app);
		assertEquals(Arrays.asList("R-134a", "R-22", "R-23", "R-410A"), db.getRefList());
		assertEquals(Arrays.asList("Germany", "Spain", "United States"), db.getCountries());
		assertEquals("Preferences", db.getTranslations().get("22"));
		// The German literature link comes from the data set's PDF_URL list.
		assertEquals("http://www.vendor.example/Literature/PTAsServiceTool_DE.pdf", db.getURL("DE"));
		assertEquals(150.8, db.getPTMap("R-22").get(1).get(120), 0.0);
		// The logo stored in the app directory must be byte-for-byte the file the server sends.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/images/ptlogo.png").toPath()),
				Files.readAllBytes(new File(AppRun.APP_DIR, "logo/logo.png").toPath()));
	}

	@Test
	public void launchWithSavedPreferencesOpensHome() throws Exception {
		AppRun.firstLaunch();
		new DatabaseHandler(app).addpref("United States", "English", "psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		launch();
		// With preferences already saved, the splash goes to the home screen instead of the
		// preferences screen.
		assertEquals(PTLookupApp.class.getName(), AppRun.nextScreen().getComponent().getClassName());
	}

	@Test
	public void serverErrorPageShowsErrorWhoseOkDeletesDatabase() throws Exception {
		Path broken = Files.createTempFile("vendor", ".json");
		// This data file is not JSON, so the server answers its JSON endpoints with an HTML error
		// page, and the splash shows its loading error.
		Files.write(broken, "not a data set".getBytes(StandardCharsets.UTF_8));
		VendorServer.start(broken);
		PTSplashScreen splash = launch();
		assertEquals("Error in loading data", dialogText(R.id.text));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(splash.isFinishing());
		// Pressing OK ends the splash and deletes the database file built so far.
		assertFalse(app.getDatabasePath(PTGlobal.DBNAME).exists());
	}

	@Test
	public void lowStorageShowsLowMemory() throws Exception {
		// Both storage roots are registered as 100 blocks with one free, so whichever one the
		// splash checks reports nearly full.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 1, 1);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 1, 1);
		launch();
		assertEquals("Low memory on your device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void firstLaunchWithoutNetworkShowsNoInternetDialog() throws Exception {
		AppRun.goOffline();
		launch();
		assertEquals("No internet connection", dialogText(R.id.text1));
	}

	/** First launch, then a launch after the stored update date has passed, on the given data. */
	AlertDialog relaunchAfterUpdateDate(Path data) throws Exception {
		AppRun.firstLaunch();
		// A stored check date long in the past makes the next launch ask the server for updates.
		new DatabaseHandler(app).addTime("01/01/2000");
		VendorServer.start(data);
		launch();
		// The launch ends in either an update prompt or a new screen, so the test waits for
		// whichever comes first. A null return means no prompt was shown.
		AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerRefrigerantDataYesReplacesGasTables() throws Exception {
		AlertDialog dialog = relaunchAfterUpdateDate(newerData("2026-12-01 10:00:00", "160.0"));
		assertEquals("Refrigerant Update", shadowOf(dialog).getTitle());
		// Yes replaces the gas tables, so R-22's 70 °F entry becomes 160.0, and the new update
		// time is stored.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		assertEquals(160.0, new DatabaseHandler(app).getPTMap("R-22").get(1).get(120), 0.0);
		assertEquals("2026-12-01 10:00:00", new DatabaseHandler(app).getXL());
	}

	@Test
	public void newerRefrigerantDataNoGoesOn() throws Exception {
		AlertDialog dialog = relaunchAfterUpdateDate(newerData("2026-12-01 10:00:00", "160.0"));
		// No keeps the tables from the first launch, so the entry stays at 150.8.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		assertEquals(150.8, new DatabaseHandler(app).getPTMap("R-22").get(1).get(120), 0.0);
	}

	@Test
	public void sameRefrigerantDataAsksNothing() throws Exception {
		// The same data set yields no prompt, but the stored check date is still replaced.
		assertNull(relaunchAfterUpdateDate(VendorServer.DATA));
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		assertFalse(new DatabaseHandler(app).getTime().equals("01/01/2000"));
	}
}
