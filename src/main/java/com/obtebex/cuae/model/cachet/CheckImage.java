/*
 * Pairs a bitmap of a check with the CheckImageParams that give its transaction, side and format.
 * Both are plain references set through the constructor or the setters, with no checks, and either
 * may be null.
 */
package com.obtebex.cuae.model.cachet;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.obtebex.cuae.model.Resource;

public class CheckImage implements Resource {
	public static final String TAG = CheckImage.class.getSimpleName();
	
	private Bitmap image;
	private CheckImageParams checkImageParams;

	public CheckImage() {
	}
	
	public CheckImage(Bitmap image, CheckImageParams checkImageParams) {
		setImage(image);
		setCheckImageParams(checkImageParams);
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public CheckImageParams getCheckImageParams() {
		return checkImageParams;
	}

	public void setCheckImageParams(CheckImageParams checkImageParams) {
		this.checkImageParams = checkImageParams;
	}

	@Override
    public ContentValues toContentValues() {
		// Gives no database row for an image; callers get null.
		return null;
    }
}
