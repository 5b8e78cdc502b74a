/*
 * Shows an about page by reading the raw "about" HTML resource into a string and loading it into a
 * WebView.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvetra.ptlookupapp.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AboutPDFViewActivity extends Activity {
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.about);
		WebView webview = (WebView) findViewById(R.id.webview_about);
		Resources rc = getResources();
		InputStream is = new BufferedInputStream(rc.openRawResource(R.raw.about));
		String about_html;
		try {
			about_html = StreamUtils.readStringFully(is);
			is.close();
		}
		catch(IOException e) {
			// A read failure becomes unchecked, so onCreate fails instead of showing an empty
			// page.
			throw new RuntimeException(e);
		}

		// The HTML is passed in as text with the charset given as "utf-8".
		webview.loadData(about_html, "text/html", "utf-8");
	}
}
