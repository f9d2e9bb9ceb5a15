package com.obtebex.cuae.model;

import android.content.ContentValues;

/**
 * The result of a request whose response carries nothing to keep.
 */
public class VoidResource implements Resource {

	public VoidResource() {
	}

	@Override
	public ContentValues toContentValues() {
		return null;
	}

}
