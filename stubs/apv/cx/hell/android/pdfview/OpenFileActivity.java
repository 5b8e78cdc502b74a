/*
 * Stand-in for OpenFileActivity of the APV PDF viewer library (a PDF renderer, not rebuilt here):
 * a plain screen naming the PDF file from the intent's data, with an About option that opens
 * AboutPDFViewActivity.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.cyvetra.ptlookupapp.R;

public class OpenFileActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		TextView text = new TextView(this);
		text.setText("PDF: " + (data == null ? "" : data.getPath()));
		setContentView(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.string.about, Menu.NONE, R.string.about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.about) {
			startActivity(new Intent(this, AboutPDFViewActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
