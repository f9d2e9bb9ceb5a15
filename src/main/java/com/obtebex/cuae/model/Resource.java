package com.obtebex.cuae.model;

import android.content.ContentValues;

/**
 * Anything the app fetches from a server or keeps in its cache.
 */
public interface Resource {

	/**
	 * The row this resource is stored as, keyed by column name. Resources that are never stored
	 * return null.
	 */
	ContentValues toContentValues();

}
