package com.cyvetra.ptlookupapp;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host fix: Robolectric's ImageDecoder shadow lacks SDK 35's file-descriptor nCreate, which
 * ImageView.setImageURI(file) reaches; it is answered through the stream overload.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderFix extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
			ImageDecoder.Source src) {
		// Reads the descriptor as a stream; the 4096-byte array is the buffer the stream overload
		// reads through.
		return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
	}
}
