/*
 * Robolectric tests for the preferences screen, the home page and its bottom bars, and the terms
 * screen. They cover saving country and language, loading translations, offline alerts, button
 * states and the screen each link starts. Each test starts from a cleared app directory, the stub
 * server's data and a first launch, which fill the database that DatabaseHandler reads here.
 */
package com.cyvetra.ptlookupapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.jsinterface.PTJavascriptInterface;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vendor.VendorServer;

/** Preferences, home page and bottom bar, terms, bottom-bar parts. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesAndHomeTest {
	/**
	 * Home page URL without its locale code; the tests append EN or DE.
	 */
	static final String HOME = "http://mobapps.lookup.example/AppData/HomeScreen.action?app_id=YOUR_APP_ID&locale_id=";
	Context app;
	DatabaseHandler db;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppRun.prepare(VendorServer.DATA);
		AppRun.firstLaunch();
		db = new DatabaseHandler(app);
	}

	PTPrefActivity preferences() {
		return Robolectric.buildActivity(PTPrefActivity.class).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A tap: down, move and up. */
	static void touch(View view) {
		// Sends down, move and up in turn, for views that respond to raw touch events rather than
		// to performClick.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
	}

	/** Drops a translation, as a locale whose set lacks it. */
	void withoutTranslation(String id) {
		// The tests remove id 98 this way and then expect the dialog button to read OK anyway.
		db.getWritableDatabase().delete("Translations", "id = ?", new String[] {id});
	}

	static String opened(Intent intent) {
		// Joins the class name and the URL extra with a space, so one assertion checks both.
		return intent.getComponent().getClassName() + " " + intent.getStringExtra(PTGlobal.URL);
	}

	@Test
	public void acceptKeepingEnglishSavesPreferencesAndOpensHome() throws Exception {
		ActivityController<PTPrefActivity> screen = Robolectric.buildActivity(PTPrefActivity.class).setup();
		PTPrefActivity pref = screen.get();
		// With no saved preferences, the spinners start on United States and English.
		assertEquals("United States", ((Spinner) pref.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("English", ((Spinner) pref.findViewById(R.id.spinner2)).getSelectedItem());
		pref.findViewById(R.id.accept).performClick();
		// Accept stores five values in this order: country, language, pressure unit, temperature
		// unit and altitude.
		assertEquals(Arrays.asList("United States", "English", "psi(g)", "°F", "SEA LEVEL(0 FT/0 M)"), db.getPrefs());
		assertEquals(PTLookupApp.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		// Once the screen is destroyed, no location listener may remain registered with the
		// LocationManager.
		screen.pause().stop().destroy();
		assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void choosingGermanLoadsGermanTranslations() throws Exception {
		PTPrefActivity pref = preferences();
		Spinner country = pref.findViewById(R.id.spinner1);
		// Choosing the country updates the language spinner later, so the test waits until German
		// is selected.
		country.setSelection(db.getCountries().indexOf("Germany"));
		AppRun.waitUntil(() -> "German".equals(((Spinner) pref.findViewById(R.id.spinner2)).getSelectedItem()));
		pref.findViewById(R.id.accept).performClick();
		PTLookupApp home = AppRun.launch(AppRun.nextScreen());
		// Accepting German stores the German set, e.g. id 22 becomes Einstellungen, and the home
		// page URL ends in DE.
		assertEquals("Händler", text(home, R.id.button_3));
		assertEquals("Einstellungen", db.getTranslations().get("22"));
		assertEquals(HOME + "DE", shadowOf(home.webView).getLastLoadedUrl());
	}

	@Test
	public void failedTranslationLoadKeepsTheOldSetAndRetries() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(VendorServer.DATA), StandardCharsets.UTF_8));
		// German set in which id 3 has no name, so loading it fails.
		data.getJSONObject("translations").put("DE", new JSONArray("[{id:'22',name:'Einstellungen'},{id:'3'}]"));
		Path broken = Files.createTempFile("vendor", ".json");
		Files.write(broken, data.toString().getBytes(StandardCharsets.UTF_8));
		VendorServer.start(broken);
		// The language picked at index 2 must be German, as the Händler check after the retry
		// shows.
		PTPrefActivity pref = preferences();
		((Spinner) pref.findViewById(R.id.spinner2)).setSelection(2);
		pref.findViewById(R.id.accept).performClick();
		// A failed load shows a toast, starts no screen and keeps the earlier set, so id 22 stays
		// Preferences.
		AppRun.waitUntil(() -> "Error in loading data".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Error in loading data", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("Preferences", db.getTranslations().get("22"));
		// With the good data served again, a second accept succeeds and stores the German set.
		VendorServer.start(VendorServer.DATA);
		pref.findViewById(R.id.accept).performClick();
		assertEquals(PTLookupApp.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		assertEquals("Händler", db.getTranslations().get("3"));
	}

	@Test
	public void changedLanguageOfflineAlertsAndStoresNothing() throws Exception {
		PTPrefActivity pref = preferences();
		((Spinner) pref.findViewById(R.id.spinner2)).setSelection(2);
		// Offline after a language change, accept shows the connection message and saves no
		// preferences.
		AppRun.goOffline();
		pref.findViewById(R.id.accept).performClick();
		assertEquals("Data or WiFi connection required to update country & language option",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		assertTrue(db.getPrefs().isEmpty());
	}

	@Test
	public void homeLoadsPageWithBridgeAndGreysInactiveButtons() throws Exception {
		PTLookupApp home = Robolectric.buildActivity(PTLookupApp.class).setup().get();
		assertEquals(HOME + "EN", shadowOf(home.webView).getLastLoadedUrl());
		assertTrue(shadowOf(home.webView).getJavascriptInterface("jsinterface") instanceof PTJavascriptInterface);
		Button search = home.findViewById(R.id.button_1);
		// Search and button 2 are disabled and drawn in the button colour, while Distributor stays
		// enabled.
		assertFalse(search.isEnabled());
		assertFalse(home.findViewById(R.id.button_2).isEnabled());
		assertEquals(app.getResources().getColor(R.color.button), search.getCurrentTextColor());
		assertTrue(home.findViewById(R.id.button_3).isEnabled());
	}

	@Test
	public void homeBarOpensDistributorAndPreferences() throws Exception {
		PTLookupApp home = Robolectric.buildActivity(PTLookupApp.class).setup().get();
		// The Distributor tap opens another home screen on the EN distributor page.
		touch(home.findViewById(R.id.button_3));
		assertEquals(PTLookupApp.class.getName() + " http://mobapps.lookup.example/AppData/distributor.action?app_id=YOUR_APP_ID&locale_id=EN",
				opened(AppRun.nextScreen()));
		// No second screen is queued, so the whole tap sequence starts the screen exactly once.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		touch(home.findViewById(R.id.button_5));
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
	}

	@Test
	public void distributorLinkOfflineShowsNoInternet() throws Exception {
		// Even without translation 98, the alert's button must read OK.
		withoutTranslation("98");
		AppRun.goOffline();
		Intent distributor = new Intent(app, PTLookupApp.class).putExtra(PTGlobal.URL,
				"http://mobapps.lookup.example/AppData/distributor.action?app_id=YOUR_APP_ID&locale_id=EN");
		Robolectric.buildActivity(PTLookupApp.class, distributor).setup();
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void termsLinkOpensTermsWhichKeepsItsOwnDate() throws Exception {
		preferences().findViewById(R.id.terms).performClick();
		Terms terms = AppRun.launch(AppRun.nextScreen());
		// The terms page URL carries the locale and from=android.
		assertEquals("http://mobapps.vendor.example/AppData/termcondition.action?app_id=YOUR_APP_ID&locale_id=EN&from=android",
				shadowOf((android.webkit.WebView) terms.findViewById(R.id.termview)).getLastLoadedUrl());
		// Opening the terms stores a terms time but leaves the general time empty. Opening again
		// after storing an old date replaces that date.
		assertFalse(db.getTimeTerms().isEmpty());
		assertEquals("", db.getTime());
		db.addTimeTerms("01/01/2000");
		Robolectric.buildActivity(Terms.class).setup();
		assertFalse(db.getTimeTerms().equals("01/01/2000"));
	}

	@Test
	public void termsLinkOfflineWithoutCacheAlerts() throws Exception {
		PTPrefActivity pref = preferences();
		AppRun.goOffline();
		pref.findViewById(R.id.terms).performClick();
		assertEquals("No internet connection",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void offlineLinksOnOldSystemsAlertWithoutOkTranslation() throws Exception {
		withoutTranslation("98");
		PTPrefActivity pref = preferences();
		AppRun.goOffline();
		int sdk = Build.VERSION.SDK_INT;
		// Forces SDK_INT to 10 to reach the old-system dialog path. The finally block restores it
		// so later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			// Both links, terms and Distributor, must show an alert with an OK button while
			// offline.
			for (int link : new int[] {R.id.terms, R.id.button_3}) {
				pref.findViewById(link).performClick();
				assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
				ShadowAlertDialog.getLatestAlertDialog().dismiss();
			}
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void barPartsAreLabelledAndOpenTheirScreens() throws Exception {
		PTLookupApp home = Robolectric.buildActivity(PTLookupApp.class).setup().get();
		// The bar built by PTbar for the activity has the Distributor label and a disabled search
		// button, like the home layout.
		View bar = PTbar.getPrimaryNavigation(home);
		assertEquals("Distributor", ((Button) bar.findViewById(R.id.button_3)).getText().toString());
		assertFalse(bar.findViewById(R.id.button_1).isEnabled());
		bar.findViewById(R.id.button_0).performClick();
		assertEquals(PTLookupApp.class.getName() + " " + HOME + "EN", opened(AppRun.nextScreen()));
		bar.findViewById(R.id.button_5).performClick();
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());

		// PrimaryNavi is a separate bar view; after buttonClick its search button is disabled too.
		PrimaryNavi navi = new PrimaryNavi(home);
		navi.buttonClick();
		assertFalse(navi.findViewById(R.id.button_1).isEnabled());
		// A 500-pixel-wide layout gives button_3 a width of 100.
		navi.layout(0, 0, 500, 80);
		assertEquals(100, navi.findViewById(R.id.button_3).getWidth());
		navi.findViewById(R.id.button_3).performClick();
		// On this bar, button_3 opens the product search page with the lowercase locale en, unlike
		// the distributor link of the home bar.
		assertEquals(PTLookupApp.class.getName() + " http://mobile-apps.example/AppData/ProductSearch.action?app_id=YOUR_APP_ID&locale_id=en",
				opened(AppRun.nextScreen()));
		navi.findViewById(R.id.button_5).performClick();
		assertEquals(PTPrefActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
	}
}
