/*
 * Stand-in for StreamUtils of the APV PDF viewer library, which no registry serves. Only the
 * member the app calls: readStringFully.
 */
package cx.hell.android.pdfview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** Reads the whole stream as UTF-8 text. */
	public static String readStringFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
