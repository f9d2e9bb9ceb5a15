/*
 * Turns a bitmap supplied by a subclass into a PNG upload part whose file name is built from the
 * field name, so "photo" becomes "photo.png".
 */
package com.obtebex.cuae.util.multipart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FormImagePart extends ImagePart {
	
	public static final String TAG = FormImagePart.class.getSimpleName();

	public FormImagePart(String fieldName) {
		super(fieldName);
		setContentType("image/png");
		setFileName(fieldName + ".png");
		setFieldName(fieldName);
	}

	@Override
	public byte[] getImageBytes() throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitmap = getBitmap();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			// Any failure, including a null bitmap, is rethrown as an IOException, so callers of
			// getBody see one exception type.
			throw new IOException(e);
		}
	}
	
	public abstract Bitmap getBitmap() throws FileNotFoundException, IOException;
}
