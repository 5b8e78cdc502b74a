/*
 * Launches the app from its splash screen and prints the text, spinners and web pages of each
 * screen it reaches, for up to three screens. After printing a screen, the next started intent is
 * launched. When the preferences screen starts nothing by itself, its accept button is clicked to
 * move on.
 */
package com.cyvetra.ptlookupapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.splash.PTSplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import vendor.VendorServer;

/** The start: launches the app as Android would and prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun.prepare(VendorServer.DATA);
		Activity screen = Robolectric.buildActivity(PTSplashScreen.class).setup().get();
		for (int i = 0; i < 3 && screen != null; i++) {
			System.out.println("\n== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			Intent next = AppRun.nextScreen();
			// The preferences screen waits for the user, so accept is clicked to produce the next
			// intent.
			if (next == null && screen instanceof PTPrefActivity) {
				screen.findViewById(R.id.accept).performClick();
				next = AppRun.nextScreen();
			}
			screen = next == null ? null : AppRun.launch(next);
		}
	}

	static void print(View view, String indent) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			StringBuilder items = new StringBuilder();
			for (int i = 0; i < spinner.getCount(); i++) {
				// The selected entry is wrapped in brackets; for items a and b with b selected,
				// the line reads "spinner: a [b]".
				items.append(i == spinner.getSelectedItemPosition() ? " [" : " ").append(spinner.getItemAtPosition(i))
						.append(i == spinner.getSelectedItemPosition() ? "]" : "");
			}
			System.out.println(indent + "spinner:" + items);
		} else if (view instanceof WebView) {
			System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are printed with the same indent, so the output is a flat list in
				// layout order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
