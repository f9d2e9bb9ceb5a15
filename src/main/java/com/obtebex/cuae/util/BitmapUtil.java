package com.obtebex.cuae.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * Two passes. The first decode reads only the bounds. The stream is consumed by then, so it is
	 * reopened for the subsampled decode.
	 */
	public static Bitmap decodeBitmap(ContentResolver contentResolver, Uri uri, int preferredHeight) throws IOException {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream is = contentResolver.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}

		// Keeps the aspect ratio. For a 3000x2000 image and preferredHeight 200, ratio is 0.1 and
		// preferredWidth is 300.
		float ratio = ((float) preferredHeight) / (float) options.outHeight;
		int preferredWidth = (int) (ratio * options.outWidth);

		options.inSampleSize = calculateInSampleSize(options, preferredWidth, preferredHeight);

		options.inJustDecodeBounds = false;
		is = contentResolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	/**
	 * Returns 1 when the image is within the requested size. For 3000x2000 against 300x200, both
	 * ratios are 10, giving 10.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			
		}

		return inSampleSize;
	}

}
