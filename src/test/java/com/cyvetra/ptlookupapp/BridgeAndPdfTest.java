/*
 * Robolectric tests that drive the JavaScript bridge held by the home page and follow the screens
 * it starts. They check the service-tool PDF download per locale, its offline cases with and
 * without a cached copy, the policy PDF download and its replacement, failed downloads, and the
 * PDF viewer with its About screen. Each test starts from a cleared app directory, the stub
 * server's data set and a first launch, and then saves preferences so the home page has a locale.
 */
package com.cyvetra.ptlookupapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.jsinterface.PTJavascriptInterface;
import com.cyvetra.ptlookupapp.pdf.PdfDownload;
import com.cyvetra.ptlookupapp.photo.SendPhoto;
import com.cyvetra.ptlookupapp.photo.TakeAPhotoActivity;
import com.cyvetra.ptlookupapp.slider.PTLookupSliderActivity;

import cx.hell.android.pdfview.AboutPDFViewActivity;
import cx.hell.android.pdfview.OpenFileActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vendor.VendorServer;

/** Web page bridge, service-tool PDF, privacy-policy PDF, PDF viewer and About. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAndPdfTest {
	/**
	 * Where the downloaded PDFs are expected: the service tool goes under a per-locale folder such
	 * as pdf/DE, and the policy goes directly to pdf/Terms.pdf.
	 */
	static final File PDF = new File(AppRun.APP_DIR, "pdf");
	Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Order matters here: storage, cleared files and the server must be in place before the
		// first launch loads its data from the server.
		AppRun.prepare(VendorServer.DATA);
		AppRun.firstLaunch();
	}

	/** The bridge as the home page's WebView holds it, with the saved language's locale. */
	PTJavascriptInterface bridge(String country, String language) {
		// Saving these preferences first decides which locale the home page, and so the
		// service-tool PDF screen, uses.
		new DatabaseHandler(app).addpref(country, language, "psi(g)", "°F", "SEA LEVEL(0 FT/0 M)");
		PTLookupApp home = Robolectric.buildActivity(PTLookupApp.class).setup().get();
		// Returns the object registered on the page's WebView under the name the web pages use,
		// not a new instance, so it holds the home activity.
		return (PTJavascriptInterface) shadowOf(home.webView).getJavascriptInterface("jsinterface");
	}

	static byte[] served(String name) throws Exception {
		// Reads the copy the stub server serves, so a download can be compared byte for byte.
		return Files.readAllBytes(new File("stubs/server/files/Literature", name).toPath());
	}

	/** Starts the screen the bridge asked for and returns the file the viewer was then given. */
	static File viewed() throws Exception {
		// Launches the screen the bridge asked for, which in turn asks for the PDF viewer. The
		// viewer intent's data URI carries the file path.
		AppRun.launch(AppRun.nextScreen());
		Intent viewer = AppRun.nextScreen();
		assertEquals(OpenFileActivity.class.getName(), viewer.getComponent().getClassName());
		return new File(viewer.getData().getPath());
	}

	@Test
	public void bridgeOpensEachScreen() throws Exception {
		PTJavascriptInterface bridge = bridge("United States", "English");
		bridge.openSlider();
		// Each bridge call queues one started screen and nextScreen takes them in order, so each
		// assertion must follow its own call.
		assertEquals(PTLookupSliderActivity.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		bridge.openPdf();
		assertEquals(PdfDownload.class.getName(), AppRun.nextScreen().getComponent().getClassName());
		bridge.openPolicy("http://www.docs-host.example/Literature/Terms.pdf");
		Intent policy = AppRun.nextScreen();
		assertEquals(Policy.class.getName() + " http://www.docs-host.example/Literature/Terms.pdf",
				policy.getComponent().getClassName() + " " + policy.getStringExtra(PTGlobal.URL));
		bridge.takePhoto("sales@north-cooling.example");
		Intent take = AppRun.nextScreen();
		assertEquals(TakeAPhotoActivity.class.getName() + " sales@north-cooling.example",
				take.getComponent().getClassName() + " " + take.getStringExtra(PTGlobal.DIST_EMAIL));
		// Sets the shared image name that the bridge reads. The expected name extra is this value
		// with IMG_ and .jpg removed.
		PTGlobal.imagename = "IMG_20261212_101500.jpg";
		bridge.sendPhoto("NO_DIST_ID");
		Intent send = AppRun.nextScreen();
		assertEquals(SendPhoto.class.getName() + " 20261212_101500 NO_DIST_ID", send.getComponent().getClassName() + " "
				+ send.getStringExtra("name") + " " + send.getStringExtra(PTGlobal.DIST_EMAIL));

		preferencesTermsLink();
		Terms terms = AppRun.launch(AppRun.nextScreen());
		// The Terms screen's WebView registers the same bridge type, so server pages shown there
		// can open native screens too.
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.termview)).getJavascriptInterface("jsinterface") instanceof PTJavascriptInterface);
	}

	@Test
	public void termsOpensOtherSitesOutsideTheBridge() throws Exception {
		preferencesTermsLink();
		WebView page = AppRun.<Terms>launch(AppRun.nextScreen()).findViewById(R.id.termview);
		String terms = shadowOf(page).getLastLoadedUrl();
		// A link to another site goes to Android as a VIEW intent instead of loading in the page,
		// so the last loaded URL stays the terms page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.org/offer");
		Intent outside = AppRun.nextScreen();
		assertEquals(Intent.ACTION_VIEW + " http://www.example.org/offer", outside.getAction() + " " + outside.getData());
		assertEquals(terms, shadowOf(page).getLastLoadedUrl());
	}

	void preferencesTermsLink() {
		Robolectric.buildActivity(PTPrefActivity.class).setup().get().findViewById(R.id.terms).performClick();
	}

	@Test
	public void servicePdfDownloadsForLocaleAndOpens() throws Exception {
		// German preferences: the file must land under DE and match the stub's German copy.
		bridge("Germany", "German").openPdf();
		File file = viewed();
		assertEquals(new File(PDF, "DE/PTAsServiceTool.pdf").getCanonicalPath(), file.getCanonicalPath());
		assertArrayEquals(served("PTAsServiceTool_DE.pdf"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void emptyLocaleUrlUsesEnglishAndCachedCopyOpensOffline() throws Exception {
		// Spanish preferences end up with the English file under EN. After going offline, opening
		// again must give the same cached path rather than an alert.
		PTJavascriptInterface bridge = bridge("Spain", "Spanish");
		bridge.openPdf();
		File file = viewed();
		assertEquals(new File(PDF, "EN/PTAsServiceTool.pdf").getCanonicalPath(), file.getCanonicalPath());
		assertArrayEquals(served("PTAsServiceTool_EN.pdf"), Files.readAllBytes(file.toPath()));
		AppRun.goOffline();
		bridge.openPdf();
		assertEquals(file.getCanonicalPath(), viewed().getCanonicalPath());
	}

	@Test
	public void servicePdfOfflineWithoutCopyAlerts() throws Exception {
		PTJavascriptInterface bridge = bridge("United States", "English");
		AppRun.goOffline();
		bridge.openPdf();
		// With no network and no cached copy, the PDF screen shows the no-connection alert instead
		// of starting the viewer.
		AppRun.launch(AppRun.nextScreen());
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void failedDownloadsLeaveNoFileAndClose() throws Exception {
		PTJavascriptInterface bridge = bridge("United States", "English");
		ContentValues missing = new ContentValues();
		missing.put("url", "http://www.vendor.example/Literature/Missing.pdf");
		// Points the English service-tool URL at a file the stub server lacks, so the download
		// fails.
		new DatabaseHandler(app).getWritableDatabase().update("PDFURL", missing, "langcode = ?", new String[] {"EN"});
		bridge.openPdf();
		Activity service = AppRun.launch(AppRun.nextScreen());
		// The download runs in the background, so waitUntil idles the main looper until the screen
		// closes itself.
		AppRun.waitUntil(service::isFinishing);
		assertTrue(service.isFinishing());
		// A failed download leaves no file behind, so a later offline open does not find a partial
		// copy.
		assertFalse(new File(PDF, "EN/PTAsServiceTool.pdf").exists());
		bridge.openPolicy("http://www.docs-host.example/Literature/Missing.pdf");
		Activity policy = AppRun.launch(AppRun.nextScreen());
		AppRun.waitUntil(policy::isFinishing);
		assertTrue(policy.isFinishing());
		assertFalse(new File(PDF, "Terms.pdf").exists());
	}

	@Test
	public void policyPdfDownloadsAndIsReplacedWhenItsUrlChanges() throws Exception {
		PTJavascriptInterface bridge = bridge("United States", "English");
		bridge.openPolicy("http://www.docs-host.example/Literature/Terms.pdf");
		File file = viewed();
		assertEquals(new File(PDF, "Terms.pdf").getCanonicalPath(), file.getCanonicalPath());
		assertArrayEquals(served("Terms.pdf"), Files.readAllBytes(file.toPath()));
		// A different URL makes the screen fetch again and overwrite Terms.pdf instead of showing
		// the older cached file.
		bridge.openPolicy("http://www.docs-host.example/Literature/Terms-2027.pdf");
		assertArrayEquals(served("Terms-2027.pdf"), Files.readAllBytes(viewed().toPath()));
	}

	@Test
	public void viewerNamesPdfAndOpensAbout() throws Exception {
		File pdf = new File(PDF, "Terms.pdf");
		// Opens the viewer directly with a file URI, as another app would. The first child of its
		// content view must read PDF: followed by the path.
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(pdf), "application/pdf");
		OpenFileActivity viewer = Robolectric.buildActivity(OpenFileActivity.class, intent).setup().get();
		android.view.ViewGroup content = viewer.findViewById(android.R.id.content);
		assertEquals("PDF: " + pdf.getPath(), ((TextView) content.getChildAt(0)).getText().toString());
		// The About entry of the viewer's options menu starts the About screen, and its WebView
		// content must mention the PDF viewer.
		assertTrue(shadowOf(viewer).clickMenuItem(R.string.about));
		AboutPDFViewActivity about = AppRun.launch(AppRun.nextScreen());
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webview_about)).getLastLoadData().data.contains("PDF viewer"));
	}
}
